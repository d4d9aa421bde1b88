package com.drametix.scanservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start, as Android would drive it: boot broadcast, launcher activity, and every service
 * the app asks for. Run with the README's start command; it asserts nothing. Tests use its helpers
 * to play Android's part.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Keyed by class name. Insertion order is kept, so listings follow the start order.
     */
    static final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    /**
     * Never reset, so every startCommand gets a new id, as on a device.
     */
    private static int startId;

    /** Delivers BOOT_COMPLETED to the receivers the manifest declares, then runs what they start. */
    public static void boot() {
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        // A device's own state: its keyboard, and the home screen in front.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
        front(new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher"));
        // In Robolectric, a global broadcast also reaches the receivers the manifest declares.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
    }

    /**
     * A new process: no services, no local receivers left over from an earlier run's services, and
     * none of the preferences that the app's classes keep in static fields.
     */
    public static void newProcess() {
        running.clear();
        // The singleton still holds receivers of services destroyed in earlier tests; nulling it
        // makes a new one.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        for (Class<?> c : new Class<?>[] { MainActivity.class, SDLservice.class, ScannerButtonIntentReceiver.class }) {
            // These fields keep the preferences that were opened. Clearing them makes the classes
            // open them again.
            ReflectionHelpers.setStaticField(c, "settings", null);
            ReflectionHelpers.setStaticField(c, "editor", null);
        }
    }

    /** The app's settings, as its classes open them. */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
    }

    /** Launches the activity that the manifest names as launcher, as the home screen does. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launcher).setup();
        // Set after setup, so getRunningTasks shows the launched activity on top.
        front(launcher.getComponent());
        settle();
        return controller;
    }

    /** Runs the main looper and plays Android's part for services until nothing is left to do. */
    public static void settle() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        boolean busy = true;
        // Passes repeat until one does nothing, because starting or stopping a service can start
        // or stop others.
        while (busy) {
            busy = false;
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            // In each pass, stops are handled before starts.
            while ((intent = app.getNextStoppedService()) != null) {
                stop(intent.getComponent());
                busy = true;
            }
            while ((intent = app.getNextStartedService()) != null) {
                start(intent);
                busy = true;
            }
            // Iterates over a copy, because stop removes entries from running.
            for (ServiceController<? extends Service> c : new ArrayList<>(running.values())) {
                // stopSelf only marks the service; it is destroyed here.
                if (shadowOf(c.get()).isStoppedBySelf()) {
                    stop(new ComponentName(c.get(), c.get().getClass()));
                    busy = true;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void start(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> c = running.get(name);
        // A start for a running service only delivers onStartCommand again; onCreate runs once.
        if (c == null) {
            try {
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            running.put(name, c);
            // The service is listed only after onCreate, so it is not yet in getRunningServices
            // during onCreate.
            publish();
        }
        c.withIntent(intent).startCommand(0, ++startId);
    }

    private static void stop(ComponentName component) {
        ServiceController<? extends Service> c = running.remove(component.getClassName());
        if (c != null) {
            // Removed from the list before onDestroy, so the service no longer sees itself
            // running.
            publish();
            // The trap is set only around destroy, so System.exit elsewhere still ends the JVM.
            System.setSecurityManager(EXIT_TRAP);
            try {
                c.destroy();
            } catch (ProcessExit e) {
                // System.exit ends the app's process on a device, and every service in it.
                running.clear();
                publish();
            } finally {
                System.setSecurityManager(null);
            }
        }
    }

    /** What System.exit throws while a service is destroyed, in place of ending the test JVM. */
    static class ProcessExit extends SecurityException {
    }

    private static final SecurityManager EXIT_TRAP = new SecurityManager() {
        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new ProcessExit();
        }
    };

    /** Puts an activity in front, where ActivityManager.getRunningTasks reads it. */
    public static void front(ComponentName activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Application.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** Lists the running services where ActivityManager.getRunningServices reads them. */
    private static void publish() {
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (String name : running.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(RuntimeEnvironment.getApplication().getPackageName(), name);
            // Every entry counts as started, as AppStart only starts services.
            info.started = true;
            list.add(info);
        }
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Application.ACTIVITY_SERVICE);
        shadowOf(am).setServices(list);
    }

    /** Writes the activity's window into a PNG file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Laid out at exactly 720 × 1280 pixels, the size of the bitmap below.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void start() throws Exception {
        // A unit with the imager fitted.
        com.zebra.adc.decoder.BarCodeReader.fitted(true);
        boot();
        Activity activity = launch().get();
        File png = screenshot(activity, "screen.png");
        System.out.println("Activity: " + activity.getClass().getName());
        for (String name : running.keySet()) {
            System.out.println("Service: " + name);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
