/*
 * Drives the scan service end to end under Robolectric with the imager fitted. Each test boots the
 * app, waits until start-up has written the settings file, then sends the service's broadcast
 * actions and checks the decoded text, the preferences and the settings file rows. Results reach
 * the test through a local receiver that queues each UPDATE_UI "show" text in shown, and scanned()
 * takes them oldest first. Because the service finishes its work later, checks poll through
 * await(), which idles the main looper between tries. clean() runs before and after every test, so
 * no file or process state carries over.
 */
package com.drametix.scanservice;

import static com.drametix.scanservice.AppStart.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zebra.adc.decoder.BarCodeReader;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Imager scanning through SDLservice, started as the app starts it, with the user playing the imager's part. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagerTest {

    /**
     * Settings file whose rows are "id,value"; tests look for exact rows in it.
     */
    static final File CFG = new File("/sdcard/Android/Drametix/USISETTING.CFG");
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by start()'s receiver and drained by scanned(); a test that skips start() leaves it
     * empty.
     */
    final List<String> shown = new ArrayList<>();

    @Before
    @After
    public void clean() throws Exception {
        // With the settings file gone, start() sees a first start, and running after each test too
        // keeps these files out of the next test.
        CFG.delete();
        new File("/sdcard/Android/Drametix/3.txt").delete();
        new File("/sdcard/Engine.txt").delete();
        AppStart.newProcess();
    }

    /** Powers on a unit with an imager, and listens to the test page. */
    void start() throws Exception {
        // Done before AppStart.boot(), so the imager is in place while start-up runs.
        BarCodeReader.fitted(true);
        AppStart.boot();
        // Registered before any scan, so every result of the test's scans lands in shown.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { shown.add(i.getStringExtra("show")); }
        }, new IntentFilter(SDLservice.UPDATE_UI));
        // start-up ends with the settings file written from the reader's parameters (last line 381)
        await(() -> CFG.exists() && Files.readAllLines(CFG.toPath()).stream().anyMatch(l -> l.startsWith("381,")));
    }

    void send(String action) {
        // This is a global broadcast, not a local one, and settle() lets the resulting work run
        // before the test goes on.
        app.sendBroadcast(new Intent(action).putExtra("scan", true));
        AppStart.settle();
    }

    String scanned() throws Exception {
        // Takes the oldest result, so two scans in one test are checked in the order they were
        // made.
        await(() -> !shown.isEmpty());
        return shown.remove(0);
    }

    /**
     * Unlike BooleanSupplier, ok() may throw, which the checks need for Files.readAllLines.
     */
    interface Check { boolean ok() throws Exception; }

    static void await(Check check) throws Exception {
        // Up to 500 tries with a 10 ms sleep and a main-looper idle between them, about five
        // seconds in all; the final assertTrue asks once more, so a timeout fails the test instead
        // of returning quietly.
        for (int i = 0; i < 500 && !check.ok(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(check.ok());
    }

    static void awaitSetting(String line) throws Exception {
        await(() -> CFG.exists() && Files.readAllLines(CFG.toPath()).contains(line));
    }

    @Test
    public void scanKeysDecodeWhatLiesInFrontOfTheImager() throws Exception {
        start();
        BarCodeReader.present(3, "ABC-123".getBytes());
        send(SDLservice.SOFTWARE_SCANKEY);
        assertTrue(scanned().contains("Data Length: 7\nData: ABC-123\n"));

        BarCodeReader.present(11, "4006381333931".getBytes());
        // Press and then release are sent, and the result is read only after both.
        send(SDLservice.SCAN_LEFT_KEY_PRESS);
        send(SDLservice.SCAN_LEFT_KEY_RELEASE);
        assertTrue(scanned().contains("Data: 4006381333931\n"));
    }

    @Test
    public void concatenatedResultShowsOnlyTheJoinedSegments() throws Exception {
        start();
        String long130 = "0123456789".repeat(13); // a segment length above 127
        BarCodeReader.present(153, ("\3\2\0\0\3ABC\0\0\u0082" + long130).getBytes("ISO-8859-1"));
        send(SDLservice.SOFTWARE_SCANKEY);
        String result = scanned();
        assertTrue(result, result.contains("Data Length: 133\nData: ABC" + long130 + "\n"));
    }

    @Test
    public void settingsRowSetsTheReaderAndAppendsToTheSettingsFile() throws Exception {
        start();
        // The id bytes 0x01 0x26 form 0x0126, which is 294, so with value 2 the file's newest row
        // must be "294,2".
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(SDLservice.SERIAL_WRITE)
                .putExtra("serialwriteid", new byte[] { 0x01, 0x26 }).putExtra("serialwriteidlength", 2)
                .putExtra("serialwritevalue", new byte[] { 2 }).putExtra("serialwritevaluelength", 1));
        AppStart.settle();
        List<String> lines = Files.readAllLines(CFG.toPath());
        assertEquals("294,2", lines.get(lines.size() - 1));

        // Reading all parameters back must keep the value just written, both in the preferences
        // and as a file row.
        send(SDLservice.SDL_READ_ALL);
        assertEquals(2, prefs().getInt("Maxicode", -1));
        awaitSetting("294,2");
    }

    @Test
    public void startWithoutSettingsFileReadsTheReaderIntoPreferencesAndFile() throws Exception {
        // clean() removed the settings file, so these values and rows come from the reader itself.
        start();
        assertEquals(20, prefs().getInt("Timeout Between Decodes, Same Symbol", -1));
        assertEquals(99, prefs().getInt("Decode Session Timeout", -1));
        awaitSetting("137,20");
        awaitSetting("716,1");
    }

    @Test
    public void startWithSettingsFileAppliesIt() throws Exception {
        // The file exists before boot, so its rows are applied; start() still waits for a 381 row,
        // so "136,50" must still be there after start-up has written the reader's parameters.
        CFG.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(CFG)) {
            w.write("8,0\n136,50\n");
        }
        start();
        assertEquals(0, prefs().getInt("Code 128", -1));
        assertEquals(50, prefs().getInt("Decode Session Timeout", -1));
        awaitSetting("136,50");
    }

    @Test
    public void enableAllDisableAllAndFactoryDefaults() throws Exception {
        start();
        Activity activity = AppStart.launch().get();
        shadowOf(activity).clickMenuItem(R.id.DisableAll);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppStart.settle();
        assertEquals(0, prefs().getInt("Code 128", -1));
        awaitSetting("8,0");

        shadowOf(activity).clickMenuItem(R.id.EnableAll);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppStart.settle();
        assertEquals(1, prefs().getInt("Code 93", -1));
        assertEquals(1, prefs().getInt("Code 128", -1));
        awaitSetting("9,1");

        // After EnableAll set Code 93 to 1, defaults bring it back to 0.
        send(SDLservice.SDL_SET_DEFAULT);
        assertEquals(0, prefs().getInt("Code 93", -1));
        assertEquals(6, prefs().getInt("Timeout Between Decodes, Same Symbol", -1));
        awaitSetting("9,0");
    }

    /** Another app asks for an image; MainActivity shows it in the popup, whose Again takes another and Close stops. */
    @Test
    public void imageRequestShowsThePopupWhoseAgainTakesAnotherAndCloseStops() throws Exception {
        // No start() here: the test needs neither the shown queue nor the settings file, only the
        // booted service and a launched MainActivity to show the popup.
        BarCodeReader.fitted(true);
        AppStart.boot();
        AppStart.launch();
        send(SDLservice.SDL_REQUEST_PREVIEW_IMAGE);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ImageView image = popup.getContentView().findViewById(R.id.capture_imageview);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

        popup.getContentView().findViewById(R.id.image_again).performClick();
        AppStart.settle();
        // sent() counts every broadcast since the test began, so one Again gives one capture and
        // brings preview images to two.
        assertEquals(1, sent(SDLservice.SDL_CAPTURE_IMAGE));
        assertEquals(2, sent(SDLservice.SDL_SEND_PREVIEW_IMAGE));
        popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.image_close).performClick();
        AppStart.settle();
        // Close takes no further image, so the preview count stays at 2.
        assertEquals(1, sent(SDLservice.SDL_STOP_PREVIEW));
        assertEquals(2, sent(SDLservice.SDL_SEND_PREVIEW_IMAGE));
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    int sent(String action) {
        int n = 0;
        // Robolectric's record of the application's global broadcasts, the test's own included.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) n++;
        }
        return n;
    }
}
