package com.drametix.scanservice;

import static com.drametix.scanservice.AppStart.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.input.InputManagerGlobal;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.zebra.adc.decoder.BarCodeReader;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Scanned data from the app's start: settings chosen in MainActivity's menu, barcodes read by the imager stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OutputTest.Keys.class)
public class OutputTest {

    /** Records the key events Instrumentation injects (Robolectric drops them otherwise). */
    @Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
    public static class Keys extends ShadowInputManagerGlobal {
        static final List<KeyEvent> events = Collections.synchronizedList(new ArrayList<KeyEvent>());
        /** The window in front refuses the next key, as one of another app does without INJECT_EVENTS. */
        static volatile boolean refuse;

        @Implementation
        protected boolean injectInputEvent(InputEvent event, int mode) {
            if (refuse) {
                refuse = false;
                throw new SecurityException("Injecting input events requires the caller to have the INJECT_EVENTS permission");
            }
            events.add((KeyEvent) event);
            return true;
        }

        static String typed() {
            StringBuilder s = new StringBuilder();
            synchronized (events) {
                for (KeyEvent e : events) {
                    if (e.getAction() == KeyEvent.ACTION_DOWN && e.getUnicodeChar() != 0) s.append((char) e.getUnicodeChar());
                }
            }
            return s.toString();
        }
    }

    /** Symbology ids the imager gives with a barcode. */
    private static final int CODE39 = 0x01, CODE128 = 0x03, EAN13 = 0x0b, EAN128 = 0x0f, DATA_MATRIX = 0x1B, QR = 0x1C;

    private static final ComponentName NOTES = new ComponentName("com.example.notes", "com.example.notes.Edit");
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Intent> received = Collections.synchronizedList(new ArrayList<Intent>());
    private final File rules = new File("/sdcard/rule.txt");
    private Activity activity;

    /** Boots a unit with an imager and opens the app in a new process; listens to the data broadcasts. */
    private void start() throws Exception {
        Keys.events.clear();
        BarCodeReader.fitted(true);
        AppStart.boot();
        activity = AppStart.launch().get();
        IntentFilter filter = new IntentFilter("drametix.scanservice.data");
        filter.addAction("com.zlsoft.mobile.bar");
        filter.addAction("drametix.scanservice.databytelength");
        filter.addAction("drametix.scanservice.customdata");
        filter.addAction(ProcessBarcodeData.KEYBOARD_INPUT);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter);
    }

    @After
    public void noRules() {
        rules.delete();
    }

    private AlertDialog menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        AppStart.settle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void choose(int id, int item) {
        shadowOf(menu(id)).clickOnItem(item);
        AppStart.settle();
    }

    private void type(int id, String text) {
        AlertDialog dialog = menu(id);
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle();
    }

    /** Presents a barcode to the imager and presses the software scan key. */
    private void scan(int symbology, byte[] data) {
        received.clear();
        BarCodeReader.present(symbology, data);
        app.sendBroadcast(new Intent(SDLservice.SOFTWARE_SCANKEY).putExtra("scan", true));
        AppStart.settle();
    }

    /** Scans with Scan2Key off and gives the text of the data broadcast. */
    private String scanned(int symbology, byte[] data) throws Exception {
        scan(symbology, data);
        return last("drametix.scanservice.data").getStringExtra("text");
    }

    /** Waits for the scan's broadcast with that action; the previous scan's second broadcast may still come in first. */
    private Intent last(String action) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            synchronized (received) {
                for (Intent i : received) {
                    if (i.getAction().equals(action)) found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void encodingChosenInTheMenuDecodesTheScan() throws Exception {
        start();
        choose(R.id.Scan2Key_On_Off, 1);
        String[][] entries = {{"UTF-8", "Grüße"}, {"GBK", "中文条码"}, {"BIG5", "中文條碼"}, {"Shift_JIS", "日本語"}, {"ISO-8859-1", "Café"}};
        for (int i = 0; i < entries.length; i++) {
            choose(R.id.Encoding, i);
            byte[] bytes = entries[i][1].getBytes(entries[i][0]);
            assertEquals(entries[i][1] + "\n", scanned(QR, bytes));
            assertEquals(bytes.length, last("drametix.scanservice.databytelength").getIntExtra("text", -1));
        }
    }

    @Test
    public void keyEventsTypeTheScanIntoTheAppInFront() throws Exception {
        start();
        type(R.id.Preamble, "[");
        type(R.id.Postamble, "]");
        AppStart.front(NOTES);
        scan(CODE128, "ABC123".getBytes());
        waitFor(() -> Keys.typed().equals("[ABC123]\n"));
        assertEquals("[ABC123]\n", Keys.typed());
    }

    @Test
    public void keyEventsGoOnAfterTheAppInFrontRefusesOne() throws Exception {
        start();
        AppStart.front(NOTES);
        Keys.refuse = true;
        scan(CODE128, "ABC123".getBytes());
        waitFor(() -> !Keys.refuse);
        scan(CODE128, "DEF456".getBytes());
        waitFor(() -> Keys.typed().equals("DEF456\n"));
        assertEquals("DEF456\n", Keys.typed());
    }

    @Test
    public void dataOutputTypesOnAfterTheAppInFrontRefusesAKey() throws Exception {
        AppStart.boot();
        AppStart.front(NOTES);
        Keys.events.clear();
        DataOutput output = new DataOutput();
        output.DataOutput(app);
        Keys.refuse = true;
        output.KeyEvent("ABC123");
        waitFor(() -> !Keys.refuse);
        output.KeyEvent("DEF456");
        waitFor(() -> Keys.typed().equals("DEF456"));
        assertEquals("DEF456", Keys.typed());
    }

    @Test
    public void theAppsOwnKeyboardGetsTheScanInABroadcastForThisAppOnly() throws Exception {
        start();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.drametix.scanservice/.softkeyboard.SoftKeyboard");
        AppStart.front(NOTES);
        scan(CODE128, "ABC123".getBytes());
        Intent keyboard = last(ProcessBarcodeData.KEYBOARD_INPUT);
        assertEquals("ABC123", new String(keyboard.getByteArrayExtra("data")));
        assertEquals(app.getPackageName(), keyboard.getPackage());
    }

    @Test
    public void customOutputBytesAreTheWholeOutput() throws Exception {
        start();
        type(R.id.Preamble, "[");
        type(R.id.Postamble, "]");
        // no menu item sets custom output; a unit's configuration does
        prefs().edit().putBoolean("customoutput", true).commit();
        scan(QR, "Grüße".getBytes("UTF-8"));
        Intent custom = last("drametix.scanservice.customdata");
        assertEquals("[Grüße]\n", custom.getStringExtra("data"));
        assertEquals("[Grüße]\n", new String(custom.getByteArrayExtra("byte"), "UTF-8"));
    }

    @Test
    public void copyPastePutsTheScanOnTheClipboardAndPastesIt() throws Exception {
        start();
        choose(R.id.Scan2Key_Output_Method, 1);
        AppStart.front(NOTES);
        scan(CODE128, "ABC123".getBytes());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor(() -> clipboard.hasPrimaryClip() && Keys.typed().endsWith("\n"));
        assertEquals("ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(new ArrayList<>(Keys.events).stream().anyMatch(e -> e.getKeyCode() == KeyEvent.KEYCODE_V && e.isCtrlPressed()));
    }

    @Test
    public void scan2KeyOffBroadcastsGs1AndHibcFieldsAsTheMenuSetsThem() throws Exception {
        start();
        choose(R.id.Scan2Key_On_Off, 1);
        type(R.id.PreAI, "(");
        type(R.id.PostAI, ")");
        type(R.id.EAN128Separator, "|");
        type(R.id.Terminator, "<TAB>");
        byte[] ean128 = "10ABC\u001d400PO1\u001d8020REF\u001d90XYZ\u001d91QQ".getBytes();
        assertEquals("(10)ABC|(400)PO1|(8020)REF|(90)XYZ|(91)QQ\t", scanned(EAN128, ean128));
        assertEquals("(10)ABC|(400)PO1|(8020)REF|(90)XYZ|(91)QQ", last("com.zlsoft.mobile.bar").getStringExtra("ZL_BAR_VALUE"));
        choose(R.id.ApplyAIToAll, 0); // the HIBC envelope is opened before the identifiers
        assertEquals("(8110)123456(7002)ABC\t", scanned(DATA_MATRIX, "[)>\u001e06\u001d81101234567002ABC\u001e\u0004".getBytes()));
        choose(R.id.AIEnable, 1);
        assertEquals("10ABC|400PO1|8020REF|90XYZ|91QQ\t", scanned(EAN128, ean128));
    }

    @Test
    public void goodReadBeepsVibratesLightsAndShowsTheScan() throws Exception {
        start();
        choose(R.id.Sound, 0);
        choose(R.id.Vibration, 0);
        AtomicBoolean beep = new AtomicBoolean();
        ShadowMediaPlayer.MediaInfo tone = new ShadowMediaPlayer.MediaInfo(100, 0);
        tone.scheduleEventAtOffset(1, (player, shadow) -> beep.set(true));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.scan_ok), tone);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AtomicReference<Notification> led = new AtomicReference<>();
        new Thread(() -> { // the light is on for half a second: look every half millisecond
            for (int i = 0; i < 20000 && led.get() == null; i++) {
                led.set(shadowOf(nm).getNotification(1));
                LockSupport.parkNanos(500000);
            }
        }).start();
        TextView page = (TextView) activity.findViewById(R.id.textView4);

        scan(CODE128, "ABC123".getBytes());
        waitFor(() -> { // the tone plays in the looper's time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return led.get() != null && beep.get() && page.getText().length() > 0;
        });
        assertTrue(beep.get());
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(0xFF00FF00, led.get().ledARGB);
        assertTrue(page.getText().toString().contains("Data: ABC123\n"));
    }

    @Test
    public void nfcReadTypesTheTerminatorOnceAndLeavesNoThreadBehind() throws Exception {
        AppStart.boot();
        AppStart.front(NOTES);
        Keys.events.clear();
        new ProcessBarcodeData(app, prefs()).process("04A1B2", 6, "NDEF");
        waitFor(() -> Keys.typed().startsWith("04A1B2\n"));
        Thread.sleep(500);
        assertEquals("04A1B2\n", Keys.typed());
        waitFor(() -> loopingWorkers() == 0);
        assertEquals(0, loopingWorkers());
    }

    /** Threads that ProcessBarcodeData started and that wait in a looper. */
    private static long loopingWorkers() {
        return Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.stream(stack).anyMatch(f -> f.getClassName().equals("android.os.Looper") && f.getMethodName().endsWith("loop"))
                        && Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith(ProcessBarcodeData.class.getName() + "$")))
                .count();
    }

    @Test
    public void stringScanKeepsItsCharacters() throws Exception {
        start();
        choose(R.id.Scan2Key_On_Off, 1);
        received.clear();
        new ProcessBarcodeData(app, prefs()).process("中文条码", 4, "NDEF");
        assertEquals("中文条码\n", last("drametix.scanservice.data").getStringExtra("text"));
    }

    /** Starts the app with Scan2Key off and the rule file holding these lines. */
    private void startWithRules(String lines) throws Exception {
        start();
        choose(R.id.Scan2Key_On_Off, 1);
        rules.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(rules)) {
            w.write(lines);
        }
    }

    @Test
    public void ruleFileWithALineItCannotReadLeavesTheScanAsItIs() throws Exception {
        startWithRules("q,0,s,0\n"); // the length is missing
        assertEquals("12345\n", scanned(CODE39, "12345".getBytes()));
    }

    @Test
    public void insertRulePastTheEndOfAShortScanLeavesItAsItIs() throws Exception {
        startWithRules("q,0,e,^AB\nm,0,i,6,-\n"); // starts AB: '-' after the sixth character
        assertEquals("AB1234-5678\n", scanned(CODE39, "AB12345678".getBytes()));
        assertEquals("AB12\n", scanned(CODE39, "AB12".getBytes()));
    }

    @Test
    public void ruleFileEditsTheScansItQualifies() throws Exception {
        startWithRules("q,0,s,0,5\nm,0,i,-1,END\n"        // length 5: append
                + "q,1,t,1,11\nm,1,s,1,12\n"       // EAN-13: select 12 from 1, to the end
                + "q,2,e,^abc\nm,2,r,{[2D]},_\nm,2,c,2\n"); // starts abc: '-' to '_', upper case
        assertEquals("12345END\n", scanned(CODE39, "12345".getBytes()));
        assertEquals("006381333931\n", scanned(EAN13, "4006381333931".getBytes()));
        assertEquals("ABC_DEF\n", scanned(CODE39, "abc-def".getBytes()));
        assertEquals("\n", scanned(CODE39, "xyz-1234".getBytes()));
    }
}
