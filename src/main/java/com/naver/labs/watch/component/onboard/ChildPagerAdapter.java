/*
 * Pager adapter that builds one page per contact: a centered 90 dp photo loaded from the contact's
 * picture URL, with a frame image drawn over it. instantiateItem creates and adds each page,
 * destroyItem removes it, and getItemPosition makes the pager rebuild every page whenever
 * setContacts replaces the list. A click on a photo is forwarded to the optional
 * ItemClickListener.
 */
package com.naver.labs.watch.component.onboard;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.naver.labs.watch.R;
import com.naver.labs.watch.util.DisplayUtil;
import com.naver.labs.watch.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import watch.labs.naver.com.watchclient.model.contact.ContactData;

public class ChildPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so changes to the caller's list appear after
     * notifyDataSetChanged().
     */
    private List<ContactData> contacts = new ArrayList<>();
    /**
     * Sizes in dp for the page and for the photo frame; instantiateItem converts them to pixels
     * with the display density.
     */
    private static int photoSize = 90;
    private static int frameSize = 90;
    private ItemClickListener listener;

    /**
     * Notified on photo clicks without the position, although the position is kept as the image's
     * tag.
     */
    public interface ItemClickListener {
        public void onItemClick();
    }

    public ChildPagerAdapter(Context context, List<ContactData> contacts, ItemClickListener listener) {
        this.context = context;
        this.contacts = contacts;
        this.listener = listener;
        DisplayUtil.dpToPx(context, 1);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is also the key returned by instantiateItem, so identity comparison is
        // enough.
        return view == object;
    }

    // -2 (POSITION_NONE): every page is rebuilt when the data changes
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ContactData contactData = contacts.get(position);
        // Example: at density 2.0, 90 dp becomes 180 px for both the outer page and the photo
        // frame.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, photoSize,
                        context.getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, photoSize,
                        context.getResources().getDisplayMetrics()));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams layoutParams_frame = new RelativeLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frameSize,
                        context.getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frameSize,
                        context.getResources().getDisplayMetrics()));
        layoutParams_frame.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout child = new RelativeLayout(context);
        RelativeLayout photoLayout = new RelativeLayout(context);
        ImageView image = new ImageView(context);
        ImageView imageTree = new ImageView(context);

        child.setLayoutParams(layoutParams);
        photoLayout.setLayoutParams(layoutParams_frame);
        // The photo and the frame image share one centered LayoutParams, so they occupy exactly
        // the same area.
        image.setLayoutParams(layoutParams_frame);
        imageTree.setLayoutParams(layoutParams_frame);
        ImageLoader.loadImage(context, image, contactData.getPictureUrl());
        image.setTag(position);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick();
                }
            }
        });
        photoLayout.addView(image);
        // Added after the photo inside the same layout, so the frame is drawn on top of it.
        imageTree.setImageResource(R.drawable.bg_icon_character_type_frame);
        photoLayout.addView(imageTree);
        child.addView(photoLayout);

        container.addView(child);
        return child;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    /**
     * Replaces the list and redraws. Because getItemPosition returns POSITION_NONE, every existing
     * page is destroyed and built again.
     */
    public void setContacts(List<ContactData> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

}
