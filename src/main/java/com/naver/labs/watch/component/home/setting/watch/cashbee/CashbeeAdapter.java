/*
 * Turns a list of card transaction entries into rows, each showing its date, a signed and colored
 * amount, and the entry's balance. The caller passes in the list, and the inner view holder reads
 * it by position when a row is bound. Nothing in this adapter changes the list.
 */
package com.naver.labs.watch.component.home.setting.watch.cashbee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.ItemCashbeeHistoryBinding;
import com.naver.labs.watch.util.DateUtil;

import java.text.NumberFormat;
import java.util.List;

import watch.labs.naver.com.watchclient.model.cashbee.CashbeeLatest;

public class CashbeeAdapter extends RecyclerView.Adapter<CashbeeAdapter.CashbeeViewHolder> {
    private Context context;
    private List<CashbeeLatest> items;

    public CashbeeAdapter(Context context, List<CashbeeLatest> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CashbeeViewHolder holder, int position) {
        // The holder is a non-static inner class, so bind reads the adapter's items directly; only
        // the position is passed.
        holder.bind(position);
    }

    @Override
    public CashbeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemCashbeeHistoryBinding binding = ItemCashbeeHistoryBinding.inflate(LayoutInflater.from(context), parent, false);
        return new CashbeeViewHolder(binding);
    }

    public class CashbeeViewHolder extends RecyclerView.ViewHolder {
        private final ItemCashbeeHistoryBinding binding;

        public CashbeeViewHolder(ItemCashbeeHistoryBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }

        public void bind(int position) {
            CashbeeLatest latest = items.get(position);
            // This passes false as the second argument, while the activity's last-update line
            // passes true.
            binding.dateText.setText(DateUtil.formatChatTime(latest.getRecordedAt(), false));

			NumberFormat numberFormat = NumberFormat.getInstance();
            // types "02" and "05" are top-ups, everything else is a payment
            if (latest.getType().equalsIgnoreCase("02") || latest.getType().equalsIgnoreCase("05")) {
                binding.amountText.setText(String.format(context.getString(R.string.watch_settings_cashbee_add_format), numberFormat.format(latest.getTranAccount())));
                binding.amountText.setTextColor(context.getResources().getColor(R.color.bl01));
            } else {
                binding.amountText.setText(String.format(context.getString(R.string.watch_settings_cashbee_minus_format), numberFormat.format(latest.getTranAccount())));
                binding.amountText.setTextColor(context.getResources().getColor(R.color.red01));
            }

            // The balance uses the same default-locale grouping as the amount, so 15000 shows as
            // "15,000" inside the balance format string.
            binding.titleText.setText(String.format(context.getString(R.string.watch_settings_cashbee_balance_format), numberFormat.format(latest.getBalance())));
        }
    }
}
