/*
 * Plays the selected sound as a service: onCreate builds the shared MediaPlayer from
 * fileRefs[refTag] and, when isRepeating is set, schedules a timer that keeps seeking it back to
 * the start; onDestroy stops and releases it.
 */
package com.galvotix.sns;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class BGPlayer extends Service
{
	public static final String TAG = "BGPlayerServiceTag";
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		GlobalClass.mediaPlayer
			= MediaPlayer.create(this, GlobalClass.fileRefs[GlobalClass.refTag]);
		GlobalClass.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {			
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setLooping(GlobalClass.isRepeating);
				mp.start();
			}
		});
		if (GlobalClass.isRepeating)
		{
			// Rewind shortly before the end so the loop has no audible gap
			GlobalClass.loopTimer = new Timer();
			GlobalClass.loopTask = new TimerTask(){
				@Override
				public void run() {
					GlobalClass.mediaPlayer.seekTo(0);
				}
			};
			// A 60000 ms clip gives 59000, so the first rewind comes at 59 s and then every 59 s
			// after.
			long waitingTime = GlobalClass.mediaPlayer.getDuration() - 1000;
			GlobalClass.loopTimer.schedule(GlobalClass.loopTask, waitingTime, waitingTime);
		}
	}
	
	@Override
    public void onDestroy() 
	{
		super.onDestroy();
		GlobalClass.mediaPlayer.stop();
		// loopTimer and loopTask exist only if isRepeating was true in onCreate, so the flag must
		// not change while the service runs.
		if (GlobalClass.isRepeating)
		{
			GlobalClass.loopTimer.cancel();
			GlobalClass.loopTask.cancel();
		}
		GlobalClass.mediaPlayer.release();
		GlobalClass.mediaPlayer = null;
    }
}
