/*
 * Tests the album photo grid against a local HTTP server that plays the Graph service. The
 * PREF_GRAPH_URL preference points the activity at that server. The server's handler answers its
 * first request with 25 photos and a paging link, and any later request with the photos left of
 * 30. The test polls the main looper until the adapter reaches an expected count. It taps photo
 * cells through tap and draws the load-more cell to bring in the second page. The server and the
 * preference must be ready before the activity is built, because building it is what starts the
 * first fetch.
 */
package com.garviria.android.piccollage.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.garviria.android.piccollage.controller.selection.PhotoSelectionManager;
import com.garviria.android.piccollage.view.CheckableImageView;
import com.garviria.android.piccollage.view.adapter.PhotoGridAdapter;
import com.garviria.android.utils.PreferencesHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FbPhotoListActivityTest {

    /**
     * Polls up to 200 times, 50 ms apart (about 10 seconds). The server answers on its own thread,
     * while the adapter only changes as the main looper is idled. The final assert reports the
     * count actually reached if it never matches.
     */
    private static void waitFor(PhotoGridAdapter adapter, int count) throws Exception {
        for (int i = 0; i < 200 && adapter.getCount() != count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, adapter.getCount());
    }

    @Test
    public void showsTheAlbumAndTheLoadMoreCellFetchesPagesUntilNoneIsLeft() throws Exception {
        // A Graph service holding one album of 30 photos, served in pages of 25.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Binding to port 0 lets the system choose a free port. The URL is built from the bound
        // address, so the paging link in page one leads back to this server.
        String graph = "http://localhost:" + server.getAddress().getPort();
        AtomicInteger pages = new AtomicInteger();
        server.createContext("/album/photos", exchange -> {
            // The counter alone decides the page, since the query string is ignored. The first
            // call gets from = 0, items 0 to 24. The second gets from = 25, items 25 to 29,
            // because the loop stops at min(30, 50).
            int from = pages.getAndIncrement() * 25;
            StringBuilder json = new StringBuilder("{\"data\":[");
            for (int i = from; i < Math.min(30, from + 25); i++) {
                json.append(i > from ? "," : "").append("{\"picture\":\"/t" + i + "\",\"source\":\"/s" + i + "\"}");
            }
            // Only the first page carries paging.next, so after page two there is nothing more to
            // load.
            json.append(from == 0 ? "],\"paging\":{\"next\":\"" + graph + "/album/photos?after=25\"}}" : "]}");
            // The length is the string's char count, which equals the byte count only while the
            // JSON stays ASCII.
            exchange.sendResponseHeaders(200, json.length());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(json.toString().getBytes());
            }
        });
        server.start();
        PreferencesHelper.getPreferences().edit().putString(FbPhotoListActivity.PREF_GRAPH_URL, graph).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FbPhotoListActivity.class)
                .putExtra(FbPhotoListActivity.EXTRA_ALBUM_ID, "album");
        FbPhotoListActivity activity = Robolectric.buildActivity(FbPhotoListActivity.class, intent).setup().get();
        GridView grid = (GridView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        PhotoGridAdapter adapter = (PhotoGridAdapter) grid.getAdapter();

        // 26 is the 25 photos of page one plus the load-more cell at position 25.
        waitFor(adapter, 26);
        assertEquals("/t0", adapter.getItem(0).getThumbnailUrl());
        assertFalse(adapter.isLoadMoreItem(24));
        assertTrue(adapter.isLoadMoreItem(25));

        // A tap on a photo picks it and the grid shows it checked; a second tap drops it.
        PhotoSelectionManager selection = PhotoSelectionManager.getInstance();
        assertTrue(tap(grid, 1).isChecked());
        assertTrue(selection.isSelected(adapter.getItem(1)));
        assertFalse(tap(grid, 1).isChecked());
        assertFalse(selection.isSelected(adapter.getItem(1)));

        grid.performItemClick(null, 25, 25); // the load-more cell picks nothing
        // Asking the adapter for the load-more cell's view is what fetches the next page here.
        // Afterwards the adapter holds 30 photos and no load-more cell.
        adapter.getView(25, null, grid);
        waitFor(adapter, 30);
        server.stop(0);
        assertEquals("/s29", adapter.getItem(29).getPath());
        assertFalse(adapter.isLoadMoreItem(29));
    }

    /**
     * Clicks with the child view so the item listener gets a real view, and idles the looper so
     * posted updates apply. It then reads the child again rather than reusing the clicked one.
     */
    private static CheckableImageView tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return (CheckableImageView) grid.getChildAt(position);
    }
}
