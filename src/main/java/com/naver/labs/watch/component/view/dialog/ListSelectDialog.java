/*
 * Shows a list of strings in a dialog and reports the tapped entry together with its position.
 * newInstance stores the array in a static field. onCreate copies that array into itemList, gives
 * the list to the inner adapter and binds the adapter to the list view. A tap is forwarded to the
 * listener and closes the dialog only when a listener is set.
 */
package com.naver.labs.watch.component.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.ListViewBaseBinding;

import java.util.ArrayList;

public class ListSelectDialog extends BaseDialog {
    private ListViewBaseBinding binding;

    private ListAdapter adapter;

    private ArrayList<String> itemList = new ArrayList<>();

    /**
     * Static, so every dialog built by this class reads the array from the latest newInstance call
     * when onCreate runs. It must be non-null by then, because its length is read.
     */
    private static String[] items;

    OnItemSelectedListener itemSelectedListener;

    private ListSelectDialog(Context context) {
        super(context);
    }

    public static ListSelectDialog newInstance(Context context, String[] list) {
        ListSelectDialog dialog = new ListSelectDialog(context);
        items = list;

        return dialog;
    }

    public void setListener(OnItemSelectedListener onItemSelectedListener) {
        this.itemSelectedListener = onItemSelectedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_list_select, null, false);
        setContentView(binding.getRoot());
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        adapter = new ListAdapter();
        for (int i = 0; i < items.length; i++) {
            itemList.add(items[i].toString());
        }
        adapter.setItems(itemList);
        binding.listView.setAdapter(adapter);

        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The item comes from the adapter, so it equals items[position] from the copied
                // list.
                String msg = (String) parent.getAdapter().getItem(position);
                // Without a listener the tap is ignored and the dialog stays open.
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(msg, position);
                    dismiss();
                }
            }
        });
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String str, int index);
    }

    /**
     * Adapter over a list of strings. The list passed to setItems is used as is, not copied.
     */
    public class ListAdapter extends BaseAdapter {
        private ArrayList<String> items = new ArrayList<>();

        public void setItems(ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            Context context = parent.getContext();

            // Reuses the recycled row when one is given, and inflates a new row only when
            // convertView is null.
            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.dialog_list_text, parent, false);
            }

            TextView nameTextView = (TextView) view.findViewById(R.id.phone_list_title);
            View dividerView = view.findViewById(R.id.item_divider);
            // The divider is hidden only on the last row. For example, with 3 items the row at
            // position 2 has no divider.
            dividerView.setVisibility((getCount() == position + 1) ? View.GONE : View.VISIBLE);
            nameTextView.setText(items.get(position).toString());

            return view;
        }
    }
}
