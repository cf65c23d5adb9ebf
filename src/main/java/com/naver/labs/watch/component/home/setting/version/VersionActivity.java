/*
 * Shows the installed app version and enables a store button when a newer version is announced in
 * a notice. On each resume the activity registers itself as the listener on the shared
 * ArchiveNoticeFetcher and starts a load. onArchiveLoaded takes the first notice with a non-null
 * image URL as latestVersion, and updateUpdateButton compares it with the installed version name.
 * onDestroy detaches the listener from the fetcher again.
 */
package com.naver.labs.watch.component.home.setting.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.CommonDialogBinding;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.util.AppUtils;
import com.nhn.android.navernotice.ArchiveNoticeFetcher;
import com.nhn.android.navernotice.NoticeItem;


import java.util.List;
import okhttp3.ResponseBody;
import retrofit2.Call;

public class VersionActivity extends BaseActivity implements ArchiveNoticeFetcher.ArchiveListener {
    private CommonDialogBinding binding;
    /**
     * Empty until a notice supplies a value; while it is empty, updateUpdateButton keeps the
     * button disabled.
     */
    private String latestVersion = "";
    private Call<ResponseBody> call;

    public static Intent newIntent(Context context) {
        return new Intent(context, VersionActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_version);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // The fetcher instance outlives this screen, so its listener is cleared here to stop
        // callbacks into a destroyed activity; any exception is only printed.
        try {
            ArchiveNoticeFetcher.getInstance().setArchiveListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the store checks the version again.
        loadNotices();
    }

    private void setupViews() {
        setTitle();

        binding.navigationBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name is appended directly to the configured market URI, so that URI
                // has to end exactly where a package name belongs.
                String url = getWatchApp().getConfig().getMarketUri();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + getPackageName()));
                startActivity(intent);
            }
        });

        binding.subtitleText.setText(getString(R.string.settings_version_info_current_version) + " " + AppUtils.getVersionName(this));
        // The button starts disabled with placeholder text and is enabled only by
        // updateUpdateButton after notices arrive; if the listener is never called, it stays this
        // way.
        binding.backButton.setEnabled(false);
        binding.backButton.setText("Loading...");
    }

    private void setTitle() {
        binding.navigationBar.tvTitle.setText(getString(R.string.settings_version_info_title));
    }

    private void updateUpdateButton() {
        // An empty latestVersion compares lower than any version, so it falls into the
        // already-latest branch.
        if (compareVersions(latestVersion, AppUtils.getVersionName(this)) > 0) {
            binding.backButton.setEnabled(true);
            binding.titleText.setText("최신 버전 " + latestVersion + "로 업데이트 하세요.");
            binding.backButton.setText(R.string.settings_version_info_btn_update_latest_version);
        } else {
            binding.backButton.setEnabled(false);
            binding.backButton.setText(R.string.settings_version_info_btn_latest_version_now_btn);
        }
    }

    /** Compares dotted version names part by part as numbers: "1.10.0" is newer than "1.9.2". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        // Loops over the longer part count and lets versionPart fill in the shorter side, so "1.2"
        // and "1.2.0" compare equal (0 vs 0 in the third part).
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        // A missing part counts as 0, and non-digit characters are stripped, so "0-beta" reads as
        // 0. A part with no digits at all, such as "x", gives -1 and ranks below 0, which makes
        // "1.2.x" older than "1.2".
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "0";
        return digits.isEmpty() ? -1 : Integer.parseInt(digits);
    }

    private void loadNotices() {
        try {
            ArchiveNoticeFetcher articlueGetter = ArchiveNoticeFetcher.getInstance();
            articlueGetter.setArchiveListener(VersionActivity.this);
            articlueGetter.load(VersionActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once the activity is finishing. A null list leaves the button disabled on
     * "Loading...". A list in which no notice has an image URL still reaches the final
     * updateUpdateButton call, which then compares the previous latestVersion.
     */
    @Override
    public void onArchiveLoaded(Long nlastModifiedTime, List<NoticeItem> noticeLists) {
        if (isFinishing()) {
            return;
        }
        if (noticeLists != null) {

            for (int i = 0; i < noticeLists.size(); i++) {

                // Logs the fields of each notice it checks; the loop stops at the first notice
                // with a non-null image URL, and that value becomes latestVersion.
                Logger.info("tester  noticeLists.getCategory() :  " + noticeLists.get(i).getCategory());
                Logger.info("tester  noticeLists.getLink() :  " + noticeLists.get(i).getLink());
                Logger.info("tester  noticeLists.getThumbnail() :  " + noticeLists.get(i).getThumbnail());
                Logger.info("tester  noticeLists.getImageUrl() :  " + noticeLists.get(i).getImageUrl());
                Logger.info("tester  noticeLists.getArchiveUrl() :  " + noticeLists.get(i).getArchiveUrl());
                if (noticeLists.get(i).getImageUrl() != null) {
                    latestVersion = noticeLists.get(i).getImageUrl();
                    updateUpdateButton();
                    break;
                }
            }

            updateUpdateButton();
        }

    }
}
