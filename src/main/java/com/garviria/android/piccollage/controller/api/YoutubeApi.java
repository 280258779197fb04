package com.garviria.android.piccollage.controller.api;

import com.garviria.android.piccollage.model.gson.CBYoutubeSearchResponse;
import com.garviria.android.utils.PreferencesHelper;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The video search service, over HTTP. GET /search?q=QUERY and GET /featured each answer one page
 * as JSON: {"videos": [{"id": "...", "title": "..."}], "next_page_url": "/search?q=QUERY&page=2"},
 * without next_page_url on the last page. Page URLs are resolved against the service's address,
 * the preference PREF_SERVER_URL (by default the stand-in on this machine).
 */
public class YoutubeApi {

    public static final String PREF_SERVER_URL = "video_search_url";
    private static final String DEFAULT_SERVER_URL = "http://localhost:8093";

    public static CBYoutubeSearchResponse getFeaturedVideos() throws IOException {
        return get("/featured");
    }

    public static CBYoutubeSearchResponse search(String query) throws IOException {
        return get("/search?q=" + URLEncoder.encode(query, "UTF-8"));
    }

    /** Fetches a page whose URL an earlier response gave. */
    public static CBYoutubeSearchResponse getPage(String pageUrl) throws IOException {
        return get(pageUrl);
    }

    private static CBYoutubeSearchResponse get(String url) throws IOException {
        String server = PreferencesHelper.getPreferences().getString(PREF_SERVER_URL, DEFAULT_SERVER_URL);
        HttpURLConnection connection = (HttpURLConnection) new URL(new URL(server), url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Video search answered HTTP " + code);
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                return new Gson().fromJson(reader, CBYoutubeSearchResponse.class);
            }
        } finally {
            connection.disconnect();
        }
    }
}
