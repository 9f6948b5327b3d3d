/*
 * Holds the app's shared state in static fields: the one MediaPlayer the service creates, the
 * sound list, the selected index, the loop settings, and the widgets and timer fields that the
 * alarm receiver resets. The service and both receivers read and write these fields directly.
 */
package com.galvotix.sns;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.Timer;
import java.util.TimerTask;

class GlobalClass extends Application
{
	/**
	 * Null whenever no sound is loaded: BGPlayer sets it in onCreate and clears it in onDestroy,
	 * and CallHandlerActivity checks for null before use.
	 */
	public static MediaPlayer mediaPlayer = null;
	/**
	 * When the alarm fires, curBtn goes back to null and changeBackBtn is reset to the play image.
	 */
	public static ImageButton curBtn = null, changeBackBtn;
	public static Handler handler = null;
	/**
	 * Set to 0 by the alarm receiver when it clears the handler's queue.
	 */
	public static int timerRuntime = 0;
	public static Button menuTimerBtn, timerMenuBtn;
	public static AlarmManager am;
	public static PendingIntent sender = null;
	public static boolean alarmSet = false;
	public static int freeLimit = 10;
	
	/**
	 * Kept in the same order as fileRefs, so entry i names the resource fileRefs[i]; adding or
	 * removing an entry in one array needs the same change in the other.
	 */
	public static String[] fileNames =
	{
		"Air Conditioner",
		"Airplane Ambiance",
		"Bathing Showers",
		"Better Heartbeat",
		"Bird Song",
		"Blazing Fire",
		"Blowing Wind",
		"Brown Noise",
		"Bunched Leaves",
		"Calm Rainfall",	
		"Camp Fire",
		"Cat Purring",
		"Ceiling Fan",
		"Cold Water Stream",
		"Country Ambiance",
		"Crickets Chirping",
		"Deep Frying",
		"Desert Aviary",
		"Dryer Running",
		"Electric Fan",
		"Evening Grasshoppers",
		"Exhaust Fan",
		"Factory Noise",
		"Foam Rustle",
		"Hair Dryer",
		"Heart Beat",
		"Howling Wind",
		"Kettle Boil",
		"Keyboard Typing",
		"Kitchen Timer",
		"Lawn Mower",
		"Morning Blizzard",
		"Mountain Sounds",
		"Moving Escalator",
		"Nature Park",		
		"Night Time Desert",
		"Ocean Water",
		"Parking Garage",
		"Pink Noise",
		"Pond Ducks",
		"River Flow",
		"Rocky Beach",
		"Running Dishwasher",
		"Rustling Fabric",
		"Seagull Flock",
		"Space Ambient",
		"Spinning Gearchain",
		"Street Sounds",
		"Summer Rain",
		"Tent Rainfall",
		"Thunderstorm Ambience",
		"Ticking Clock",
		"Tinroof Rainfall",
		"Train Wagon",
		"Urban Ambiance",
		"Vacuum Cleaner",
		"White Noise",
		"Wind Chimes",
		"Writing Notes"
	};
	
	public static int[] fileRefs =
	{
		R.raw.air_conditioner,
		R.raw.airplane_ambiance,
		R.raw.bathing_showers,
		R.raw.better_heartbeat,
		R.raw.bird_song,
		R.raw.blazing_fire,
		R.raw.blowing_wind,
		R.raw.brown_noise,
		R.raw.bunched_leaves,
		R.raw.calm_rainfall,	
		R.raw.camp_fire,
		R.raw.cat_purring,
		R.raw.ceiling_fan,
		R.raw.cold_water_stream,
		R.raw.country_ambiance,
		R.raw.crickets_chirping,
		R.raw.deep_frying,
		R.raw.desert_aviary,
		R.raw.dryer_running,
		R.raw.electric_fan,
		R.raw.evening_grasshoppers,
		R.raw.exhaust_fan,
		R.raw.factory_noise,
		R.raw.foam_rustle,
		R.raw.hair_dryer,
		R.raw.heart_beat,
		R.raw.howling_wind,
		R.raw.kettle_boil,
		R.raw.keyboard_typing,
		R.raw.kitchen_timer,
		R.raw.lawn_mower,
		R.raw.morning_blizzard,
		R.raw.mountain_sounds,
		R.raw.moving_escalator,
		R.raw.nature_park,		
		R.raw.night_time_desert,
		R.raw.ocean_water,
		R.raw.parking_garage,
		R.raw.pink_noise,
		R.raw.pond_ducks,
		R.raw.river_flow,
		R.raw.rocky_beach,
		R.raw.running_dishwasher,
		R.raw.rustling_fabric,
		R.raw.seagull_flock,
		R.raw.space_ambient,
		R.raw.spinning_gearchain,
		R.raw.street_sounds,
		R.raw.summer_rain,
		R.raw.tent_rainfall,
		R.raw.thunderstorm_ambience,
		R.raw.ticking_clock,
		R.raw.tinroof_rainfall,
		R.raw.train_wagon,
		R.raw.urban_ambiance,
		R.raw.vacuum_cleaner,
		R.raw.white_noise,
		R.raw.wind_chimes,
		R.raw.writing_notes
	};
	
	/**
	 * BGPlayer reads this index into fileRefs in onCreate, so it must be set before the service
	 * starts.
	 */
	public static int refTag = 0;
	/**
	 * BGPlayer reads this in both onCreate and onDestroy.
	 */
	public static boolean isRepeating = true;
	public static Timer loopTimer;
	public static TimerTask loopTask;
}
