/*
 * Listens for phone state broadcasts, mutes the shared player while the phone rings, and restores
 * full volume when the line goes idle.
 */
package com.galvotix.sns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class CallHandlerActivity extends BroadcastReceiver 
{
	@Override
    public void onReceive( Context context, Intent intent ) 
	{
    	String state = intent.getStringExtra( TelephonyManager.EXTRA_STATE );
    	
    	if(GlobalClass.mediaPlayer != null)
    	{
	    	// Volume goes to zero rather than pausing, so playback continues silently; during an
	    	// off-hook call neither branch runs and the sound stays muted.
	    	if(GlobalClass.mediaPlayer.isPlaying() && TelephonyManager.EXTRA_STATE_RINGING.equals(state))
	    	{
	        	GlobalClass.mediaPlayer.setVolume(0.0f, 0.0f);
	    		Toast.makeText(context, "Dog Sounds Paused For Call...", Toast.LENGTH_LONG).show();
	    	}
	    	else if(GlobalClass.mediaPlayer.isPlaying() && TelephonyManager.EXTRA_STATE_IDLE.equals(state))
	    	{
	        	GlobalClass.mediaPlayer.setVolume(1.0f, 1.0f);
	    	}
    	}
	}
}
