/*
 * Runs an Android background service that owns one BarCodeReader handle to an imaging scan engine.
 * It starts and stops decodes in response to broadcast scan-key, software-trigger and control
 * intents, and hands each decoded result to ProcessBarcodeData. The receivers registered in
 * onCreate drive a small state machine kept in state, and setIdle must run before any new engine
 * operation so that whatever the engine was doing is stopped first. Engine parameters are mirrored
 * three ways: getAllParam reads them into shared preferences, save_settings_to_file writes those
 * preferences to a comma-separated config file, and load_settings_from_file replays that file at
 * start as an SDL_WRITE_ALL broadcast, which the receiver writes back with doSetParam. Snapshot
 * and video images are broadcast as raw bytes, and snapshots are also saved to external storage.
 */
package com.drametix.scanservice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zebra.adc.decoder.BarCodeReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Implements the engine callbacks it hands out itself: onCreate registers the decode and error
 * callbacks, doSnap and doSnap1 pass app to takePicture, and surfaceCreated and doVideo pass this
 * to startViewFinder and startVideoCapture. The SurfaceHolder methods only act if some surface is
 * given this object as its callback.
 */
public class SDLservice extends Service implements BarCodeReader.DecodeCallback, BarCodeReader.PictureCallback, BarCodeReader.PreviewCallback,
                                                   SurfaceHolder.Callback, BarCodeReader.VideoCallback, BarCodeReader.ErrorCallback {

	/**
	 * Values for state. setIdle returns STATE_INVALID when it had to stop a running decode,
	 * hands-free session or video. Callers treat any result other than STATE_IDLE as "do nothing
	 * this time", so the first trigger only stops the engine and the next one starts the new
	 * operation.
	 */
	static final int STATE_IDLE=0;
	static final int STATE_DECODE=1;
	static final int STATE_HANDSFREE=2;
	static final int STATE_PREVIEW=3;
	static final int STATE_SNAPSHOT=4;
	static final int STATE_VIDEO=5;
	static final int STATE_INVALID=99;
	
	public static final String TAG = "SDLservice";
	/**
	 * These two actions carry a KeyEvent in Intent.EXTRA_KEY_EVENT. The receiver acts on them only
	 * when that event's scan code is greater than zero.
	 */
	public static final String FUNC_BUTTON = "android.intent.action.FUNC_BUTTON";
	public static final String FUNC_RELEASE_BUTTON = "android.intent.action.FUNC_RELEASE_BUTTON";
	public static final String UPDATE_UI = "com.drametix.scanservice.update";
	public static final String SDL_TEST = "com.drametix.scanservice.sdl_test";
	/**
	 * SDL_IN_USE is sent by setEngineType through LocalBroadcastManager. SDL_ERROR is broadcast
	 * globally from onCreate when the third start-up setParameter call returns a nonzero status.
	 */
	public static final String SDL_IN_USE = "com.drametix.scanservice.sdl_in_use";
	public static final String SDL_ERROR = "com.drametix.scanservice.sdl_error";
	/**
	 * These three control actions rebuild the engine configuration. Each one ends in getAllParam,
	 * which rewrites the preferences and the config file from the engine's current values.
	 */
	public static final String SDL_SET_DEFAULT = "com.drametix.scanservice.sdl_set_default";
	public static final String SDL_READ_ALL = "com.drametix.scanservice.sdl_read_all";
	public static final String SDL_WRITE_ALL = "com.drametix.scanservice.sdl_write_all";
	public static final String SDL_REQUEST_PREVIEW_IMAGE = "com.drametix.scanservice.sdl_request_preview_image";
	public static final String SDL_CAPTURE_IMAGE = "com.drametix.scanservice.sdl_capture_image";
	public static final String SDL_STOP_PREVIEW = "com.drametix.scanservice.sdl_stop_preview";
	/**
	 * Both onPictureTaken and onVideoFrame send their image bytes under this action, in the extra
	 * named "data", through sendImageData.
	 */
	public static final String SDL_SEND_PREVIEW_IMAGE = "com.drametix.scanservice.sdl_send_preview_image";
	public static final String SDL_SEND_LAST_IMAGE = "com.drametix.scanservice.sdl_send_last_image";
	public static final String SOFTWARE_SCANKEY = "drametix.scanservice.software_scankey";
	/**
	 * Press actions start a decode. Left release stops it through scanOffRunnable, which honours
	 * the keepscan delay. Right release stops the engine at once.
	 */
	public static final String SCAN_LEFT_KEY_PRESS = "innocomm.notify.scan_left_key.press";
	public static final String SCAN_LEFT_KEY_RELEASE = "innocomm.notify.scan_left_key.release";
	public static final String SCAN_RIGHT_KEY_PRESS = "innocomm.notify.scan_right_key.press";
	public static final String SCAN_RIGHT_KEY_RELEASE = "innocomm.notify.scan_right_key.release";
	public static final String ENABLEALL_INTENT = "drametix.scanservice.enable_all";
	public static final String DISABLEALL_INTENT = "drametix.scanservice.disable_all";
	/**
	 * Carries a boolean extra "enable" that sets AllowScan. If the extra is missing, it defaults
	 * to false and scanning is refused.
	 */
	public static final String CAMERA_STATUS = "com.barcode.scanservice";
	public static final String CLOSE_SERVICE = "drametix.scanservice.close";
	public static final String INIT_INTENT = "drametix.scanservice.init";
	/**
	 * Received only through LocalBroadcastManager, by mLocalBroadcastReceiver, so it is not listed
	 * in the global filter built in onCreate.
	 */
	public static final String SERIAL_WRITE = "com.drametix.scanservice.serial_write";
	
    private TextView tvStat=null;
    private TextView tvData=null;
    private EditText edPnum=null;
    private EditText edPval=null;
    private CheckBox chBeep=null;
    private CheckBox chBeep_RP=null;
    private ImageView image=null;
    
    private SurfaceView surfaceView=null;
    private SurfaceHolder surfaceHolder=null;
    private LayoutInflater controlInflater = null;
    
    private ToneGenerator tg=null;

    /**
     * The single engine handle shared by every method, both receivers and the keep-scan thread.
     * Null means it was never opened, failed to open, or was released by onDestroy. Most engine
     * entry points reopen it on demand, choosing the open call by SDK level.
     */
    private BarCodeReader bcr=null;
    private boolean beepMode=true;
    
    /**
     * Receives every successful decode except symbology 105 images. It is built in onCreate after
     * the engine is opened and configured, and it is built again in the reopen path of the catch
     * block.
     */
    private ProcessBarcodeData pbd;
    
    /**
     * 0x2CC is 716, the same parameter number onCreate sets to 1 and getAllParam stores as Mobile
     * Phone/Display Mode. reading_pane_value mirrors the value the reading-pane checkbox listener
     * last wrote.
     */
    private int Mobile_reading_pane = 0x2CC;
    private int reading_pane_value = 1;
    
    /**
     * saveSnapshot is a compile-time true, so onPictureTaken writes every picture to a file.
     * sigcapImage gates bitmap decoding of symbology 105 results. These flags are static, so they
     * are shared by every instance of the service.
     */
    private static final boolean saveSnapshot=true;
    private static boolean sigcapImage=true;
    private static boolean videoCapDisplayStarted=false;
    private static boolean previewCallbackWithBufferCalled=false;
    private static int ImgCount=0;
    /**
     * Chooses between the view-finder preview and a direct takePicture in doSnap. doSetParam sets
     * it when parameter 324 is written as 1, SDL_REQUEST_PREVIEW_IMAGE forces it true, and
     * doDefaultParams and SDL_STOP_PREVIEW clear it.
     */
    private boolean snapPreview=false;
    
    /**
     * Mirrors the last value written to parameter 138. A value of 7 counts as hands-free and 9 as
     * auto-aim. In those two modes, decode-complete and release handling leave the running decode
     * alone instead of stopping it.
     */
    private int trigMode=0;

    private boolean atMain=false;
    /**
     * Current engine activity, one of the STATE_ constants. The main thread writes it, and so does
     * the keep-scan thread started from scanOffRunnable.
     */
    private int state=STATE_IDLE;

    /**
     * Running count of successful decodes, used in decodeStatString. motionEvents and
     * modechgEvents count onEvent notifications of kinds 6 and 5.
     */
    private int decodes=0;
    private int motionEvents=0;
    private int modechgEvents=0;
    /**
     * Numeric suffix of saved snapshot file names. It increases only after a write succeeds and
     * starts at 0 in each new instance. FileOutputStream replaces any existing file with the same
     * name.
     */
    private int snapNum=0;
    /**
     * Time of the last key release or decode completion. A press arriving within 100 ms of it
     * first sleeps 50 ms on the receiver thread.
     */
    private long lastReleaseTime = 0;
    /**
     * doDecode returns without scanning while this is false. CAMERA_STATUS sets it with a default
     * of false, and INIT_INTENT sets it with a default of true.
     */
    private boolean AllowScan = true;
    /**
     * Seconds already counted by the keep-scan thread. FUNC_RELEASE_BUTTON resets it to 0, and the
     * thread resets it when it finishes.
     */
    private int nReScanCount = 0;
    /**
     * Created when the service object is constructed, so it posts to that thread's looper. Release
     * handlers remove any queued scanOffRunnable before posting a new one, so at most one copy
     * waits in the queue.
     */
    private Handler scanOffHandler = new Handler();
    
    /**
     * Accumulate the decoded text and a "[n] type: t len: l" status line for the current result.
     * doDecode and doHandsFree reset them, and the non-image decode path clears them after
     * pbd.process.
     */
    private String decodeDataString;
    private String decodeStatString;
    /**
     * Static so it survives instances. onDecodeComplete copies the symbology argument into it when
     * length is -3, and doDecode resets it to 0 at each trigger.
     */
    private static int decCount=0;
    
    /**
     * Points to the most recently constructed instance. It serves as the picture callback for
     * takePicture and as the context of the parameter-defaults dialog.
     */
    static SDLservice app=null;
    
    /**
     * Static and created lazily in several places, always with the same preference name and
     * MODE_MULTI_PROCESS. The first instance to need them creates them, and every later instance
     * reuses them.
     */
    private static SharedPreferences settings = null;    
    private static SharedPreferences.Editor editor = null;
    
    /**
     * Set by ACTION_USER_FOREGROUND. When set, onDestroy clears it and starts the service again,
     * which reopens the engine for the new user.
     */
    private boolean onuseswitch = false;   
    private boolean running = false;
    
	/**
	 * Runs once, when the class is first loaded and before any instance exists, so the native
	 * libraries behind BarCodeReader are in place before onCreate opens the engine. A private SDL
	 * directory makes it load copies from /data/SDL by absolute path. Otherwise it loads the
	 * libraries packaged with the app.
	 */
	static
	{
		File f = new File(Environment.getDataDirectory() + "/data/com.drametix.scanservice/SDL");
		if (f .isDirectory()) 
		{
			Log.d("SDLservice", "LOAD from SDL folder");
			
			try
			{
				// The copy goes through a shell. waitFor blocks class loading until cp exits, and
				// the extra 100 ms sleep comes before the files are listed and loaded.
				String[] copyCommand = { "sh", "-c", "cp -R " + f + " /data/SDL\n" };
				Process process = Runtime.getRuntime().exec(copyCommand);
				process.waitFor();
				Thread.sleep(100);
				
				// The directory listing is only collected and logged. Nothing below depends on its
				// output.
				String[] listCommand = { "sh", "-c", "ls /data/SDL\n" };
				process = Runtime.getRuntime().exec(listCommand);
				
				BufferedReader bufferedReader = new BufferedReader(
				        new InputStreamReader(process.getInputStream()));
				char[] buffer = new char[4096];
				StringBuffer output = new StringBuffer();
				int read;

				// read returns -1 at end of stream, so the > 0 test ends the loop. The second
				// waitFor then lets the ls process exit.
				while ((read = bufferedReader.read(buffer)) > 0) {
				    output.append(buffer, 0, read);
				}
				bufferedReader.close();
				process.waitFor();
				Log.e("SDLservice", "ls:" + output.toString());
				
			}
			catch(Exception ex)
			{
				// A failed copy is only logged, and the System.load calls below still run. If a
				// library file is missing, System.load throws an UnsatisfiedLinkError, which
				// leaves the class unusable.
				Log.e("SDLservice", "copy error:" + ex);
			}

			// IAL is loaded first, then SDL, then the SDK-specific reader library, in the same
			// order as the packaged branch below.
			System.load("/data/SDL/libIAL.so");
			System.load("/data/SDL/libSDL.so");
            // The KITKAT_WATCH and KITKAT branches load the same 44 library. JELLY_BEAN_MR2 up to
            // KITKAT gets 43, and anything older gets the base library.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                System.load("/data/SDL/libbarcodereader44.so");
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                System.load("/data/SDL/libbarcodereader44.so");
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            	System.load("/data/SDL/libbarcodereader43.so");
            } else{
            	System.load("/data/SDL/libbarcodereader.so");
            }
		}
		else{
			System.loadLibrary("IAL");
			System.loadLibrary("SDL");

            // Same SDK split as the absolute-path branch, written with a single KITKAT test
            // because both newest cases pick barcodereader44.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                System.loadLibrary("barcodereader44");
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            	System.loadLibrary("barcodereader43");
            } else{
            	System.loadLibrary("barcodereader");
            }
		}
	}
	
	/**
	 * Each construction replaces the static app, so callbacks given app always reach the newest
	 * instance.
	 */
	public SDLservice(){
		app=this;
	}

    /**
     * Every start command runs onCreate again. Its bcr == null guard makes this a no-op while the
     * engine is open, but it reopens everything after onDestroy was called directly.
     * START_NOT_STICKY means the system does not recreate the service after killing it unless a
     * new start arrives.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d(TAG, "onStartCommand++");
        
        this.onCreate();
        
        Log.d(TAG, "onStartCommand--");
        return START_NOT_STICKY;
    }
    
    /**
     * All setup is skipped while bcr is non-null. Setup order: check the stored engine type,
     * register both receivers, open the engine, record the engine type, set the callbacks, write
     * three start-up parameters, load or read all settings, and finally build pbd.
     */
    @Override
    public void onCreate()
    {
    	Log.d(TAG, "onCreate+");
        
        if (null == bcr)
        {
        	if(settings==null)
        	{
        		settings = this.getSharedPreferences("drametix.scanservice", MODE_MULTI_PROCESS);
        	}
        	// A missing enginetype counts as 3, so a fresh install takes this path. setEngineType
        	// writes 3 back once the engine is open.
        	int enginetype = settings.getInt("enginetype", 3);
	    	
	    	Log.d(TAG, "enginetype=" + enginetype);
	    	
	    	// For any other engine type, onDestroy runs before the receivers are registered. Its
	    	// try block absorbs the resulting unregister failure, and the method returns without
	    	// opening the engine.
	    	if(enginetype != 3)
	    	{
	    		onDestroy();
	    		return;
	    	}
	    	         
	        // One filter covers the hardware scan keys, the function buttons, every control
	        // action, screen on/off and user switching. mBroadcastReceiver dispatches them by
	        // action string.
	        IntentFilter filter = new IntentFilter();
	        
	        filter.addAction(Intent.ACTION_SCREEN_ON);
	        filter.addAction(Intent.ACTION_SCREEN_OFF);
	        filter.addAction(SCAN_LEFT_KEY_PRESS);
	        filter.addAction(SCAN_LEFT_KEY_RELEASE);
	        filter.addAction(SCAN_RIGHT_KEY_PRESS);
	        filter.addAction(SCAN_RIGHT_KEY_RELEASE);
	        filter.addAction(FUNC_BUTTON);
	        filter.addAction(FUNC_RELEASE_BUTTON);
	        filter.addAction(SDL_TEST);
	        filter.addAction(SOFTWARE_SCANKEY);
	        filter.addAction(SDL_READ_ALL);
	        filter.addAction(SDL_WRITE_ALL);
	        filter.addAction(SDL_SET_DEFAULT);
	        filter.addAction(ENABLEALL_INTENT);
	        filter.addAction(DISABLEALL_INTENT);
	        filter.addAction(SDL_REQUEST_PREVIEW_IMAGE);
	        filter.addAction(SDL_CAPTURE_IMAGE);
	        filter.addAction(SDL_STOP_PREVIEW);
	        filter.addAction(CAMERA_STATUS);
	        filter.addAction(CLOSE_SERVICE);
	        filter.addAction(INIT_INTENT);
	        filter.addAction(Intent.ACTION_USER_FOREGROUND);
	        
	        // Registered with ScanService.BROADCAST_PERMISSION, so only senders holding that
	        // permission reach mBroadcastReceiver.
	        registerReceiver(mBroadcastReceiver, filter, ScanService.BROADCAST_PERMISSION, null);
	        
	        // SERIAL_WRITE comes only through LocalBroadcastManager, which delivers within this
	        // process.
	        IntentFilter filterLocal = new IntentFilter();
	        filterLocal.addAction(SERIAL_WRITE);
	        LocalBroadcastManager.getInstance(SDLservice.this).registerReceiver(mLocalBroadcastReceiver, filterLocal);
	        
	        state = STATE_IDLE;

	        try
	        {
	            if (bcr == null)
	            {
	            	Log.d(TAG, "bcr1 == null");
	                
	                // From JELLY_BEAN_MR2 on, the reader is opened with the application context.
	                // Before that it is opened by index 1. The same split is repeated at every
	                // reopen site in this class except doGetProp.
	                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
	                	bcr = BarCodeReader.open(this.getApplicationContext());
	                }
	                else{
	                	bcr = BarCodeReader.open(1);
	                }
	            }
	            
	            // A null reader stops the service and returns, leaving both receivers registered
	            // until onDestroy runs.
	            if (bcr == null)
	            {
	            	Log.d(TAG, "bcr2 == null; open failed; return");
	            	
	            	SDLservice.this.stopSelf();
	            	return;
	            }
	            
	            // Must run before other engine work. It records engine type 3, announces
	            // SDL_IN_USE and stops SerialPortService, so two engine services do not run at
	            // once.
	            setEngineType();
	            bcr.setDecodeCallback(this);
	            bcr.setErrorCallback(this);
	            
	            // Only the third status is tested. Parameter 716 is the one getAllParam labels
	            // Mobile Phone/Display Mode, and 137 is labelled Timeout Between Decodes, Same
	            // Symbol. Any nonzero status from the 137 write broadcasts SDL_ERROR and tears the
	            // service down.
	            int status = bcr.setParameter(687, 4);
	            Log.d(TAG, "setParameter status1:" + status);
	            
	            status = bcr.setParameter(716, 1);
	            Log.d(TAG, "setParameter status2:" + status);
	            
	            status = bcr.setParameter(137, 20);
	            Log.d(TAG, "setParameter status3:" + status);
	            
	            if(status != 0)
	            {
		            sendBroadcast(new Intent().setAction(SDL_ERROR));
		            onDestroy();
		            return;
	            }
	            
	            // Needs the open reader. With a config file it broadcasts SDL_WRITE_ALL for the
	            // receiver registered above. Without one it calls getAllParam, which reads the
	            // engine and writes a new file.
	            load_settings_from_file();
	            
	            pbd=new ProcessBarcodeData(getApplicationContext(),settings);
	        }
	        catch (Exception e)
	        {
	            Log.d(TAG, "open excp:" + e);
	            try
	            {
	              Thread.sleep(200);
	              
	              if(bcr != null) bcr.release();
	              if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
	              	bcr = BarCodeReader.open(this.getApplicationContext());
	              }
	              else{
	              	bcr = BarCodeReader.open(1);
	              }
	              bcr.setDecodeCallback(this);
	              pbd=new ProcessBarcodeData(getApplicationContext(),settings);
	            }
	            catch (Exception e2)
	            {
	            	Log.d(TAG, "open excp2:" + e2);
	            	
	            	// A second failure stops the service, and bcr may still hold the failed open
	            	// result.
	            	SDLservice.this.stopSelf();
	            }
	        }
	        
	        Log.d(TAG, "onCreate-");
        }
    }
    
    /**
     * Called by the system and also directly by this class: on an engine-type mismatch, a failed
     * start-up parameter, screen off and user switch. A direct call does not stop the service. It
     * unregisters the receivers and releases the engine, so nothing is handled again until a new
     * start command reruns onCreate.
     */
    @Override
    public void onDestroy()
    {
    	Log.d(TAG, "onDestroy+");
    	try
        {
    		// Unregistering a receiver that was never registered throws. The surrounding try keeps
    		// that from blocking the engine release below.
    		if (null != mBroadcastReceiver)
            {
                unregisterReceiver(mBroadcastReceiver);
            }
    		
    		if (null != mLocalBroadcastReceiver)
            {
    			LocalBroadcastManager.getInstance(SDLservice.this).unregisterReceiver(mLocalBroadcastReceiver);
            }
        }
        catch (Exception e)
        {
            Log.d(TAG, "onDestroy BroadcastReceiver exception:" + e);
        }
    	
    	Log.d(TAG, "check bcr");
    	
    	if (bcr == null)
    	{
    		Log.d(TAG, "bcr3 == null");
    	}
    	else
    	{
    		try
            {
            	// Stop decoding, then preview, then setIdle. setIdle resets state and, if the
            	// service was in hands-free mode, writes trigger mode 0 while bcr is still open.
            	bcr.stopDecode();
            	
            	Log.d(TAG, "bcr.stopDecode()");
            	
            	bcr.stopPreview();
            	
            	Log.d(TAG, "bcr.stopPreview()");
            	
            	setIdle();
            	
            	// Waits 100 ms after the stop calls before release. bcr is set to null afterwards,
            	// so later calls reopen the engine instead of using the released one.
            	Thread.sleep(100);            	
            	
                bcr.release();

                Log.d(TAG, "bcr.release()");
                
                bcr = null;
            }
            catch (Exception e)
            {
            	Log.d(TAG, "onDestroy release exception:" + e);
            }
    	}
    	
    	Log.d(TAG, "onDestroy-");
    	
    	super.onDestroy();
    	
    	// After a user switch, this clears the flag and starts the service again. Because bcr is
    	// now null, onStartCommand's onCreate reopens the engine and re-registers the receivers.
    	if(onuseswitch)
    	{
    		onuseswitch = false;
    		startService(new Intent(this, SDLservice.class));
    	}
    }
    
    private void snapScreen(Bitmap bmSnap)
    {
    }
    
    private void vidScreen(boolean addButton){
    }

	/**
	 * Starts the view finder only when a preview was requested. Any other state streams video
	 * frames to onVideoFrame.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try{
	        if(state==STATE_PREVIEW){

	            bcr.startViewFinder(this);

	        }
	        else{

	            bcr.startVideoCapture(this);
	        }

	    }
	    catch(Exception e){
	        
	        Log.d(TAG, "bcr excp:" + e);
	    }

	}

	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}


    private void dspStat(String s){}
    private void dspStat(int id){}
    private void dspErr(String s){}
    private void dspData(String s){ }
    
    private void beep(){
        if(tg!=null)
            tg.startTone(ToneGenerator.TONE_CDMA_NETWORK_CALLWAITING);
    }
    
    View.OnClickListener mCheckBeepListener=new View.OnClickListener(){
        public void onClick(View v){
            beepMode=((CheckBox)v).isChecked();
        }
    };
    
    /**
     * Writes 1 or 0 to parameter 716 through Mobile_reading_pane and keeps the checkbox in step.
     * An engine exception, including a null bcr, is only logged.
     */
    View.OnClickListener mCheckReadingPaneListener=new View.OnClickListener(){
        public void onClick(View v){
        	try{
                boolean Checked = ((CheckBox)v).isChecked();
                if(Checked){
                	chBeep_RP.setChecked(true);
                    reading_pane_value = 1;
                    bcr.setParameter(Mobile_reading_pane,reading_pane_value);
                    dspStat("Enabled mobile Phone Reading Pane");
                }
                else{
                	chBeep_RP.setChecked(false);
                    reading_pane_value = 0;
                    bcr.setParameter(Mobile_reading_pane,reading_pane_value);
                    dspStat("Disabled mobile Phone Reading Pane");
                } 
        	}
    		catch(Exception e){
                Log.d(TAG,"bcr excp:"+e);
    		}
        }
    };
	
	/**
	 * Makes sure the reader is open, drops any running operation with setIdle, then reads the
	 * parameter number typed in edPnum. Non-numeric text reports "value ERROR" and reads nothing.
	 */
	private void getParam(){
        if(bcr==null){
            try{
                Log.d("doDecode","bcr = null");
                
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                	bcr = BarCodeReader.open(this.getApplicationContext());
                }
                else{
                	bcr = BarCodeReader.open(1);
                }
                
                if (bcr == null){
                    Log.d("doDecode", "bcr still = null");
                    
                    return;
                }
                
                setEngineType();
                
                bcr.setDecodeCallback(this);
            }
            catch(Exception e){
                Log.d(TAG,"open excp:"+e);
                
                return;
            }
        }
        else{
        	setEngineType();
        }

        setIdle();
        
        String s=edPnum.getText().toString();
        
        try{
            int num=Integer.parseInt(s);
            
            doGetParam(num);

        }
        catch(NumberFormatException nfe){
            dspStat("value ERROR");
        }	
	}
	
	/**
	 * Parses both the parameter number and the value before writing. If either is not an integer,
	 * the write is skipped.
	 */
	private void setParam(){

        setIdle();

        String sn=edPnum.getText().toString();
        String sv=edPval.getText().toString();

        try {

            int num=Integer.parseInt(sn);
            int val=Integer.parseInt(sv);

            doSetParam(num,val);	

		} catch (NumberFormatException nfe) {
			dspStat("value ERROR");
		}
	}
	/**
	 * Decide from trigMode alone, so they reflect the last value written through doSetParam, or
	 * read back in doDefaultParams, not a live engine query.
	 */
	private boolean isHandsFree(){return(trigMode==7);}
    private boolean isAutoAim(){return(trigMode==9);}
	
	/**
	 * Writes trigger mode 0, which doSetParam logs as "Level". It also clears trigMode directly,
	 * so the field is 0 even if the engine write fails.
	 */
	void resetTrigger() { doSetParam(138,0); trigMode=0; }
	
	/**
	 * Returns -1 if the reader cannot be opened. Otherwise it returns the engine's value for num,
	 * which getAllParam also treats as "not stored" when it is -1. setEngineType runs on every
	 * call, so a full getAllParam pass repeats that work once per parameter.
	 */
	private int doGetParam(int num){
        int val;

        if(bcr==null){
            try{
                Log.d("doDecode","bcr = null");
                
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                	bcr = BarCodeReader.open(this.getApplicationContext());
                }
                else{
                	bcr = BarCodeReader.open(1);
                }
                
                if (bcr == null){
                    Log.d("doDecode","bcr still = null");
                    return(-1);
                }
                
                setEngineType();
                
                bcr.setDecodeCallback(this);
            }
            catch(Exception e){
                Log.d(TAG,"open excp:"+e);
                return(-1);
            }
        }
        else{
        	setEngineType();
        }
        
        // No try here. An engine exception propagates to the caller, and in the receiver paths
        // that ends the handler.
        val=bcr.getNumParameter(num);

        return(val);

    }
	
	/**
	 * Returns -1 if the reader cannot be opened or the engine rejects the write. For parameter 138
	 * it also updates trigMode, and for 324 it updates snapPreview. Example: doSetParam(138, 9)
	 * writes 9, sets trigMode to 9 and starts hands-free decode in mode 9, and that call's status
	 * becomes the return value.
	 */
	private int doSetParam(int num,int val){
        String extra="";
        int ret=0;

        if(bcr==null){
            try{
                Log.d("doDecode","bcr = null");
                
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                	bcr = BarCodeReader.open(this.getApplicationContext());
                }
                else{
                	bcr = BarCodeReader.open(1);
                }
                
                if (bcr == null){
                    Log.d("doDecode","bcr still = null");
                    return(-1);
                }
                
                setEngineType();
                
                bcr.setDecodeCallback(this);
            }
            catch(Exception e){
                Log.d(TAG,"open excp:"+e);
                return(-1);
            }
        }
        else{
        	setEngineType();
        }
        
        ret=bcr.setParameter(num,val);

        // Side effects happen only when the write succeeded, so trigMode and snapPreview never
        // record a value the engine refused.
        if(ret!=-1){

            if(num==138){
                trigMode=val;
                if(val==7)
                    extra="HandsFree";
                else if(val==9){
                    extra="AutoAim";
                    ret=bcr.startHandsFreeDecode(9);
                    if(ret!=0)
                        dspErr("AUtoAIm start FAILED");
                }
                else if(val==0)
                    extra="Level";
            }
            else if(num==324){
                snapPreview=(val==1);
                if(snapPreview)
                    extra="SnapPreview";
            }
        }
        else
        	extra=" FAILED ("+ret+")";

        Log.d(TAG,"Set #"+num+" to "+val+" "+extra);

        return ret;
    }
	
	/**
	 * Resets every engine parameter, then reads parameter 138 back so trigMode matches the
	 * engine's default trigger mode. A -1 read keeps the old trigMode.
	 */
	private void doDefaultParams(){
        setIdle();
        
        bcr.setDefaultParameters();
        
        dspStat("Parameters Defaulted");
        snapPreview=false;
        int val=bcr.getNumParameter(138);
        if(val!=-1)
            trigMode=val;
    }
	
	
	View.OnClickListener mDecodeListener = new View.OnClickListener(){
        public void onClick(View v){
            doDecode();
        }
    };

    View.OnClickListener mSnapListener=new View.OnClickListener(){
        public void onClick(View v){
            doSnap();
        }
    };

    View.OnClickListener mVidListener=new View.OnClickListener(){
        public void onClick(View v){
            doVideo();
        }
    };

    View.OnClickListener mTakePicListener=new View.OnClickListener(){
        public void onClick(View v){
        	doSnap1();
        }
    };
    
    View.OnClickListener mImageClickListener=new View.OnClickListener(){
        public void onClick(View v){
        }
    };

    View.OnClickListener mPropListener=new View.OnClickListener(){
        public void onClick(View v){
            doGetProp();
        }
    };

    View.OnClickListener mHandsFreeListener=new View.OnClickListener(){
        public void onClick(View v){
            doHandsFree();
        }
    };

    /**
     * Asks for confirmation before calling doDefaultParams. "No" closes the dialog and changes
     * nothing.
     */
    View.OnClickListener mDflParamListener=new View.OnClickListener(){
        public void onClick(View v){
        	AlertDialog.Builder ad = new AlertDialog.Builder(app);
        	ad.setMessage("Default ALL Parameters?").setCancelable( false ).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int id) {
    				doDefaultParams();
    			}
    		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int id){ }
    		});
    		Dialog dlg = ad.create();
    		dlg.show();	
        }
    };

    View.OnClickListener mGetParamListener=new View.OnClickListener(){
        public void onClick(View v){
        	getParam();
        }
    };
    
    /**
     * The status text is shown before the engine call, so it appears even if enableAllCodeTypes
     * throws.
     */
    View.OnClickListener mEnableAllListener = new View.OnClickListener(){
        public void onClick(View v){
            dspStat("All Paramters Enabled");
            try{
            	bcr.enableAllCodeTypes();
            }
            catch(Exception e){
                Log.d(TAG,"bcr excp:"+e);
            }
        }
    };

    View.OnClickListener mDisableAllListener = new View.OnClickListener(){
        public void onClick(View v){
            dspStat("All Paramters Disabled");
            try{
                bcr.disableAllCodeTypes();
            }
            catch(Exception e){
                Log.d(TAG,"bcr excp:"+e);
            }
        }
    };

    /**
     * Decodes the engine's last decoded image into a bitmap for the image view. Any exception,
     * including a null image, is only logged.
     */
    View.OnClickListener mGetDecodedImageListener = new View.OnClickListener(){
        public void onClick(View v){
            try{
                byte[] data = bcr.getLastDecImage();
                if (data == null)
                {
                    dspErr("LastImageDecodeComplete: data null - no image");
                }
                Bitmap bmSnap = BitmapFactory.decodeByteArray(data, 0, data.length);
                
                snapScreen(bmSnap);
                
                if (bmSnap == null)
                {
                    dspErr("LastImageDecodeComplete: no bitmap");
                }
                image.setImageBitmap(bmSnap);
            }
            catch(Exception e){
                Log.d(TAG,"bcr excp:"+e);
            }
        }

    };
    
    View.OnClickListener mSetParamListener=new View.OnClickListener(){
        public void onClick(View v){
            
        	setParam();
        }
    };
    
    /**
     * Reads the engine's identification properties (model, serial, buffer size, resolution, image
     * kit, engine, bootloader firmware) and logs them. It writes them once, as one space-separated
     * line, to Engine.txt on the sdcard root. Unlike the other reopen sites, the
     * pre-JELLY_BEAN_MR2 open here passes index 3, and no decode callback is set.
     */
    private void doGetProp(){
    	Log.d(TAG, "doGetProp");
        setIdle();
        if(bcr==null){ 
            Log.e(TAG,"bcr4 == null");
            
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            	bcr = BarCodeReader.open(this.getApplicationContext());
            }
            else{
            	bcr = BarCodeReader.open(3);
            }
            
            if(bcr==null){
                Log.e(TAG,"bcr5 == null");
                return;
            }
        }
        
        try
        {
	        // Each property is trimmed directly. A null property string throws, and the outer
	        // catch drops the whole report, including the file write.
	        String sMod=bcr.getStrProperty(1).trim();
	        String sSer=bcr.getStrProperty(2).trim();
	        String sImg=bcr.getStrProperty(6).trim();
	        String sEng=bcr.getStrProperty(7).trim();
            String sBTLD=bcr.getStrProperty(11).trim();
	        int buf=bcr.getNumProperty(3);
	        int  hRes=(bcr.getNumProperty(4));
	        int  vRes=(bcr.getNumProperty(5));
	        String s="Model:\t\t"+sMod+";";
	        s=s+"Serial:\t\t"+sSer+";";
	        s=s+"Bytes:\t\t"+buf+";";
	        s=s+"V-Res:\t\t"+vRes+";";
	        s=s+"H-Res:\t\t"+hRes+";";
	        s=s+"ImgKit:\t\t"+sImg+";";
	        s=s+"Engine:\t"+sEng+";";
            s=s+"FW BTLD:\t"+sBTLD+".";

	        String engine = sMod+" "+sSer+" "+buf+" "+vRes+" "+hRes+" "+sImg+" "+sEng+" " + sBTLD;
            Log.d(TAG,"SDL PropertiesP:"+s);
            
            File engineFile = new File("/sdcard/", "Engine.txt");
            
            // The file is written only if it does not exist yet, so the first engine report is
            // kept and later calls leave it alone.
            if (!engineFile .exists()) 
            {
        		try (OutputStream os = new FileOutputStream(engineFile)) {
        			os.write(engine.getBytes());
        		} catch (FileNotFoundException e) {
        			e.printStackTrace();
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
            }
        }
        catch (Exception e)
        {
			e.printStackTrace();
        }
    }
    
    /**
     * Starts a single trigger decode. It returns early while another operation had to be stopped,
     * while AllowScan is false, or while the persist.dmi.Scanner.status system property reads
     * "disable". A return from setIdle leaves state IDLE, so the next trigger can start.
     */
    private void doDecode(){
        
    	Log.d("doDecode", "setIdle");
    	
    	if(setIdle()!=STATE_IDLE || !AllowScan){
        	return;
        }
    	
    	Log.d(TAG, "setIdle:" + state);
        
        String dmiScannerStatus = "";
        // The property is read by running the getprop command and reading the first line of its
        // output. An IOException is logged, and the value then stays the empty string.
        try {
            Process getprop = Runtime.getRuntime().exec("getprop persist.dmi.Scanner.status");
            BufferedReader reader = new BufferedReader(new InputStreamReader(getprop.getInputStream()));
            dmiScannerStatus = reader.readLine();
            getprop.destroy();
        }catch (IOException e) {
            Log.e(TAG, "IOException:"+e);
        }

        Log.d("doDecode", "dmiScannerStatus = "+dmiScannerStatus);
        if(dmiScannerStatus.compareTo("disable") == 0) return;

        Log.d("doDecode","before start decode");
        // state is set to DECODE before the engine call, so release handlers and setIdle treat the
        // engine as decoding even while the start is still being retried.
        state=STATE_DECODE;

        decCount=0;
        decodeDataString = new String("");
        decodeStatString = new String("");


        // When the reader was closed, this branch only reopens it and sets up callbacks. No decode
        // starts on this call, and state stays DECODE.
        if(bcr==null){
            try{
                Log.d("doDecode","bcr = null");
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                	bcr = BarCodeReader.open(this.getApplicationContext());
                }
                else{
                	bcr = BarCodeReader.open(1);
                }
                if (bcr == null){
                    Log.d("doDecode","bcr still = null");
                }
                else{
                	setEngineType();
                	bcr.setDecodeCallback(this);
                }
            }
            catch(Exception e){
                Log.d(TAG,"open excp:"+e);
            }
        }
        else{
            try{
                Log.d("doDecode","bcr not null, start loop");
                
                // At most 100 attempts with 5 ms sleeps, so the wait is roughly half a second plus
                // call time. If no attempt returns 0, the loop ends silently and state stays
                // DECODE until a release or decode completion resets it.
                int loop = 0;

                // retry until the engine accepts the decode request
                while(loop < 100)
                {
                    loop++;
                    if(bcr.startDecode()==0)
                    {
                        Log.d("doDecode", "loop=" + loop);
                        break;
                    }
                    Thread.sleep(5);
                }
                
                Log.d("doDecode", "end loop");
                
                Log.d("doDecode","start decode");
            }
            catch(Exception e){
                Log.d("doDecode", "failed e=" + e);
                bcr.release();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                	bcr = BarCodeReader.open(this.getApplicationContext());
                }
                else{
                	bcr = BarCodeReader.open(1);
                }
                if (bcr == null){
                    Log.d("doDecode","bcr still = null");
                }
                else{
                	setEngineType();
                	bcr.setDecodeCallback(this);
                }
            }
        }
    }
    
    /**
     * Starts a continuous decode in mode 7. Success records trigMode 7 and state HANDSFREE, so
     * decode completions do not stop the engine. A later setIdle resets the trigger to 0 before
     * stopping.
     */
    private void doHandsFree(){
        if(setIdle()!=STATE_IDLE){
            
            return;
        }

        int ret=bcr.startHandsFreeDecode(7);
        if(ret!=0)
            dspStat("startHandFree FAILED");
        else{
            trigMode=7;
            state=STATE_HANDSFREE;

            decodeDataString = new String("");
            decodeStatString = new String("");
        }
    }
    
    /**
     * Called by the engine for every decode outcome. A positive length is a result, -3 carries a
     * count in the symbology argument, and other values are failures. Only a trigger decode
     * returns to IDLE here; hands-free sessions keep their state.
     */
    @Override
    public void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader) {

    	Log.d(TAG,"onDecodeComplete length="+length+", symbology="+symbology);

        lastReleaseTime = System.currentTimeMillis();
        if (state == STATE_DECODE) state = STATE_IDLE;
        
        // A length of -3 reuses the symbology argument as a count, stored in decCount. The call
        // then falls through to the failure branch and reports "decode failed".
        if (length == -3)
            decCount=symbology;

        // In trigger mode the engine is stopped after the first result. In hands-free or auto-aim
        // mode it keeps running and each further result arrives here.
        if (length > 0) {       // Length of decode data.
            if(!isHandsFree() && !isAutoAim())
                bcr.stopDecode();
            decodes++;

            /* Image data follows a 6-byte header */
            if (symbology == 105) {
                // If more than the 6 header bytes are present, the remainder is decoded as a
                // bitmap. An image result is never passed to pbd, and its strings are not cleared
                // here.
                if (sigcapImage) {
                    Bitmap bmSig=null;
                    int scHdr=6;
                    if (length > scHdr) {
                    	bmSig = BitmapFactory.decodeByteArray(data, scHdr, length-scHdr);
                    }
                    if (bmSig != null)
                        snapScreen(bmSig);
                }
                decodeStatString=decodeStatString+new String(
                    "["+decodes+"]"+ " type: "+symbology
                    +" len: "+length);
                decodeDataString=decodeDataString+new String(data);
            }
            else {
            	
            	// Concatenated result: real symbology and segment count, then length-prefixed segments
            	if(symbology == 153)
            	{
            		// Layout: byte 0 holds the real symbology and byte 1 the segment count. Each
            		// segment then has two bytes that are skipped and one unsigned length byte,
            		// followed by that many data bytes. Byte 1 is read signed, so a count above
            		// 127 becomes negative and no segment is copied.
            		symbology = data[0];
            		int n = data[1];
            		int s = 2;
            		int d = 0;
            		byte[] joined = new byte[data.length];
            		
            		// Example: data {s, 2, x, x, 3, 'A','B','C', x, x, 2, 'D','E'}. The first pass
            		// skips to index 4, reads length 3 and copies ABC with s ending at 8. The
            		// second pass skips to 10, reads 2 and copies DE. The joined result is ABCDE
            		// with d = 5.
            		for(int i=0; i<n; i++)
					{
						s++;
						s++;
						int len = data[s] & 0xff;
						s++;
						System.arraycopy(data, s, joined, d, len);
						s += len;
						d += len;
					}
            		
            		// joined has the original array's size, and d is smaller because the header
            		// and prefix bytes were skipped, so index d is in range. The rest of the array
            		// stays zero.
            		joined[d] = 0; // null terminator
            		data = joined;
            		length = d;
            	}

                decodeStatString=decodeStatString+new String(
                    "["+decodes+"]"+ " type: "+symbology
                    +" len: "+length);
                
                Log.d(TAG,"decodeStatString:" + decodeStatString + " data.length: " + data.length);
                System.arraycopy( data, 0, data, 0, length );
                // The string is built from the whole array, so bytes past length, such as the zero
                // padding of a joined result, are included. pbd receives the explicit length
                // instead.
                decodeDataString = decodeDataString+new String(data);
                
                Log.d(TAG,"decodeDataString:" + decodeDataString);
                
                // Builds an indexed hex dump for the log. Byte 0x41 at index 0 appears as
                // "[0]0x41". The & 0xFF keeps values above 127 from printing as negative.
                String logString = "(" + length + ")";
                for(int i=0;i<length;i++)
                {
                	logString += "[" + i + "]0x" + Integer.toString(data[i] & 0xFF, 16).toUpperCase() + " ";
                }
                
                Log.d(TAG,"decodeDataByte:" + logString);
                
                Log.d(TAG, "decCount=" + decCount);
                
                // Both branches pass the result to pbd with its length and the real symbology,
                // then clear the accumulators, so each result is processed on its own.
                if(decCount > 1)
                {
                	pbd.process(data, length, symbology);
                	decodeDataString=new String("");
                    decodeStatString=new String("");
                }
                else
                {
                	pbd.process(data, length, symbology);
                	decodeDataString=new String("");
                    decodeStatString=new String("");
                }
            }
            
        } else {                // Decode Failed
            // -1 means the decode was cancelled and 0 that it timed out. Every other non-positive
            // length, including -3, is reported as a failure.
            switch (length) {
                case -1:
                    dspStat("decode cancelled");
                    break;
                
                case 0:
                    dspStat("decode timed out");
                    break;
                default:
                    dspStat("decode failed");
                    break;
            }
        }
    }
    
    /**
     * Drops any running operation, then forces trigger mode 0 before imaging. With snapPreview it
     * starts the view finder and waits for doSnap1 to take the picture. Otherwise it takes a
     * snapshot straight away, and the picture arrives at onPictureTaken.
     */
    private void doSnap(){
    	Log.d(TAG, "state=" + state);

        if(setIdle()!=STATE_IDLE)
            return;

        resetTrigger();
        
        Log.d(TAG, "snapPreview=" + snapPreview);

        if(snapPreview){
            state=STATE_PREVIEW;
            videoCapDisplayStarted=false;
            bcr.startViewFinder(this);
        }
        else{
            state=STATE_SNAPSHOT;
            snapScreen(null);
            bcr.takePicture(app);
        }

    }
    
    /**
     * Works only from PREVIEW or SNAPSHOT. From preview it stops the view finder first, and both
     * states then take a picture. Any other state does nothing.
     */
    private void doSnap1(){

        if(state==STATE_PREVIEW){
            bcr.stopPreview();
            state=STATE_SNAPSHOT;
        }

        if(state==STATE_SNAPSHOT){
            snapScreen(null);
            bcr.takePicture(app);
        }

    }

    /**
     * Broadcasts the image bytes first, then saves them. The file extension follows parameter 304:
     * 1 gives jpg, 3 bmp, 4 tif, and any other value bin. Files go to DCIM/Camera on external
     * storage, which is created if missing.
     */
    @Override
    public void onPictureTaken(int type, int width, int height, byte[] data, BarCodeReader reader) {

    	Log.d(TAG, "onPictureTaken:" + data.length);
    	
    	sendImageData(data);
    	
    	Log.d(TAG, "saveSnapshot:" + saveSnapshot);
    	
    	if(saveSnapshot){

            String snapFmt="bin";

            switch(bcr.getNumParameter(304)){
            case 1:
                snapFmt="jpg";
                break;
            case 3:
                snapFmt="bmp";
                break;
            case 4:
                snapFmt="tif";
                break;
            }

            File filFSpec=null;
            try{

                // Example: snapNum 2 with format 1 gives se4500_img_2.jpg.
                String strFile=String.format("se4500_img_%d.%s", snapNum, snapFmt);

                File filRoot=Environment.getExternalStorageDirectory();

                File filPath=new File(filRoot.getAbsolutePath()+"/DCIM/Camera");

                filPath.mkdirs();

                filFSpec=new File(filPath, strFile);

                // try-with-resources closes the stream even when write throws. snapNum advances
                // only after a complete write.
                try (FileOutputStream fos=new FileOutputStream(filFSpec)) {
                    fos.write(data);
                }

                snapNum++;
            }
            catch (Throwable e)
            {

                dspErr("Create '"+filFSpec.getAbsolutePath()+"' failed");
                dspErr("Error="+e.getMessage());
            }
        }

    }

    @Override
    public void onPreviewFrame(byte[] data, BarCodeReader reader) {
    }
    
    /**
     * Like doSnap, it drops any running operation and resets the trigger to 0. It then streams
     * frames to onVideoFrame until setIdle stops the preview.
     */
    private void doVideo(){
        if(setIdle()!=STATE_IDLE)
            return;

        resetTrigger();
        dspData("");
        dspStat("video started");

        state=STATE_VIDEO;
        videoCapDisplayStarted=false;
        bcr.startVideoCapture(this);
    }

    /**
     * Sets state to IDLE and reports whether the caller may start something new. A running decode
     * or video is stopped, and STATE_INVALID is returned. PREVIEW, SNAPSHOT and IDLE return
     * STATE_IDLE. Example: after a trigger decode left state DECODE, the next doDecode gets
     * STATE_INVALID and returns, and the one after that starts scanning.
     */
    private int setIdle(){
    	Log.d(TAG, "setIdle" + state);

        int prevState=state;

        int ret=prevState;
        state = STATE_IDLE;

        switch(prevState){

        // Hands-free first writes trigger mode 0 through resetTrigger, then shares the decode-stop
        // path below.
        case STATE_HANDSFREE:
            resetTrigger();
            // falls through to stop the decode

        case STATE_DECODE:
            // With no reader, the previous state is returned as-is. That is not STATE_IDLE, so
            // callers still refuse to start.
            if(bcr!=null){
                bcr.stopDecode();
                
                ret=STATE_INVALID;
            }
            break;

        // A preview or a pending snapshot is not stopped here. The state is only cleared, and the
        // caller may proceed.
        case STATE_PREVIEW:
        	ret=STATE_IDLE;
        	break;

        case STATE_SNAPSHOT:
            ret=STATE_IDLE;
            break;

        case STATE_VIDEO:
            if(bcr!=null){
                bcr.stopPreview();
                
                ret=STATE_INVALID;
            }
        	break;

        default:
            ret=STATE_IDLE;
        }

        Log.d(TAG, "setIdle" + ret);
        
        return(ret);
    }


    /**
     * Counts engine notifications: 5 is a scan-mode change and 6 a motion event. The status
     * display method is empty, so the counts show only in these fields.
     */
    @Override
    public void onEvent(int event, int info, byte[] data, BarCodeReader reader){
        switch(event){
        case 5: // scan mode changed
            modechgEvents++;
            dspStat("Scan Mode Changed Event (#"+modechgEvents+")");
            break;
        case 6: // motion detected
            motionEvents++;
            dspStat("Motion Detect Event (#"+motionEvents+")");
            break;
        }
    }
    
    /**
     * Returns a copy of the bitmap turned 90 degrees, with width and height swapped: 640x480
     * becomes 480x640. If createBitmap returns null, the original bitmap is returned.
     */
    private Bitmap rotated(Bitmap bmSnap){
        Matrix matrix = new Matrix();

        Bitmap myrot = bmSnap;

        if(matrix!=null){
            matrix.postRotate(90);

            myrot = Bitmap.createBitmap(
               bmSnap, 0, 0, bmSnap.getWidth(), bmSnap.getHeight(),
               matrix, true);
             if(myrot!=null) bmSnap=myrot;
        }

        return(bmSnap);
    }
    
    /**
     * Forwards each raw video frame to listeners through sendImageData. The bitmap decoded here is
     * not passed on.
     */
    @Override
    public void onVideoFrame(int type, int width, int height, byte[] data, BarCodeReader reader) {
    	Log.d(TAG, "onVideoFrame size = " + data.length);
        
        final Bitmap bmSnap = BitmapFactory.decodeByteArray(data, 0, data.length);
        sendImageData(data);
    }

    /**
     * Returning null means clients can only start and control the service through intents, not
     * bind to it.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    private void RedLight(){
    }
    
    /**
     * Lights the LED green by posting a notification with id 1 and FLAG_SHOW_LIGHTS, then
     * schedules its cancellation 1500 ms later.
     */
    private void GreenLight(){
    	NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.ledARGB=0xff00ff00;
        
        notification.ledOnMS=0;
        notification.ledOffMS=0;
        notification.flags=Notification.FLAG_SHOW_LIGHTS;
        nm.notify(1, notification);
        
        timerDelayRemoveLight(1500, nm);
    }
    
    /**
     * Turns the LED off by cancelling notification id 1, the same id GreenLight posts. The object
     * built above is not posted.
     */
    private void NoLight(){
    	NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.ledARGB=0xff000000;
        
        notification.ledOnMS=0;
        notification.ledOffMS=0;
        notification.flags|=Notification.FLAG_SHOW_LIGHTS;
        nm.cancel(1);
    }
    
    /**
     * The Handler attaches to the calling thread's looper, so that thread must have one. After the
     * given delay, notification id 1 is cancelled.
     */
    private void timerDelayRemoveLight(long time,  final NotificationManager nm) {  
        Handler handler = new Handler();  
        handler.postDelayed(new Runnable() {  
         public void run() {  
        	 
        	 NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        	 Notification notification = new Notification();
        	 notification.ledARGB=0xff000000;
             
             notification.ledOnMS=0;
             notification.ledOffMS=0;
             notification.flags|=Notification.FLAG_SHOW_LIGHTS;
             nm.cancel(1);
         }        
        }, time);
    }
    
    /**
     * Sends the entire image as a single byte-array extra in one global broadcast from the
     * application context. No receiver permission is set on this broadcast.
     */
    private void sendImageData(byte[] data){
    	
    	Log.d(TAG, "sendImageData size = " + data.length);
    	
    	Intent sendIntent = new Intent(SDL_SEND_PREVIEW_IMAGE);
    	sendIntent.putExtra("data", data);
    	
    	getApplicationContext().sendBroadcast(sendIntent);
    }
    
    /**
     * Returns false only when bcr is null. Otherwise it writes the engine report, reads each
     * listed parameter into preferences under a readable key, commits, and rewrites the config
     * file. A read of -1 is skipped, so the preference keeps its previous value.
     */
    private boolean getAllParam(){
    	
		Log.d(TAG, "getAllParam");
		boolean ret = true;

		if(settings==null)
    	{
    		settings = this.getSharedPreferences("drametix.scanservice", MODE_MULTI_PROCESS);
    	}
    	
    	if(editor==null)
    	{
    		editor=settings.edit();
    	}

        if(bcr==null){ 
            Log.d(TAG,"bcr7 == null");
            ret = false;
        }
        else
        {
        	// Runs first, so Engine.txt exists before the parameter pass. Each doGetParam below
        	// also reruns setEngineType.
        	doGetProp();
            
            // Every block follows the same pattern: read the number, store it if it is not -1, log
            // it. The preference key must match the string save_settings_to_file reads, or the
            // file gets that key's default instead.
            int param_num = 138; // Trigger Modes
            int param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Trigger Modes", param_value);
            }
            
            Log.d(TAG, "Trigger Modes (138):" + param_value);
            
            param_num = 402; // Picklist Mode
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Picklist Mode", param_value);
            }
            
            Log.d(TAG, "Picklist Mode (402):" + param_value);
            
            param_num = 900; // Multi Decode Mode
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Multi Decode Mode", param_value);
            }
            
            Log.d(TAG, "Multi Decode Mode (900):" + param_value);
            
            param_num = 902; // Multi Decode Count
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Multi Decode Count", param_value);
            }
            
            Log.d(TAG, "Multi Decode Count (902):" + param_value);
            
            param_num = 901; // Multi Decode Full Read
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Multi Decode Full Read", param_value);
            }
            
            Log.d(TAG, "Multi Decode Full Read (901):" + param_value);
            
            param_num = 136; // Decode Session Timeout
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Decode Session Timeout", param_value);
            }
            
            Log.d(TAG, "Decode Session Timeout (136):" + param_value);
            
            param_num = 137; // Timeout Between Decodes, Same Symbol
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Timeout Between Decodes, Same Symbol", param_value);
            }
            
            Log.d(TAG, "Timeout Between Decodes, Same Symbol (137):" + param_value);
            
            param_num = 45; // Transmit Code ID Character
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Transmit Code ID Character", param_value);
            }
            
            Log.d(TAG, "Transmit Code ID Character (45):" + param_value);
            
            param_num = 94; // Transmit No Read Message
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Transmit No Read Message", param_value);
            }
            
            Log.d(TAG, "Transmit No Read Message (94):" + param_value);
            
            param_num = 514; // Fuzzy 1D Processing
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Fuzzy 1D Processing", param_value);
            }
            
            Log.d(TAG, "Fuzzy 1D Processing (514):" + param_value);
            
            param_num = 716; // Mobile Phone/Display Mode
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Mobile Phone/Display Mode", param_value);
            }
            
            Log.d(TAG, "Mobile Phone/Display Mode (716):" + param_value);
            
            param_num = 764; // Illumination Power Level
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Illumination Power Level", param_value);
            }
            
            Log.d(TAG, "Illumination Power Level (764):" + param_value);
            
            param_num = 298; // Decoding Illumination
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Decoding Illumination", param_value);
            }
            
            Log.d(TAG, "Decoding Illumination (298):" + param_value);
            
            param_num = 306; // Decode Aiming Pattern
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Decode Aiming Pattern", param_value);
            }
            
            Log.d(TAG, "Decode Aiming Pattern (306):" + param_value);
            
            param_num = 590; // Hands-free Decode Aiming Pattern
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Hands-free Decode Aiming Pattern", param_value);
            }
            
            Log.d(TAG, "Hands-free Decode Aiming Pattern (590):" + param_value);
            
            param_num = 361; // Image Capture Illumination
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Image Capture Illumination", param_value);
            }
            
            Log.d(TAG, "Image Capture Illumination (361):" + param_value);
            
            param_num = 762; // Motion Illumination
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Motion Illumination", param_value);
            }
            
            Log.d(TAG, "Motion Illumination (762):" + param_value);
            
            param_num = 323; // Snapshot Mode Timeout
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Snapshot Mode Timeout", param_value);
            }
            
            Log.d(TAG, "Snapshot Mode Timeout (323):" + param_value);
            
            param_num = 300; // Snapshot Aiming Pattern
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Snapshot Aiming Pattern", param_value);
            }
            
            Log.d(TAG, "Snapshot Aiming Pattern (300):" + param_value);
            
            param_num = 301; // Image Cropping
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Image Cropping", param_value);
            }
            
            Log.d(TAG, "Image Cropping (301):" + param_value);
            
            param_num = 315; // Crop to Pixel Addresses - Top
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Crop to Pixel Addresses Top", param_value);
            }
            
            Log.d(TAG, "Crop to Pixel Addresses Top (315):" + param_value);
            
            param_num = 316; // Crop to Pixel Addresses - Left
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Crop to Pixel Addresses Left", param_value);
            }
            
            Log.d(TAG, "Crop to Pixel Addresses Left (316):" + param_value);
            
            param_num = 317; // Crop to Pixel Addresses - Bottom
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Crop to Pixel Addresses Bottom", param_value);
            }
            
            Log.d(TAG, "Crop to Pixel Addresses Bottom (317):" + param_value);
            
            param_num = 318; // Crop to Pixel Addresses - Right
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Crop to Pixel Addresses Right", param_value);
            }
            
            Log.d(TAG, "Crop to Pixel Addresses Right (318):" + param_value);
            
            param_num = 302; // Image Resolution
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Image Resolution", param_value);
            }
            
            Log.d(TAG, "Image Resolution (302):" + param_value);
            
            param_num = 304; // Image File Format Selection
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Image File Format Selection", param_value);
            }
            
            Log.d(TAG, "Image File Format Selection (304):" + param_value);
            
            param_num = 305; // JPEG Quality Value
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("JPEG Quality Value", param_value);
            }
            
            Log.d(TAG, "JPEG Quality Value (305):" + param_value);
            
            param_num = 564; // Image Enhancement
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Image Enhancement", param_value);
            }
            
            Log.d(TAG, "Image Enhancement (564):" + param_value);
            
            param_num = 303; // Bits per Pixel (BPP)
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Bits per Pixel (BPP)", param_value);
            }
            
            Log.d(TAG, "Bits per Pixel (BPP) (303):" + param_value);
            
            // From here, most numbers switch individual symbologies on or off, or set their length
            // and check-digit options. These values are what ENABLEALL_INTENT and
            // DISABLEALL_INTENT change before calling this method.
            param_num = 1; // UPC-A
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("UPC-A", param_value);
            }
            
            Log.d(TAG, "UPC-A (1):" + param_value);
            
            param_num = 2; // UPC-E
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("UPC-E", param_value);
            }
            
            Log.d(TAG, "UPC-E (2):" + param_value);
            
            param_num = 12; // UPC-E1
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("UPC-E1", param_value);
            }
            
            Log.d(TAG, "UPC-E1 (12):" + param_value);
            
            param_num = 4; // EAN-8
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("EAN-8", param_value);
            }
            
            Log.d(TAG, "EAN-8 (4):" + param_value);
            
            param_num = 3; // EAN-13
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("EAN-13", param_value);
            }
            
            Log.d(TAG, "EAN-13 (3):" + param_value);
            
            param_num = 83; // BooklandEAN
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("BooklandEAN", param_value);
            }
            
            Log.d(TAG, "BooklandEAN (83):" + param_value);
            
            param_num = 16; // Decode UPC/EAN/JAN Supplementals
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Decode UPC/EAN/JAN Supplementals", param_value);
            }
            
            Log.d(TAG, "Decode UPC/EAN/JAN Supplementals (16):" + param_value);
            
            param_num = 80; // UPC/EAN/JAN Supplemental Redundancy
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("UPC/EAN/JAN Supplemental Redundancy", param_value);
            }
            
            Log.d(TAG, "UPC/EAN/JAN Supplemental Redundancy (80):" + param_value);
            
            param_num = 672; // Decode UPC/EAN/JAN Supplemental AIM ID
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Decode UPC/EAN/JAN Supplemental AIM ID", param_value);
            }
            
            Log.d(TAG, "Decode UPC/EAN/JAN Supplemental AIM ID (672):" + param_value);
            
            param_num = 1289; // UPC Reduced Quiet Zone
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("UPC Reduced Quiet Zone", param_value);
            }
            
            Log.d(TAG, "UPC Reduced Quiet Zone (1289):" + param_value);
            
            param_num = 40; // Transmit UPC-A Check Digit
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Transmit UPC-A Check Digit", param_value);
            }
            
            Log.d(TAG, "Transmit UPC-A Check Digit (40):" + param_value);
            
            param_num = 41; // Transmit UPC-E Check Digit
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Transmit UPC-E Check Digit", param_value);
            }
            
            Log.d(TAG, "Transmit UPC-E Check Digit (41):" + param_value);
            
            param_num = 42; // Transmit UPC-E1 Check Digit
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Transmit UPC-E1 Check Digit", param_value);
            }
            
            Log.d(TAG, "Transmit UPC-E1 Check Digit (42):" + param_value);
            
            param_num = 34; // UPC-A Preamble
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("UPC-A Preamble", param_value);
            }
            
            Log.d(TAG, "UPC-A Preamble (34):" + param_value);
            
            param_num = 35; // UPC-E Preamble
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("UPC-E Preamble", param_value);
            }
            
            Log.d(TAG, "UPC-E Preamble (35):" + param_value);
            
            param_num = 36; // UPC-E1 Preamble
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("UPC-E1 Preamble", param_value);
            }
            
            Log.d(TAG, "UPC-E1 Preamble (36):" + param_value);
            
            param_num = 37; // Convert UPC-E to A
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Convert UPC-E to A", param_value);
            }
            
            Log.d(TAG, "Convert UPC-E to A (37):" + param_value);
            
            param_num = 38; // Convert UPC-E1 to A
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Convert UPC-E1 to A", param_value);
            }
            
            Log.d(TAG, "Convert UPC-E1 to A (38):" + param_value);
            
            param_num = 39; // EAN-8/JAN-8 Extend
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("EAN-8/JAN-8 Extend", param_value);
            }
            
            Log.d(TAG, "EAN-8/JAN-8 Extend (39):" + param_value);
            
            param_num = 576; // Bookland ISBN Format
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Bookland ISBN Format", param_value);
            }
            
            Log.d(TAG, "Bookland ISBN Format (576):" + param_value);
            
            param_num = 85; // UCC Coupon Extended Code
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("UCC Coupon Extended Code", param_value);
            }
            
            Log.d(TAG, "UCC Coupon Extended Code (85):" + param_value);
            
            param_num = 730; // Coupon Report
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Coupon Report", param_value);
            }
            
            Log.d(TAG, "Coupon Report (730):" + param_value);
            
            param_num = 617; // ISSN EAN
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("ISSN EAN", param_value);
            }
            
            Log.d(TAG, "ISSN EAN (617):" + param_value);
            
            param_num = 8; // Code 128
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Code 128", param_value);
            }
            
            Log.d(TAG, "Code 128 (8):" + param_value);
            
            param_num = 209; // Code 128 Min Length
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Code 128 Min Length", param_value);
            }
            
            Log.d(TAG, "Code 128 Min Length (209):" + param_value);
            
            param_num = 210; // Code 128 Max Length
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Code 128 Max Length", param_value);
            }
            
            Log.d(TAG, "Code 128 Max Length (210):" + param_value);
            
            param_num = 14; // GS1-128
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("GS1-128", param_value);
            }
            
            Log.d(TAG, "GS1-128 (14):" + param_value);
            
            param_num = 84; // ISBT 128
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("ISBT 128", param_value);
            }
            
            Log.d(TAG, "ISBT 128 (84):" + param_value);
            
            param_num = 577; // ISBT Concatenation
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("ISBT Concatenation", param_value);
            }
            
            Log.d(TAG, "ISBT Concatenation (577):" + param_value);
            
            param_num = 578; // Check ISBT Table
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Check ISBT Table", param_value);
            }
            
            Log.d(TAG, "Check ISBT Table (578):" + param_value);
            
            param_num = 223; // ISBT Concatenation Redundancy
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("ISBT Concatenation Redundancy", param_value);
            }
            
            Log.d(TAG, "ISBT Concatenation Redundancy (223):" + param_value);
            
            param_num = 1208; // Code 128 Reduced Quiet Zone
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Code 128 Reduced Quiet Zone", param_value);
            }
            
            Log.d(TAG, "Code 128 Reduced Quiet Zone (1208):" + param_value);
            
            // The key keeps its trailing space, and save_settings_to_file reads "Ignore Code 128 "
            // with the same space. Changing one without the other breaks the round trip.
            param_num = 1254; // Ignore Code 128 
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Ignore Code 128 ", param_value);
            }
            
            Log.d(TAG, "Ignore Code 128  (1254):" + param_value);
            
            param_num = 0; // Code 39
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Code 39", param_value);
            }
            
            Log.d(TAG, "Code 39 (0):" + param_value);
            
            param_num = 13; // Trioptic Code 39
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Trioptic Code 39", param_value);
            }
            
            Log.d(TAG, "Trioptic Code 39 (13):" + param_value);
            
            param_num = 86; // Convert Code 39 to Code 32
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Convert Code 39 to Code 32", param_value);
            }
            
            Log.d(TAG, "Convert Code 39 to Code 32 (86):" + param_value);
            
            param_num = 231; // Code 32 Prefix
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Code 32 Prefix", param_value);
            }
            
            Log.d(TAG, "Code 32 Prefix (231):" + param_value);
            
            param_num = 18; // Code 39 Min Length
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Code 39 Min Length", param_value);
            }
            
            Log.d(TAG, "Code 39 Min Length (18):" + param_value);
            
            param_num = 19; // Code 39 Max Length
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Code 39 Max Length", param_value);
            }
            
            Log.d(TAG, "Code 39 Max Length (19):" + param_value);
            
            param_num = 48; // Code 39 Check Digit Verification
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Code 39 Check Digit Verification", param_value);
            }
            
            Log.d(TAG, "Code 39 Check Digit Verification (48):" + param_value);
            
            param_num = 43; // Transmit Code 39 Check Digit
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Transmit Code 39 Check Digit", param_value);
            }
            
            Log.d(TAG, "Transmit Code 39 Check Digit (43):" + param_value);
            
            param_num = 17; // Code 39 Full ASCII Conversion
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Code 39 Full ASCII Conversion", param_value);
            }
            
            Log.d(TAG, "Code 39 Full ASCII Conversion (17):" + param_value);
            
            param_num = 1209; // Code 39 Reduced Quiet Zone
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Code 39 Reduced Quiet Zone", param_value);
            }
            
            Log.d(TAG, "Code 39 Reduced Quiet Zone (1209):" + param_value);
            
            param_num = 9; // Code 93
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Code 93", param_value);
            }
            
            Log.d(TAG, "Code 93 (9):" + param_value);
            
            param_num = 26; // Code 93 Min Length
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Code 93 Min Length", param_value);
            }
            
            Log.d(TAG, "Code 93 Min Length (26):" + param_value);
            
            param_num = 27; // Code 93 Max Length
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Code 93 Max Length", param_value);
            }
            
            Log.d(TAG, "Code 93 Max Length (27):" + param_value);
            
            param_num = 10; // Code 11
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Code 11", param_value);
            }
            
            Log.d(TAG, "Code 11 (10):" + param_value);
            
            param_num = 28; // Code 11 Min Length
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Code 11 Min Length", param_value);
            }
            
            Log.d(TAG, "Code 11 Min Length (28):" + param_value);
            
            param_num = 29; // Code 11 Max Length
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Code 11 Max Length", param_value);
            }
            
            Log.d(TAG, "Code 11 Max Length (29):" + param_value);
            
            param_num = 52; // Code 11 Check Digit Verification
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Code 11 Check Digit Verification", param_value);
            }
            
            Log.d(TAG, "Code 11 Check Digit Verification (52):" + param_value);
            
            param_num = 47; // Transmit Code 11 Check Digit
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Transmit Code 11 Check Digit", param_value);
            }
            
            Log.d(TAG, "Transmit Code 11 Check Digit (47):" + param_value);
            
            param_num = 6; // Interleaved 2 of 5
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Interleaved 2 of 5", param_value);
            }
            
            Log.d(TAG, "Interleaved 2 of 5 (6):" + param_value);
            
            param_num = 22; // Interleaved 2 of 5 Min Length
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Interleaved 2 of 5 Min Length", param_value);
            }
            
            Log.d(TAG, "Interleaved 2 of 5 Min Length (22):" + param_value);
            
            param_num = 23; // Interleaved 2 of 5 Max Length
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Interleaved 2 of 5 Max Length", param_value);
            }
            
            Log.d(TAG, "Interleaved 2 of 5 Max Length (23):" + param_value);
            
            param_num = 49; // Interleaved 2 of 5 Check Digit Verification
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Interleaved 2 of 5 Check Digit Verification", param_value);
            }
            
            Log.d(TAG, "Interleaved 2 of 5 Check Digit Verification (49):" + param_value);
            
            param_num = 44; // Transmit Interleaved 2 of 5 Check Digit
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Transmit Interleaved 2 of 5 Check Digit", param_value);
            }
            
            Log.d(TAG, "Transmit Interleaved 2 of 5 Check Digit (44):" + param_value);
            
            param_num = 82; // Convert Interleaved 2 of 5 to EAN 13
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Convert Interleaved 2 of 5 to EAN 13", param_value);
            }
            
            Log.d(TAG, "Convert Interleaved 2 of 5 to EAN 13 (82):" + param_value);
            
            param_num = 1121; // Interleaved 2 of 5 Security Level
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Interleaved 2 of 5 Security Level", param_value);
            }
            
            Log.d(TAG, "Interleaved 2 of 5 Security Level (1121):" + param_value);
            
            param_num = 1210; // Interleaved 2 of 5 Reduced Quiet Zone
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Interleaved 2 of 5 Reduced Quiet Zone", param_value);
            }
            
            Log.d(TAG, "Interleaved 2 of 5 Reduced Quiet Zone (1210):" + param_value);
            
            param_num = 5; // Discrete 2 of 5
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Discrete 2 of 5", param_value);
            }
            
            Log.d(TAG, "Discrete 2 of 5 (5):" + param_value);
            
            param_num = 20; // Discrete 2 of 5 Min Length
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Discrete 2 of 5 Min Length", param_value);
            }
            
            Log.d(TAG, "Discrete 2 of 5 Min Length (20):" + param_value);
            
            param_num = 21; // Discrete 2 of 5 Max Length
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Discrete 2 of 5 Max Length", param_value);
            }
            
            Log.d(TAG, "Discrete 2 of 5 Max Length (21):" + param_value);
            
            param_num = 7; // Codabar
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Codabar", param_value);
            }
            
            Log.d(TAG, "Codabar (7):" + param_value);
            
            param_num = 24; // Codabar Min Length
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Codabar Min Length", param_value);
            }
            
            Log.d(TAG, "Codabar Min Length (24):" + param_value);
            
            param_num = 25; // Codabar Max Length
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Codabar Max Length", param_value);
            }
            
            Log.d(TAG, "Codabar Max Length (25):" + param_value);
            
            param_num = 54; // CLSI Editing
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("CLSI Editing", param_value);
            }
            
            Log.d(TAG, "CLSI Editing (54):" + param_value);
            
            param_num = 55; // NOTIS Editing
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("NOTIS Editing", param_value);
            }
            
            Log.d(TAG, "NOTIS Editing (55):" + param_value);
            
            param_num = 11; // MSI
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("MSI", param_value);
            }
            
            Log.d(TAG, "MSI (11):" + param_value);
            
            param_num = 30; // MSI Min Length
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("MSI Min Length", param_value);
            }
            
            Log.d(TAG, "MSI Min Length (30):" + param_value);
            
            param_num = 31; // MSI Max Length
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("MSI Max Length", param_value);
            }
            
            Log.d(TAG, "MSI Max Length (31):" + param_value);
            
            param_num = 50; // MSI Check Digit
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("MSI Check Digit", param_value);
            }
            
            Log.d(TAG, "MSI Check Digit (50):" + param_value);
            
            param_num = 46; // Transmit MSI Check Digit
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Transmit MSI Check Digit", param_value);
            }
            
            Log.d(TAG, "Transmit MSI Check Digit (46):" + param_value);
            
            param_num = 51; // MSI Check Digit Algorithm
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("MSI Check Digit Algorithm", param_value);
            }
            
            Log.d(TAG, "MSI Check Digit Algorithm (51):" + param_value);
            
            param_num = 408; // Chinese 2 of 5
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Chinese 2 of 5", param_value);
            }
            
            Log.d(TAG, "Chinese 2 of 5 (408):" + param_value);
            
            param_num = 581; // Korean 3 of 5
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Korean 3 of 5", param_value);
            }
            
            Log.d(TAG, "Korean 3 of 5 (581):" + param_value);
            
            param_num = 618; // Matrix 2 of 5
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Matrix 2 of 5", param_value);
            }
            
            Log.d(TAG, "Matrix 2 of 5 (618):" + param_value);
            
            param_num = 619; // Matrix 2 of 5 Min Length
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Matrix 2 of 5 Min Length", param_value);
            }
            
            Log.d(TAG, "Matrix 2 of 5 Min Length (619):" + param_value);
            
            param_num = 620; // Matrix 2 of 5 Max Length
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Matrix 2 of 5 Max Length", param_value);
            }
            
            Log.d(TAG, "Matrix 2 of 5 Max Length (620):" + param_value);
            
            param_num = 621; // Matrix 2 of 5 Redundancy
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Matrix 2 of 5 Redundancy", param_value);
            }
            
            Log.d(TAG, "Matrix 2 of 5 Redundancy (621):" + param_value);
            
            param_num = 622; // Matrix 2 of 5 Check Digit
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Matrix 2 of 5 Check Digit", param_value);
            }
            
            Log.d(TAG, "Matrix 2 of 5 Check Digit (622):" + param_value);
            
            param_num = 623; // Transmit Matrix 2 of 5 Check Digit
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Transmit Matrix 2 of 5 Check Digit", param_value);
            }
            
            Log.d(TAG, "Transmit Matrix 2 of 5 Check Digit (623):" + param_value);
            
            param_num = 586; // Inverse 1D
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Inverse 1D", param_value);
            }
            
            Log.d(TAG, "Inverse 1D (586):" + param_value);
            
            param_num = 89; // US Postnet
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("US Postnet", param_value);
            }
            
            Log.d(TAG, "US Postnet (89):" + param_value);
            
            param_num = 90; // US Planet
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("US Planet", param_value);
            }
            
            Log.d(TAG, "US Planet (90):" + param_value);
            
            param_num = 95; // Transmit US Postal Check Digit
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Transmit US Postal Check Digit", param_value);
            }
            
            Log.d(TAG, "Transmit US Postal Check Digit (95):" + param_value);
            
            param_num = 91; // UK Postal
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("UK Postal", param_value);
            }
            
            Log.d(TAG, "UK Postal (91):" + param_value);
            
            param_num = 96; // Transmit UK Postal Check Digit
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Transmit UK Postal Check Digit", param_value);
            }
            
            Log.d(TAG, "Transmit UK Postal Check Digit (96):" + param_value);
            
            param_num = 290; // Japan Postal
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Japan Postal", param_value);
            }
            
            Log.d(TAG, "Japan Postal (290):" + param_value);
            
            param_num = 291; // Australia Post
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Australia Post", param_value);
            }
            
            Log.d(TAG, "Australia Post (291):" + param_value);
            
            param_num = 718; // Australia Post Format
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Australia Post Format", param_value);
            }
            
            Log.d(TAG, "Australia Post Format (718):" + param_value);
            
            param_num = 326; // Netherlands KIX Code
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Netherlands KIX Code", param_value);
            }
            
            Log.d(TAG, "Netherlands KIX Code (326):" + param_value);
            
            param_num = 592; // USPS 4CB/One Code/Intelligent Mail
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("USPS 4CB/One Code/Intelligent Mail", param_value);
            }
            
            Log.d(TAG, "USPS 4CB/One Code/Intelligent Mail (592):" + param_value);
            
            param_num = 611; // UPU FICS Postal
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("UPU FICS Postal", param_value);
            }
            
            Log.d(TAG, "UPU FICS Postal (611):" + param_value);
            
            param_num = 338; // GS1 DataBar
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("GS1 DataBar", param_value);
            }
            
            Log.d(TAG, "GS1 DataBar (338):" + param_value);
            
            param_num = 339; // GS1 DataBar Limited
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("GS1 DataBar Limited", param_value);
            }
            
            Log.d(TAG, "GS1 DataBar Limited (339):" + param_value);
            
            param_num = 728; // GS1 DataBar Limited Security Level
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("GS1 DataBar Limited Security Level", param_value);
            }
            
            Log.d(TAG, "GS1 DataBar Limited Security Level (728):" + param_value);
            
            param_num = 340; // GS1 DataBar Expanded
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("GS1 DataBar Expanded", param_value);
            }
            
            Log.d(TAG, "GS1 DataBar Expanded (340):" + param_value);
            
            param_num = 397; // Convert GS1 DataBar to UPC/EAN
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Convert GS1 DataBar to UPC/EAN", param_value);
            }
            
            Log.d(TAG, "Convert GS1 DataBar to UPC/EAN (397):" + param_value);
            
            param_num = 341; // Composite CC-C
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Composite CC-C", param_value);
            }
            
            Log.d(TAG, "Composite CC-C (341):" + param_value);
            
            param_num = 342; // Composite CC-A/B
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Composite CC-A/B", param_value);
            }
            
            Log.d(TAG, "Composite CC-A/B (342):" + param_value);
            
            param_num = 371; // Composite TLC-39
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Composite TLC-39", param_value);
            }
            
            Log.d(TAG, "Composite TLC-39 (371):" + param_value);
            
            param_num = 344; // UPC Composite Mode
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("UPC Composite Mode", param_value);
            }
            
            Log.d(TAG, "UPC Composite Mode (344):" + param_value);
            
            param_num = 427; // GS1-128 Emulation Mode for UCC/EAN Composite Codes
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("GS1-128 Emulation Mode for UCC/EAN Composite Codes", param_value);
            }
            
            Log.d(TAG, "GS1-128 Emulation Mode for UCC/EAN Composite Codes (427):" + param_value);
            
            param_num = 15; // PDF417
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("PDF417", param_value);
            }
            
            Log.d(TAG, "PDF417 (15):" + param_value);
            
            param_num = 227; // MicroPDF417
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("MicroPDF417", param_value);
            }
            
            Log.d(TAG, "MicroPDF417 (227):" + param_value);
            
            param_num = 123; // Code 128 Emulation
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Code 128 Emulation", param_value);
            }
            
            Log.d(TAG, "Code 128 Emulation (123):" + param_value);
            
            param_num = 292; // Data Matrix
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Data Matrix", param_value);
            }
            
            Log.d(TAG, "Data Matrix (292):" + param_value);
            
            param_num = 588; // Data Matrix Inverse
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Data Matrix Inverse", param_value);
            }
            
            Log.d(TAG, "Data Matrix Inverse (588):" + param_value);
            
            param_num = 537; // Decode Mirror Images
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Decode Mirror Images", param_value);
            }
            
            Log.d(TAG, "Decode Mirror Images (537):" + param_value);
            
            param_num = 294; // Maxicode
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Maxicode", param_value);
            }
            
            Log.d(TAG, "Maxicode (294):" + param_value);
            
            param_num = 293; // QR Code
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("QR Code", param_value);
            }
            
            Log.d(TAG, "QR Code (293):" + param_value);
            
            param_num = 587; // QR Inverse
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("QR Inverse", param_value);
            }
            
            Log.d(TAG, "QR Inverse (587):" + param_value);
            
            param_num = 573; // MicroQR
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("MicroQR", param_value);
            }
            
            Log.d(TAG, "MicroQR (573):" + param_value);
            
            param_num = 574; // Aztec
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Aztec", param_value);
            }
            
            Log.d(TAG, "Aztec (574):" + param_value);
            
            param_num = 589; // Aztec Inverse
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Aztec Inverse", param_value);
            }
            
            Log.d(TAG, "Aztec Inverse (589):" + param_value);
            
            param_num = 1167; // Han Xin
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Han Xin", param_value);
            }
            
            Log.d(TAG, "Han Xin (1167):" + param_value);
            
            param_num = 1168; // Han Xin Inverse
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Han Xin Inverse", param_value);
            }
            
            Log.d(TAG, "Han Xin Inverse (1168):" + param_value);
            
            param_num = 78; // Redundancy Level
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Redundancy Level", param_value);
            }
            
            Log.d(TAG, "Redundancy Level (78):" + param_value);
            
            param_num = 77; // Security Level
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Security Level", param_value);
            }
            
            Log.d(TAG, "Security Level (77):" + param_value);
            
            param_num = 1288; // 1D Quiet Zone Level
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("1D Quiet Zone Level", param_value);
            }
            
            Log.d(TAG, "1D Quiet Zone Level (1288):" + param_value);
            
            param_num = 381; // Intercharacter Gap Size
            param_value = doGetParam(param_num);
            
            if(param_value != -1)
            {
            	editor.putInt("Intercharacter Gap Size", param_value);
            }
            
            Log.d(TAG, "Intercharacter Gap Size (381):" + param_value);
            
            // commit writes synchronously, so the preferences are final before the background
            // writer in save_settings_to_file reads them.
            editor.commit();
            
            // Rewrites the whole config file from the preferences just committed. The next start
            // then replays these engine values.
            save_settings_to_file();
        }
        
        return ret;
    }
    
	/**
	 * Replays a config file of "number,value" lines. Each valid line adds two extras to one
	 * SDL_WRITE_ALL intent: "<number>size" = 1 and "<number>" = value. The receiver writes these
	 * to the engine. Without a file, it reads the engine instead so that a file gets written.
	 */
	void load_settings_from_file()
	{
		Log.d(TAG, "load_settings_from_file");
		
		String workdirectory = "/sdcard/Android/Drametix/";
		
		File file = new File(workdirectory, "USISETTING.CFG");
    	
    	if(file.exists())
    	{		
    		try
    		{
    			BufferedReader br = new BufferedReader(new FileReader(file));
                
    			String line;
    			
    			final Intent sendIntent = new Intent(SDL_WRITE_ALL);
    			int value_size = 0;
    			int value = 0;
    			
    			while ((line = br.readLine()) != null)
    			{
    				// A line without a comma is skipped. The first field is not parsed, so a
    				// non-numeric id becomes extras the receiver never looks up.
    				String[] data = line.split(",");
    				
    				if(data.length > 1)
    				{
	    				// A non-integer value skips the line. A repeated id overwrites the earlier
	    				// extras, so the last line wins, which is how lines appended by
	    				// SERIAL_WRITE take effect.
	    				try { value = Integer.parseInt(data[1]); } catch (NumberFormatException e) { continue; }
	    				
	    				value_size = 1;
	    				
	    				sendIntent.putExtra(data[0] + "size", value_size);
	    				// Example: the line "138,7" adds "138size" = 1 and "138" = 7. The receiver
	    				// then calls doSetParam(138, 7), which switches to hands-free mode.
	    				sendIntent.putExtra(data[0], value);
    				}
    			}
    			
    			br.close();
    			
    			// Sent even if no line was valid. In that case the receiver writes nothing and
    			// only reruns getAllParam.
    			getApplicationContext().sendBroadcast(sendIntent);
            }
            catch (IOException e)
            {
            	e.printStackTrace();
            }
    	}
    	else
    	{
    		Log.d(TAG, "settings file does not exist");
    		
    		getAllParam();
    	}
	}
	
	/**
	 * Writes every stored parameter to the config file as a "number,value" line on a background
	 * thread. The method returns before the file is written. The file is truncated and rewritten,
	 * not appended. A missing preference key falls back to the literal default in its getInt call.
	 */
	void save_settings_to_file()
	{
		Log.d(TAG, "save_settings_to_file");
		
		String workdirectory = "/sdcard/Android/Drametix/";
		
		File folder = new File(workdirectory);
		folder.mkdirs();
		
		final File file = new File(workdirectory, "USISETTING.CFG");
		
		new Thread()
		{
    		@Override
    		public void run()
    		{	
    	    	// Both streams close even if a write throws. An IOException is only printed, and
    	    	// the file may then be cut short.
    	    	try (FileOutputStream os = new FileOutputStream(file);
    	    	     BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os)))
    	    	{
                    
                    int param_value = 0;
                    
                    if(settings==null)
                    {
                    	settings = SDLservice.this.getSharedPreferences("drametix.scanservice", MODE_MULTI_PROCESS);
                    }
                    
                    if(editor==null)
                    {
                    	editor=settings.edit();
                    }
                    
                    // Lines come out in the same order getAllParam reads them, starting with
                    // trigger mode 138.
                    param_value = settings.getInt("Trigger Modes", 0);
	                
	                android.util.Log.d(TAG,"Trigger Modes (138):" + param_value);
	                
	                bw.write("138," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Picklist Mode", 0);
	                
	                android.util.Log.d(TAG,"Picklist Mode (402):" + param_value);
	                
	                bw.write("402," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Multi Decode Mode", 0);
	                
	                android.util.Log.d(TAG,"Multi Decode Mode (900):" + param_value);
	                
	                bw.write("900," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Multi Decode Count", 0);
	                
	                android.util.Log.d(TAG,"Multi Decode Count (902):" + param_value);
	                
	                bw.write("902," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Multi Decode Full Read", 0);
	                
	                android.util.Log.d(TAG,"Multi Decode Full Read (901):" + param_value);
	                
	                bw.write("901," + Integer.toString(param_value));
	                bw.newLine();
                    
                    // Defaults differ per key: 99 for the decode session timeout and 6 for the
                    // same-symbol timeout. A default is used only when getAllParam never stored
                    // the key.
                    param_value = settings.getInt("Decode Session Timeout", 99);
	                
	                android.util.Log.d(TAG,"Decode Session Timeout (136):" + param_value);
	                
	                bw.write("136," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Timeout Between Decodes, Same Symbol", 6);
	                
	                android.util.Log.d(TAG,"Timeout Between Decodes, Same Symbol (137):" + param_value);
	                
	                bw.write("137," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Transmit Code ID Character", 0);
	                
	                android.util.Log.d(TAG,"Transmit Code ID Character (45):" + param_value);
	                
	                bw.write("45," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Transmit No Read Message", 0);
	                
	                android.util.Log.d(TAG,"Transmit \u201cNo Read Message (94):" + param_value);
	                
	                bw.write("94," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Fuzzy 1D Processing", 1);
	                
	                android.util.Log.d(TAG,"Fuzzy 1D Processing (514):" + param_value);
	                
	                bw.write("514," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Mobile Phone/Display Mode", 0);
	                
	                android.util.Log.d(TAG,"Mobile Phone/Display Mode (716):" + param_value);
	                
	                bw.write("716," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Illumination Power Level", 1);
	                
	                android.util.Log.d(TAG,"Illumination Power Level (764):" + param_value);
	                
	                bw.write("764," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Decoding Illumination", 1);
	                
	                android.util.Log.d(TAG,"Decoding Illumination (298):" + param_value);
	                
	                bw.write("298," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Decode Aiming Pattern", 1);
	                
	                android.util.Log.d(TAG,"Decode Aiming Pattern (306):" + param_value);
	                
	                bw.write("306," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Hands-free Decode Aiming Pattern", 1);
	                
	                android.util.Log.d(TAG,"Hands-free Decode Aiming Pattern (590):" + param_value);
	                
	                bw.write("590," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Image Capture Illumination", 1);
	                
	                android.util.Log.d(TAG,"Image Capture Illumination (361):" + param_value);
	                
	                bw.write("361," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Motion Illumination", 1);
	                
	                android.util.Log.d(TAG,"Motion Illumination (762):" + param_value);
	                
	                bw.write("762," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Snapshot Mode Timeout", 1);
	                
	                android.util.Log.d(TAG,"Snapshot Mode Timeout (323):" + param_value);
	                
	                bw.write("323," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Snapshot Aiming Pattern", 1);
	                
	                android.util.Log.d(TAG,"Snapshot Aiming Pattern (300):" + param_value);
	                
	                bw.write("300," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Image Cropping", 0);
	                
	                android.util.Log.d(TAG,"Image Cropping (301):" + param_value);
	                
	                bw.write("301," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Crop to Pixel Addresses Top", 0);
	                
	                android.util.Log.d(TAG,"Crop to Pixel Addresses Top (315):" + param_value);
	                
	                bw.write("315," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Crop to Pixel Addresses Left", 0);
	                
	                android.util.Log.d(TAG,"Crop to Pixel Addresses Left (316):" + param_value);
	                
	                bw.write("316," + Integer.toString(param_value));
	                bw.newLine();
                    
                    // Crop bounds default to 751 and 479 when unset. The top and left defaults
                    // above are 0.
                    param_value = settings.getInt("Crop to Pixel Addresses Bottom", 751);
	                
	                android.util.Log.d(TAG,"Crop to Pixel Addresses Bottom (317):" + param_value);
	                
	                bw.write("317," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Crop to Pixel Addresses Right", 479);
	                
	                android.util.Log.d(TAG,"Crop to Pixel Addresses Right (318):" + param_value);
	                
	                bw.write("318," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Image Resolution", 0);
	                
	                android.util.Log.d(TAG,"Image Resolution (302):" + param_value);
	                
	                bw.write("302," + Integer.toString(param_value));
	                bw.newLine();
                    
                    param_value = settings.getInt("Image File Format Selection", 1);
	                
	                android.util.Log.d(TAG,"Image File Format Selection (304):" + param_value);
	                
	                bw.write("304," + Integer.toString(param_value));
	                bw.newLine();
                    
                    // JPEG quality defaults to 65 when unset. The image file format above defaults
                    // to 1, which onPictureTaken maps to jpg.
                    param_value = settings.getInt("JPEG Quality Value", 65);
	                
	                android.util.Log.d(TAG,"JPEG Quality Value (305):" + param_value);
	                
	                bw.write("305," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Image Enhancement", 0);
	                
	                android.util.Log.d(TAG,"Image Enhancement (564):" + param_value);
	                
	                bw.write("564," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Bits per Pixel (BPP)", 2);
	                
	                android.util.Log.d(TAG,"Bits per Pixel (BPP) (303):" + param_value);
	                
	                bw.write("303," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("UPC-A", 1);
	                
	                android.util.Log.d(TAG,"UPC-A (1):" + param_value);
	                
	                bw.write("1," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("UPC-E", 1);
	                
	                android.util.Log.d(TAG,"UPC-E (2):" + param_value);
	                
	                bw.write("2," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("UPC-E1", 0);
	                
	                android.util.Log.d(TAG,"UPC-E1 (12):" + param_value);
	                
	                bw.write("12," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("EAN-8", 1);
	                
	                android.util.Log.d(TAG,"EAN-8 (4):" + param_value);
	                
	                bw.write("4," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("EAN-13", 1);
	                
	                android.util.Log.d(TAG,"EAN-13 (3):" + param_value);
	                
	                bw.write("3," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("BooklandEAN", 0);
	                
	                android.util.Log.d(TAG,"BooklandEAN (83):" + param_value);
	                
	                bw.write("83," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Decode UPC/EAN/JAN Supplementals", 0);
	                
	                android.util.Log.d(TAG,"Decode UPC/EAN/JAN Supplementals (16):" + param_value);
	                
	                bw.write("16," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("UPC/EAN/JAN Supplemental Redundancy", 10);
	                
	                android.util.Log.d(TAG,"UPC/EAN/JAN Supplemental Redundancy (80):" + param_value);
	                
	                bw.write("80," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Decode UPC/EAN/JAN Supplemental AIM ID", 1);
	                
	                android.util.Log.d(TAG,"Decode UPC/EAN/JAN Supplemental AIM ID (672):" + param_value);
	                
	                bw.write("672," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Transmit UPC-A Check Digit", 1);
	                
	                android.util.Log.d(TAG,"Transmit UPC-A Check Digit (40):" + param_value);
	                
	                bw.write("40," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Transmit UPC-E Check Digit", 1);
	                
	                android.util.Log.d(TAG,"Transmit UPC-E Check Digit (41):" + param_value);
	                
	                bw.write("41," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Transmit UPC-E1 Check Digit", 1);
	                
	                android.util.Log.d(TAG,"Transmit UPC-E1 Check Digit (42):" + param_value);
	                
	                bw.write("42," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("UPC-A Preamble", 1);
	                
	                android.util.Log.d(TAG,"UPC-A Preamble (34):" + param_value);
	                
	                bw.write("34," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("UPC-E Preamble", 1);
	                
	                android.util.Log.d(TAG,"UPC-E Preamble (35):" + param_value);
	                
	                bw.write("35," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("UPC-E1 Preamble", 1);
	                
	                android.util.Log.d(TAG,"UPC-E1 Preamble (36):" + param_value);
	                
	                bw.write("36," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Convert UPC-E to A", 0);
	                
	                android.util.Log.d(TAG,"Convert UPC-E to A (37):" + param_value);
	                
	                bw.write("37," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Convert UPC-E1 to A", 0);
	                
	                android.util.Log.d(TAG,"Convert UPC-E1 to A (38):" + param_value);
	                
	                bw.write("38," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("EAN-8/JAN-8 Extend", 0);
	                
	                android.util.Log.d(TAG,"EAN-8/JAN-8 Extend (39):" + param_value);
	                
	                bw.write("39," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Bookland ISBN Format", 0);
	                
	                android.util.Log.d(TAG,"Bookland ISBN Format (576):" + param_value);
	                
	                bw.write("576," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("UCC Coupon Extended Code", 0);
	                
	                android.util.Log.d(TAG,"UCC Coupon Extended Code (85):" + param_value);
	                
	                bw.write("85," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Coupon Report", 1);
	                
	                android.util.Log.d(TAG,"Coupon Report (730):" + param_value);
	                
	                bw.write("730," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("ISSN EAN", 0);
	                
	                android.util.Log.d(TAG,"ISSN EAN (617):" + param_value);
	                
	                bw.write("617," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Code 128", 1);
	                
	                android.util.Log.d(TAG,"Code 128 (8):" + param_value);
	                
	                bw.write("8," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Code 128 Min Length", 0);
	                
	                android.util.Log.d(TAG,"Code 128 Min Length (209):" + param_value);
	                
	                bw.write("209," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Code 128 Max Length", 0);
	                
	                android.util.Log.d(TAG,"Code 128 Max Length (210):" + param_value);
	                
	                bw.write("210," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("GS1-128", 1);
	                
	                android.util.Log.d(TAG,"GS1-128 (14):" + param_value);
	                
	                bw.write("14," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("ISBT 128", 1);
	                
	                android.util.Log.d(TAG,"ISBT 128 (84):" + param_value);
	                
	                bw.write("84," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("ISBT Concatenation", 0);
	                
	                android.util.Log.d(TAG,"ISBT Concatenation (577):" + param_value);
	                
	                bw.write("577," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Check ISBT Table", 1);
	                
	                android.util.Log.d(TAG,"Check ISBT Table (578):" + param_value);
	                
	                bw.write("578," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("ISBT Concatenation Redundancy", 10);
	                
	                android.util.Log.d(TAG,"ISBT Concatenation Redundancy (223):" + param_value);
	                
	                bw.write("223," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Code 128 Reduced Quiet Zone", 0);
	                
	                android.util.Log.d(TAG,"Code 128 Reduced Quiet Zone (1208):" + param_value);
	                
	                bw.write("1208," + Integer.toString(param_value));
	                bw.newLine();
	                
	                // The key keeps the trailing space used in getAllParam, so the stored value is
	                // found.
	                param_value = settings.getInt("Ignore Code 128 ", 0);
	                
	                android.util.Log.d(TAG,"Ignore Code 128  (1254):" + param_value);
	                
	                bw.write("1254," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Code 39", 1);
	                
	                android.util.Log.d(TAG,"Code 39 (0):" + param_value);
	                
	                bw.write("0," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Trioptic Code 39", 0);
	                
	                android.util.Log.d(TAG,"Trioptic Code 39 (13):" + param_value);
	                
	                bw.write("13," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Convert Code 39 to Code 32", 0);
	                
	                android.util.Log.d(TAG,"Convert Code 39 to Code 32 (86):" + param_value);
	                
	                bw.write("86," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Code 32 Prefix", 0);
	                
	                android.util.Log.d(TAG,"Code 32 Prefix (231):" + param_value);
	                
	                bw.write("231," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Code 39 Min Length", 2);
	                
	                android.util.Log.d(TAG,"Code 39 Min Length (18):" + param_value);
	                
	                bw.write("18," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Code 39 Max Length", 55);
	                
	                android.util.Log.d(TAG,"Code 39 Max Length (19):" + param_value);
	                
	                bw.write("19," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Code 39 Check Digit Verification", 0);
	                
	                android.util.Log.d(TAG,"Code 39 Check Digit Verification (48):" + param_value);
	                
	                bw.write("48," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Transmit Code 39 Check Digit", 0);
	                
	                android.util.Log.d(TAG,"Transmit Code 39 Check Digit (43):" + param_value);
	                
	                bw.write("43," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Code 39 Full ASCII Conversion", 0);
	                
	                android.util.Log.d(TAG,"Code 39 Full ASCII Conversion (17):" + param_value);
	                
	                bw.write("17," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Code 39 Reduced Quiet Zone", 0);
	                
	                android.util.Log.d(TAG,"Code 39 Reduced Quiet Zone (1209):" + param_value);
	                
	                bw.write("1209," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Code 93", 0);
	                
	                android.util.Log.d(TAG,"Code 93 (9):" + param_value);
	                
	                bw.write("9," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Code 93 Min Length", 4);
	                
	                android.util.Log.d(TAG,"Code 93 Min Length (26):" + param_value);
	                
	                bw.write("26," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Code 93 Max Length", 55);
	                
	                android.util.Log.d(TAG,"Code 93 Max Length (27):" + param_value);
	                
	                bw.write("27," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Code 11", 0);
	                
	                android.util.Log.d(TAG,"Code 11 (10):" + param_value);
	                
	                bw.write("10," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Code 11 Min Length", 4);
	                
	                android.util.Log.d(TAG,"Code 11 Min Length (28):" + param_value);
	                
	                bw.write("28," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Code 11 Max Length", 55);
	                
	                android.util.Log.d(TAG,"Code 11 Max Length (29):" + param_value);
	                
	                bw.write("29," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Code 11 Check Digit Verification", 0);
	                
	                android.util.Log.d(TAG,"Code 11 Check Digit Verification (52):" + param_value);
	                
	                bw.write("52," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Transmit Code 11 Check Digit", 0);
	                
	                android.util.Log.d(TAG,"Transmit Code 11 Check Digit (47):" + param_value);
	                
	                bw.write("47," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Interleaved 2 of 5", 1);
	                
	                android.util.Log.d(TAG,"Interleaved 2 of 5 (6):" + param_value);
	                
	                bw.write("6," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Interleaved 2 of 5 Min Length", 14);
	                
	                android.util.Log.d(TAG,"Interleaved 2 of 5 Min Length (22):" + param_value);
	                
	                bw.write("22," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Interleaved 2 of 5 Max Length", 0);
	                
	                android.util.Log.d(TAG,"Interleaved 2 of 5 Max Length (23):" + param_value);
	                
	                bw.write("23," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Interleaved 2 of 5 Check Digit Verification", 0);
	                
	                android.util.Log.d(TAG,"Interleaved 2 of 5 Check Digit Verification (49):" + param_value);
	                
	                bw.write("49," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Transmit Interleaved 2 of 5 Check Digit", 0);
	                
	                android.util.Log.d(TAG,"Transmit Interleaved 2 of 5 Check Digit (44):" + param_value);
	                
	                bw.write("44," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Convert Interleaved 2 of 5 to EAN 13", 0);
	                
	                android.util.Log.d(TAG,"Convert Interleaved 2 of 5 to EAN 13 (82):" + param_value);
	                
	                bw.write("82," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Interleaved 2 of 5 Security Level", 1);
	                
	                android.util.Log.d(TAG,"Interleaved 2 of 5 Security Level (1121):" + param_value);
	                
	                bw.write("1121," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Interleaved 2 of 5 Reduced Quiet Zone", 0);
	                
	                android.util.Log.d(TAG,"Interleaved 2 of 5 Reduced Quiet Zone (1210):" + param_value);
	                
	                bw.write("1210," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Discrete 2 of 5", 0);
	                
	                android.util.Log.d(TAG,"Discrete 2 of 5 (5):" + param_value);
	                
	                bw.write("5," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Discrete 2 of 5 Min Length", 12);
	                
	                android.util.Log.d(TAG,"Discrete 2 of 5 Min Length (20):" + param_value);
	                
	                bw.write("20," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Discrete 2 of 5 Max Length", 0);
	                
	                android.util.Log.d(TAG,"Discrete 2 of 5 Max Length (21):" + param_value);
	                
	                bw.write("21," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Codabar", 0);
	                
	                android.util.Log.d(TAG,"Codabar (7):" + param_value);
	                
	                bw.write("7," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Codabar Min Length", 5);
	                
	                android.util.Log.d(TAG,"Codabar Min Length (24):" + param_value);
	                
	                bw.write("24," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Codabar Max Length", 55);
	                
	                android.util.Log.d(TAG,"Codabar Max Length (25):" + param_value);
	                
	                bw.write("25," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("CLSI Editing", 0);
	                
	                android.util.Log.d(TAG,"CLSI Editing (54):" + param_value);
	                
	                bw.write("54," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("NOTIS Editing", 0);
	                
	                android.util.Log.d(TAG,"NOTIS Editing (55):" + param_value);
	                
	                bw.write("55," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("MSI", 0);
	                
	                android.util.Log.d(TAG,"MSI (11):" + param_value);
	                
	                bw.write("11," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("MSI Min Length", 4);
	                
	                android.util.Log.d(TAG,"MSI Min Length (30):" + param_value);
	                
	                bw.write("30," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("MSI Max Length", 55);
	                
	                android.util.Log.d(TAG,"MSI Max Length (31):" + param_value);
	                
	                bw.write("31," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("MSI Check Digit", 0);
	                
	                android.util.Log.d(TAG,"MSI Check Digit (50):" + param_value);
	                
	                bw.write("50," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Transmit MSI Check Digit", 0);
	                
	                android.util.Log.d(TAG,"Transmit MSI Check Digit (46):" + param_value);
	                
	                bw.write("46," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("MSI Check Digit Algorithm", 1);
	                
	                android.util.Log.d(TAG,"MSI Check Digit Algorithm (51):" + param_value);
	                
	                bw.write("51," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Chinese 2 of 5", 0);
	                
	                android.util.Log.d(TAG,"Chinese 2 of 5 (408):" + param_value);
	                
	                bw.write("408," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Korean 3 of 5", 0);
	                
	                android.util.Log.d(TAG,"Korean 3 of 5 (581):" + param_value);
	                
	                bw.write("581," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Matrix 2 of 5", 0);
	                
	                android.util.Log.d(TAG,"Matrix 2 of 5 (618):" + param_value);
	                
	                bw.write("618," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Matrix 2 of 5 Min Length", 14);
	                
	                android.util.Log.d(TAG,"Matrix 2 of 5 Min Length (619):" + param_value);
	                
	                bw.write("619," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Matrix 2 of 5 Max Length", 0);
	                
	                android.util.Log.d(TAG,"Matrix 2 of 5 Max Length (620):" + param_value);
	                
	                bw.write("620," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Matrix 2 of 5 Redundancy", 0);
	                
	                android.util.Log.d(TAG,"Matrix 2 of 5 Redundancy (621):" + param_value);
	                
	                bw.write("621," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Matrix 2 of 5 Check Digit", 0);
	                
	                android.util.Log.d(TAG,"Matrix 2 of 5 Check Digit (622):" + param_value);
	                
	                bw.write("622," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Transmit Matrix 2 of 5 Check Digit", 0);
	                
	                android.util.Log.d(TAG,"Transmit Matrix 2 of 5 Check Digit (623):" + param_value);
	                
	                bw.write("623," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Inverse 1D", 0);
	                
	                android.util.Log.d(TAG,"Inverse 1D (586):" + param_value);
	                
	                bw.write("586," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("US Postnet", 1);
	                
	                android.util.Log.d(TAG,"US Postnet (89):" + param_value);
	                
	                bw.write("89," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("US Planet", 1);
	                
	                android.util.Log.d(TAG,"US Planet (90):" + param_value);
	                
	                bw.write("90," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Transmit US Postal Check Digit", 1);
	                
	                android.util.Log.d(TAG,"Transmit US Postal Check Digit (95):" + param_value);
	                
	                bw.write("95," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("UK Postal", 1);
	                
	                android.util.Log.d(TAG,"UK Postal (91):" + param_value);
	                
	                bw.write("91," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Transmit UK Postal Check Digit", 1);
	                
	                android.util.Log.d(TAG,"Transmit UK Postal Check Digit (96):" + param_value);
	                
	                bw.write("96," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Japan Postal", 1);
	                
	                android.util.Log.d(TAG,"Japan Postal (290):" + param_value);
	                
	                bw.write("290," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Australia Post", 1);
	                
	                android.util.Log.d(TAG,"Australia Post (291):" + param_value);
	                
	                bw.write("291," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Australia Post Format", 0);
	                
	                android.util.Log.d(TAG,"Australia Post Format (718):" + param_value);
	                
	                bw.write("718," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Netherlands KIX Code", 1);
	                
	                android.util.Log.d(TAG,"Netherlands KIX Code (326):" + param_value);
	                
	                bw.write("326," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("USPS 4CB/One Code/Intelligent Mail", 0);
	                
	                android.util.Log.d(TAG,"USPS 4CB/One Code/Intelligent Mail (592):" + param_value);
	                
	                bw.write("592," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("UPU FICS Postal", 0);
	                
	                android.util.Log.d(TAG,"UPU FICS Postal (611):" + param_value);
	                
	                bw.write("611," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("GS1 DataBar", 1);
	                
	                android.util.Log.d(TAG,"GS1 DataBar (338):" + param_value);
	                
	                bw.write("338," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("GS1 DataBar Limited", 0);
	                
	                android.util.Log.d(TAG,"GS1 DataBar Limited (339):" + param_value);
	                
	                bw.write("339," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("GS1 DataBar Limited Security Level", 3);
	                
	                android.util.Log.d(TAG,"GS1 DataBar Limited Security Level (728):" + param_value);
	                
	                bw.write("728," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("GS1 DataBar Expanded", 0);
	                
	                android.util.Log.d(TAG,"GS1 DataBar Expanded (340):" + param_value);
	                
	                bw.write("340," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Convert GS1 DataBar to UPC/EAN", 0);
	                
	                android.util.Log.d(TAG,"Convert GS1 DataBar to UPC/EAN (397):" + param_value);
	                
	                bw.write("397," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Composite CC-C", 0);
	                
	                android.util.Log.d(TAG,"Composite CC-C (341):" + param_value);
	                
	                bw.write("341," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Composite CC-A/B", 0);
	                
	                android.util.Log.d(TAG,"Composite CC-A/B (342):" + param_value);
	                
	                bw.write("342," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Composite TLC-39", 0);
	                
	                android.util.Log.d(TAG,"Composite TLC-39 (371):" + param_value);
	                
	                bw.write("371," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("UPC Composite Mode", 0);
	                
	                android.util.Log.d(TAG,"UPC Composite Mode (344):" + param_value);
	                
	                bw.write("344," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("GS1-128 Emulation Mode for UCC/EAN Composite Codes", 0);
	                
	                android.util.Log.d(TAG,"GS1-128 Emulation Mode for UCC/EAN Composite Codes (427):" + param_value);
	                
	                bw.write("427," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("PDF417", 1);
	                
	                android.util.Log.d(TAG,"PDF417 (15):" + param_value);
	                
	                bw.write("15," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("MicroPDF417", 0);
	                
	                android.util.Log.d(TAG,"MicroPDF417 (227):" + param_value);
	                
	                bw.write("227," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Code 128 Emulation", 0);
	                
	                android.util.Log.d(TAG,"Code 128 Emulation (123):" + param_value);
	                
	                bw.write("123," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Data Matrix", 1);
	                
	                android.util.Log.d(TAG,"Data Matrix (292):" + param_value);
	                
	                bw.write("292," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Data Matrix Inverse", 0);
	                
	                android.util.Log.d(TAG,"Data Matrix Inverse (588):" + param_value);
	                
	                bw.write("588," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Decode Mirror Images", 0);
	                
	                android.util.Log.d(TAG,"Decode Mirror Images (537):" + param_value);
	                
	                bw.write("537," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Maxicode", 1);
	                
	                android.util.Log.d(TAG,"Maxicode (294):" + param_value);
	                
	                bw.write("294," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("QR Code", 1);
	                
	                android.util.Log.d(TAG,"QR Code (293):" + param_value);
	                
	                bw.write("293," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("QR Inverse", 0);
	                
	                android.util.Log.d(TAG,"QR Inverse (587):" + param_value);
	                
	                bw.write("587," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("MicroQR", 1);
	                
	                android.util.Log.d(TAG,"MicroQR (573):" + param_value);
	                
	                bw.write("573," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Aztec", 1);
	                
	                android.util.Log.d(TAG,"Aztec (574):" + param_value);
	                
	                bw.write("574," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Aztec Inverse", 0);
	                
	                android.util.Log.d(TAG,"Aztec Inverse (589):" + param_value);
	                
	                bw.write("589," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Han Xin", 0);
	                
	                android.util.Log.d(TAG,"Han Xin (1167):" + param_value);
	                
	                bw.write("1167," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Han Xin Inverse", 0);
	                
	                android.util.Log.d(TAG,"Han Xin Inverse (1168):" + param_value);
	                
	                bw.write("1168," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Redundancy Level", 1);
	                
	                android.util.Log.d(TAG,"Redundancy Level (78):" + param_value);
	                
	                bw.write("78," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("Security Level", 1);
	                
	                android.util.Log.d(TAG,"Security Level (77):" + param_value);
	                
	                bw.write("77," + Integer.toString(param_value));
	                bw.newLine();
	                
	                param_value = settings.getInt("1D Quiet Zone Level", 1);
	                
	                android.util.Log.d(TAG,"1D Quiet Zone Level (1288):" + param_value);
	                
	                bw.write("1288," + Integer.toString(param_value));
	                bw.newLine();
	                
	                // Last line written. A file cut short by an exception holds only the lines
	                // before the failure, and the next load_settings_from_file replays just those.
	                param_value = settings.getInt("Intercharacter Gap Size", 6);
	                
	                android.util.Log.d(TAG,"Intercharacter Gap Size (381):" + param_value);
	                
	                bw.write("381," + Integer.toString(param_value));
	                bw.newLine();
	    	    }
	            catch (IOException e)
	            {
	            	// The thread ends after printing, and no status is reported to the caller.
	            	e.printStackTrace();
	            }
    		}	
    	}.start();
	}
	
	/**
	 * Handles every action in the global filter on the main thread, matching by action string in a
	 * fixed order. Several branches use bcr without a null check, or end by tearing the service
	 * down.
	 */
	private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
    	@Override
        public void onReceive(Context context, Intent mIntent)
        {
    		// If this press comes within 100 ms of the last release, it waits 50 ms first.
    		// Example: release at t=1000 and press at t=1060 gives 1060 < 1100, so it sleeps. A
    		// new decode starts only if one is not already running.
    		if (mIntent.getAction().equals(SCAN_LEFT_KEY_PRESS))
            {
                Log.d(TAG, "SCAN_LEFT_KEY_PRESS");
                
                if(System.currentTimeMillis() < lastReleaseTime + 100)
                {
                	try
                	{
                		Thread.sleep(50);
                	}
                	catch (InterruptedException e)
                	{
                		e.printStackTrace();
                	}
                }
                RedLight();
                
                if(state != STATE_DECODE)
                {
                	doDecode();
                }
            }
    		else if (mIntent.getAction().equals(SCAN_LEFT_KEY_RELEASE))
            {
                // Records the release time, then replaces any queued scanOffRunnable with a fresh
                // one. scanOffRunnable stops the engine at once or after the keepscan delay.
                Log.d(TAG, "SCAN_LEFT_KEY_RELEASE");
                
                lastReleaseTime = System.currentTimeMillis();
                
                if (scanOffHandler != null)
                {
                    scanOffHandler.removeCallbacks(scanOffRunnable);
                }
                scanOffHandler.post(scanOffRunnable);
                
                NoLight();
            }
    		else if (mIntent.getAction().equals(SCAN_RIGHT_KEY_PRESS))
            {
                // Same debounce and start logic as the left key.
                Log.d(TAG, "SCAN_RIGHT_KEY_PRESS");
                
                if(System.currentTimeMillis() < lastReleaseTime + 100)
                {
                	try
                	{
                		Thread.sleep(50);
                	}
                	catch (InterruptedException e)
                	{
                		e.printStackTrace();
                	}
                }
                RedLight();
                
                if(state != STATE_DECODE)
                {
                	doDecode();
                }
            }
    		else if (mIntent.getAction().equals(SCAN_RIGHT_KEY_RELEASE))
            {
                // Unlike the left key, this stops immediately without scanOffRunnable, so keepscan
                // is ignored. In hands-free or auto-aim mode only the state is reset.
                Log.d(TAG, "SCAN_RIGHT_KEY_RELEASE");
                
                lastReleaseTime = System.currentTimeMillis();
                state = STATE_IDLE;

                if(!isHandsFree() && !isAutoAim())
                {
                	bcr.stopDecode();
                	bcr.stopPreview();
                }
                
                NoLight();
            }
            else if (mIntent.getAction().equals(FUNC_BUTTON))
            {
                // Acts only when the key event has a positive scan code. It then applies the same
                // debounce and start-if-not-decoding logic as the scan keys.
                Log.d(TAG, "FUNC_BUTTON");
                
                Bundle mBundle = mIntent.getExtras();
                KeyEvent event = mBundle.getParcelable(Intent.EXTRA_KEY_EVENT);
                Log.d(TAG,"[event+] = "+event);
                
                if(event.getScanCode() > 0)
                {
                	if(System.currentTimeMillis() < lastReleaseTime + 100)
                    {
                    	try
                    	{
                    		Thread.sleep(50);
                    	}
                    	catch (InterruptedException e)
                    	{
                    		e.printStackTrace();
                    	}
                    }
                    RedLight();
                    
                    if(state != STATE_DECODE)
                    {
                    	doDecode();
                    }
                }
            }
            else if (mIntent.getAction().equals(FUNC_RELEASE_BUTTON))
            {
            	// A positive scan code resets the keep-scan counter before posting
            	// scanOffRunnable, so each release waits the full keepscan period again.
            	Log.d(TAG, "FUNC_RELEASE_BUTTON");
                
            	Bundle mBundle = mIntent.getExtras();
                KeyEvent event = mBundle.getParcelable(Intent.EXTRA_KEY_EVENT);
                Log.d(TAG,"[event-] = "+event);
                
                if(event.getScanCode() > 0)
                {
                	lastReleaseTime = System.currentTimeMillis();
                	
                	nReScanCount = 0;
                	
                	if (scanOffHandler != null)
                    {
                        scanOffHandler.removeCallbacks(scanOffRunnable);
                    }
                	scanOffHandler.post(scanOffRunnable);
                	
                	NoLight();
                }
            }
            else if (mIntent.getAction().equals(SDL_TEST))
            {
                // Reads parameter 1 fifty times in a row, and only the log shows the result.
                Log.d(TAG, "SDL_TEST");
                Log.d(TAG, "before doGetParam x 50");
                for (int x=0;x<50;x++)
                {
                	doGetParam(1);
                }
                Log.d(TAG, "after doGetParam x 50");
            }
            else if (mIntent.getAction().equals(SOFTWARE_SCANKEY))
            {
            	// "scan" defaults to true. Unlike the key handlers, doDecode runs whatever the
            	// state is. If a decode is already running, setIdle stops it and doDecode returns,
            	// so a repeated scan=true acts like a stop. With scan=false, the decode is stopped
            	// unless hands-free or auto-aim is active.
            	Bundle mBundle = mIntent.getExtras();
            	Log.d(TAG, "SOFTWARE_SCANKEY");
            	
            	if(mBundle.getBoolean("scan", true)){
            		Log.d(TAG, "scan = true");
            		
            		doDecode();
            		RedLight();
            	}
            	else
            	{
            		Log.d(TAG, "scan = false");
            		
            		try
            		{
	                    if(!isHandsFree() && !isAutoAim())
	                    {
	                    	bcr.stopDecode();
	                    }

                    }
                    catch(Exception e)
                    {
                        Log.d(TAG, "bcr excp:" + e);
                        return;
                    }
            		
            		NoLight();
            	}
            	
            }
            else if (mIntent.getAction().equals(SDL_READ_ALL))
            {
                // Reads every parameter into preferences and rewrites the config file.
                Log.d(TAG, "SDL_READ_ALL");
                
                getAllParam();
            }
            else if (mIntent.getAction().equals(SDL_SET_DEFAULT))
            {
            	// Deletes every file in the work directory, including the config file and the
            	// 3.txt marker. It then restores the engine defaults and reads them back.
            	// getAllParam writes a new config, and its setEngineType calls recreate 3.txt.
            	Log.d(TAG, "SDL_SET_DEFAULT");
            	
            	try
            	{
            		String workdirectory = "/sdcard/Android/Drametix/";
            		
            		File f = new File(workdirectory);
		            
		            if (f .isDirectory()) 
		            {
		                // listFiles returns null if the directory cannot be read. The loop then
		                // throws, and the empty catch skips the deletion step.
		                File [] files = f .listFiles ();
		                
		                for (File child : files)
		                {
		                	Log.d(TAG, "delete:" + child);
		                	child.delete();
		                }
		            }
            	}
            	catch (Exception e)
		        {
            	}
                
                
                try
                {
                    // If the engine is missing or the reset throws, the handler returns before
                    // getAllParam, and no new config file is written.
                    bcr.setDefaultParameters();
                }
                catch(Exception e)
                {
                    Log.d(TAG, "bcr excp:" + e);
                    return;
                }
                
                getAllParam();
            }
            else if (mIntent.getAction().equals(SDL_WRITE_ALL))
            {
            	// Probes ids 0 to 1999 and writes each one whose "size" extra is positive, in
            	// ascending order regardless of file order. A file listing 138 before 1 still
            	// writes 1 first. Ids of 2000 and above are never written.
            	Log.d(TAG, "SDL_WRITE_ALL");
            	
            	Bundle mbundle = mIntent.getExtras();
            	int val;
            	
            	for (int x=0;x<2000;x++)
            	{
            		try
            		{
            			if(mbundle.getInt(Integer.toString(x) + "size", 0) > 0)
                    	{
	            			val = mbundle.getInt(Integer.toString(x), 0);
	            			Log.d(TAG, "id:" + x + " is valid, val=" + val);
	            			
	            			// A failed write for one id is swallowed, and the loop goes on to the
	            			// next id.
	            			doSetParam(x, val);
                    	}
            		}
            		catch (Exception e)
            		{
            			
            		}
            	}
            	
            	// Sleeps 500 ms on the main thread before reading back. getAllParam then stores
            	// the values the engine actually holds and rewrites the config file from them.
            	try{ Thread.sleep(500);} catch(InterruptedException e) { e.printStackTrace(); }
            	
            	getAllParam();
            }
            else if (mIntent.getAction().equals(DISABLEALL_INTENT))
            {
                Log.d(TAG, "DISABLEALL_INTENT");
                
                try
                {
                	// After the engine change, getAllParam writes the new symbology flags into
                	// preferences and the config file.
                	bcr.disableAllCodeTypes();
                }
                catch(Exception e)
                {
                    Log.d(TAG, "bcr excp:" + e);
                    return;
                }
                
                getAllParam();
            }
            else if (mIntent.getAction().equals(ENABLEALL_INTENT))
            {
                Log.d(TAG, "ENABLEALL_INTENT");
                
                try
                {
                    bcr.enableAllCodeTypes();
                    
                    // Parameters 680 and 681 are set to 0 right after enabling all code types,
                    // before the values are read back.
                    doSetParam(680,0);
                    doSetParam(681,0);
                }
                catch(Exception e)
                {
                    Log.d(TAG, "bcr excp:" + e);
                    return;
                }
                
                getAllParam();
            }
            else if (mIntent.getAction().equals(SDL_REQUEST_PREVIEW_IMAGE))
            {
            	// Forces the preview path, so doSnap starts the view finder if setIdle allowed it.
            	// A later SDL_CAPTURE_IMAGE takes the picture.
            	Log.d(TAG, "SDL_REQUEST_PREVIEW_IMAGE");
            	snapPreview=true;
            	doSnap();
            }
            else if (mIntent.getAction().equals(SDL_CAPTURE_IMAGE))
            {
            	Log.d(TAG, "SDL_CAPTURE_IMAGE");
            	doSnap1();
            }
            else if (mIntent.getAction().equals(SDL_STOP_PREVIEW))
            {
            	// Takes a picture, then stops the preview and clears state with setIdle.
            	// snapPreview goes back to false, so the next doSnap takes a direct snapshot.
            	Log.d(TAG, "SDL_STOP_PREVIEW");
            	snapPreview=false;
            	try
            	{
            		bcr.takePicture(app);
            		bcr.stopPreview();
                    
                }
                catch (Exception e)
                {
                    Log.d(TAG, "bcr excp:" + e);
                    return;
                }
            	setIdle();
            }
            else if (mIntent.getAction().equals(CAMERA_STATUS))
            {
            	// A missing "enable" extra reads as false and blocks doDecode until a later intent
            	// enables scanning.
            	AllowScan = mIntent.getBooleanExtra("enable", false);
		        Log.d(TAG, "CAMERA_STATUS:" + AllowScan);
            }
            else if (mIntent.getAction().equals(CLOSE_SERVICE))
            {
                // Stops the service only when the "close" extra is true. The system then calls
                // onDestroy, which releases the engine.
                Log.d(TAG, "CLOSE_SERVICE");
                
                Bundle mbundle = mIntent.getExtras();
                
                if(mbundle.getBoolean("close", false))
                {
                	Log.d(TAG, "close = true");
                	SDLservice.this.stopSelf();
                }
                
            }
            else if (mIntent.getAction().equals(INIT_INTENT))
            {
                // Sets AllowScan in memory, defaulting to true, and persists the same flag as
                // "externalinit".
                Log.d(TAG, "INIT_INTENT");
                
                Bundle bundle = mIntent.getExtras();
                AllowScan = bundle.getBoolean("enable", true);
                
                if(settings==null)
            	{
            		settings = SDLservice.this.getSharedPreferences("drametix.scanservice", MODE_MULTI_PROCESS);
            	}
                
                if(editor==null)
            	{
            		editor=settings.edit();
            	}

            	editor.putBoolean("externalinit",AllowScan);
            	editor.commit();
            }
            else if (mIntent.getAction().equals(Intent.ACTION_SCREEN_ON))
            {
            	Log.d(TAG, "ACTION_SCREEN_ON");
            }
            else if (mIntent.getAction().equals(Intent.ACTION_SCREEN_OFF))
            {
            	// Stops scanning, then tears down with a direct onDestroy call. The receivers are
            	// gone and the engine is released until a new start command arrives.
            	Log.d(TAG, "ACTION_SCREEN_OFF");
            	
            	state = STATE_IDLE;

                if(!isHandsFree() && !isAutoAim())
                {
                	bcr.stopDecode();
                	bcr.stopPreview();
                }
                
                NoLight();
                SDLservice.this.onDestroy();
            }
            else if (mIntent.getAction().equals(Intent.ACTION_USER_FOREGROUND)) {
                // Marks a user switch so that onDestroy, called right after, starts the service
                // again.
                Log.d(TAG, "Intent.ACTION_USER_FOREGROUND");

                onuseswitch = true;
                SDLservice.this.onDestroy();

            }
        }
    };

	
	/**
	 * Posted on each left-key or function-button release. With the stored "keepscan" of 0, it
	 * stops the engine at once. Otherwise a background thread keeps scanning for keepscan seconds
	 * and then stops. Hands-free and auto-aim sessions are never stopped here, only marked idle.
	 */
	private Runnable scanOffRunnable = new Runnable() {

        @Override
        public void run()
        {
        	if(settings==null)
        	{
        		settings = SDLservice.this.getSharedPreferences("drametix.scanservice", MODE_MULTI_PROCESS);
        	}
        	
        	// Read on each run, so a new keepscan value applies from the next release.
        	final int keepscan = settings.getInt("keepscan", 0);
        	
        	if(keepscan == 0)
        	{
        		state = STATE_IDLE;
        		
	            if(!isHandsFree() && !isAutoAim())
	            {
	            	try
	            	{
	            		bcr.stopDecode();
	                	bcr.stopPreview();
	            	}
	                catch (Exception e)
			        {
			            Log.d(TAG,"bcr excp:" + e);
			        }
	            	
	            }
        	}
        	else
        	{
        		// keep scanning for "keepscan" seconds after release
        		new Thread() {
                    @Override
                    public void run()
                    {
	            		// Counts whole seconds in the shared nReScanCount. Example: keepscan 3
	            		// stops the engine about 3 seconds after release. A later release that
	            		// resets the counter lets a running thread wait longer.
	            		while(nReScanCount < keepscan)
                        {
	            			Log.d(TAG,"nReScanCount:" + nReScanCount);
	            			nReScanCount++;
	            			
	            			try{ Thread.sleep(1000);} catch(InterruptedException e) { e.printStackTrace(); }
                        }
	            		
	            		Log.d(TAG,"nReScanCount:" + nReScanCount + ", keepscan:" + keepscan);
	            		
	            		nReScanCount = 0;
	            		
	            		// This thread writes state and calls the engine off the main thread, in
	            		// parallel with receiver handling.
	            		state = STATE_IDLE;
	            		
	    	            if(!isHandsFree() && !isAutoAim())
	    	            {
	    	            	try
	    	            	{
	    	            		bcr.stopDecode();
	    	                	bcr.stopPreview();
	    	            	}
	    	                catch (Exception e)
	    			        {
	    			            Log.d(TAG,"bcr excp:" + e);
	    			            return;
	    			        }
	    	            }
	    	            
	    	            // Removes any scanOffRunnable still waiting on the handler, so a release
	    	            // queued during the wait does not stop the engine again.
	    	            if (scanOffHandler != null)
	                    {
	                        scanOffHandler.removeCallbacks(scanOffRunnable);
	                    }
                    }
                }.start();
        	}
            
        }

    };
    
    @Override
    public void onError(int error, BarCodeReader bcreader) {
    }
    
    /**
     * Called before most engine access. It announces SDL_IN_USE within the process, stops
     * SerialPortService, and persists enginetype 3, the value onCreate requires. It deletes the
     * 1.txt marker and creates 3.txt containing "3" if it is missing.
     */
    private void setEngineType(){
    	
        LocalBroadcastManager.getInstance(SDLservice.this).sendBroadcast(new Intent().setAction(SDL_IN_USE));
        
        stopService(new Intent(SDLservice.this, SerialPortService.class));
    	
    	if(settings==null)
    	{
    		settings = this.getSharedPreferences("drametix.scanservice", MODE_MULTI_PROCESS);
    	}
    	
    	if(editor==null)
    	{
    		editor=settings.edit();
    	}

    	editor.putInt("enginetype",3);
    	editor.commit();
    	
    	File type1 = new File("/sdcard/Android/Drametix/", "1.txt");
    	File type3 = new File("/sdcard/Android/Drametix/", "3.txt");
    	
    	try
    	{
        	// A failed delete is ignored, and 3.txt is still created below.
        	if(type1.exists())
        	{
        		type1.delete();
        	}
    	}
    	catch (Exception e)
        {
    	}

    	if (!type3 .exists()) 
    	{
    		try (OutputStream os = new FileOutputStream(type3)) {
    			os.write("3".getBytes());
    		} catch (FileNotFoundException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * Sets one engine parameter from big-endian byte arrays and appends it to the config file, so
     * the value also applies after a restart. Nothing happens unless both lengths are positive.
     */
    private final BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver()
    {
    	@Override
        public void onReceive(Context context, Intent mIntent)
        {
    		if(mIntent.getAction().equals(SERIAL_WRITE))
    		{
    		   	Log.d(TAG, "SERIAL_WRITE");
    		   	
    		   	Bundle mbundle = mIntent.getExtras();
    		   	
    		   	int num = 0;
    		   	int val = 0;
    		   	int idlength;
    		   	int valuelength;
    		   	byte[] id;
    		   	byte[] value;
    		   	
    		   	idlength= mbundle.getInt("serialwriteidlength", 0);
    		   	valuelength= mbundle.getInt("serialwritevaluelength", 0);
    		   	
    		   	id = mbundle.getByteArray("serialwriteid");
    		   	value = mbundle.getByteArray("serialwritevalue");
    		   	
    		   	// The bytes are read unsigned and shifted in high byte first. Example: id {0x00,
    		   	// 0x8A} gives 138, since 0x8A masks to 138 rather than -118, and value {0x07}
    		   	// gives 7, so doSetParam(138, 7) selects hands-free. More than four bytes shift
    		   	// the high bytes out of the int.
    		   	if(idlength > 0)
    		   	{
    		   		Log.d(TAG, "idlength:" + idlength);
    		   		
    		   		// big-endian parameter id
    		   		for (int x=0;x<idlength;x++)
    		   		{
    		   			num <<= 8;
    		   			num += id[x] & 0xFF;
    		   			Log.d(TAG, "id[" + x + "]:" + id[x]);
    		   		}
    		   		
    		   		Log.d(TAG, "id:" + num);
    		   		
    		   		if(valuelength > 0)
        		   	{
    		   			Log.d(TAG, "valuelength:" + valuelength);
    		   			
    		   			for (int x=0;x<valuelength;x++)
        		   		{
        		   			val <<= 8;
        		   			val += value[x] & 0xFF;
        		   			Log.d(TAG, "value[" + x + "]:" + value[x]);
        		   		}
        		   			
        		   		Log.d(TAG, "val:" + val);
        		   			
    		   			// The parameter is written before the file is touched, so a file error
    		   			// does not undo the engine change.
    		   			doSetParam(num, val);
    		   		
    		   			String workdirectory = "/sdcard/Android/Drametix/";
		    						
		    			File folder = new File(workdirectory);
		    			folder.mkdirs();
    		   			
    		   			File file = new File(workdirectory, "USISETTING.CFG");
    		           	
    		   			Log.d(TAG, "append to settings file");
    		   			
    		   			// Opened in append mode, so earlier lines stay. Because
    		   			// load_settings_from_file lets the last line for an id win, the new value
    		   			// replaces any older entry on the next start.
    		   			try (FileOutputStream os = new FileOutputStream(file, true);
    	                     BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os)))
                        {
                            bw.write(Integer.toString(num) + "," + Integer.toString(val));
                            bw.newLine();
                        }
                        catch (FileNotFoundException e)
                        {
                        	e.printStackTrace();
                        }
                        catch (IOException e)
                        {
                        	e.printStackTrace();
                        }
        		   	}
    		   	}
    		}
    	}
    };
    
}
