/*
 * Drives the app's update check against a local UpdateServer reached as the JVM's HTTP proxy.
 * start serves a chosen build and launches the activity, checkUpdate clicks the menu and waits for
 * the outcome, and installer drains started activities to find the install request. Dialogs,
 * toasts and started activities are read from Robolectric's shadows; tearDown removes the proxy
 * properties and stops any server still running.
 */
package com.drametix.scanservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import updates.UpdateServer;

/** Check Update and Auto Update Check (menu) against the stand-in update server, reached as the JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final byte[] APK = {'P', 'K', 3, 4, 1, 2, 3};
    private UpdateServer server;
    private Activity activity;

    /** The stand-in serves the given build; the app starts and its activity is launched. */
    private void start(int build) throws Exception {
        // Port 0 lets the server pick a free port; the proxy properties then send the app's HTTP
        // requests to it whatever host they name.
        server = new UpdateServer("1.1", build, APK).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        AppStart.boot();
        activity = AppStart.launch().get();
    }

    /** Menu Check Update; waits for the answer, a dialog or a toast after "Checking update...". */
    private AlertDialog checkUpdate() throws Exception {
        // Resetting first keeps a dialog from an earlier check from being taken for this check's
        // answer.
        ShadowAlertDialog.reset();
        shadowOf(activity).clickMenuItem(R.id.CheckUpdate);
        ImagerTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                || !"Checking update...".equals(ShadowToast.getTextOfLatestToast()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The next started ACTION_VIEW intent (the installer), skipping other started activities; null if there is none. */
    private Intent installer() {
        Intent i;
        // Each call consumes the activities it skips, so a later call only sees activities started
        // after it.
        while ((i = shadowOf(activity).getNextStartedActivity()) != null && !Intent.ACTION_VIEW.equals(i.getAction())) {
        }
        return i;
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) server.stop();
    }

    @Test
    public void newerBuildOffersDownloadAndOpensInstaller() throws Exception {
        start(2);
        File apk = new File(activity.getFilesDir(), "ScanService.apk"); // the app's own folder, not shared storage
        AlertDialog dialog = checkUpdate();
        assertEquals("Found version 1.1.  Do you want to update?", shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(1); // Not Now
        // Gives a download that Not Now should not have started time to show up before checking
        // that none did.
        Thread.sleep(500);
        assertFalse(apk.exists());
        assertNull(installer());

        shadowOf(checkUpdate()).clickOnItem(0); // Yes
        Intent install = null;
        // Polls up to 200 times 50 ms, about 10 s, for the installer intent after Yes.
        for (int i = 0; i < 200 && install == null; i++) {
            Thread.sleep(50);
            install = installer();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent must point at the downloaded file, and that file must hold exactly the bytes
        // the server served.
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void autoCheckOnChecksAtTheNextLaunchAndSameBuildSaysNoUpdate() throws Exception {
        start(1);
        shadowOf(activity).clickMenuItem(R.id.AutoCheck);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // ON
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("drametix.scanservice", Context.MODE_MULTI_PROCESS);
        assertTrue(prefs.getBoolean("autocheckupdate", false));

        ShadowAlertDialog.reset();
        // With auto check ON, a new launch runs the check by itself; the same build must end in
        // the No update toast, no dialog and a recorded lastcheck time.
        AppStart.launch(); // the once-a-day check
        ImagerTest.await(() -> "No update.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(prefs.getLong("lastcheck", 0) > 0);
    }

    @Test
    public void serverDownSaysFileDownloadErrorAfterYesAndCannotConnectOnTheNextCheck() throws Exception {
        start(2);
        AlertDialog dialog = checkUpdate();
        // The server stops after the offer is shown, so Yes fails at download; setting it to null
        // keeps tearDown from stopping it again.
        server.stop();
        server = null;
        shadowOf(dialog).clickOnItem(0); // Yes
        ImagerTest.await(() -> "File download error.".equals(ShadowToast.getTextOfLatestToast()));
        checkUpdate();
        assertEquals("Cannot connect to update server", ShadowToast.getTextOfLatestToast());
    }
}
