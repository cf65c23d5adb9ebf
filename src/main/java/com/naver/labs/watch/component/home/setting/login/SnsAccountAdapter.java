/*
 * Turns the stored SNS login history into rows of the account list. Each row has a provider logo,
 * an account name and a connect/disconnect button. setHistoryInfo is the only place rows are
 * filled; the constructor runs it, and callers run it again after the history changes. It builds
 * one Naver row from the history. Each button gets the click listener passed in and carries its
 * provider type as a tag, with its activated state marking a connected account, so the listener
 * can tell which provider to act on.
 */
package com.naver.labs.watch.component.home.setting.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.constant.LoginProvider;
import com.naver.labs.watch.model.SnsHistoryInfo;
import com.naver.labs.watch.util.ContactComparators;
import com.naver.labs.watch.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SnsAccountAdapter extends RecyclerView.Adapter<SnsAccountAdapter.SnsAccountViewHolder> {

    private Context context;
    /**
     * Cleared and refilled by setHistoryInfo; after construction it holds exactly one item.
     */
    private List<SnsAccountItem> items = new ArrayList<>();
    private View.OnClickListener clickListener;

    public SnsAccountAdapter(Context context, SnsHistoryInfo historyInfo, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        setHistoryInfo(historyInfo);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SnsAccountViewHolder holder, int position) {
        SnsAccountItem item = items.get(position);

        // Naver rows get the Naver logo; any other provider gets the other logo drawable.
        if (item.getType() == LoginProvider.Naver) {
            holder.logoView.setBackground(context.getResources().getDrawable(R.drawable.ico_set_logo_01));
        } else {
            holder.logoView.setBackground(context.getResources().getDrawable(R.drawable.logo_fb));
        }

        // A row counts as connected only when both its account and its access token are non-empty;
        // otherwise it shows the Naver type name for Naver rows and "None" for any other.
        if (!( StringUtils.isEmpty(item.getAccount())) && !(StringUtils.isEmpty(item.getAccessToken()))) {
            holder.accountText.setText(item.getAccount());
            holder.connectButton.setText(R.string.btn_disconnect);
            holder.connectButton.setActivated(true);
        } else {
            holder.accountText.setText(item.getType() == LoginProvider.Naver ? context.getResources().getString(R.string.settings_login_type_name_naver) : "None");
            holder.connectButton.setText(R.string.btn_connect);
            holder.connectButton.setActivated(false);
        }
        // The button is hidden on every bind, yet its text, activated state and tag are still kept
        // current.
        holder.connectButton.setVisibility(View.GONE);
        holder.connectButton.setTag(item.getType());
    }

    public void setHistoryInfo(SnsHistoryInfo historyInfo) {
        historyInfo.getNaverEvenOnceIdx();
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        items.add(new SnsAccountItem(LoginProvider.Naver, historyInfo.getNaverAccount(), historyInfo.getNaverAccessToken(), historyInfo.getNaverEvenOnceIdx()));
        // The comparator decides the row order; with the single Naver row the order cannot change.
        Collections.sort(items, ContactComparators.loginItemComparator);
        notifyDataSetChanged();
    }

    @Override
    public SnsAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sns_account, parent, false);
        return new SnsAccountViewHolder(itemView);
    }

    public class SnsAccountViewHolder extends RecyclerView.ViewHolder {

        private View logoView;
        private TextViewWithFont accountText;
        private ButtonWithFont connectButton;

        public SnsAccountViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.v_item_sns_account_logo);
            accountText = itemView.findViewById(R.id.tv_item_sns_account_account);
            connectButton = itemView.findViewById(R.id.btn_item_sns_account_connect);
            // Every button shares the one listener, which tells rows apart by the tag set in
            // onBindViewHolder.
            connectButton.setOnClickListener(clickListener);
        }

    }

    /**
     * Snapshot of one provider's history entry; the constructor replaces every field default.
     */
    public class SnsAccountItem {
        private LoginProvider type = LoginProvider.None;
        private String account = "default";
        private String accessToken = "";
        private int eventOnceIdx = 0;

        private SnsAccountItem(LoginProvider type, String account, String accessToken, int evenOnceIdx) {
            this.type = type;
            this.account = account;
            this.accessToken = accessToken;
            this.eventOnceIdx = evenOnceIdx;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public int getEvenOnceIdx() {
            return eventOnceIdx;
        }

        public String getAccount() {
            return account;
        }

        public LoginProvider getType() {
            return type;
        }
    }


}
