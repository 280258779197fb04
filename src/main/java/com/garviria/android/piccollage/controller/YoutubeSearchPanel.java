/*
 * Drives a screen that searches YouTube videos and shows them on one of three switcher pages: a
 * loading and hint page, a suggestions grid filled by featured videos, and a results grid filled
 * by a text query. loadFeatured and search fetch the first page, the append methods load it into
 * an adapter and store the next page URL, and each grid's scroll listener fetches further pages
 * from that stored URL. The searchTask field is shared by query and paging loads, so cancelSearch
 * stops whichever was started last. The listener hears about video clicks through the adapters and
 * about every first-page outcome through onResultsUpdated.
 */
package com.garviria.android.piccollage.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.garviria.android.utils.AppUtils;
import com.garviria.android.picard.R;
import com.garviria.android.piccollage.analytics.Analytics;
import com.garviria.android.piccollage.controller.task.SearchTask;
import com.garviria.android.piccollage.controller.api.YoutubeApi;
import com.garviria.android.piccollage.model.gson.CBYoutubeData;
import com.garviria.android.piccollage.model.gson.CBYoutubeSearchResponse;
import com.garviria.android.piccollage.view.GridSpacingItemDecoration;
import com.garviria.android.piccollage.view.SearchWebViewSwitcher;
import com.garviria.android.piccollage.view.adapter.VideoGridAdapter;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;
import java.util.concurrent.Callable;

public class YoutubeSearchPanel {

	/**
	 * Both adapters receive this listener for clicks, and first-page loads report through
	 * onResultsUpdated with the switcher view and whether any video arrived.
	 */
	public interface SearchListener {
		public void onVideoClicked(CBYoutubeData data);

		public void onResultsUpdated(View resultView, boolean hasResult);
	}

	private final Context context;
	private final SearchWebViewSwitcher switcher;
	private final SearchListener callback;

	private ProgressBar progressBar;
	private TextView hintText;
	private final ImageView hintImage;
	private final Button hintAction;

	protected VideoGridAdapter adapter;
	protected VideoGridAdapter suggestionAdapter;
	private SuperRecyclerView resultsView;
	private SuperRecyclerView suggestionsView;
	/**
	 * Child indices of the switcher: 0 holds the progress bar and hint views, 1 the suggestions
	 * grid and 2 the results grid; every setDisplayedChild call uses one of these.
	 */
	public int stateLoading = 0;
	public int stateSuggestions = 1;
	public int stateResults = 2;
	/**
	 * Holds the task started most recently, whether a query or a page of either grid; paging loads
	 * replace the reference without cancelling the previous task, and only search() cancels before
	 * starting.
	 */
	protected SearchTask searchTask;
	/**
	 * Next page URLs from the last response of each grid; when the value is empty, loading-more is
	 * set and that grid stops requesting pages.
	 */
	protected String nextPageUrl;
	private String suggestionNextPageUrl;

	/**
	 * rootView must itself be the SearchWebViewSwitcher and contain the progress, hint and both
	 * grid views by id, or the casts fail. Both grids get the same column count and spacing from
	 * resources, and the panel starts on the loading page.
	 */
	public YoutubeSearchPanel(final Context context, View rootView, SearchListener callback, VideoFilter filter) {
		this.callback = callback;
		this.context = context;
		switcher = (SearchWebViewSwitcher) rootView;
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
		hintText = (TextView) rootView.findViewById(R.id.hint_text);
		hintImage = (ImageView) rootView.findViewById(R.id.hint_image);
		hintAction = (Button) rootView.findViewById(R.id.hint_action);
		adapter = new VideoGridAdapter(context, filter);
		suggestionAdapter = new VideoGridAdapter(context, filter);

		resultsView = (SuperRecyclerView) rootView.findViewById(R.id.gridview_videos);
		adapter.setListener(callback);
		int span = context.getResources().getInteger(R.integer.web_collages_grid_column_number);
		int spacing = context.getResources().getDimensionPixelSize(R.dimen.fragment_web_collages_grid_view_padding);
		resultsView.setLayoutManager(new GridLayoutManager(context, span));
		resultsView.addItemDecoration(new GridSpacingItemDecoration(spacing));

		suggestionsView = (SuperRecyclerView) rootView.findViewById(R.id.gridview_suggestion_videos);
		suggestionAdapter.setListener(callback);
		suggestionsView.setLayoutManager(new GridLayoutManager(context, span));
		suggestionsView.addItemDecoration(new GridSpacingItemDecoration(spacing));

		resultsView.setAdapter(adapter);
		resultsView.setOnMoreListener(new OnMoreListener()
		{
			@Override
			public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos)
			{
				// Fetches the page at nextPageUrl; on success the videos are added after the
				// current ones and the stored URL advances, and a response without a next URL sets
				// loading-more so no further page is requested.
				searchTask = new SearchTask(true, new SearchTask.SearchCallback()
				{
					@Override
					public void onSuccess(CBYoutubeSearchResponse response)
					{
						switcher.setDisplayedChild(stateResults);
						resultsView.hideMoreProgress();
						adapter.addVideos(response.getVideos());
						nextPageUrl = response.getNextPageUrl();
						adapter.notifyDataSetChanged();
						resultsView.setLoadingMore(TextUtils.isEmpty(response.getNextPageUrl()));
					}

					@Override
					public void onFailure(Throwable e)
					{
						// The page stays wanted, so the next scroll asks for it again.
						resultsView.hideMoreProgress();
						resultsView.setLoadingMore(false);
					}
				});
				searchTask.start(new String[]{YoutubeSearchPanel.this.nextPageUrl});
			}
		});

		suggestionsView.setAdapter(suggestionAdapter);
		suggestionsView.setOnMoreListener(new OnMoreListener()
		{
			@Override
			public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos)
			{
				// Same paging flow as the results grid, but reading and advancing
				// suggestionNextPageUrl and returning to the suggestions page.
				searchTask = new SearchTask(true, new SearchTask.SearchCallback()
				{
					@Override
					public void onSuccess(CBYoutubeSearchResponse response)
					{
						switcher.setDisplayedChild(stateSuggestions);
						suggestionsView.hideMoreProgress();
						suggestionAdapter.addVideos(response.getVideos());
						suggestionNextPageUrl = response.getNextPageUrl();
						suggestionAdapter.notifyDataSetChanged();
						suggestionsView.setLoadingMore(TextUtils.isEmpty(response.getNextPageUrl()));
					}

					@Override
					public void onFailure(Throwable e)
					{
						suggestionsView.hideMoreProgress();
						suggestionsView.setLoadingMore(false);
					}
				});
				searchTask.start(new String[]{YoutubeSearchPanel.this.suggestionNextPageUrl});
			}
		});
		showLoading();
	}

	protected Context getContext()
	{
		return context;
	}

	public View getView()
	{
		return switcher;
	}

	/**
	 * Loading, retry and empty-result states all reuse page 0, each toggling the progress bar and
	 * hint views to match.
	 */
	protected void showLoading()
	{
		switcher.setDisplayedChild(stateLoading);
		progressBar.setVisibility(View.VISIBLE);
		hintText.setVisibility(View.GONE);
		hintImage.setVisibility(View.GONE);
		hintAction.setVisibility(View.GONE);
	}

	public void showRetry(View.OnClickListener listener)
	{
		switcher.setDisplayedChild(stateLoading);
		progressBar.setVisibility(View.GONE);
		// INVISIBLE keeps the text's layout space while hidden, unlike the GONE used in the other
		// states.
		hintText.setVisibility(View.INVISIBLE);
		hintImage.setImageResource(R.drawable.im_empty_internet_dark);
		hintAction.setText(R.string.retry);
		hintAction.setOnClickListener(listener);
		hintImage.setVisibility(View.VISIBLE);
		hintAction.setVisibility(View.VISIBLE);
	}

	protected void showEmptyResult(String query)
	{
		switcher.setDisplayedChild(stateLoading);
		progressBar.setVisibility(View.GONE);
		String hint = context.getResources().getString(R.string.msg_empty_search_photos_result, query);
		hintText.setText(hint);
		hintText.setVisibility(View.VISIBLE);
		hintImage.setVisibility(View.GONE);
		hintAction.setVisibility(View.GONE);
	}

	public void cancelSearch()
	{
		cancelTask(searchTask);
	}

	/**
	 * Replaces the suggestions list with the first page. For a null or empty list it returns false
	 * and changes nothing; for example, after loadFeatured a response with 0 videos leaves the
	 * loading page showing.
	 */
	protected boolean appendSuggestions(CBYoutubeSearchResponse response)
	{
		boolean hasResult = false;
		List<CBYoutubeData> videos = response.getVideos();
		if (videos != null && videos.size() != 0)
		{
			suggestionAdapter.setVideos(videos);
			suggestionNextPageUrl = response.getNextPageUrl();
			suggestionsView.setLoadingMore(TextUtils.isEmpty(suggestionNextPageUrl));
			hasResult = true;
			switcher.setDisplayedChild(stateSuggestions);
		}
		return hasResult;
	}

	/**
	 * Results counterpart of appendSuggestions: replaces the results list, stores the next URL and
	 * shows page 2 only when at least one video arrived.
	 */
	protected boolean appendResults(CBYoutubeSearchResponse response)
	{
		boolean hasResult = false;
		List<CBYoutubeData> videos = response.getVideos();
		if (videos != null && videos.size() != 0)
		{
			adapter.setVideos(videos);
			nextPageUrl = response.getNextPageUrl();
			resultsView.setLoadingMore(TextUtils.isEmpty(nextPageUrl));
			hasResult = true;
			switcher.setDisplayedChild(stateResults);
		}
		return hasResult;
	}

	public void notifyAdapters()
	{
		adapter.notifyDataSetChanged();
		suggestionAdapter.notifyDataSetChanged();
	}

	protected void cancelTask(SearchTask task)
	{
		// Null means nothing has been started, and a finished task has already delivered its
		// callback, so neither needs stopping.
		if (task == null || task.getStatus() == AsyncTask.Status.FINISHED)
		{
			return;
		}

		//avoid callback being called, in case this task is still doing its job
		task.setCallback(null);

		//cancel the task
		task.cancel(true);
	}

	/**
	 * With zero suggestion items it fetches featured videos, which shows the loading page first;
	 * otherwise it simply switches to the existing suggestions.
	 */
	public void showSuggestions()
	{
		if (suggestionAdapter.getItemCount() == 0)
		{
			loadFeatured();
		} else
		{
			switcher.setDisplayedChild(stateSuggestions);
		}
	}

	public void loadFeatured()
	{
		showLoading();
		// The API call runs on a background thread and the continuation on the UI thread executor,
		// because the continuation updates views.
		Task.callInBackground(new Callable<CBYoutubeSearchResponse>()
		{
			@Override
			public CBYoutubeSearchResponse call() throws Exception
			{
				return YoutubeApi.getFeaturedVideos();
			}
		}).continueWith(new Continuation<CBYoutubeSearchResponse, Object>()
		{
			@Override
			public Object then(Task<CBYoutubeSearchResponse> task) throws Exception
			{

				// Cancelled or faulted tasks take the else branch; a successful response with no
				// videos still reaches appendSuggestions and reports false.
				if (!task.isCancelled() && !task.isFaulted())
				{
					boolean hasResult = appendSuggestions(task.getResult());
					if (callback != null)
					{
						callback.onResultsUpdated(getView(), hasResult);
					}
				} else
				{
					if (callback != null)
					{
						callback.onResultsUpdated(getView(), false);
					}
					// Setting loading-more to true keeps the suggestions grid from asking for more
					// pages after a failed load.
					suggestionsView.setLoadingMore(true);
					// The toast is shown only when no network is detected. Each retry calls
					// loadFeatured() again, which shows the loading page first.
					if (!AppUtils.isNetworkAvailable(YoutubeSearchPanel.this.getContext()))
					{
						AppUtils.showToast(YoutubeSearchPanel.this.getContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT);
					}
					showRetry(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							loadFeatured();
						}
					});
				}

				return null;
			}
		}, AppUtils.UI_THREAD_EXECUTOR);
	}

	public void search(final String query)
	{
		showLoading();
		// Drops any earlier query or page load still running, so its callback cannot overwrite
		// these results.
		cancelTask(searchTask);

		Analytics.logYoutubeSearch(query);
		searchTask = new SearchTask(false, new SearchTask.SearchCallback()
		{
			@Override
			public void onSuccess(CBYoutubeSearchResponse response)
			{
				// A successful response with no videos is shown as an empty result for the query.
				boolean hasResult = appendResults(response);
				if (!hasResult)
				{
					showEmptyResult(query);
				}
				if (callback != null)
				{
					callback.onResultsUpdated(getView(), hasResult);
				}
			}

			@Override
			public void onFailure(Throwable e)
			{
				// With network present, the failure is shown as an empty result without a retry
				// button; only without network does the user get the toast and a retry button that
				// reruns the same query.
				if (AppUtils.isNetworkAvailable(YoutubeSearchPanel.this.getContext()))
				{
					showEmptyResult(query);
				} else
				{
					AppUtils.showToast(YoutubeSearchPanel.this.getContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT);
					showRetry(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							search(query);
						}
					});
				}
				if (callback != null)
				{
					callback.onResultsUpdated(getView(), false);
				}
			}
		});
		// execute receives the raw query, while page loads pass the stored next-page URL to start.
		searchTask.execute(query);
	}

	/**
	 * Passed to both adapters at construction.
	 */
	public interface VideoFilter {
		public boolean accept(CBYoutubeData data);
	}

}
