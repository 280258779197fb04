package com.garviria.android.piccollage.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.garviria.android.piccollage.model.PhotoInfo;
import com.garviria.android.piccollage.view.adapter.PhotoGridAdapter;
import com.garviria.android.utils.PreferencesHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FbPhotoListActivityTest {

    private HttpServer server;
    private final AtomicInteger pageRequests = new AtomicInteger();
    private FbPhotoListActivity activity;

    /** A Graph service holding one album of 30 photos, served in pages of 25. */
    @Before
    public void startGraph() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String base = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/album/photos", exchange -> {
            pageRequests.incrementAndGet();
            int from = exchange.getRequestURI().getQuery().contains("after=25") ? 25 : 0;
            StringBuilder json = new StringBuilder("{\"data\":[");
            for (int i = from; i < Math.min(30, from + 25); i++) {
                json.append(i > from ? "," : "").append("{\"picture\":\"/t").append(i)
                        .append("\",\"source\":\"/s").append(i).append("\"}");
            }
            json.append(from == 0 ? "],\"paging\":{\"next\":\"" + base + "/album/photos?after=25\"}}" : "]}");
            byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        PreferencesHelper.getPreferences().edit().putString(FbPhotoListActivity.PREF_GRAPH_URL, base).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FbPhotoListActivity.class)
                .putExtra(FbPhotoListActivity.EXTRA_ALBUM_ID, "album")
                .putExtra(FbPhotoListActivity.EXTRA_ALBUM_NAME, "Trip");
        activity = Robolectric.buildActivity(FbPhotoListActivity.class, intent).setup().get();
    }

    @After
    public void stopGraph() {
        server.stop(0);
    }

    private static void waitFor(PhotoGridAdapter adapter, int count) throws Exception {
        for (int i = 0; i < 200 && adapter.getCount() != count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, adapter.getCount());
    }

    @Test
    public void showsTheAlbumAndTheLoadMoreCellFetchesPagesUntilNoneIsLeft() throws Exception {
        GridView grid = (GridView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        PhotoGridAdapter adapter = (PhotoGridAdapter) grid.getAdapter();
        waitFor(adapter, 26);
        assertEquals("Trip", activity.getTitle());
        assertEquals("/s0", adapter.getItem(0).getPath());
        assertEquals("/t24", adapter.getItem(24).getThumbnailUrl());
        assertTrue(adapter.isLoadMoreItem(25));

        grid.setSelection(25);
        waitFor(adapter, 30);
        assertEquals("/s29", adapter.getItem(29).getPath());
        assertFalse(adapter.isLoadMoreItem(29));
        assertEquals(2, pageRequests.get());
    }

    @Test
    public void loadMoreCellFollowsAtLeast25PhotosWhileAQueryIsSet() {
        PhotoGridAdapter adapter = new PhotoGridAdapter(activity, activity);
        for (int i = 0; i < 24; i++) {
            adapter.add(new PhotoInfo("/p" + i, null, 1, 1));
        }
        adapter.setQuery("next");
        assertEquals(24, adapter.getCount());
        adapter.add(new PhotoInfo("/p24", null, 1, 1));
        assertEquals(26, adapter.getCount());
        assertFalse(adapter.isLoadMoreItem(24));
        assertTrue(adapter.isLoadMoreItem(25));
        adapter.setQuery("");
        assertEquals(25, adapter.getCount());
        adapter.setQuery("next");
        adapter.clear();
        for (int i = 0; i < 25; i++) {
            adapter.add(new PhotoInfo("/p" + i, null, 1, 1));
        }
        assertEquals(25, adapter.getCount());
    }
}
