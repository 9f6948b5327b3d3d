/*
 * Builds the main screen: a list of sound names, a play/pause button and two timer buttons.
 * Tapping a name runs play(), which records the index in GlobalClass.refTag and restarts the
 * BGPlayer service. The play/pause button either stops that service or replays refTag, choosing by
 * whether GlobalClass.curBtn is set. GlobalClass also holds the three buttons and a Handler so
 * other screens can reach them, which means onCreate must run before play() or any click.
 */
package com.galvotix.sns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

public class MainActivity extends Activity
{
	/**
	 * The same intent is used for startService and stopService, so each stop targets the service
	 * that play() started.
	 */
	Intent player;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		player = new Intent(this, BGPlayer.class);
		player.addCategory(BGPlayer.TAG);

		// AlarmActivity resets the timer button only while this handler is set.
		GlobalClass.handler = new Handler();
		GlobalClass.changeBackBtn = (ImageButton) findViewById(R.id.changeBackBtn);
		GlobalClass.menuTimerBtn = (Button) findViewById(R.id.menuTimerBtn);
		GlobalClass.timerMenuBtn = (Button) findViewById(R.id.timerMenuBtn);

		ListView soundList = (ListView) findViewById(R.id.soundList);
		soundList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, GlobalClass.fileNames));
		soundList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				play(position);
			}
		});

		GlobalClass.changeBackBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A null curBtn means nothing is playing, so the button replays the last chosen
				// index instead of stopping.
				if (GlobalClass.curBtn == null)
				{
					play(GlobalClass.refTag);
					return;
				}
				stopService(player);
				GlobalClass.menuTimerBtn.setVisibility(Button.GONE);
				GlobalClass.curBtn = null;
				GlobalClass.changeBackBtn.setImageResource(R.drawable.playsmall);
			}
		});

		// One listener is shared by the timer button that appears while playing and the timer menu
		// button.
		View.OnClickListener openTimer = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(MainActivity.this, TimerActivity.class));
			}
		};
		GlobalClass.menuTimerBtn.setOnClickListener(openTimer);
		GlobalClass.timerMenuBtn.setOnClickListener(openTimer);
	}

	/**
	 * Takes a list index; an index of freeLimit or above only shows a toast and changes no state.
	 */
	void play(int position)
	{
		// Sounds from freeLimit on are locked in the free version.
		if (position >= GlobalClass.freeLimit)
		{
			Toast.makeText(this, GlobalClass.fileNames[position] + " is locked in the free version.", Toast.LENGTH_SHORT).show();
			return;
		}
		GlobalClass.refTag = position;
		// BGPlayer reads refTag only in onCreate, so it is stopped and started again.
		stopService(player);
		startService(player);
		// A non-null curBtn is what makes the next play/pause click stop the sound.
		GlobalClass.curBtn = GlobalClass.changeBackBtn;
		GlobalClass.changeBackBtn.setImageResource(android.R.drawable.ic_media_pause);
		GlobalClass.menuTimerBtn.setVisibility(Button.VISIBLE);
	}
}
