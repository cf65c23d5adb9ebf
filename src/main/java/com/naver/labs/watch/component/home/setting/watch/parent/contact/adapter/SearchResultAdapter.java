/*
 * Adapter for search results: it replaces its whole list with each search, and uses the stored
 * keyword to choose between highlighted and plain names.
 */
package com.naver.labs.watch.component.home.setting.watch.parent.contact.adapter;

import android.content.Context;

import com.naver.labs.watch.component.home.setting.watch.parent.contact.holder.ContactViewHolder;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.util.StringUtils;

import java.util.List;

import watch.labs.naver.com.watchclient.model.contact.PhoneContact;

public class SearchResultAdapter extends ContactListAdapter {

	/**
	 * Set together with the results in updateSearchResults, so every visible row uses the keyword
	 * of the latest search.
	 */
	private String keyword;

	public SearchResultAdapter(final Context context, final TextViewWithFont hintText, final OnContactClickListener listener) {
		super(context, listener);
	}

	@Override
	public void onBindViewHolder(final ContactViewHolder holder, final int position) {
		// A null or empty keyword binds plain names; otherwise each row highlights the keyword in
		// the name.
		if (StringUtils.isEmpty(keyword)) {
			holder.bindContact(contacts.get(position), true);
		} else {
			holder.bindWithKeyword(contacts.get(position), keyword);
		}
	}

	public void updateSearchResults(final List<PhoneContact> searchResults, final String keyword) {
		this.keyword = keyword;
		// The old results are replaced in place, and the redraw refreshes every row.
		contacts.clear();
		contacts.addAll(searchResults);
		notifyDataSetChanged();
	}
}
