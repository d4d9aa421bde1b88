package com.drametix.scanservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.List;

public class MainActivity extends Activity {
    private static SharedPreferences settings;
    private static SharedPreferences.Editor editor;
    public static boolean active = false;
    View layout;
    ProgressDialog myDialog;
    private boolean Scan2Key;
    private boolean Vibration;
    private boolean Sound;
    private boolean ShakeMode;
    private boolean NFCOrder;
    private boolean NFCEnable;
    private boolean AIEnable;
    private boolean ApplyAIToAll;
    private boolean ApplyGSToAll;
    private boolean HIBC_LIC_Enable;
    private boolean HIBC_LIC_Header;
    private boolean ServiceInitReady;
    private int TriggerMode;
    private int Encoding;

    Runnable InitialFormat;
    int size;
    private byte[][] param;
    private boolean gotParam;
    private boolean bBtnEnable;
	private int ScannerType;
    private boolean startScanService;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("MainActivity", "onCreate");
        gotParam = false;

        super.onCreate(savedInstanceState);
        active = true;
        if (isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
       setContentView(R.layout.activity_main);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }

        //Assign internal storage variables
        Log.d("MainActivity", "get preferences");
        // settings and editor are static, so they are created once per process and shared by every
        // instance of this activity; a recreated activity reuses them.
        if (settings == null) {
            // MODE_MULTI_PROCESS makes reads reload the file, so values written by the services in
            // other processes are seen here.
            settings = getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
        }
        if (editor == null) {
            editor = settings.edit();
        }
        Scan2Key = settings.getBoolean("scan2key", true);
        Vibration = settings.getBoolean("vibration", false);
        Sound = settings.getBoolean("sound", true);
        Encoding = settings.getInt("encoding", 0);
        ShakeMode = settings.getBoolean("shakemode", false);
        TriggerMode = settings.getInt("triggermode", 0);
        NFCOrder = settings.getBoolean("nfcorder", false);
        NFCEnable = settings.getBoolean("nfcenable", true);
        AIEnable = settings.getBoolean("aienable", true);
        ApplyAIToAll = settings.getBoolean("applyaitoall", false);
        ApplyGSToAll = settings.getBoolean("applygstoall", false);
        HIBC_LIC_Enable = settings.getBoolean("hibclicenable", true);
        HIBC_LIC_Header = settings.getBoolean("hibclicheader", false);
        ServiceInitReady = settings.getBoolean("serviceinitready", false);
        String terminator = settings.getString("terminator", "<LF>");
        // Writing the terminator back stores the "<LF>" default on first run, so readers of the
        // file who pass no default still find a value.
        editor.putString("terminator", terminator);
        editor.commit();
        boolean newActivity = settings.getBoolean("newActivity", true);
        Log.d("MainActivity", "newActivity = " + newActivity);
        // The flag is cleared on every create; it is written false here and read nowhere else in
        // this class.
        editor.putBoolean("ScanServiceStarted", false);
        editor.commit();
        {
            {
                Log.d("MainActivity", "start BACKGROUND_SERVICE_CHECK 2");
                Intent startScanService = new Intent(getApplicationContext(), ScanService.class);
                getApplicationContext().startService(startScanService);

                Intent startScanButtonService = new Intent(getApplicationContext(), OnScanButtonService.class);
                getApplicationContext().startService(startScanButtonService);
            }
        }

        // Read again after the services are started, and once more further down, since a service
        // may set the flag in the meantime; each result overwrites the last.
        ServiceInitReady = settings.getBoolean("serviceinitready", false);

        // Mark the parameter buffer as not yet loaded
        param[0][0] = (byte) 0xFF;

        //Request the initial format
        Log.d("MainActivity", "request InitialFormat");
        // The initial format is requested on a new thread so onCreate does not block;
        // InitialFormat must be assigned before this line or Thread runs nothing.
        new Thread(InitialFormat).start();

        //Update the key/icon
        Log.d("MainActivity", "SSI:SET_ICON " + Scan2Key + ";");
        Bundle b = new Bundle();
        b.putBoolean("clear", false);
        Intent mIntent = new Intent().setAction("com.drametix.scanservice.clearicon").putExtras(b);
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(mIntent);

        // A marker file on external storage takes precedence over the saved scanner type: 1.txt
        // selects type 1, and 3.txt selects type 3 only when 1.txt is absent.
        File f1 = new File("/sdcard/Android/Drametix/", "1.txt");
        File f3 = new File("/sdcard/Android/Drametix/", "3.txt");
        if (f1.exists()) {
            ScannerType = 1;
        } else if (f3.exists()) {
            ScannerType = 3;
        } else {
            ScannerType = settings.getInt("scannertype", 0);
        }
        Log.d("MainActivity", "ScannerType onCreate = " + ScannerType);
        ServiceInitReady = settings.getBoolean("serviceinitready", false);

        boolean bReadyScanButtonService = false;
        boolean bReadySDLservice = false;
        boolean bReadySerialPortService = false;
        //Service already running on memory
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        // Process names are compared exactly; a service found running is not started again below,
        // except in the fixed type 1 and 3 cases.
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).processName.equals("com.drametix.scanservice.ScanService")) {
                Toast.makeText(getApplicationContext(), "com.drametix.scanservice.ScanService is running", Toast.LENGTH_LONG).show();
            }
            // This name has a doubled "e", so it matches only a process with that exact name;
            // otherwise bReadyScanButtonService stays false and the service is started.
            if (procInfos.get(i).processName.equals("com.drametix.scanservice.ScanButtonServicee")) {
                bReadyScanButtonService = true;
                Toast.makeText(getApplicationContext(), "com.drametix.scanservice.ScanButtonService is running"
                        , Toast.LENGTH_LONG).show();
            }

            if (procInfos.get(i).processName.equals("com.drametix.scanservice.SDLservice")) {
                bReadySDLservice = true;
                Toast.makeText(getApplicationContext(), "com.drametix.scanservice.SDLservice is running"
                        , Toast.LENGTH_LONG).show();
            }
            if (procInfos.get(i).processName.equals("com.drametix.scanservice.SerialPortService")) {
                bReadySerialPortService = true;
                Toast.makeText(getApplicationContext(), "com.drametix.scanservice.SerialPortService is running"
                        , Toast.LENGTH_LONG).show();
            }
        }

        // Avoid starting a duplicate ScanButtonService
        Intent iScanButtonService = new Intent(getApplicationContext(), ScanButtonService.class);
        if (!bReadyScanButtonService)
            getApplicationContext().startService(iScanButtonService);

        Intent iSDLservice = new Intent(getApplicationContext(), SDLservice.class);
        Intent iSerialPortService = new Intent(getApplicationContext(), SerialPortService.class);
        // Type 0 and any unknown type start both SDLservice and SerialPortService; types 1 and 3
        // start only their own service, with no running check.
        switch (ScannerType) {
            case 0:
                if(!bReadySDLservice)
                    getApplicationContext().startService(iSDLservice);
                if(!bReadySerialPortService)
                    getApplicationContext().startService(iSerialPortService);

                break;
            case 1:
                Log.d("MainActivity", "startService(iSerialPortService)");
                getApplicationContext().startService(iSerialPortService);
                break;
            case 3:
                Log.d("MainActivity", "startService(iSDLservice)");
                getApplicationContext().startService(iSDLservice);
                break;
            default:
                if(!bReadySDLservice)
                    getApplicationContext().startService(iSDLservice);

                if(!bReadySerialPortService)
                    getApplicationContext().startService(iSerialPortService);

                break;
        }

        //initialize imageview/textview/viewpager
        Log.d("MainActivity", "Initialize imageview/textview/viewpager ");
        InitImageView();
        InitTextView();
        InitViewPager();

        //ReadNFC
        if (NFCEnable) {
            startActivity(new Intent(this, ReadNFC.class));
        }
    }

    /**
     * The Handler is bound to the looper of the calling thread, so these helpers must be called on
     * a thread that has one, normally the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private void timerDelayRemoveDialog(long time, final ProgressDialog d) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                d.dismiss();
                bBtnEnable = true;
            }
        }, time);
    }

    @SuppressLint("HandlerLeak")
    private void timerStartScanService(long time) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                settings = getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
                // The stored flag is read but its result is discarded; onStartCheck is always
                // true, so the start block below never runs.
                settings.getBoolean("ScanServiceStarted", false);
                boolean onStartCheck = true;
                Log.d("MainActivity", "timerStartScanService:" + onStartCheck);
                if (!onStartCheck) {
                    Intent startScanService = new Intent(getApplicationContext(), ScanService.class);
                    getApplicationContext().startService(startScanService);
                }
            }
        }, time);
    }

}
