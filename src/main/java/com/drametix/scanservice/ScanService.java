package com.drametix.scanservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's main service. It answers ScanButtonService's started check, passes the menu's
 * Factory Default, Save Settings and Load Settings on to the engine, and turns a shake into a
 * software scan key press while shake scanning is on.
 */
public class ScanService extends Service {

    private static final String TAG = "ScanService";

    // The signature permission that the app's global receivers ask of a broadcast's sender (see the manifest).
    public static final String BROADCAST_PERMISSION = "com.drametix.scanservice.permission.BROADCAST";
    public static final String BACKGROUND_SERVICE_CHECK = "drametix.scanservice.background_service_check";
    public static final String CLOSE_SERVICE = "drametix.scanservice.close";
    public static final String LOAD_DEFAULT_SETTING = "drametix.scanservice.load_default_setting";
    public static final String SAVE_SETTING = "drametix.scanservice.save_setting";
    public static final String LOAD_SETTING = "drametix.scanservice.load_setting";
    public static final String SHAKESCAN_INTENT = "drametix.scanservice.shakescan";
    public static final String SOFTWARE_SCANKEY = "drametix.scanservice.software_scankey";
    public static final String SDL_SET_DEFAULT = "com.drametix.scanservice.sdl_set_default";

    // The engine settings file SDLservice keeps up to date (a "number,value" line per parameter).
    public static final String SETTINGS_FILE = "/sdcard/Android/Drametix/USISETTING.CFG";

    // A shake is an acceleration above this many g; the key is released after the same
    // interval the on-screen button's auto-scan uses between press and release (1500 ms).
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.5F;
    /**
     * The hold of 1500 ms also fixes how soon a second shake can scan, because shakeScanning stays
     * set until the release runs.
     */
    private static final long SHAKE_SCAN_TIME = 1500;

    private SharedPreferences settings;
    private SensorManager sensorManager;
    /**
     * Tracks whether mShakeListener is registered, so setShakeMode registers and unregisters it
     * only on a real change.
     */
    private boolean ShakeMode = false;
    /**
     * Set from a shake's press until its release. It blocks a second press while the key is held.
     */
    private boolean shakeScanning = false;
    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();

        // This is the same preferences file the other services and the tests open. Multi-process
        // mode makes a later getSharedPreferences pick up values other processes have committed.
        settings = getSharedPreferences("drametix.scanservice", ContextWrapper.MODE_MULTI_PROCESS);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        IntentFilter filterLocal = new IntentFilter();
        filterLocal.addAction(BACKGROUND_SERVICE_CHECK);
        // The started check comes only as a local broadcast, so it needs no permission.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadcastReceiver, filterLocal);

        IntentFilter filter = new IntentFilter();
        filter.addAction(CLOSE_SERVICE);
        filter.addAction(LOAD_DEFAULT_SETTING);
        filter.addAction(SAVE_SETTING);
        filter.addAction(LOAD_SETTING);
        filter.addAction(SHAKESCAN_INTENT);
        // Only senders that hold BROADCAST_PERMISSION reach this receiver.
        registerReceiver(mBroadcastReceiver, filter, BROADCAST_PERMISSION, null);

        // Restores shake scanning as the menu last left it; shake scanning is off if the key was
        // never written.
        setShakeMode(settings.getBoolean("shakemode", false));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        // The system restarts a sticky service after killing it, with a null intent. That is
        // harmless here, because the intent is never read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Unregister the sensor first, so no new shake can post a release after the pending one is
        // removed.
        setShakeMode(false);
        handler.removeCallbacks(releaseRunnable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver);
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Local receiver: ScanButtonService's started check.
     */
    private final BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BACKGROUND_SERVICE_CHECK)) {
                Log.d(TAG, "BACKGROUND_SERVICE_CHECK");
                // commit writes synchronously, so the flag is stored before the check returns.
                settings.edit().putBoolean("ScanServiceStarted", true).commit();
            }
        }
    };

    /**
     * Global receiver: close, the menu's settings commands and the shake scan switch.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "mBroadcastReceiver:" + intent.getAction());
            if (intent.getAction().equals(CLOSE_SERVICE)) {
                // A missing "close" extra counts as false, so the service keeps running.
                if (intent.getBooleanExtra("close", false)) {
                    ScanService.this.stopSelf();
                }
            } else if (intent.getAction().equals(LOAD_DEFAULT_SETTING)) {
                // SDLservice resets the engine and rewrites its settings file.
                sendBroadcast(new Intent(SDL_SET_DEFAULT));
            } else if (intent.getAction().equals(SAVE_SETTING)) {
                // The "Path" extra is where the engine's settings file is copied to.
                copyFile(new File(SETTINGS_FILE), new File(intent.getStringExtra("Path")));
            } else if (intent.getAction().equals(LOAD_SETTING)) {
                loadSettings(new File(intent.getStringExtra("Path")));
            } else if (intent.getAction().equals(SHAKESCAN_INTENT)) {
                setShakeMode(intent.getBooleanExtra("enable", false));
            }
        }
    };

    private void copyFile(File from, File to) {
        Log.d(TAG, "copy " + from + " to " + to);
        try {
            InputStream is = new FileInputStream(from);
            OutputStream os = new FileOutputStream(to);
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of file. With a non-empty buffer it never returns 0, so the
            // loop ends only at end of file.
            while ((n = is.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            os.close();
            is.close();
        } catch (IOException e) {
            // A failed copy is only logged. loadSettings goes on to have the engine load whatever
            // file is in place.
            Log.d(TAG, "copy failed:" + e);
        }
    }

    /**
     * Puts a saved settings file in place of the engine's own and has SDLservice apply it as it
     * does at start (load_settings_from_file: one SDL_WRITE_ALL, after which it rewrites the file).
     */
    private void loadSettings(File file) {
        Log.d(TAG, "load " + file);
        copyFile(file, new File(SETTINGS_FILE));
        // app is null while SDLservice is not running. The copied file is then only read when
        // SDLservice next loads its settings.
        if (SDLservice.app != null) {
            SDLservice.app.load_settings_from_file();
        }
    }

    private void setShakeMode(boolean enable) {
        Log.d(TAG, "shakemode:" + enable);
        if (enable && !ShakeMode) {
            sensorManager.registerListener(mShakeListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        } else if (!enable && ShakeMode) {
            sensorManager.unregisterListener(mShakeListener);
        }
        ShakeMode = enable;
    }

    private final SensorEventListener mShakeListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Sensor values are in m/s². Dividing by g gives units of g, so a unit at rest
            // measures about 1. For example, (0, 9.81, 24.5) m/s² is about 2.7 g, which counts as
            // a shake.
            float x = event.values[0] / SensorManager.GRAVITY_EARTH;
            float y = event.values[1] / SensorManager.GRAVITY_EARTH;
            float z = event.values[2] / SensorManager.GRAVITY_EARTH;
            if (!shakeScanning && Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD_GRAVITY) {
                Log.d(TAG, "shake");
                shakeScanning = true;
                sendScanKey(true);
                // Without a handler, sensor events arrive on the main looper, the same thread as
                // this handler. The flag therefore needs no locking.
                handler.postDelayed(releaseRunnable, SHAKE_SCAN_TIME);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private final Runnable releaseRunnable = new Runnable() {
        public void run() {
            sendScanKey(false);
            shakeScanning = false;
        }
    };

    // The software scan key goes out as a global broadcast, as the on-screen button sends it.
    private void sendScanKey(boolean scan) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("scan", scan);
        // SerialPortService listens for this action: "scan" true presses the key and false
        // releases it.
        sendBroadcast(new Intent().setAction(SOFTWARE_SCANKEY).putExtras(bundle));
    }
}
