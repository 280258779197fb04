/*
 * Exercises YoutubeSearchPanel against a local HTTP server. Each test fills answers with JSON
 * pages keyed by request URI. The server records every URI in requests and answers 500 for any URI
 * it has no answer for. The YoutubeApi.PREF_SERVER_URL preference points the panel at this server.
 * The panel is built on the inflated youtube_search_panel layout, whose root is a
 * SearchWebViewSwitcher. Tests compare the switcher's displayed child with the panel's state
 * indices, and also read the hint and the item counts of the two grids. Since answers come from
 * the server's thread, waitFor and settle advance the main looper in small steps while real time
 * passes.
 */
package com.garviria.android.piccollage.controller;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garviria.android.picard.R;
import com.garviria.android.piccollage.controller.api.YoutubeApi;
import com.garviria.android.piccollage.model.gson.CBYoutubeData;
import com.garviria.android.piccollage.view.SearchWebViewSwitcher;
import com.garviria.android.utils.PreferencesHelper;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YoutubeSearchPanelTest {

    /**
     * Written by the test thread and read by the server's handler thread, hence the concurrent
     * map. A URI missing from it gets a 500.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Appended by the handler thread and read by the test, so a copy-on-write list is used. Every
     * request is kept, duplicates included, so tests can count them.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Titles handed to onVideoClicked, in call order.
     */
    private final List<String> clicked = new ArrayList<>();
    /**
     * Counts every onResultsUpdated call, whatever hasResult was.
     */
    private int updates;
    private HttpServer server;
    private Activity activity;
    private SearchWebViewSwitcher switcher;
    private YoutubeSearchPanel panel;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A single context at / serves every path. Keys in answers must equal the URI's string
        // form exactly, path plus query, for example /search?q=cat.
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            requests.add(uri);
            // Any URI containing slow is held 300 ms, long enough for another search to be issued
            // while it is still pending.
            if (uri.contains("slow")) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ignored) {
                }
            }
            String answer = answers.get(uri);
            // An unknown URI gets status 500 with a short body, which the panel meets as a failed
            // load.
            byte[] body = (answer == null ? "fault" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set before the panel is created, so every request it makes goes to this server.
        PreferencesHelper.getPreferences().edit()
                .putString(YoutubeApi.PREF_SERVER_URL, "http://localhost:" + server.getAddress().getPort()).commit();
        activity = Robolectric.setupActivity(Activity.class);
        View root = LayoutInflater.from(activity).inflate(R.layout.youtube_search_panel, null);
        activity.setContentView(root);
        switcher = (SearchWebViewSwitcher) root;
        panel = new YoutubeSearchPanel(activity, root, new YoutubeSearchPanel.SearchListener() {
            @Override
            public void onVideoClicked(CBYoutubeData data) {
                clicked.add(data.getTitle());
            }

            @Override
            public void onResultsUpdated(View resultView, boolean hasResult) {
                updates++;
            }
        }, null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** One page of videos with these titles; next is the next page's URL or null. */
    private static String page(String next, String... titles) {
        // The prefix {"videos":[ is 11 chars long, so any greater length means an item is already
        // written and a comma is needed. Each video's id and title are both the given title. With
        // next null the page carries no next_page_url, which is how paging ends.
        StringBuilder json = new StringBuilder("{\"videos\":[");
        for (String title : titles) {
            json.append(json.length() > 11 ? "," : "").append("{\"id\":\"").append(title).append("\",\"title\":\"").append(title).append("\"}");
        }
        return json.append("]").append(next == null ? "" : ",\"next_page_url\":\"" + next + "\"").append("}").toString();
    }

    /**
     * Runs up to 300 rounds of 10 ms real sleep and 20 ms of looper time, so a condition gets
     * about 3 seconds of wall clock. idleFor also runs delayed posts that fall due in that window.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * waitFor with an always-true condition runs no rounds and only asserts. The loop then allows
     * 30 more rounds, about 300 ms real and 600 ms of looper time. This lets late callbacks or
     * extra requests show up before a test asserts that nothing more happened.
     */
    private void settle() throws InterruptedException {
        waitFor(() -> true);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private SuperRecyclerView grid(int id) {
        return (SuperRecyclerView) switcher.findViewById(id);
    }

    private int count(int gridId) {
        return grid(gridId).getAdapter().getItemCount();
    }

    /**
     * Returns null while the hint is not VISIBLE, so waiting for a non-null hint means waiting for
     * it to be shown.
     */
    private String hint() {
        TextView hint = (TextView) switcher.findViewById(R.id.hint_text);
        return hint.getVisibility() == View.VISIBLE ? hint.getText().toString() : null;
    }

    @Test
    public void searchShowsLoadingThenResultsOrTheEmptyHintNamingTheQuery() throws Exception {
        answers.put("/search?q=cat", page(null, "Cat one", "Cat two"));
        answers.put("/search?q=none", page(null));
        panel.search("cat");
        // The loading state and its progress bar show at once, before any response has arrived.
        assertEquals(panel.stateLoading, switcher.getDisplayedChild());
        assertEquals(View.VISIBLE, switcher.findViewById(R.id.progressbar).getVisibility());
        waitFor(() -> switcher.getDisplayedChild() == panel.stateResults);
        assertEquals(2, count(R.id.gridview_videos));

        panel.search("none");
        // An empty page shows the hint naming the query, while the displayed child stays on the
        // loading state.
        waitFor(() -> hint() != null);
        assertEquals("No results for \"none\".", hint());
        assertEquals(panel.stateLoading, switcher.getDisplayedChild());
        // A failed search with a network shows the same hint.
        panel.search("broken");
        // No answer is stored for broken, so the server returns 500.
        waitFor(() -> "No results for \"broken\".".equals(hint()));
        // Three searches give three updates: one with results, one empty, one failed.
        assertEquals(3, updates);
    }

    @Test
    public void searchWithoutNetworkShowsToastAndRetrySearchesAgain() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the panel shows a toast, the hint image and the retry action.
        shadowOf(manager).setActiveNetworkInfo(null);
        panel.search("cat");
        View retry = switcher.findViewById(R.id.hint_action);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, switcher.findViewById(R.id.hint_image).getVisibility());

        answers.put("/search?q=cat", page(null, "Cat one"));
        retry.performClick();
        waitFor(() -> switcher.getDisplayedChild() == panel.stateResults);
        // The list must hold exactly two entries, both the query's URI, so the two search attempts
        // were the only requests made.
        assertEquals(Collections.nCopies(2, "/search?q=cat"), requests);
    }

    @Test
    public void suggestionsLoadOnceAndShowAgainWithoutNewRequest() throws Exception {
        answers.put("/featured", page(null, "Featured one", "Featured two"));
        answers.put("/search?q=cat", page(null, "Cat one"));
        // The first showSuggestions fetches /featured. The second one, after a search, must switch
        // state at once, and settle leaves time for any repeated fetch to appear before /featured
        // is counted.
        panel.showSuggestions();
        waitFor(() -> switcher.getDisplayedChild() == panel.stateSuggestions);
        assertEquals(2, count(R.id.gridview_suggestion_videos));
        panel.search("cat");
        waitFor(() -> switcher.getDisplayedChild() == panel.stateResults);

        panel.showSuggestions();
        assertEquals(panel.stateSuggestions, switcher.getDisplayedChild());
        settle();
        assertEquals(1, Collections.frequency(requests, "/featured"));
    }

    @Test
    public void moreResultsAreAppendedInEitherGridUntilThereAreNone() throws Exception {
        // Suggestions come in two pages (3 videos) and the search in three (5 videos). The counts
        // are reached without any scrolling.
        answers.put("/featured", page("/featured?page=2", "F1", "F2"));
        answers.put("/featured?page=2", page(null, "F3"));
        answers.put("/search?q=cat", page("/search?q=cat&page=2", "C1", "C2"));
        answers.put("/search?q=cat&page=2", page("/search?q=cat&page=3", "C3", "C4"));
        answers.put("/search?q=cat&page=3", page(null, "C5"));
        panel.showSuggestions();
        waitFor(() -> count(R.id.gridview_suggestion_videos) == 3);
        panel.search("cat");
        waitFor(() -> count(R.id.gridview_videos) == 5);

        grid(R.id.gridview_videos).getRecyclerView().scrollBy(0, 10000);
        settle();
        // Five requests in all, two for featured and three for the search. Scrolling past the last
        // page, which had no next_page_url, asks for nothing more, and both more-progress views
        // end hidden.
        assertEquals(5, requests.size());
        assertEquals(View.GONE, grid(R.id.gridview_videos).getMoreProgressView().getVisibility());
        assertEquals(View.GONE, grid(R.id.gridview_suggestion_videos).getMoreProgressView().getVisibility());
    }

    @Test
    public void failedLoadsOfferRetryAndFailedPagesAreAskedForAgain() throws Exception {
        // No answers are stored yet, so /featured fails with 500 and the retry action appears.
        panel.showSuggestions();
        View retry = switcher.findViewById(R.id.hint_action);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        // First pages of 30 videos each, named V0 to V29. Page 2 is asked for only once the test
        // scrolls a grid to its end.
        String[] many = IntStream.range(0, 30).mapToObj(i -> "V" + i).toArray(String[]::new);
        answers.put("/featured", page("/featured?page=2", many));
        answers.put("/search?q=cat", page("/search?q=cat&page=2", many));
        retry.performClick();
        waitFor(() -> count(R.id.gridview_suggestion_videos) == 30);
        panel.search("cat");
        waitFor(() -> count(R.id.gridview_videos) == 30);

        int[] ids = {R.id.gridview_videos, R.id.gridview_suggestion_videos};
        int[] states = {panel.stateResults, panel.stateSuggestions};
        String[] next = {"/search?q=cat&page=2", "/featured?page=2"};
        // For each grid: show its state so it gets laid out, then scroll to the end so page 2 is
        // requested. Page 2 has no answer yet and fails, after which the more-progress view must
        // be hidden. Once page 2 is answered, scrolling up and back down asks again, and the grid
        // grows from 30 items to 31.
        for (int i = 0; i < 2; i++) {
            int id = ids[i];
            String url = next[i];
            switcher.setDisplayedChild(states[i]);
            settle();
            RecyclerView view = grid(id).getRecyclerView();
            view.scrollBy(0, 100000);
            waitFor(() -> requests.contains(url));
            settle();
            assertEquals(View.GONE, grid(id).getMoreProgressView().getVisibility());
            answers.put(url, page(null, "Last"));
            view.scrollBy(0, -100000);
            view.scrollBy(0, 100000);
            waitFor(() -> count(id) == 31);
        }
    }

    @Test
    public void tapReachesListener() throws Exception {
        answers.put("/search?q=cat", page(null, "Cat one", "Cat two"));
        panel.search("cat");
        waitFor(() -> count(R.id.gridview_videos) == 2);
        settle();
        // findViewHolderForAdapterPosition returns a holder only for a laid-out item, hence the
        // settle before it. The item view itself is a TextView showing the title.
        View second = grid(R.id.gridview_videos).getRecyclerView().findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Cat two", ((TextView) second).getText().toString());
        second.performClick();
        assertEquals(Collections.singletonList("Cat two"), clicked);
    }

    @Test
    public void searchCancelsThePreviousOne() throws Exception {
        answers.put("/search?q=slow", page(null, "Slow one"));
        answers.put("/search?q=fast", page(null, "Fast one"));
        panel.search("slow");
        waitFor(() -> requests.contains("/search?q=slow"));
        panel.search("fast");
        waitFor(() -> requests.contains("/search?q=fast") && updates == 1);
        settle();
        assertEquals(1, updates);
        View first = grid(R.id.gridview_videos).getRecyclerView().findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Fast one", ((TextView) first).getText().toString());
    }
}
