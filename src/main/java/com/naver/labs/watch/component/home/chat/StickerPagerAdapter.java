/*
 * Pages the stickers of one chosen type, eight per page, each page a four-column GridView built
 * from a slice of the type's URIs. setStickerType picks the type index, loads its URIs from
 * StickerRepository and tells the pager to re-query its pages; until then getCount is 0, so no
 * page is built. A tap records type, page and position in a StickerSelection, so the highlight
 * comes back when the pager rebuilds that page. The tap then reports the type code, a short
 * sticker code and the URI to the listener. resetSelection clears the stored selection.
 */
package com.naver.labs.watch.component.home.chat;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.SquareImageView;
import com.naver.labs.watch.util.DisplayUtil;
import com.naver.labs.watch.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerPagerAdapter extends PagerAdapter {

    /**
     * Index into StickerRepository.getStickerTypes(); -1 until setStickerType is called.
     */
    private int selectedType = -1;
    private OnStickerPickedListener listener;
    private ArrayList<Uri> stickerUris;
    private Context context;
    /**
     * The one cell currently shown as selected, across all pages; kept so the previous cell can be
     * unhighlighted on the next tap.
     */
    private View selectedView;
    /**
     * Live pages keyed by page index: added in instantiateItem and removed in destroyItem.
     */
    private Map<Integer, GridView> pageViews;
    private StickerSelection selection;
    /**
     * Pixel size of 1dp, used as a multiplier for padding and spacing below.
     */
    private final int density;

    public StickerPagerAdapter(Context context, OnStickerPickedListener listener) {
        this.context = context;
        this.listener = listener;
        pageViews = new HashMap<>();
        selection = new StickerSelection();
        density = DisplayUtil.dpToPx(context, 1);
    }

    /**
     * Deselects the previous cell before selecting the new one, so at most one cell is highlighted
     * even when the cells are on different pages.
     */
    private void selectView(View view) {
        if(selectedView != null) {
            selectedView.setSelected(false);
        }

        selectedView = view;
        selectedView.setSelected(true);
    }

    /**
     * Resolves selectedType to a type code, so it must be a valid index. It replaces stickerUris,
     * and notifyDataSetChanged makes the pager call getCount again.
     */
    private void loadStickerUris() {
        List<String> stickerTypes = StickerRepository.getInstance(context).getStickerTypes();
        stickerUris = StickerRepository.getInstance(context).getStickerUris(stickerTypes.get(selectedType));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(stickerUris == null) {
            return 0;
        }
        // Ceiling division by eight: 17 stickers give 2 + 1 = 3 pages, while 16 give exactly 2.
        return (stickerUris.size() / 8) + ((stickerUris.size() % 8 != 0) ? 1 : 0);
    }

    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int page) {

        GridView gridView = new GridView(context);
        gridView.setNumColumns(4);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setPadding(density*15, 0, density*15, density*13);
        gridView.setVerticalSpacing(density*7);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        // Two rows share the container height minus 20dp. With a height of 300px and 1dp = 2px,
        // (300 - 40) / 2 = 130px per cell.
        int columnWidth = (int)((container.getMeasuredHeight() - density*20) / 2);
        final int startPosition = page * 8;
        // The last page may be short: with 17 stickers, page 2 covers positions 16 up to min(24,
        // 17) = 17, which is one sticker.
        final int endPosition = Math.min((page+1) * 8, stickerUris.size());
        List<Uri> items = stickerUris.subList(startPosition, endPosition);

        // subList is only a view of stickerUris, so the page adapter gets its own copy.
        ArrayList<Uri> pageItems = new ArrayList<>(items);
        final StickerGridAdapter adapter = new StickerGridAdapter(pageItems, columnWidth);
        gridView.setAdapter(adapter);

        // if a sticker of this page is selected, put it in selected state
        if(selection.type == selectedType && selection.page == page) {
            adapter.setSelectedPosition(selection.position);
        }

        // set a click listener to select
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the selection before highlighting, so a rebuild of this page during or
                // after the callback restores the same cell.
                selection.select(selectedType, page, position);
                adapter.setSelectedPosition(position);
                selectView(view);
                String sticker = adapter.getItem(position).getLastPathSegment();
                // Keeps the text between the last '_' and the last '.', so a segment such as
                // img_rol_05.png yields 05. This is the code findStickerUri accepts back. If
                // either character is missing, the whole segment is sent.
                int s = sticker.lastIndexOf("_");
                int e = sticker.lastIndexOf(".");
                if (s != -1 && e != -1) {
                    sticker = sticker.substring(s + 1, e);
                }
                // The prefix is the type code at selectedType, looked up again from the repository
                // at tap time.
                listener.onStickerPicked(StickerRepository.getInstance(context).getStickerTypes().get(selectedType),
                        sticker, adapter.getItem(position));
            }
        });


        container.addView(gridView);
        pageViews.put(page, gridView);
        // The GridView itself is the page key that isViewFromObject compares against.
        return gridView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Here position is a page index, matching the key used in instantiateItem.
        pageViews.remove(position);
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so a plain identity check is enough.
        return view == object;
    }

    /**
     * The stored selection is kept; since it includes the type, its highlight only reappears on
     * pages of that same type.
     */
    public void setStickerType(int selectedType) {
        this.selectedType = selectedType;
        loadStickerUris();
    }

    /**
     * -1 matches no type or page, so rebuilt pages show nothing selected; the cell visible now is
     * unhighlighted directly.
     */
    public void resetSelection() {
        selection.select(-1, -1, -1);
        if(selectedView != null) {
            selectedView.setSelected(false);
        }
    }

    /**
     * Grid adapter for one page's stickers; selectedPosition -1 means no cell on this page is
     * selected.
     */
    private class StickerGridAdapter extends BaseAdapter {

        ArrayList<Uri> uris = new ArrayList<>();
        private int selectedPosition = -1;
        private int columnWidth;

        public StickerGridAdapter (ArrayList<Uri> uris, int columnWidth) {
            this.uris = uris;
            this.columnWidth = columnWidth;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public Uri getItem(int position) {
            return uris.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled view and gets its holder from the tag set by StickerPickerHolder.
         * Selected state is set on every bind because a recycled view may still carry an old
         * highlight. The outer selectedView is moved to the rebound selected cell so the next tap
         * deselects the right view.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Uri uri = uris.get(position);
            StickerPickerHolder holder;
            if(view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_picker, null);
                holder = new StickerPickerHolder(view, columnWidth);
            } else {
                holder = (StickerPickerHolder)view.getTag();
            }

            holder.bindImage(uri);

            view.setSelected(selectedPosition == position);
            if(selectedPosition == position) {
                selectedView = view;
            }
            return view;
        }
    }

    /**
     * prefix is the type code, textCode is the short code taken from the file name, and uri is the
     * sticker's asset URI.
     */
    public interface OnStickerPickedListener {
        void onStickerPicked(String prefix, String textCode, Uri uri);
    }

    /**
     * Sizes the sticker image to a columnWidth square and stores itself as the item view's tag, so
     * getView can reuse it.
     */
    public class StickerPickerHolder {

        private SquareImageView image;

        public StickerPickerHolder(@NonNull View itemView, int columnWidth) {
            image = (SquareImageView) itemView.findViewById(R.id.item_img_sticker);
            // The cast requires the image's parent in item_sticker_picker to be a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) image.getLayoutParams();
            params.width = columnWidth;
            params.height = columnWidth;
            itemView.setTag(this);
        }

        public void bindImage(Uri uri) {
            ImageLoader.loadImage(context, this.image, uri);
        }
    }

    /**
     * Selection kept by the outer adapter, so it survives pages being destroyed; -1 in all three
     * fields means nothing is selected.
     */
    static class StickerSelection {
        int type;
        int page;
        int position;

        StickerSelection() {
            type = -1;
            page = -1;
            position = -1;
        }

        void select(int type, int page, int position) {
            this.type = type;
            this.page = page;
            this.position = position;
        }
    }
}
