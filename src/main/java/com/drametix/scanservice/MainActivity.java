/*
 * Runs the settings and test screen of a barcode scan service. It starts the background services,
 * then shows a three-page pager: symbology settings, a scan test log and an about page. It also
 * lets the options menu change service options. Each setting is kept in one shared preferences
 * file opened in multi-process mode, and most changes are also broadcast so the services can apply
 * them at once. Symbology rows are bound when their group header is tapped, and each change goes
 * to the scanner as an id and value pair in a local SERIAL_WRITE broadcast. Update records from
 * fileBytes are framed and sent one per positive UPDATERESPONSE broadcast, while an auto test loop
 * on pollingHandler presses the software scan key until stopped.
 */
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
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import java.io.File;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.EditText;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import java.util.ArrayList;
import android.graphics.Color;
import android.view.MotionEvent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MainActivity extends Activity {

    public final static String buildDate = "20161108";
    /**
     * Action names for the broadcasts exchanged with the services. Receivers match them exactly,
     * and two prefixes are in use, one with com. and one without. Several actions are also written
     * out as literal strings further down, so renaming a constant here does not change those call
     * sites.
     */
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

    /**
     * Static flag that other classes can read. This class only ever sets it, to true, in onCreate.
     */
    public static boolean active = false;
    /**
     * The activity itself, kept in a field so the anonymous listeners and runnables below can
     * build dialogs and send broadcasts without writing MainActivity.this.
     */
    final Context context = this;

    /**
     * The three tab header labels. InitTextView gives each a MyOnClickListener whose index selects
     * the pager page of the same position.
     */
    private TextView t1, t2, t3;
    private boolean newActivity = true;
    private boolean broadcastRegister = false;
    //////////////////////////////////////////////////
    public static final String SDL_SEND_LAST_IMAGE = "com.drametix.scanservice.sdl_send_last_image";
    /**
     * Underline image under the tab headers. InitImageView sets its starting offset, and
     * MyOnPageChangeListener slides it between the three tab positions.
     */
    private ImageView cursor;
    /**
     * Left margin of the cursor inside one tab, computed in InitImageView. It must be set before
     * MyOnPageChangeListener is constructed, because that class derives its tab positions from it
     * in field initializers.
     */
    private int offset = 0;
    /**
     * Index of the page the cursor currently marks. onPageSelected uses it to pick the start point
     * of the slide and then overwrites it with the new position.
     */
    private int currIndex = 0;
    private ViewPager mPager;
    private ExpandableListView ExpandList;
    private boolean[] Expanded;
    private List<View> listViews;
    private MyPagerAdapter mAdapter = null;
    /**
     * Width in pixels of the cursor bitmap, read in InitImageView and used both for offset and for
     * the tab stride in MyOnPageChangeListener.
     */
    private int bmpW;
    //////////////////////////////////////////////////

    private Button mServiceExit;
    /**
     * Service on, off and exit buttons on the first page. They are looked up and wired in
     * instantiateItem only when page 0 is created.
     */
    private Button mServiceOff;
    private Button mServiceOn;
    /**
     * True only while the test page, index 1, is selected. It is broadcast as spActivity on the
     * state action and stored in the preferences. onPause saves it as spActivityLast and onResume
     * restores it from there.
     */
    private boolean spActivityFlag;

    private byte [][] param = new byte[256][256];

    private int cmdRetry = 0;
    private int cmdType = 0;

    boolean bInitial = true;
    /**
     * Both handlers are created during construction on the main thread, so anything posted to them
     * runs on the UI looper.
     */
    Handler scanHandler = new Handler();

    /**
     * Drives the auto test. Start_Auto_Test posts the first run of pollingRunnable, and each run
     * reposts itself while auto stays true.
     */
    Handler pollingHandler = new Handler();

    /**
     * True while the auto scan test is running. pollingRunnable reads it before every key press
     * and stops rescheduling once it turns false. The stop menu item, the exit button and onStop
     * all clear it.
     */
    private boolean auto = false;
    private boolean autoTemp = false;
    /**
     * Auto test interval in seconds. It is loaded from autoInterval when the interval dialog
     * opens, and the dialog never stores a value below 1.
     */
    private int auto_interval = 1;
    private boolean autoPause = true;
    private boolean gotParam=false;

    /**
     * Update image being sent. At currentPos each record starts with a length byte, followed by
     * three further header bytes that are skipped and then that many payload bytes. A zero length
     * byte ends the data.
     */
    byte[] fileBytes;
    /**
     * Framed record for one SERIAL_WRITE. It holds a count byte equal to the payload length plus
     * one, then the payload, then a two-byte checksum with the high byte first.
     */
    byte[] mBuffer;
    int bufferPos;
    /**
     * End marker for the transfer. Both the complete path and the abort path move currentPos to
     * size+1.
     */
    int size;
    int currentPos=0;
    int recordLength=0;

    /**
     * Local copies of options that live in the preferences file. onCreate loads most of them, and
     * most menu dialogs reread their key before showing. A choice is written to both the field and
     * the file.
     */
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
    /**
     * Index into the five names of the Encoding menu dialog, stored as the int under encoding.
     */
    private int Encoding=0;
    /**
     * Set by the service on and off buttons on page 0 and read by the exit button. True makes exit
     * delete the settings file, broadcast close and finish. False sends the user to the home
     * screen and leaves the service running. onResume resets it to false.
     */
    private boolean bCloseService=false;
    /**
     * Cleared while the progress dialog is showing. It is set again when that dialog is dismissed,
     * either by its 3000 ms timer or by a hide request.
     */
    private boolean bBtnEnable = true;
    /**
     * Chosen in onCreate from marker files or the stored scannertype. It decides which of
     * SDLservice and SerialPortService get started, and whether the trigger mode row uses list 17
     * or 18.
     */
    private int ScannerType = 0;

    /**
     * Progress dialog driven by PROGRESS_DIALOG_INTENT. It is kept so a later hide request can
     * dismiss the same instance.
     */
    ProgressDialog myDialog;
    int init = 0;
    boolean setUpdateMode = false;

    boolean writeFlag = false;

    /**
     * Dialog most recently shown from the menu or a settings row. The single choice listeners call
     * levelDialog.dismiss(); this reaches the right dialog because the field is assigned right
     * after create(), before any tap can arrive.
     */
    AlertDialog levelDialog;
    AlertDialog levelDialog2;

    private Handler handler = new Handler();
    /**
     * Shared by sendCMD and the update sender. Each use replaces it with a fresh Intent before
     * sending, so it holds no state between sends.
     */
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

    /**
     * Latest flag from an updateresponse broadcast. After a record is sent it is set back to
     * false, so the next record goes out only when a new positive response arrives.
     */
    private boolean updateResponse = false;
    private boolean ack = false;

    StringBuilder SSI_currentSetting = new StringBuilder();

    final boolean bSettings = false;
    /**
     * Started on its own thread from onCreate, so the preference reads and the update check stay
     * off the UI thread. It relies on settings having been opened before the thread starts, which
     * onCreate does first.
     */
    Runnable InitialFormat = new Runnable()
    {
        @Override
        public void run()
        {
            String model = getDeviceName();
            Log.d(TAG, "getDeviceName():"+model);
            // Resets the initial flag and counter each time the screen is created, before the
            // update check.
            bInitial = true;
            init = 0;

            Log.d(TAG, "check auto update");
            // The daily check stays off unless autocheckupdate has been turned on in the AutoCheck
            // menu.
            boolean result = settings.getBoolean("autocheckupdate", false);

            if (result) {
                long millis = System.currentTimeMillis();
                // A stored lastcheck of 0 makes the next run check at once. CheckUpdate and
                // turning AutoCheck on both write 0, and millis minus 0 is always far above
                // 86400000.
                long lastcheck = settings.getLong("lastcheck", 0);

                Log.d(TAG, "time:" + millis + ";lastcheck:" + lastcheck);

                // Check for updates at most once a day
                if ((millis - lastcheck) > 86400000L)
                {
                    // Repeats the setup from onCreate, so the write below still has a file and an
                    // editor if the static fields are null when this runs.
                    if(settings == null)
                        settings = getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
                    if(editor == null)
                        editor = settings.edit();
                    // The time is stamped before the download starts. Even a download that fails
                    // therefore waits another full day before the next automatic try.
                    editor.putLong("lastcheck", millis);
                    editor.commit();

                    // Same DownloadTask call, with mode 0, that the CheckUpdate menu item makes.
                    DownloadTask downloadTask = new DownloadTask(context, 0);
                    downloadTask.execute();
                }
            }
        }
    };

	
    /**
     * Static, so every instance of this activity and all its anonymous listeners share one file
     * handle and one editor. Each one is opened lazily where first needed, always with
     * MODE_MULTI_PROCESS, so writes from other processes are seen when the file is fetched again.
     */
    private static SharedPreferences.Editor editor = null;
    private static SharedPreferences settings = null;

    /**
     * Index 0 is Disable and 1 is Enable, so a stored symbology value of 1 means enabled. The
     * options menu dialogs use the opposite order, with ON at index 0.
     */
    final CharSequence[] enable_disable = {"Disable","Enable"};
    final CharSequence[] on_off = {"ON","OFF"};
    final CharSequence[] booklandisbnformatSelection = {"Bookland ISBN-10", "Bookland ISBN-13"};


    /**
     * Indexed by the row type code given to setupTextView. A type 11 row shows the two ISBN
     * choices at index 11, type 17 the three trigger choices, and so on up to type 22. The blank
     * pairs at the low indexes only keep that numbering aligned.
     */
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

    /**
     * Image preview popup. Null means none is showing, so displayPopupWindow builds a new one. A
     * non-null window is reused and only its picture is replaced.
     */
    private PopupWindow pwindo = null;
    View layout;
    ImageView capture_img;
    Button btnClosePopup;
    Button btnCreatePopup;
    Button btnAgainPopup;
    /**
     * Asks the image side to stop the preview, then dismisses and drops the popup, so the next
     * image builds a fresh window.
     */
    private View.OnClickListener cancel_button_click_listener = new View.OnClickListener() {
        public void onClick(View v) {
            Log.d(TAG, "cancel_button_click_listener");
            Intent sendIntent = new Intent(SDL_STOP_PREVIEW);
            getApplicationContext().sendBroadcast(sendIntent);
            pwindo.dismiss();
            pwindo = null;
        }
    };
    /**
     * Requests a new capture, then dismisses and drops the popup. The image that comes back opens
     * a new window through displayPopupWindow.
     */
    private View.OnClickListener again_button_click_listener = new View.OnClickListener() {
        public void onClick(View v) {
            Log.d(TAG, "again_button_click_listener");
            Intent sendIntent = new Intent(SDL_CAPTURE_IMAGE);
            getApplicationContext().sendBroadcast(sendIntent);
            pwindo.dismiss();
            pwindo = null;
        }
    };

    /**
     * Receives global broadcasts. onResume registers it with ScanService.BROADCAST_PERMISSION, so
     * only senders holding that permission are delivered to it. onPause unregisters it.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "mReceiver intent=" + intent.getAction());

            // Writes only when the value really changed. The Scan2Key menu item sends this same
            // action after it has already updated the field, so that round trip causes no second
            // write.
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
                // Encoded image bytes from the extras. Decoding, rotation and scaling all happen
                // in displayPopupWindow.
                byte[] data = mbundle.getByteArray("data");
                displayPopupWindow(data);
            }
        }
    };

    /**
     * Handles in-process broadcasts sent through LocalBroadcastManager. It is registered in
     * onResume and removed in onPause, so these updates reach the screen only while it is in the
     * foreground.
     */
    private BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "mLocalReceiver:"+intent.getAction());

            if(intent.getAction().equals(REFRESH_GUI))
            {
                Log.d(TAG, "REFRESH_GUI");
                // Rebuilds the group headers and row bindings on page 0 from the current
                // preferences.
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
                // A missing extra counts as a failed response and leads to the abort branch.
                updateResponse = mbundle.getBoolean("updateresponse", false);
                Log.d(TAG, "UPDATERESPONSE_INTENT "+updateResponse);
                // Turns a positive response into a failure when there is no next record to read.
                // Example: with a 10-byte file and currentPos 4, a length byte of 5 needs 4+4+5 =
                // 13 bytes, more than 10, so the update aborts. A zero length byte skips the size
                // test because it only marks the end.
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
                        // Turns the signed length byte into 0 to 255. Example: the byte 0xC8 reads
                        // as -56 and becomes 200, the same value the guard above got with & 0xFF.
                        recordLength = (fileBytes[currentPos] < 0 ? fileBytes[currentPos] + 256 : fileBytes[currentPos]);
                        // Steps over the length byte and the three following header bytes, none of
                        // which go into the frame.
                        currentPos = currentPos + 4;
                        // Room for the count byte, recordLength payload bytes and the two checksum
                        // bytes.
                        mBuffer = new byte[recordLength + 3];
                        bufferPos=0;
                        // The count covers itself plus the payload, so a 5-byte payload starts
                        // with 6.
                        mBuffer[bufferPos++] = (byte)(recordLength + 1);

                        for(y=0;y<recordLength;y++)
                        {
                            // Copies the payload byte by byte, leaving currentPos on the next
                            // record's length byte when the loop ends.
                            mBuffer[bufferPos++] = (byte)((fileBytes[currentPos] < 0 ? fileBytes[currentPos] + 256 : fileBytes[currentPos]));
                            currentPos = currentPos + 1;
                        }
                        // Checksum over the count byte and the payload only, since bufferPos has
                        // not yet reached the two checksum slots. Example: count 3 with payload
                        // 0x10, 0x20 sums to 0x33, which gives 0xFFCD.
                        long checksum = getCheckSum(mBuffer, bufferPos);

                        // High byte first, then low byte. For 0xFFCD the frame ends 0xFF, 0xCD.
                        mBuffer[bufferPos++] = (byte)(checksum >> 8);
                        mBuffer[bufferPos++] = (byte)(0xFF & checksum);
                        sendIntent = new Intent(SERIAL_WRITE);
                        // Cleared before sending, so only the next positive response advances to
                        // the record after this one.
                        updateResponse = false;
                        // Two SERIAL_WRITE broadcasts go out in this order. The first carries the
                        // int 2 under serialwrite, and the second carries the framed bytes under
                        // the same key.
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
                        // Moving currentPos past size marks the transfer as finished. The
                        // updatenow false broadcast that follows ends the update mode for its
                        // listeners.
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
                    // Same end state as a completed update, so the update mode is left either way.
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
                // Text to add to the test log. A missing show extra leaves the log unchanged.
                final String strData = mbundle.getString("show");

                if (strData != null ) {

                    Log.d(TAG, "UPDATE_UI:" + strData);

                    // Posted through runOnUiThread, which runs the runnable at once when already
                    // on the UI thread and queues it otherwise.
                    final Runnable r = new Runnable() {
                        public void run() {
                            TextView tv = ((TextView) findViewById(R.id.textView4));
                            // The newest text goes on top. Once the log is over 10000 characters,
                            // only its first 10000 are kept below the new entry. Example: 10500
                            // old characters plus "abc" leave 10003.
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
                // A missing showdialog extra reads as false, which is a hide request.
                boolean showDialog = mbundle.getBoolean("showdialog");

                // A new dialog is made only when none is showing, so repeated show requests do not
                // stack dialogs.
                if (showDialog && (myDialog == null || !myDialog.isShowing()))  {
                    myDialog = ProgressDialog.show(MainActivity.this, "", strData, true);
                    myDialog.show();
                    bBtnEnable = false;

                    // Dismisses the dialog after 3000 ms even if no hide request arrives, and
                    // re-enables the buttons at the same time.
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

    /**
     * One step of the auto test. It does nothing once auto is false, which is how Stop, Exit and
     * onStop end the chain after removing any pending run.
     */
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
                // Example: auto_interval 0 gives 0 < 500, so it is reset to 1 and the next press
                // comes about 1000 ms later. Any negative value is reset the same way.
                if (auto_interval * 1000 < 500)
                    auto_interval = 1;
                // Example: with auto_interval 3 the next press is about 3000 ms of uptime after
                // this one.
                pollingHandler.postAtTime(pollingRunnable, SystemClock.uptimeMillis() + auto_interval * 1000);
            }
        }
    };


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Loads preferences, starts the services, picks the scanner type and builds the views. The
     * order of some steps matters; the reasons are given at those steps.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("MainActivity", "onCreate");
        // Cleared on every create.
        gotParam = false;

        super.onCreate(savedInstanceState);
        active = true;
        // Screens whose size class is large or extra large are held in landscape; smaller screens
        // follow the device orientation.
        if (isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
       setContentView(R.layout.activity_main);

        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Drops any progress dialog held by this instance before the new layout is used.
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }

        //Assign internal storage variables
        Log.d("MainActivity", "get preferences");
        // Opened before InitialFormat starts on its thread, since that runnable reads the static
        // field directly.
        if (settings == null) {
            settings = getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
        }
        if (editor == null) {
            editor = settings.edit();
        }
        // The second argument of each read is the default used when the key is missing, for
        // example after Factory_Default has cleared the file.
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
        // Reading and writing back the terminator stores the default <LF> on first run, so every
        // reader of the file finds the key set.
        String terminator = settings.getString("terminator", "<LF>");
        editor.putString("terminator", terminator);
        editor.commit();
        // This local shadows the newActivity field and is only logged.
        boolean newActivity = settings.getBoolean("newActivity", true);
        Log.d("MainActivity", "newActivity = " + newActivity);
        // Cleared on every launch.
        editor.putBoolean("ScanServiceStarted", false);
        editor.commit();
        {
            {
                Log.d("MainActivity", "start BACKGROUND_SERVICE_CHECK 2");
                // ScanService and OnScanButtonService are started on every create. Calling
                // startService on a service that is already running delivers a new start command
                // to the running instance rather than creating a second one.
                Intent startScanService = new Intent(getApplicationContext(), ScanService.class);
                getApplicationContext().startService(startScanService);

                Intent startScanButtonService = new Intent(getApplicationContext(), OnScanButtonService.class);
                getApplicationContext().startService(startScanButtonService);
            }
        }

        ServiceInitReady = settings.getBoolean("serviceinitready", false);

        // Mark the parameter buffer as not yet loaded
        param[0][0] = (byte) 0xFF;

        //Request the initial format
        Log.d("MainActivity", "request InitialFormat");
        new Thread(InitialFormat).start();

        //Update the key/icon
        Log.d("MainActivity", "SSI:SET_ICON " + Scan2Key + ";");
        // Sends clear false on the action that CLEAR_ICON names, the same message the service-on
        // button sends.
        Bundle b = new Bundle();
        b.putBoolean("clear", false);
        Intent mIntent = new Intent().setAction("com.drametix.scanservice.clearicon").putExtras(b);
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(mIntent);

        File f1 = new File("/sdcard/Android/Drametix/", "1.txt");
        File f3 = new File("/sdcard/Android/Drametix/", "3.txt");
        // A file named 1.txt in the fixed folder on external storage forces scanner type 1, and
        // 3.txt forces type 3. When both exist, 1.txt wins. Without either file the stored
        // scannertype is used, defaulting to 0.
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
        // Each running process is matched by exact name. A match sets the ready flag, so that
        // service is not started again below. A match on the ScanService name only shows a toast.
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).processName.equals("com.drametix.scanservice.ScanService")) {
                Toast.makeText(getApplicationContext(), "com.drametix.scanservice.ScanService is running", Toast.LENGTH_LONG).show();
            }
            if (procInfos.get(i).processName.equals("com.drametix.scanservice.ScanButtonService")) {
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
        // Type 0, and any type not listed, starts both SDLservice and SerialPortService unless
        // they are already running. Type 1 starts only SerialPortService and type 3 only
        // SDLservice, without checking the ready flags.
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
        // InitImageView must run before InitViewPager. The page listener created there reads
        // offset and bmpW in its field initializers, and both would still be 0 otherwise.
        InitImageView();
        InitTextView();
        InitViewPager();

        //ReadNFC
        if (NFCEnable) {
            // Opens ReadNFC on top of this screen on every create while NFC is enabled.
            startActivity(new Intent(this, ReadNFC.class));
        }
    }

    /**
     * Dismisses the given dialog after the delay and re-enables the buttons. It uses a handler
     * created on the calling thread, which is the UI thread here.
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

	/**
	 * Each case builds one dialog. Single choice dialogs list ON or TRUE before OFF, so index 0
	 * means true; a tap stores the choice, commits, broadcasts it and dismisses. Text and number
	 * dialogs act only when OK is pressed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The preferences are fetched again on every menu tap, so each dialog opens with the value
		// stored now, not a cached one. Context.MODE_MULTI_PROCESS is the mode which
		// asks for a fresh read of the file when it may be written from another process.
		settings=getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
		switch (item.getItemId()) {
		case R.id.PreAI:
			     
	    	// The dialog opens with the stored text. OK stores the new text without any broadcast,
	    	// so readers take it from the preferences file.
	    	String prefix_data = settings.getString("preai", "");
			Log.d("MainActivity", "preai = "+prefix_data);
							
			AlertDialog.Builder builderPreAI = new AlertDialog.Builder(this);
			final EditText inputPreAI = new EditText(this);
			inputPreAI.setInputType(InputType.TYPE_CLASS_TEXT);             
			inputPreAI.setText(prefix_data);
			builderPreAI.setView(inputPreAI);
			builderPreAI .setMessage("Set char before AI") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
				 	{
						Toast.makeText(MainActivity.this, "Set PreAI to "+inputPreAI.getText().toString(),Toast. LENGTH_SHORT).show();
						
						// The listener runs later, when the static fields might be null, so they
						// are checked again before the write.
						if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
						if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
						MainActivity.editor.putString("preai", inputPreAI.getText().toString());
						MainActivity.editor.commit();	
						
					}	
				});
			levelDialog = builderPreAI .create();
			levelDialog.show();
			return true;	
		case R.id.PostAI:
		     
	    	// Same flow as PreAI, for the text placed after an application identifier.
	    	String postfix_data = settings.getString("postai", "");
			Log.d("MainActivity", "postai = "+postfix_data);
							
			AlertDialog.Builder builderPostAI = new AlertDialog.Builder(this);
			final EditText inputPostAI = new EditText(this);
			inputPostAI.setInputType(InputType.TYPE_CLASS_TEXT);             
			inputPostAI.setText(postfix_data);
			builderPostAI.setView(inputPostAI);
			builderPostAI .setMessage("Set char after AI") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
				 	{
						Toast.makeText(MainActivity.this, "Set PostAI to "+inputPostAI.getText().toString(),Toast. LENGTH_SHORT).show();
						
						if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
						if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
						MainActivity.editor.putString("postai", inputPostAI.getText().toString());
						MainActivity.editor.commit();
						
					}	
				});
			levelDialog = builderPostAI .create();
			levelDialog.show();
			return true;
		case R.id.HIBC_LIC_Enable:
			// ON is index 0 and OFF index 1, the reverse of enable_disable.
			final CharSequence[] hibc_lic_switch = new CharSequence[] {" ON ", " OFF "};
			AlertDialog.Builder builderHIBC_LIC = new AlertDialog.Builder(this);
			builderHIBC_LIC.setTitle("HIBC LIC");
			// Reread so the checked item matches what is stored now, not a possibly stale field.
			HIBC_LIC_Enable = settings.getBoolean("hibclicenable", true);
			int hibc_lic_select = HIBC_LIC_Enable ? 0 : 1;
			builderHIBC_LIC.setSingleChoiceItems(hibc_lic_switch, hibc_lic_select, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					Log.d("MainActivity", "HIBC_LIC_Enable onClick: "+item);
					switch (item) 
					{
						case 0:
							HIBC_LIC_Enable = true;
							editor.putBoolean("hibclicenable", true);
							break;
						case 1:
							HIBC_LIC_Enable = false;
							editor.putBoolean("hibclicenable", false);
							break;
					}
					editor.commit();
					Bundle bundle=new Bundle();
					bundle.putBoolean("hibclicenable", HIBC_LIC_Enable);
					Intent mIntent = new Intent().setAction("drametix.scanservice.hibclicenable").putExtras(bundle);
					// Sent with context.sendBroadcast rather than LocalBroadcastManager, so it
					// reaches registered receivers in other processes. Most of the toggles below
					// use the same path.
					context.sendBroadcast(mIntent);
					levelDialog.dismiss();
				}
			});
			levelDialog = builderHIBC_LIC.create();
			levelDialog.show();
			return true;
		case R.id.NFCEnable:
			final CharSequence[] nfc_switch = new CharSequence[] {" ON ", " OFF "};
			AlertDialog.Builder builderNFC = new AlertDialog.Builder(this);
			builderNFC.setTitle("NFC");
			// Default true, the same as the field and onCreate. NFCEnable also decides whether
			// onCreate opens ReadNFC.
			NFCEnable = settings.getBoolean("nfcenable", true);
			int nfc_select = NFCEnable ? 0 : 1;
			builderNFC.setSingleChoiceItems(nfc_switch, nfc_select, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					Log.d("MainActivity", "NFCEnable onClick: "+item);
					switch (item) 
					{
						case 0:
							NFCEnable = true;
							editor.putBoolean("nfcenable", true);
							break;
						case 1:
							NFCEnable = false;
							editor.putBoolean("nfcenable", false);
							break;
					}
					editor.commit();
					Bundle bundle=new Bundle();
					bundle.putBoolean("nfcenable", NFCEnable);
					Intent mIntent = new Intent().setAction("drametix.scanservice.nfcenable").putExtras(bundle);
					context.sendBroadcast(mIntent);
					levelDialog.dismiss();
				}
			});
			levelDialog = builderNFC.create();
			levelDialog.show();
			return true;
		case R.id.NFCReverseOrder:
			// TRUE at index 0 stores nfcorder as true.
			final CharSequence[] nfcorder_switch = new CharSequence[] {" TRUE ", " FALSE "};
			AlertDialog.Builder builderNFCOrder = new AlertDialog.Builder(this);
			builderNFCOrder.setTitle("Reverse NFC data order");
			NFCOrder = settings.getBoolean("nfcorder", false);
			int nfcorder_select = NFCOrder ? 0 : 1;
			builderNFCOrder.setSingleChoiceItems(nfcorder_switch, nfcorder_select, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					Log.d("MainActivity", "NFCOrder onClick: "+item);
					switch (item) 
					{
						case 0:
							NFCOrder = true;
							editor.putBoolean("nfcorder", true);
							break;
						case 1:
							NFCOrder = false;
							editor.putBoolean("nfcorder", false);
							break;
					}
					editor.commit();
					Bundle bundle=new Bundle();
					bundle.putBoolean("nfcorder", NFCOrder);
					Intent mIntent = new Intent().setAction("drametix.scanservice.nfcorder").putExtras(bundle);
					context.sendBroadcast(mIntent);
					levelDialog.dismiss();
				}
			});
			levelDialog = builderNFCOrder.create();
			levelDialog.show();
			return true;
		case R.id.ApplyAIToAll:
			final CharSequence[] applyaitoall_switch = new CharSequence[] {" ON ", " OFF "};
			AlertDialog.Builder builderApplyAIToAll = new AlertDialog.Builder(this);
			builderApplyAIToAll.setTitle("Apply AI to all Symbologies");
			// Same pattern as the other toggles, with default false.
			ApplyAIToAll = settings.getBoolean("applyaitoall", false);
			int applyaitoall_select = ApplyAIToAll ? 0 : 1;
			builderApplyAIToAll.setSingleChoiceItems(applyaitoall_switch, applyaitoall_select, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					Log.d("MainActivity", "ApplyAIToAll onClick: "+item);
					switch (item) 
					{
						case 0:
							ApplyAIToAll = true;
							editor.putBoolean("applyaitoall", true);
							break;
						case 1:
							ApplyAIToAll = false;
							editor.putBoolean("applyaitoall", false);
							break;
					}
					editor.commit();
					Bundle bundle=new Bundle();
					bundle.putBoolean("applyaitoall", ApplyAIToAll);
					Intent mIntent = new Intent().setAction("drametix.scanservice.applyaitoall").putExtras(bundle);
					context.sendBroadcast(mIntent);
					levelDialog.dismiss();
				}
			});
			levelDialog = builderApplyAIToAll.create();
			levelDialog.show();
			return true;
		case R.id.ApplyGSToAll:
			final CharSequence[] applygstoall_switch = new CharSequence[] {" ON ", " OFF "};
			AlertDialog.Builder builderApplyGSToAll = new AlertDialog.Builder(this);
			builderApplyGSToAll.setTitle("Apply GS to all Symbologies");
			// Same pattern, with default false.
			ApplyGSToAll = settings.getBoolean("applygstoall", false);
			int applygstoall_select = ApplyGSToAll ? 0 : 1;
			builderApplyGSToAll.setSingleChoiceItems(applygstoall_switch, applygstoall_select, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					Log.d("MainActivity", "ApplyGSToAll onClick: "+item);
					switch (item) 
					{
						case 0:
							ApplyGSToAll = true;
							editor.putBoolean("applygstoall", true);
							break;
						case 1:
							ApplyGSToAll = false;
							editor.putBoolean("applygstoall", false);
							break;
					}
					editor.commit();
					Bundle bundle=new Bundle();
					bundle.putBoolean("applygstoall", ApplyGSToAll);
					Intent mIntent = new Intent().setAction("drametix.scanservice.applygstoall").putExtras(bundle);
					context.sendBroadcast(mIntent);
					levelDialog.dismiss();
				}
			});
			levelDialog = builderApplyGSToAll.create();
			levelDialog.show();
			return true;
		case R.id.AIEnable:
			final CharSequence[] ai_switch = new CharSequence[] {" ON ", " OFF "};
			AlertDialog.Builder builderAI = new AlertDialog.Builder(this);
			builderAI.setTitle("Application Identifier");
			// Same pattern, with default true.
			AIEnable = settings.getBoolean("aienable", true);
			int ai_select = AIEnable ? 0 : 1;
			builderAI.setSingleChoiceItems(ai_switch, ai_select, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					Log.d("MainActivity", "AIEnable onClick: "+item);
					switch (item) 
					{
						case 0:
							AIEnable = true;
							editor.putBoolean("aienable", true);
							break;
						case 1:
							AIEnable = false;
							editor.putBoolean("aienable", false);
							break;
					}
					editor.commit();
					Bundle bundle=new Bundle();
					bundle.putBoolean("aienable", AIEnable);
					Intent mIntent = new Intent().setAction("drametix.scanservice.aienable").putExtras(bundle);
					context.sendBroadcast(mIntent);
					levelDialog.dismiss();
				}
			});
			levelDialog = builderAI.create();
			levelDialog.show();
			return true;
		case R.id.HIBC_LIC_Header:
			final CharSequence[] hibc_lic_header_switch = new CharSequence[] {" ON ", " OFF "};
			AlertDialog.Builder builderHIBC_LIC_Header = new AlertDialog.Builder(this);
			builderHIBC_LIC_Header.setTitle("HIBC LIC Header/Trailer");
			// Same pattern, with default false.
			HIBC_LIC_Header = settings.getBoolean("hibclicheader", false);
			int hibc_lic_header_select = HIBC_LIC_Header ? 0 : 1;
			builderHIBC_LIC_Header.setSingleChoiceItems(hibc_lic_header_switch, hibc_lic_header_select, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					Log.d("MainActivity", "HIBC_LIC_Header onClick: "+item);
					switch (item) 
					{
						case 0:
							HIBC_LIC_Header = true;
							editor.putBoolean("hibclicheader", true);
							break;
						case 1:
							HIBC_LIC_Header = false;
							editor.putBoolean("hibclicheader", false);
							break;
					}
					editor.commit();
					Bundle bundle=new Bundle();
					bundle.putBoolean("hibclicheader", HIBC_LIC_Header);
					Intent mIntent = new Intent().setAction("drametix.scanservice.hibclicheader").putExtras(bundle);
					context.sendBroadcast(mIntent);
					levelDialog.dismiss();
				}
			});
			levelDialog = builderHIBC_LIC_Header.create();
			levelDialog.show();
			return true;
		case R.id.HIBC_LIC_Gs:
			// The three HIBC separator dialogs store their text and, unlike the AI prefix and
			// suffix dialogs, also broadcast it.
			String hibc_lic_Gs = settings.getString("hibclicgs", "");
			Log.d("MainActivity", "hibclicgs = "+hibc_lic_Gs);
			AlertDialog.Builder builderHIBC_LIC_Gs = new AlertDialog.Builder(this);
			final EditText inputHIBC_LIC_Gs = new EditText(this);
			inputHIBC_LIC_Gs.setInputType(InputType.TYPE_CLASS_TEXT);             
			inputHIBC_LIC_Gs.setText(hibc_lic_Gs);
			builderHIBC_LIC_Gs.setView(inputHIBC_LIC_Gs);
			builderHIBC_LIC_Gs .setMessage("Set char for group separator") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
					{
						Toast.makeText(MainActivity.this, "Set Group Separator to "+inputHIBC_LIC_Gs.getText().toString(),Toast. LENGTH_SHORT).show();
						
						if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
						if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
						MainActivity.editor.putString("hibclicgs", inputHIBC_LIC_Gs.getText().toString());
						MainActivity.editor.commit();
						
						Bundle bundle=new Bundle();
						bundle.putString("hibclicgs", inputHIBC_LIC_Gs.getText().toString());
						Intent mIntent = new Intent().setAction("drametix.scanservice.hibclicgs").putExtras(bundle);
						// The extra key matches the preference key, so a receiver can read the new
						// text directly.
						context.sendBroadcast(mIntent);						
						
					}	
				});
			
			levelDialog = builderHIBC_LIC_Gs.create();
			levelDialog.show();
			return true;
		case R.id.HIBC_LIC_Eot:
			String hibc_lic_Eot = settings.getString("hibcliceot", "");
			Log.d("MainActivity", "hibcliceot = "+hibc_lic_Eot);
			AlertDialog.Builder builderHIBC_LIC_Eot = new AlertDialog.Builder(this);
			final EditText inputHIBC_LIC_Eot = new EditText(this);
			inputHIBC_LIC_Eot.setInputType(InputType.TYPE_CLASS_TEXT);             
			inputHIBC_LIC_Eot.setText(hibc_lic_Eot);
			builderHIBC_LIC_Eot.setView(inputHIBC_LIC_Eot);
			builderHIBC_LIC_Eot .setMessage("Set char for end of transmission") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
					{
						Toast.makeText(MainActivity.this, "Set end of transmission char to "+inputHIBC_LIC_Eot.getText().toString(),Toast. LENGTH_SHORT).show();
						
						if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
						if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
						MainActivity.editor.putString("hibcliceot", inputHIBC_LIC_Eot.getText().toString());
						MainActivity.editor.commit();
						
						Bundle bundle=new Bundle();
						bundle.putString("hibcliceot", inputHIBC_LIC_Eot.getText().toString());
						Intent mIntent = new Intent().setAction("drametix.scanservice.hibcliceot").putExtras(bundle);
						context.sendBroadcast(mIntent);						
						
					}	
				});
			
			levelDialog = builderHIBC_LIC_Eot.create();
			levelDialog.show();
			return true;
		case R.id.HIBC_LIC_Rs:
			String hibc_lic_Rs = settings.getString("hibclicrs", "");
			Log.d("MainActivity", "hibclicrs = "+hibc_lic_Rs);
			AlertDialog.Builder builderHIBC_LIC_Rs = new AlertDialog.Builder(this);
			final EditText inputHIBC_LIC_Rs = new EditText(this);
			inputHIBC_LIC_Rs.setInputType(InputType.TYPE_CLASS_TEXT);             
			inputHIBC_LIC_Rs.setText(hibc_lic_Rs);
			builderHIBC_LIC_Rs.setView(inputHIBC_LIC_Rs);
			builderHIBC_LIC_Rs .setMessage("Set char for record separator") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
					{
						Toast.makeText(MainActivity.this, "Set record separator char to "+inputHIBC_LIC_Rs.getText().toString(),Toast. LENGTH_SHORT).show();
						
						if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
						if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
						MainActivity.editor.putString("hibclicrs", inputHIBC_LIC_Rs.getText().toString());
						MainActivity.editor.commit();
						
						Bundle bundle=new Bundle();
						bundle.putString("hibclicrs", inputHIBC_LIC_Rs.getText().toString());
						Intent mIntent = new Intent().setAction("drametix.scanservice.hibclicrs").putExtras(bundle);
						context.sendBroadcast(mIntent);						
						
					}	
				});
			
			levelDialog = builderHIBC_LIC_Rs.create();
			levelDialog.show();
			return true;
		case R.id.NFCIgnoreRate:
			// Number dialog. LengthFilter(9) keeps the text below 1,000,000,000, which fits in an
			// int, so parsing fails only on empty text, and the value then stays 0.
			final int interblockDelay = settings.getInt("nfcignorerate", 0);
			AlertDialog.Builder builderInterblock = new AlertDialog.Builder(this);
			final EditText inputInterblock = new EditText(this);
			inputInterblock.setInputType(InputType.TYPE_CLASS_NUMBER);
			inputInterblock.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(9) });
			inputInterblock.setText(String.valueOf(interblockDelay));
			builderInterblock.setView(inputInterblock);
			builderInterblock .setMessage("Set Ignore same data rate (ms)") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
					{
						int nInterblock=0;
						try{
							nInterblock=Integer.valueOf(inputInterblock.getText().toString());
						}catch(Exception e){ }
						// Negative results are clamped to 0 before they are stored and broadcast.
						if(nInterblock<0)nInterblock=0;
						Toast.makeText(MainActivity.this, "Set NFC Ignore same data rate to "+String.valueOf(nInterblock)+" ms",Toast. LENGTH_SHORT).show();						
						if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
						if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
						MainActivity.editor.putInt("nfcignorerate", nInterblock);
						MainActivity.editor.commit();

						Bundle bundle=new Bundle();
						bundle.putInt("nfcignorerate", nInterblock);
						Intent mIntent = new Intent().setAction("drametix.scanservice.nfcignorerate").putExtras(bundle);
						context.sendBroadcast(mIntent);
					}	
				});
			levelDialog = builderInterblock .create();
			levelDialog.show();
			return true;
		case R.id.NFCAsDec:
			final CharSequence[] asdec_switch = new CharSequence[] {" ON ", " OFF "};
			AlertDialog.Builder builderAsDec = new AlertDialog.Builder(this);
			builderAsDec.setTitle("Output as decimal");
			// Read with default false, while the field starts true and onCreate does not load it.
			// With no stored key this dialog shows OFF.
			NFCAsDec = settings.getBoolean("nfcasdec", false);
			int asdec_select = NFCAsDec ? 0 : 1;
			builderAsDec.setSingleChoiceItems(asdec_switch, asdec_select, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					Log.d("MainActivity", "NFCAsDec onClick: "+item);
					switch (item) 
					{
						case 0:
							NFCAsDec = true;
							editor.putBoolean("nfcasdec", true);
							break;
						case 1:
							NFCAsDec = false;
							editor.putBoolean("nfcasdec", false);
							break;
					}
					editor.commit();
					Bundle bundle=new Bundle();
					bundle.putBoolean("nfcasdec", NFCAsDec);
					Intent mIntent = new Intent().setAction("drametix.scanservice.nfcasdec").putExtras(bundle);
					context.sendBroadcast(mIntent);
					levelDialog.dismiss();
				}
			});
			levelDialog = builderAsDec.create();
			levelDialog.show();
			return true;
		case R.id.Encoding: 
			final CharSequence[] encoding_switch = new CharSequence[] { " UTF-8 ", " GBK " , " BIG5 ", " Shift_JIS ", " Unicode "};
			AlertDialog.Builder builderEncoding = new AlertDialog.Builder(this);
			builderEncoding.setTitle("Encoding");
			Encoding = settings.getInt("encoding", 0x00);
			// The stored int is the list index itself. For example 2 selects BIG5, and the same 2
			// is stored and broadcast.
			int encoding_select = Encoding;
			builderEncoding.setSingleChoiceItems(encoding_switch, encoding_select, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					Log.d("MainActivity", "Encoding onClick: "+item);
					Encoding = item;
					editor.putInt("encoding", Encoding);
					editor.commit();
					Bundle bundle=new Bundle();
					bundle.putInt("encoding", Encoding);
					Intent mIntent = new Intent().setAction("drametix.scanservice.encoding").putExtras(bundle);
					context.sendBroadcast(mIntent);
					levelDialog.dismiss();
				}
			});
			levelDialog = builderEncoding.create();
			levelDialog.show();
			return true;
		case R.id.Preamble:
				// Text dialog. OK stores the preamble without a broadcast.
				String preamble = settings.getString("preamble", "");
				Log.d("MainActivity", "preamble = "+preamble);
				AlertDialog.Builder builderPreamble = new AlertDialog.Builder(this);
				final EditText inputPreamble = new EditText(this);
				inputPreamble.setInputType(InputType.TYPE_CLASS_TEXT);             
				inputPreamble.setText(preamble);
				builderPreamble.setView(inputPreamble);
				builderPreamble .setMessage("Set Preamble") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int id) 
					 	{
							Toast.makeText(MainActivity.this, "Set Preamble to "+inputPreamble.getText().toString(),Toast. LENGTH_SHORT).show();
							
							if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
							if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
							MainActivity.editor.putString("preamble", inputPreamble.getText().toString());
							MainActivity.editor.commit();	
							
						}	
					});
				levelDialog = builderPreamble .create();
				levelDialog.show();
				return true;	
		case R.id.Postamble:
				// Same flow as Preamble, for the postamble key.
				String postamble = settings.getString("postamble", "");
				AlertDialog.Builder builderPostamble = new AlertDialog.Builder(this);
				final EditText inputPostamble = new EditText(this);
				inputPostamble.setInputType(InputType.TYPE_CLASS_TEXT);             
				inputPostamble.setText(postamble);
				builderPostamble.setView(inputPostamble);
				builderPostamble .setMessage("Set Postamble") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int id) 
					 	{
							Toast.makeText(MainActivity.this, "Set Postamble to "+inputPostamble.getText().toString(),Toast. LENGTH_SHORT).show();
							
							if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
							if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
							MainActivity.editor.putString("postamble", inputPostamble.getText().toString());
							MainActivity.editor.commit();	
							
						}	
					});
				levelDialog = builderPostamble .create();
				levelDialog.show();
				return true;
		case R.id.Terminator:
				// Default <LF>, the same default onCreate writes back on first run.
				String terminator = settings.getString("terminator", "<LF>");
				AlertDialog.Builder builderTerminator = new AlertDialog.Builder(this);
				final EditText inputTerminator = new EditText(this);
				inputTerminator.setInputType(InputType.TYPE_CLASS_TEXT);             
				inputTerminator.setText(terminator);
				builderTerminator.setView(inputTerminator);
				builderTerminator .setMessage("Set Terminator") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int id) 
					 	{
							Toast.makeText(MainActivity.this, "Set Terminator to "+inputTerminator.getText().toString(),Toast. LENGTH_SHORT).show();
							
							if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
							if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
							MainActivity.editor.putString("terminator", inputTerminator.getText().toString());
							MainActivity.editor.commit();	
							
						}	
					});
				levelDialog = builderTerminator .create();
				levelDialog.show();
				return true;
		case R.id.EAN128Separator:
				// Text dialog. OK stores the separator without a broadcast.
				String ean128separator = settings.getString("ean128separator", "");
				AlertDialog.Builder builderSeparator = new AlertDialog.Builder(this);
				final EditText inputSeparator = new EditText(this);
				inputSeparator.setInputType(InputType.TYPE_CLASS_TEXT);             
				inputSeparator.setText(ean128separator);
				builderSeparator.setView(inputSeparator);
				builderSeparator .setMessage("Set EAN-128 Field Separator") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int id) 
					 	{
							Toast.makeText(MainActivity.this, "Set EAN-128 Field Separator to "+inputSeparator.getText().toString(),Toast. LENGTH_SHORT).show();
							
							if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
							if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
							MainActivity.editor.putString("ean128separator", inputSeparator.getText().toString());
							MainActivity.editor.commit();	
							
						}	
					});
				// Shown without being assigned to levelDialog, since OK closes this dialog itself.
				builderSeparator .create().show();
				return true;
		case R.id.IntercharDelay: 
			// Number dialog with the same parse and clamp rules as the NFC ignore rate, stored
			// under intercharDelay with no broadcast.
			int intercharDelay = settings.getInt("intercharDelay", 0);
			AlertDialog.Builder builderInterchar = new AlertDialog.Builder(this);
			final EditText inputInterchar = new EditText(this);
			inputInterchar.setInputType(InputType.TYPE_CLASS_NUMBER);
			inputInterchar.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(9) });
			inputInterchar.setText(String.valueOf(intercharDelay));
			builderInterchar.setView(inputInterchar);
			builderInterchar .setMessage("Set Interchar Delay Time (ms)") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
					{
						int nInterchar=0;
						try{
							nInterchar=Integer.valueOf(inputInterchar.getText().toString());
						}catch(Exception e){ }
						if(nInterchar<0)nInterchar=0;
						Toast.makeText(MainActivity.this, "Set Interchar Delay Time "+String.valueOf(nInterchar)+" ms", Toast. LENGTH_SHORT).show();
						if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
						if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
						MainActivity.editor.putInt("intercharDelay", nInterchar);
						MainActivity.editor.commit();
					}	
				});
			levelDialog = builderInterchar .create();
			levelDialog.show();
			return true;
		case R.id.KeepScan:
			// Number dialog in seconds, stored under keepscan with no broadcast. Empty input
			// stores 0.
			int keepScan = settings.getInt("keepscan", 0);
			AlertDialog.Builder builderKeepScan = new AlertDialog.Builder(this);
			final EditText inputKeepScan = new EditText(this);
			inputKeepScan.setInputType(InputType.TYPE_CLASS_NUMBER);
			inputKeepScan.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(9) });
			inputKeepScan.setText(String.valueOf(keepScan));
			builderKeepScan.setView(inputKeepScan);
			builderKeepScan .setMessage("Set Keep Scan Time (s)") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
					{
						int nKeepScan=0;
						try{
							nKeepScan=Integer.valueOf(inputKeepScan.getText().toString());
						}catch(Exception e){ }
						if(nKeepScan<0)nKeepScan=0;
						Toast.makeText(MainActivity.this, "Set Keep Scan Time to "+String.valueOf(nKeepScan)+"s", Toast. LENGTH_SHORT).show();
						if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
						if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
						MainActivity.editor.putInt("keepscan", nKeepScan);
						MainActivity.editor.commit();
					}	
				});
			levelDialog = builderKeepScan .create();
			levelDialog.show();
			return true;
		case R.id.Scan2Key_On_Off:
				final CharSequence[] items = new CharSequence[] {" ON ", " OFF "};
				AlertDialog.Builder builderScan2Key = new AlertDialog.Builder(this);
				builderScan2Key.setTitle("Scan2Key On/Off");
				// Uses the field instead of rereading the file. The field follows the file through
				// onCreate and the SCAN2KEY_SETTING branch of mReceiver.
				int select = Scan2Key ? 0 : 1;
				builderScan2Key.setSingleChoiceItems(items, select, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int item) 
					{
						switch (item) 
						{
						   case 0:
							   Scan2Key = true;
							   editor.putBoolean("scan2key", true);
								   break;
						   case 1:
							   Scan2Key = false;
							   editor.putBoolean("scan2key", false);
								   break;
						 }
						editor.commit();
						Bundle bundle=new Bundle();
						bundle.putBoolean("scan2key", Scan2Key);
						Intent mIntent = new Intent().setAction("drametix.scanservice.scan2key_setting").putExtras(bundle);
						// mReceiver also listens for this action. Because the field already holds
						// the new value, that receiver finds no change and writes nothing again.
						context.sendBroadcast(mIntent);
						levelDialog.dismiss();
					}
				});
				levelDialog = builderScan2Key.create();
				levelDialog.show();		
				return true;
		case R.id.Scan2Key_Output_Method:
			final CharSequence[] outputmethod_cs = new CharSequence[] {" Key Event "," Copy/Paste "};
			AlertDialog.Builder outputmethod_builder = new AlertDialog.Builder(this);
			// The stored int is the list index: 0 for key events, 1 for copy and paste.
			OutputMethod = settings.getInt("outputmethod", 0x00);
			outputmethod_builder.setTitle("Scan2Key Output Method");
			outputmethod_builder.setSingleChoiceItems
			(outputmethod_cs, OutputMethod, new DialogInterface.OnClickListener() 
				{ 
					@Override 
					public void onClick(DialogInterface dialog, int item) 
					{
							OutputMethod = item;
							editor.putInt("outputmethod", OutputMethod);
							editor.commit();
							Bundle bundle=new Bundle();
							bundle.putInt("outputmethod", OutputMethod);
							Intent mIntent = new Intent().setAction("drametix.scanservice.scan2key_outputmethod").putExtras(bundle);
							context.sendBroadcast(mIntent);
							levelDialog.dismiss();
					}
				}
					
			);
			levelDialog = outputmethod_builder.create();
			levelDialog.show();
			return true;
		case R.id.Setting_Auto_Test:
		    // Default 1 second when the key is missing.
		    auto_interval = settings.getInt("autoInterval", 1);
		    
			AlertDialog.Builder builderAutoInterval = new AlertDialog.Builder(this);
			final EditText input = new EditText(this);
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
			input.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(9) });
			input.setText(Integer.toString(auto_interval));
			builderAutoInterval.setView(input);
			builderAutoInterval .setMessage("Set Auto Scan Interval") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
				 	{
						// Starts from 0, so empty or unparsable input becomes 0, and the check
						// below then turns it into 1. Example: entering 0 stores 1.
						auto_interval = 0;
						try{
							auto_interval=Integer.valueOf(input.getText().toString());
						}catch(Exception e){ }
						if(auto_interval<=0)auto_interval=1;
						Toast.makeText(MainActivity.this, "Set interval to "+auto_interval,Toast. LENGTH_SHORT).show();
						
						if(MainActivity.settings==null)MainActivity.settings=getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
						if(MainActivity.editor==null)MainActivity.editor=MainActivity.settings.edit();
						MainActivity.editor.putInt("autoInterval", auto_interval);
						MainActivity.editor.commit();
					}	
				});
			levelDialog = builderAutoInterval .create();
			levelDialog.show();
			
			return true;
		case R.id.Start_Auto_Test:
		    Toast.makeText(this, "Start Auto Test", Toast.LENGTH_SHORT).show();		     
		    // Turns the test LED state on through a local broadcast before the autoscan message.
		    Intent intent = new Intent("com.drametix.scanservice.autoscan_led");
		    intent.putExtra("state", true);
		    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		    
	    	// Only the first Start posts pollingRunnable. A second Start while already running
	    	// shows the toast and the LED message but keeps the single chain that is already
	    	// running.
	    	if(!auto)
    		{		 		
	    		Bundle bundle=new Bundle();
				bundle.putBoolean("autoscan", true);
				Intent mPollingIntent = new Intent().setAction("com.drametix.scanservice.autoscan").putExtras(bundle);
				LocalBroadcastManager.getInstance(this).sendBroadcast(mPollingIntent);
				auto=true;
	    		
	    		autoPause = false;
	    		if(pollingHandler != null)
	    			pollingHandler.post(pollingRunnable);
	    	}
		    // Switches to page 1, the test log, which also sets spActivity through the page
		    // listener.
		    mPager.setCurrentItem(1);
			return true;
		case R.id.Stop_Auto_Test:
		    Toast.makeText(this, "Stop Auto Test", Toast.LENGTH_SHORT).show();	        
		    Intent intent2 = new Intent("com.drametix.scanservice.autoscan_led");
		    intent2.putExtra("state", false);
		    LocalBroadcastManager.getInstance(this).sendBroadcast(intent2);
		    // Clears auto and removes any pending run, so no further key presses are scheduled.
		    auto=false;
			autoPause = true;
			if(pollingHandler != null)
	    		pollingHandler.removeCallbacks(pollingRunnable);
		    
			Bundle bundle=new Bundle();
			bundle.putBoolean("scan", false);
			Intent mPollingIntent = new Intent().setAction("drametix.scanservice.software_scankey").putExtras(bundle);
	        // Releases the software scan key, then tells local listeners that autoscan is off.
	        sendBroadcastAsUser(mPollingIntent, android.os.Process.myUserHandle());
	        
	        Bundle bundle1=new Bundle();
			bundle1.putBoolean("autoscan", false);
			mPollingIntent = new Intent().setAction("com.drametix.scanservice.autoscan").putExtras(bundle1);
			LocalBroadcastManager.getInstance(this).sendBroadcast(mPollingIntent);
			
		    mPager.setCurrentItem(1);
			return true;
		// Stops any auto test first, then wipes the preferences, clears the test log and asks the
		// services to load their defaults.
		case R.id.Factory_Default:  	
		    Log.d("MainActivity","set Factory_Default");
            try {
                Intent intent3 = new Intent("com.drametix.scanservice.autoscan_led");
                intent3.putExtra("state", false);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent3);
                auto=false;
                autoPause = true;
                if(pollingHandler != null)
                    pollingHandler.removeCallbacks(pollingRunnable);

                Bundle bundle2=new Bundle();
                bundle2.putBoolean("scan", false);
                Intent mPollingIntent2 = new Intent().setAction("drametix.scanservice.software_scankey").putExtras(bundle2);
                sendBroadcastAsUser(mPollingIntent2, android.os.Process.myUserHandle());

                Bundle bundle3=new Bundle();
                bundle3.putBoolean("autoscan", false);
                Intent mPollingIntent3 = new Intent().setAction("com.drametix.scanservice.autoscan").putExtras(bundle3);
                LocalBroadcastManager.getInstance(this).sendBroadcast(mPollingIntent3);
            }catch(Exception e){

            }
			if(MainActivity.editor!=null)
			{
				// clear() removes every key in the file once committed. Fields of this activity
				// keep their current values until they are read again.
				editor.clear();
				editor.commit();
			}
            try {
                // Returns to the settings page before the log view is emptied.
                mPager.setCurrentItem(0);
                TextView tv = (TextView)findViewById(R.id.textView4);
                tv.setText("");

            }catch(Exception e){
                Log.d("MainActivity","clear test history exception");
            }
            // Asks listeners to load default settings now that the stored keys are gone.
            MainActivity.this.sendBroadcast(new Intent("drametix.scanservice.load_default_setting"));

            // Announces Scan2Key as on, matching the default true that onCreate reads when the key
            // is missing.
            Bundle bundle4=new Bundle();
            bundle4.putBoolean("scan2key", true);
            Intent Scan2Key_SettingIntent = new Intent().setAction("drametix.scanservice.scan2key_setting").putExtras(bundle4);
            context.sendBroadcast(Scan2Key_SettingIntent);
			return true;
		case R.id.Sound: // Sound
				final CharSequence[] sound_switch = new CharSequence[] {" ON ", " OFF "};
				AlertDialog.Builder builderSound = new AlertDialog.Builder(this);
				builderSound.setTitle("Sound");
				// Default true, the same as the field and onCreate.
				Sound = settings.getBoolean("sound", true);
				int sound_select = Sound ? 0 : 1;
				builderSound.setSingleChoiceItems(sound_switch, sound_select, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int item) 
					{
						Log.d("MainActivity", "Sound onClick: "+item);
						switch (item) 
						{
						   case 0:
							   Sound = true;
							   editor.putBoolean("sound", true);
							   break;
						   case 1:
							   Sound = false;
							   editor.putBoolean("sound", false);
							   break;
						 }
						editor.commit();
						Bundle bundle=new Bundle();
						bundle.putBoolean("sound", Sound);
						Intent mIntent = new Intent().setAction("drametix.scanservice.sound").putExtras(bundle);
						context.sendBroadcast(mIntent);
						levelDialog.dismiss();
					}
				});
				levelDialog = builderSound.create();
				levelDialog.show();
				return true;	
		case R.id.Vibration: // Vibration
				// Default false, the same as the field and onCreate.
				Vibration = settings.getBoolean("vibration", false);
				final CharSequence[] vibration_switch = new CharSequence[] {" ON ", " OFF "};
				AlertDialog.Builder builderVibration = new AlertDialog.Builder(this);
				builderVibration.setTitle("Vibration");
				int vibration_select = Vibration ? 0 : 1;
				builderVibration.setSingleChoiceItems(vibration_switch, vibration_select, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int item) 
					{
						Log.d("MainActivity", "Vibration onClick: "+item);
						switch (item) 
						{
						   case 0:
							   Vibration = true;
							   editor.putBoolean("vibration", true);
							   break;
						   case 1:
							   Vibration = false;
							   editor.putBoolean("vibration", false);
							   break;
						 }
						editor.commit();
						Bundle bundle=new Bundle();
						bundle.putBoolean("vibration", Vibration);
						Intent mIntent = new Intent().setAction("drametix.scanservice.vibration").putExtras(bundle);
						context.sendBroadcast(mIntent);
						levelDialog.dismiss();
					}
				});
				levelDialog = builderVibration.create();
				levelDialog.show();
				return true;
		case R.id.DisableAll:
			// A one-item list. Tapping YES sends the broadcast with an empty bundle, while backing
			// out of the dialog sends nothing.
			final CharSequence[] disable_switch = new CharSequence[] {" YES "};
			AlertDialog.Builder builderDisableAll = new AlertDialog.Builder(this);
			builderDisableAll.setTitle("Disable All Symbologies");
			builderDisableAll.setItems(disable_switch, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int item) 
						{
							Bundle bundle=new Bundle();
							Intent mIntent = new Intent().setAction("drametix.scanservice.disable_all").putExtras(bundle);
							context.sendBroadcast(mIntent);
							levelDialog.dismiss();
						}
					});
			levelDialog = builderDisableAll.create();
			levelDialog.show();
			return true;
		case R.id.EnableAll:
			// Same one-item confirm pattern as DisableAll, sending the enable-all action.
			final CharSequence[] enable_switch = new CharSequence[] {" YES "};
			AlertDialog.Builder builderEnableAll = new AlertDialog.Builder(this);
			builderEnableAll.setTitle("Enable All Symbologies");
			builderEnableAll.setItems(enable_switch, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int item) 
						{
							Bundle bundle=new Bundle();
							Intent mIntent = new Intent().setAction("drametix.scanservice.enable_all").putExtras(bundle);
							context.sendBroadcast(mIntent);
							levelDialog.dismiss();
						}
					});
			levelDialog = builderEnableAll.create();
			levelDialog.show();
			return true;
		case R.id.OnScreenButtonOption:
			final CharSequence[] AutoScan_switch = new CharSequence[] {" Enable/Disable "};
			AlertDialog.Builder builderAutoScan = new AlertDialog.Builder(this);
			builderAutoScan.setTitle("On Screen Button");
			builderAutoScan.setItems(AutoScan_switch, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int item) 
						{
							switch(item)
							{
								case 0:
										{
											// Default false, so the Hide item is checked until the
											// button has been switched on.
											boolean autoenable =  settings.getBoolean("onscreenbutton", false); 
											Log.d("MainActivity", "onscreenbutton:" + autoenable);

											final CharSequence[] itemsEnable = new CharSequence[] {" Show "," Hide "};
											AlertDialog.Builder builderEnable = new AlertDialog.Builder(MainActivity.this);
											builderEnable.setTitle("Enable/Disable Button");
											int selectEnable = autoenable ? 0 : 1;
											builderEnable.setSingleChoiceItems(itemsEnable, selectEnable, new DialogInterface.OnClickListener(){
												@Override
												public void onClick(DialogInterface dialog, int item) 
												{
													boolean onscreenbutton = false;
													switch (item) 
													{
													 case 0:
														 onscreenbutton = true;
														 break;
													 case 1:
														 onscreenbutton= false;
														 break;						
													}

													editor.putBoolean("onscreenbutton", onscreenbutton);
													editor.commit();
													// Sent on the local manager with the new state as a
													// boolean extra.
													Intent OnScreenButton_Intent = new Intent().setAction("drametix.scanservice.onscreenbutton");
													OnScreenButton_Intent.putExtra("onscreenbutton", onscreenbutton);
													LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(OnScreenButton_Intent);
													levelDialog.dismiss();	
												}
											});
											levelDialog = builderEnable.create();
											levelDialog.show();
										}
										break;
								case 1:
										{
											String automode =  settings.getString("on_screen_button_mode", "on");											
											
											final CharSequence[] itemsMode = new CharSequence[] {" ON ", " AUTO "};
											AlertDialog.Builder builderMode = new AlertDialog.Builder(MainActivity.this);
											builderMode.setTitle("Select On Screen Button");										
											int selectMode = automode.compareTo("on") == 0  ? 0 : 1;
											builderMode.setSingleChoiceItems(itemsMode, selectMode, new DialogInterface.OnClickListener(){
												@Override
												public void onClick(DialogInterface dialog, int item) 
												{
													String mode = "";
													switch (item) 
													{
													case 0:
														 mode = "on";
														 break;
													case 1:
														 mode= "auto";
														 break;						
												   }	
										
													editor.putString("on_screen_button_mode", mode);
													editor.commit();												
													levelDialog.dismiss();	
												}
											});
											levelDialog = builderMode.create();
											levelDialog.show();
										}
										break;
								case 2:
										{
											Integer autoduration =  settings.getInt("on_screen_button_auto_duration", 6400);																						
											AlertDialog.Builder builderDuration = new AlertDialog.Builder(MainActivity.this);
											final EditText inputDuration = new EditText(MainActivity.this);
											inputDuration.setInputType(InputType.TYPE_CLASS_NUMBER);
											inputDuration.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(9) });
											inputDuration.setText(Integer.toString(autoduration));
											builderDuration.setView(inputDuration);
											builderDuration .setMessage("Set On Screen Auto Scan Duration") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
												{
													@Override
													public void onClick(DialogInterface dialog, int id) 
												 	{
														Integer duration = 0;
														try{
															duration = Integer.valueOf(inputDuration.getText().toString());
														}catch(Exception e){ }
														if(duration <= 0)
														{
															duration = 6400;
														}														
														editor.putInt("on_screen_button_auto_duration", duration);
														editor.commit();										
													}	
												});
											levelDialog = builderDuration.create();
											levelDialog.show();										
										}
										break;
								case 3:
										{
											Integer autointerval =  settings.getInt("on_screen_button_auto_interval", 1500);																						
											AlertDialog.Builder builderInterval = new AlertDialog.Builder(MainActivity.this);
											final EditText inputInterval = new EditText(MainActivity.this);
											inputInterval.setInputType(InputType.TYPE_CLASS_NUMBER);
											inputInterval.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(9) });
											inputInterval.setText(Integer.toString(autointerval));
											builderInterval.setView(inputInterval);
											builderInterval .setMessage("Set On Screen Auto Scan Duration") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
												{
													@Override
													public void onClick(DialogInterface dialog, int id) 
												 	{
														Integer duration = 0;
														try{
															duration = Integer.valueOf(inputInterval.getText().toString());
														}catch(Exception e){ }
														if(duration <= 0)
														{
															duration = 1500;
														}														
														editor.putInt("on_screen_button_auto_interval", duration);
														editor.commit();										
													}	
												});
											levelDialog = builderInterval.create();
											levelDialog.show();										
										}
										
										break;
								default:
									levelDialog.dismiss();
									break;
							}
							
						}
					});
			levelDialog = builderAutoScan.create();
			levelDialog.show();
			return true;
		case R.id.Save_Settings:
				// Save and Load only pass the typed path under Path. The broadcast receiver does
				// the file work.
				AlertDialog.Builder builderSaveSetting = new AlertDialog.Builder(this);
				final EditText inputSaveSetting = new EditText(this);
				inputSaveSetting.setInputType(InputType.TYPE_CLASS_TEXT);             
				inputSaveSetting.setText("/sdcard/");
				builderSaveSetting.setView(inputSaveSetting);
				builderSaveSetting .setMessage("Save Settings") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int id) 
					 	{
							Toast.makeText(MainActivity.this, "Save Settings to "+inputSaveSetting.getText().toString(),Toast. LENGTH_SHORT).show();														
							Intent sendIntentSave = new Intent("drametix.scanservice.save_setting");
							sendIntentSave.putExtra("Path",inputSaveSetting.getText().toString());
							context.sendBroadcast(sendIntentSave);
						}	
					});
				levelDialog = builderSaveSetting .create();
				levelDialog.show();
				return true;
				
		case R.id.Load_Settings:
				// The default path is the root of external storage, the same default as Save.
				AlertDialog.Builder builderLoadSetting = new AlertDialog.Builder(this);
				final EditText inputLoadSetting = new EditText(this);
				inputLoadSetting.setInputType(InputType.TYPE_CLASS_TEXT);             
				inputLoadSetting.setText("/sdcard/");
				builderLoadSetting.setView(inputLoadSetting);
				builderLoadSetting .setMessage("Load Settings") .setPositiveButton("OK",new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int id) 
					 	{
							Toast.makeText(MainActivity.this, "Load Settings from "+inputLoadSetting.getText().toString(),Toast. LENGTH_SHORT).show();														
							Intent sendIntentLoad = new Intent("drametix.scanservice.load_setting");
							sendIntentLoad.putExtra("Path",inputLoadSetting.getText().toString());
							context.sendBroadcast(sendIntentLoad);
							
						}	
					});
				levelDialog = builderLoadSetting .create();
				levelDialog.show();
				return true;
		case R.id.CheckUpdate:
			Toast.makeText(context.getApplicationContext(), "Checking update...", Toast.LENGTH_LONG).show(); 
			// Starts a check now, whatever the automatic setting is.
			DownloadTask downloadTask = new DownloadTask(context, 0);
			downloadTask.execute();
			// Resetting lastcheck to 0 makes the next launch check again at once when automatic
			// checking is on.
			editor.putLong("lastcheck", 0); 
			editor.commit();
			return true;		
		case R.id.AutoCheck:
			// Default false, so automatic checking stays off until chosen here.
			boolean autocheck = settings.getBoolean("autocheckupdate", false);
			final CharSequence[] itemsAutoCheck = new CharSequence[] {" ON "," OFF "};
			AlertDialog.Builder builderAutoCheck = new AlertDialog.Builder(this);
			builderAutoCheck.setTitle("Auto Update Check On/Off");
			int selectAutoCheck = autocheck ? 0 : 1;
			builderAutoCheck.setSingleChoiceItems(itemsAutoCheck, selectAutoCheck, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					switch (item) 
					{
					   case 0:
						   editor.putBoolean("autocheckupdate", true); 
						   // Turning the daily check on also clears lastcheck, so InitialFormat
						   // checks on the next launch.
						   editor.putLong("lastcheck", 0);
						   editor.commit();
						   break;
					   case 1:
						   editor.putBoolean("autocheckupdate", false);
						   break;
					 }
					editor.commit();
					levelDialog.dismiss();
				}
			});
			levelDialog = builderAutoCheck.create();
			levelDialog.show();
			return true;	
			
		case R.id.Auto_Start:
		    
	        Log.d("MainActivity", "set Auto_Start");
	         
	        final CharSequence[] auto_start_switch = new CharSequence[] {" YES ", " NO "};
	        AlertDialog.Builder builderAutoStart = new AlertDialog.Builder(this);
            builderAutoStart.setTitle(" Auto Start ");
            
            // Default true when the key is missing.
            int auto_start_select = settings.getBoolean("autostart", true) ? 0 : 1;            
            builderAutoStart.setSingleChoiceItems(auto_start_switch, auto_start_select, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int item) 
                {
                    Log.d("MainActivity", "Auto Start onClick: "+item);
                    switch (item) 
                    {
                     case 0:
                         editor.putBoolean("autostart", true);
                         break;
                     case 1:
                         editor.putBoolean("autostart", false);
                         break;
                    }
                    editor.commit();
                    levelDialog.dismiss();
                }
            });
            levelDialog = builderAutoStart.create();
            levelDialog.show();
            return true;			
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * 初始化头标
	 */
	@SuppressWarnings("unused")
	private void InitTextView() {
		t1 = (TextView) findViewById(R.id.textView1);
		t2 = (TextView) findViewById(R.id.textView2);
		t3 = (TextView) findViewById(R.id.textView3);

		// Indexes 0 to 2 match the order in which InitViewPager adds the pages.
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
		t3.setOnClickListener(new MyOnClickListener(2));
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {

		/**
		 * Page index this header selects, fixed at construction.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		// Pages are added in order: settings, test log, about. Their positions are the indexes
		// used by the headers, the page listener and instantiateItem.
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		listViews.add(mInflater.inflate(R.layout.settings_lay1, null));
		listViews.add(mInflater.inflate(R.layout.lay2, null));
		listViews.add(mInflater.inflate(R.layout.lay3, null));
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		// Constructing the listener computes its tab positions from offset and bmpW at this
		// moment. This is why onCreate calls InitImageView first.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化动画
	 */
	@SuppressWarnings("unused")
	private void InitImageView() {
		// Places the cursor centred in the first of three equal tabs.
		cursor = (ImageView) findViewById(R.id.cursor);
		
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.a)
				.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Example: a screen 720 pixels wide with a 60-pixel bitmap gives (240 - 60) / 2 = 90.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * Called on REFRESH_GUI. It collapses every group and binds all the headers again from the
	 * current preferences.
	 */
	private void refreshTextView(){
    	if(settings == null)
    		settings = getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
    	// Default 3 when the key is missing. Only the value 1 hides the postal, composite and 2D
    	// groups.
    	int enginetype = settings.getInt("enginetype", 3);
    	Log.d("MainActivity","refreshTextView:enginetype():"+enginetype);

    	//group1
    	LinearLayout upceantitle = (LinearLayout)findViewById(R.id.UPCEANTitle);
    	LinearLayout upceanbox  = (LinearLayout)findViewById(R.id.UPCEANBox );
    	TextView upcean = (TextView)findViewById(R.id.Top_UPCEAN );
    	TextView upceanchild = (TextView)findViewById(R.id.UPCEANChild );
    	
    	//group2
    	TextView code128 = (TextView)findViewById(R.id.Top_Code128 ); 
    	TextView code128child = (TextView)findViewById(R.id.Code128Child ); 
    	LinearLayout code128title = (LinearLayout)findViewById(R.id.Code128Title ); 
    	LinearLayout code128box   = (LinearLayout)findViewById(R.id.Code128Box  ); 
    	
        //group3
    	TextView code39 = (TextView)findViewById(R.id.Top_Code39  ); 
    	TextView code39child = (TextView)findViewById(R.id.Code39Child  ); 
    	LinearLayout code39title = (LinearLayout)findViewById(R.id.Code39Title  ); 
    	LinearLayout code39box   = (LinearLayout)findViewById(R.id.Code39Box    ); 
    	
        //group4
    	TextView code93 = (TextView)findViewById(R.id.Top_Code93  ); 
    	TextView code93child = (TextView)findViewById(R.id.Code93Child  ); 
    	LinearLayout code93title = (LinearLayout)findViewById(R.id.Code93Title  ); 
    	LinearLayout code93box   = (LinearLayout)findViewById(R.id.Code93Box    ); 
    						   
        //group5					
    	TextView code11 = (TextView)findViewById(R.id.Top_Code11  ); 
    	TextView code11child = (TextView)findViewById(R.id.Code11Child  ); 
    	LinearLayout code11title = (LinearLayout)findViewById(R.id.Code11Title  ); 
    	LinearLayout code11box   = (LinearLayout)findViewById(R.id.Code11Box    ); 
    	
        //group6
    	TextView interleaved2of5 = (TextView)findViewById(R.id.Top_Interleaved2of5  ); 
    	TextView interleaved2of5child = (TextView)findViewById(R.id.Interleaved2of5Child  ); 
    	LinearLayout interleaved2of5title = (LinearLayout)findViewById(R.id.Interleaved2of5Title  ); 
    	LinearLayout interleaved2of5box   = (LinearLayout)findViewById(R.id.Interleaved2of5Box    ); 
    						   
        //group7					
    	TextView discrete2of5 = (TextView)findViewById(R.id.Top_Discrete2of5  ); 
    	TextView discrete2of5child = (TextView)findViewById(R.id.Discrete2of5Child  ); 
    	LinearLayout discrete2of5title = (LinearLayout)findViewById(R.id.Discrete2of5Title  ); 
    	LinearLayout discrete2of5box   = (LinearLayout)findViewById(R.id.Discrete2of5Box    ); 
    	
        //group8					
    	TextView codabar = (TextView)findViewById(R.id.Top_Codabar  ); 
    	TextView codabarchild = (TextView)findViewById(R.id.CodabarChild  ); 
    	LinearLayout codabartitle = (LinearLayout)findViewById(R.id.CodabarTitle  ); 
    	LinearLayout codabarbox   = (LinearLayout)findViewById(R.id.CodabarBox    ); 
    	
        //group9					
    	TextView msi = (TextView)findViewById(R.id.Top_MSI  ); 
    	TextView msichild = (TextView)findViewById(R.id.MSIChild  ); 
    	LinearLayout msititle = (LinearLayout)findViewById(R.id.MSITitle  ); 
    	LinearLayout msibox   = (LinearLayout)findViewById(R.id.MSIBox    ); 
    						   
        //group10					
    	TextView chinese2of5 = (TextView)findViewById(R.id.Top_Chinese2of5  ); 
    	TextView chinese2of5child = (TextView)findViewById(R.id.Chinese2of5Child  ); 
    	LinearLayout chinese2of5title = (LinearLayout)findViewById(R.id.Chinese2of5Title  ); 
    	LinearLayout chinese2of5box   = (LinearLayout)findViewById(R.id.Chinese2of5Box    ); 
    	
        //group11					
    	TextView matrix2of5 = (TextView)findViewById(R.id.Top_Matrix2of5  ); 
    	TextView matrix2of5child = (TextView)findViewById(R.id.Matrix2of5Child  ); 
    	LinearLayout matrix2of5title = (LinearLayout)findViewById(R.id.Matrix2of5Title  ); 
    	LinearLayout matrix2of5box   = (LinearLayout)findViewById(R.id.Matrix2of5Box    ); 
    	
        //group12					
    	TextView postalcodes = (TextView)findViewById(R.id.Top_PostalCodes  );     //group12
    	TextView postalcodeschild = (TextView)findViewById(R.id.PostalCodesChild  ); 
    	LinearLayout postalcodestitle = (LinearLayout)findViewById(R.id.PostalCodesTitle  ); 
    	LinearLayout postalcodesbox   = (LinearLayout)findViewById(R.id.PostalCodesBox    ); 
    	
        //group13					
    	TextView gs1databar = (TextView)findViewById(R.id.Top_GS1DataBar  );     //group13
    	TextView gs1databarchild = (TextView)findViewById(R.id.GS1DataBarChild  ); 
    	LinearLayout gs1databartitle = (LinearLayout)findViewById(R.id.GS1DataBarTitle  ); 
    	LinearLayout gs1databarbox   = (LinearLayout)findViewById(R.id.GS1DataBarBox    ); 
    						   
       //group14					
    	TextView composite = (TextView)findViewById(R.id.Top_Composite  );      //group14
    	TextView compositechild = (TextView)findViewById(R.id.CompositeChild  ); 
    	LinearLayout compositetitle = (LinearLayout)findViewById(R.id.CompositeTitle  ); 
    	LinearLayout compositebox   = (LinearLayout)findViewById(R.id.CompositeBox    ); 
    	
       //group15					
    	TextView twodsymbologies = (TextView)findViewById(R.id.Top_TwoDSymbologies  );    //group15
    	TextView twodsymbologieschild = (TextView)findViewById(R.id.TwoDSymbologiesChild  ); 
    	LinearLayout twodsymbologiestitle = (LinearLayout)findViewById(R.id.TwoDSymbologiesTitle  ); 
    	LinearLayout twodsymbologiesbox   = (LinearLayout)findViewById(R.id.TwoDSymbologiesBox    ); 
    	
        //group16					
    	TextView scanneroptions = (TextView)findViewById(R.id.Top_ScannerOptions  );                 //group16
    	TextView scanneroptionschild = (TextView)findViewById(R.id.ScannerOptionsChild  ); 
    	LinearLayout scanneroptionstitle = (LinearLayout)findViewById(R.id.ScannerOptionsTitle  ); 
    	LinearLayout scanneroptionsbox   = (LinearLayout)findViewById(R.id.ScannerOptionsBox    ); 
    	
    	// These lookups return null until page 0 has been added to the pager. In that case nothing
    	// is refreshed.
    	if(upceantitle != null){
    		upceantitle.setVisibility(View.VISIBLE);
    		upceanbox.setVisibility(View.GONE);
    		code128title.setVisibility(View.VISIBLE);
    		code128box.setVisibility(View.GONE);
    		code39title.setVisibility(View.VISIBLE);
    		code39box.setVisibility(View.GONE);
    		code93title.setVisibility(View.VISIBLE);
    		code93box.setVisibility(View.GONE);
    		code11title.setVisibility(View.VISIBLE);
    		code11box.setVisibility(View.GONE);
    		interleaved2of5title.setVisibility(View.VISIBLE);
    		interleaved2of5box.setVisibility(View.GONE);
    		discrete2of5title.setVisibility(View.VISIBLE);
    		discrete2of5box.setVisibility(View.GONE);
    		codabartitle.setVisibility(View.VISIBLE);
    		codabarbox.setVisibility(View.GONE);
    		msititle.setVisibility(View.VISIBLE);
    		msibox.setVisibility(View.GONE);
    		chinese2of5title.setVisibility(View.VISIBLE);
    		chinese2of5box.setVisibility(View.GONE);
    		matrix2of5title.setVisibility(View.VISIBLE);
    		matrix2of5box.setVisibility(View.GONE);
    		postalcodestitle.setVisibility(View.VISIBLE);
    		postalcodesbox.setVisibility(View.GONE);
    		gs1databartitle.setVisibility(View.VISIBLE);
    		gs1databarbox.setVisibility(View.GONE);
    		compositetitle.setVisibility(View.VISIBLE);
    		compositebox.setVisibility(View.GONE);
    		twodsymbologiestitle.setVisibility(View.VISIBLE);
    		twodsymbologiesbox.setVisibility(View.GONE);
    		scanneroptionstitle.setVisibility(View.VISIBLE);
    		scanneroptionsbox.setVisibility(View.GONE);
    		
            // Engine type 1 hides three group headers, and the bindings below skip the same three
            // groups.
            if(enginetype == 1){
               	postalcodestitle.setVisibility(View.GONE);
                
                compositetitle.setVisibility(View.GONE);
                
                twodsymbologiestitle.setVisibility(View.GONE);
              }
    		
    	    setupTextViewGroup(1,upcean,upceanbox,upceantitle,upceanchild );				   
    	    setupTextViewGroup(2,code128,code128box,code128title,code128child );  
    	    setupTextViewGroup(3,code39,code39box,code39title,code39child );    
    	    setupTextViewGroup(4,code93,code93box,code93title,code93child );
    	    setupTextViewGroup(5,code11,code11box,code11title,code11child );    
    	    setupTextViewGroup(6,interleaved2of5,interleaved2of5box,interleaved2of5title,interleaved2of5child );  
    	    setupTextViewGroup(7,discrete2of5,discrete2of5box,discrete2of5title,discrete2of5child );  
    	    setupTextViewGroup(8,codabar,codabarbox,codabartitle,codabarchild );  
    	    setupTextViewGroup(9,msi,msibox,msititle,msichild );    
    	    setupTextViewGroup(10,chinese2of5,chinese2of5box,chinese2of5title,chinese2of5child );  
    	    setupTextViewGroup(11,matrix2of5,matrix2of5box,matrix2of5title,matrix2of5child );  
    	    if(enginetype != 1)
    	    setupTextViewGroup(12,postalcodes,postalcodesbox,postalcodestitle,postalcodeschild );  
    	    
    	    setupTextViewGroup(13,gs1databar,gs1databarbox,gs1databartitle,gs1databarchild );  
    	       
    	    if(enginetype != 1)
    	    setupTextViewGroup(14,composite,compositebox,compositetitle,compositechild );  
    	    if(enginetype != 1)
    	    setupTextViewGroup(15,twodsymbologies,twodsymbologiesbox,twodsymbologiestitle,twodsymbologieschild );  
    	    setupTextViewGroup(16,scanneroptions,scanneroptionsbox,scanneroptionstitle,scanneroptionschild );  
    	}
    }

    /**
     * Wires one collapsible group. Tapping the header shows its box, hides the header and binds
     * every row inside. Tapping the child label collapses it again.
     */
    private void setupTextViewGroup(final int groupnum, final TextView textviewgroup, final LinearLayout layoutbox, final LinearLayout layouttitle, final TextView layoutchild){
    	
    	textviewgroup.setOnClickListener(new TextView.OnClickListener()
		{
			public void onClick(View v)				
			{
				layoutbox.setVisibility(View.VISIBLE);
				layouttitle.setVisibility(View.GONE);
					
				// A new click listener is set on each expansion and replaces the previous one, so
				// there is only ever one.
				layoutchild.setOnClickListener(new TextView.OnClickListener(){
					public void onClick(View v){
						layoutbox.setVisibility(View.GONE);
						layouttitle.setVisibility(View.VISIBLE);
					}	
				});
				
				// The touch handler only recolours the child label and returns false, so the click
				// listener above still fires.
				layoutchild.setOnTouchListener(new View.OnTouchListener() {
					
					public boolean onTouch(View v, MotionEvent event)
					{
						switch (event.getAction())
						{
							case MotionEvent.ACTION_CANCEL:
								layoutchild.setBackground(getResources().getDrawable(R.drawable.blue));
								layoutchild.setTextColor(Color.WHITE);				
								break;
							case MotionEvent.ACTION_DOWN:
								layoutchild.setBackground(getResources().getDrawable(R.drawable.white));
								layoutchild.setTextColor(Color.parseColor("#2E9AFE"));
								break;
							case MotionEvent.ACTION_MOVE:
								break;
							case MotionEvent.ACTION_OUTSIDE:
								layoutchild.setBackground(getResources().getDrawable(R.drawable.blue));
								layoutchild.setTextColor(Color.WHITE);																			
								break;
							case MotionEvent.ACTION_UP:
								layoutchild.setBackground(getResources().getDrawable(R.drawable.blue));
								layoutchild.setTextColor(Color.WHITE);																			
								break;
						}						
						return false;
					}
				});
				
				// Fetched again on each expansion with MODE_MULTI_PROCESS, so values written from
				// other processes show up.
				settings = getSharedPreferences("drametix.scanservice", 
		          Context.MODE_MULTI_PROCESS);		    	     
		    	int enginetype= settings.getInt("enginetype", 3);
		    				
				// Each row is bound with its title, which is also its preference key. It also gets
				// one or two id bytes, a type code chosen from setupTextView's cases, and the
				// stored value, each with a default of its own.
				switch(groupnum){
				case 1:  //UPC/EAN/JAN
					//UPC-A
					final TextView UPCA = (TextView)findViewById(R.id.UPCAValue);
					String UPCAname = "UPC-A";
					byte value[] = new byte[1];	
					byte id[] = new byte[1];
					int idlength=1, valuelength=1;	
					id[0] = 0x01;  
					byte type=1; 	
					// The stored int is cast to a byte, keeping only its low 8 bits. With the
					// default 1, the row shows Enable.
					value[0]=(byte) settings.getInt(UPCAname, 1);
					setupTextView(UPCAname,UPCA,type, context,id,idlength,value,valuelength);
					
					//UPC-E
					final TextView UPCE = (TextView)findViewById(R.id.UPCEValue);
					String UPCEname = "UPC-E";
					byte value1[] = new byte[1];	
					byte id1[] = new byte[1];
					int idlength1=1, valuelength1=1;	
					id1[0] = 0x02;  
					byte type1=1; 	
					value1[0]=(byte) settings.getInt(UPCEname, 1);
					setupTextView(UPCEname,UPCE,type1, context,id1,idlength1,value1,valuelength1);
					
					//UPC-E1
					final TextView UPCE1 = (TextView)findViewById(R.id.UPCE1Value);
					String UPCE1name = "UPC-E1";
					byte value2[] = new byte[1];	
					byte id2[] = new byte[1];
					int idlength2=1, valuelength2=1;	
					id2[0] = 0x0C;  
					byte type2=1; 	
					value2[0]=(byte) settings.getInt(UPCE1name, 0);
					setupTextView(UPCE1name,UPCE1,type2, context,id2,idlength2,value2,valuelength2);
										
					//EAN-8
					final TextView EAN8 = (TextView)findViewById(R.id.EAN8Value);
					String EAN8name = "EAN-8";
					byte value3[] = new byte[1];	
					byte id3[] = new byte[1];
					int idlength3 = 1, valuelength3=1;	
					id3[0] = 0x04;  
					byte type3=1; 	
					value3[0]=(byte) settings.getInt(EAN8name, 1);
					setupTextView(EAN8name,EAN8,type3, context,id3,idlength3,value3,valuelength3);
					
					//EAN-13
					final TextView EAN13 = (TextView)findViewById(R.id.EAN13Value);
					String EAN13name = "EAN-13";
					byte value4[] = new byte[1];	
					byte id4[] = new byte[1];
					int idlength4 = 1, valuelength4=1;	
					id4[0] = 0x03;  
					byte type4=1; 	
					value4[0]=(byte) settings.getInt(EAN13name, 1);
					setupTextView(EAN13name,EAN13,type4, context,id4,idlength4,value4,valuelength4);

					//Bookland EAN
					final TextView BooklandEAN = (TextView)findViewById(R.id.BooklandEANValue);
					String BooklandEANname = "BooklandEAN";
					byte value5[] = new byte[1];	
					byte id5[] = new byte[1];
					int idlength5 = 1, valuelength5=1;	
					id5[0] = 0x53;  
					byte type5=1; 	
					value5[0]=(byte) settings.getInt(BooklandEANname, 0);
					setupTextView(BooklandEANname,BooklandEAN,type5, context,id5,idlength5,value5,valuelength5);
					
					//Bookland ISBN Format						
					final TextView BooklandISBNFormat = (TextView)findViewById(R.id.BooklandISBNFormatValue);
					String BooklandISBNFormatname = "Bookland ISBN Format";
					byte value6[] = new byte[1];	
					// Two-byte ids are passed with idlength 2. setupTextView and sendCMD forward
					// the whole array unchanged.
					byte id6[] = new byte[2];
					int idlength6 = 2, valuelength6=1;	
					id6[0] = 0x02; 
					id6[1] = 0x40; 
					// Type 11 shows the choice from charSeqAll[11], indexed by the stored value.
					byte type6=11; 	
					value6[0]=(byte) settings.getInt(BooklandISBNFormatname, 0);
					setupTextView(BooklandISBNFormatname,BooklandISBNFormat,type6, context,id6,idlength6,value6,valuelength6);
					
					//Decode UPC/EAN/JAN Supplementals
					final TextView DecodeUPCEANJANSupplementals = (TextView)findViewById(R.id.DecodeUPCEANJANSupplementalsValue);
					String DecodeUPCEANJANSupplementalsname = "Decode UPC/EAN/JAN Supplementals";
					byte value7[] = new byte[1];	
					byte id7[] = new byte[1];
					int idlength7 = 1, valuelength7=1;	
					id7[0] = 0x10; 
					// Type 12 indexes the thirteen supplemental choices. A stored value of 13 or
					// more shows no text, because of the range test in setupTextView.
					byte type7=12; 	
					value7[0]=(byte) settings.getInt(DecodeUPCEANJANSupplementalsname, 0);
					setupTextView(DecodeUPCEANJANSupplementalsname,DecodeUPCEANJANSupplementals,type7, context,id7,idlength7,value7,valuelength7);
					
					//Transmit UPC-A Check Digit
					final TextView TransmitUPCACheckDigit = (TextView)findViewById(R.id.TransmitUPCACheckDigitValue);
					String TransmitUPCACheckDigitname = "Transmit UPC-A Check Digit";
					byte value8[] = new byte[1];	
					byte id8[] = new byte[1];
					int idlength8 = 1, valuelength8=1;	
					id8[0] = 0x28; 
					byte type8=1; 	
					value8[0]=(byte) settings.getInt(TransmitUPCACheckDigitname, 1);
					setupTextView(TransmitUPCACheckDigitname,TransmitUPCACheckDigit,type8, context,id8,idlength8,value8,valuelength8);
					
					//Transmit UPC-E Check Digit
					final TextView TransmitUPCECheckDigit = (TextView)findViewById(R.id.TransmitUPCECheckDigitValue);
					String TransmitUPCECheckDigitname = "Transmit UPC-E Check Digit";
					byte value9[] = new byte[1];	
					byte id9[] = new byte[1];
					int idlength9 = 1, valuelength9=1;	
					id9[0] = 0x29; 
					byte type9=1; 	
					value9[0]=(byte) settings.getInt(TransmitUPCECheckDigitname, 1);
					setupTextView(TransmitUPCECheckDigitname,TransmitUPCECheckDigit,type9, context,id9,idlength9,value9,valuelength9);
					
					//Transmit UPC-E1 Check Digit
					final TextView TransmitUPCE1CheckDigit = (TextView)findViewById(R.id.TransmitUPCE1CheckDigitValue);
					String TransmitUPCE1CheckDigitname = "Transmit UPC-E1 Check Digit";
					byte value10[] = new byte[1];	
					byte id10[] = new byte[1];
					int idlength10 = 1, valuelength10=1;	
					id10[0] = 0x2A; 
					byte type10=1; 	
					value10[0]=(byte) settings.getInt(TransmitUPCE1CheckDigitname, 1);
					setupTextView(TransmitUPCE1CheckDigitname,TransmitUPCE1CheckDigit,type10, context,id10,idlength10,value10,valuelength10);
										
					//UPC-A Preamble
					final TextView UPCAPreamble = (TextView)findViewById(R.id.UPCAPreambleValue);
					String UPCAPreamblename = "UPC-A Preamble";
					byte value11[] = new byte[1];	
					byte id11[] = new byte[1];
					int idlength11 = 1, valuelength11=1;	
					id11[0] = 0x22; 
					// Type 20 uses the three preamble choices, with default 1.
					byte type11=20; 	
					value11[0]=(byte) settings.getInt(UPCAPreamblename, 1);
					setupTextView(UPCAPreamblename,UPCAPreamble,type11, context,id11,idlength11,value11,valuelength11);
					
					//UPC-E Preamble
					final TextView UPCEPreamble = (TextView)findViewById(R.id.UPCEPreambleValue);
					String UPCEPreamblename = "UPC-E Preamble";
					byte value12[] = new byte[1];	
					byte id12[] = new byte[1];
					int idlength12 = 1, valuelength12=1;	
					id12[0] = 0x23; 
					byte type12=20; 	
					value12[0]=(byte) settings.getInt(UPCEPreamblename, 1);
					setupTextView(UPCEPreamblename,UPCEPreamble,type12, context,id12,idlength12,value12,valuelength12);
					
					//UPC-E1 Preamble
					final TextView UPCE1Preamble = (TextView)findViewById(R.id.UPCE1PreambleValue);
					String UPCE1Preamblename = "UPC-E1 Preamble";
					byte value13[] = new byte[1];	
					byte id13[] = new byte[1];
					int idlength13 = 1, valuelength13=1;	
					id13[0] = 0x24; 
					byte type13=20; 	
					value13[0]=(byte) settings.getInt(UPCE1Preamblename, 1);
					setupTextView(UPCE1Preamblename,UPCE1Preamble,type13, context,id13,idlength13,value13,valuelength13);
					//Convert UPC-E to A
					final TextView ConvertUPCEtoA = (TextView)findViewById(R.id.ConvertUPCEtoAValue);
					String ConvertUPCEtoAname = "Convert UPC-E to A";
					byte value14[] = new byte[1];	
					byte id14[] = new byte[1];
					int idlength14 = 1, valuelength14=1;	
					id14[0] = 0x25; 
					byte type14=1; 	
					value14[0]=(byte) settings.getInt(ConvertUPCEtoAname, 0);
					setupTextView(ConvertUPCEtoAname,ConvertUPCEtoA,type14, context,id14,idlength14,value14,valuelength14);
					
					//Convert UPC-E1 to A
					final TextView ConvertUPCE1toA = (TextView)findViewById(R.id.ConvertUPCE1toAValue);
					String ConvertUPCE1toAname = "Convert UPC-E1 to A";
					byte value15[] = new byte[1];	
					byte id15[] = new byte[1];
					int idlength15 = 1, valuelength15=1;	
					id15[0] = 0x26; 
					byte type15=1; 	
					value15[0]=(byte) settings.getInt(ConvertUPCE1toAname, 0);
					setupTextView(ConvertUPCE1toAname,ConvertUPCE1toA,type15, context,id15,idlength15,value15,valuelength15);
					//EAN-8/JAN-8 Extend
					final TextView EAN8JAN8Extend = (TextView)findViewById(R.id.EAN8JAN8ExtendValue);
					String EAN8JAN8Extendname = "EAN-8/JAN-8 Extend";
					byte value16[] = new byte[1];	
					byte id16[] = new byte[1];
					int idlength16 = 1, valuelength16=1;	
					id16[0] = 0x27; 
					byte type16=1; 	
					value16[0]=(byte) settings.getInt(EAN8JAN8Extendname, 0);
					setupTextView(EAN8JAN8Extendname,EAN8JAN8Extend,type16, context,id16,idlength16,value16,valuelength16);
					//UCC Coupon Extended Code										
					final TextView UCCCouponExtendedCode = (TextView)findViewById(R.id.UCCCouponExtendedCodeValue);
					String UCCCouponExtendedCodename = "UCC Coupon Extended Code";
				    byte value17[] = new byte[1];	
					byte id17[] = new byte[1];
					int idlength17 = 1, valuelength17=1;	
					id17[0] = 0x55; 
					byte type17=1; 	
					value17[0]=(byte) settings.getInt(UCCCouponExtendedCodename, 0);
					setupTextView(UCCCouponExtendedCodename,UCCCouponExtendedCode,type17, context,id17,idlength17,value17,valuelength17);
					//ISSN EAN										
					final TextView ISSNEAN = (TextView)findViewById(R.id.ISSNEANValue);
					String ISSNEANname = "ISSN EAN";
				    byte value18[] = new byte[1];	
					byte id18[] = new byte[2];
					int idlength18 = 2, valuelength18=1;	
					id18[0] = 0x02; 
					id18[1] = 0x69; 
					byte type18=1; 	
					value18[0]=(byte) settings.getInt(ISSNEANname, 0);
					setupTextView(ISSNEANname,ISSNEAN,type18, context,id18,idlength18,value18,valuelength18);
					break;

				case 2:  // Code 128 

					final TextView code128 = (TextView)findViewById(R.id.Code128Value);
					String code128name = "Code 128";
					byte code128value1[] = new byte[1];	
					byte code128id[] = new byte[1];
					int code128idlength = 1, code128valuelength=1;	
					code128id[0]= 0x08;	
					byte code128type=1; 	
					code128value1[0]=(byte) settings.getInt(code128name, 1);
					setupTextView(code128name,code128,code128type, context,code128id,code128idlength,code128value1,code128valuelength);
					
					//Code 128 Min Length
					final TextView code128L1 = (TextView)findViewById(R.id.Code128L1Value);
					String code128L1name = "Code 128 Min Length";
					byte code128L1value1[] = new byte[1];	
					byte code128L1id[] = new byte[1];
					int code128L1idlength = 1, code128L1valuelength=1;	
					code128L1id[0]= (byte) 0xD1;	
					// Type 3 rows take a number. The default of 0 is shown as 0.
					byte code128L1type=3; 	
					code128L1value1[0]=(byte) settings.getInt(code128L1name,0);
					setupTextView(code128L1name,code128L1,code128L1type, context,code128L1id,code128L1idlength,code128L1value1,code128L1valuelength);
					
					//Code 128 Max Length
					final TextView code128L2 = (TextView)findViewById(R.id.Code128L2Value);
					String code128L2name = "Code 128 Max Length";
					byte code128L2value1[] = new byte[1];	
					byte code128L2id[] = new byte[1];
					int code128L2idlength = 1, code128L2valuelength=1;	
					code128L2id[0]= (byte) 0xD2;	
					byte code128L2type=3; 	
					code128L2value1[0]=(byte) settings.getInt(code128L2name, 0);
					setupTextView(code128L2name,code128L2,code128L2type,context, code128L2id,code128L2idlength,code128L2value1,code128L2valuelength);
					
					//GS1-128
					final TextView GS1128 = (TextView)findViewById(R.id.GS1128Value);
					String GS1128name = "GS1-128";
					byte GS1128value1[] = new byte[1];	
					byte GS1128id[] = new byte[1];
					int GS1128idlength = 1, GS1128valuelength=1;	
					GS1128id[0]= 0x0E;	
					byte GS1128type=1; 	
					GS1128value1[0]=(byte) settings.getInt(GS1128name, 1);
					setupTextView(GS1128name,GS1128,GS1128type,context, GS1128id,GS1128idlength,GS1128value1,GS1128valuelength);

					//ISBT 128
					final TextView ISBT128 = (TextView)findViewById(R.id.ISBT128Value);
					String ISBT128name = "ISBT 128";
					byte ISBT128value1[] = new byte[1];	
					byte ISBT128id[] = new byte[1];
					int ISBT128idlength = 1, ISBT128valuelength=1;	
					ISBT128id[0]= 0x54;	
					byte ISBT128type=1; 	
					ISBT128value1[0]=(byte) settings.getInt(ISBT128name, 1);	
					setupTextView(ISBT128name,ISBT128,ISBT128type,context, ISBT128id,ISBT128idlength,ISBT128value1,ISBT128valuelength);
					break;
					
				case 3: //Code 39, Code 32
					final TextView code39 = (TextView)findViewById(R.id.Code39Value);
					String code39name = "Code 39";
					byte code39value1[] = new byte[1];	
					byte code39id[] = new byte[1];
					int code39idlength = 1, code39valuelength=1;	
					code39id[0]= 0x00;	
					byte code39type=1; 	
					code39value1[0]=(byte) settings.getInt(code39name, 1);		
					setupTextView(code39name,code39,code39type,context, code39id,code39idlength,code39value1,code39valuelength);

					//Trioptic Code 39  
					final TextView TriopticCode39 = (TextView)findViewById(R.id.TriopticCode39Value);
					String TriopticCode39name = "Trioptic Code 39";
					byte TriopticCode39value1[] = new byte[1];	
					byte TriopticCode39id[] = new byte[1];
					int TriopticCode39idlength = 1, TriopticCode39valuelength=1;	
					TriopticCode39id[0]= 0x0D;	
					byte TriopticCode39type=1; 	
					TriopticCode39value1[0]=(byte) settings.getInt(TriopticCode39name, 0);	
					setupTextView(TriopticCode39name,TriopticCode39,TriopticCode39type,context, TriopticCode39id,TriopticCode39idlength,TriopticCode39value1,TriopticCode39valuelength);
					
					//Convert Code 39 to Code 32
					final TextView ConvertCode39toCode32 = (TextView)findViewById(R.id.ConvertCode39toCode32Value);
					String ConvertCode39toCode32name = "Convert Code 39 to Code 32";	
					byte ConvertCode39toCode32value1[] = new byte[1];	
					byte ConvertCode39toCode32id[] = new byte[1];
					int ConvertCode39toCode32idlength = 1, ConvertCode39toCode32valuelength=1;	
					ConvertCode39toCode32id[0]= 0x56;	
					byte ConvertCode39toCode32type=1; 	
					ConvertCode39toCode32value1[0]=(byte) settings.getInt(ConvertCode39toCode32name, 0);
					setupTextView(ConvertCode39toCode32name,ConvertCode39toCode32,ConvertCode39toCode32type,context, ConvertCode39toCode32id,ConvertCode39toCode32idlength,ConvertCode39toCode32value1,ConvertCode39toCode32valuelength);
					//Code 32 Prefix					
					final TextView Code32Prefix = (TextView)findViewById(R.id.Code32PrefixValue);
					String Code32Prefixname = "Code 32 Prefix";	
					byte Code32Prefixvalue1[] = new byte[1];	
					byte Code32Prefixid[] = new byte[1];
					int Code32Prefixidlength = 1, Code32Prefixvaluelength=1;	
					Code32Prefixid[0]= (byte)0xE7 ;	
					byte Code32Prefixtype=1; 	
					Code32Prefixvalue1[0]=(byte) settings.getInt(Code32Prefixname, 0);
					setupTextView(Code32Prefixname,Code32Prefix,Code32Prefixtype,context, Code32Prefixid,Code32Prefixidlength,Code32Prefixvalue1,Code32Prefixvaluelength);
					//Code 39 Min Length						
					final TextView Code39L1 = (TextView)findViewById(R.id.Code39L1Value);
					String Code39L1name = "Code 39 Min Length";	
					byte Code39L1value1[] = new byte[1];	
					byte Code39L1id[] = new byte[1];
					int Code39L1idlength = 1, Code39L1valuelength=1;	
					Code39L1id[0]= (byte)0x12;	
					byte Code39L1type=3; 	
					Code39L1value1[0]=(byte) settings.getInt(Code39L1name, 2);
					setupTextView(Code39L1name,Code39L1,Code39L1type,context, Code39L1id,Code39L1idlength,Code39L1value1,Code39L1valuelength);
					//Code 39 Max Length						
					final TextView Code39L2 = (TextView)findViewById(R.id.Code39L2Value);
					String Code39L2name = "Code 39 Max Length";	
					byte Code39L2value1[] = new byte[1];	
					byte Code39L2id[] = new byte[1];
					int Code39L2idlength = 1, Code39L2valuelength=1;	
					Code39L2id[0]= (byte)0x13;	
					byte Code39L2type=3; 	
					Code39L2value1[0]=(byte) settings.getInt(Code39L2name, 55);
					setupTextView(Code39L2name,Code39L2,Code39L2type,context, Code39L2id,Code39L2idlength,Code39L2value1,Code39L2valuelength);
					//Code 39 Check Digit Verification						
					final TextView Code39CheckDigitVerification = (TextView)findViewById(R.id.Code39CheckDigitVerificationValue);
					String Code39CheckDigitVerificationname = "Code 39 Check Digit Verification";	
					byte Code39CheckDigitVerificationvalue1[] = new byte[1];	
					byte Code39CheckDigitVerificationid[] = new byte[1];
					int Code39CheckDigitVerificationidlength = 1, Code39CheckDigitVerificationvaluelength=1;	
					Code39CheckDigitVerificationid[0]= (byte)0x30;	
					byte Code39CheckDigitVerificationtype=1; 	
					Code39CheckDigitVerificationvalue1[0]=(byte) settings.getInt(Code39CheckDigitVerificationname, 0);
					setupTextView(Code39CheckDigitVerificationname,Code39CheckDigitVerification,Code39CheckDigitVerificationtype,context, Code39CheckDigitVerificationid,Code39CheckDigitVerificationidlength,Code39CheckDigitVerificationvalue1,Code39CheckDigitVerificationvaluelength);
					//Transmit Code 39 Check Digit					
					final TextView TransmitCode39CheckDigit = (TextView)findViewById(R.id.TransmitCode39CheckDigitValue);
					String TransmitCode39CheckDigitname = "Transmit Code 39 Check Digit";	
					byte TransmitCode39CheckDigitvalue1[] = new byte[1];	
					byte TransmitCode39CheckDigitid[] = new byte[1];
					int TransmitCode39CheckDigitidlength = 1, TransmitCode39CheckDigitvaluelength=1;	
					TransmitCode39CheckDigitid[0]= (byte)0x2B;	
					byte TransmitCode39CheckDigittype=1; 	
					TransmitCode39CheckDigitvalue1[0]=(byte) settings.getInt(TransmitCode39CheckDigitname, 0);
					setupTextView(TransmitCode39CheckDigitname,TransmitCode39CheckDigit,TransmitCode39CheckDigittype,context, TransmitCode39CheckDigitid,TransmitCode39CheckDigitidlength,TransmitCode39CheckDigitvalue1,TransmitCode39CheckDigitvaluelength); 
					//Code 39 Full ASCII Conversion						
					final TextView Code39FullASCIIConversion = (TextView)findViewById(R.id.Code39FullASCIIConversionValue);
					String Code39FullASCIIConversionname = "Code 39 Full ASCII Conversion";	
					byte Code39FullASCIIConversionvalue1[] = new byte[1];	
					byte Code39FullASCIIConversionid[] = new byte[1];
					int Code39FullASCIIConversionidlength = 1, Code39FullASCIIConversionvaluelength=1;	
					Code39FullASCIIConversionid[0]= (byte)0x11;	
					byte Code39FullASCIIConversiontype=1; 	
					Code39FullASCIIConversionvalue1[0]=(byte) settings.getInt(Code39FullASCIIConversionname, 0);	
					setupTextView(Code39FullASCIIConversionname,Code39FullASCIIConversion,Code39FullASCIIConversiontype,context, Code39FullASCIIConversionid,Code39FullASCIIConversionidlength,Code39FullASCIIConversionvalue1,Code39FullASCIIConversionvaluelength);
					break;

				case 4: //Code 93
					final TextView Code93 = (TextView)findViewById(R.id.Code93Value);
					String Code93name = "Code 93";	
					byte Code93value1[] = new byte[1];	
					byte Code93id[] = new byte[1];
					int Code93idlength = 1, Code93valuelength=1;	
					Code93id[0]= (byte)0x09;	
					byte Code93type=1; 	
					Code93value1[0]=(byte) settings.getInt(Code93name, 0);	
					setupTextView(Code93name,Code93,Code93type,context, Code93id,Code93idlength,Code93value1,Code93valuelength);
					//Code 93 Min Length					
					final TextView Code93L1 = (TextView)findViewById(R.id.Code93L1Value);					
					String Code93L1name = "Code 93 Min Length";	
					byte Code93L1value1[] = new byte[1];	
					byte Code93L1id[] = new byte[1];
					int Code93L1idlength = 1, Code93L1valuelength=1;	
					Code93L1id[0]= (byte)0x1A;	
					byte Code93L1type=3; 	
					Code93L1value1[0]=(byte) settings.getInt(Code93L1name, 4);
					setupTextView(Code93L1name,Code93L1,Code93L1type,context, Code93L1id,Code93L1idlength,Code93L1value1,Code93L1valuelength);
					//Code 93 Max Length					
					final TextView Code93L2 = (TextView)findViewById(R.id.Code93L2Value);
					String Code93L2name = "Code 93 Max Length";	
					byte Code93L2value1[] = new byte[1];	
					byte Code93L2id[] = new byte[1];
					int Code93L2idlength = 1, Code93L2valuelength=1;	
					Code93L2id[0]= (byte)0x1B;	
					byte Code93L2type=3; 	
					Code93L2value1[0]=(byte) settings.getInt(Code93L2name, 55);
					setupTextView(Code93L2name,Code93L2,Code93L2type,context, Code93L2id,Code93L2idlength,Code93L2value1,Code93L2valuelength);
					break;

				case 5: //Code 11
					final TextView Code11 = (TextView)findViewById(R.id.Code11Value);
					String Code11name = "Code 11";	
					byte Code11value1[] = new byte[1];	
					byte Code11id[] = new byte[1];
					int Code11idlength = 1, Code11valuelength=1;	
					Code11id[0]= (byte)0x0A;	
					byte Code11type=1; 	
					Code11value1[0]=(byte) settings.getInt(Code11name, 0);
					setupTextView(Code11name,Code11,Code11type,context, Code11id,Code11idlength,Code11value1,Code11valuelength);
					//Code 11 Min Length
					final TextView Code11L1 = (TextView)findViewById(R.id.Code11L1Value);					
					String Code11L1name = "Code 11 Min Length";	
					byte Code11L1value1[] = new byte[1];	
					byte Code11L1id[] = new byte[1];
					int Code11L1idlength = 1, Code11L1valuelength=1;	
					Code11L1id[0]= (byte)0x1C;	
					byte Code11L1type=3; 	
					Code11L1value1[0]=(byte) settings.getInt(Code11L1name, 4);
					setupTextView(Code11L1name,Code11L1,Code11L1type,context, Code11L1id,Code11L1idlength,Code11L1value1,Code11L1valuelength);
					//Code 11 Max Length					
					final TextView Code11L2 = (TextView)findViewById(R.id.Code11L2Value);					
					String Code11L2name = "Code 11 Max Length";	
					byte Code11L2value1[] = new byte[1];	
					byte Code11L2id[] = new byte[1];
					int Code11L2idlength = 1, Code11L2valuelength=1;	
					Code11L2id[0]= (byte)0x1D;	
					byte Code11L2type=3; 	
					Code11L2value1[0]=(byte) settings.getInt(Code11L2name, 55);
					setupTextView(Code11L2name,Code11L2,Code11L2type,context, Code11L2id,Code11L2idlength,Code11L2value1,Code11L2valuelength);
					//Code 11 Check Digit Verification					
					final TextView Code11CheckDigitVerification = (TextView)findViewById(R.id.Code11CheckDigitVerificationValue);					
					String Code11CheckDigitVerificationname = "Code 11 Check Digit Verification";	
					byte Code11CheckDigitVerificationvalue1[] = new byte[1];	
					byte Code11CheckDigitVerificationid[] = new byte[1];
					int Code11CheckDigitVerificationidlength = 1, Code11CheckDigitVerificationvaluelength=1;	
					Code11CheckDigitVerificationid[0]= (byte)0x34;	
					byte Code11CheckDigitVerificationtype=1; 	
					Code11CheckDigitVerificationvalue1[0]=(byte) settings.getInt(Code11CheckDigitVerificationname, 0);
					setupTextView(Code11CheckDigitVerificationname,Code11CheckDigitVerification,Code11CheckDigitVerificationtype,context, Code11CheckDigitVerificationid,Code11CheckDigitVerificationidlength,Code11CheckDigitVerificationvalue1,Code11CheckDigitVerificationvaluelength);
					//Transmit Code 11 Check Digit					
					final TextView TransmitCode11CheckDigit = (TextView)findViewById(R.id.TransmitCode11CheckDigitValue);					
					String TransmitCode11CheckDigitname = "Transmit Code 11 Check Digit";	
					byte TransmitCode11CheckDigitvalue1[] = new byte[1];	
					byte TransmitCode11CheckDigitid[] = new byte[1];
					int TransmitCode11CheckDigitidlength = 1, TransmitCode11CheckDigitvaluelength=1;	
					TransmitCode11CheckDigitid[0]= (byte)0x2F;	
					byte TransmitCode11CheckDigittype=1; 	
					TransmitCode11CheckDigitvalue1[0]=(byte) settings.getInt(TransmitCode11CheckDigitname, 0);					
					setupTextView(TransmitCode11CheckDigitname,TransmitCode11CheckDigit,TransmitCode11CheckDigittype,context, TransmitCode11CheckDigitid,TransmitCode11CheckDigitidlength,TransmitCode11CheckDigitvalue1,TransmitCode11CheckDigitvaluelength);
					break;

				case 6: //Interleaved 2 of 5 
					final TextView Interleaved2of5 = (TextView)findViewById(R.id.Interleaved2of5Value);
					String Interleaved2of5name = "Interleaved 2 of 5";	
					byte Interleaved2of5value1[] = new byte[1];	
					byte Interleaved2of5id[] = new byte[1];
					int Interleaved2of5idlength = 1, Interleaved2of5valuelength=1;	
					Interleaved2of5id[0]= (byte)0x06;	
					byte Interleaved2of5type=1; 	
					Interleaved2of5value1[0]=(byte) settings.getInt(Interleaved2of5name, 0);					
					setupTextView(Interleaved2of5name,Interleaved2of5,Interleaved2of5type,context, Interleaved2of5id,Interleaved2of5idlength,Interleaved2of5value1,Interleaved2of5valuelength);

					final TextView Interleaved2of5L1 = (TextView)findViewById(R.id.Interleaved2of5L1Value);
					String Interleaved2of5L1name = "Interleaved 2 of 5 Min Length";	
					byte Interleaved2of5L1value1[] = new byte[1];	
					byte Interleaved2of5L1id[] = new byte[1];
					int Interleaved2of5L1idlength = 1, Interleaved2of5L1valuelength=1;	
					Interleaved2of5L1id[0]= (byte)0x16;
					byte Interleaved2of5L1type=3; 	
					Interleaved2of5L1value1[0]=(byte) settings.getInt(Interleaved2of5L1name, 14);					
					setupTextView(Interleaved2of5L1name,Interleaved2of5L1,Interleaved2of5L1type,context, Interleaved2of5L1id,Interleaved2of5L1idlength,Interleaved2of5L1value1,Interleaved2of5L1valuelength);

					final TextView Interleaved2of5L2 = (TextView)findViewById(R.id.Interleaved2of5L2Value);
					String Interleaved2of5L2name = "Interleaved 2 of 5 Max Length";	
					byte Interleaved2of5L2value1[] = new byte[1];	
					byte Interleaved2of5L2id[] = new byte[1];
					int Interleaved2of5L2idlength = 1, Interleaved2of5L2valuelength=1;	
					Interleaved2of5L2id[0]= (byte)0x17;	
					byte Interleaved2of5L2type=3; 	
					Interleaved2of5L2value1[0]=(byte) settings.getInt(Interleaved2of5L2name, 14);					
					setupTextView(Interleaved2of5L2name,Interleaved2of5L2,Interleaved2of5L2type,context, Interleaved2of5L2id,Interleaved2of5L2idlength,Interleaved2of5L2value1,Interleaved2of5L2valuelength);

					final TextView Interleaved2of5CheckDigitVerification = (TextView)findViewById(R.id.Interleaved2of5CheckDigitVerificationValue);					
					String Interleaved2of5CheckDigitVerificationname = "Interleaved 2 of 5 Check Digit Verification";	
					byte Interleaved2of5CheckDigitVerificationvalue1[] = new byte[1];	
					byte Interleaved2of5CheckDigitVerificationid[] = new byte[1];
					int Interleaved2of5CheckDigitVerificationidlength = 1, Interleaved2of5CheckDigitVerificationvaluelength=1;	
					Interleaved2of5CheckDigitVerificationid[0]= (byte)0x31;	
					byte Interleaved2of5CheckDigitVerificationtype=1; 	
					Interleaved2of5CheckDigitVerificationvalue1[0]=(byte) settings.getInt(Interleaved2of5CheckDigitVerificationname, 0);					
					setupTextView(Interleaved2of5CheckDigitVerificationname,Interleaved2of5CheckDigitVerification,Interleaved2of5CheckDigitVerificationtype,context, Interleaved2of5CheckDigitVerificationid,Interleaved2of5CheckDigitVerificationidlength,Interleaved2of5CheckDigitVerificationvalue1,Interleaved2of5CheckDigitVerificationvaluelength);
					//Transmit Interleaved 2 of 5 Check Digit											
					final TextView TransmitInterleaved2of5CheckDigit = (TextView)findViewById(R.id.TransmitInterleaved2of5CheckDigitValue);					
					String TransmitInterleaved2of5CheckDigitname = "Transmit Interleaved 2 of 5 Check Digit";	
					byte TransmitInterleaved2of5CheckDigitvalue1[] = new byte[1];	
					byte TransmitInterleaved2of5CheckDigitid[] = new byte[1];
					int TransmitInterleaved2of5CheckDigitidlength = 1, TransmitInterleaved2of5CheckDigitvaluelength=1;	
					TransmitInterleaved2of5CheckDigitid[0]= (byte)0x2C;	
					byte TransmitInterleaved2of5CheckDigittype=1; 	
					TransmitInterleaved2of5CheckDigitvalue1[0]=(byte) settings.getInt(TransmitInterleaved2of5CheckDigitname, 0);					
					setupTextView(TransmitInterleaved2of5CheckDigitname,TransmitInterleaved2of5CheckDigit,TransmitInterleaved2of5CheckDigittype,context, TransmitInterleaved2of5CheckDigitid,TransmitInterleaved2of5CheckDigitidlength,TransmitInterleaved2of5CheckDigitvalue1,TransmitInterleaved2of5CheckDigitvaluelength);
					//Convert Interleaved 2 of 5 to EAN 13						
					final TextView ConvertInterleaved2of5toEAN13 = (TextView)findViewById(R.id.ConvertInterleaved2of5toEAN13Value);					
					String ConvertInterleaved2of5toEAN13name = "Convert Interleaved 2 of 5 to EAN 13";	
					byte ConvertInterleaved2of5toEAN13value1[] = new byte[1];	
					byte ConvertInterleaved2of5toEAN13id[] = new byte[1];
					int ConvertInterleaved2of5toEAN13idlength = 1, ConvertInterleaved2of5toEAN13valuelength=1;	
					ConvertInterleaved2of5toEAN13id[0]= (byte)0x52;	
					byte ConvertInterleaved2of5toEAN13type=1; 	
					ConvertInterleaved2of5toEAN13value1[0]=(byte) settings.getInt(ConvertInterleaved2of5toEAN13name, 0);					
					setupTextView(ConvertInterleaved2of5toEAN13name,ConvertInterleaved2of5toEAN13,ConvertInterleaved2of5toEAN13type,context, ConvertInterleaved2of5toEAN13id,ConvertInterleaved2of5toEAN13idlength,ConvertInterleaved2of5toEAN13value1,ConvertInterleaved2of5toEAN13valuelength);
					break;

				case 7:  //Discrete 2 of 5  
					final TextView Discrete2of5 = (TextView)findViewById(R.id.Discrete2of5Value);
					String Discrete2of5name = "Discrete 2 of 5";	
					byte Discrete2of5value1[] = new byte[1];	
					byte Discrete2of5id[] = new byte[1];
					int Discrete2of5idlength = 1, Discrete2of5valuelength=1;	
					Discrete2of5id[0]= (byte)0x05;	
					byte Discrete2of5type=1; 	
					Discrete2of5value1[0]=(byte) settings.getInt(Discrete2of5name, 0);					
					setupTextView(Discrete2of5name,Discrete2of5,Discrete2of5type,context, Discrete2of5id,Discrete2of5idlength,Discrete2of5value1,Discrete2of5valuelength);

					final TextView Discrete2of5L1 = (TextView)findViewById(R.id.Discrete2of5L1Value);					
					String Discrete2of5L1name = "Discrete 2 of 5 Min Length";	
					byte Discrete2of5L1value1[] = new byte[1];	
					byte Discrete2of5L1id[] = new byte[1];
					int Discrete2of5L1idlength = 1, Discrete2of5L1valuelength=1;	
					Discrete2of5L1id[0]= (byte)0x14;					
					byte Discrete2of5L1type=3; 	
					Discrete2of5L1value1[0]=(byte) settings.getInt(Discrete2of5L1name, 12);					
					setupTextView(Discrete2of5L1name,Discrete2of5L1,Discrete2of5L1type,context, Discrete2of5L1id,Discrete2of5L1idlength,Discrete2of5L1value1,Discrete2of5L1valuelength);
					
					final TextView Discrete2of5L2 = (TextView)findViewById(R.id.Discrete2of5L2Value);					
					String Discrete2of5L2name = "Discrete 2 of 5 Max Length";	
					byte Discrete2of5L2value1[] = new byte[1];	
					byte Discrete2of5L2id[] = new byte[1];
					int Discrete2of5L2idlength = 1, Discrete2of5L2valuelength=1;	
					Discrete2of5L2id[0]= (byte)0x15;					
					byte Discrete2of5L2type=3; 	
					Discrete2of5L2value1[0]=(byte) settings.getInt(Discrete2of5L2name, 12);
					setupTextView(Discrete2of5L2name,Discrete2of5L2,Discrete2of5L2type,context, Discrete2of5L2id,Discrete2of5L2idlength,Discrete2of5L2value1,Discrete2of5L2valuelength);
					break;

				case 8: //Codabar
					
					final TextView Codabar = (TextView)findViewById(R.id.CodabarValue);
					String Codabarname = "Codabar";	
					byte Codabarvalue1[] = new byte[1];	
					byte Codabarid[] = new byte[1];
					int Codabaridlength = 1, Codabarvaluelength=1;	
					Codabarid[0]= (byte)0x07;	
					byte Codabartype=1; 	
					Codabarvalue1[0]=(byte) settings.getInt(Codabarname, 0);					
					setupTextView(Codabarname,Codabar,Codabartype,context, Codabarid,Codabaridlength,Codabarvalue1,Codabarvaluelength);

					final TextView CodabarL1 = (TextView)findViewById(R.id.CodabarL1Value);
					String CodabarL1name = "Codabar Min Length";	
					byte CodabarL1value1[] = new byte[1];	
					byte CodabarL1id[] = new byte[1];
					int CodabarL1idlength = 1, CodabarL1valuelength=1;	
					CodabarL1id[0]= (byte)0x18;	
					byte CodabarL1type=3; 	
					CodabarL1value1[0]=(byte) settings.getInt(CodabarL1name, 5);					
					setupTextView(CodabarL1name,CodabarL1,CodabarL1type,context, CodabarL1id,CodabarL1idlength,CodabarL1value1,CodabarL1valuelength);

					final TextView CodabarL2 = (TextView)findViewById(R.id.CodabarL2Value);
					String CodabarL2name = "Codabar Max Length";	
					byte CodabarL2value1[] = new byte[1];	
					byte CodabarL2id[] = new byte[1];
					int CodabarL2idlength = 1, CodabarL2valuelength=1;	
					CodabarL2id[0]= (byte)0x19;	
					byte CodabarL2type=3; 	
					CodabarL2value1[0]=(byte) settings.getInt(CodabarL2name, 55);					
					setupTextView(CodabarL2name,CodabarL2,CodabarL2type,context, CodabarL2id,CodabarL2idlength,CodabarL2value1,CodabarL2valuelength);

					final TextView CLSIEditing = (TextView)findViewById(R.id.CLSIEditingValue);
					String CLSIEditingname = "CLSI Editing";	
					byte CLSIEditingvalue1[] = new byte[1];	
					byte CLSIEditingid[] = new byte[1];
					int CLSIEditingidlength = 1, CLSIEditingvaluelength=1;	
					CLSIEditingid[0]= (byte)0x36;	
					byte CLSIEditingtype=1; 	
					CLSIEditingvalue1[0]=(byte) settings.getInt(CLSIEditingname, 0);					
					setupTextView(CLSIEditingname,CLSIEditing,CLSIEditingtype,context, CLSIEditingid,CLSIEditingidlength,CLSIEditingvalue1,CLSIEditingvaluelength);

					final TextView NOTISEditing = (TextView)findViewById(R.id.NOTISEditingValue);
					String NOTISEditingname = "NOTIS Editing";	
					byte NOTISEditingvalue1[] = new byte[1];	
					byte NOTISEditingid[] = new byte[1];
					int NOTISEditingidlength = 1, NOTISEditingvaluelength=1;	
					NOTISEditingid[0]= (byte)0x37;	
					byte NOTISEditingtype=1; 	
					NOTISEditingvalue1[0]=(byte) settings.getInt(NOTISEditingname, 0);					
					setupTextView(NOTISEditingname,NOTISEditing,NOTISEditingtype,context, NOTISEditingid,NOTISEditingidlength,NOTISEditingvalue1,NOTISEditingvaluelength);
					break;

				case 9: //MSI
					final TextView MSI = (TextView)findViewById(R.id.MSIValue);
					String MSIname = "MSI";	
					byte MSIvalue1[] = new byte[1];	
					byte MSIid[] = new byte[1];
					int MSIidlength = 1, MSIvaluelength=1;	
					MSIid[0]= (byte)0x0B;	
					byte MSItype=1; 	
					MSIvalue1[0]=(byte) settings.getInt(MSIname, 0);					
					setupTextView(MSIname,MSI,MSItype,context, MSIid,MSIidlength,MSIvalue1,MSIvaluelength);

					final TextView MSIL1 = (TextView)findViewById(R.id.MSIL1Value);
					String MSIL1name = "MSI Min Length";	
					byte MSIL1value1[] = new byte[1];	
					byte MSIL1id[] = new byte[1];
					int MSIL1idlength = 1, MSIL1valuelength=1;	
					MSIL1id[0]= (byte)0x1E;	
					byte MSIL1type=3; 	
					MSIL1value1[0]=(byte) settings.getInt(MSIL1name, 4);					
					setupTextView(MSIL1name,MSIL1,MSIL1type,context, MSIL1id,MSIL1idlength,MSIL1value1,MSIL1valuelength);

					final TextView MSIL2 = (TextView)findViewById(R.id.MSIL2Value);
					String MSIL2name = "MSI Max Length";	
					byte MSIL2value1[] = new byte[1];	
					byte MSIL2id[] = new byte[1];
					int MSIL2idlength = 1, MSIL2valuelength=1;	
					MSIL2id[0]= (byte)0x1F;	
					byte MSIL2type=3; 	
					MSIL2value1[0]=(byte) settings.getInt(MSIL2name, 55);					
					setupTextView(MSIL2name,MSIL2,MSIL2type,context, MSIL2id,MSIL2idlength,MSIL2value1,MSIL2valuelength);

					final TextView MSICheckDigit = (TextView)findViewById(R.id.MSICheckDigitValue);
					String MSICheckDigitname = "MSI Check Digit";	
					byte MSICheckDigitvalue1[] = new byte[1];	
					byte MSICheckDigitid[] = new byte[1];
					int MSICheckDigitidlength = 1, MSICheckDigitvaluelength=1;	
					MSICheckDigitid[0]= (byte)0x32;	
					// Type 13 uses the two-choice list at index 13.
					byte MSICheckDigittype=13; 	
					MSICheckDigitvalue1[0]=(byte) settings.getInt(MSICheckDigitname, 0);					
					setupTextView(MSICheckDigitname,MSICheckDigit,MSICheckDigittype,context, MSICheckDigitid,MSICheckDigitidlength,MSICheckDigitvalue1,MSICheckDigitvaluelength);
					//Transmit MSI Check Digit											
					final TextView TransmitMSICheckDigit = (TextView)findViewById(R.id.TransmitMSICheckDigitValue);
					String TransmitMSICheckDigitname = "Transmit MSI Check Digit";	
					byte TransmitMSICheckDigitvalue1[] = new byte[1];	
					byte TransmitMSICheckDigitid[] = new byte[1];
					int TransmitMSICheckDigitidlength = 1, TransmitMSICheckDigitvaluelength=1;	
					TransmitMSICheckDigitid[0]= (byte)0x2E;	
					byte TransmitMSICheckDigittype=1; 	
					TransmitMSICheckDigitvalue1[0]=(byte) settings.getInt(TransmitMSICheckDigitname, 0);					
					setupTextView(TransmitMSICheckDigitname,TransmitMSICheckDigit,TransmitMSICheckDigittype,context, TransmitMSICheckDigitid,TransmitMSICheckDigitidlength,TransmitMSICheckDigitvalue1,TransmitMSICheckDigitvaluelength);
					//MSI Check Digit Algorithm											
					final TextView MSICheckDigitAlgorithm = (TextView)findViewById(R.id.MSICheckDigitAlgorithmValue);
					String MSICheckDigitAlgorithmname = "MSI Check Digit Algorithm";	
					byte MSICheckDigitAlgorithmvalue1[] = new byte[1];	
					byte MSICheckDigitAlgorithmid[] = new byte[1];
					MSICheckDigitAlgorithmid[0]= (byte)0x33;	
					// Type 14 uses the two check digit algorithm choices, with default 1.
					byte MSICheckDigitAlgorithmtype=14; 	
					MSICheckDigitAlgorithmvalue1[0]=(byte) settings.getInt(MSICheckDigitAlgorithmname, 1);					
					// Passing the array lengths gives the same 1 and 1 as the explicit length
					// variables used by the other rows.
					setupTextView(MSICheckDigitAlgorithmname,MSICheckDigitAlgorithm,MSICheckDigitAlgorithmtype,context, MSICheckDigitAlgorithmid,MSICheckDigitAlgorithmid.length,MSICheckDigitAlgorithmvalue1,MSICheckDigitAlgorithmvalue1.length);
					break;

				case 10: //Chinese 2 of 5
					final TextView Chinese2of5 = (TextView)findViewById(R.id.Chinese2of5Value);					
					String Chinese2of5name = "Chinese 2 of 5";	
					byte Chinese2of5value1[] = new byte[1];	
					byte Chinese2of5id[] = new byte[2];
					Chinese2of5id[0]= (byte)0x01;
					Chinese2of5id[1]= (byte)0x98;
					byte Chinese2of5type=1; 	
					Chinese2of5value1[0]=(byte) settings.getInt(Chinese2of5name, 0);					
					// Two-byte id with a one-byte value, so idlength is 2 and valuelength is 1.
					setupTextView(Chinese2of5name,Chinese2of5,Chinese2of5type,context, Chinese2of5id,Chinese2of5id.length,Chinese2of5value1,Chinese2of5value1.length);
					break;

				case 11:   //Matrix 2 of 5 
					final TextView Matrix2of5 = (TextView)findViewById(R.id.Matrix2of5Value);					
					String Matrix2of5name = "Matrix 2 of 5";	
					byte Matrix2of5value1[] = new byte[1];	
					byte Matrix2of5id[] = new byte[2];
					Matrix2of5id[0]= (byte)0x02;
					Matrix2of5id[1]= (byte)0x6A;
					byte Matrix2of5type=1; 	
					Matrix2of5value1[0]=(byte) settings.getInt(Matrix2of5name, 0);					
					setupTextView(Matrix2of5name,Matrix2of5,Matrix2of5type,context, Matrix2of5id,Matrix2of5id.length,Matrix2of5value1,Matrix2of5value1.length);
					//Matrix 2 of 5 Min Length

					final TextView Matrix2of5L1 = (TextView)findViewById(R.id.Matrix2of5L1Value);					
					String Matrix2of5L1name = "Matrix 2 of 5 Min Length";	
					byte Matrix2of5L1value1[] = new byte[1];	
					byte Matrix2of5L1id[] = new byte[2];
					Matrix2of5L1id[0]= (byte)0x02;
					Matrix2of5L1id[1]= (byte)0x6B;
					byte Matrix2of5L1type=3; 	
					Matrix2of5L1value1[0]=(byte) settings.getInt(Matrix2of5L1name, 14);					
					setupTextView(Matrix2of5L1name,Matrix2of5L1,Matrix2of5L1type,context, Matrix2of5L1id,Matrix2of5L1id.length,Matrix2of5L1value1,Matrix2of5L1value1.length);

					final TextView Matrix2of5L2 = (TextView)findViewById(R.id.Matrix2of5L2Value);					
					String Matrix2of5L2name = "Matrix 2 of 5 Max Length";	
					byte Matrix2of5L2value1[] = new byte[1];	
					byte Matrix2of5L2id[] = new byte[2];
					Matrix2of5L2id[0]= (byte)0x02;
					Matrix2of5L2id[1]= (byte)0x6C;
					byte Matrix2of5L2type=3; 	
					Matrix2of5L2value1[0]=(byte) settings.getInt(Matrix2of5L2name, 14);					
					setupTextView(Matrix2of5L2name,Matrix2of5L2,Matrix2of5L2type,context, Matrix2of5L2id,Matrix2of5L2id.length,Matrix2of5L2value1,Matrix2of5L2value1.length);

					final TextView Matrix2of5CheckDigitVerification = (TextView)findViewById(R.id.Matrix2of5CheckDigitVerificationValue);					
					String Matrix2of5CheckDigitVerificationname = "Matrix 2 of 5 Check Digit";	
					byte Matrix2of5CheckDigitVerificationvalue1[] = new byte[1];	
					byte Matrix2of5CheckDigitVerificationid[] = new byte[2];
					Matrix2of5CheckDigitVerificationid[0]= (byte)0x02;
					Matrix2of5CheckDigitVerificationid[1]= (byte)0x6E;
					byte Matrix2of5CheckDigitVerificationtype=1; 	
					Matrix2of5CheckDigitVerificationvalue1[0]=(byte) settings.getInt(Matrix2of5CheckDigitVerificationname, 0);					
					setupTextView(Matrix2of5CheckDigitVerificationname,Matrix2of5CheckDigitVerification,Matrix2of5CheckDigitVerificationtype,context, Matrix2of5CheckDigitVerificationid,Matrix2of5CheckDigitVerificationid.length,Matrix2of5CheckDigitVerificationvalue1,Matrix2of5CheckDigitVerificationvalue1.length);
					//Transmit Matrix 2 of 5 Check Digit											
					final TextView TransmitMatrix2of5CheckDigit = (TextView)findViewById(R.id.TransmitMatrix2of5CheckDigitValue);					
					String TransmitMatrix2of5CheckDigitname = "Transmit Matrix 2 of 5 Check Digit";	
					byte TransmitMatrix2of5CheckDigitvalue1[] = new byte[1];	
					byte TransmitMatrix2of5CheckDigitid[] = new byte[2];
					TransmitMatrix2of5CheckDigitid[0]= (byte)0x02;
					TransmitMatrix2of5CheckDigitid[1]= (byte)0x6F;
					byte TransmitMatrix2of5CheckDigittype=1; 	
					TransmitMatrix2of5CheckDigitvalue1[0]=(byte) settings.getInt(TransmitMatrix2of5CheckDigitname, 0);					
					setupTextView(TransmitMatrix2of5CheckDigitname,TransmitMatrix2of5CheckDigit,TransmitMatrix2of5CheckDigittype,context, TransmitMatrix2of5CheckDigitid,TransmitMatrix2of5CheckDigitid.length,TransmitMatrix2of5CheckDigitvalue1,TransmitMatrix2of5CheckDigitvalue1.length);
					break;

				case 12: //Postal Codes
					//US Postnet
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.USPostnet).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.USPostnetValue).setVisibility(View.GONE);						
					}
					
					final TextView USPostnet = (TextView)findViewById(R.id.USPostnetValue);					
					String USPostnetname = "US Postnet";	
					byte USPostnetvalue1[] = new byte[1];	
					byte USPostnetid[] = new byte[1];
					USPostnetid[0]= (byte)0x59;
					byte USPostnettype=1; 	
					USPostnetvalue1[0]=(byte) settings.getInt(USPostnetname, 0);					
					setupTextView(USPostnetname,USPostnet,USPostnettype,context, USPostnetid,USPostnetid.length,USPostnetvalue1,USPostnetvalue1.length);

					//US Planet
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.USPlanet).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.USPlanetValue).setVisibility(View.GONE);						
					}
					
					final TextView USPlanet = (TextView)findViewById(R.id.USPlanetValue);					
					String USPlanetname = "US Planet";	
					byte USPlanetvalue1[] = new byte[1];	
					byte USPlanetid[] = new byte[1];
					USPlanetid[0]= (byte)0x5A;
					byte USPlanettype=1; 	
					USPlanetvalue1[0]=(byte) settings.getInt(USPlanetname, 0);					
					setupTextView(USPlanetname,USPlanet,USPlanettype,context, USPlanetid,USPlanetid.length,USPlanetvalue1,USPlanetvalue1.length);
					//Transmit US Postal Check Digit

					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.TransmitUSPostalCheckDigit).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.TransmitUSPostalCheckDigitValue).setVisibility(View.GONE);						
					}					
					final TextView TransmitUSPostalCheckDigit = (TextView)findViewById(R.id.TransmitUSPostalCheckDigitValue);					
					String TransmitUSPostalCheckDigitname = "Transmit US Postal Check Digit";	
					byte TransmitUSPostalCheckDigitvalue1[] = new byte[1];	
					byte TransmitUSPostalCheckDigitid[] = new byte[1];
					TransmitUSPostalCheckDigitid[0]= (byte)0x5F;
					byte TransmitUSPostalCheckDigittype=1; 	
					// Default 1, so the transmit row shows Enable until changed.
					TransmitUSPostalCheckDigitvalue1[0]=(byte) settings.getInt(TransmitUSPostalCheckDigitname,1);					
					setupTextView(TransmitUSPostalCheckDigitname,TransmitUSPostalCheckDigit,TransmitUSPostalCheckDigittype, context,TransmitUSPostalCheckDigitid,TransmitUSPostalCheckDigitid.length,TransmitUSPostalCheckDigitvalue1,TransmitUSPostalCheckDigitvalue1.length);
					//UK Postal

					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.UKPostal).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.UKPostalValue).setVisibility(View.GONE);						
					}					
					final TextView UKPostal = (TextView)findViewById(R.id.UKPostalValue);					
					String UKPostalname = "UK Postal";	
					byte UKPostalvalue1[] = new byte[1];	
					byte UKPostalid[] = new byte[1];
					UKPostalid[0]= (byte)0x5B;
					byte UKPostaltype=1; 	
					UKPostalvalue1[0]=(byte) settings.getInt(UKPostalname, 0);					
					setupTextView(UKPostalname,UKPostal,UKPostaltype,context, UKPostalid,UKPostalid.length,UKPostalvalue1,UKPostalvalue1.length);
					//Transmit UK Postal Check Digit

					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.TransmitUKPostalCheckDigit).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.TransmitUKPostalCheckDigitValue).setVisibility(View.GONE);						
					}					
					final TextView TransmitUKPostalCheckDigit = (TextView)findViewById(R.id.TransmitUKPostalCheckDigitValue);					
					String TransmitUKPostalCheckDigitname = "Transmit UK Postal Check Digit";	
					byte TransmitUKPostalCheckDigitvalue1[] = new byte[1];	
					byte TransmitUKPostalCheckDigitid[] = new byte[1];
					TransmitUKPostalCheckDigitid[0]= (byte)0x60;
					byte TransmitUKPostalCheckDigittype=1; 	
					TransmitUKPostalCheckDigitvalue1[0]=(byte) settings.getInt(TransmitUKPostalCheckDigitname, 1);					
					setupTextView(TransmitUKPostalCheckDigitname,TransmitUKPostalCheckDigit,TransmitUKPostalCheckDigittype,context, TransmitUKPostalCheckDigitid,TransmitUKPostalCheckDigitid.length,TransmitUKPostalCheckDigitvalue1,TransmitUKPostalCheckDigitvalue1.length);
					//Japan Postal

					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.JapanPostal).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.JapanPostalValue).setVisibility(View.GONE);						
					}				
					final TextView JapanPostal = (TextView)findViewById(R.id.JapanPostalValue);					
					String JapanPostalname = "Japan Postal";	
					byte JapanPostalvalue1[] = new byte[1];	
					byte JapanPostalid[] = new byte[2];
					JapanPostalid[0]= (byte)0x01;
					JapanPostalid[1]= (byte)0x22;
					byte JapanPostaltype=1; 	
					JapanPostalvalue1[0]=(byte) settings.getInt(JapanPostalname, 0);					
					setupTextView(JapanPostalname,JapanPostal,JapanPostaltype,context, JapanPostalid,JapanPostalid.length,JapanPostalvalue1,JapanPostalvalue1.length);
					//Australian Postal

					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.AustralianPostal).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.AustralianPostalValue).setVisibility(View.GONE);						
					}				
					final TextView AustralianPostal = (TextView)findViewById(R.id.AustralianPostalValue);					
					String AustralianPostalname = "Australia Post";	
					byte AustralianPostalvalue1[] = new byte[1];	
					byte AustralianPostalid[] = new byte[2];
					AustralianPostalid[0]= (byte)0x01;
					AustralianPostalid[1]= (byte)0x23;
					byte AustralianPostaltype=1; 	
					AustralianPostalvalue1[0]=(byte) settings.getInt(AustralianPostalname, 0);					
					setupTextView(AustralianPostalname,AustralianPostal,AustralianPostaltype,context, AustralianPostalid,AustralianPostalid.length,AustralianPostalvalue1,AustralianPostalvalue1.length);
					//Netherlands KIX Code
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.NetherlandsKIXCode).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.NetherlandsKIXCodeValue).setVisibility(View.GONE);						
					}				
					final TextView NetherlandsKIXCode = (TextView)findViewById(R.id.NetherlandsKIXCodeValue);					
					String NetherlandsKIXCodename = "Netherlands KIX Code";	
					byte NetherlandsKIXCodevalue1[] = new byte[1];	
					byte NetherlandsKIXCodeid[] = new byte[2];
					NetherlandsKIXCodeid[0]= (byte)0x01;
					NetherlandsKIXCodeid[1]= (byte)0x46;
					byte NetherlandsKIXCodetype=1; 	
					NetherlandsKIXCodevalue1[0]=(byte) settings.getInt(NetherlandsKIXCodename, 0);					
					setupTextView(NetherlandsKIXCodename,NetherlandsKIXCode,NetherlandsKIXCodetype,context, NetherlandsKIXCodeid,NetherlandsKIXCodeid.length,NetherlandsKIXCodevalue1,NetherlandsKIXCodevalue1.length);
					//USPS 4CB/One Code/Intelligent Mail

					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.USPS4CBOneCodeIntelligentMail).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.USPS4CBOneCodeIntelligentMailValue).setVisibility(View.GONE);						
					}				
					final TextView USPS4CBOneCodeIntelligentMail = (TextView)findViewById(R.id.USPS4CBOneCodeIntelligentMailValue);					
					String USPS4CBOneCodeIntelligentMailname = "USPS 4CB/One Code/Intelligent Mail";	
					byte USPS4CBOneCodeIntelligentMailvalue1[] = new byte[1];	
					byte USPS4CBOneCodeIntelligentMailid[] = new byte[2];
					USPS4CBOneCodeIntelligentMailid[0]= (byte)0x02;
					USPS4CBOneCodeIntelligentMailid[1]= (byte)0x50;
					byte USPS4CBOneCodeIntelligentMailtype=1; 	
					USPS4CBOneCodeIntelligentMailvalue1[0]=(byte) settings.getInt(USPS4CBOneCodeIntelligentMailname, 0);					
					setupTextView(USPS4CBOneCodeIntelligentMailname,USPS4CBOneCodeIntelligentMail,USPS4CBOneCodeIntelligentMailtype,context, USPS4CBOneCodeIntelligentMailid,USPS4CBOneCodeIntelligentMailid.length,USPS4CBOneCodeIntelligentMailvalue1,USPS4CBOneCodeIntelligentMailvalue1.length);
					
					//UPU FICS Postal

					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.UPUFICSPostal).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.UPUFICSPostalValue).setVisibility(View.GONE);						
					}				
					final TextView UPUFICSPostal = (TextView)findViewById(R.id.UPUFICSPostalValue);					
					String UPUFICSPostalname = "UPU FICS Postal";	
					byte UPUFICSPostalvalue1[] = new byte[1];	
					byte UPUFICSPostalid[] = new byte[2];
					UPUFICSPostalid[0]= (byte)0x02;
					UPUFICSPostalid[1]= (byte)0x63;
					byte UPUFICSPostaltype=1; 	
					UPUFICSPostalvalue1[0]=(byte) settings.getInt(UPUFICSPostalname, 0);					
					setupTextView(UPUFICSPostalname,UPUFICSPostal,UPUFICSPostaltype,context, UPUFICSPostalid,UPUFICSPostalid.length,UPUFICSPostalvalue1,UPUFICSPostalvalue1.length);
					break;

				case 13://GS1 DataBar
					
					final TextView GS1DataBar = (TextView)findViewById(R.id.GS1DataBarValue);
					String GS1DataBarname = "GS1 DataBar";	
					byte GS1DataBarvalue1[] = new byte[1];	
					byte GS1DataBarid[] = new byte[2];
					GS1DataBarid[0]= (byte)0x01;	
					GS1DataBarid[1]= (byte)0x52;	
					byte GS1DataBartype=1; 	
					GS1DataBarvalue1[0]=(byte) settings.getInt(GS1DataBarname, 1);					
					// Default 1 for plain GS1 DataBar, while the limited form defaults to 0.
					setupTextView(GS1DataBarname,GS1DataBar,GS1DataBartype,context, GS1DataBarid,GS1DataBarid.length,GS1DataBarvalue1,GS1DataBarvalue1.length);
                     
					final TextView GS1DataBarLimited = (TextView)findViewById(R.id.GS1DataBarLimitedValue);
					String GS1DataBarLimitedname = "GS1 DataBar Limited";	
					byte GS1DataBarLimitedvalue1[] = new byte[1];	
					byte GS1DataBarLimitedid[] = new byte[2];
					GS1DataBarLimitedid[0]= (byte)0x01;	
					GS1DataBarLimitedid[1]= (byte)0x53;	
					byte GS1DataBarLimitedtype=1; 	
					GS1DataBarLimitedvalue1[0]=(byte) settings.getInt(GS1DataBarLimitedname, 0);					
					setupTextView(GS1DataBarLimitedname,GS1DataBarLimited,GS1DataBarLimitedtype, context,GS1DataBarLimitedid,GS1DataBarLimitedid.length,GS1DataBarLimitedvalue1,GS1DataBarLimitedvalue1.length);
                    
					final TextView GS1DataBarExpanded = (TextView)findViewById(R.id.GS1DataBarExpandedValue);
					String GS1DataBarExpandedname = "GS1 DataBar Expanded";	
					byte GS1DataBarExpandedvalue1[] = new byte[1];	
					byte GS1DataBarExpandedid[] = new byte[2];
					GS1DataBarExpandedid[0]= (byte)0x01;	
					GS1DataBarExpandedid[1]= (byte)0x54;	
					byte GS1DataBarExpandedtype=1; 	
					GS1DataBarExpandedvalue1[0]=(byte) settings.getInt(GS1DataBarExpandedname, 1);					
					setupTextView(GS1DataBarExpandedname,GS1DataBarExpanded,GS1DataBarExpandedtype, context,GS1DataBarExpandedid,GS1DataBarExpandedid.length,GS1DataBarExpandedvalue1,GS1DataBarExpandedvalue1.length);
					//Convert GS1 DataBar to UPC/EAN														
					final TextView ConvertGS1DataBartoUPCEAN = (TextView)findViewById(R.id.ConvertGS1DataBartoUPCEANValue);
					String ConvertGS1DataBartoUPCEANname = "Convert GS1 DataBar to UPC/EAN";	
					byte ConvertGS1DataBartoUPCEANvalue1[] = new byte[1];	
					byte ConvertGS1DataBartoUPCEANid[] = new byte[2];
					ConvertGS1DataBartoUPCEANid[0]= (byte)0x01;	
					ConvertGS1DataBartoUPCEANid[1]= (byte)0x8D;	
					byte ConvertGS1DataBartoUPCEANtype=1; 	
					ConvertGS1DataBartoUPCEANvalue1[0]=(byte) settings.getInt(ConvertGS1DataBartoUPCEANname, 0);					
					setupTextView(ConvertGS1DataBartoUPCEANname,ConvertGS1DataBartoUPCEAN,ConvertGS1DataBartoUPCEANtype, context,ConvertGS1DataBartoUPCEANid,ConvertGS1DataBartoUPCEANid.length,ConvertGS1DataBartoUPCEANvalue1,ConvertGS1DataBartoUPCEANvalue1.length);
					break;

				case 14:  //2D Symbologies	

					//Composite CC-C
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.CompositeCCC).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.CompositeCCCValue).setVisibility(View.GONE);						
					}					
					final TextView CompositeCCC = (TextView)findViewById(R.id.CompositeCCCValue);					
					String CompositeCCCname = "Composite CC-C";	
					byte CompositeCCCvalue1[] = new byte[1];	
					byte CompositeCCCid[] = new byte[2];
					CompositeCCCid[0]= (byte)0x01;
					CompositeCCCid[1]= (byte)0x55;					
					byte CompositeCCCtype=1; 	
					CompositeCCCvalue1[0]=(byte) settings.getInt(CompositeCCCname, 0);					
					// Same pattern as the postal rows: hidden for engine type 1 but still bound.
					setupTextView(CompositeCCCname,CompositeCCC,CompositeCCCtype, context,CompositeCCCid,CompositeCCCid.length,CompositeCCCvalue1,CompositeCCCvalue1.length);
					//Composite CC-A/B
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.CompositeCCAB).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.CompositeCCABValue).setVisibility(View.GONE);						
					}					
					final TextView CompositeCCAB = (TextView)findViewById(R.id.CompositeCCABValue);					
					String CompositeCCABname = "Composite CC-A/B";	
					byte CompositeCCABvalue1[] = new byte[1];	
					byte CompositeCCABid[] = new byte[2];
					CompositeCCABid[0]= (byte)0x01;
					CompositeCCABid[1]= (byte)0x56;
					byte CompositeCCABtype=1; 	
					CompositeCCABvalue1[0]=(byte) settings.getInt(CompositeCCABname, 0);					
					setupTextView(CompositeCCABname,CompositeCCAB,CompositeCCABtype, context,CompositeCCABid,CompositeCCABid.length,CompositeCCABvalue1,CompositeCCABvalue1.length);
					//Composite TLC-39											
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.CompositeTLC39).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.CompositeTLC39Value).setVisibility(View.GONE);						
					}						
					final TextView CompositeTLC39 = (TextView)findViewById(R.id.CompositeTLC39Value);					
					String CompositeTLC39name = "Composite TLC-39";	
					byte CompositeTLC39value1[] = new byte[1];	
					byte CompositeTLC39id[] = new byte[2];
					CompositeTLC39id[0]= (byte)0x01;
					CompositeTLC39id[1]= (byte)0x73;
					byte CompositeTLC39type=1; 	
					CompositeTLC39value1[0]=(byte) settings.getInt(CompositeTLC39name, 0);					
					setupTextView(CompositeTLC39name,CompositeTLC39,CompositeTLC39type, context,CompositeTLC39id,CompositeTLC39id.length,CompositeTLC39value1,CompositeTLC39value1.length);
					break;
					
				case 15: //PDF417 / Data Matrix / QR Code / MaxiCode / Aztec / Code 128 Emulation / HanXin

					//PDF417 
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.PDF417).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.PDF417Value).setVisibility(View.GONE);						
					}					
					final TextView PDF417 = (TextView)findViewById(R.id.PDF417Value);					
					String PDF417name = "PDF417";	
					byte PDF417value1[] = new byte[1];	
					byte PDF417id[] = new byte[1];
					PDF417id[0]= (byte)0x0F;
					byte PDF417type=1; 	
					PDF417value1[0]=(byte) settings.getInt(PDF417name, 1);					
					// Single-byte id with default 1, so PDF417 shows Enable.
					setupTextView(PDF417name,PDF417,PDF417type,context, PDF417id,PDF417id.length,PDF417value1,PDF417value1.length);
					
					//MicroPDF417
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.MicroPDF417).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.MicroPDF417Value).setVisibility(View.GONE);						
					}					
					final TextView MicroPDF417 = (TextView)findViewById(R.id.MicroPDF417Value);					
					String MicroPDF417name = "MicroPDF417";	
					byte MicroPDF417value1[] = new byte[1];	
					byte MicroPDF417id[] = new byte[1];
					MicroPDF417id[0]= (byte)0xE3;
					byte MicroPDF417type=1; 	
					MicroPDF417value1[0]=(byte) settings.getInt(MicroPDF417name, 0);					
					setupTextView(MicroPDF417name,MicroPDF417,MicroPDF417type, context,MicroPDF417id,MicroPDF417id.length,MicroPDF417value1,MicroPDF417value1.length);
					
					//Code 128 Emulation
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.Code128Emulation).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.Code128EmulationValue).setVisibility(View.GONE);						
					}					
					final TextView Code128Emulation = (TextView)findViewById(R.id.Code128EmulationValue);					
					String Code128Emulationname = "Code 128 Emulation";	
					byte Code128Emulationvalue1[] = new byte[1];	
					byte Code128Emulationid[] = new byte[1];
					Code128Emulationid[0]= (byte)0x7B;
					byte Code128Emulationtype=1; 	
					Code128Emulationvalue1[0]=(byte) settings.getInt(Code128Emulationname, 1);					
					setupTextView(Code128Emulationname,Code128Emulation,Code128Emulationtype, context,Code128Emulationid,Code128Emulationid.length,Code128Emulationvalue1,Code128Emulationvalue1.length);
					
					//Data Matrix
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.DataMatrix).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.DataMatrixValue).setVisibility(View.GONE);						
					}					
					final TextView DataMatrix = (TextView)findViewById(R.id.DataMatrixValue);					
					String DataMatrixname = "Data Matrix";	
					byte DataMatrixvalue1[] = new byte[1];	
					byte DataMatrixid[] = new byte[2];
					DataMatrixid[0]= (byte)0x01;
					DataMatrixid[1]= (byte)0x24;
					byte DataMatrixtype=1; 	
					DataMatrixvalue1[0]=(byte) settings.getInt(DataMatrixname, 1);					
					setupTextView(DataMatrixname,DataMatrix,DataMatrixtype, context,DataMatrixid,DataMatrixid.length,DataMatrixvalue1,DataMatrixvalue1.length);
					
					//Data Matrix Inverse
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.DataMatrixInverse).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.DataMatrixInverseValue).setVisibility(View.GONE);						
					}					
					final TextView DataMatrixInverse = (TextView)findViewById(R.id.DataMatrixInverseValue);					
					String DataMatrixInversename = "Data Matrix Inverse";	
					byte DataMatrixInversevalue1[] = new byte[1];	
					byte DataMatrixInverseid[] = new byte[2];
					DataMatrixInverseid[0]= (byte)0x02;
					DataMatrixInverseid[1]= (byte)0x4C;
					// Type 15 uses the three inverse choices, with default 1.
					byte DataMatrixInversetype=15; 	
					DataMatrixInversevalue1[0]=(byte) settings.getInt(DataMatrixInversename, 1);					
					setupTextView(DataMatrixInversename,DataMatrixInverse,DataMatrixInversetype, context,DataMatrixInverseid,DataMatrixInverseid.length,DataMatrixInversevalue1,DataMatrixInversevalue1.length);
					
					//Maxicode
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.Maxicode).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.MaxicodeValue).setVisibility(View.GONE);						
					}					
					final TextView Maxicode = (TextView)findViewById(R.id.MaxicodeValue);					
					String Maxicodename = "Maxicode";	
					byte Maxicodevalue1[] = new byte[1];	
					byte Maxicodeid[] = new byte[2];
					Maxicodeid[0]= (byte)0x01;
					Maxicodeid[1]= (byte)0x26;
					byte Maxicodetype=1; 	
					Maxicodevalue1[0]=(byte) settings.getInt(Maxicodename, 0);					
					setupTextView(Maxicodename,Maxicode,Maxicodetype, context,Maxicodeid,Maxicodeid.length,Maxicodevalue1,Maxicodevalue1.length);
					
					//QR Code
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.QRCode).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.QRCodeValue).setVisibility(View.GONE);						
					}					
					final TextView QRCode = (TextView)findViewById(R.id.QRCodeValue);					
					String QRCodename = "QR Code";	
					byte QRCodevalue1[] = new byte[1];	
					byte QRCodeid[] = new byte[2];
					QRCodeid[0]= (byte)0x01;
					QRCodeid[1]= (byte)0x25;
					byte QRCodetype=1; 	
					QRCodevalue1[0]=(byte) settings.getInt(QRCodename, 1);					
					setupTextView(QRCodename,QRCode,QRCodetype, context,QRCodeid,QRCodeid.length,QRCodevalue1,QRCodevalue1.length);
					
					//QR Inverse
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.QRInverse).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.QRInverseValue).setVisibility(View.GONE);						
					}					
					final TextView QRInverse = (TextView)findViewById(R.id.QRInverseValue);					
					String QRInversename = "QR Inverse";	
					byte QRInversevalue1[] = new byte[1];	
					byte QRInverseid[] = new byte[2];
					QRInverseid[0]= (byte)0x02;
					QRInverseid[1]= (byte)0x4B;
					byte QRInversetype=15; 	
					QRInversevalue1[0]=(byte) settings.getInt(QRInversename, 0);					
					setupTextView(QRInversename,QRInverse,QRInversetype, context,QRInverseid,QRInverseid.length,QRInversevalue1,QRInversevalue1.length);
					
					//MicroQR
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.MicroQR).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.MicroQRValue).setVisibility(View.GONE);						
					}					
					final TextView MicroQR = (TextView)findViewById(R.id.MicroQRValue);					
					String MicroQRname = "MicroQR";	
					byte MicroQRvalue1[] = new byte[1];	
					byte MicroQRid[] = new byte[2];
					MicroQRid[0]= (byte)0x02;
					MicroQRid[1]= (byte)0x3D;
					byte MicroQRtype=1; 	
					MicroQRvalue1[0]=(byte) settings.getInt(MicroQRname, 1);					
					setupTextView(MicroQRname,MicroQR,MicroQRtype, context,MicroQRid,MicroQRid.length,MicroQRvalue1,MicroQRvalue1.length);
					
					//Aztec
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.Aztec).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.AztecValue).setVisibility(View.GONE);						
					}					
					final TextView Aztec = (TextView)findViewById(R.id.AztecValue);					
					String Aztecname = "Aztec";	
					byte Aztecvalue1[] = new byte[1];	
					byte Aztecid[] = new byte[2];
					Aztecid[0]= (byte)0x02;
					Aztecid[1]= (byte)0x3E;
					byte Aztectype=1; 	
					Aztecvalue1[0]=(byte) settings.getInt(Aztecname, 1);					
					setupTextView(Aztecname,Aztec,Aztectype, context,Aztecid,Aztecid.length,Aztecvalue1,Aztecvalue1.length);
					
					//Aztec Inverse
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.AztecInverse).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.AztecInverseValue).setVisibility(View.GONE);						
					}					
					final TextView AztecInverse = (TextView)findViewById(R.id.AztecInverseValue);					
					String AztecInversename = "Aztec Inverse";	
					byte AztecInversevalue1[] = new byte[1];	
					byte AztecInverseid[] = new byte[2];
					AztecInverseid[0]= (byte)0x02;
					AztecInverseid[1]= (byte)0x4D;
					byte AztecInversetype=15; 	
					// Default 2 selects the third inverse choice.
					AztecInversevalue1[0]=(byte) settings.getInt(AztecInversename, 2);					
					setupTextView(AztecInversename,AztecInverse,AztecInversetype, context,AztecInverseid,AztecInverseid.length,AztecInversevalue1,AztecInversevalue1.length);
					
					//Han Xin
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.HanXin).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.HanXinValue).setVisibility(View.GONE);						
					}					
					final TextView HanXin = (TextView)findViewById(R.id.HanXinValue);					
					String HanXinname = "Han Xin";	
					byte HanXinvalue1[] = new byte[1];	
					byte HanXinid[] = new byte[2];
					HanXinid[0]= (byte)0x04;
					HanXinid[1]= (byte)0x8F;
					byte HanXintype=1; 	
					HanXinvalue1[0]=(byte) settings.getInt(HanXinname, 1);					
					setupTextView(HanXinname,HanXin,HanXintype, context,HanXinid,HanXinid.length,HanXinvalue1,HanXinvalue1.length);
					
					//Han Xin Inverse
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.HanXinInverse).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.HanXinInverseValue).setVisibility(View.GONE);						
					}					
					final TextView HanXinInverse = (TextView)findViewById(R.id.HanXinInverseValue);					
					String HanXinInversename = "Han Xin Inverse";	
					byte HanXinInversevalue1[] = new byte[1];	
					byte HanXinInverseid[] = new byte[2];
					HanXinInverseid[0]= (byte)0x04;
					HanXinInverseid[1]= (byte)0x90;
					byte HanXinInversetype=15; 	
					HanXinInversevalue1[0]=(byte) settings.getInt(HanXinInversename, 2);					
					setupTextView(HanXinInversename,HanXinInverse,HanXinInversetype, context,HanXinInverseid,HanXinInverseid.length,HanXinInversevalue1,HanXinInversevalue1.length);

					break;

				case 16: //Others
					final TextView Inverse1D = (TextView)findViewById(R.id.Inverse1DValue);					
					String Inverse1Dname = "Inverse 1D";	
					byte Inverse1Dvalue1[] = new byte[1];	
					byte Inverse1Did[] = new byte[2];
					Inverse1Did[0]= (byte)0x02;
					Inverse1Did[1]= (byte)0x4A;
					byte Inverse1Dtype=15; 	
					Inverse1Dvalue1[0]=(byte) settings.getInt(Inverse1Dname, 0);					
					// Type 15 again, this time for 1D codes, with default 0.
					setupTextView(Inverse1Dname,Inverse1D,Inverse1Dtype, context,Inverse1Did,Inverse1Did.length,Inverse1Dvalue1,Inverse1Dvalue1.length);
					
					final TextView TransmitCodeIDCharacter = (TextView)findViewById(R.id.TransmitCodeIDCharacterValue);					
					String TransmitCodeIDCharactername = "Transmit Code ID Character";	
					byte TransmitCodeIDCharactervalue1[] = new byte[1];	
					byte TransmitCodeIDCharacterid[] = new byte[1];
					TransmitCodeIDCharacterid[0]= (byte)0x2D;
					// Type 16 uses the three code ID choices.
					byte TransmitCodeIDCharactertype=16; 	
					TransmitCodeIDCharactervalue1[0]=(byte) settings.getInt(TransmitCodeIDCharactername, 0);					
					setupTextView(TransmitCodeIDCharactername,TransmitCodeIDCharacter,TransmitCodeIDCharactertype, context,TransmitCodeIDCharacterid,TransmitCodeIDCharacterid.length,TransmitCodeIDCharactervalue1,TransmitCodeIDCharactervalue1.length);
					
					final TextView TriggerModes = (TextView)findViewById(R.id.TriggerModesValue);					
					String TriggerModesname = "Trigger Modes";	
					byte TriggerModesvalue1[] = new byte[1];	
					byte TriggerModesid[] = new byte[1];
					int TriggerModesvaluelength=1;	
					TriggerModesid[0]= (byte)0x8A; 							
					byte TriggerModestype; 	
					// Scanner type 1 shows the level, continuous and shake list (17). Other types
					// show the level, presentation and auto aim list (18), whose stored codes are
					// remapped in setupTextView.
					if(ScannerType==1){
						TriggerModestype=17;
					}else{
						TriggerModestype=18;
					}
					TriggerModesvalue1[0]=(byte) settings.getInt(TriggerModesname, 0);
					// shake mode forces trigger mode 2
					if(settings.getBoolean("shakemode", false)){
						TriggerModesvalue1[0]=2;
					}
					Log.d("MainActivity", "shakemode:"+ShakeMode+";value[0]:"+TriggerModesvalue1[0]);
					// valuelength is always 1 here, the same as TriggerModesvalue1.length.
					setupTextView(TriggerModesname,TriggerModes,TriggerModestype, context,TriggerModesid,TriggerModesid.length,TriggerModesvalue1,TriggerModesvaluelength);
					
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.PicklistMode).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.PicklistModeValue).setVisibility(View.GONE);						
					}					
					final TextView PicklistMode = (TextView)findViewById(R.id.PicklistModeValue);					
					String PicklistModename = "Picklist Mode";	
					byte PicklistModevalue1[] = new byte[1];	
					byte PicklistModeid[] = new byte[2];
					PicklistModeid[0]= (byte)0x01;
					PicklistModeid[1]= (byte)0x92;
					// Type 19 shows two choices, stored as the codes 0 and 2.
					byte PicklistModetype=19; 	
					PicklistModevalue1[0]=(byte) settings.getInt(PicklistModename, 0);					
					setupTextView(PicklistModename,PicklistMode,PicklistModetype, context,PicklistModeid,PicklistModeid.length,PicklistModevalue1,PicklistModevalue1.length);
					
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.MultiDecodeMode).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.MultiDecodeModeValue).setVisibility(View.GONE);						
					}					
					final TextView MultiDecodeMode = (TextView)findViewById(R.id.MultiDecodeModeValue);					
					String MultiDecodeModename = "Multi Decode Mode";	
					byte MultiDecodeModevalue1[] = new byte[1];	
					byte MultiDecodeModeid[] = new byte[2];
					MultiDecodeModeid[0]= (byte)0x03;
					MultiDecodeModeid[1]= (byte)0x84;
					byte MultiDecodeModetype=1; 	
					MultiDecodeModevalue1[0]=(byte) settings.getInt(MultiDecodeModename, 0);					
					setupTextView(MultiDecodeModename,MultiDecodeMode,MultiDecodeModetype, context,MultiDecodeModeid,MultiDecodeModeid.length,MultiDecodeModevalue1,MultiDecodeModevalue1.length);
					
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.MultiDecodeCount).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.MultiDecodeCountValue).setVisibility(View.GONE);						
					}					
					final TextView MultiDecodeCount = (TextView)findViewById(R.id.MultiDecodeCountValue);					
					String MultiDecodeCountname = "Multi Decode Count";	
					byte MultiDecodeCountvalue1[] = new byte[1];	
					byte MultiDecodeCountid[] = new byte[2];
					MultiDecodeCountid[0]= (byte)0x03;
					MultiDecodeCountid[1]= (byte)0x86;
					byte MultiDecodeCounttype=3; 	
					MultiDecodeCountvalue1[0]=(byte) settings.getInt(MultiDecodeCountname, 0);					
					setupTextView(MultiDecodeCountname,MultiDecodeCount,MultiDecodeCounttype, context,MultiDecodeCountid,MultiDecodeCountid.length,MultiDecodeCountvalue1,MultiDecodeCountvalue1.length);
					
					if(enginetype==1){					
						MainActivity.this.findViewById(R.id.MultiDecodeFullRead).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.MultiDecodeFullReadValue).setVisibility(View.GONE);						
					}					
					final TextView MultiDecodeFullRead = (TextView)findViewById(R.id.MultiDecodeFullReadValue);					
					String MultiDecodeFullReadname = "Multi Decode Full Read";	
					byte MultiDecodeFullReadvalue1[] = new byte[1];	
					byte MultiDecodeFullReadid[] = new byte[2];
					MultiDecodeFullReadid[0]= (byte)0x03;
					MultiDecodeFullReadid[1]= (byte)0x85;
					byte MultiDecodeFullReadtype=1; 	
					MultiDecodeFullReadvalue1[0]=(byte) settings.getInt(MultiDecodeFullReadname, 0);					
					setupTextView(MultiDecodeFullReadname,MultiDecodeFullRead,MultiDecodeFullReadtype, context,MultiDecodeFullReadid,MultiDecodeFullReadid.length,MultiDecodeFullReadvalue1,MultiDecodeFullReadvalue1.length);
					
					final TextView DecodeSessionTimeout = (TextView)findViewById(R.id.DecodeSessionTimeoutValue);					
					String DecodeSessionTimeoutname = "Decode Session Timeout";	
					byte DecodeSessionTimeoutvalue1[] = new byte[1];	
					byte DecodeSessionTimeoutid[] = new byte[1];
					DecodeSessionTimeoutid[0]= (byte)0x88;
					byte DecodeSessionTimeouttype=3; 	
					DecodeSessionTimeoutvalue1[0]=(byte) settings.getInt(DecodeSessionTimeoutname, 99);					
					// Type 3 number with default 99.
					setupTextView(DecodeSessionTimeoutname,DecodeSessionTimeout,DecodeSessionTimeouttype, context,DecodeSessionTimeoutid,DecodeSessionTimeoutid.length,DecodeSessionTimeoutvalue1,DecodeSessionTimeoutvalue1.length);
					
					final TextView RedundancyLevel = (TextView)findViewById(R.id.RedundancyLevelValue);					
					String RedundancyLevelname = "Redundancy Level";	
					byte RedundancyLevelvalue1[] = new byte[1];	
					byte RedundancyLevelid[] = new byte[1];
					RedundancyLevelid[0]= (byte)0x4E;
					// Type 22 shows four levels, stored as the codes 1 to 4. The default 1 shows
					// the first level.
					byte RedundancyLeveltype=22; 	
					RedundancyLevelvalue1[0]=(byte) settings.getInt(RedundancyLevelname, 1);					
					setupTextView(RedundancyLevelname,RedundancyLevel,RedundancyLeveltype, context,RedundancyLevelid,RedundancyLevelid.length,RedundancyLevelvalue1,RedundancyLevelvalue1.length);

					// Engine type 1 hides the illumination row and does not bind it. Other engines
					// bind it as a number with default 10.
					if(enginetype==1){
						MainActivity.this.findViewById(R.id.IlluminationBrightness).setVisibility(View.GONE);
						MainActivity.this.findViewById(R.id.IlluminationBrightnessValue).setVisibility(View.GONE);
					}else{
						final TextView IlluminationBrightness = (TextView)findViewById(R.id.IlluminationBrightnessValue);
						String IlluminationBrightnessname = "Illumination Power Level";
						byte IlluminationBrightnessvalue1[] = new byte[1];
						byte IlluminationBrightnessid[] = new byte[2];
						IlluminationBrightnessid[0]= (byte)0x02;
						IlluminationBrightnessid[1]= (byte)0xFC;
						byte IlluminationBrightnesstype=3;
						IlluminationBrightnessvalue1[0]=(byte) settings.getInt(IlluminationBrightnessname, 10);
						setupTextView(IlluminationBrightnessname,IlluminationBrightness,IlluminationBrightnesstype, context,IlluminationBrightnessid,
								IlluminationBrightnessid.length,IlluminationBrightnessvalue1,IlluminationBrightnessvalue1.length);
					}

					break;
				}				
			}			
		});
    	
		// Recolours the header while pressed and returns false, so the header's click listener
		// still runs.
		textviewgroup.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_CANCEL:
						textviewgroup.setBackground(getResources().getDrawable(R.drawable.blue));
						textviewgroup.setTextColor(Color.WHITE);
						break;
					case MotionEvent.ACTION_DOWN:
						textviewgroup.setBackground(getResources().getDrawable(R.drawable.white));
						textviewgroup.setTextColor(Color.parseColor("#2E9AFE"));
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					case MotionEvent.ACTION_OUTSIDE:
						textviewgroup.setBackground(getResources().getDrawable(R.drawable.blue));
						textviewgroup.setTextColor(Color.WHITE);
						break;
					case MotionEvent.ACTION_UP:
						textviewgroup.setBackground(getResources().getDrawable(R.drawable.blue));
						textviewgroup.setTextColor(Color.WHITE);
						break;
				}
				return false;
			}
		});
	}

	/**
	 * Slides the tab cursor to the selected page and reports whether the test page is showing.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener 
	{
		/**
		 * Field initializers run when the listener is constructed. Example: offset 90 and bmpW 60
		 * give a tab stride one of 240, and two of 480.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;
		@Override
		public void onPageSelected(int position) 
		{
			Animation animation = null;
		
		    spActivityFlag=false;

			switch (position) 
			{
			case 0:
				if (currIndex == 1) {
					// Only the x coordinate moves, from the old tab position to the new one.
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				spActivityFlag=false;
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				// Only page 1, the test log, sets the flag true.
				spActivityFlag=true;
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				spActivityFlag=false;
				break;
			}
			// Stored before the animation starts, so the next slide begins from this page.
			currIndex = position;
			// If position equals currIndex, or is outside 0 to 2, animation stays null and this call
			// throws.
			animation.setFillAfter(true);
			// fillAfter keeps the cursor at the end position after the 300 ms slide.
			animation.setDuration(300);
			cursor.startAnimation(animation);
			
			Bundle bundle=new Bundle();
			Log.d("MainActivity","spActivityFlag = " + String.valueOf(spActivityFlag));
			bundle.putBoolean("spActivity", spActivityFlag);
			// The literal matches SERVICE_STATE. Listeners learn whether the test page is showing.
			Intent mIntent = new Intent().setAction("com.drametix.scanservice.state").putExtras(bundle);
			LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
			
			// Stored as well, so the value survives for readers of the file and for onPause to
			// save it.
			editor.putBoolean("spActivity", spActivityFlag);
			editor.commit();
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
		
	}
	/**
	 * Shows the current value on a settings row and attaches a dialog for changing it. Type 1 is
	 * Disable or Enable, type 3 a number, and types above 10 a list from charSeqAll. Any exception
	 * is logged, and the method still returns value[0] as it stands.
	 */
	private byte setupTextView(final String title, final TextView textview, final int type, final Context context, final byte[] id, final int idlength, final byte[] value, final int valuelength)
	{
		Log.d("MainActivity", "setupTextView init:" + title + ",(" + type + ")" + value[0]);
		try {
			if(type==1)
			{
				// Only single-byte values are shown for type 1. The value indexes enable_disable,
				// so 0 shows Disable and 1 shows Enable.
				if(valuelength == 1 )
				{
					textview.setText(enable_disable[value[0]]);	
				}
			}
			else if(type==2)
			{
			}
			else if(type==3)
			{
			    // Shows the signed byte. A stored 200 was cast to -56 and shows as -56.
			    textview.setText(String.valueOf(value[0]));
			}
			else if(type>10)
			{
			    // Maps the stored device codes 0, 7 and 9 to list positions 0, 1 and 2.
			    if(type==18)
				{
					if(value[0] == 0)
						value[0] = 0;
					else if(value[0] == 7)
						value[0] = 1;
					else if(value[0] == 9)
						value[0] = 2;
				}
			    // Maps the stored codes 0 and 2 to list positions 0 and 1.
			    if(type==19)
				{
					if(value[0] == 0)
						value[0] = 0;
					else if(value[0] == 2)
						value[0] = 1;
				}
			    // Maps the codes 1 to 4 to positions 0 to 3. Any other code shows the first
			    // position.
			    if(type==22)
				{
			    	if(value[0] == 1)
						value[0] = 0;
					else if(value[0] == 2)
						value[0] = 1;
					else if(value[0] == 3)
						value[0] = 2;
					else if(value[0] == 4)
						value[0] = 3;
			    	else
			    		value[0] = 0;
				}
			    // A code that no branch above remaps, such as 5 for type 18, stays as is and is
			    // not shown, so the listeners below are still attached.
			    if(value[0] >= 0 && value[0] < charSeqAll[type].length)
			    textview.setText(charSeqAll[type][value[0]]);
			}
			// The click builds a fresh dialog each time. value is the same one-element array the
			// row was bound with, so it carries the latest choice between taps.
			textview.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
				    builder.setTitle(title);
					if(type==1) // for enable & disable
					{
						// Opens with the current value checked. After a choice the array holds the
						// new value, so the next tap opens on it.
						builder.setSingleChoiceItems(enable_disable, value[0], new DialogInterface.OnClickListener()
					 	{
					     	public void onClick(DialogInterface dialog, int item)
					     	{
					    	 	value[0] = (byte)item;
					    	 	textview.setText(enable_disable[value[0]]);
					    	 	// The command goes out before the value is stored, and both use
					    	 	// the same value[0].
					    	 	sendCMD(context, id, idlength, value, valuelength);
								editor.putInt(title, value[0]);
								editor.commit();
					    	 	levelDialog.dismiss();
					    	    textview.setBackgroundColor(Color.WHITE);
					     	}
					 	});
					}
					else if(type==2)
					{
					}
					else if(type==3) // numeric input
					{
						// Number entry limited to 9 digits, so parsing fails only on empty text,
						// which stays 0.
						final EditText builderEditText = new EditText(context);
						builderEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
				        builderEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
						builderEditText.setText(String.valueOf(value[0]));			
				        builder.setView(builderEditText);				
				        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				     	public void onClick(DialogInterface dialog, int item) {
				        	int menuInputInt  = 0;
			        		try
			        		{
			        			menuInputInt = Integer.valueOf(builderEditText.getText().toString());
			        		}catch(Exception e){}		        		
			        		if(menuInputInt < 0) menuInputInt = 0;
				        	// Cast to byte, keeping only the low 8 bits. Example: 200 becomes -56,
				        	// and that value is shown, sent and stored.
				        	value[0] = (byte)menuInputInt;
				        	textview.setText(String.valueOf(value[0]));
				        	sendCMD(context, id, idlength, value, valuelength);
							// The listener runs later, when the static fields might be null, so
							// they are checked again before the write.
							if (settings == null)
								settings = getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
							if (editor == null)
								editor = settings.edit();
							editor.putInt(title, value[0]);
							editor.commit();
					    	textview.setBackgroundColor(Color.WHITE);
				     	}
				        });
					}
	  				else if(type>10) // for list items
	  				{
	  				    // While shake mode is stored, the trigger dialog opens with the third
	  				    // item, Shake, checked.
	  				    if(type==17)
	  				    {
	  				    	if ( settings.getBoolean("shakemode",false)  )
	  				    		value[0] = 2;
	  				    }
					    // value[0] may hold a device code written by the last choice, so it is
					    // mapped back to a list position before the dialog opens.
					    if(type==18)
						{
							if(value[0] == 0)
								value[0] = 0;
							else if(value[0] == 7)
								value[0] = 1;
							else if(value[0] == 9)
								value[0] = 2;
						}
					    if(type==19)
						{
							if(value[0] == 0)
								value[0] = 0;
							else if(value[0] == 2)
								value[0] = 1;
						}
					    if(type==22)
						{
					    	// Unlike the display mapping, 0 is accepted here and kept as the first
					    	// position.
					    	if(value[0] == 0)
								value[0] = 0;
					    	else if(value[0] == 1)
								value[0] = 0;
							else if(value[0] == 2)
								value[0] = 1;
							else if(value[0] == 3)
								value[0] = 2;
							else if(value[0] == 4)
								value[0] = 3;	
					    	else
					    		value[0]=0;
						}
	  				    Log.d("MainActivity", "setSingleChoiceItems value[0] = " + value[0]);
	  				    // The list comes from charSeqAll at this row's type, with the mapped
	  				    // position checked.
	  				    builder.setSingleChoiceItems(charSeqAll[type], value[0], new DialogInterface.OnClickListener()
	  				 	{
	  					public void onClick(DialogInterface dialog, int item) {
	  				     	value[0] = (byte)item;
	  					 	textview.setText(charSeqAll[type][value[0]]);
	  					 	// For the trigger row the list position is sent directly. Choosing
	  					 	// Shake sets ShakeMode and stores shakemode true; any other choice
	  					 	// clears both. Either way a shakescan broadcast reports the state.
	  					 	if(type==17)
  				    		{
  				    			Intent sendIntent;
  				    		    sendIntent = new Intent("drametix.scanservice.shakescan"); 
  				    			switch(value[0])
  				    			{
  				    			case 2:
  				    				ShakeMode = true;
  				    				// Traced: ShakeMode is true and value[0] is 2, so sendCMD
  				    				// replaces the value with 0 and clears ShakeMode. The scanner
  				    				// receives 0, and 0 is what gets stored. Later the row shows
  				    				// Shake again because of the shakemode preference.
  				    				sendCMD(context, id, idlength, value, valuelength);
  				    				editor.putBoolean("shakemode",true);
  				    				sendIntent.putExtra("enable", true);
  				    				context.sendBroadcast(sendIntent);
  				    				break;
  								default:
  						    		sendCMD(context, id, idlength, value, valuelength);
  						    		editor.putBoolean("shakemode",false);
  						    		sendIntent.putExtra("enable", false);
  						    		ShakeMode=false;
  				    				context.sendBroadcast(sendIntent);
  				    				break;	
  				    			}		    			
  				    		}
  					 		else if(type==18)
  					 		{
  					 		    // Maps list positions 0, 1 and 2 back to the codes 0, 7 and 9
  					 		    // before sending.
  					 		    switch(value[0])
 				    			{
 				    			case 0:
 				    				value[0] = 0;
  					 		    	break;
  								case 1:
  									value[0] = 7;
  									break;
  								case 2:
  									value[0] = 9;
  									break;
  								default:
 						    		value[0] = 0;
  				    				break;	
  				    			}		
  				    			sendCMD(context, id, idlength, value, valuelength);  				    			
  					 		}
   					 		else if(type==19)
   					 		{
   					 		    // Maps positions 0 and 1 to the codes 0 and 2 before sending.
   					 		    switch(value[0])
  				    			{
  				    			case 0:
  				    				value[0] = 0;
  				    				break;
  				    			case 1:
  				    				value[0] = 2;
  				    				break;
  				    			default:
  						    		value[0] = 0;
  				    				break;
  				    			}
  				    			sendCMD(context, id, idlength, value, valuelength);
   					 		}
   					 		else if(type==22)
   					 		{
   					 		    // Maps positions 0 to 3 to the codes 1 to 4 before sending.
   					 		    // Anything else sends 1.
   					 		    switch(value[0])
  				    			{
  				    			case 0:
  				    				value[0] = 1;
  				    				break;
  				    			case 1:
  				    				value[0] = 2;
  				    				break;
	 				    		case 2:
 				    				value[0] = 3;
 				    				break;
 				    			case 3:
 				    				value[0] = 4;
 				    				break;
  				    			default:
  						    		value[0] = 1;
  				    				break;
  				    			}
  				    			sendCMD(context, id, idlength, value, valuelength);
   					 		}
   					 		else
   					 		{
   					 			sendCMD(context, id, idlength, value, valuelength);
   					 		}
     					    // The stored value is the code after mapping. Example: position 1 of a
     					    // type 18 row is saved as 7, and setupTextView maps 7 back to position
     					    // 1 when the row is bound again.
     					    editor.putInt(title, value[0]);
						    editor.commit();
	  					 	levelDialog.dismiss();
     					    textview.setBackgroundColor(Color.WHITE);
  							if(type==17)
  							{
  								if(value[0] == 2)
  								{
  								}
  							}
  				     	}
	  				 	});
 					}
					levelDialog = builder.create();
					levelDialog.show();
					// Cancelling the dialog turns the row white again, undoing the red left by the
					// touch handler.
					levelDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				        @Override
				        public void onCancel(DialogInterface dialog) {
					    	textview.setBackgroundColor(Color.WHITE);
					}});
				}
			});	
			
			// The row turns blue while pressed and red on release. It stays red until the dialog's
			// choice or cancel sets it white. Returning false lets the click listener run.
			textview.setOnTouchListener(new View.OnTouchListener() {
        		public boolean onTouch(View v, MotionEvent event){
        			switch(event.getAction())
        			{
        			case MotionEvent.ACTION_DOWN:
        				textview.setBackgroundColor(Color.parseColor("#2E9AFE"));
        				break;
        			case MotionEvent.ACTION_UP:
        				textview.setBackgroundColor(Color.RED);	
        				break;      							
        			case MotionEvent.ACTION_CANCEL:
        				textview.setBackgroundColor(Color.WHITE);	
        				break;
        			case MotionEvent.ACTION_OUTSIDE:
        				textview.setBackgroundColor(Color.WHITE);	
        				break;
    				default:
    					break;
        			}
        			return false;
        		}
        	});
		 }
		 catch(Exception e)
		 {
			 // Binding errors stop here, after the log entry. Rows that failed keep whatever text
			 // and listeners they already had.
			 Log.e("MainActivity", "setupTextView Exception:" + e);
		 }
		 Log.d("MainActivity", "setupTextView return:" + title + "," + value[0]);
		 // Returns the value, which for mapped list types is the position shown rather than the
		 // stored code.
		 return value[0];
	}

	/**
	 * Sends one setting to the serial side as separate id and value extras on a local SERIAL_WRITE
	 * broadcast. A zero idlength sends nothing.
	 */
	private void sendCMD(Context context, byte[] id, int idlength, byte[] value, int valuelength){
		Log.e("MainActivity", "sendCMD id[0]:" + id[0] + ", value:" + value[0] + ", length:" + idlength);
		if(idlength!=0){
			try{
				// A pending shake choice is sent as 0 and clears ShakeMode. Because value is the
				// caller's array, the caller also sees the 0.
				if(ShakeMode && value[0] ==2){
					value[0]=0;
					ShakeMode=false;
				}
				// Extras carry the id bytes, the id length, the value bytes and the value length
				// under four separate keys.
				sendIntent = new Intent("com.drametix.scanservice.serial_write");	
				sendIntent.putExtra("serialwriteid", id);
				sendIntent.putExtra("serialwriteidlength", idlength);
				sendIntent.putExtra("serialwritevalue", value);
				sendIntent.putExtra("serialwritevaluelength", valuelength);
			    LocalBroadcastManager.getInstance(context).sendBroadcast(sendIntent);
			} 
			catch(Exception e){ Log.e("MainActivity", "sendCMD error: " + e); }
		}
	}	
	
	/**
	 * Returns the 16-bit two's complement of the byte sum, so adding it to the summed bytes gives
	 * 0 in the low 16 bits. Example: bytes 3, 0x10 and 0x20 sum to 0x33, and 0xFFFF - 0x33 + 1 =
	 * 0xFFCD, while 0x33 + 0xFFCD = 0x10000.
	 */
	public long getCheckSum(byte[] msg, int len){
		long sum = 0;
		for(int y=0;y<len;y++){
			// Masking with 0xFF adds each byte as 0 to 255 rather than as a negative signed value.
			sum+=msg[y]&0xFF;
		}
		// When the low 16 bits of the sum are 0 the result is 0x10000. The caller's byte casts
		// then write 0x00 and 0x00.
		return (0xFFFF-(sum&0xFFFF)+1);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		Log.d("MainActivity","onCreateOptionsMenu");
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * Rotates around the origin; createBitmap with filtering set returns a new bitmap of the
	 * rotated size.
	 */
	private Bitmap rotateImage(int angle,Bitmap bitmapSrc){
		Matrix matrix = new Matrix();
		matrix.postRotate(angle); 
		return Bitmap.createBitmap(bitmapSrc, 0, 0, bitmapSrc.getWidth(), bitmapSrc.getHeight(), matrix, true);		
	}
	/**
	 * Shows a captured image in a popup with close and again buttons. Any failure, such as bytes
	 * that do not decode, is printed and leaves the popup as it was.
	 */
	private void displayPopupWindow(byte[] data) {
		Log.d("MainActivity", "displayPopupWindow:" + data.length);
		try{
			// decodeByteArray returns null for bytes it cannot decode. The rotation below then
			// throws, and the catch handles it.
			Bitmap scanImage = BitmapFactory.decodeByteArray(data, 0, data.length);
			// The image is turned 180 degrees before it is shown.
			scanImage=rotateImage(180,scanImage);

			if (pwindo==null){
				Log.d("MainActivity", "pwindo == null");
				LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				layout = inflater.inflate(R.layout.image_dialog,(ViewGroup) findViewById(R.id.image_element));
				// A fixed 424 by 420 window that does not take focus, centred on the inflated
				// layout.
				pwindo = new PopupWindow(layout, 424, 420, false);
				pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);
				layout.setBackground(new ColorDrawable(Color.WHITE));
		    
				// The buttons are wired only when a window is built. A reused window keeps the
				// listeners it already has.
				btnClosePopup = (Button) layout.findViewById(R.id.image_close);
				btnClosePopup.setOnClickListener(cancel_button_click_listener);
				btnAgainPopup = (Button) layout.findViewById(R.id.image_again);
				btnAgainPopup.setOnClickListener(again_button_click_listener);
			}
		
			capture_img = (ImageView)layout.findViewById(R.id.capture_imageview);
			// Every image, first or later, is scaled to 424 by 320 and put in the same image view.
			capture_img.setImageBitmap(Bitmap.createScaledBitmap(scanImage,424,320,false)); 	
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Unregisters both receivers if they are still registered, then stores newActivity true for
     * the next launch.
     */
    @Override
    protected void onDestroy()
    {
    	Log.d("MainActivity", "onDestroy()");
    	// broadcastRegister is cleared in onPause after the local unregister, so after a normal
    	// pause these blocks are skipped.
    	if(mLocalReceiver != null && broadcastRegister){
			try
			{	
				Log.d("MainActivity", "unregisterReceiver");
		        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
		        // Clearing the field records that this receiver is gone and keeps it from being
		        // used again by this instance.
		        mLocalReceiver=null;
		    }
			catch (Exception e)
			{
				Log.e("MainActivity","Exception:" + e );
			}
    	}
    	if(mReceiver != null && broadcastRegister){
			try
			{	
				unregisterReceiver(mReceiver);
				mReceiver=null;
		    }
			catch (Exception e)
			{
				Log.e("MainActivity","Exception:" + e );
			}
    	}
    	broadcastRegister=false;
    	if (settings == null)
			settings = getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
		if (editor == null)
			editor = settings.edit();
		// Stored true on every destroy.
		editor.putBoolean("newActivity", true);
		editor.commit();
    	
		super.onDestroy();
    }  
    
    /**
     * Marks the screen inactive, hides the test page state from listeners and unregisters both
     * receivers while the screen is not in front.
     */
    @Override
    protected void onPause()
    {
		Log.d("MainActivity", "onPause()");
		Log.d("MainActivity", "spActivityFlag=" + spActivityFlag);

		if (settings == null)
			settings = getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
		if (editor == null)
			editor = settings.edit();
		// The screen is marked inactive and the current page flag is saved as spActivityLast, so
		// onResume can restore the test page state.
		editor.putBoolean("activity", false);
		editor.putBoolean("spActivityLast", spActivityFlag);
		editor.putBoolean("spActivity", false);
		editor.commit();
		
		Bundle screenBundle=new Bundle();
		// Listeners are told the test page is not showing while the screen is paused.
		screenBundle.putBoolean("spActivity", false);
		Intent screenIntent = new Intent().setAction("com.drametix.scanservice.state").putExtras(screenBundle);
		LocalBroadcastManager.getInstance(context).sendBroadcast(screenIntent);

    	// Unregistering here pairs with the registration in onResume, so each resume registers
    	// once.
    	if(mLocalReceiver != null){
			try
			{	
				Log.d("MainActivity", "unregisterReceiver");
		        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
		        broadcastRegister=false;
		    }
			catch (Exception e)
			{
				Log.e("MainActivity","Exception:" + e );
			}
    	}
    	if(mReceiver != null){
			try
			{	
				unregisterReceiver(mReceiver);
		    }
			catch (Exception e)
			{
				Log.e("MainActivity","Exception:" + e );
			}
    	}
		
    	if(scanHandler != null)
    		scanHandler.removeCallbacks(pollingRunnable);
    	
		super.onPause();
    }
    
    /**
     * Restores the saved test page state, tells listeners about it and registers both receivers
     * again.
     */
    @Override
    protected void onResume()
    {
		Log.d("MainActivity", "onResume()");

		if (settings == null)
			settings = getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
		if (editor == null)
			editor = settings.edit();
		
		// Default false, so a first resume reports that the test page is not showing.
		spActivityFlag = settings.getBoolean("spActivityLast", false);
		Log.d("MainActivity", "spActivityLast=" + spActivityFlag);
		
		editor.putBoolean("activity", true);
		editor.putBoolean("spActivity", spActivityFlag);
		editor.commit();
		
		Bundle screenBundle=new Bundle();
		Log.d("MainActivity","spActivityFlag = " + String.valueOf(spActivityFlag));
		screenBundle.putBoolean("spActivity", spActivityFlag);
		Intent screenIntent = new Intent().setAction("com.drametix.scanservice.state").putExtras(screenBundle);
		LocalBroadcastManager.getInstance(context).sendBroadcast(screenIntent);

		try
		{
			// Local actions handled or accepted by mLocalReceiver. Their literals match the
			// constants of the same names at the top of the class.
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.drametix.scanservice.refresh_gui");
			filter.addAction("com.drametix.scanservice.image_ready");
			filter.addAction("com.drametix.scanservice.updateresponse");
			filter.addAction("com.drametix.scanservice.ack");
			filter.addAction("com.drametix.scanservice.initservice");
			filter.addAction("com.drametix.scanservice.update");
			filter.addAction("com.drametix.scanservice.progress_dialog_intent");
			Log.d("MainActivity", "registerReceiver");
			LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, filter);
			
			IntentFilter filter1 = new IntentFilter();
			filter1.addAction("drametix.scanservice.scan2key_setting");
			filter1.addAction("com.drametix.scanservice.sdl_send_preview_image");
			// Registered with ScanService.BROADCAST_PERMISSION, so only senders holding that
			// permission are delivered to mReceiver.
			registerReceiver(mReceiver, filter1, ScanService.BROADCAST_PERMISSION, null);
			// Set only after both registrations succeed. If either throws, the flag stays false
			// and onDestroy skips its unregister blocks.
			broadcastRegister=true;
		}
		catch(Exception e)
		{
			Log.e("MainActivity", "Exception:" + e);
		}
		// Each resume starts with the exit button set to leave the service running.
		bCloseService = false;
		super.onResume();
    }

    /**
     * Stops the auto test whenever the screen is no longer visible, and releases the software scan
     * key.
     */
    @Override
    protected void onStop()
    {
		Log.d("MainActivity", "onStop()");
		// Clearing auto also stops any pollingRunnable already running from posting again.
		auto = false;
		if(pollingHandler != null)
			pollingHandler.removeCallbacks(pollingRunnable);
		// stop any software scan still running
		Bundle bundle = new Bundle();
		bundle.putBoolean("scan", false);
		Intent mPollingIntent = new Intent().setAction("drametix.scanservice.software_scankey").putExtras(bundle);
		context.sendBroadcast(mPollingIntent);
		super.onStop();
    }

	/**
	 * Broadcasts a close request, runs the destroy steps, waits in 100 ms sleeps until mReceiver
	 * has been cleared, then starts this activity again with its original intent.
	 */
	public void Restart() {
		Intent mIntent;
		
		Bundle bundle = new Bundle();
	    bundle.putBoolean("close", true);
		mIntent = new Intent().setAction("drametix.scanservice.close").putExtras(bundle);
        context.sendBroadcast(mIntent);
        Log.d("MainActivity", "Restart");
        onDestroy();
        while(mReceiver!=null){
        	try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Log.e("MainActivity", "InterruptedException:" + e);
			}
        }
        startActivity(getIntent());
	}
	
	/**
	 * Reads the screen size bits of screenLayout. Example: extra large is 4 and large is 3, so
	 * both count as a tablet, while normal, which is 2, does not.
	 */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/**
	 * Only logs, and only for orientations other than landscape.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){	
		}
		else{
			Log.d("MainActivity", "onConfigurationChanged:" + newConfig);
		}
	}
	
    /**
     * Avoids repeating the maker. Example: maker "Maker" with model "Maker 7" gives "Maker 7", and
     * with model "7" gives "Maker 7".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * Serves the three page views from onCreate and wires each page's controls when that page is
     * created.
     */
    public class MyPagerAdapter extends PagerAdapter 
	{ 
        public List<View> mListViews; 
  
        public MyPagerAdapter(List<View> mListViews) { 
            this.mListViews = mListViews; 
        } 
  
        /**
         * Removes the page view so the pager can create it again later through instantiateItem.
         */
        @Override 
        public void destroyItem(View container, int position, Object object) { 
            ((ViewPager) container).removeView(mListViews.get(position)); 
        } 
  
        @Override 
        public void finishUpdate(View container) { 
        } 
  
        @Override 
        public int getCount() { 
            return mListViews.size(); 
        } 
 
        /**
         * POSITION_NONE makes the pager treat every page as changed when the data set is notified,
         * so the pages are built again.
         */
        @Override 
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }        
        
        /**
         * Adds the view at child index 0 before wiring it. The activity's findViewById can only
         * find the page's controls once the view is attached.
         */
        @Override 
        public Object instantiateItem(View container, int position) { 
        	
        	Log.d("MainActivity", "instantiateItem position=" + position);
        	
            ((ViewPager) container).addView(mListViews.get(position), 0); 
            
            // Page 0 collapses every group, binds the group headers and wires the service buttons.
            if (position == 0)
            {
                final LinearLayout upceantitle = (LinearLayout)findViewById(R.id.UPCEANTitle);
                final LinearLayout upceanbox = (LinearLayout)findViewById(R.id.UPCEANBox);
                final TextView upcean = (TextView)findViewById(R.id.Top_UPCEAN);
                final TextView upceanchild = (TextView)findViewById(R.id.UPCEANChild);
                
                final TextView code128 = (TextView)findViewById(R.id.Top_Code128);
                final TextView code128child = (TextView)findViewById(R.id.Code128Child);
                final LinearLayout code128title = (LinearLayout)findViewById(R.id.Code128Title);
                final LinearLayout code128box = (LinearLayout)findViewById(R.id.Code128Box);
                
                final TextView code39 = (TextView)findViewById(R.id.Top_Code39);
                final TextView code39child = (TextView)findViewById(R.id.Code39Child);
                final LinearLayout code39title = (LinearLayout)findViewById(R.id.Code39Title);
                final LinearLayout code39box = (LinearLayout)findViewById(R.id.Code39Box); 
                
                final TextView code93 = (TextView)findViewById(R.id.Top_Code93);
                final TextView code93child = (TextView)findViewById(R.id.Code93Child);
                final LinearLayout code93title = (LinearLayout)findViewById(R.id.Code93Title);
                final LinearLayout code93box = (LinearLayout)findViewById(R.id.Code93Box); 
                
                final TextView code11 = (TextView)findViewById(R.id.Top_Code11);
                final TextView code11child = (TextView)findViewById(R.id.Code11Child);
                final LinearLayout code11title = (LinearLayout)findViewById(R.id.Code11Title);
                final LinearLayout code11box = (LinearLayout)findViewById(R.id.Code11Box);                 
                 
                final TextView interleaved2of5 = (TextView)findViewById(R.id.Top_Interleaved2of5);
                final TextView interleaved2of5child = (TextView)findViewById(R.id.Interleaved2of5Child);
                final LinearLayout interleaved2of5title = (LinearLayout)findViewById(R.id.Interleaved2of5Title);
                final LinearLayout interleaved2of5box = (LinearLayout)findViewById(R.id.Interleaved2of5Box);                  
                 
                final TextView discrete2of5 = (TextView)findViewById(R.id.Top_Discrete2of5);
                final TextView discrete2of5child = (TextView)findViewById(R.id.Discrete2of5Child);
            	final LinearLayout discrete2of5title = (LinearLayout)findViewById(R.id.Discrete2of5Title);
            	final LinearLayout discrete2of5box = (LinearLayout)findViewById(R.id.Discrete2of5Box);                  

            	final TextView codabar = (TextView)findViewById(R.id.Top_Codabar);
                final TextView codabarchild = (TextView)findViewById(R.id.CodabarChild);
            	final LinearLayout codabartitle = (LinearLayout)findViewById(R.id.CodabarTitle);
            	final LinearLayout codabarbox = (LinearLayout)findViewById(R.id.CodabarBox); 
            	
            	final TextView msi = (TextView)findViewById(R.id.Top_MSI);
                final TextView msichild = (TextView)findViewById(R.id.MSIChild);
            	final LinearLayout msititle = (LinearLayout)findViewById(R.id.MSITitle);
            	final LinearLayout msibox = (LinearLayout)findViewById(R.id.MSIBox); 
            	
            	final TextView chinese2of5 = (TextView)findViewById(R.id.Top_Chinese2of5);
                final TextView chinese2of5child = (TextView)findViewById(R.id.Chinese2of5Child);
            	final LinearLayout chinese2of5title = (LinearLayout)findViewById(R.id.Chinese2of5Title);
            	final LinearLayout chinese2of5box = (LinearLayout)findViewById(R.id.Chinese2of5Box); 

            	final TextView matrix2of5 = (TextView)findViewById(R.id.Top_Matrix2of5);
                final TextView matrix2of5child = (TextView)findViewById(R.id.Matrix2of5Child);
            	final LinearLayout matrix2of5title = (LinearLayout)findViewById(R.id.Matrix2of5Title);
            	final LinearLayout matrix2of5box = (LinearLayout)findViewById(R.id.Matrix2of5Box); 

                final TextView postalcodes = (TextView)findViewById(R.id.Top_PostalCodes);
                final TextView postalcodeschild = (TextView)findViewById(R.id.PostalCodesChild);
            	final LinearLayout postalcodestitle = (LinearLayout)findViewById(R.id.PostalCodesTitle);
            	final LinearLayout postalcodesbox = (LinearLayout)findViewById(R.id.PostalCodesBox); 

                final TextView gs1databar = (TextView)findViewById(R.id.Top_GS1DataBar);
                final TextView gs1databarchild = (TextView)findViewById(R.id.GS1DataBarChild);
            	final LinearLayout gs1databartitle = (LinearLayout)findViewById(R.id.GS1DataBarTitle);
            	final LinearLayout gs1databarbox = (LinearLayout)findViewById(R.id.GS1DataBarBox); 

            	final TextView composite = (TextView)findViewById(R.id.Top_Composite);
                final TextView compositechild = (TextView)findViewById(R.id.CompositeChild);
                final LinearLayout compositetitle = (LinearLayout)findViewById(R.id.CompositeTitle);
                final LinearLayout compositebox = (LinearLayout)findViewById(R.id.CompositeBox);     

            	final TextView twodsymbologies = (TextView)findViewById(R.id.Top_TwoDSymbologies);
                final TextView twodsymbologieschild = (TextView)findViewById(R.id.TwoDSymbologiesChild);
                final LinearLayout twodsymbologiestitle = (LinearLayout)findViewById(R.id.TwoDSymbologiesTitle);
                final LinearLayout twodsymbologiesbox = (LinearLayout)findViewById(R.id.TwoDSymbologiesBox);  
  
            	final TextView scanneroptions = (TextView)findViewById(R.id.Top_ScannerOptions);
                final TextView scanneroptionschild = (TextView)findViewById(R.id.ScannerOptionsChild);
                final LinearLayout scanneroptionstitle = (LinearLayout)findViewById(R.id.ScannerOptionsTitle);
                final LinearLayout scanneroptionsbox = (LinearLayout)findViewById(R.id.ScannerOptionsBox);  
            	
            	upceantitle.setVisibility(View.VISIBLE);
                upceanbox.setVisibility(View.GONE);
                
                code128title.setVisibility(View.VISIBLE);
                code128box.setVisibility(View.GONE);
                
                code39title.setVisibility(View.VISIBLE);
                code39box.setVisibility(View.GONE);
                
                code93title.setVisibility(View.VISIBLE);
                code93box.setVisibility(View.GONE);                

                code11title.setVisibility(View.VISIBLE);
                code11box.setVisibility(View.GONE);          
                
                interleaved2of5title.setVisibility(View.VISIBLE);
                interleaved2of5box.setVisibility(View.GONE);                 
                
                discrete2of5title.setVisibility(View.VISIBLE);
                discrete2of5box.setVisibility(View.GONE); 

                codabartitle.setVisibility(View.VISIBLE);
                codabarbox.setVisibility(View.GONE);  
                
                msititle.setVisibility(View.VISIBLE);
                msibox.setVisibility(View.GONE);
                
                chinese2of5title.setVisibility(View.VISIBLE);
                chinese2of5box.setVisibility(View.GONE);
                
                matrix2of5title.setVisibility(View.VISIBLE);
                matrix2of5box.setVisibility(View.GONE);
                
                postalcodestitle.setVisibility(View.VISIBLE);
                postalcodesbox.setVisibility(View.GONE);
                
                gs1databartitle.setVisibility(View.VISIBLE);
                gs1databarbox.setVisibility(View.GONE);  
                
                compositetitle.setVisibility(View.VISIBLE);
                compositebox.setVisibility(View.GONE);                 
                
                twodsymbologiestitle.setVisibility(View.VISIBLE);
                twodsymbologiesbox.setVisibility(View.GONE);  
 
                scanneroptionstitle.setVisibility(View.VISIBLE);
                scanneroptionsbox.setVisibility(View.GONE);       
                
                // Engine type 1 does not offer postal, composite and 2D groups
            	if (settings.getInt("enginetype", 0) == 1)
            	{            		
            		// Unlike refreshTextView, the default here is 0, and all sixteen groups are
            		// still bound below.
            		postalcodestitle.setVisibility(View.GONE);
            		compositetitle.setVisibility(View.GONE);
                    twodsymbologiestitle.setVisibility(View.GONE);
            	}
                
                setupTextViewGroup(1, upcean, upceanbox, upceantitle, upceanchild);
                setupTextViewGroup(2, code128, code128box, code128title, code128child);
                setupTextViewGroup(3, code39, code39box, code39title, code39child);
                setupTextViewGroup(4, code93, code93box, code93title, code93child);                
                setupTextViewGroup(5, code11, code11box, code11title, code11child);
                setupTextViewGroup(6, interleaved2of5, interleaved2of5box, interleaved2of5title, interleaved2of5child);
                setupTextViewGroup(7, discrete2of5, discrete2of5box, discrete2of5title, discrete2of5child);
                setupTextViewGroup(8, codabar, codabarbox, codabartitle, codabarchild);
                setupTextViewGroup(9, msi, msibox, msititle, msichild);
                setupTextViewGroup(10, chinese2of5, chinese2of5box, chinese2of5title, chinese2of5child);
                setupTextViewGroup(11, matrix2of5, matrix2of5box, matrix2of5title, matrix2of5child);
                setupTextViewGroup(12, postalcodes, postalcodesbox, postalcodestitle, postalcodeschild);
                setupTextViewGroup(13, gs1databar, gs1databarbox, gs1databartitle, gs1databarchild);
                setupTextViewGroup(14, composite, compositebox, compositetitle, compositechild);
                setupTextViewGroup(15, twodsymbologies, twodsymbologiesbox, twodsymbologiestitle, twodsymbologieschild);
                setupTextViewGroup(16, scanneroptions, scanneroptionsbox, scanneroptionstitle, scanneroptionschild);

                mServiceOn = (Button) findViewById(R.id.buttonOn);
                mServiceOff = (Button) findViewById(R.id.buttoOff);
                mServiceExit = (Button) findViewById(R.id.buttonExit); 
                
                // Sets exit to keep the service running and sends clear false on the CLEAR_ICON
                // action.
                mServiceOn.setOnClickListener(new View.OnClickListener() {
                	@Override
                	public void onClick(View v) {
                		
                		bCloseService = false;

                		Toast.makeText(MainActivity.this, "ScanService will open after exit !", Toast.LENGTH_SHORT).show();
                		
                	    Bundle bundle = new Bundle();
                	    bundle.putBoolean("clear", false);		
                	    Intent mIntent = new Intent().setAction("com.drametix.scanservice.clearicon").putExtras(bundle);
                	    
                	    LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);	
                	}
                });

                // Sets exit to close the service and sends clear true on the CLEAR_ICON action.
                mServiceOff.setOnClickListener(new View.OnClickListener() {
                	@Override
                	public void onClick(View v) {
                		
                		bCloseService = true;
                		
                		Toast.makeText(MainActivity.this, "ScanService will close after exit !", Toast.LENGTH_SHORT).show();                		
                		
                	    Bundle bundle = new Bundle();
                	    bundle.putBoolean("clear", true);		
                	    Intent mIntent = new Intent().setAction("com.drametix.scanservice.clearicon").putExtras(bundle);
                	    
                	    LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);	
                	}
                });
                
                // Always stops the auto test and releases the scan key first. Then it either
                // closes the service and finishes, or sends the user home.
                mServiceExit.setOnClickListener(new View.OnClickListener() {
                	@Override
                	public void onClick(View v) {
                		auto = false;
                		
                		if (pollingHandler != null)
                			pollingHandler.removeCallbacks(pollingRunnable);
 	
	     				Bundle bundle = new Bundle();
	        			bundle.putBoolean("scan", false);		
	        			
	     				Intent mPollingIntent = new Intent().setAction("drametix.scanservice.software_scankey").putExtras(bundle);
	    	    	
	    	    		context.sendBroadcast(mPollingIntent);	 	
	    	    		
	    	    		Log.d("MainActivity", "mServiceExit bCloseService = " + bCloseService);
	    	    		
          		    	if (bCloseService)
          		    	{          		    	
          		    		// A settings binary at the root of external storage is deleted before
          		    		// the close request, if it exists.
          		    		File file = new File("/sdcard/", "_settings.bin");  
          		    		if (file.exists())
          		    		{  
          		    			Log.d("MainActivity", "Delete settings binary file");
          			    		file.delete(); 
          		    		}   
	          		    	Bundle bundle1 = new Bundle();
	         				bundle1.putBoolean("close", true);		
	     	    			mPollingIntent = new Intent().setAction("drametix.scanservice.close").putExtras(bundle1);
	     	    			context.sendBroadcast(mPollingIntent);
	         				
	         				// finish() ends this activity after the close broadcast has been sent.
	         				finish();
          		    	}
          		    	else
          		    	{
	            			// Going home leaves this activity and the service as they are; only
	            			// the home screen is brought to the front.
	            			Intent intent = new Intent(Intent.ACTION_MAIN);
	            	        intent.addCategory( Intent.CATEGORY_HOME);
	            	        startActivity(intent);
          		    	}
    				}
           	 });                
            }            
            // Page 1 wires the test log buttons: one clears the log, the other saves it to a file.
            if (position == 1)
            {
                Button clear_test = (Button)findViewById(R.id.clearTest);
                clear_test.setOnClickListener(new View.OnClickListener() {
                	@Override
                	public void onClick(View v) {
                		((TextView)findViewById(R.id.textView4)).setText("");
                	}
                });
                
                final Button save_test = (Button)findViewById(R.id.saveTest);
                save_test.setOnClickListener(new View.OnClickListener() {
                	@Override
            		public void onClick(View v) {
                		
                		AlertDialog.Builder saveTestBuilder = new AlertDialog.Builder(context);
			    		saveTestBuilder.setMessage("Enter the path and filename here:");
			    		
			    		final EditText savepath = new EditText(context);
			    		savepath.setText("/sdcard/log.txt");
			    		saveTestBuilder.setView(savepath);
			    		
			    		saveTestBuilder.setCancelable(true);
			    	    saveTestBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			    	        public void onClick(DialogInterface dialog, int id) {		    	        	
			    	        	File fileINI = new File(savepath.getText().toString());
			    				
			    	       	 	try {
			    	    			TextView tv = (TextView)findViewById(R.id.textView4);
			    	    			OutputStream os = new FileOutputStream(fileINI);
			    	               	// Uses the platform default charset and overwrites any
			    	               	// existing file at the typed path. IO errors are only logged.
			    	               	byte[] data = tv.getText().toString().getBytes();
			    	               	try {
			    	               		os.write(data); 
			    	               	} finally {
			    	               		os.close();
			    	               	}
			    	           	} catch (IOException e) {
			    	           		Log.e("MainActivity", "IOException:" + e);
			    	           	}
			    	        }
			    	    });
			    	    
			    	    saveTestBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			    	        public void onClick(DialogInterface dialog, int id) {
			    	            dialog.cancel();
			    	        }
			    	    });
	
			    		AlertDialog saveTestDialog = saveTestBuilder.create();  
			    		saveTestDialog.show();     
                	}
                });
            }
            // Page 2 fills in version and build, the date string from resources, and the
            // device-specific text, and adds a hidden long-press menu.
            if (position == 2)
            {
            	TextView tvEngine = (TextView)findViewById(R.id.TextViewEngine);
            	TextView tv4 = (TextView)findViewById(R.id.TextView04);
            	
            	TextView tvVersion = (TextView)findViewById(R.id.TextViewVersion);
            	TextView tvBuild = (TextView)findViewById(R.id.TextViewBuild);
            	TextView tvDate = (TextView)findViewById(R.id.TextViewDate);          
            	
            	try 
            	{
            	    // versionName and versionCode come from the installed package. If this lookup
            	    // fails, the catch below leaves the version and build fields empty.
            	    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            	    String version = pInfo.versionName;
            	    int verCode = pInfo.versionCode;
            	    
            	    Calendar cal = Calendar.getInstance();
            	    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            	    ZipFile zf = new ZipFile(ai.sourceDir);
            	    ZipEntry ze = zf.getEntry("classes.dex");
            	    zf.close();
            	    long time = ze.getTime();
            	    String  s = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(time);          

            	    tvVersion.setText("Ver:" + version);
            	    tvBuild.setText(" Build:" + String.valueOf(verCode));
            	    
            	    // The date shown comes from a string resource.
            	    String date = context.getString(R.string.Date);
            	    
            	    tvDate.setText("(" + date + ")");
            	} 
            	catch (Exception e) 
            	{
            	    Log.d("MainActivity", "get version build date error:" + e);
            	}
            	
            	String str = getDeviceName();
            	
            	Log.d("MainActivity", "getDeviceName():" + str);
            	
            	try
            	{
                	// The length check guards substring(0, 14), which throws on names shorter than
                	// 14 characters. Anything else that fails here is ignored.
                	if (str.length() >= 14)
                	{
	            		// When the first 14 characters of the device name match either of two
	            		// fixed names, TextView04 is emptied.
	            		if ( (str.substring(0, 14).compareTo("Drametix PA696") == 0) || (str.substring(0, 14).compareTo("Drametix_Elect") == 0) )
	            		{
	            			tv4.setText("");
	            		}
                	}            		
            	}
            	catch (Exception e)
            	{
            		
            	}
            
            	String engine_type = settings.getString("engine", "");
            	
            	if (engine_type.compareTo("<N/A>") == 0)
            		engine_type = settings.getString("engine", "");
            	
            	String s = tvEngine.getText().toString().substring(0, tvEngine.getText().toString().indexOf(')') + 1);
            	
            	s = s + "\n" + engine_type;
            	
            	tvEngine.setText("");
            	
            	ImageView iw = (ImageView)findViewById(R.id.imageView1); 
            	// A long press on the image opens a small menu. Entries 2 and 3 switch logging on
            	// or off and store the choice under log.
            	iw.setOnLongClickListener(new View.OnLongClickListener() {
            		@Override
            	    public boolean onLongClick(View v) {
            			AlertDialog.Builder advanceMenuBuilder = new AlertDialog.Builder(context);
            			CharSequence items[] = new CharSequence[] {"N/A", "N/A", "Log On", "Log Off"};
            			advanceMenuBuilder.setItems(items, new DialogInterface.OnClickListener() {
            				@Override
            				public void onClick(DialogInterface dialog, int which) {
            			        // The 'which' argument contains the index position
            			        // of the selected item
            					boolean bDownload = false;
            					// Both update buffer fields are reset before any menu choice is
            					// acted on.
            					bufferPos = 0;
            					mBuffer = null;
            					
	            				switch (which)
	            				{
		            				case 0:
		            				case 1:
		            		            break;	            				
	            					case 2:
	            						// Log here is a class of this package, not the platform
	            						// logger; its setControl is called with the new on or off
	            						// state.
	            						Log.setControl(true);
	            						editor.putBoolean("log", true);
	            	            		editor.commit();
	            						break;
	            					case 3:
	            						Log.setControl(false);
	            						editor.putBoolean("log", false);
	            	            		editor.commit();
	            						break;
	            					case 4:
	            						bDownload = true;
	            						break;	            						
	            	            }
	            				
	            				if (bDownload == true)
	            				{
	            					DownloadTask downloadTask = new DownloadTask(context, 0);	            					
	            					downloadTask.execute(new String[0]);
	            				}
            				}
            			});
            			AlertDialog advanceMenuDialog = advanceMenuBuilder.create();  
	                	advanceMenuDialog.show();  
            	        return true;
            	    }
            	});
            }
            // The pager uses the returned view as the page key, which isViewFromObject compares by
            // identity.
            return mListViews.get(position); 
        } 
  
        @Override 
        public boolean isViewFromObject(View view, Object object) { 
            // A page matches only its own view object.
            return view == object; 
        } 
  
        @Override 
        public void restoreState(Parcelable state, ClassLoader loader) { 
        } 
  
        @Override 
        public Parcelable saveState() { 
            // No pager state is saved, so the pages are rebuilt from onCreate's list after
            // recreation.
            return null; 
        } 
  
        @Override 
        public void startUpdate(View container) { 
        } 
 
    } 
}
