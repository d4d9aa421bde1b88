/*
 * Runs SerialPortService in Robolectric against a serial engine opened on a test port, on a unit
 * with no imager. setUp resets the process, removes the marker files and stores the engine's path
 * as the serialport setting, and tearDown stops the service and closes the engine, so every test
 * begins with no engine found. The tests boot the unit, wait with await for the service's results
 * on the main looper, then check the settings page, scans, parameters and stopping.
 */
package com.drametix.scanservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zebra.adc.decoder.BarCodeReader;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import serialengine.SerialEngine;

/** The serial engine's service run from the app's start, on a unit with no imager and the stand-in engine. */
@RunWith(RobolectricTestRunner.class)
public class SerialPortServiceTest {

    private static final String NAME = SerialPortService.class.getName();
    /**
     * Marker file written once the engine is recorded; its presence is half of what boot waits
     * for.
     */
    private final File marker = new File("/sdcard/Android/Drametix/1.txt");
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the app uses, so values put here are what the service reads at
     * boot.
     */
    private final SharedPreferences settings = context.getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
    private SerialEngine engine;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        marker.delete();
        // Removes the 3.txt marker as well, so neither marker is left over from a previous test.
        new File(marker.getParentFile(), "3.txt").delete();
        BarCodeReader.fitted(false);
        engine = new SerialEngine();
        settings.edit().putString("serialport", engine.path()).commit();
    }

    @After
    public void tearDown() {
        context.stopService(new Intent(context, SerialPortService.class));
        AppStart.settle();
        engine.close();
        marker.delete();
    }

    private static boolean await(BooleanSupplier done) throws InterruptedException {
        // Checks before each sleep, so a condition already true returns at once; otherwise it
        // tries up to 100 times 50 ms, about 5 s, running the main looper's queued work each
        // round, and returns the final check for the caller to assert.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    /** Powers the unit on; the service finds the engine and records it as enginetype 1 with its marker file. */
    private void boot() throws Exception {
        AppStart.boot();
        // Both the stored engine type and the marker file must appear within await's limit.
        assertTrue(await(() -> settings.getInt("enginetype", 0) == 1 && marker.exists()));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void bootFindsTheEngine() throws Exception {
        boot();
        assertTrue(AppStart.running.containsKey(NAME));
    }

    @Test
    public void settingsPageShowsTheEngineType1Groups() throws Exception {
        boot();
        activity = AppStart.launch().get();
        assertEquals(View.GONE, view(R.id.PostalCodesTitle).getVisibility());
        assertEquals(View.GONE, view(R.id.CompositeTitle).getVisibility());
        assertEquals(View.GONE, view(R.id.TwoDSymbologiesTitle).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.Code128Title).getVisibility());
    }

    @Test
    public void softwareScanKeyBringsThePresentedBarcodeToTheTestPage() throws Exception {
        boot();
        activity = AppStart.launch().get();
        engine.present(0x0b, "4006381333931");
        context.sendBroadcast(new Intent("drametix.scanservice.software_scankey").putExtra("scan", true));
        TextView out = (TextView) view(R.id.textView4);
        assertTrue(await(() -> out.getText().toString().contains("EAN 13\nData Length: 13\nData: 4006381333931\n")));
    }

    @Test
    public void settingsRowReachesTheEngine() throws Exception {
        boot();
        activity = AppStart.launch().get();
        view(R.id.Top_Code128).performClick();
        view(R.id.Code128Value).performClick();
        // Picks item 0 of the Code 128 row's list; the wait below then reads parameter 8 back from
        // the engine itself.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(await(() -> Integer.valueOf(0).equals(engine.parameter(8))));
    }

    @Test
    public void closeStopsIt() throws Exception {
        boot();
        Service service = AppStart.running.get(NAME).get();
        context.sendBroadcast(new Intent("drametix.scanservice.close").putExtra("close", true));
        AppStart.settle();
        // ScanButtonService ends the whole process on close too; this service stops by itself
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void stopsWithNoDevice() {
        // A port path that does not exist, so the service finds no device; the last check shows
        // the service does not create that path.
        settings.edit().putString("serialport", engine.path() + "-none").commit();
        AppStart.boot();
        assertFalse(AppStart.running.containsKey(NAME));
        assertFalse(new File(engine.path() + "-none").exists());
    }

    @Test
    public void stopsWhenTheImagerIsInUse() {
        // Engine type 3 is already recorded, so the service started directly must stop without
        // sending the engine a single frame.
        settings.edit().putInt("enginetype", 3).commit();
        context.startService(new Intent(context, SerialPortService.class));
        AppStart.settle();
        assertFalse(AppStart.running.containsKey(NAME));
        assertEquals(0, engine.frames().size());
    }
}
