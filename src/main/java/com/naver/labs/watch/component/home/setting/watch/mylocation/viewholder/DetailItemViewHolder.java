/*
 * Binds one location search result into a row with a title, a road-address line and an address
 * line, each line with its own prefix view, plus a delete button and a divider. The base class
 * calls updateView through bind for a plain row and highlight through bindQuery for a row matching
 * a search query. Clicks on the delete button reach the base onClick, which reports them to the
 * listener as a long click.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.watch.mylocation.search.BaseSearchAdapter;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class DetailItemViewHolder extends LocationItemViewHolder {

    public RelativeLayout subLayout;
    public TextViewWithFont subTitlePrefix;
    public TextViewWithFont subTitle;
    public RelativeLayout categoryLayout;
    public TextViewWithFont categoryPrefix;
    public TextViewWithFont categoryText;
    public View deleteButton;
    public View divider;

    public DetailItemViewHolder(View itemView, BaseSearchAdapter.SearchItemListener listener) {
        super(itemView, listener);
        this.subLayout = (RelativeLayout) itemView.findViewById(R.id.tv_sub_layout);
        this.subTitlePrefix = (TextViewWithFont) itemView.findViewById(R.id.tv_sub_title_prefix);
        this.subTitle = (TextViewWithFont) itemView.findViewById(R.id.tv_sub_title);
        this.categoryLayout = (RelativeLayout) itemView.findViewById(R.id.tv_category_layout);
        this.categoryPrefix = (TextViewWithFont) itemView.findViewById(R.id.tv_category_prefix);
        this.categoryText = (TextViewWithFont) itemView.findViewById(R.id.tv_category);
        this.deleteButton = itemView.findViewById(R.id.btn_delete);
        this.divider = itemView.findViewById(R.id.location_search_item_divider);
        // The holder itself handles delete clicks, and LocationItemViewHolder.onClick tells them
        // apart from row clicks by the R.id.btn_delete view id.
        this.deleteButton.setOnClickListener(this);
    }

    /**
     * Wraps each case-insensitive match of the query in the title, road address and address in a
     * font color tag and renders the result as HTML. Null or empty fields are skipped, so they
     * keep the text left by an earlier updateView.
     */
    protected void highlight(String query) {

        // The raw query becomes part of the regular expression below, so a query that
        // EditTextWithError.containsInvalidCharacter rejects leaves the row untouched.
        if (EditTextWithError.containsInvalidCharacter(query)) {
            return;
        }

        // The capture group keeps the casing of the matched text: for query "gang",
        // "Gangnam-daero" becomes "<font ...>Gang</font>nam-daero".
        String regex = "(?i)(" + query + ")";

        if(model.getTitle() != null && !model.getTitle().isEmpty()) {
            titleView.setText(Html.fromHtml(model.getTitle().replaceAll(regex, "<font color='#21bfbf'>$1</font>")));
        }

        if(model.getRoadAddress() != null && !model.getRoadAddress().isEmpty()) {
            subTitle.setText(Html.fromHtml(model.getRoadAddress().replaceAll(regex, "<font color='#21bfbf'>$1</font>")));
        }

        if(model.getAddress() != null && !model.getAddress().isEmpty()) {
            categoryText.setText(Html.fromHtml(model.getAddress().replaceAll(regex, "<font color='#21bfbf'>$1</font>")));
        }

        // In highlight mode the delete button is hidden, whatever the selection state.
        deleteButton.setVisibility(View.GONE);
    }

    protected void updateView(boolean isSelected) {

        titleView.setText(model.getTitle());

        if(model.getRoadAddress() != null && !model.getRoadAddress().isEmpty()) {
            subTitle.setText(model.getRoadAddress());
            subLayout.setVisibility(View.VISIBLE);
        } else {
            subLayout.setVisibility(View.GONE);
        }

        if(model.getAddress() != null && !model.getAddress().isEmpty()) {
            categoryText.setText(model.getAddress());
            categoryLayout.setVisibility(View.VISIBLE);
        } else {
            categoryLayout.setVisibility(View.GONE);
        }

        // Address kind 1 shows only the subtitle prefix, kind 2 shows only the category prefix,
        // and any other value shows neither.
        switch(model.getAddressKind()) {
            case 1:
                subTitlePrefix.setVisibility(View.VISIBLE);
                categoryPrefix.setVisibility(View.GONE);
                break;

            case 2:
                subTitlePrefix.setVisibility(View.GONE);
                categoryPrefix.setVisibility(View.VISIBLE);
                break;

            default:
                subTitlePrefix.setVisibility(View.GONE);
                categoryPrefix.setVisibility(View.GONE);
                break;
        }

        deleteButton.setVisibility((isSelected) ? View.VISIBLE : View.GONE);
        // Example: with itemCount 5, a selected row at position 3 hides its divider but keeps its
        // space (INVISIBLE, not GONE), while every other row shows its divider.
        if(isSelected && position == itemCount -2)
            divider.setVisibility(View.INVISIBLE);
        else
            divider.setVisibility(View.VISIBLE);
    }
}
