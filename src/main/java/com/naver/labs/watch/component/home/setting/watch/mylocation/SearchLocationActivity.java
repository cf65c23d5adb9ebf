/*
 * Lets the user search for a location by keyword and returns the picked entry with its coordinates
 * to the calling screen. Typing sends an autocomplete request whose suggestions are merged with
 * matching saved history in historyAdapter (shown in certList). Submitting sends a full search
 * whose address and place results fill resultAdapter (shown in historyList), which grows by
 * scrolling. Picking an item with coordinates saves it to a history of at most 10 in PrefsHelper
 * and finishes with RESULT_OK. Picking one without coordinates searches again, and a map screen
 * started with request code 415 can also supply the result.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.home.setting.watch.mylocation.search.BaseSearchAdapter;
import com.naver.labs.watch.component.home.setting.watch.mylocation.search.SearchHistoryAdapter;
import com.naver.labs.watch.component.home.setting.watch.mylocation.search.SearchItem;
import com.naver.labs.watch.component.home.setting.watch.mylocation.search.SearchPaging;
import com.naver.labs.watch.component.home.setting.watch.mylocation.search.SearchResultAdapter;
import com.naver.labs.watch.component.home.setting.watch.myplace.MyPlaceAppointMapActivity;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.binding.ListBindingBase;
import com.naver.labs.watch.storage.PrefsHelper;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.util.StringUtils;


import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.naver.ac.MapAutoCompInfo;
import watch.labs.naver.com.watchclient.model.naver.search.allsearch.AllSearchAddressInfo;
import watch.labs.naver.com.watchclient.model.naver.search.allsearch.AllSearchPlaceInfo;
import watch.labs.naver.com.watchclient.model.naver.search.allsearch.AllSearchResponse;
import watch.labs.naver.com.watchclient.model.naver.search.allsearch.SearchAddressItem;
import watch.labs.naver.com.watchclient.model.naver.search.allsearch.SearchPlaceItem;
import watch.labs.naver.com.watchclient.model.place.PlaceData;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds the search UI state; callbacks, watchers and listeners are fields that reach this state
 * directly, and all of them run on the main thread.
 */
public class SearchLocationActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Created at the end of initViews, so nothing may read history before initViews has run.
     */
    private PrefsHelper prefsHelper;
    /**
     * The in-memory copy of the saved history; clicks and long clicks edit it and then write all
     * of it back under "PREF_KEY_SEARCH_HISTORY".
     */
    private ArrayList<SearchItem> searchHistory;
    /**
     * Passed through unchanged into every result intent; it stays null if the launching intent had
     * no extras.
     */
    private PlaceData placeData;
    private ListBindingBase binding;
    private SearchHistoryAdapter historyAdapter;
    private SearchResultAdapter resultAdapter;
    private SearchPaging paging = new SearchPaging();
    /**
     * Kept so a newer search or onDestroy can cancel the pending one.
     */
    private Call<AllSearchResponse> searchCall;
    private Call<MapAutoCompInfo> autoCompCall;
    /**
     * Set just before text is written into the keyword box by code, so the next afterTextChanged
     * is skipped once.
     */
    private boolean ignoreTextChange = false;
    private LinearLayoutManager resultLayoutManager;
    /**
     * True from the moment a scroll asks for more results until a successful response or the
     * scroll check below clears it, so only one extra page is requested at a time.
     */
    private boolean loading = false;
    private int visibleCount;
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    /**
     * The first visible position recorded when loading last cleared; loading clears on scroll only
     * once the first visible item passes this mark.
     */
    private int lastLoadedPosition = 0;

    /**
     * The extra key used here is the same one onCreate reads and every result intent echoes back.
     */
    public static Intent createIntent(Context context, PlaceData placeData) {
        Intent intent = new Intent(context, SearchLocationActivity.class);
        intent.putExtra("EXTRA_MY_PLACE_DATA", placeData);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_location);
        // Reads the place only when extras exist, so placeData may be null from here on.
        if (getIntent().getExtras() != null) {
            placeData = getIntent().getParcelableExtra("EXTRA_MY_PLACE_DATA");
        }
        // initViews must run before showHistory because it creates prefsHelper and historyAdapter,
        // which loadSearchHistory uses.
        initViews();
        showHistory();
    }

    @Override
    protected void onDestroy() {
        // Both pending requests are cancelled so their callbacks do not touch views after the
        // activity is gone.
        if (autoCompCall != null && autoCompCall.isExecuted()) {
            autoCompCall.cancel();
        }

        if (searchCall != null && searchCall.isExecuted()) {
            searchCall.cancel();
        }

        super.onDestroy();
    }

    private void initViews() {
        binding.searchBar.keywordInput.setHint(getString(R.string.my_location_search_keyword_hint));
        binding.searchBar.closeButton.setOnClickListener(this);
        binding.searchBar.searchButton.setOnClickListener(this);
        // Search stays disabled until afterTextChanged sees at least one character.
        binding.searchBar.searchButton.setEnabled(false);
        binding.rootList.setVisibility(View.VISIBLE);
        binding.rootList.setOnClickListener(this);
        binding.searchBar.deleteButton.setVisibility(View.INVISIBLE);
        binding.searchBar.deleteButton.setOnClickListener(this);
        // Every edit of the box goes through textWatcher, including setText calls made by this
        // class.
        binding.searchBar.keywordInput.addTextChangedListener(textWatcher);
        // The keyboard's search action acts like the search button: it shows rootList and starts a
        // new search.
        binding.searchBar.keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    binding.rootList.setVisibility(View.VISIBLE);
                    search(true);
                    return true;
                }

                return false;
            }
        });

        // certList shows the history and autocomplete list; historyList shows full search results
        // and starts hidden.
        binding.certList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        historyAdapter = new SearchHistoryAdapter(this, binding.headerText,
                itemListener);
        binding.certList.setAdapter(historyAdapter);

        resultLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        binding.historyList.setLayoutManager(resultLayoutManager);
        resultAdapter = new SearchResultAdapter(this, binding.headerText,
                itemListener);
        binding.historyList.setAdapter(resultAdapter);
        binding.historyList.setVisibility(View.GONE);

        // Paging works by asking again for a larger page rather than a next page. If 20 results
        // are loaded and the user scrolls down until item 15 is the last visible one, then 15 + 5
        // >= 20, so the page size becomes 40 and the same keyword is searched again.
        binding.historyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleCount = binding.historyList.getChildCount();
                firstVisiblePosition = resultLayoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = resultLayoutManager.findLastVisibleItemPosition();

                // Reset the loading flag once the pending results have arrived
                if (loading && firstVisiblePosition > lastLoadedPosition) {
                    loading = false;
                    lastLoadedPosition = firstVisiblePosition;
                }
                // Request more results when the list is scrolled within 5 items of its end
                if (!loading && dy > 0 && lastVisiblePosition + 5 >= resultLayoutManager.getItemCount()) {
                    loading = true;
                    // The size only grows here and the whole list is replaced by the response in
                    // searchCallback.
                    paging.setPageSize(paging.getPageSize() + 20);
                    search(false);
                }
            }
        });

        prefsHelper = new PrefsHelper(this, SearchLocationActivity.class.getSimpleName());
    }

    private void showHistory() {
        loadSearchHistory();
    }

    private void search(boolean isNewSearch) {
        String keyword = binding.searchBar.keywordInput.getText().toString().trim();
        // A blank or whitespace-only keyword sends no request, so a scroll with nothing typed does
        // nothing.
        if (StringUtils.isEmpty(keyword)) {
            return;
        }

        // Only a new search stores the keyword; scroll-driven searches reuse the stored keyword
        // even if the box has been edited.
        if (isNewSearch) {
            paging.setKeyword(keyword);
            hideKeyboard();
            // A late autocomplete reply would show certList again over the results, so the pending
            // one is cancelled.
            if (autoCompCall != null && autoCompCall.isExecuted()) {
                autoCompCall.cancel();
            }
        }
        requestSearchResults();
    }

    private void loadSearchHistory() {
        searchHistory = (ArrayList<SearchItem>) prefsHelper.getObject("PREF_KEY_SEARCH_HISTORY", SearchItem[].class);
        // With nothing saved, an empty list is used so later add and remove calls work on a list.
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }
        historyAdapter.setHistory(searchHistory, null);
    }

    /**
     * Builds one flat result list in fixed order: road addresses, then jibun addresses, then
     * places.
     */
    private WatchCallback<AllSearchResponse> searchCallback = new WatchCallback<AllSearchResponse>(this) {

        @Override
        public void onSuccess(Call<AllSearchResponse> call, Response<AllSearchResponse> response) {
            // Nothing changes for a response that is not successful, so loading stays true.
            if (response.isSuccessful()) {
                ArrayList<SearchItem> dataList = new ArrayList<>();
                if (response.body().getResult() != null) {
                    AllSearchAddressInfo info = response.body().getResult().getAddress();
                    if (info != null) {
                        // Each group is added only if it is non-null, reports a total count above
                        // zero and has a list.
                        if (info.getRoadAddress() != null
                                && info.getRoadAddress().getTotalCount() > 0
                                && info.getRoadAddress().getList() != null) {
                            for (SearchAddressItem item : info.getRoadAddress().getList()) {
                                dataList.add(new SearchItem(item));
                            }
                        }
                        if (info.getJibunsAddress() != null
                                && info.getJibunsAddress().getTotalCount() > 0
                                && info.getJibunsAddress().getList() != null) {
                            for (SearchAddressItem item : info.getJibunsAddress().getList()) {
                                dataList.add(new SearchItem(item));
                            }
                        }
                    }
                    AllSearchPlaceInfo placeInfo = response.body().getResult().getPlace();
                    if (placeInfo != null
                            && placeInfo.getTotalCount() > 0
                            && placeInfo.getList() != null) {
                        for (SearchPlaceItem item : placeInfo.getList()) {
                            dataList.add(new SearchItem(item));
                        }
                    }
                }
                // An empty result still replaces the list and switches the view to historyList.
                resultAdapter.setResults(dataList, paging);
                binding.historyList.setVisibility(View.VISIBLE);
                binding.certList.setVisibility(View.GONE);
                // Clearing loading here lets the next scroll near the end request a bigger page
                // again.
                loading = false;
            }
        }

        @Override
        public void onError(Call<AllSearchResponse> call, Throwable t) {
            Logger.warn("PlaceAddressResponse onFail:" + t.getMessage());
        }

        @Override
        public void handleError(Response<AllSearchResponse> response, W1ServerError serverError) {
            Logger.warn("PlaceAddressResponse onError");
        }
    };

    /**
     * Merges saved history entries that match the typed query with the server's suggestions;
     * matching history comes first.
     */
    private WatchCallback<MapAutoCompInfo> autoCompCallback = new WatchCallback<MapAutoCompInfo>(this) {

        @Override
        public void onSuccess(Call<MapAutoCompInfo> call, Response<MapAutoCompInfo> response) {
            ArrayList<ArrayList<ArrayList<String>>> items = response.body().getItems();
            // Builds a case-insensitive regex of the query terms as alternatives and hands the
            // same pattern to the adapter with the list.
            String pattern = "(?i)(" + StringUtils.joinWithSeparator("|", response.body().getQuery()) + ")";
            Pattern p = Pattern.compile(pattern);

            ArrayList<SearchItem> dataList = new ArrayList<>();
            if (searchHistory != null) {
                for (SearchItem item : searchHistory) {
                    Matcher m = p.matcher(item.getTitle());
                    if (m.find()) {
                        dataList.add(item);
                    }
                }
            }
            // Suggestions arrive as lists nested three deep; each innermost string becomes a
            // SearchItem created with 1 and the keyword, which carries no coordinates, so clicking
            // it runs a search.
            for (ArrayList<ArrayList<String>> item : items) {
                for (ArrayList<String> entry : item) {
                    for (String keyword : entry) {
                        dataList.add(new SearchItem(1, keyword));
                    }
                }
            }
            historyAdapter.setHistory(dataList, pattern);
            binding.historyList.setVisibility(View.GONE);
            binding.certList.setVisibility(View.VISIBLE);
        }

        // Autocomplete failures are ignored and leave the list as it was.
        @Override
        public void onError(Call<MapAutoCompInfo> call, Throwable t) {
        }

        @Override
        public void handleError(Response<MapAutoCompInfo> response, W1ServerError serverError) {
        }
    };

    /**
     * Cancelling the previous call first means only the latest request can deliver results.
     */
    private void requestSearchResults() {
        if (searchCall != null && searchCall.isExecuted()) {
            searchCall.cancel();
        }

        // The device position is sent as longitude then latitude, separated by a semicolon.
        String location = getWatchApp().getAuthManager().getLongitude() + ";" +
                getWatchApp().getAuthManager().getLatitude();
        searchCall = getWatchApp().getApiClient().getGeocodeService().allSearch(
                "YOUR_CALLER_ID",
                paging.getKeyword(), location, true, paging.getPageSize());
        searchCall.enqueue(searchCallback);
    }

    /**
     * Text with an invalid character sends no request and leaves any earlier autocomplete call
     * running.
     */
    private void requestAutoComplete(String query) {
        if (EditTextWithError.containsInvalidCharacter(query)) {
            return;
        }

        if (autoCompCall != null && autoCompCall.isExecuted()) {
            autoCompCall.cancel();
        }

        autoCompCall = getWatchApp().getApiClient().getGeocodeService().autoComplete(
                query, "1", "1", "json", "1", "UTF-8", "UTF-8", "0",
                "1", "1.0.0", "YOUR_SERVICE_ID");
        autoCompCall.enqueue(autoCompCallback);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(binding.searchBar.keywordInput, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.searchBar.keywordInput.getWindowToken(), 0);
    }

    /**
     * Only afterTextChanged acts; it switches between autocomplete mode and history mode by
     * whether the box is empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The flag is cleared here, so only the single change caused by the item click is
            // skipped.
            if (ignoreTextChange) {
                ignoreTextChange = false;
                return;
            }

            // Non-empty text hides rootList, requests suggestions and enables the delete and
            // search buttons; empty text restores history and disables them.
            if (s.length() > 0) {
                binding.rootList.setVisibility(View.GONE);
                requestAutoComplete(s.toString());
                binding.searchBar.deleteButton.setVisibility(View.VISIBLE);
                binding.searchBar.searchButton.setEnabled(true);
            } else {
                binding.rootList.setVisibility(View.VISIBLE);
                loadSearchHistory();
                binding.searchBar.deleteButton.setVisibility(View.INVISIBLE);
                binding.searchBar.searchButton.setEnabled(false);
            }
        }
    };

    /**
     * Shared by both adapters, so clicks on history, suggestions and search results all arrive
     * here.
     */
    private BaseSearchAdapter.SearchItemListener itemListener = new BaseSearchAdapter.SearchItemListener() {

        @Override
        public void onItemClicked(int position, SearchItem item) {
            // setText fires afterTextChanged right away; the flag stops that from sending a new
            // autocomplete request.
            ignoreTextChange = true;
            binding.searchBar.keywordInput.setText(item.getTitle());
            binding.searchBar.keywordInput.setSelection(
                    binding.searchBar.keywordInput.length());

            // Only an item with positive x and y is a finished pick; anything else is used as a
            // keyword for a new search.
            if (item.getY() > 0 && item.getX() > 0) {
                // Moves the item to the front; remove finds an entry by SearchItem's equality, so
                // a duplicate is not kept twice.
                searchHistory.remove(item);
                searchHistory.add(0, item);
                // Keeps at most 10 entries: with 10 saved and a new pick added in front, size
                // becomes 11 and the oldest entry is dropped.
                while (searchHistory.size() > 10) {
                    searchHistory.remove(searchHistory.size() - 1);
                }
                prefsHelper.putObject("PREF_KEY_SEARCH_HISTORY", searchHistory);

                Intent intent = new Intent();
                intent.putExtra("EXTRA_MY_PLACE_DATA", placeData);
                intent.putExtra("EXTRA_NAME_LOCATION_INFO", item);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                search(true);
            }
        }

        @Override
        public void onItemLongClicked(int position, SearchItem item) {
            // Removes the clicked entry, saves, and rebinds the full history with no match
            // pattern.
            searchHistory.remove(item);
            prefsHelper.putObject("PREF_KEY_SEARCH_HISTORY", searchHistory);

            historyAdapter.setHistory(searchHistory, null);
        }

        // Clears the stored prefs in the background and then reloads the history list from them.
        @Override
        public void onItemDeleted(int position, SearchItem item) {
            prefsHelper.clearInBackground();
            loadSearchHistory();
        }
    };

    /**
     * Only request code 415, sent by the map button in onClick, is handled here; other codes go to
     * the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 415:
                if (resultCode == RESULT_OK) {
                    if (data.hasExtra("EXTRA_APPOINT_MY_PLACE_DATA")) {
                        placeData = data.getParcelableExtra("EXTRA_APPOINT_MY_PLACE_DATA");
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("EXTRA_MY_PLACE_DATA", placeData);

                        // The returned item holds only coordinates, with latitude as y and
                        // longitude as x, parsed with Double.valueOf, which throws
                        // NumberFormatException on text that is not a number.
                        SearchItem item = new SearchItem();
                        item.setY(Double.valueOf(placeData.getLatitude()));
                        item.setX(Double.valueOf(placeData.getLongitude()));
                        resultIntent.putExtra("EXTRA_NAME_LOCATION_INFO", item);

                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Dispatches by view id, so any view given this listener whose id is not listed does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_search:
                binding.rootList.setVisibility(View.VISIBLE);
                search(true);
                break;
            // Clearing the text also makes afterTextChanged load history; the lines after it also
            // switch the visible list back to certList.
            case R.id.btn_delete_keyword:
                binding.searchBar.keywordInput.setText("");
                binding.searchBar.keywordInput.requestFocus();
                showKeyboard();
                loadSearchHistory();
                binding.historyList.setVisibility(View.GONE);
                binding.certList.setVisibility(View.VISIBLE);
                break;
            // Logs the event and opens the map picker; its answer comes back through
            // onActivityResult with code 415.
            case R.id.appoint_map_layout:
                WatchApp.getInstance().getDeviceInfo().logEvent("myplace_edit", "myplace",
                        "search_by_map_text");
                startActivityForResult(MyPlaceAppointMapActivity.createIntent(this, placeData),
                        415);
                break;
            default:
                break;
        }
    }
}
