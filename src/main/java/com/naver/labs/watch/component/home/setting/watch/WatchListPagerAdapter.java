/*
 * Shows one ViewPager page per contact in the list handed in by the caller. Each page is a freshly
 * inflated layout holding the contact's picture, name, phone number with "-" separators and
 * formatted birth date, and a tap on the name is passed to the listener. The list is kept by
 * reference, so the caller's edits and clear() act on the same list the pages come from. Because
 * getItemPosition answers POSITION_NONE, every notifyDataSetChanged makes the ViewPager drop its
 * pages and build them again from the current list.
 */
package com.naver.labs.watch.component.home.setting.watch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.util.DisplayUtil;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.ImageLoader;
import com.naver.labs.watch.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import watch.labs.naver.com.watchclient.model.contact.ContactData;

public class WatchListPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Replaced in the constructor by the caller's own list, so this initial empty list is never
     * used for pages.
     */
    private List<ContactData> contacts = new ArrayList<>();
    private OnProfileClickListener listener;

    public WatchListPagerAdapter(Context context, List<ContactData> contacts, OnProfileClickListener listener) {
        this.context = context;
        this.contacts = contacts;
        this.listener = listener;
        DisplayUtil.dpToPx(context, 1);
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ContactData data = contacts.get(position);

        // Inflated with no parent and added to the container by hand below, so the page is
        // attached only once.
        View rowView = inflater.inflate(R.layout.layout_watch_list_pager, null);

        ImageView watchImg = (ImageView) rowView.findViewById(R.id.watchImg);
        TextView infoName = (TextViewWithFont) rowView.findViewById(R.id.tv_name);
        TextView phoneNumber = (TextViewWithFont) rowView.findViewById(R.id.tv_phone_number);
        TextView birth = (TextViewWithFont) rowView.findViewById(R.id.tv_birthday);

        ImageLoader.loadImage(context, watchImg, data.getPictureUrl());
        infoName.setText(data.getName());
        phoneNumber.setText(StringUtils.formatPhoneWithSeparator(data.getPhone(),"-"));
        // The pattern string is handed to DateUtil together with the contact's birth value, and
        // the result is shown as is.
        birth.setText(DateUtil.formatCompactDateString("yyyy년 M월 d일", data.getBirth()));
        infoName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProfileClick();
                }
            }
        });

        ((ViewPager) container).addView(rowView);

        return rowView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as gone, so after a list change no stale page stays at an old index.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void clear() {
        // Empties the list the caller passed in, not a copy.
        contacts.clear();
    }

    public interface OnProfileClickListener {
        void onProfileClick();
    }
}
