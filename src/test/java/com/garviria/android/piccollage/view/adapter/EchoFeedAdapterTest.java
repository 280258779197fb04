/*
 * Robolectric test of EchoFeedAdapter as a feed with a header row at position 0 followed by echo
 * photos. It adds two overlapping batches and shows them with CollageFeedAdapterTest.show. It then
 * checks tap reporting, the like labels, and that tapping a creator's avatar starts an activity.
 * The intent of that activity is replayed to confirm it opens a ProfileFragment for that creator.
 */
package com.garviria.android.piccollage.view.adapter;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.auth.PicAuth;
import com.garviria.android.piccollage.activities.MainActivity;
import com.garviria.android.piccollage.activities.ProfileFragment;
import com.garviria.android.piccollage.model.gson.WebPhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EchoFeedAdapterTest {

    private static WebPhoto echo(String json) {
        return CollageFeedAdapterTest.GSON.fromJson(json, WebPhoto.class);
    }

    @Test
    public void echoFeedShowsTheEchoesOnceAndOpensTheCreatorsProfile() {
        PicAuth.getInstance().signIn("Me");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final List<Object> taps = new ArrayList<Object>();
        EchoFeedAdapter adapter = new EchoFeedAdapter(activity);
        adapter.setListener(new EchoFeedAdapter.EchoListener() {
            @Override public void onPhotoClicked(int index) { taps.add(index); }
            @Override public void onHeaderClicked() { taps.add("header"); }
        });
        adapter.addPhotos(Arrays.asList(echo("{id:'a',like_num:1234,user:{id:'7',name:'Ann',collages_count:3}}"),
                echo("{id:'b',user:{id:'8'}}")));
        // This batch repeats echo 'b'. The count of 4 is the header plus a, b and c, which shows
        // the duplicate is expected to be skipped.
        adapter.addPhotos(Arrays.asList(echo("{id:'b',user:{id:'8'}}"), echo("{id:'c',user:{id:'9'}}")));
        assertEquals(4, adapter.getItemCount());

        RecyclerView view = CollageFeedAdapterTest.show(activity, adapter);
        CollageFeedAdapterTest.row(view, 0).performClick();
        CollageFeedAdapterTest.row(view, 3).performClick();
        // The header tap reports "header". Row 3 reports index 2, so photo indexes are expected to
        // be the row position minus one for the header.
        assertEquals(Arrays.<Object>asList("header", 2), taps);
        TextView likes = (TextView) CollageFeedAdapterTest.row(view, 1).findViewById(R.id.textview_like_number);
        // like_num 1234 is shortened to "1.2K". An echo without like_num has its label set to GONE
        // instead of showing zero.
        assertEquals("1.2K", likes.getText().toString());
        assertEquals(View.VISIBLE, likes.getVisibility());
        assertEquals(View.GONE, CollageFeedAdapterTest.row(view, 2).findViewById(R.id.textview_like_number).getVisibility());

        CollageFeedAdapterTest.row(view, 1).findViewById(R.id.creator_avatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The avatar click only starts an activity, so the captured intent is used to build a
        // second MainActivity and check where it lands.
        Intent route = shadowOf(activity).getNextStartedActivity();
        MainActivity profile = Robolectric.buildActivity(MainActivity.class, route).setup().get();
        assertTrue(profile.getSupportFragmentManager().findFragmentById(R.id.main_content)
                instanceof ProfileFragment);
        // The profile's section text is expected to begin with the creator's name from the echo's
        // user field.
        assertTrue(((TextView) profile.findViewById(R.id.section_text)).getText().toString()
                .startsWith("Ann"));
    }
}
