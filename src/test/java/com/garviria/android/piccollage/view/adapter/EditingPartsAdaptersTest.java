/*
 * Robolectric tests, run with native graphics so that drawables really load and draw, for the
 * adapters used while editing: BackgroundAdapter, FrameAdapter and TabPagerAdapter. Each list sits
 * alone in a plain AppCompatActivity and is laid out at 320 by 2000 pixels. After a selection or
 * size change the test calls layout again so the rebound rows can be checked. taps collects
 * whatever each listener receives, so taps in a given order can be compared with one expected
 * list.
 */
package com.garviria.android.piccollage.view.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.activities.ExploreFragment;
import com.garviria.android.piccollage.model.*;
import com.garviria.android.piccollage.model.gson.*;
import com.garviria.android.piccollage.view.FrameView;
import com.garviria.android.piccollage.view.fragments.MyCollagesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditingPartsAdaptersTest {

    private final AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
    private final List<Object> taps = new ArrayList<>();

    private RecyclerView show(RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);
        return list;
    }

    /**
     * Measures and lays out the view at a fixed size. Calling it again after notifyDataSetChanged
     * or a size change rebinds the rows before their state is read.
     */
    private static void layout(View view) {
        int exactly = View.MeasureSpec.EXACTLY;
        view.measure(View.MeasureSpec.makeMeasureSpec(320, exactly), View.MeasureSpec.makeMeasureSpec(2000, exactly));
        view.layout(0, 0, 320, 2000);
    }

    private static View row(RecyclerView list, int i) {
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void backgroundPickerBindsEachKindAndHandsTapsOn() {
        // A path relative to the module directory, used as a plain path for the purchasable
        // thumbnail and, made absolute, as a file URL for the local download.
        String thumbnail = "src/main/res/drawable/im_empty_post.png";
        PurchasableStickerBundle bundle = new PurchasableStickerBundle();
        // Rows 0 and 1 are actionable backgrounds with actions 1 and 2. Row 2 is purchasable. Row
        // 3 is a web download whose URL points at nothing served. Row 4 is a local file.
        final List<IBackground> backgrounds = Arrays.asList(
                new ActionableBackground(R.drawable.im_empty_post, 1),
                new ActionableBackground(R.drawable.im_empty_post, 2),
                new PurchasableBackground("sold", thumbnail, bundle),
                new DownloadedBackground("web", "http://localhost/none.png"),
                new DownloadedBackground("mine", "file://" + new File(thumbnail).getAbsolutePath()));
        BackgroundAdapter adapter = new BackgroundAdapter(activity, backgrounds, new BackgroundAdapter.BackgroundListener() {
            public void onPurchasableClicked(PurchasableStickerBundle info) { taps.add(info); }
            public void onBackgroundClicked(IBackground background) { taps.add(background); }
            public void onActionOneClicked() { taps.add(1); }
            public void onActionTwoClicked() { taps.add(2); }
        });
        // Selecting by path before the list is shown is expected to mark row 4 as activated on the
        // first bind.
        adapter.selectByPath("mine");
        RecyclerView list = show(adapter);

        assertNotNull(((ImageView) row(list, 0).findViewById(R.id.image_actionable)).getDrawable());
        // The download at a URL with no server behind it is expected to leave its row without a
        // drawable.
        assertNull(((ImageView) row(list, 3)).getDrawable());
        assertNotNull(((ImageView) row(list, 4)).getDrawable());
        assertTrue(row(list, 4).isActivated());

        // Selecting an object, then notifying and laying out again, moves the activated mark from
        // row 4 to row 3.
        adapter.selectBackground(backgrounds.get(3));
        adapter.notifyDataSetChanged();
        layout(list);
        assertTrue(row(list, 3).isActivated());
        assertFalse(row(list, 4).isActivated());

        for (int i = 0; i < backgrounds.size(); i++) {
            row(list, i).performClick();
        }
        // Actionable rows report their action number, the purchasable row reports its sticker
        // bundle, and downloaded rows report the background object itself.
        assertEquals(Arrays.asList(1, 2, bundle, backgrounds.get(3), backgrounds.get(4)), taps);
    }

    @Test
    public void framePickerDrawsAtTheFrameSizeAndKeepsTheSelectionAcrossSizes() {
        List<CollageFrame> frames = CollageFrameUtils.createFrames(300, 300);
        CollageFrame chosen = frames.get(2);
        // taps::add serves as the frame listener, so a click records the CollageFrame it hit.
        FrameAdapter adapter = new FrameAdapter(activity, frames, taps::add);
        // A 100 by 50 frame size is expected to give an aspect ratio of 0.5, so each frame view's
        // height is half its width.
        adapter.setFrameSize(100, 50);
        RecyclerView list = show(adapter);
        FrameView frameView = (FrameView) row(list, 0);
        assertEquals(0.5f, frameView.getAspectRatio(), 0);
        assertEquals(frameView.getWidth() / 2, frameView.getHeight());

        row(list, 2).performClick();
        assertEquals(Arrays.<Object>asList(chosen), taps);
        layout(list);
        assertTrue(row(list, 2).isActivated());

        // After resizing to 600 by 300, the list keeps the same CollageFrame objects (chosen is
        // still at index 2). Their paths match a fresh 600 by 300 set, and row 2 stays activated.
        adapter.updateFrames(new Collage(600, 300));
        layout(list);
        assertSame(chosen, frames.get(2));
        assertEquals(CollageFrameUtils.createFrames(600, 300).get(1).getPath(), frames.get(1).getPath());
        assertTrue(row(list, 2).isActivated());
    }

    @Test
    public void tabsAddEachPageFragmentUnderItsTagInOrder() {
        ViewPager pager = new ViewPager(activity);
        // The pager needs an id because the page fragments are added into it.
        pager.setId(R.id.main_content);
        activity.setContentView(pager);
        TabPagerAdapter adapter = new TabPagerAdapter(activity);
        Bundle args = new Bundle();
        args.putString("k", "v");
        adapter.addPage(R.drawable.im_empty_post, ExploreFragment.class.getName(), args, "explore");
        adapter.addPage(R.drawable.menu_kddi, MyCollagesFragment.class.getName(), null, "mine");
        // A page with icon 0. It is off-screen at first and is used to check that pages are
        // created lazily.
        adapter.addPage(0, ExploreFragment.class.getName(), null, "more");
        pager.setAdapter(adapter);
        layout(pager);

        FragmentManager fragments = activity.getSupportFragmentManager();
        assertEquals("v", fragments.findFragmentByTag("explore").getArguments().getString("k"));
        // ViewPager by default creates only the current page and one page beside it, so the third
        // page's fragment does not exist until it is scrolled to.
        assertNull(fragments.findFragmentByTag("more"));
        // Page 1's title is expected to hold one ImageSpan carrying its icon.
        assertEquals(1, ((Spanned) adapter.getPageTitle(1)).getSpans(0, 1, ImageSpan.class).length);

        pager.setCurrentItem(2, false);
        assertTrue(fragments.findFragmentByTag("more") instanceof ExploreFragment);
    }
}
