/*
 * Exercises MainActivity's settings page under Robolectric. Every test boots the app and launches
 * the activity, then clicks views, menu items and dialog items and checks the labels, preferences
 * and broadcasts that follow. Outgoing broadcasts are read two ways: sent() filters the global
 * broadcasts Robolectric records for the application, and lastLocal() searches the local ones that
 * start()'s receiver collects for four actions. Helpers call AppStart.settle() after each click so
 * queued work has run before the next assertion, and each dialog helper acts on the most recently
 * shown alert dialog.
 */
package com.drametix.scanservice;

import static com.drametix.scanservice.AppStart.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Activity activity;
    private final List<Intent> local = new ArrayList<>();

    /**
     * Runs before every test, so each one begins with a booted app, a launched activity and an
     * empty local list.
     */
    @Before
    public void start() throws Exception {
        AppStart.boot();
        activity = AppStart.launch().get();
        IntentFilter filter = new IntentFilter(MainActivity.SERIAL_WRITE);
        filter.addAction(MainActivity.CLEAR_ICON);
        filter.addAction(MainActivity.AUTOSCAN_INTENT);
        filter.addAction(MainActivity.SERVICE_STATE);
        // Only SERIAL_WRITE, CLEAR_ICON, AUTOSCAN_INTENT and SERVICE_STATE are kept; any other
        // local action is missed by lastLocal().
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                local.add(intent);
            }
        }, filter);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private AlertDialog tap(int id) {
        view(id).performClick();
        AppStart.settle();
        // Robolectric's latest alert dialog; if the click opened none, this is whatever dialog was
        // shown last, or null.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private AlertDialog menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        AppStart.settle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Clicks a list item by position, so a test breaks if the dialog's item order changes.
     */
    private void choose(AlertDialog dialog, int item) {
        shadowOf(dialog).clickOnItem(item);
        AppStart.settle();
    }

    private void ok(AlertDialog dialog, String text) {
        ((EditText) shadowOf(dialog).getView()).setText(text);
        // The positive button commits the typed text, and settle() lets the store and any
        // broadcast finish.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle();
    }

    /**
     * Returns matches in the order they were sent, so get(0) is the first.
     */
    private List<Intent> sent(String action) {
        List<Intent> out = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) out.add(i);
        }
        return out;
    }

    /**
     * Keeps overwriting, so the newest match wins; null if the action never came.
     */
    private Intent lastLocal(String action) {
        Intent last = null;
        for (Intent i : local) {
            if (action.equals(i.getAction())) last = i;
        }
        return last;
    }

    @Test
    public void launcherStartsTheSettingsPageAndTheServices() {
        assertTrue(activity instanceof MainActivity);
        assertEquals("UPC/EAN/JAN", ((TextView) view(R.id.Top_UPCEAN)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.ScannerOptionsTitle).getVisibility());
        // Groups start closed: the title list shows and each group's box is hidden.
        assertEquals(View.GONE, view(R.id.UPCEANBox).getVisibility());
        assertEquals(0, ((ViewPager) view(R.id.vPager)).getCurrentItem());
        // AppStart.running holds the names of the services that were started, so both must be
        // present after launch.
        assertTrue(AppStart.running.containsKey(ScanService.class.getName()));
        assertTrue(AppStart.running.containsKey(ScanButtonService.class.getName()));
    }

    @Test
    public void groupOpensAndAValueRowIsChosenStoredAndSent() {
        // Opening a group swaps its title row out for its box.
        view(R.id.Top_Code128).performClick();
        assertEquals(View.VISIBLE, view(R.id.Code128Box).getVisibility());
        assertEquals(View.GONE, view(R.id.Code128Title).getVisibility());
        TextView row = (TextView) view(R.id.Code128Value);
        assertEquals("Enable", row.getText().toString());

        AlertDialog dialog = tap(R.id.Code128Value);
        assertEquals("Code 128", shadowOf(dialog).getTitle().toString());
        // Item 0 is Disable, which updates the row text, stores 0 and sends a serial write.
        choose(dialog, 0);

        assertEquals("Disable", row.getText().toString());
        assertEquals(0, prefs().getInt("Code 128", -1));
        Intent write = lastLocal(MainActivity.SERIAL_WRITE);
        // Id 0x08 and value 0 match the "8,0" row that ImagerTest's settings file uses for Code
        // 128.
        assertArrayEquals(new byte[] {0x08}, write.getByteArrayExtra("serialwriteid"));
        assertArrayEquals(new byte[] {0}, write.getByteArrayExtra("serialwritevalue"));

        // The child row closes the group again.
        view(R.id.Code128Child).performClick();
        assertEquals(View.GONE, view(R.id.Code128Box).getVisibility());
    }

    @Test
    public void menuEntriesHaveTitlesAndStoreOrSend() {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // The menu is filled into a RoboMenu here only to count its 37 entries and check that none
        // has an empty title; the clicks below go through the activity's own menu.
        assertEquals(37, menu.size());
        for (int i = 0; i < menu.size(); i++) {
            assertFalse(menu.getItem(i).getTitle().toString().isEmpty());
        }

        AlertDialog sound = menu(R.id.Sound);
        assertEquals("Sound", shadowOf(sound).getTitle().toString());
        choose(sound, 1);
        assertFalse(prefs().getBoolean("sound", true));
        // The sound choice is both stored and broadcast globally, each as false for item 1.
        assertFalse(sent(MainActivity.SOUND_INTENT).get(0).getBooleanExtra("sound", true));

        AlertDialog preamble = menu(R.id.Preamble);
        assertEquals("Set Preamble", shadowOf(preamble).getMessage().toString());
        ok(preamble, "<STX>");
        // The typed "<STX>" is stored as literal text.
        assertEquals("<STX>", prefs().getString("preamble", ""));

        choose(menu(R.id.DisableAll), 0);
        assertEquals(1, sent(MainActivity.DISABLEALL_INTENT).size());
    }

    @Test
    public void tabsSwitchPages() {
        ViewPager pager = (ViewPager) view(R.id.vPager);
        view(R.id.textView2).performClick();
        AppStart.settle();
        assertEquals(1, pager.getCurrentItem());
        // The pager's page change is checked together with the local SERVICE_STATE broadcast,
        // which carries spActivity true on page 1.
        assertTrue(lastLocal(MainActivity.SERVICE_STATE).getBooleanExtra("spActivity", false));
        view(R.id.textView3).performClick();
        AppStart.settle();
        assertEquals(2, pager.getCurrentItem());
        // Page 2 leaves the stored spActivity flag false.
        assertFalse(prefs().getBoolean("spActivity", true));
    }

    @Test
    public void testPageShowsScansClearsAndSavesToTheTypedPath() throws Exception {
        Intent scan = new Intent(MainActivity.UPDATE_UI).putExtra("show", "4006381333931\n");
        // The test page listens on the local broadcast manager, so a local UPDATE_UI with a "show"
        // text is enough to fill it.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(scan);
        AppStart.settle();
        TextView out = (TextView) view(R.id.textView4);
        assertEquals("4006381333931\n", out.getText().toString());

        File file = File.createTempFile("scan", ".txt");
        AlertDialog save = tap(R.id.saveTest);
        // The save dialog suggests /sdcard/log.txt; a temp file path is typed instead so the write
        // can be read back.
        assertEquals("/sdcard/log.txt", ((EditText) shadowOf(save).getView()).getText().toString());
        ok(save, file.getPath());
        assertEquals("4006381333931\n", new String(Files.readAllBytes(file.toPath())));

        // Clear empties the shown text only; the saved file keeps its content.
        view(R.id.clearTest).performClick();
        assertEquals("", out.getText().toString());
    }

    @Test
    public void autoTestSendsTheScanKeyUntilStopped() {
        menu(R.id.Start_Auto_Test);
        assertTrue(lastLocal(MainActivity.AUTOSCAN_INTENT).getBooleanExtra("autoscan", false));
        List<Intent> keys = sent(MainActivity.SOFTWARE_SCANKEY);
        // Two scan-key broadcasts come at once, the second with scan true; after one second of
        // looper time there are four.
        assertEquals(2, keys.size());
        assertTrue(keys.get(1).getBooleanExtra("scan", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, sent(MainActivity.SOFTWARE_SCANKEY).size());

        menu(R.id.Stop_Auto_Test);
        assertFalse(lastLocal(MainActivity.AUTOSCAN_INTENT).getBooleanExtra("autoscan", true));
        keys = sent(MainActivity.SOFTWARE_SCANKEY);
        // Stopping sends a final scan-key broadcast with scan false, and three more seconds of
        // looper time add none.
        assertFalse(keys.get(keys.size() - 1).getBooleanExtra("scan", true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(keys.size(), sent(MainActivity.SOFTWARE_SCANKEY).size());
    }

    @Test
    public void serviceButtonsSetTheIconAndExitLeaves() {
        view(R.id.buttonOn).performClick();
        AppStart.settle();
        assertFalse(lastLocal(MainActivity.CLEAR_ICON).getBooleanExtra("clear", true));
        view(R.id.buttonExit).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        // Exit may start other activities first, so the loop skips to the first ACTION_MAIN
        // intent; if none comes, home is null and the test fails.
        while (home != null && !Intent.ACTION_MAIN.equals(home.getAction())) {
            home = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        // With the service off, Exit also closes the service and finishes the activity instead of
        // only going home.
        view(R.id.buttoOff).performClick();
        AppStart.settle();
        assertTrue(lastLocal(MainActivity.CLEAR_ICON).getBooleanExtra("clear", false));
        view(R.id.buttonExit).performClick();
        assertTrue(sent(MainActivity.CLOSE_SERVICE).get(0).getBooleanExtra("close", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutPageShowsVersionAndItsHiddenMenuSwitchesTheLog() {
        // These Build fields are set only to fixed values before the About page is opened.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Drametix");
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "PA696");
        view(R.id.textView3).performClick();
        AppStart.settle();
        assertEquals("", ((TextView) view(R.id.TextView04)).getText().toString());
        assertEquals("Ver:1.0", ((TextView) view(R.id.TextViewVersion)).getText().toString());
        assertEquals(" Build:1", ((TextView) view(R.id.TextViewBuild)).getText().toString());
        assertEquals("(" + activity.getString(R.string.Date) + ")", ((TextView) view(R.id.TextViewDate)).getText().toString());

        Bitmap image = ((BitmapDrawable) ((ImageView) view(R.id.imageView1)).getDrawable()).getBitmap();
        assertNotEquals(Color.WHITE, image.getPixel(image.getWidth() / 2, image.getHeight() / 2)); // shows on the white page
        view(R.id.imageView1).performLongClick();
        // Item 3 turns logging off, both in Log.LOG and in the stored preference; item 2 below
        // turns it back on.
        choose((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), 3);
        // Log is not imported, so this is the app's own Log class in this package, not
        // android.util.Log.
        assertFalse(Log.LOG);
        assertFalse(prefs().getBoolean("log", true));
        view(R.id.imageView1).performLongClick();
        choose((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), 2);
        assertTrue(Log.LOG);
        assertTrue(prefs().getBoolean("log", false));
    }

    @Test
    public void progressDialogShowsWhenAskedAndAgainAfterItIsHidden() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(activity);
        lbm.sendBroadcast(new Intent(MainActivity.PROGRESS_DIALOG_INTENT).putExtra("text", "Loading settings").putExtra("showdialog", true));
        AppStart.settle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof ProgressDialog);
        assertTrue(first.isShowing());
        assertEquals("Loading settings", shadowOf((ProgressDialog) first).getMessage().toString());

        // Without a text extra, showdialog false only hides the dialog.
        lbm.sendBroadcast(new Intent(MainActivity.PROGRESS_DIALOG_INTENT).putExtra("showdialog", false));
        AppStart.settle();
        assertFalse(first.isShowing());

        lbm.sendBroadcast(new Intent(MainActivity.PROGRESS_DIALOG_INTENT).putExtra("text", "Saving settings").putExtra("showdialog", true));
        AppStart.settle();
        // The latest dialog must show again with the new text after the earlier one was hidden.
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        assertEquals("Saving settings", shadowOf((ProgressDialog) second).getMessage().toString());
    }
}
