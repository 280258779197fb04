/*
 * Robolectric tests that drive CollageFeedAdapter and CollageTemplateFeedAdapter through a real
 * RecyclerView inside MainActivity. Feed pages are parsed from lenient JSON by one shared Gson.
 * show lays the adapter out as a two-column grid, and row then fetches a bound row by adapter
 * position. listen records every listener callback in clicks, so a test can compare both the order
 * and the kind of taps against one expected list. EchoFeedAdapterTest reuses GSON, show and row.
 */
package com.garviria.android.piccollage.view.adapter;

import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.activities.MainActivity;
import com.garviria.android.piccollage.model.gson.CBCollagesResponse;
import com.garviria.android.piccollage.model.gson.PhotoboxWebPhoto;
import com.garviria.android.piccollage.model.gson.WebPromotionData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollageFeedAdapterTest {

    /**
     * Package-visible so that EchoFeedAdapterTest parses its photos with the same instance.
     */
    static final Gson GSON = new Gson();
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own started
     * activity and its own empty clicks list.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    /**
     * Item clicks add an Integer position, while promotion and photobox clicks add the object
     * itself. One list therefore shows both which row was tapped and which callback fired.
     */
    private final List<Object> clicks = new ArrayList<Object>();

    /** Shows the adapter in a two-column grid of the running activity and lays its rows out. */
    static RecyclerView show(MainActivity activity, RecyclerView.Adapter adapter) {
        RecyclerView view = new RecyclerView(activity);
        view.setLayoutManager(new GridLayoutManager(activity, 2));
        activity.setContentView(view);
        view.setAdapter(adapter);
        // An exact 320 by 5000 pixel measure and layout binds the view holders before the test
        // looks them up. The height is large enough for every row these tests add, so row finds a
        // holder for each of them.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 5000);
        return view;
    }

    /**
     * Throws NullPointerException when the position has no laid-out holder, for example after the
     * rows have been cleared.
     */
    static View row(RecyclerView view, int position) {
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    private static CBCollagesResponse page(String json) {
        return GSON.fromJson(json, CBCollagesResponse.class);
    }

    private CollageFeedAdapter listen(CollageFeedAdapter adapter) {
        adapter.setListener(new CollageFeedAdapter.CollageItemListener() {
            @Override public void onItemClicked(View v, int position) { clicks.add(position); }
            @Override public void onPromotionClicked(WebPromotionData promotion) { clicks.add(promotion); }
            @Override public void onPhotoboxClicked(PhotoboxWebPhoto photo) { clicks.add(photo); }
        });
        return adapter;
    }

    @Test
    public void collageFeedShowsEveryRowAndReportsClicks() {
        // like_num 1500 is expected to appear as "1.5K". The second collage is flagged is_ad, and
        // next_page_url makes hasMorePages true.
        CBCollagesResponse response = page("{collages:[{id:'1',like_num:1500},{id:'2',is_ad:true}],next_page_url:'p2'}");
        PhotoboxWebPhoto photobox = GSON.fromJson("{id:'3'}", PhotoboxWebPhoto.class);
        // The photobox is added to the parsed photo list afterwards, which makes it the fourth row
        // behind the promotion and the two collages.
        response.getPhotos().add(photobox);
        CollageFeedAdapter adapter = listen(new CollageFeedAdapter(activity, response,
                R.layout.collage_feed_item_style_more, 2));
        WebPromotionData promotion = GSON.fromJson("{image_url:'banner'}", WebPromotionData.class);
        adapter.setPromotion(promotion);
        RecyclerView view = show(activity, adapter);

        for (int i = 0; i < 4; i++) {
            row(view, i).performClick();
        }
        // With the promotion at adapter position 0, the two collage rows report 0 and 1 rather
        // than their adapter positions 1 and 2. The promotion and photobox rows report their
        // objects instead of a position.
        assertEquals(Arrays.<Object>asList(promotion, 0, 1, photobox), clicks);
        View collage = row(view, 1);
        // The collage container is expected to be sized to the adapter's itemHeight, not to its
        // own content.
        assertEquals(adapter.itemHeight, collage.findViewById(R.id.collage_container).getHeight());
        assertEquals("1.5K", ((TextView) collage.findViewById(R.id.textview_like_number)).getText().toString());
        // A collage marked is_ad is still expected to be bound with the normal collage container.
        assertNotNull(row(view, 2).findViewById(R.id.collage_container));
        assertTrue(adapter.hasMorePages());
    }

    @Test
    public void positionsAndViewTypesWithoutPromotion() {
        CollageFeedAdapter adapter = listen(new CollageFeedAdapter(activity,
                page("{collages:[{id:'1'},{id:'2',width:5,height:5}]}"), R.layout.collage_feed_item_style_template, 2));
        RecyclerView view = show(activity, adapter);
        assertEquals(2, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(2, adapter.getItemViewType(1));
        row(view, 1).performClick();
        // Without a promotion, row positions and reported indexes match.
        assertEquals(Arrays.<Object>asList(1), clicks);
    }

    @Test
    public void aShownFeedFollowsANewPromotionAndAClearedResponse() {
        CollageFeedAdapter adapter = new CollageFeedAdapter(activity,
                page("{collages:[{id:'1'},{id:'2'}]}"), R.layout.collage_feed_item_style_more, 2);
        RecyclerView view = show(activity, adapter);
        // Idling the main looper runs any work the adapter posted, so the feed reflects
        // setPromotion and clearResponse before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        adapter.setPromotion(GSON.fromJson("{image_url:'banner'}", WebPromotionData.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, view.findViewHolderForAdapterPosition(0).getItemViewType());
        adapter.clearResponse();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the response is cleared, no collage row remains at position 1 after the new layout.
        assertNull(view.findViewHolderForAdapterPosition(1));
    }

    @Test
    public void pagesAreAppendedReplacedOrIgnoredWhenEmpty() {
        CollageFeedAdapter adapter = new CollageFeedAdapter(activity,
                page("{collages:[{id:'1'}],next_page_url:'p2'}"), R.layout.collage_feed_item_style_more, 2);
        adapter.appendResponse(page("{collages:[{id:'2'}]}"));
        assertEquals(2, adapter.getPhotoCount());
        // The appended page has no next_page_url, so the next-page state is expected to come from
        // the newest page.
        assertFalse(adapter.hasMorePages());

        // An empty page and a null page are both expected to leave the two existing photos in
        // place.
        adapter.replaceResponse(page("{collages:[]}"));
        adapter.replaceResponse(null);
        assertEquals(2, adapter.getPhotoCount());
        // A non-empty page replaces the photo list and the next-page URL together: 1 photo, "p4".
        adapter.replaceResponse(page("{collages:[{id:'3'}],next_page_url:'p4'}"));
        assertEquals(1, adapter.getPhotoCount());
        assertEquals("p4", adapter.getNextPageUrl());
    }

    @Test
    public void templateFeedGivesSquareCollagesTheItemWidth() {
        CollageTemplateFeedAdapter adapter = new CollageTemplateFeedAdapter(activity,
                page("{collages:[{id:'1',width:4,height:4},{id:'2',width:4,height:6}]}"));
        RecyclerView view = show(activity, adapter);
        // The square 4 by 4 collage gets a height equal to itemWidth, while the 4 by 6 collage
        // gets itemHeight.
        assertEquals(adapter.itemWidth, row(view, 0).findViewById(R.id.collage_container).getHeight());
        assertEquals(adapter.itemHeight, row(view, 1).findViewById(R.id.collage_container).getHeight());
    }
}
