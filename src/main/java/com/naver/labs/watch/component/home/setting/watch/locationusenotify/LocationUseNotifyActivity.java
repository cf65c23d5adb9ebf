/*
 * Shows the location-use history in an expandable list, in either monthly or immediate form,
 * according to the notify type fetched from the server at creation. Monthly mode builds its groups
 * and detail lists from a single response. Immediate mode first gets a list of keys, then requests
 * each key's details separately and redraws once the number of answers reaches the group count.
 * Tapping the type text opens a dialog; when it is dismissed with a choice, the type is sent to
 * the server and, on success, the matching list is reloaded. resizeListView sets the list's height
 * to fit every group row and the child rows of expanded groups.
 */
package com.naver.labs.watch.component.home.setting.watch.locationusenotify;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.LocationUseBaseBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.view.dialog.NotifyCycleDialog;
import com.naver.labs.watch.storage.PrefsHelper;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.locationusenotify.LocationUseData;
import watch.labs.naver.com.watchclient.model.locationusenotify.LocationUseDetailData;
import watch.labs.naver.com.watchclient.model.locationusenotify.LocationUseImmediatelyDetailResponse;
import watch.labs.naver.com.watchclient.model.locationusenotify.LocationUseImmediatelyListResponse;
import watch.labs.naver.com.watchclient.model.locationusenotify.LocationUseMonthlyResponse;
import watch.labs.naver.com.watchclient.model.locationusenotify.LocationUseNotifyTypeResponse;
import retrofit2.Call;
import retrofit2.Response;

public class LocationUseNotifyActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Builds the intent that callers use to open this screen.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, LocationUseNotifyActivity.class);
    }

    private LocationUseBaseBinding binding;
    /**
     * An empty result means the dialog was closed without picking a type.
     */
    private NotifyCycleDialog dialog; //월별, 즉시 알림 선택 다이얼로그
    private ArrayList<LocationUseDetailData> termDetails; //즉시 알림 상세 data
    private ArrayList<String> immediatelyGroupKeys; //즉시 날짜 Key list
    private ArrayList<LocationUseData> monthlyData; //월별 표시 data 전체
    private ArrayList<String> monthGroupKeys; //월별 날짜 Key list
    /**
     * Given to the adapter by reference; each load replaces it with a new map instead of clearing
     * it.
     */
    private HashMap<String, ArrayList<LocationUseDetailData>> details;
    private ArrayList<String> groups;
    private LocationUseListAdapter adapter;
    private PrefsHelper prefsHelper;

    private Call<LocationUseNotifyTypeResponse> locationUseNotifyTypeCall;
    private Call<LocationUseImmediatelyListResponse> immediatelyListCall;
    private Call<LocationUseMonthlyResponse> monthlyCall;
    private Call<CommonResponse> setNotifyTypeCall;

    /**
     * Counts the successful detail answers for the current immediate load and is compared against
     * the group count.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_location_use_notify);
        setSupportActionBar(binding.toolbar);

        binding.closeButton.setOnClickListener(this);
        binding.locationTypeText.setOnClickListener(this);

        Typeface face = getWatchApp().getStorage().getSquareRoundBold();
        binding.toolbarLayout.setExpandedTitleTypeface(face);
        binding.toolbarLayout.setCollapsedTitleTypeface(face);

        // The dialog is built once and reused on each tap; this activity is its dismiss listener.
        dialog = new NotifyCycleDialog(this);
        dialog.setOnDismissListener(this);

        loadInitialData();
    }

    @Override
    protected void onDestroy() {
        // onClick clears the result before each show, so it is empty unless the last shown dialog
        // ended with a choice. Group keys are saved only when it is empty, as on a plain visit, and
        // the adapter hides the new image for keys in these sets.
        if (dialog.getResult().isEmpty()) {
            // Uses the same preference file name and set names that the adapter reads from.
            prefsHelper = new PrefsHelper(LocationUseNotifyActivity.this, "location_use_new_preference");
            if(monthGroupKeys != null){
                // Stored as a set, so order and duplicate keys are not kept.
                prefsHelper.putStringSet("location_use_month_group_list", new HashSet<String>(monthGroupKeys));
            }
            if(immediatelyGroupKeys != null){
                prefsHelper.putStringSet("location_use_immediately_group_list", new HashSet<String>(immediatelyGroupKeys));
            }
        }
        super.onDestroy();
    }

    private void loadInitialData() {
        loadNotifyType();
    }

    private void loadNotifyType() {
        // An earlier request held in the field is cancelled when isExecuted() holds, before a new request
        // replaces it.
        if (locationUseNotifyTypeCall != null && locationUseNotifyTypeCall.isExecuted()) {
            locationUseNotifyTypeCall.cancel();
        }
        locationUseNotifyTypeCall = WatchApp.getInstance().getApiClient().getSettingsApi().getLocationUseNotifyType();
        locationUseNotifyTypeCall.enqueue(new WatchCallback<LocationUseNotifyTypeResponse>(this) {
            @Override
            public void onSuccess(Call<LocationUseNotifyTypeResponse> call, Response<LocationUseNotifyTypeResponse> response) {
                Logger.info("getLocationUseNotifyType() WatchRetrofitCallBack<LocationUseNotifyTypeResponse> onSuccess!!!");
                // Only "monthly" and "immediately" (in any case) load a list; any other value
                // leaves the screen as it is.
                String type = response.body().getData();
                if (type.equalsIgnoreCase("monthly")) {
                    binding.locationTypeText.setText(getString(R.string.settings_location_use_type_monthly));
                    loadMonthlyList();
                } else if (type.equalsIgnoreCase("immediately")) {
                    binding.locationTypeText.setText(getString(R.string.settings_location_use_type_immediately));
                    loadImmediatelyList();
                }
            }

            @Override
            public void handleError(Response<LocationUseNotifyTypeResponse> response, W1ServerError error) {
                Logger.info("getLocationUseNotifyType() WatchRetrofitCallBack<LocationUseNotifyTypeResponse> onError!!!" + error.getErrorMessage());
            }

            @Override
            public void onError(Call<LocationUseNotifyTypeResponse> call, Throwable t) {
                Logger.info("getLocationUseNotifyType() WatchRetrofitCallBack<LocationUseNotifyTypeResponse> onFail!!!" + t.getMessage());
            }
        });
    }

    //월별
    private void loadMonthlyList() {
        if (monthlyCall != null && monthlyCall.isExecuted()) {
            monthlyCall.cancel();
        }
        monthlyCall = WatchApp.getInstance().getApiClient().getSettingsApi().getMonthlyUsage();
        monthlyCall.enqueue(new WatchCallback<LocationUseMonthlyResponse>(this) {
            @Override
            public void onSuccess(Call<LocationUseMonthlyResponse> call, Response<LocationUseMonthlyResponse> response) {
                Logger.info("getLoactionUseMonthlyData() WatchRetrofitCallBack<LocationUseMonthlyResponse> onSuccess!!!");
                // Each term becomes both a group and a map key. A term that repeats appears as two
                // groups, and both show the histories put last.
                monthlyData = response.body().getData();
                monthGroupKeys = new ArrayList<>();
                groups = new ArrayList<>();
                details = new HashMap<>();
                for (LocationUseData data : monthlyData) {
                    monthGroupKeys.add(data.getTerm());
                    groups.add(data.getTerm());
                    details.put(data.getTerm(), data.getHistories());
                }
                // A new adapter reads the saved keys when it is constructed, so new markers
                // compare against the set saved when this screen was last destroyed.
                adapter = new LocationUseListAdapter(LocationUseNotifyActivity.this, groups, details, true);
                binding.list.setAdapter(adapter);
                // -1 matches no group, so the height covers exactly the groups that are expanded
                // now.
                resizeListView(binding.list, -1);
                // The click listener runs before the group toggles, so the clicked position is
                // passed in and counted in the state it is about to take. Returning false lets the
                // list expand or collapse as usual.
                binding.list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                        resizeListView(expandableListView, groupPosition);
                        return false;
                    }
                });
            }

            @Override
            public void handleError(Response<LocationUseMonthlyResponse> response, W1ServerError error) {
                Logger.info("getLoactionUseMonthlyData() WatchRetrofitCallBack<LocationUseMonthlyResponse> onError!!!" + error.getErrorMessage());
            }

            @Override
            public void onError(Call<LocationUseMonthlyResponse> call, Throwable t) {
                Logger.info("getLoactionUseMonthlyData() WatchRetrofitCallBack<LocationUseMonthlyResponse> onFail!!!" + t.getMessage());
            }
        });
    }

    //즉시
    private void loadImmediatelyList() {
        if (immediatelyListCall != null && immediatelyListCall.isExecuted()) {
            immediatelyListCall.cancel();
        }
        immediatelyListCall = WatchApp.getInstance().getApiClient().getSettingsApi().getImmediateUsageList(0, 10000);
        immediatelyListCall.enqueue(new WatchCallback<LocationUseImmediatelyListResponse>(LocationUseNotifyActivity.this) {
            @Override
            public void onSuccess(Call<LocationUseImmediatelyListResponse> call, Response<LocationUseImmediatelyListResponse> response) {
                Logger.info("getLoactionUseImmediatelyData() WatchRetrofitCallBack<LocationUseMonthlyResponse> onSuccess!!!");
                // After the next lines, groups and immediatelyGroupKeys refer to the same list
                // object.
                immediatelyGroupKeys = new ArrayList<>(response.body().getData());
                groups = new ArrayList<>();
                details = new HashMap<>();
                groups = immediatelyGroupKeys;
                // Resets the count so that answers from this round start from zero.
                index = 0;
                for (int i = 0; i < groups.size(); i++) {
                    // Sends one detail request per key. Until the answers arrive, groups read the
                    // empty map and show zero children.
                    loadImmediateDetail(groups.get(i));
                }
                // With an empty key list no request is sent, and the adapter just shows an empty
                // list.
                adapter = new LocationUseListAdapter(LocationUseNotifyActivity.this, groups, details, false);
                binding.list.setAdapter(adapter);
                resizeListView(binding.list, -1);
                binding.list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                        resizeListView(expandableListView, groupPosition);
                        return false;
                    }
                });
            }

            @Override
            public void handleError(Response<LocationUseImmediatelyListResponse> response, W1ServerError error) {
                Logger.info("getLoactionUseImmediatelyData() WatchRetrofitCallBack<LocationUseMonthlyResponse> onError!!!"+error.getErrorMessage());
            }

            @Override
            public void onError(Call<LocationUseImmediatelyListResponse> call, Throwable t) {
                Logger.info("getLoactionUseImmediatelyData() WatchRetrofitCallBack<LocationUseMonthlyResponse> onFail!!!" + t.getMessage());
            }
        });
    }

    private void loadImmediateDetail(final String key){
        // Captures the map in use when the request is sent. If a later load replaces details, the
        // identity check below drops answers meant for the old map, for example after the type is
        // switched mid-load.
        final HashMap<String, ArrayList<LocationUseDetailData>> requestDetails = details;
        WatchApp.getInstance().getApiClient().getSettingsApi().getImmediateUsageDetail(key)
            .enqueue(new WatchCallback<LocationUseImmediatelyDetailResponse>(LocationUseNotifyActivity.this) {
                @Override
                public void onSuccess(Call<LocationUseImmediatelyDetailResponse> call, Response<LocationUseImmediatelyDetailResponse> response) {
                    Logger.info("getLoactionUseImmediatelyDetailData() WatchRetrofitCallBack<LocationUseMonthlyResponse> onSuccess!!!");
                    if (requestDetails != details) {
                        return;
                    }
                    // Only successful answers raise the count. If any detail request fails, the
                    // count stays below the group count and the redraw below does not run this
                    // round.
                    index++;
                    termDetails = response.body().getData();
                    // This is the same map the adapter holds, so the new list is visible to it at
                    // once; the redraw below makes it show.
                    details.put(key, termDetails);
                    // With three keys, the third successful answer makes index 3 and triggers the
                    // refresh.
                    if(index >=  groups.size()) {
                        // Passes the map that is current now, the one this request was sent for.
                        adapter.setDetails(details);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void handleError(Response<LocationUseImmediatelyDetailResponse> response, W1ServerError error) {
                    Logger.info("getLoactionUseImmediatelyDetailData() WatchRetrofitCallBack<LocationUseMonthlyResponse> onError!!!"+error.getErrorMessage());
                }

                @Override
                public void onError(Call<LocationUseImmediatelyDetailResponse> call, Throwable t) {
                    Logger.info("getLoactionUseImmediatelyDetailData() WatchRetrofitCallBack<LocationUseMonthlyResponse> onFail!!!" + t.getMessage());
                }
            });
    }


    /**
     * 위치정보 이용 통지 서비스의 타입을 변경
     * 알림을 발송하는 주기를 설정할 수 있음(월별, 즉시)
     */
    private void setNotifyType(final String type) {
        // Cancels an earlier update request held in the field when isExecuted() holds, before the
        // new one replaces it.
        if (setNotifyTypeCall != null && setNotifyTypeCall.isExecuted()) {
            setNotifyTypeCall.cancel();
        }
        setNotifyTypeCall = WatchApp.getInstance().getApiClient().getSettingsApi().updateLocationUseNotifyType(type);
        setNotifyTypeCall.enqueue(new WatchCallback<CommonResponse>(this) {
            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                Logger.info("setLocationUseNotifyType() WatchRetrofitCallBack<CommonResponse> onSuccess!!!");
                // The list is reloaded only after the server accepts the change, and it reloads
                // whichever list matches the type that was sent.
                if (type.equalsIgnoreCase("monthly")) {
                    binding.locationTypeText.setText(getString(R.string.settings_location_use_type_monthly));
                    loadMonthlyList();
                } else if (type.equalsIgnoreCase("immediately")) {
                    binding.locationTypeText.setText(getString(R.string.settings_location_use_type_immediately));
                    loadImmediatelyList();
                }
            }

            @Override
            public void handleError(Response<CommonResponse> response, W1ServerError error) {
                Logger.info("setLocationUseNotifyType() WatchRetrofitCallBack<CommonResponse> onError!!!"+error.getErrorMessage());
            }

            @Override
            public void onError(Call<CommonResponse> call, Throwable t) {
                Logger.info("setLocationUseNotifyType() WatchRetrofitCallBack<CommonResponse> onFail!!!" + t.getMessage());
            }
        });
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // An empty result means no choice was made; any result other than the two type names is
        // ignored.
        NotifyCycleDialog alert = (NotifyCycleDialog)dialog;
        if (!alert.getResult().isEmpty()) {
            if(alert.getResult().equalsIgnoreCase("monthly")){
                setNotifyType("monthly");
            }else if(alert.getResult().equalsIgnoreCase("immediately")){
                setNotifyType("immediately");
            }
        }
    }

    /**
     * g is the group about to toggle, or -1 for none. Each row is inflated fresh (convertView
     * null), measured at the list's exact width with unlimited height, and the heights are summed.
     * Example: three 50px groups, one of them expanded with two 40px children, and a 2px divider
     * give 150 + 80 + 2 × 2 = 234.
     */
    private void resizeListView(ExpandableListView listView, int g) {
        ExpandableListAdapter adapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            View groupItem = adapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            // True when the group is expanded and not the clicked one, or collapsed and the
            // clicked one, so the clicked group is measured in the state it is about to take.
            if (((listView.isGroupExpanded(i) && i != g) || (!listView.isGroupExpanded(i) && i == g))) { //클릭된 그룹은 펼침 상태가 곧 바뀌므로 반대 상태로 계산
                for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                    View listItem = adapter.getChildView(i, j, false, null, listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of groups; divider space between children is not
        // counted.
        int height = totalHeight + (listView.getDividerHeight() * (adapter.getGroupCount() - 1));
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.location_use_close:
                finish();
                break;
            case R.id.location_use_type:
                // Clearing the result before showing the dialog means that dismissing without a
                // choice leaves it empty, both for onDismiss and for onDestroy.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.setResult("");
                    dialog.show();
                }
                break;
        }
    }
}
