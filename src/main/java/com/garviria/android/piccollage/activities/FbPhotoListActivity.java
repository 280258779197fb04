/*
 * Shows an album's photos in a grid and loads them page by page. onCreate builds the grid from
 * resource sizes and asks for the first page. loadPhotos fetches a page on a background thread and
 * parses its data array into PhotoInfo. On the UI thread it then gives the adapter the next page's
 * query and the photos. Taps toggle photos in the shared PhotoSelectionManager. The adapter's
 * loading follows the activity's resume, pause and destroy.
 */
package com.garviria.android.piccollage.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.controller.selection.PhotoSelectionManager;
import com.garviria.android.piccollage.model.PhotoInfo;
import com.garviria.android.piccollage.view.adapter.PhotoGridAdapter;
import com.garviria.android.utils.AppUtils;
import com.garviria.android.utils.PreferencesHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * Shows a Facebook album's photos, a page of 25 at a time, from the Graph service at the address
 * kept in the preference PREF_GRAPH_URL (by default the stand-in on this machine).
 */
public class FbPhotoListActivity extends AppCompatActivity {

    public static final String EXTRA_ALBUM_ID = "album_id";
    public static final String PREF_GRAPH_URL = "fb_graph_url";
    public static final String DEFAULT_GRAPH_URL = "http://localhost:8092";

    private PhotoGridAdapter adapter;
    // The load-more cell asks for its page each time it is drawn; a page is fetched once.
    private String requestedQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = new GridView(this);
        grid.setNumColumns(getResources().getInteger(R.integer.adder_fragment_gridview_column_num));
        int spacing = getResources().getDimensionPixelSize(R.dimen.adder_fragment_gridview_vertical_spacing);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        adapter = new PhotoGridAdapter(this, this);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's cells aren't checkable: a tap picks the photo here, the load-more cell
                // picks nothing.
                if (adapter.isLoadMoreItem(position)) {
                    return;
                }
                // toggle returns false with a toast when the selection is full; the grid is
                // redrawn either way so its marks follow the manager.
                PhotoSelectionManager.getInstance().toggle(adapter.getItem(position), FbPhotoListActivity.this);
                adapter.notifyDataSetChanged();
            }
        });
        setContentView(grid);

        // For album id 42 the query is the Graph address followed by /42/photos?limit=25.
        loadPhotos(getGraphUrl() + "/" + getIntent().getStringExtra(EXTRA_ALBUM_ID) + "/photos?limit=25");
    }

    /** The Graph service's address: the preference PREF_GRAPH_URL, else the default. */
    public static String getGraphUrl() {
        // Read on each call, so a changed preference applies to the next first-page load.
        return PreferencesHelper.getPreferences().getString(PREF_GRAPH_URL, DEFAULT_GRAPH_URL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.resumeLoading();
    }

    @Override
    protected void onPause() {
        adapter.pauseLoading();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        adapter.destroyLoading();
        super.onDestroy();
    }

    /**
     * Fetches the page the query (its URL) names and hands the adapter its photos and the next
     * page's query, empty after the last page.
     */
    public void loadPhotos(final String query) {
        // A repeat of the last requested query is dropped, so a page is fetched once however often
        // its cell asks; the next page's query differs and goes through.
        if (query.equals(requestedQuery)) {
            return;
        }
        // Set before the fetch starts, so requests arriving while it runs are ignored.
        requestedQuery = query;
        Task.callInBackground(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) new URL(query).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    // The \A delimiter makes next() return the whole body; an empty body throws,
                    // which faults the task.
                    return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                } finally {
                    connection.disconnect();
                }
            }
        }).continueWith(new Continuation<JSONObject, Void>() {
            @Override
            public Void then(Task<JSONObject> task) throws Exception {
                // Clearing requestedQuery lets the same page be asked for again after the toast.
                if (task.isFaulted()) {
                    requestedQuery = null;
                    AppUtils.showToast(FbPhotoListActivity.this, R.string.no_internet_connection,
                            Toast.LENGTH_SHORT);
                    return null;
                }
                JSONArray data = task.getResult().getJSONArray("data");
                List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject photo = data.getJSONObject(i);
                    // A missing width or height becomes 0, while a missing source or picture
                    // throws.
                    photos.add(new PhotoInfo(photo.getString("source"), photo.getString("picture"),
                            photo.optInt("width"), photo.optInt("height")));
                }
                JSONObject paging = task.getResult().optJSONObject("paging");
                // optString gives "" when next is absent, so a last page without next or without
                // paging both end loading.
                adapter.setQuery(paging == null ? "" : paging.optString("next"));
                adapter.addAll(photos);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
