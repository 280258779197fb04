package com.garviria.android.piccollage.activities;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.TestUsers;
import com.garviria.android.piccollage.view.fragments.GuestActivityFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /** The start: the app and its providers come up, on Explore. Prints the screen's texts and writes target/screen.png. */
    @Test
    public void startsOnExplore() throws Exception {
        // Robolectric leaves the manifest's providers to the test: start each as the app would.
        Context context = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : context.getPackageManager().getPackageInfo(
                context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(
                    Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        boolean crashReporting = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("a_2")) {
            crashReporting |= item.msg.startsWith("Crash reporting initialized");
        }
        assertTrue(crashReporting);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_content)
                instanceof ExploreFragment);

        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen shows:" + texts);
        assertTrue(texts.toString().contains("Explore"));

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to " + png.getAbsolutePath());
    }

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
    public void menuShowsItemsAndOffersProfileOnlyToUsers() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertNull(menu.findItem(10000));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_item_act));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_content)
                instanceof GuestActivityFragment);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.headerbar_elevation),
                activity.getSupportActionBar().getElevation(), 0f);

        // FAQ has no fragment: the screen stays as it is.
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_item_faq)));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_content)
                instanceof GuestActivityFragment);

        TestUsers.signIn("7", "Ann", 3);
        activity.onPrepareOptionsMenu(menu);
        assertNotNull(menu.findItem(10000));
        activity.onOptionsItemSelected(menu.findItem(10000));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_content)
                instanceof ProfileFragment);
        assertEquals(0f, activity.getSupportActionBar().getElevation(), 0f);
        assertTrue(((TextView) activity.findViewById(R.id.section_text)).getText().toString()
                .startsWith("Ann"));
    }
}
