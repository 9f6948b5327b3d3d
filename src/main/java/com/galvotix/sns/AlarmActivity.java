/*
 * Receives the alarm broadcast that ends a timed session: it stops the BGPlayer service, resets
 * the shared timer and button state in GlobalClass, and tells the user with a toast.
 */
package com.galvotix.sns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.Toast;

public class AlarmActivity extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		
		try
		{
			Intent player = new Intent(context, BGPlayer.class);
    		player.addCategory(BGPlayer.TAG);
    		// Stopping the service runs BGPlayer.onDestroy, which stops and releases the shared
    		// player.
    		context.stopService(player);
        	GlobalClass.menuTimerBtn.setVisibility(Button.GONE);
        	GlobalClass.curBtn = null;
			GlobalClass.changeBackBtn.setImageResource(R.drawable.playsmall);
			if (GlobalClass.handler != null)
			{
				GlobalClass.handler.removeCallbacksAndMessages(null);
				GlobalClass.timerRuntime = 0;
				GlobalClass.timerMenuBtn.setText(" Timer");
			}
			GlobalClass.alarmSet = false;
			Toast.makeText(context, "Queting Down...", Toast.LENGTH_SHORT).show();
		}
		catch(Exception e)
		{
			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		
	}
}
