package com.drametix.scanservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ScanServiceTest {

    private Application app;
    private Sensor accelerometer;

    @Before
    public void startScanService() {
        app = RuntimeEnvironment.getApplication();
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        AppStart.running.clear();
        app.startService(new Intent(app, ScanService.class));
        AppStart.settle();
    }

    private List<Intent> sent(String action) {
        List<Intent> list = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                list.add(i);
            }
        }
        return list;
    }

    @Test
    public void answersTheStartedCheck() {
        app.getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS).edit().putBoolean("ScanServiceStarted", false).commit();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("drametix.scanservice.background_service_check"));
        AppStart.settle();
        assertTrue(app.getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS).getBoolean("ScanServiceStarted", false));
        assertTrue(AppStart.running.containsKey(ScanService.class.getName()));
    }

    @Test
    public void closeStopsIt() {
        app.sendBroadcast(new Intent("drametix.scanservice.close").putExtra("close", true));
        AppStart.settle();
        assertFalse(AppStart.running.containsKey(ScanService.class.getName()));
    }

    @Test
    public void factoryDefaultTellsTheEngine() {
        app.sendBroadcast(new Intent("drametix.scanservice.load_default_setting"));
        AppStart.settle();
        assertEquals(1, sent("com.drametix.scanservice.sdl_set_default").size());
    }

    @Test
    public void savedSettingsLoadBackIntoTheEngine() throws Exception {
        File cfg = new File(ScanService.SETTINGS_FILE);
        cfg.getParentFile().mkdirs();
        File saved = File.createTempFile("settings", ".cfg");
        try (FileWriter w = new FileWriter(cfg)) {
            w.write("138,0\n402,2\n");
        }
        app.sendBroadcast(new Intent("drametix.scanservice.save_setting").putExtra("Path", saved.getPath()));
        AppStart.settle();
        cfg.delete();
        app.sendBroadcast(new Intent("drametix.scanservice.load_setting").putExtra("Path", saved.getPath()));
        AppStart.settle();
        Intent write = sent("com.drametix.scanservice.sdl_write_all").get(0);
        assertEquals(1, write.getIntExtra("402size", 0));
        assertEquals(2, write.getIntExtra("402", 0));
        assertEquals(1, write.getIntExtra("138size", 0));
        saved.delete();
    }

    @Test
    public void shakeScansWhileShakeModeIsOn() {
        app.sendBroadcast(new Intent("drametix.scanservice.shakescan").putExtra("enable", true));
        AppStart.settle();
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 5, 40}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<Intent> keys = sent("drametix.scanservice.software_scankey");
        assertEquals(2, keys.size());
        assertTrue(keys.get(0).getBooleanExtra("scan", false));
        assertFalse(keys.get(1).getBooleanExtra("scan", true));
    }
}
