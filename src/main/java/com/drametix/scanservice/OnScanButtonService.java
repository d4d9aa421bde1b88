/*
 * Runs a floating, draggable scan button that is drawn over other apps, and turns presses on it
 * into scan-key broadcasts. Local broadcasts show or hide the button and change its mode and
 * auto-scan timing, while a permission-guarded broadcast closes the service. In "on" mode,
 * pressing starts a scan and releasing stops it. In "auto" mode, a press starts a background loop
 * that pulses scans until a shared duration runs out. Holding the button for a second opens the
 * settings screen, and the static isPreferencesOpen flag blocks new scans until that screen clears
 * the flag on pause.
 */
package com.drametix.scanservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class OnScanButtonService extends Service {
    public final static String TAG = "OnScreenScanButton";
    private WindowManager windowManager;
    private ImageView floatingImage;

    /**
     * Assigned only in onStartCommand. The local receiver writes through editor, so mode and
     * timing broadcasts expect the service to have been started, not just created.
     */
    private static SharedPreferences settings = null;
    private static SharedPreferences.Editor editor = null;
    private SoundPool soundpool = null;
    private int soundid;
    private String barcodeStr;

    /**
     * Static and shared by the touch handler, the receivers and the auto-scan thread. Setting it
     * to 0 ends a running auto-scan loop at its next check.
     */
    private static int  AUTO_SCAN_DURATION; //  Milliseconds
    private int INIT_AUTO_SCAN_DURATION;    //  Auto-scan duration time as defined in ScanSeconds.ini
    private int AUTO_SCAN_INTERVAL;         //  Milliseconds (eg. 1500 = 1.5 Sec.)
    private int INIT_AUTO_SCAN_INTERVAL;    //  Auto-scan interval time as defined in ScanSeconds.ini
    /**
     * True while an auto-scan thread runs. A press in auto mode starts a new loop only when this
     * is false, and the thread clears it when its loop ends.
     */
    private boolean IS_AUTO_SCANNING;
    private String scannerMode;

    /**
     * Set on press and cleared on release. The delayed long-press check opens settings only if it
     * is still set.
     */
    private boolean longPressCountDown;
    /**
     * Public and static so the settings activity can clear it on pause. While it is true, presses
     * start no scan.
     */
    public static boolean isPreferencesOpen;

    public final static String ONSCREENBUTTON = "drametix.scanservice.onscreenbutton";
    public final static String SOFTWARE_SCANKEY = "drametix.scanservice.software_scankey";
    public final static String ONSCREENBUTTON_MODE = "drametix.scanservice.onscreenbutton_mode";
    public final static String ONSCREENBUTTON_AUTO_DURATION = "drametix.scanservice.onscreenbutton_auto_duration";
    public final static String ONSCREENBUTTON_AUTO_INTERVAL = "drametix.scanservice.onscreenbutton_auto_interval";
    public final static String CLOSE_SERVICE = "drametix.scanservice.close";

    /**
     * Registered system-wide with a permission, so only senders holding that permission can close
     * the service through it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG,"mBroadcastReceiver:"+intent.getAction());
            if (intent.getAction().equals(CLOSE_SERVICE)) {
                Log.d(TAG,"CLOSE_SERVICE");
                Bundle bundle = intent.getExtras();
                boolean closeService = bundle.getBoolean("close");
                if(closeService){
                    // The overlay is removed only when the multi-process "onscreenbutton" flag is
                    // true. Removal errors, such as the view not being attached, are swallowed
                    // before the service stops.
                    if (getSharedPreferences("drametix.scanservice", MODE_MULTI_PROCESS).getBoolean("onscreenbutton", false)) {
                        try {
                            windowManager.removeViewImmediate(floatingImage);
                        } catch (Exception e) {
                        }
                    }
                    stopSelf();
                }
            }
        }
    };

    private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d(TAG,"mLocalBroadcastReceiver:"+intent.getAction());
            // Shows the button when the "onscreenbutton" extra is true, and hides it otherwise.
            if (intent.getAction().equals(ONSCREENBUTTON)) {
                Log.d(TAG,"ONSCREENBUTTON");
                Bundle bundle = intent.getExtras();
                boolean command = bundle.getBoolean("onscreenbutton");
                if (command) {
                    // A fresh layout places a re-shown button at x 100, y 690 from the top-left
                    // corner.
                    final WindowManager.LayoutParams imageParams = new
                            WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_PHONE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
                    imageParams.gravity = Gravity.TOP | Gravity.START;
                    imageParams.x = 100;
                    imageParams.y = 690;
                    // Adding a view that is already attached throws, so the empty catch makes a
                    // repeated show request do nothing.
                    try {
                        windowManager.addView(floatingImage, imageParams);
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        windowManager.removeViewImmediate(floatingImage);
                    } catch (Exception e) {
                    }
                }
            } else if (intent.getAction().equals(ONSCREENBUTTON_MODE)) {
                Bundle mbundle = intent.getExtras();
                // The mode is stored in default shared preferences, which the touch handler
                // rereads on every press and release. "on" is used when the extra is absent.
                scannerMode = mbundle.getString("on_screen_button_mode", "on");
                editor.putString("on_screen_button_mode", scannerMode);
                editor.commit();
            } else if (intent.getAction().equals(ONSCREENBUTTON_AUTO_DURATION)) {
                Bundle mbundle = intent.getExtras();
                // Changes the live countdown, so a running loop picks it up at its next check. The
                // next auto press resets it to the INI value. Defaults to 6400 ms when the extra
                // is absent.
                AUTO_SCAN_DURATION = mbundle.getInt("on_screen_button_auto_duration", 6400);
                editor.putInt("on_screen_button_auto_duration", AUTO_SCAN_DURATION);
                editor.commit();
            } else if (intent.getAction().equals(ONSCREENBUTTON_AUTO_INTERVAL)) {
                Bundle mbundle = intent.getExtras();
                // A running loop sleeps for this value from its next pass on. The next auto press
                // resets it to the INI value. Defaults to 1500 ms when the extra is absent.
                AUTO_SCAN_INTERVAL = mbundle.getInt("on_screen_button_auto_interval", 1500);
                editor.putInt("on_screen_button_auto_interval", AUTO_SCAN_INTERVAL);
                editor.commit();
            } else if (intent.getAction().equals(CLOSE_SERVICE)) {
                Bundle mbundle = intent.getExtras();
                boolean closeService = mbundle.getBoolean("close",false);
                Log.d(TAG,"closeService = " + closeService);
                if(closeService){
                    stopSelf();
                }
            }
        }
    };

    @Override
    public void onCreate() {
        Log.d(TAG,"onCreate:");
        super.onCreate();
        floatingImage = new ImageView(this);
        floatingImage.setImageResource(R.mipmap.scanbutton);
        isPreferencesOpen = false;
        longPressCountDown = false;

        // Loads the INI auto-scan values before any press can use them. Its result is not checked,
        // so the defaults stand if reading fails.
        ReadINI();
        // Only the one model checked by name gets the sound pool. On that model, StartScan and
        // StopScan send nothing.
        if(Build.MODEL.equals("SQ51") == true) {
            initScan();
        }

        // A registration failure is only logged, which leaves the service running without that
        // control path.
        try
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction(CLOSE_SERVICE);
            registerReceiver(mBroadcastReceiver, filter, ScanService.BROADCAST_PERMISSION, null);

            IntentFilter filter2 = new IntentFilter();
            filter2.addAction(ONSCREENBUTTON);
            filter2.addAction(ONSCREENBUTTON_MODE);
            filter2.addAction(ONSCREENBUTTON_AUTO_DURATION);
            filter2.addAction(ONSCREENBUTTON_AUTO_INTERVAL);
            LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadcastReceiver, filter2);
        }
        catch (Exception error )
        {
            Log.e(TAG,"Exception:"+error);
        }


        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        final WindowManager.LayoutParams imageParams = new
                WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        imageParams.gravity = Gravity.TOP | Gravity.START;
        imageParams.x = 100;
        imageParams.y = 690;
        // Adding the view and at once removing it leaves the button hidden. It appears only when
        // an ONSCREENBUTTON broadcast asks for it.
        windowManager.addView(floatingImage, imageParams);
        windowManager.removeViewImmediate(floatingImage);
        Log.d(TAG,"windowManager addView");
        try {
            floatingImage.setOnTouchListener(new View.OnTouchListener() {
                // These fields keep the button position and the raw touch point at press time, so
                // later moves can be applied as offsets.
                private int OnViewX;
                private int OnViewY;
                private float initialOnScreenX;
                private float initialOnScreenY;
                private long touchStartTime = 0;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Raw coordinates are relative to the screen, not the view, so the drag math
                    // is not thrown off by the button moving under the finger.
                    float currentOnScreenX = event.getRawX();
                    float currentOnScreenY = event.getRawY();

                    Log.d(TAG,"currentOnScreenX:"+currentOnScreenX+"; currentOnScreenY:"+ currentOnScreenY+"| action:"+event.getAction());
                    // Any touch event whose raw point lies left of x 101 and below y 689 sends a
                    // stop, whatever the action, and clears the settings flag.
                    if (currentOnScreenX < 101 && currentOnScreenY > 689) {
                        StopScan();
                        isPreferencesOpen = false;
                    }
                    switch (event.getAction()) {
                        // user press on screen
                        case MotionEvent.ACTION_DOWN:
                            longPressCountDown = true;
                            touchStartTime = System.currentTimeMillis();
                            // Held for a second: the mode screen opens, and presses start no scan until it closes.
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The time check stops an earlier runnable from firing on a
                                    // newer press. Example: press, release after 200 ms, then
                                    // press again at 500 ms. The first runnable fires at 1000 ms
                                    // and finds the flag set, but only 500 ms have passed since
                                    // the latest press, so it does nothing.
                                    if (longPressCountDown && System.currentTimeMillis() - touchStartTime >= 1000) {
                                        // Zeroing the duration ends any auto-scan loop before the
                                        // settings screen opens.
                                        AUTO_SCAN_DURATION = 0;
                                        StopScan();
                                        isPreferencesOpen = true;
                                        // A service is not an activity context, so starting an
                                        // activity from it needs FLAG_ACTIVITY_NEW_TASK.
                                        startActivity(new Intent(OnScanButtonService.this, PreferencesFromXml.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }
                                }
                            }, 1000);
                            // The position and touch point recorded on each press are the base for
                            // the moves that follow.
                            OnViewX = imageParams.x;
                            OnViewY = imageParams.y;
                            initialOnScreenX = event.getRawX();
                            initialOnScreenY = event.getRawY();
                            // The mode is reread on each press, so a change made in settings
                            // applies to the next press.
                            scannerMode = PreferenceManager.getDefaultSharedPreferences(OnScanButtonService.this).getString("on_screen_button_mode","on");
                            if(isPreferencesOpen == false) {
                                if (scannerMode.equals("on") == true) {
                                    StartScan();
                                } else if(scannerMode.equals("auto") == true){
                                    if(IS_AUTO_SCANNING == false){
                                        IS_AUTO_SCANNING = true;
                                        // Each auto session restarts from the INI values, which
                                        // overrides any timing set earlier by broadcast.
                                        AUTO_SCAN_DURATION = INIT_AUTO_SCAN_DURATION;
                                        AUTO_SCAN_INTERVAL = INIT_AUTO_SCAN_INTERVAL;
                                        thread_AutoScan();
                                    }
                                }
                            }
                            break;
                        // user release on screen
                        case MotionEvent.ACTION_UP:
                            longPressCountDown = false;
                            scannerMode = PreferenceManager.getDefaultSharedPreferences(OnScanButtonService.this).getString("on_screen_button_mode","on");
                            // Auto mode ignores release, and its loop runs until the duration is
                            // used up.
                            if (scannerMode.equals("on") == true && isPreferencesOpen == false) {
                                StopScan();
                            }
                            break;
                        // user drag on screen
                        case MotionEvent.ACTION_MOVE:
                            // Drag offsets are added to the press-time position. Example: with the
                            // button at (100, 690), a press at raw (300, 800) moved to (350, 760)
                            // gives the position (150, 650).
                            imageParams.x = OnViewX + (int) (event.getRawX()
                                    - initialOnScreenX);
                            imageParams.y = OnViewY + (int) (event.getRawY()
                                    - initialOnScreenY);
                            windowManager.updateViewLayout(v, imageParams);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            Log.e(TAG,"windowManager err:"+e);
            e.printStackTrace();
        }
        isPreferencesOpen = false;
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Creates the preferences handle and editor that the local receiver uses. This runs on
        // every start request.
        settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        editor = settings.edit();
        scannerMode = settings.getString("on_screen_button_mode", "on");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        // Each receiver is nulled after it is unregistered successfully, which marks it as done.
        if(mLocalBroadcastReceiver != null){
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver);
                mLocalBroadcastReceiver = null;
            } catch (Exception e) {
                Log.e(TAG,"Exception:"+e);
            }
        }

        if(mBroadcastReceiver != null){
            try {
                unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            } catch (Exception e) {
                Log.e(TAG,"Exception:"+e);
            }
        }

        // The overlay, the sound pool and a running auto-scan loop end with the service.
        AUTO_SCAN_DURATION = 0;
        try {
            // The button may already be detached, and the empty catch absorbs that.
            windowManager.removeViewImmediate(floatingImage);
        } catch (Exception e) {
        }
        // The sound pool exists only on the model where initScan ran.
        if (soundpool != null) soundpool.release();

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported. The request ends any auto-scan loop, removes the button, stops
        // the service and returns null, so the client gets no interface.
        AUTO_SCAN_DURATION = 0;
        if(Build.MODEL.equals("SQ51") == true)
        {
        }
        windowManager.removeView(floatingImage);
        stopSelf();
        return null;
    }

    private void initScan() {
        // Plays at most one stream at a time on the music stream. load returns an id at once and
        // finishes loading asynchronously.
        soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        soundid = soundpool.load("/sdcard/Music/r2d2.ogg", 1);
    }

    private void StartScan() {
        Log.d(TAG,"StartScan");
        if(Build.MODEL.equals("SQ51") == false) {
            // Requests a scan by broadcasting SOFTWARE_SCANKEY with "scan" set to true. StopScan
            // and the auto-scan pair send the same action, with true to start and false to stop.
            Bundle bundle = new Bundle();
            bundle.putBoolean("scan", true);
            Intent mIntent = new Intent().setAction(SOFTWARE_SCANKEY).putExtras(bundle);
            sendBroadcast(mIntent);
        }
    }

    private void StopScan() {
        Log.d(TAG,"StopScan");
        if(Build.MODEL.equals("SQ51") == false) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("scan", false);
            Intent mIntent = new Intent().setAction(SOFTWARE_SCANKEY).putExtras(bundle);
            sendBroadcast(mIntent);
        }
    }

    /***********************************************************************
     * Read Auto-scan duration and interval defined in ScanSeconds.ini
     * Return True if successful, otherwise False
     * (defaults: duration 6400, interval 1500)
     */
    boolean ReadINI() {

        BufferedReader reader = null;
        boolean        fResult = true;              // Assume INI file read success

        // Defaults are set before the file is opened, so they remain whenever the file is absent
        // or reading fails before a key is parsed.
        INIT_AUTO_SCAN_DURATION = 6400;
        INIT_AUTO_SCAN_INTERVAL = 1500;

        try {
            // read INI file.
            File pathToExternalStorage = Environment.getExternalStorageDirectory();
            File iniFile = new File( pathToExternalStorage, "ScanSeconds.ini" );
            // A missing file returns false before a reader exists, so the finally block has
            // nothing to close.
            if (!iniFile.exists()) {
                Log.i(TAG, "INI file not on internal storage.");
                Log.i(TAG, "INI file not found!");          // INI file not found !
                return false;
            }
            else {
                FileInputStream  fstream = new FileInputStream( iniFile );
                DataInputStream  in = new DataInputStream( fstream );
                reader = new BufferedReader(new InputStreamReader( in ));

                String strLine;

                // read each line.
                while ((strLine = reader.readLine()) != null) {
                    // Example: the line " Auto_Scan_Interval = 2000 " yields the key
                    // "auto_scan_interval" and the value "2000". Keys are case-insensitive,
                    // unknown keys are skipped, and a repeated key keeps its last value.
                    strLine = strLine.trim();
                    Log.i(TAG, strLine);
                    if (strLine.isEmpty())
                        continue;
                    if (strLine.startsWith("//"))
                        continue;
                    // A line without "=" makes indexOf return -1, so substring throws. That
                    // exception, like a non-numeric value, ends reading with false and keeps the
                    // values read before it.
                    int pos = strLine.indexOf("=");
                    String key = strLine.substring(0, pos).trim().toLowerCase();
                    String val = strLine.substring(pos+1).trim();
                    if (key.equals("auto_scan_duration")) {
                        INIT_AUTO_SCAN_DURATION = Integer.parseInt(val);
                        continue;
                    }
                    if (key.equals("auto_scan_interval")) {
                        INIT_AUTO_SCAN_INTERVAL = Integer.parseInt(val);
                        continue;
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, e.toString());
            fResult = false;
        } finally {
            // A failure to close also sets the result to false, even if every line parsed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    Log.i(TAG, e.toString());
                    fResult = false;
                }
            }
        }
        return fResult;
    }


    /**
     * Runs the loop on its own thread so the sleeps do not block the touch handler. Each pass
     * sends start, waits one interval, sends stop and subtracts the interval. Example: 6400 and
     * 1500 leave 4900, 3400, 1900, 400 and then -1100, so five 1.5 s pulses run, about 7.5 s in
     * all.
     */
    private void thread_AutoScan() {

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // An interval of 0 or less never brings the duration down, so the loop then
                    // runs until something sets the duration to 0.
                    while ( AUTO_SCAN_DURATION > 0){
                        StartAutoscan();
                        SystemClock.sleep(AUTO_SCAN_INTERVAL);
                        StopAutoscan();
                        AUTO_SCAN_DURATION -= AUTO_SCAN_INTERVAL;
                    }
                    // Cleared when the loop ends, so the next auto press can start another
                    // session.
                    IS_AUTO_SCANNING = false;
                } catch(Exception e) {
                    Log.i(TAG, e.toString());
                }
            }
        };
        thread.start();
    }

    private void StartAutoscan() {
        if (!Build.MODEL.equals("SQ51")) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("scan", true);
            Intent mIntent = new Intent().setAction(SOFTWARE_SCANKEY).putExtras(bundle);
            sendBroadcast(mIntent);
        }
    }

    private void StopAutoscan() {
        if (!Build.MODEL.equals("SQ51")) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("scan", false);
            Intent mIntent = new Intent().setAction(SOFTWARE_SCANKEY).putExtras(bundle);
            sendBroadcast(mIntent);
        }
    }

}
