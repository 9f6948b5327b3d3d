/*
 * Robolectric tests that drive the app from MainActivity through playback, the timer, the alarm
 * and phone calls. The GlobalClass statics outlive each test in the same JVM, so startMain resets
 * them before a fresh activity is built. Robolectric records started services without running
 * them, so tapName builds the BGPlayer service itself and runs its onCreate. assertStopped,
 * pickMinutesAhead and phoneState stand in for the user and the system steps that the tests
 * repeat.
 */
package com.galvotix.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Plays, stops, times and mutes the sounds through the app, started from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	Application app;
	MainActivity main;

	@Before
	public void startMain()
	{
		// Every data source reports a 60000 ms duration and no preparation delay, so the player
		// can prepare and start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		GlobalClass.mediaPlayer = null;
		GlobalClass.curBtn = null;
		GlobalClass.refTag = 0;
		GlobalClass.alarmSet = false;
		app = RuntimeEnvironment.getApplication();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Stops the loop timer left running by a playing test so it cannot fire during a later test.
	 */
	@After
	public void cancelRewind()
	{
		if (GlobalClass.loopTimer != null)
		{
			GlobalClass.loopTimer.cancel();
		}
	}

	/** Taps a name and runs the BGPlayer service that the tap started, as the system would. */
	ServiceController<BGPlayer> tapName(int position)
	{
		ListView list = main.findViewById(R.id.soundList);
		list.performItemClick(null, position, position);
		// play() stops the service before starting it, so that stop is drained here; otherwise
		// assertStopped would read it instead of the stop made by the button.
		shadowOf(app).getNextStoppedService();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(BGPlayer.class.getName(), started.getComponent().getClassName());
		// create() runs BGPlayer.onCreate, which is where playback begins.
		return Robolectric.buildService(BGPlayer.class, started).create();
	}

	/**
	 * Checks the stop branch of the play/pause handler: a stop intent for BGPlayer, the play icon
	 * restored, the timer button hidden and curBtn cleared.
	 */
	void assertStopped()
	{
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(BGPlayer.class.getName(), stopped.getComponent().getClassName());
		assertEquals(R.drawable.playsmall, shadowOf(GlobalClass.changeBackBtn.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, GlobalClass.menuTimerBtn.getVisibility());
		assertNull(GlobalClass.curBtn);
	}

	@Test
	public void mainScreenListsTheSoundsAndHoldsTheButtons()
	{
		ListView list = main.findViewById(R.id.soundList);
		// 59 names, so the last index is 58.
		assertEquals(59, list.getAdapter().getCount());
		assertEquals("Writing Notes", list.getAdapter().getItem(58));
		assertSame(main.findViewById(R.id.changeBackBtn), GlobalClass.changeBackBtn);
		assertEquals(R.drawable.playsmall, shadowOf(GlobalClass.changeBackBtn.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, GlobalClass.menuTimerBtn.getVisibility());
		assertEquals(" Timer", GlobalClass.timerMenuBtn.getText().toString());
	}

	@Test
	public void tappingANamePlaysItsSoundOnALoop()
	{
		tapName(3);
		assertEquals(3, GlobalClass.refTag);
		ShadowMediaPlayer player = shadowOf(GlobalClass.mediaPlayer);
		// The sound at index 3 is loaded as an android.resource URI built from its raw resource
		// id.
		assertEquals(DataSource.toDataSource("android.resource://com.galvotix.sns/" + R.raw.better_heartbeat), player.getDataSource());
		assertTrue(GlobalClass.mediaPlayer.isPlaying());
		assertTrue(GlobalClass.mediaPlayer.isLooping());
		assertSame(GlobalClass.changeBackBtn, GlobalClass.curBtn);
		assertEquals(View.VISIBLE, GlobalClass.menuTimerBtn.getVisibility());
	}

	@Test
	public void theLoopIsRewoundASecondBeforeItsEnd() throws Exception
	{
		// A 1100 ms clip puts the rewind point a second before the end, at 100 ms. idleFor
		// advances the scheduler clock to 600 ms of playback. The real sleep then gives the rewind
		// timer time to fire, and idle runs whatever it queued on the main looper, after which the
		// position is back at 0.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1100, 0));
		tapName(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(600, GlobalClass.mediaPlayer.getCurrentPosition());
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, GlobalClass.mediaPlayer.getCurrentPosition());
	}

	@Test
	public void lockedNamePlaysNothing()
	{
		ListView list = main.findViewById(R.id.soundList);
		// freeLimit itself is the first locked index.
		list.performItemClick(null, GlobalClass.freeLimit, GlobalClass.freeLimit);
		assertNull(shadowOf(app).getNextStartedService());
		// refTag keeps the 0 set in startMain because play() returned before assigning it.
		assertEquals(0, GlobalClass.refTag);
		assertNull(GlobalClass.curBtn);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("locked"));
	}

	@Test
	public void playButtonStopsTheSoundAndPlaysItAgain()
	{
		ServiceController<BGPlayer> player = tapName(2);
		GlobalClass.changeBackBtn.performClick();
		assertStopped();
		// destroy runs BGPlayer.onDestroy, which should release the player and cancel the loop
		// task.
		player.destroy();
		assertNull("player released", GlobalClass.mediaPlayer);
		// TimerTask.cancel returns false when the task can no longer be cancelled, as after
		// onDestroy has cancelled it.
		assertFalse("rewind timer cancelled", GlobalClass.loopTask.cancel());

		// curBtn is null now, so this click replays refTag 2.
		GlobalClass.changeBackBtn.performClick();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(BGPlayer.class.getName(), started.getComponent().getClassName());
		assertEquals(2, GlobalClass.refTag);
		assertSame(GlobalClass.changeBackBtn, GlobalClass.curBtn);
	}

	/** Opens the timer from the main screen and picks a time that many minutes from now. */
	TimerActivity pickMinutesAhead(int minutes)
	{
		GlobalClass.timerMenuBtn.performClick();
		// The timer button only records the started intent, so it is taken here and TimerActivity
		// is built from it.
		Intent open = shadowOf(main).getNextStartedActivity();
		TimerActivity timer = Robolectric.buildActivity(TimerActivity.class, open).setup().get();
		Calendar at = Calendar.getInstance();
		// Negative minutes give a clock time earlier today. For example, at 10:00, -15 picks
		// 09:45, which the timer counts to tomorrow as 23 hours 45 minutes.
		at.add(Calendar.MINUTE, minutes);
		TimePicker picker = timer.findViewById(R.id.pickTime);
		picker.setHour(at.get(Calendar.HOUR_OF_DAY));
		picker.setMinute(at.get(Calendar.MINUTE));
		return timer;
	}

	@Test
	public void startingTheTimerSetsTheAlarm()
	{
		TimerActivity timer = pickMinutesAhead(135);
		assertEquals("Sounds will play for 2hrs and 15min.", ((TextView) timer.findViewById(R.id.timerDuration)).getText().toString());

		long before = System.currentTimeMillis();
		timer.findViewById(R.id.timerStartStop).performClick();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// 135 minutes is 8100000 ms. The picker keeps no seconds, so a one-minute tolerance is
		// allowed.
		assertEquals(before + 135 * 60000L, alarm.getTriggerAtMs(), 60000);
		assertEquals(AlarmActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(GlobalClass.alarmSet);
		assertEquals("Timer On", GlobalClass.timerMenuBtn.getText().toString());
		// Starting the timer returns to MainActivity and finishes TimerActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(timer).getNextStartedActivity().getComponent().getClassName());
		assertTrue(timer.isFinishing());
	}

	@Test
	public void aTimePastTodayCountsToTomorrow()
	{
		TimerActivity timer = pickMinutesAhead(-15);
		assertEquals("Sounds will play for 23hrs and 45min.", ((TextView) timer.findViewById(R.id.timerDuration)).getText().toString());
	}

	@Test
	public void theAlarmQuietsTheSound() throws Exception
	{
		tapName(1);
		pickMinutesAhead(30).findViewById(R.id.timerStartStop).performClick();
		// Sends the alarm's PendingIntent as the alarm manager would when it fires, then idles so
		// the work it triggers runs.
		shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertStopped();
		assertEquals(" Timer", GlobalClass.timerMenuBtn.getText().toString());
		assertFalse(GlobalClass.alarmSet);
		assertEquals("Queting Down...", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Broadcasts a phone-state change. A null state leaves out the extra to exercise the
	 * missing-state path, and idle delivers the broadcast to registered receivers.
	 */
	void phoneState(String state)
	{
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		if (state != null)
		{
			intent.putExtra(TelephonyManager.EXTRA_STATE, state);
		}
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aCallMutesTheSoundUntilItEnds()
	{
		tapName(0);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		// Ringing silences both channels; going idle restores full volume.
		assertEquals(0f, shadowOf(GlobalClass.mediaPlayer).getLeftVolume(), 0);
		assertEquals("Dog Sounds Paused For Call...", ShadowToast.getTextOfLatestToast());
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		assertEquals(1f, shadowOf(GlobalClass.mediaPlayer).getRightVolume(), 0);
	}

	@Test
	public void aCallWithNoPlayerOrNoStateDoesNothing()
	{
		// mediaPlayer is still null from startMain, so a ringing call must show no toast.
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		assertNull(ShadowToast.getLatestToast());

		tapName(0);
		// The 0.5 volume marks the player, so a broadcast with no state can be seen to leave the
		// volume unchanged.
		GlobalClass.mediaPlayer.setVolume(0.5f, 0.5f);
		phoneState(null);
		assertEquals(0.5f, shadowOf(GlobalClass.mediaPlayer).getLeftVolume(), 0);
		assertNull(ShadowToast.getLatestToast());
	}
}
