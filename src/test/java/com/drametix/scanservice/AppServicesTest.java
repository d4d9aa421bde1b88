/*
 * Robolectric tests that drive the app through AppStart's boot, launch, settle and newProcess
 * helpers. They check which services run after boot and after a locale change, the foreground
 * notification's icon and the settings that broadcasts store, the floating scan button's scan and
 * removal, the auto-mode long press that opens the mode screen, and NFC tag UIDs shown in the
 * activity. Each test starts from the fresh process state set by freshProcess. broadcast and menu
 * settle after each step, so service starts and stops are played out before the next assertion.
 */
package com.drametix.scanservice;

import static com.drametix.scanservice.AppStart.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zebra.adc.decoder.BarCodeReader;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** Boot start, the notification service, the on-screen scan button and NFC reading, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppServicesTest {

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        // Clears the services, the LocalBroadcastManager singleton and the static preference
        // fields left by an earlier test, then marks the imager as fitted, so each test boots a
        // unit with the imager.
        AppStart.newProcess();
        BarCodeReader.fitted(true);
    }

    boolean running(Class<?> c) {
        // A service counts as running from its start in AppStart.settle until settle stops it or a
        // process exit clears the map.
        return AppStart.running.containsKey(c.getName());
    }

    void broadcast(Intent intent, boolean local) {
        if (local) LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        else app.sendBroadcast(intent);
        // Settling after sending lets the receivers run, and lets any service they start or stop
        // be created or destroyed, before the caller asserts.
        AppStart.settle();
    }

    void menu(Activity activity, int id, int... items) {
        shadowOf(activity).clickMenuItem(id);
        // Each index picks an item in the dialog that the previous click opened, settling first so
        // that dialog is the latest one; for example, (OnScreenButtonOption, 0, 0) clicks the
        // first item of two dialogs in turn.
        for (int item : items) {
            AppStart.settle();
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        }
        AppStart.settle();
    }

    /** The floating button, shown through the menu's On-Screen Button entry. */
    View showButton(Activity activity) {
        menu(activity, R.id.OnScreenButtonOption, 0, 0);
        // The view is read from OnScanButtonService's floatingImage field and must be among the
        // views added to the window manager.
        View button = ReflectionHelpers.getField(AppStart.running.get(OnScanButtonService.class.getName()).get(), "floatingImage");
        assertTrue(windowViews().contains(button));
        return button;
    }

    List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    void touch(View button, int action) {
        long now = SystemClock.uptimeMillis();
        // A single event at (300, 300) timed now; settle then runs what the button posts.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 300, 300, 0));
        AppStart.settle();
    }

    static void await(TextView view, String text) throws Exception {
        // Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper on each pass,
        // then fails with the text as last seen.
        for (int i = 0; i < 500 && !view.getText().toString().contains(text); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.getText().toString(), view.getText().toString().contains(text));
    }

    @Test
    public void bootStartsTheServicesAndLocaleChangeRestartsTheEngineService() {
        AppStart.boot();
        assertTrue(running(ScanService.class));
        assertTrue(running(ScanButtonService.class));
        assertTrue(running(OnScanButtonService.class));

        // enginetype 3 picks SDLservice as the engine's service, which is the case in which
        // SerialPortService stops itself at creation.
        prefs().edit().putInt("enginetype", 3).commit();
        broadcast(new Intent(Intent.ACTION_LOCALE_CHANGED), false);
        // stopping ScanButtonService ends the process; the receiver starts it, ScanService and the engine's service again
        assertTrue(running(ScanButtonService.class));
        assertTrue(running(ScanService.class));
        assertTrue(running(SDLservice.class));
        assertFalse(running(OnScanButtonService.class));
    }

    @Test
    public void notificationShowsScan2KeyAndFollowsTheBroadcasts() throws Exception {
        AppStart.boot();
        ScanButtonService service = (ScanButtonService) AppStart.running.get(ScanButtonService.class.getName()).get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals(R.raw.ico1212m, n.icon);
        assertEquals("ScanService is running", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A local SET_ICON with scan2key false switches to the other icon; a global
        // SCAN2KEY_SETTING with true switches back and also stores scan2key.
        broadcast(new Intent(ScanButtonService.SET_ICON).putExtra("scan2key", false), true);
        assertEquals(R.raw.ico1222m, shadowOf(service).getLastForegroundNotification().icon);
        broadcast(new Intent(ScanButtonService.SCAN2KEY_SETTING).putExtra("scan2key", true), false);
        assertEquals(R.raw.ico1212m, shadowOf(service).getLastForegroundNotification().icon);
        assertTrue(prefs().getBoolean("scan2key", false));
        broadcast(new Intent(ScanButtonService.SCAN2KEY).putExtra("scan2key", false), true);
        assertFalse(prefs().getBoolean("scan2key", true));
        // Turning auto-scan on leaves it unpaused; the scan button broadcast, sent after the
        // activity has started the service again, pauses it.
        broadcast(new Intent(ScanButtonService.AUTOSCAN_INTENT).putExtra("autoscan", true), true);
        assertTrue(ReflectionHelpers.<Boolean>getField(service, "AutoScan"));
        assertFalse(ReflectionHelpers.<Boolean>getField(service, "AutoPause"));
        AppStart.launch(); // the activity starts the service again
        broadcast(new Intent(ScanButtonService.PRESS_SCAN_BUTTON), false);
        assertTrue(ReflectionHelpers.<Boolean>getField(service, "AutoPause"));
        broadcast(new Intent(ScanButtonService.INIT_INTENT).putExtra("enable", false), false);
        assertFalse(prefs().getBoolean("enable", true));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        broadcast(new Intent(ScanButtonService.CLEAR_ICON).putExtra("clear", true), true);
        // CLEAR_ICON with clear true removes the only notification, and with false puts it back,
        // so the count goes 0 then 1.
        assertEquals(0, shadowOf(nm).size());
        broadcast(new Intent(ScanButtonService.CLEAR_ICON).putExtra("clear", false), true);
        assertEquals(1, shadowOf(nm).size());

        broadcast(new Intent(ScanButtonService.CLOSE_SERVICE).putExtra("close", true), false);
        assertEquals(0, shadowOf(nm).size());
        // The map is empty because a service's System.exit during destroy is caught by
        // AppStart.stop, which then clears every running service as a process's end would.
        assertTrue(AppStart.running.isEmpty());
    }

    @Test
    public void onScreenButtonScansWhilePressedAndCloseRemovesIt() throws Exception {
        AppStart.boot();
        Activity activity = AppStart.launch().get();
        View button = showButton(activity);

        // BarCodeReader is given ABC-123 for the scan the press starts, and the activity then
        // shows it as "Data: ABC-123".
        BarCodeReader.present(3, "ABC-123".getBytes());
        touch(button, MotionEvent.ACTION_DOWN);
        await((TextView) activity.findViewById(R.id.textView4), "Data: ABC-123\n");
        touch(button, MotionEvent.ACTION_UP);
        // The release is checked through the last global broadcast: a SOFTWARE_SCANKEY with scan
        // false, the same key release that ScanService's shake scan sends.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(ScanButtonService.SOFTWARE_SCANKEY, last.getAction());
        assertFalse(last.getBooleanExtra("scan", true));

        broadcast(new Intent(OnScanButtonService.CLOSE_SERVICE).putExtra("close", true), false);
        assertFalse(windowViews().contains(button));
    }

    int scanKeyPresses() {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // Counts presses (scan true) across all broadcasts recorded so far, so a test can
            // compare counts before and after a wait.
            if (ScanButtonService.SOFTWARE_SCANKEY.equals(i.getAction()) && i.getBooleanExtra("scan", false)) n++;
        }
        return n;
    }

    /** A unit's clock for the auto-scan thread: SystemClock.sleep waits (Robolectric's only moves its clock on). */
    @Implements(SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                // Catching InterruptedException clears the flag; setting it again lets the
                // sleeping thread still see the interrupt.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Test
    @Config(shadows = RealSleep.class)
    public void longPressInAutoModeEndsTheRunAndOpensTheModeScreenUntilItIsLeft() throws Exception {
        AppStart.boot();
        View button = showButton(AppStart.launch().get());
        // The mode is set after the button is shown and before the press, in the default shared
        // preferences whose value the mode screen's list shows below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("on_screen_button_mode", "auto").commit();
        // Clearing earlier started activities makes getNextStartedActivity below return the one
        // that the long press opens.
        shadowOf(app).clearNextStartedActivities();

        touch(button, MotionEvent.ACTION_DOWN); // starts an auto-scan run
        Thread.sleep(1000); // the handler checks the wall clock too
        // Together with the real one-second sleep, this advances the looper's clock by one second,
        // so both clocks show a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PreferencesFromXml.class.getName(), started.getComponent().getClassName());
        assertTrue(OnScanButtonService.isPreferencesOpen);
        int presses = scanKeyPresses();
        Thread.sleep(1600); // the run's next cycle
        // A count unchanged after 1600 ms shows that the long press ended the auto-scan run.
        assertEquals(presses, scanKeyPresses());

        ActivityController<PreferencesFromXml> screen = Robolectric.buildActivity(PreferencesFromXml.class, started).setup();
        assertEquals("auto", ((ListPreference) screen.get().findPreference("on_screen_button_mode")).getValue());
        screen.pause();
        assertFalse(OnScanButtonService.isPreferencesOpen);
    }

    @Test
    public void nfcTagUidIsOutputOnlyWhileScanServiceRuns() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("text/plain")
                .putExtra(NfcAdapter.EXTRA_ID, new byte[] { 0x04, (byte) 0xA1, 0x3C });
        assertEquals(ReadNFC.class.getName(), app.getPackageManager().resolveActivity(tag, 0).activityInfo.name);
        tag.setClassName(app, ReadNFC.class.getName());
        // no ScanService: the tag is dropped
        assertTrue(Robolectric.buildActivity(ReadNFC.class, tag).create().get().isFinishing());
        assertEquals("", prefs().getString("nfclastdata", ""));

        AppStart.boot();
        Activity activity = AppStart.launch().get();
        // Each menu entry takes its dialog's first item; the UID bytes 04 A1 3C then appear in the
        // text as 04A13C.
        menu(activity, R.id.NFCEnable, 0);
        menu(activity, R.id.NFCReverseOrder, 0);
        Robolectric.buildActivity(ReadNFC.class, tag).create();
        await((TextView) activity.findViewById(R.id.textView4), "04A13C");

        // a tag without NDEF comes by its technology, and the UID in the base chosen (decimal)
        menu(activity, R.id.NFCAsDec, 0);
        Thread.sleep(150); // reads within 100 ms of the last are dropped
        Tag nfcA = Tag.createMockTag(new byte[] { 0x04, (byte) 0xA1, 0x3C }, new int[] { TagTechnology.NFC_A }, new Bundle[] { new Bundle() }, 0);
        Intent tech = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, nfcA).setClassName(app, ReadNFC.class.getName());
        Robolectric.buildActivity(ReadNFC.class, tech).create();
        // Decimal output writes each byte in decimal and joins the results: 0x04, 0xA1 and 0x3C
        // give 4, 161 and 60, so 416160.
        await((TextView) activity.findViewById(R.id.textView4), "416160");
    }
}
