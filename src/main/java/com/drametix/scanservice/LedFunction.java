/*
 * Flashes a red or green notification light by posting a notification with an LED color under one
 * fixed id. A timer thread removes it after a delay. RedLight and GreenLight post the light and
 * schedule its removal, and NoLight removes it at once. All three fetch the NotificationManager
 * lazily and then reuse it.
 */
package com.drametix.scanservice;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.Timer;
import java.util.TimerTask;

public class LedFunction {
	private static String TAG = "LedFunction";
    private NotificationManager mNotifyMgr;
	private int mNotificationId = 2;
	private Log log = new Log();
	private Context context;
	private int model = 0;
	/**
	 * Time the light stays before timerDelayRemoveLight cancels it.
	 */
	private int delay = 1500; //ms

	LedFunction(Context c) {
		context = c;
		Log.d(TAG, Build.MODEL);
		// The length check keeps substring(0,5) in range. A model name starting with PA726 sets
		// model to 5, which the shown code uses only in log text.
		if (Build.MODEL.length() > 4 && Build.MODEL.substring(0,5).compareTo("PA726") == 0) {
			model = 5;
		}
	}

	@SuppressWarnings("deprecation")
	public void RedLight() {
		log.d(TAG,"RedLight"+model);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
	    // The two numbers after the color are the LED on and off times in milliseconds.
	    mBuilder.setLights(Color.RED, 1, 0); 
	    mBuilder.setSmallIcon(R.drawable.barcode);
	    if (mNotifyMgr == null) {
	    	mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    }
	    // Both colors use id 2, so each new light replaces the one before it.
	    mNotifyMgr.notify(mNotificationId, mBuilder.build());		
		// Every call starts its own timer, so a timer from an earlier call can cancel a light
		// posted after it.
		timerDelayRemoveLight(delay,mNotifyMgr);
	}
	
	@SuppressWarnings("deprecation")
	public void GreenLight() {
		log.d(TAG,"GreenLight_model:"+model);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
	    mBuilder.setLights(Color.GREEN, 1, 0); 
	    mBuilder.setSmallIcon(R.drawable.barcode);
	    mBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
	    if (mNotifyMgr == null) {
	    	mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    }
	    mNotifyMgr.notify(mNotificationId, mBuilder.build());		
		timerDelayRemoveLight(delay,mNotifyMgr);
	}
	
	public void NoLight() {
		log.d(TAG,"NoLight:"+model);
		if (mNotifyMgr == null) {
	    	mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    }
	    mNotifyMgr.cancel(mNotificationId);
	}
	
	/**
	 * Uses a new Timer on each call. Cancelling the timer inside its task ends that timer's thread
	 * after its one run.
	 */
	public void timerDelayRemoveLight(long time,final NotificationManager nm){
		  final Timer timer = new Timer();
		  timer.schedule(new TimerTask(){		    
		   @Override
		   public void run() {
			   log.d(TAG,"NoLight"+model);
			   nm.cancel(mNotificationId);	
			   timer.cancel();
		   }
		  }, time);
	}

}
