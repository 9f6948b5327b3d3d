/*
 * Lets the user pick a clock time and schedules a one-shot wakeup alarm that many minutes ahead.
 * The time-change listener stores the minutes from now until the picked time in the shared field
 * diff and shows them as hours and minutes. The click handler reads diff, so a time must be picked
 * first; otherwise diff stays 0 and the alarm is set for the current moment. After scheduling, it
 * keeps the pending intent, alarm manager and flag in GlobalClass statics and returns to
 * MainActivity.
 */
package com.galvotix.sns;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimerActivity extends Activity {

	int actualHours;
	int actualMinutes;
	String ampm = "";
	int diff;
	TextView durationTV;
	TimePicker addTime;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timer);

		addTime = (TimePicker) findViewById(R.id.pickTime);
		
	TimePicker.OnTimeChangedListener addTimeListener = new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int selectedHours,
					int selectedMinutes) {
				Calendar c = Calendar.getInstance();
		    	int currentMinutes = c.get(Calendar.MINUTE);
		    	int currentHours = c.get(Calendar.HOUR_OF_DAY);
		    	actualHours = selectedHours;
		    	// actualHours and ampm hold a 12-hour form, e.g. 13 becomes 1 with PM.
		    	actualHours = actualHours % 12;
		    	actualMinutes = selectedMinutes;
		    	if (selectedHours >= 12)
		    	{
		    		ampm = "PM";
		    	}
		    	else 
		    	{
		    		ampm = "AM";	
		    	}
		    	
		    	// Both times are minutes since midnight, e.g. now 22:30 gives 1350 and a picked
		    	// 01:15 gives 75.
		    	int startAt = currentMinutes + (currentHours * 60);
		    	int endAt = selectedMinutes + (selectedHours * 60);

		    	diff = endAt - startAt;
		    	
		    	// selected time already passed today, so count until it comes round tomorrow
		    	if (diff < 0) {
		    		// Continuing the example: 75 + 1440 - 1350 = 165, shown as 2hrs and 45min.
		    		diff = (endAt + (24*60)) - startAt;
		    	}
		    	
		    	int diffHours = diff / 60;
		    	int diffMinutes = (diff  % 60);
		    	
		    	TextView t = (TextView) findViewById(R.id.timerDuration);
		    	t.setText("Sounds will play for "+ Integer.toString(diffHours) +"hrs and " +Integer.toString(diffMinutes)+ "min.");
				
			}
		};

		addTime.setOnTimeChangedListener(addTimeListener);
		  
        TextView tv = (TextView) findViewById(R.id.timerStartStop);
        
        final View.OnClickListener startTimer = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	//do something when it writes or sets a timer.
            	addTime.clearFocus(); //removes auto focus on the timer.
            	Calendar cal = Calendar.getInstance();
				// diff was measured when the picker last changed, so the alarm is offset from the
				// click time, not pinned to the picked clock time.
				cal.add(Calendar.MINUTE, diff);
				Intent newIntent = new Intent(TimerActivity.this, AlarmActivity.class);
				newIntent.putExtra("alarm_message", "O'Doyle Rules!");
				// The fixed request code with FLAG_UPDATE_CURRENT reuses one pending intent, so
				// setting it again replaces the earlier alarm.
				GlobalClass.sender = PendingIntent.getBroadcast(TimerActivity.this, 192837, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				GlobalClass.am = (AlarmManager) getSystemService(ALARM_SERVICE);
				
				GlobalClass.am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), GlobalClass.sender);
				GlobalClass.alarmSet = true;
				GlobalClass.timerMenuBtn.setText(Html.fromHtml(" Timer <font color='#5eb050'>On</font>"));
				startActivity(new Intent(TimerActivity.this, MainActivity.class));
				finish();
            }

        };

        tv.setOnClickListener(startTimer);
		
	}
}
