package com.garviria.android.piccollage.controller.task;

import android.os.AsyncTask;

import com.garviria.android.piccollage.controller.api.YoutubeApi;
import com.garviria.android.piccollage.model.gson.CBYoutubeSearchResponse;

/**
 * Searches for videos, or fetches a further page of videos, off the main thread and hands the
 * answer to its callback on the main thread. A cancelled task or one without callback hands on
 * nothing.
 */
public class SearchTask extends AsyncTask<String, Void, CBYoutubeSearchResponse> {

    public interface SearchCallback {
        void onSuccess(CBYoutubeSearchResponse response);

        void onFailure(Throwable e);
    }

    private final boolean nextPage;
    private SearchCallback callback;
    private Throwable error;

    /** nextPage: the parameter is a page URL from an earlier response instead of a query. */
    public SearchTask(boolean nextPage, SearchCallback callback) {
        this.nextPage = nextPage;
        this.callback = callback;
    }

    public void setCallback(SearchCallback callback) {
        this.callback = callback;
    }

    /** Runs on the thread pool, so a page load does not wait behind a search. */
    public void start(String[] params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    @Override
    protected CBYoutubeSearchResponse doInBackground(String... params) {
        try {
            return nextPage ? YoutubeApi.getPage(params[0]) : YoutubeApi.search(params[0]);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(CBYoutubeSearchResponse response) {
        if (callback == null) {
            return;
        }
        if (error != null) {
            callback.onFailure(error);
        } else {
            callback.onSuccess(response);
        }
    }
}
