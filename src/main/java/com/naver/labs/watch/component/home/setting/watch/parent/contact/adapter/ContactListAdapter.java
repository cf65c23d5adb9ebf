/*
 * Base RecyclerView adapter for contact rows. It holds the contact list, the click listener and
 * the view-type mapping, while subclasses fill contacts and bind rows. Each contact's getType
 * picks its holder, and both holder kinds inflate contacts_list_item and share one listener.
 */
package com.naver.labs.watch.component.home.setting.watch.parent.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.watch.parent.contact.holder.ContactViewHolder;
import com.naver.labs.watch.component.home.setting.watch.parent.contact.holder.PhoneContactHeaderViewHolder;
import com.naver.labs.watch.component.home.setting.watch.parent.contact.holder.PhoneContactViewHolder;

import java.util.ArrayList;
import java.util.List;

import watch.labs.naver.com.watchclient.model.contact.PhoneContact;

public abstract class ContactListAdapter extends RecyclerView.Adapter<ContactViewHolder> {
	protected Context context;
	/**
	 * Starts empty, so the item count is 0 until a subclass fills it; subclasses change this same
	 * list in place.
	 */
	protected List<PhoneContact> contacts = new ArrayList<>();
	protected OnContactClickListener listener;

	public ContactListAdapter(final Context context, final OnContactClickListener clickListener) {
		this.context = context;
		this.listener = clickListener;
	}

	@Override
	public int getItemCount() {
		return contacts.size();
	}

	@Override
	public ContactViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		// A contact whose type is 0 gets a PhoneContactHeaderViewHolder; any other value, such as
		// 1, gets a PhoneContactViewHolder.
		if (viewType == 0) {
			final View resultView = LayoutInflater.from(context).inflate(R.layout.contacts_list_item, parent, false);
			return new PhoneContactHeaderViewHolder(resultView, listener);
		}
		final View resultView = LayoutInflater.from(context).inflate(R.layout.contacts_list_item, parent, false);
		return new PhoneContactViewHolder(resultView, listener);
	}

	@Override
	public int getItemViewType(final int position) {
		return contacts.get(position).getType();
	}

	/**
	 * Gets the holder's adapter position and the contact it last bound.
	 */
	public interface OnContactClickListener {
		void onContactClick(final int pos, final PhoneContact item);
	}
}
