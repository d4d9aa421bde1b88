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
        assertEquals(1, received.size());
        return received.get(0).getStringExtra("text");
    }

    private ProcessBarcodeData broadcasting() {
        settings.edit().putBoolean("scan2key", false).commit();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("drametix.scanservice.data"));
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
}
