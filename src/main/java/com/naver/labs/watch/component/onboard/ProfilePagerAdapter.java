/*
 * Shows a horizontal pager of round avatars, one per onboarding item, where page 0 shows either a
 * picked photo with an optional edit badge or a camera prompt over the item's image.
 * instantiateItem builds each page and records its inner layout in pageViews. setupPager pads the
 * pager so neighbouring pages peek in and turns every scroll offset into a message for
 * scrollHandler, which scales, fades and selects those recorded layouts. Methods that read
 * viewPager (selectPage, getProfileImageFile) need setupPager to have run first.
 * getProfileImageFile turns the current page into a file: the photo on page 0, otherwise a
 * character's profile resource.
 */
package com.naver.labs.watch.component.onboard;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.util.DisplayUtil;
import com.naver.labs.watch.util.FileUtil;
import com.naver.labs.watch.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ProfilePagerAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * Sizes are in dp and static, so setAvatarSize changes them for every adapter instance, and
     * only pages built afterwards pick up the change.
     */
    private static int avatarSize = 92;
    private static int buttonSize = 16;
    private static int pageSpacing = 0;
    private static int avatarSelectedSize = 92;
    private static float textTopMargin = 57.7f;

    private List<OnBoardingItem> profiles = new ArrayList<>();
    private Context context;
    private ViewPager viewPager;
    private String photoPath;
    /**
     * Indexed by page position and sized once in the constructor; holds the inner avatar layout of
     * each page, which scrollHandler scales and selects.
     */
    private RelativeLayout pageViews[];
    private static int textSize = 12;
    /**
     * One dp in pixels, used in setupPager as a dp-to-px factor; at density 3 it is 3, so an
     * avatarSize of 92 becomes 276 px.
     */
    private int pagePadding;

    private OnFirstPageClickListener clickListener;

    private boolean showEditButton = true;

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnFirstPageClickListener {
        void onFirstPageClick();
    }

    public ProfilePagerAdapter(Context context, List<OnBoardingItem> profiles, OnFirstPageClickListener listener) {
        this.context = context;
        this.profiles = profiles;
        this.clickListener = listener;
        pagePadding = DisplayUtil.dpToPx(context, 1);
        pageViews = new RelativeLayout[profiles.size()];
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and rebuild every page on
        // notifyDataSetChanged, which is how photo, edit-flag and selection changes reach the
        // screen.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        OnBoardingItem item = profiles.get(position);

        // The outer page layout is an avatarSize square, converted from dp to pixels.
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, avatarSize, context.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, avatarSize, context.getResources().getDisplayMetrics()));
        avatarParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout.LayoutParams avatarBackParams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, avatarSelectedSize, context.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, avatarSelectedSize, context.getResources().getDisplayMetrics()));
        avatarBackParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The edit badge is a buttonSize square pinned to the bottom-right corner of the avatar.
        RelativeLayout.LayoutParams iconButtonParams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonSize, context.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonSize, context.getResources().getDisplayMetrics()));

        iconButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iconButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        RelativeLayout mainLayout = new RelativeLayout(context);

        RelativeLayout rlAvatar = new RelativeLayout(context);
        ImageView imgAvatar = new ImageView(context);
        ImageView imgAvatarBack = new ImageView(context);
        ImageView imgEdit = new ImageView(context);

        mainLayout.setLayoutParams(avatarParams);
        rlAvatar.setLayoutParams(avatarBackParams);
        // The inner layout, the photo and the frame share one params object, so the frame overlays
        // the image exactly.
        imgAvatar.setLayoutParams(avatarBackParams);
        imgAvatarBack.setLayoutParams(avatarBackParams);
        imgEdit.setLayoutParams(iconButtonParams);


        if (position == 0 && photoPath != null) {
            ImageLoader.loadImage(context, imgAvatar, photoPath);

            if (showEditButton)
                imgEdit.setBackgroundResource(R.drawable.btn_edit_profile);
        } else {
            imgAvatar.setImageResource(item.getImageResource());
        }
        // The position stored as the tag is read back in onClick to tell which page was tapped.
        imgAvatar.setTag(position);
        imgAvatar.setOnClickListener(this);
        rlAvatar.addView(imgAvatar);

        // The frame is a selector drawable; selecting the inner layout in scrollHandler also
        // selects its children, which switches the frame's look.
        imgAvatarBack.setImageResource(R.drawable.selector_icon_character_type_frame);

        // Page 0 without a photo gets the camera prompt; it is added before the frame, so the
        // frame draws on top of it.
        if (position == 0 && photoPath == null) {
            RelativeLayout.LayoutParams topMargin = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            topMargin.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textTopMargin, context.getResources().getDisplayMetrics()), 0, 0);
            topMargin.addRule(RelativeLayout.CENTER_HORIZONTAL);
            TextViewWithFont textView = new TextViewWithFont(context);
            textView.setLayoutParams(topMargin);
            textView.setText(context.getString(R.string.onboarding_camera_text));
            textView.setTextColor(ContextCompat.getColor(context, R.color.outside_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            textView.setFont(context.getString(R.string.font_bold));
            rlAvatar.addView(textView);
        }

        rlAvatar.addView(imgAvatarBack);

        // The edit view is added whenever the flag is set, but it only gets a background in the
        // photo branch above.
        if (showEditButton)
            rlAvatar.addView(imgEdit);

        mainLayout.addView(rlAvatar);

        // The inner layout is the view that gets scaled; alpha is applied to the outer page, its
        // parent.
        pageViews[position] = rlAvatar;
        // The same outer layout is added and returned, which is what the identity check in
        // isViewFromObject relies on.
        container.addView(mainLayout);
        return mainLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int i, Object object) {
        container.removeView((View) object);
    }

    private float SCALE_FACTOR = 0.67f;

    /**
     * msg.what is the page index treated as selected. Example with index 2 of 5 pages: page 1
     * takes the left-neighbour branch, page 3 the right-neighbour branch, page 2 is drawn at full
     * scale and alpha 1, pages 0 and 4 at 0.67 and alpha 0.5.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            int index = msg.what;
            float offset = (float) msg.obj;

            if (profiles.size() == 1) {
                pageViews[0].setSelected(true);
            } else {
                for (int i = 0; i < profiles.size(); i++) {
                    // The left neighbour scales around a pivot at 20% of its width, so it shrinks
                    // toward its own left side; for a 276 px page the pivot is 55 and the right
                    // edge moves in to about 203.
                    if (i == index - 1) {
                        pageViews[i].setScaleX(SCALE_FACTOR);
                        pageViews[i].setScaleY(SCALE_FACTOR);
                        pageViews[i].setPivotX(pageViews[i].getWidth() * 2 / 10);
                        pageViews[i].setPivotY(pageViews[i].getHeight() / 2);
                        pageViews[i].setSelected(false);
                        ((View) pageViews[i].getParent()).setAlpha(0.5f);
                    } else if (i == index + 1) {
                        // The right neighbour mirrors that with a pivot at 80% of its width,
                        // shrinking toward its right side.
                        pageViews[i].setScaleX(SCALE_FACTOR);
                        pageViews[i].setScaleY(SCALE_FACTOR);
                        pageViews[i].setPivotX(pageViews[i].getWidth() * 8 / 10);
                        pageViews[i].setPivotY(pageViews[i].getHeight() / 2);
                        pageViews[i].setSelected(false);
                        ((View) pageViews[i].getParent()).setAlpha(0.5f);
                    } else {
                        // Only this branch updates the item's model selection; neighbours just get
                        // view state.
                        profiles.get(i).setSelected((i == index));
                        pageViews[i].setScaleX((index == i) ? 1.0f : SCALE_FACTOR);
                        pageViews[i].setScaleY((index == i) ? 1.0f : SCALE_FACTOR);
                        pageViews[i].setPivotX(pageViews[i].getWidth() / 2);
                        pageViews[i].setPivotY(pageViews[i].getHeight() / 2);
                        pageViews[i].setSelected((index == i));

                        float x = pageViews[i].getPivotX();
                        ((View) pageViews[i].getParent()).setAlpha((index == i) ? 1.0f : 0.5f);
                    }
                }
            }
        }
    };

    /**
     * Side padding centres one avatar on screen. Example at density 3 on a 1080 px screen:
     * pagePadding 3, pageSpacing 0, margin = (1080 - 92*3) / 2 = 402 px on each side.
     */
    public void setupPager(ViewPager pager) {
        int screenWidth = DisplayUtil.getScreenWidth(context);
        int margin = (screenWidth - (avatarSize * pagePadding) - (pageSpacing * 2 * pagePadding)) / 2;
        // Without this the pager would clip the neighbours drawn inside the padding.
        pager.setClipToPadding(false);
        // An offscreen limit equal to the page count keeps every page instantiated, so
        // scrollHandler finds a layout for each index.
        pager.setOffscreenPageLimit(profiles.size());
        pager.setPadding(margin, 0, margin, 0);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Message msg;
                // Once past the halfway point, the following page is treated as the selected one
                if (position == viewPager.getCurrentItem() && positionOffset > 0) {
                    if (positionOffset < 0.5) {
                        msg = new Message();
                        msg.what = position;
                    } else {
                        msg = new Message();
                        msg.what = position + 1;
                    }
                    msg.obj = positionOffset;
                } else if (positionOffset > 0) {
                    if (positionOffset < 0.5) {
                        msg = new Message();
                        msg.what = position;
                    } else {
                        msg = new Message();
                        msg.what = position + 1;
                    }
                    msg.obj = positionOffset;
                }else{
                        msg = new Message();
                        msg.what = position;
                        msg.obj = positionOffset;

                }

                // The message is handled by scrollHandler's dispatchMessage when its looper
                // dispatches it.
                scrollHandler.sendMessage(msg);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int state) {

            }
        });

        pager.setAdapter(this);
        // onPageScrolled and the other methods read this field, so it must be set for them to
        // work.
        viewPager = pager;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
        notifyDataSetChanged();
    }

    public void setShowEditButton(boolean showEditButton) {
        this.showEditButton = showEditButton;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the pages; the new size applies when pages are next instantiated.
     */
    public void setAvatarSize(int avatarSize) {
        ProfilePagerAdapter.avatarSize = avatarSize;
        ProfilePagerAdapter.avatarSelectedSize = avatarSize;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    /**
     * Marks the model selection, scrolls smoothly to the page, then rebuilds pages so the
     * selection shows.
     */
    public void selectPage(int position) {
        for (int i = 0; i < profiles.size(); i++) {
            profiles.get(i).setSelected((i == position));
        }
        viewPager.setCurrentItem(position, true);
        notifyDataSetChanged();
    }

    public File getProfileImageFile() {
        int item = viewPager.getCurrentItem();

        if (item == 0 && photoPath != null) {
            // photoPath is a URI string; only its path part is used to build the File.
            return new File(Uri.parse(photoPath).getPath());
        } else {
            if (item == 0 && profiles.size() > 1) {
                // With no photo on page 0, a random character page in 1 .. size-1 stands in; with
                // 4 items, nextInt(3) + 1 gives 1, 2 or 3.
                item = new Random().nextInt(profiles.size() - 1) + 1;
            } else if (item == 0) {
                // Page 0 alone has no character to stand in for the photo, so there is no file.
                return new File("");
            }
        }

        int resId = profiles.get(item).getProfileResource();
        return FileUtil.getResourceFile(context, resId, "profile.png");
    }

    /**
     * Removes from the end down to index 1, so indexes of items still to remove do not shift, and
     * only the first item is kept.
     */
    public void clearExtraItems() {
        for (int i = profiles.size() - 1; i > 0; i--) {
            profiles.remove(i);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        if (viewPager != null) {
            // Tapping page 0 while it is current reports to the listener; any other tap scrolls to
            // the tapped page. Clicks before setupPager are ignored.
            if (viewPager.getCurrentItem() == 0 && index == 0) {
                clickListener.onFirstPageClick();
            } else {
                viewPager.setCurrentItem(index, true);
            }
        }
    }
}
