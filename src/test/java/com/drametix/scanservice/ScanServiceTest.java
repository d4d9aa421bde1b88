/*
 * Runs ScanService in Robolectric as a user would meet it. AppStart powers the unit on or launches
 * the settings activity, the helpers click views or menu items and answer the dialog that opens,
 * and AppStart.settle after each step lets queued work finish before the checks. Before every
 * test, freshUnit resets the process, empties the settings folder and leaves the unit without an
 * imager. The activity field is set only by tests that launch the page, and tap, menu and answer
 * depend on it.
 */
package com.drametix.scanservice;

import static com.drametix.scanservice.AppStart.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zebra.adc.decoder.BarCodeReader;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import serialengine.SerialEngine;

/** ScanService run from the app's start, with the user at the settings page and the engines' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ScanServiceTest {

    static final String NAME = ScanService.class.getName();
    final Application app = RuntimeEnvironment.getApplication();
    Activity activity;

    @Before
    public void freshUnit() {
        AppStart.newProcess();
        // Deletes every file in the folder holding the imager's settings file, so settings and
        // marker files written by an earlier test cannot steer this one; a missing folder gives
        // null and the loop is skipped.
        File[] files = ImagerTest.CFG.getParentFile().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        // Each test starts with no imager, and startWithImager must fit one before boot for open
        // to return a reader.
        BarCodeReader.fitted(false);
    }

    AlertDialog tap(int id) {
        activity.findViewById(id).performClick();
        AppStart.settle();
        // The latest dialog is not reset first, so a click that opens no dialog returns the
        // previous one, or null if none was shown.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    AlertDialog menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        AppStart.settle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Picks an item of a settings row's list, or types into a menu entry's box and presses OK. */
    void answer(AlertDialog dialog, Object item) {
        if (item instanceof Integer) {
            shadowOf(dialog).clickOnItem((Integer) item);
        } else {
            ((EditText) shadowOf(dialog).getView()).setText((String) item);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        AppStart.settle();
    }

    /** Powers on a unit with an imager and opens the settings page once the imager's settings file is written. */
    void startWithImager() throws Exception {
        BarCodeReader.fitted(true);
        AppStart.boot();
        activity = AppStart.launch().get();
        ImagerTest.awaitSetting("381,6");
        tap(R.id.Top_Code128);
    }

    void assertRunsAndIsNotRestarted() {
        assertTrue(AppStart.running.containsKey(NAME));
        // ScanButtonService starts ScanService again 1 s after its own start unless the check was answered
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Once more than that second has passed, the flag must be set and no further service start
        // may be queued.
        assertTrue(prefs().getBoolean("ScanServiceStarted", false));
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void runsAfterBootAndIsNotRestarted() {
        AppStart.boot();
        assertRunsAndIsNotRestarted();
    }

    @Test
    public void runsAfterLaunchAndIsNotRestarted() throws Exception {
        AppStart.launch();
        assertRunsAndIsNotRestarted();
    }

    @Test
    public void factoryDefaultResetsTheImager() throws Exception {
        startWithImager();
        // Item 0 moves Code 128 from its factory value 1 to 0, so the reset below has something to
        // undo.
        answer(tap(R.id.Code128Value), 0);
        menu(R.id.Factory_Default);
        // the menu clears the preferences; the imager's own values come back into them
        assertEquals(1, prefs().getInt("Code 128", -1));
    }

    @Test
    public void settingsSavedToAPathLoadBackIntoTheImager() throws Exception {
        startWithImager();
        File saved = File.createTempFile("settings", ".cfg");
        saved.deleteOnExit();
        answer(tap(R.id.Code128Value), 0);
        answer(menu(R.id.Save_Settings), saved.getPath());
        assertTrue(Files.readAllLines(saved.toPath()).contains("8,0"));
        // Item 1 changes the value again, so only loading the file can bring 0 back.
        answer(tap(R.id.Code128Value), 1);
        answer(menu(R.id.Load_Settings), saved.getPath());
        assertEquals(0, prefs().getInt("Code 128", -1));
    }

    @Test
    public void shakeWithShakeChosenScans() throws Exception {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        // Shake is a trigger mode of the serial engine (scanner type 1)
        SerialEngine engine = new SerialEngine();
        try {
            // Stores the serial engine's port before boot so the service finds that engine rather
            // than an imager.
            prefs().edit().putString("serialport", engine.path()).commit();
            AppStart.boot();
            // Waits for the marker file 1.txt beside the settings file, which shows the engine was
            // found, before the page is opened.
            ImagerTest.await(() -> new File(ImagerTest.CFG.getParentFile(), "1.txt").exists());
            activity = AppStart.launch().get();
            tap(R.id.Top_ScannerOptions);
            // Opens Scanner Options and picks item 2 of the trigger modes before anything is
            // scanned.
            answer(tap(R.id.TriggerModesValue), 2);
            engine.present(0x0b, "4006381333931");
            // A single accelerometer event delivered to the registered listeners must be enough to
            // decode the barcode presented just above.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 5, 40 }).build());
            TextView out = activity.findViewById(R.id.textView4);
            ImagerTest.await(() -> out.getText().toString().contains("Data: 4006381333931\n"));
        } finally {
            engine.close();
        }
    }

    @Test
    public void closeStopsIt() {
        AppStart.boot();
        Service service = AppStart.running.get(NAME).get();
        app.sendBroadcast(new Intent("drametix.scanservice.close").putExtra("close", true));
        AppStart.settle();
        // ScanButtonService ends the whole process on close too; ScanService stops by itself
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
