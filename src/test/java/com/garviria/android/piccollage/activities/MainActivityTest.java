/*
 * Drives MainActivity under Robolectric with native graphics. It covers startup with the
 * manifest's content providers, menu-driven switching of the fragment in R.id.main_content, a
 * guest sign-in round trip through SignInActivity, and keeping the profile screen across
 * recreation. The helper shown returns whichever fragment fills main_content. Menu item 10000 is
 * absent for a guest and opens ProfileFragment once someone is signed in. The first test also
 * prints every visible text and writes the rendered window to target/screen.png, to be looked at
 * by hand.
 */
package com.garviria.android.piccollage.activities;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.auth.PicAuth;
import com.garviria.android.piccollage.view.fragments.ActivityFeedFragment;
import com.garviria.android.piccollage.view.fragments.GuestActivityFragment;
import com.garviria.android.signin.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /** The start: the app and its providers come up, on Explore. Prints the screen's texts and writes target/screen.png. */
    @Test
    public void startsOnExplore() throws Exception {
        // Robolectric leaves the manifest's providers to the test: start each as the app would.
        Context context = RuntimeEnvironment.getApplication();
        // Reads the providers this package declares and creates each one by class name under its
        // authority. A declared class that is not a ContentProvider makes asSubclass throw
        // ClassCastException.
        for (ProviderInfo provider : context.getPackageManager().getPackageInfo(
                context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(
                    Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        // The flag is or-ed across every CrashReporting message, so one message starting with that
        // text anywhere in the log is enough.
        boolean crashReporting = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashReporting")) {
            crashReporting |= item.msg.startsWith("Crash reporting initialized");
        }
        assertTrue(crashReporting);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(shown(activity) instanceof ExploreFragment);

        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen shows:" + texts);
        assertTrue(texts.toString().contains("Explore"));

        // The size comes from the decor view as laid out by setupActivity, and a zero width or
        // height would make createBitmap throw. Native graphics mode is what lets draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and its target folder must already exist
        // or FileOutputStream throws FileNotFoundException.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE is skipped together with all its
     * children. Each non-empty TextView text goes on its own indented line, which includes buttons
     * and edit fields, since they are TextViews too.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void guestSignsInFromTheActivityScreenThenGetsTheirSectionAndProfile() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The menu is built and prepared by calling the activity's own callbacks on a RoboMenu.
        // The same menu object is prepared again after sign-in.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertNull(menu.findItem(10000));

        activity.onOptionsItemSelected(menu.findItem(R.id.nav_item_act));
        assertTrue(shown(activity) instanceof GuestActivityFragment);
        // The guest activity screen uses the header bar elevation from resources, while the
        // profile screen further down sets it to 0.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.headerbar_elevation),
                activity.getSupportActionBar().getElevation(), 0f);
        // FAQ has no fragment: the screen stays as it is.
        assertFalse(activity.onOptionsItemSelected(menu.findItem(R.id.nav_item_faq)));
        assertTrue(shown(activity) instanceof GuestActivityFragment);

        // The section action starts SignInActivity for a result. The test builds that activity
        // from the same intent, types a name, confirms, and hands the result code and intent back
        // to the main activity.
        activity.findViewById(R.id.section_action).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, started.intent).setup().get();
        ((EditText) signIn.findViewById(android.R.id.edit)).setText("Ann Lee");
        signIn.findViewById(android.R.id.button1).performClick();
        shadowOf(activity).receiveResult(started.intent, shadowOf(signIn).getResultCode(),
                shadowOf(signIn).getResultIntent());

        // Preparing the menu again makes it reflect the signed-in state, which is what brings in
        // item 10000.
        activity.onPrepareOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.nav_item_act));
        assertTrue(shown(activity) instanceof ActivityFeedFragment);
        activity.onOptionsItemSelected(menu.findItem(10000));
        assertTrue(shown(activity) instanceof ProfileFragment);
        assertEquals(0f, activity.getSupportActionBar().getElevation(), 0f);
        // The profile text starts with the signed-in name, then a line break and a count beginning
        // at 0.
        assertTrue(((TextView) activity.findViewById(R.id.section_text)).getText().toString()
                .startsWith("Ann Lee\n0 "));
    }

    @Test
    public void aRebuiltScreenKeepsItsItemsElevation() {
        // Signing in through the PicAuth singleton first makes the profile item usable. recreate
        // then tears the activity down and builds it from saved state, and both the profile
        // fragment and the zero elevation must survive that.
        PicAuth.getInstance().signIn("Ann");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().onOptionsItemSelected(new RoboMenuItem(10000));
        MainActivity rebuilt = controller.recreate().get();
        assertTrue(shown(rebuilt) instanceof ProfileFragment);
        assertEquals(0f, rebuilt.getSupportActionBar().getElevation(), 0f);
    }

    /**
     * Returns the fragment now in main_content, or null when there is none.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }
}
