/*
 * Base holder for a contact row. It records the bound contact and sends whole-row taps to the
 * shared listener. bindWithKeyword and bindContact store the contact first, then hand off to the
 * subclass's highlightName or bindPlain to draw it.
 */
package com.naver.labs.watch.component.home.setting.watch.parent.contact.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.watch.parent.contact.adapter.ContactListAdapter;
import com.naver.labs.watch.component.view.TextViewWithFont;

import watch.labs.naver.com.watchclient.model.contact.PhoneContact;

public abstract class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	/**
	 * Set by each bind call and reused when the holder is recycled; a tap reports whichever
	 * contact was bound last.
	 */
	public PhoneContact contact;

	private ContactListAdapter.OnContactClickListener listener;

	public ContactViewHolder(final View itemView, final ContactListAdapter.OnContactClickListener clickListener) {
		super(itemView);
		// The whole row is the click target, not just the name or image.
		itemView.setOnClickListener(this);
		final TextViewWithFont textViewWithFont = (TextViewWithFont) itemView.findViewById(R.id.tv_title);
		this.listener = clickListener;
	}

	public void bindWithKeyword(final PhoneContact item, final String keyword) {
		this.contact = item;
		highlightName(keyword);
	}

	public void bindContact(final PhoneContact item, final boolean showAddrs) {
		this.contact = item;
		bindPlain(showAddrs);
	}

	@Override
	public void onClick(final View v) {
		// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being removed
		// or changed.
		listener.onContactClick(getAdapterPosition(), contact);
	}

	protected abstract void highlightName(final String keyword);

	protected abstract void bindPlain(final boolean showAddrs);

}
