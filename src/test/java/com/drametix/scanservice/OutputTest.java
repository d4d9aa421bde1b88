package com.drametix.scanservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.input.InputManagerGlobal;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.InputEvent;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Scanned data from ProcessBarcodeData, called the way SDLservice (imager) and ReadNFC (tags) call it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OutputTest.Keys.class)
public class OutputTest {

    /** Records the key events Instrumentation injects (Robolectric drops them otherwise). */
    @Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
    public static class Keys extends ShadowInputManagerGlobal {
        static final List<KeyEvent> events = Collections.synchronizedList(new ArrayList<KeyEvent>());

        @Implementation
        protected boolean injectInputEvent(InputEvent event, int mode) {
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

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = app.getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
    private final List<Intent> received = Collections.synchronizedList(new ArrayList<Intent>());
    private final File rules = new File("/sdcard/rule.txt");

    @Before
    public void device() {
        Keys.events.clear();
        // A phone with its usual keyboard, and another app in front that takes the typed text.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.example.notes", "com.example.notes.Edit");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @After
    public void noRules() {
        rules.delete();
    }

    /** Scans bytes the way SDLservice hands over an imager decode, and waits for the data broadcast. */
    private String scan(ProcessBarcodeData pbd, byte[] data, int symbology) throws Exception {
        received.clear();
        pbd.process(data, data.length, symbology);
        waitFor(() -> !received.isEmpty());
        return received.get(0).getStringExtra("text");
    }

    /** Scan2Key off, as its menu entry stores it; records the data broadcast (and the other actions named). */
    private ProcessBarcodeData broadcasting(String... others) {
        settings.edit().putBoolean("scan2key", false).commit();
        IntentFilter filter = new IntentFilter("drametix.scanservice.data");
        for (String action : others) filter.addAction(action);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter);
        return new ProcessBarcodeData(app, settings);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void scan2KeyTypesTheScanAsKeyEvents() throws Exception {
        settings.edit().putString("preamble", "[").putString("postamble", "]").commit();
        new ProcessBarcodeData(app, settings).process("ABC123".getBytes(), 6, 0x03);
        waitFor(() -> Keys.typed().equals("[ABC123]\n"));
        assertEquals("[ABC123]\n", Keys.typed());
    }

    @Test
    public void nfcReadTypesTheTerminatorOnce() throws Exception {
        new ProcessBarcodeData(app, settings).process("04A1B2", 6, "NDEF");
        waitFor(() -> Keys.typed().startsWith("04A1B2\n"));
        Thread.sleep(500);
        assertEquals("04A1B2\n", Keys.typed());
    }

    @Test
    public void copyPastePutsTheScanOnTheClipboardAndPastesIt() throws Exception {
        settings.edit().putInt("outputmethod", 1).commit();
        new ProcessBarcodeData(app, settings).process("ABC123".getBytes(), 6, 0x03);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor(() -> clipboard.hasPrimaryClip() && Keys.typed().endsWith("\n"));
        assertEquals("ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        boolean pasted = false;
        for (KeyEvent e : new ArrayList<>(Keys.events)) {
            pasted |= e.getKeyCode() == KeyEvent.KEYCODE_V && e.getAction() == KeyEvent.ACTION_DOWN && e.isCtrlPressed();
        }
        assertTrue(pasted);
    }

    @Test
    public void scan2KeyOffBroadcastsTheScan() throws Exception {
        settings.edit().putString("preamble", "<").putString("postamble", ">").putString("terminator", "<TAB>").commit();
        assertEquals("<4006381333931>\t", scan(broadcasting("com.zlsoft.mobile.bar"), "4006381333931".getBytes(), 0x0b));
        waitFor(() -> received.size() == 2);
        assertEquals("<4006381333931>", received.get(1).getStringExtra("ZL_BAR_VALUE"));
    }

    @Test
    public void goodReadBeepsVibratesLightsAndShowsTheScan() throws Exception {
        settings.edit().putBoolean("vibration", true).commit();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.scan_ok),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<ShadowMediaPlayer>());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        List<Intent> shown = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shown.add(intent);
            }
        }, new IntentFilter(ProcessBarcodeData.UPDATE_UI));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] led = new Notification[1];
        boolean[] beep = new boolean[1];

        broadcasting().process("ABC123".getBytes(), 6, 0x03);
        waitFor(() -> {
            if (shadowOf(nm).getNotification(1) != null) led[0] = shadowOf(nm).getNotification(1);
            synchronized (players) {
                for (ShadowMediaPlayer p : players) {
                    beep[0] |= p.getSourceResId() == R.raw.scan_ok && p.getState() == ShadowMediaPlayer.State.STARTED;
                }
            }
            return led[0] != null && beep[0] && !shown.isEmpty();
        });
        assertTrue(beep[0]);
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(0xFF00FF00, led[0].ledARGB);
        assertTrue(shown.get(0).getStringExtra("show").contains("Data: ABC123\n"));
    }

    @Test
    public void eachEncodingEntryDecodesItsCharset() throws Exception {
        ProcessBarcodeData pbd = broadcasting();
        String[][] entries = {{"UTF-8", "Grüße"}, {"GBK", "中文条码"}, {"BIG5", "中文條碼"}, {"Shift_JIS", "日本語"}, {"ISO-8859-1", "Café"}};
        for (int i = 0; i < entries.length; i++) {
            settings.edit().putInt("encoding", i).commit();
            assertEquals(entries[i][1] + "\n", scan(pbd, entries[i][1].getBytes(entries[i][0]), 0x1C));
        }
    }

    @Test
    public void gs1IdentifiersAreSplitAfterEachGs() throws Exception {
        settings.edit().putString("preai", "(").putString("postai", ")").putString("ean128separator", "|").commit();
        ProcessBarcodeData pbd = broadcasting();
        byte[] ean128 = "10ABC\u001d400PO1\u001d8020REF\u001d90XYZ\u001d91QQ".getBytes();
        assertEquals("(10)ABC|(400)PO1|(8020)REF|(90)XYZ|(91)QQ\n", scan(pbd, ean128, 0x0f));
        settings.edit().putBoolean("aienable", false).commit();
        assertEquals("10ABC|400PO1|8020REF|90XYZ|91QQ\n", scan(pbd, ean128, 0x0f));
    }

    @Test
    public void hibcEnvelopeIsOpenedBeforeTheIdentifiers() throws Exception {
        settings.edit().putString("preai", "(").putString("postai", ")").putBoolean("applyaitoall", true).commit();
        byte[] dataMatrix = "[)>\u001e06\u001d81101234567002ABC\u001e\u0004".getBytes();
        assertEquals("(8110)123456(7002)ABC\n", scan(broadcasting(), dataMatrix, 0x1B));
    }

    @Test
    public void ruleFileEditsTheScansItQualifies() throws Exception {
        rules.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(rules)) {
            w.write("q,0,s,0,5\nm,0,i,-1,END\n"        // length 5: append
                    + "q,1,t,1,11\nm,1,s,1,6\n"        // EAN-13: select 6 from 1
                    + "q,2,e,^abc\nm,2,r,{[2D]},_\nm,2,c,2\n"); // starts abc: '-' to '_', upper case
        }
        ProcessBarcodeData pbd = broadcasting();
        assertEquals("12345END\n", scan(pbd, "12345".getBytes(), 0x01));
        assertEquals("006381\n", scan(pbd, "4006381333931".getBytes(), 0x0b));
        assertEquals("ABC_DEF\n", scan(pbd, "abc-def".getBytes(), 0x01));
        assertEquals("\n", scan(pbd, "xyz-1234".getBytes(), 0x01));
    }
}
