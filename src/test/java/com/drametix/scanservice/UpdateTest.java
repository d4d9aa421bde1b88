package com.drametix.scanservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import updates.UpdateServer;

/** Check Update (menu) against the stand-in update server, reached as the JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final byte[] APK = {'P', 'K', 3, 4, 1, 2, 3};
    private UpdateServer server;

    private Activity serve(int build) throws Exception {
        server = new UpdateServer("1.1", build, APK).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Menu Check Update, as MainActivity runs it. */
    private static void checkUpdate(Activity activity) throws Exception {
        DownloadTask downloadTask = new DownloadTask(activity, 0);
        downloadTask.execute();
        downloadTask.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) server.stop();
    }

    @Test
    public void newerBuildOffersDownloadAndOpensInstaller() throws Exception {
        Activity activity = serve(2);
        File apk = new File(Environment.getExternalStorageDirectory() + "/download/ScanService.apk");

        checkUpdate(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Found version 1.1.  Do you want to update?", shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(1); // Not Now
        Thread.sleep(500);
        assertFalse(apk.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        checkUpdate(activity);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Yes
        Intent install = null;
        for (int i = 0; i < 200 && install == null; i++) {
            Thread.sleep(50);
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void sameBuildSaysNoUpdate() throws Exception {
        checkUpdate(serve(1));
        assertEquals("No update.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void serverDownSaysCannotConnect() throws Exception {
        Activity activity = serve(2);
        server.stop();
        server = null;
        checkUpdate(activity);
        assertEquals("Cannot connect to update server", ShadowToast.getTextOfLatestToast());
    }
}
