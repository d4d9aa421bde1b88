package com.drametix.scanservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import serialengine.SerialEngine;

@RunWith(RobolectricTestRunner.class)
public class SerialPortServiceTest {

    private static final String NAME = SerialPortService.class.getName();
    private final File dir = new File("/sdcard/Android/Drametix");
    private final File marker = new File(dir, "1.txt");
    private File created;
    private Context context;
    private SharedPreferences settings;
    private SerialEngine engine;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        settings = context.getSharedPreferences("drametix.scanservice", Context.MODE_PRIVATE);
        for (created = dir; !created.getParentFile().exists(); created = created.getParentFile()) { }
        if (created.exists()) {
            created = marker.exists() ? null : marker;
        }
        engine = new SerialEngine();
        settings.edit().putString("serialport", engine.path()).commit();
    }

    @After
    public void tearDown() {
        context.stopService(new Intent(context, SerialPortService.class));
        AppStart.settle();
        engine.close();
        if (created != null) {
            delete(created);
        }
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    private void start() {
        context.startService(new Intent(context, SerialPortService.class));
        AppStart.settle();
    }

    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    @Test
    public void findsTheEngineAndRecordsEngineType1() throws Exception {
        start();
        assertTrue(AppStart.running.containsKey(NAME));
        assertTrue(await(() -> settings.getInt("enginetype", 0) == 1 && marker.exists()));
    }

    @Test
    public void softwareScanKeyBringsThePresentedBarcodeToTheOutput() throws Exception {
        final List<String> shown = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                shown.add(intent.getStringExtra("show"));
            }
        }, new IntentFilter(ProcessBarcodeData.UPDATE_UI));
        start();
        engine.present(0x0b, "4006381333931");
        context.sendBroadcast(new Intent("drametix.scanservice.software_scankey").putExtra("scan", true));
        assertTrue(await(() -> !shown.isEmpty()));
        assertTrue(shown.get(0), shown.get(0).contains("EAN 13\nData Length: 13\nData: 4006381333931\n"));
    }

    @Test
    public void serialWriteSetsTheParameterOnTheEngine() throws Exception {
        start();
        Intent row = new Intent("com.drametix.scanservice.serial_write");
        row.putExtra("serialwriteid", new byte[] {0x01, (byte) 0x98});
        row.putExtra("serialwriteidlength", 2);
        row.putExtra("serialwritevalue", new byte[] {1});
        row.putExtra("serialwritevaluelength", 1);
        LocalBroadcastManager.getInstance(context).sendBroadcast(row);
        assertTrue(await(() -> Integer.valueOf(1).equals(engine.parameter(408))));
    }

    @Test
    public void closeStopsIt() {
        start();
        context.sendBroadcast(new Intent("drametix.scanservice.close").putExtra("close", true));
        AppStart.settle();
        assertFalse(AppStart.running.containsKey(NAME));
    }

    @Test
    public void stopsWithNoDevice() {
        settings.edit().putString("serialport", engine.path() + "-none").commit();
        start();
        assertFalse(AppStart.running.containsKey(NAME));
        assertFalse(new File(engine.path() + "-none").exists());
    }

    @Test
    public void stopsWhenTheImagerIsInUse() {
        settings.edit().putInt("enginetype", 3).commit();
        start();
        assertFalse(AppStart.running.containsKey(NAME));
        assertEquals(0, engine.frames().size());
    }
}
