package com.drametix.scanservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import java.util.List;

public class MainActivity extends Activity {

    public final static String buildDate = "20161108";
    public static final String AUTOSCAN_INTENT = "com.drametix.scanservice.autoscan";
    public static final String AUTOSCAN_LED = "com.drametix.scanservice.autoscan_led";
    private static final String TAG = "MainActivity";

    public static final String NFC_ORDER_INTENT = "drametix.scanservice.nfcorder";
    public static final String NFC_IGNORERATE_INTENT = "drametix.scanservice.nfcignorerate";
    public static final String NFC_AS_DEC_INTENT = "drametix.scanservice.nfcasdec";
    public static final String NFCENABLE_INTENT = "drametix.scanservice.nfcenable";

    public static final String AIENABLE_INTENT = "drametix.scanservice.aienable";
    public static final String APPLYGSTOALL_INTENT = "drametix.scanservice.applygstoall";
    public static final String APPLYAITOALL_INTENT = "drametix.scanservice.applyaitoall";

    public static final String HIBC_LIC_ENABLE_INTENT = "drametix.scanservice.hibclicenable";
    public static final String HIBC_LIC_HEADER_INTENT = "drametix.scanservice.hibclicheader";

    public static final String SDL_STOP_PREVIEW = "com.drametix.scanservice.sdl_stop_preview";
    public static final String SDL_CAPTURE_IMAGE = "com.drametix.scanservice.sdl_capture_image";

    public static final String SDL_TEST =  "com.drametix.scanservice.sdl_test";
    public static final String SCAN_INTENT = "com.drametix.scanservice.scan";
    public static final String SERVICE_STATE = "com.drametix.scanservice.state";
    public static final String RECEIVE_COMPLETE = "com.drametix.scanservice.receive_complete";
    public static final String RECEIVE_DATA = "com.drametix.scanservice.data";
    public static final String PARAM_INTENT = "com.drametix.scanservice.command";
    public static final String UPDATE_UI  = "com.drametix.scanservice.update";
    public static final String OPTION_INTENT = "com.drametix.scanservice.adapter";
    public static final String SERIAL_WRITE = "com.drametix.scanservice.serial_write";
    public static final String ACK_INTENT = "com.drametix.scanservice.ack";
    public static final String IMAGE_READY = "com.drametix.scanservice.image_ready";
    public static final String SET_ICON = "com.drametix.scanservice.seticon";
    public static final String CLEAR_ICON = "com.drametix.scanservice.clearicon";
    public static final String PROGRESS_DIALOG_INTENT = "com.drametix.scanservice.progress_dialog_intent";
    public static final String UPDATERESPONSE_INTENT = "com.drametix.scanservice.updateresponse";
    public static final String UPDATENOW_INTENT = "com.drametix.scanservice.updatenow";
    public static final String REFRESH_GUI = "com.drametix.scanservice.refresh_gui";
    public static final String SDL_READ_ALL =  "com.drametix.scanservice.sdl_read_all";
    public static final String SDL_WRITE_ALL =  "com.drametix.scanservice.sdl_write_all";
    public static final String SDL_SEND_PREVIEW_IMAGE = "com.drametix.scanservice.sdl_send_preview_image";
    public static final String SDL_REQUEST_PREVIEW_IMAGE = "com.drametix.scanservice.sdl_request_preview_image";
    public static final String SDL_IN_USE = "com.drametix.scanservice.sdl_in_use";
    public static final String ONSCREENBUTTON = "drametix.scanservice.onscreenbutton";
    public static final String SOFTWARE_SCANKEY = "drametix.scanservice.software_scankey";
    public static final String SCAN2KEY_OUTPUTMETHOD = "drametix.scanservice.scan2key_outputmethod";
    public static final String SCAN2KEY_SETTING = "drametix.scanservice.scan2key_setting";

    public static final String SOUND_INTENT ="drametix.scanservice.sound";
    public static final String VIBRATION_INTENT ="drametix.scanservice.vibration";
    public static final String HIBC_LIC_GS_INTENT ="drametix.scanservice.hibclicgs";
    public static final String HIBC_LIC_RS_INTENT ="drametix.scanservice.hibclicrs";
    public static final String HIBC_LIC_EOT_INTENT ="drametix.scanservice.hibcliceot";
    public static final String SHAKESCAN_INTENT ="drametix.scanservice.shakescan";

    public static final String TERMINATOR_INTENT = "drametix.scanservice.terminator";
    public static final String PREAMBLE_INTENT = "drametix.scanservice.preamble";
    public static final String POSTAMBLE_INTENT = "drametix.scanservice.postamble";
    public static final String DISABLEALL_INTENT = "drametix.scanservice.disable_all";
    public static final String ENABLEALL_INTENT = "drametix.scanservice.enable_all";
    public static final String ENCODING_INTENT = "drametix.scanservice.encoding";

    public static final String INIT_GUI = "com.drametix.scanservice.initgui";

    public static final String INIT_INTENT = "drametix.scanservice.init";
    public static final String INIT_SERVICE = "com.drametix.scanservice.initservice";
    public static final String CLOSE_SERVICE = "drametix.scanservice.close";
    public static final String LOAD_DEFAULT_SETTING = "drametix.scanservice.load_default_setting";

    public static final String BACKGROUND_SERVICE_CHECK = "drametix.scanservice.background_service_check";
    public static final String EXPAND_INTENT = "com.drametix.scanservice.expand";

    public static boolean active = false;
    final Context context = this;

    private TextView t1, t2, t3;
    private boolean newActivity = true;
    private boolean broadcastRegister = false;
    //////////////////////////////////////////////////
    public static final String SDL_SEND_LAST_IMAGE = "com.drametix.scanservice.sdl_send_last_image";
    private ImageView cursor;
    private int offset = 0;
    private int currIndex = 0;
    private ViewPager mPager;
    private ExpandableListView ExpandList;
    private boolean[] Expanded;
    private List<View> listViews;
    private MyPagerAdapter mAdapter = null;
    private int bmpW;
    //////////////////////////////////////////////////

    private Button mServiceExit;
    private Button mServiceOff;
    private Button mServiceOn;
    private boolean spActivityFlag;

    private byte [][] param = new byte[256][256];

    private int cmdRetry = 0;
    private int cmdType = 0;

    boolean bInitial = true;
    Handler scanHandler = new Handler();

    Handler pollingHandler = new Handler();

    private boolean auto = false;
    private boolean autoTemp = false;
    private int auto_interval = 1;
    private boolean autoPause = true;
    private boolean gotParam=false;

    byte[] fileBytes;
    byte[] mBuffer;
    int x;
    int size;
    int currentPos=0;
    int recordLength=0;

    private boolean Scan2Key = false;
    private int OutputMethod = 0 ;
    private boolean Vibration = false;
    private boolean Sound = true;
    private boolean ShakeMode =false;
    private boolean NFCOrder =false;
    private boolean NFCEnable =true;
    private boolean NFCAsDec =true;
    private boolean AIEnable =true;
    private boolean ApplyAIToAll =false;
    private boolean ApplyGSToAll =false;
    private boolean HIBC_LIC_Enable =true;
    private boolean HIBC_LIC_Header =false;

    private boolean ServiceInitReady=false;
    private boolean startScanService=true;
    private boolean Settings_UPCA=true;
    private boolean Settings_UPCE=true;
    private boolean Settings_UPCE1=true;
    private boolean Settings_Code128=true;
    private boolean Settings_Code39=true;
    private int TriggerMode=0;
    private int Encoding=0;
    private boolean bCloseService=false;
    private boolean bBtnEnable = true;
    private int ScannerType = 0;

    ProgressDialog myDialog;
    int init = 0;
    boolean setUpdateMode = false;

    boolean writeFlag = false;

    AlertDialog levelDialog;
    AlertDialog levelDialog2;

    private Handler handler = new Handler();
    private Intent sendIntent;
    byte [] mWriteBuffer = new byte[4096];
    int nWriteCounter = 0 ;
    private Runnable writeCmd = new Runnable() {
        public void run() {
            Log.d(TAG, "writeCmd run()|writeFlag="+writeFlag+"|nWriteCounter="+nWriteCounter);
        }
    };

    private Object mUpdateObject = new Object();

    private Object mAckObject = new Object();

    private boolean updateResponse = false;
    private boolean ack = false;

    StringBuilder SSI_currentSetting = new StringBuilder();

    final boolean bSettings = false;
    Runnable InitialFormat = new Runnable()
    {
        @Override
        public void run()
        {
            String model = getDeviceName();
            Log.d(TAG, "getDeviceName():"+model);
            bInitial = true;
            init = 0;

            Log.d(TAG, "check auto update");
            boolean result = settings.getBoolean("autocheckupdate", false);

            if (result) {
                long millis = System.currentTimeMillis();
                long lastcheck = settings.getLong("lastcheck", 0);

                Log.d(TAG, "time:" + millis + ";lastcheck:" + lastcheck);

                // Check for updates at most once a day
                if ((millis - lastcheck) > 86400000L)
                {
                    if(settings == null)
                        settings = getSharedPreferences("drametix.scanservice", 4);
                    if(editor == null)
                        editor = settings.edit();
                    editor.putLong("lastcheck", millis);
                    editor.commit();

                    DownloadTask downloadTask = new DownloadTask(context, 0);
                    downloadTask.execute();
                }
            }
        }
    };

    private static SharedPreferences.Editor editor = null;
    private static SharedPreferences settings = null;

    final CharSequence[] enable_disable = {"Disable","Enable"};
    final CharSequence[] on_off = {"ON","OFF"};
    final CharSequence[] booklandisbnformatSelection = {"Bookland ISBN-10", "Bookland ISBN-13"};


    final CharSequence[][] charSeqAll = {
            {"",""},
            {"ON","OFF"},
            {"",""},
            {"",""},
            {"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},
            {"Bookland ISBN-10","Bookland ISBN-13"},
            {"Ignore Supplementals","Decode UPC/EAN/JAN Only With Supplementals","Autodiscriminate UPC/EAN/JAN Supplementals",
                    "Enable Smart Supplemental Mode","Enable 378/379 Supplemental Mode",
                    "Enable 978/979 Supplemental Mode","Enable 414/419/434/439 Supplemental Mode",
                    "Enable 977 Supplemental Mode","Enable 491 Supplemental Mode",
                    "Supplemental User-Programmable Type 1","Supplemental User-Programmable Type 1 and 2",
                    "Smart Supplemental Plus User-Programmable 1","Smart Supplemental Plus User-Programmable 1 and 2"},
            {"One","Two"},
            {"MOD 10/MOD 11","MOD 10/MOD 10"},
            {"Regular","Inverse Only","Inverse Autodetect"},
            {"None","AIM Code ID Character","Symbol Code ID Character"},
            {"Level","Continuous","Shake"},
            {"Level","Presentation Mode","Auto Aim"},
            {"Disable Always","Enabled Always"},
            {"No Preamble","System Character","System Character & Country Code"},
            {"Disable Low Light Motion Detection Assist","Enable Aiming Dot for Low Light Motion Detection Assist","Enable Dim Illumination for Low Light Motion Detection Assist"},
            {"Level 1","Level 2","Level 3","Level 4"},
            {"",""},
    };

    private PopupWindow pwindo = null;
    View layout;
    ImageView capture_img;
    Button btnClosePopup;
    Button btnCreatePopup;
    Button btnAgainPopup;
    private View.OnClickListener cancel_button_click_listener = new View.OnClickListener() {
        public void onClick(View v) {
            Log.d(TAG, "cancel_button_click_listener");
            Intent sendIntent = new Intent(SDL_STOP_PREVIEW);
            getApplicationContext().sendBroadcast(sendIntent);
            pwindo.dismiss();
            pwindo = null;
        }
    };
    private View.OnClickListener again_button_click_listener = new View.OnClickListener() {
        public void onClick(View v) {
            Log.d(TAG, "again_button_click_listener");
            Intent sendIntent = new Intent(SDL_CAPTURE_IMAGE);
            getApplicationContext().sendBroadcast(sendIntent);
            pwindo.dismiss();
            pwindo = null;
        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "mReceiver intent=" + intent.getAction());

            if(intent.getAction().equals(SCAN2KEY_SETTING))
            {
                boolean e = intent.getBooleanExtra("scan2key",false);
                if(e != Scan2Key) {
                    Scan2Key = e;
                    editor.putBoolean("scan2key", Scan2Key);
                    editor.commit();
                }
            }
            else if(intent.getAction().equals( SDL_SEND_PREVIEW_IMAGE))
            {
                Log.d(TAG, "SDL_SEND_PREVIEW_IMAGE" );
                Bundle mbundle;
                mbundle = intent.getExtras();
                byte[] data = mbundle.getByteArray("data");
                displayPopupWindow(data);
            }
        }
    };

    private BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "mLocalReceiver:"+intent.getAction());

            if(intent.getAction().equals(REFRESH_GUI))
            {
                Log.d(TAG, "REFRESH_GUI");
                refreshTextView();
            }
            else if(intent.getAction().equals(IMAGE_READY))
            {
                Log.d(TAG, "image ready");}
            else if(intent.getAction().equals(UPDATERESPONSE_INTENT))
            {
                Bundle mbundle;
                int y = 0;
                mbundle = intent.getExtras();
                updateResponse = mbundle.getBoolean("updateresponse", false);
                Log.d(TAG, "UPDATERESPONSE_INTENT "+updateResponse);
                if(updateResponse && (fileBytes == null || currentPos < 0 || currentPos >= fileBytes.length
                        || (fileBytes[currentPos] != 0x00
                            && currentPos + 4 + (fileBytes[currentPos] & 0xFF) > fileBytes.length)))
                {
                    // The next record does not fit inside the update file
                    updateResponse = false;
                }
                if(updateResponse)
                {
                    // Send the next command
                    if (fileBytes[currentPos] != 0x00)
                    {
                        recordLength = (fileBytes[currentPos] < 0 ? fileBytes[currentPos] + 256 : fileBytes[currentPos]);
                        currentPos = currentPos + 4;
                        mBuffer = new byte[(int)recordLength + 3];
                        x=0;
                        mBuffer[x++] = (byte)(recordLength + 1);

                        for(y=0;y<(int)recordLength;y++)
                        {
                            mBuffer[x++] = (byte)((fileBytes[currentPos] < 0 ? fileBytes[currentPos] + 256 : fileBytes[currentPos]));
                            currentPos = currentPos + 1;
                        }
                        long checksum = getCheckSum(mBuffer, x);

                        mBuffer[x++] = (byte)(checksum >> 8);
                        mBuffer[x++] = (byte)(0xFF & checksum);
                        sendIntent = new Intent(SERIAL_WRITE);
                        updateResponse = false;
                        sendIntent.putExtra("serialwrite",2);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(sendIntent);

                        sendIntent = new Intent(SERIAL_WRITE);
                        sendIntent.putExtra("serialwrite",mBuffer);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(sendIntent);
                    }
                    else
                    {
                        //Complete the update
                        Log.d(TAG, "updateResponse == complete");
                        Toast.makeText(MainActivity.this, "Update completed.",Toast.LENGTH_SHORT).show();
                        currentPos = size+1;
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("updatenow", false);
                        Intent mIntent = new Intent().setAction("com.drametix.scanservice.updatenow").putExtras(bundle);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
                    }
                }
                else
                {
                    //Abort the update
                    Log.d(TAG, "updateResponse == false");
                    Toast.makeText(MainActivity.this, "Update failed.  Data transfer failed!",Toast.LENGTH_SHORT).show();
                    currentPos = size+1;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("updatenow", false);
                    Intent mIntent = new Intent().setAction("com.drametix.scanservice.updatenow").putExtras(bundle);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
                }
            }
            else if(intent.getAction().equals(UPDATE_UI))
            {
                Log.d(TAG, "UPDATE_UI++");
                Bundle mbundle;
                mbundle = intent.getExtras();
                final String strData = mbundle.getString("show");

                if (strData != null ) {

                    Log.d(TAG, "UPDATE_UI:" + strData);

                    final Runnable r = new Runnable() {
                        public void run() {
                            TextView tv = ((TextView) findViewById(R.id.textView4));
                            if (tv.getText().toString().length() > 10000) {
                                tv.setText(strData + tv.getText().toString().substring(0, 10000));
                            }
                            else
                                tv.setText(strData + tv.getText().toString());
                        }
                    };

                    runOnUiThread(r);
                }
            }
            else if(intent.getAction().equals(PROGRESS_DIALOG_INTENT))
            {
                Log.d(TAG, "PROGRESS_DIALOG_INTENT++");
                Bundle mbundle;
                mbundle = intent.getExtras();
                String strData = mbundle.getString("text");
                boolean showDialog = mbundle.getBoolean("showdialog");

                if (showDialog && myDialog != null)  {
                    myDialog = ProgressDialog.show(MainActivity.this, "", strData, true);
                    myDialog.show();
                    bBtnEnable = false;

                    timerDelayRemoveDialog(3000,myDialog);
                }
                else
                if (!showDialog && myDialog != null) {
                    myDialog.dismiss();
                    bBtnEnable = true;
                }

            }
            else if(intent.getAction().equals( SDL_IN_USE))
            {
                Log.d(TAG, "SDL_IN_USE++" );
            }

        }
    };

    private Runnable pollingRunnable = new Runnable() {
        public void run() {
            Log.d(TAG, "polling Runnable");
            if (auto) {
                Log.d(TAG, "Auto = true");
                // Release the software scan key, then press it again
                Bundle bundle = new Bundle();
                bundle.putBoolean("scan", false);
                Intent mPollingIntent = new Intent().setAction(SOFTWARE_SCANKEY).putExtras(bundle);
                context.sendBroadcast(mPollingIntent);
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("scan", true);
                mPollingIntent = new Intent().setAction(SOFTWARE_SCANKEY).putExtras(bundle1);
                context.sendBroadcast(mPollingIntent);
                if (auto_interval * 1000 < 500)
                    auto_interval = 1;
                pollingHandler.postAtTime(pollingRunnable, SystemClock.uptimeMillis() + auto_interval * 1000);
            }
        }
    };

}
