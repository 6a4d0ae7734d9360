/*
 * Checks the screens from splash to home: the splash's update and install dialogs and its retry
 * path, the skip screen's app row and skip button, the start screen's permission request, links,
 * share and back, the exit screen, the home buttons and TM_Splash_activity's delayed hand-on. Most
 * tests build a screen with start, which runs setup and then idles the main looper. They read what
 * it launched through next, which takes the started intents one at a time. Two shadows apply only
 * in the tests that name them: RetryingSdk makes the SDK's check answer retry at once, and
 * AffinityShadow records a call to finishAffinity.
 */
package com.fenvolin.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.fenvolin.videoplayer.Activity.Exit;
import com.fenvolin.videoplayer.Activity.Onew_fragment;
import com.fenvolin.videoplayer.Activity.PDF_Skip_Acitivity;
import com.fenvolin.videoplayer.Activity.Second_Fragment;
import com.fenvolin.videoplayer.Activity.Splash_Screen_Activity;
import com.fenvolin.videoplayer.Activity.Start_Screen_Activity;
import com.fenvolin.videoplayer.Activity.Third_Fragment;
import com.pesonal.adsdk.ADS_SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import unnamed.SkipAdapter;
import unnamed.SkipItem;
import unnamed.SplashCallback;

/** The start chain: splash, skip screen, start screen, exit, home buttons and the TM splash. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    /** The ad SDK's check answering "try again". */
    @Implements(ADS_SplashActivity.class)
    public static class RetryingSdk extends ShadowActivity {
        /**
         * Replaces ADS_SplashActivity.J so that it calls onRetry on the callback straight away and
         * does nothing else. The test using it also instruments com.pesonal.adsdk, because
         * Robolectric shadows only classes in instrumented packages.
         */
        @Implementation
        public void J(Activity activity, int versionCode, SplashCallback callback) {
            callback.onRetry();
        }
    }

    /** Notes finishAffinity, which Robolectric otherwise treats as finish. */
    @Implements(Activity.class)
    public static class AffinityShadow extends ShadowActivity {
        /**
         * Static so the test can read it after the click; the test resets it to false before use.
         */
        static boolean affinity;

        @Implementation
        protected void finishAffinity() {
            // Calls through after recording, so the screen still finishes as before.
            affinity = true;
            super.finishAffinity();
        }
    }

    private static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        // Idling runs the work the screen posted during setup, such as intents started from a
        // handler.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Grants both storage permissions to the application, which lets the start screen skip its
     * request.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static Intent next(Activity activity) {
        // Each call takes the oldest started intent not yet read, or null when there is none, so a
        // test reads launches in the order they happened.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Activity from, Class<?> to) {
        Intent intent = next(from);
        // Compares class names from the intent's component, so the intent must be explicit.
        assertEquals(to.getName(), intent.getComponent().getClassName());
    }

    private static void assertView(Activity from, String url) {
        Intent intent = next(from);
        // Requires an ACTION_VIEW intent with exactly the given data string.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private static Splash_Screen_Activity splash() {
        Splash_Screen_Activity splash = start(Splash_Screen_Activity.class);
        next(splash); // the hand-on to the skip screen
        return splash;
    }

    private static TextView text(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void updateDialogShowsTitleWithoutDescriptionAndOpensTheLink() {
        Splash_Screen_Activity splash = splash();
        splash.showUpdateDialog("https://example.org/update");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Update our new app now and enjoy", text(dialog, R.id.txt_title).getText().toString());
        assertEquals(View.GONE, text(dialog, R.id.txt_decription).getVisibility());
        TextView button = text(dialog, R.id.update);
        assertEquals("Update Now", button.getText().toString());
        button.performClick();
        assertView(splash, "https://example.org/update");
    }

    @Test
    public void installDialogShowsTitleAndDescriptionAndOpensTheLink() {
        // The install dialog differs from the update dialog by showing a description and labelling
        // its button Install Now.
        Splash_Screen_Activity splash = splash();
        splash.showInstallDialog("https://example.org/new");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Install our new app now and enjoy", text(dialog, R.id.txt_title).getText().toString());
        TextView desc = text(dialog, R.id.txt_decription);
        assertEquals(View.VISIBLE, desc.getVisibility());
        assertTrue(desc.getText().toString().startsWith("We have transferred our server"));
        TextView button = text(dialog, R.id.update);
        assertEquals("Install Now", button.getText().toString());
        button.performClick();
        assertView(splash, "https://example.org/new");
    }

    @Test
    @Config(shadows = RetryingSdk.class, instrumentedPackages = "com.pesonal.adsdk")
    public void retryStartsTheSplashAgain() {
        // With the SDK answering retry, the splash starts itself again and finishes.
        Splash_Screen_Activity splash = start(Splash_Screen_Activity.class);
        assertOpens(splash, Splash_Screen_Activity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipScreenRowShowsAppsAndOpensTheirLinks() {
        PDF_Skip_Acitivity skip = start(PDF_Skip_Acitivity.class);
        // The two items have icon paths that do not exist. The row at position 1 must show the
        // title Two, ask Glide for /nowhere/Two.png and open its link when tapped.
        ArrayList<SkipItem> items = new ArrayList<>();
        for (String name : new String[]{"One", "Two"}) {
            SkipItem item = new SkipItem();
            item.setTitle(name);
            item.setIcon("/nowhere/" + name + ".png");
            item.setLink("https://example.org/" + name);
            items.add(item);
        }
        skip.skipList.setAdapter(new SkipAdapter(items, skip));
        // Idling lets the RecyclerView lay out and bind, so the holder for position 1 exists.
        idle();
        SkipAdapter.Holder row = (SkipAdapter.Holder) skip.skipList.findViewHolderForAdapterPosition(1);
        assertEquals("Two", row.title.getText().toString());
        assertTrue(glideLoads(row.icon, "/nowhere/Two.png"));
        row.itemView.performClick();
        assertView(skip, "https://example.org/Two");
    }

    /** Whether Glide's request on the view is the one for this model. */
    private static boolean glideLoads(ImageView view, String model) {
        // Loads the same model into a fresh ImageView and compares the requests Glide stored on
        // the two views under its custom view target tag. Equivalent requests mean the row asked
        // for that model.
        ImageView probe = new ImageView(view.getContext());
        Glide.with(view.getContext()).load(model).into(probe);
        int tag = com.bumptech.glide.R.id.glide_custom_view_target_tag;
        return ((Request) probe.getTag(tag)).isEquivalentTo((Request) view.getTag(tag));
    }

    @Test
    public void skipOpensTheStartScreenAndFinishes() {
        PDF_Skip_Acitivity skip = start(PDF_Skip_Acitivity.class);
        // Skip opens the start screen and finishes the skip screen.
        skip.skipButton.performClick();
        assertOpens(skip, Start_Screen_Activity.class);
        assertTrue(skip.isFinishing());
    }

    @Test
    public void backOnSkipScreenFinishes() {
        PDF_Skip_Acitivity skip = start(PDF_Skip_Acitivity.class);
        // Back finishes the skip screen without starting another.
        skip.onBackPressed();
        assertTrue(skip.isFinishing());
        assertNull(next(skip));
    }

    @Test
    public void startScreenWithoutPermissionRequestsIt() {
        Start_Screen_Activity screen = start(Start_Screen_Activity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Without a storage grant, the screen asks at once under request code 1002, with write
        // listed before read.
        assertEquals(1002, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[1]);
    }

    @Test
    public void startScreenRationaleCancelFinishes() {
        // Marking read storage as needing a rationale makes the screen show an OK/Cancel dialog
        // instead of asking; Cancel then finishes it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        Start_Screen_Activity screen = start(Start_Screen_Activity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNull(shadowOf(screen).getLastRequestedPermission());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void continueOpensTheHome() {
        grantStorage();
        Start_Screen_Activity screen = start(Start_Screen_Activity.class);
        // With storage granted, continue opens the home screen and no permission is requested.
        screen.continueButton.performClick();
        assertOpens(screen, Fragment_Main_Activity.class);
        assertNull(shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void startScreenLinksOpenTheirPages() {
        grantStorage();
        Start_Screen_Activity screen = start(Start_Screen_Activity.class);
        // More apps, privacy and delete each open their page with a view intent, read back in the
        // order tapped.
        screen.moreAppsButton.performClick();
        assertView(screen, "https://play.google.com/store/apps/developer?id=Example+Developer");
        screen.privacyButton.performClick();
        assertView(screen, "https://privacy-policy.example/privacy.html");
        screen.deleteButton.performClick();
        assertView(screen, "https://play.google.com/store/apps/details?id=com.fenvolin.deletephoto");
    }

    @Test
    public void shareSendsAppNameAndStoreLinkThroughAChooser() {
        grantStorage();
        Start_Screen_Activity screen = start(Start_Screen_Activity.class);
        // Share sends plain text through a chooser: the app name, a space, a colon, a line break
        // and the app's store link.
        screen.shareButton.performClick();
        Intent chooser = next(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(screen.getString(R.string.app_name) + " :\n"
                        + "https://play.google.com/store/apps/details?id=com.fenvolin.videoplayer",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backOnStartScreenOpensExit() {
        grantStorage();
        Start_Screen_Activity screen = start(Start_Screen_Activity.class);
        // Back on the start screen opens the exit screen.
        screen.onBackPressed();
        assertOpens(screen, Exit.class);
    }

    @Test
    @Config(shadows = AffinityShadow.class)
    public void exitYesFinishesTheTask() {
        // The flag is reset first, and Yes must call finishAffinity and start nothing.
        AffinityShadow.affinity = false;
        Exit exit = start(Exit.class);
        exit.Yes.performClick();
        assertTrue(AffinityShadow.affinity);
        assertNull(next(exit));
    }

    @Test
    public void exitNoReturnsToTheStartScreen() {
        Exit exit = start(Exit.class);
        // No reopens the start screen and finishes the exit screen.
        exit.No.performClick();
        assertOpens(exit, Start_Screen_Activity.class);
        assertTrue(exit.isFinishing());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        Fragment_Main_Activity home = start(Fragment_Main_Activity.class);
        // Each home button opens its own screen while home stays open.
        home.folderButton.performClick();
        assertOpens(home, Onew_fragment.class);
        home.imagesButton.performClick();
        assertOpens(home, Second_Fragment.class);
        home.statusButton.performClick();
        assertOpens(home, Third_Fragment.class);
        assertFalse(home.isFinishing());
    }

    @Test
    public void homeBackIconGoesBack() {
        Fragment_Main_Activity home = start(Fragment_Main_Activity.class);
        // The drawer_btn icon finishes the home screen.
        home.findViewById(R.id.drawer_btn).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void tmSplashOpensTheStartScreenAfterFiveSeconds() {
        // created only: the 5 s count from onCreate, and showing the screen would advance the clock
        TM_Splash_activity splash = Robolectric.buildActivity(TM_Splash_activity.class).create().get();
        // At 4999 ms after onCreate nothing has started and the splash is not finishing. One more
        // millisecond starts the start screen and finishes the splash, so the delay is 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertNull(next(splash));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertOpens(splash, Start_Screen_Activity.class);
        assertTrue(splash.isFinishing());
    }
}
