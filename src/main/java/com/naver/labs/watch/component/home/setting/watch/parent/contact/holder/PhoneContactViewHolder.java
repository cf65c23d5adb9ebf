/*
 * Draws a non-zero-type contact row: it uses the same layout and hidden checkbox and header as
 * PhoneContactHeaderViewHolder, and highlights names with that class's highlightEscaped.
 */
package com.naver.labs.watch.component.home.setting.watch.parent.contact.holder;

import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.watch.parent.contact.adapter.ContactListAdapter;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.util.ImageLoader;

public class PhoneContactViewHolder extends ContactViewHolder {
	public ImageView profileImage;
	public TextViewWithFont nameText;
	public CheckBox checkBox;
	public LinearLayout headerLayout;

	public PhoneContactViewHolder(final View itemView, final ContactListAdapter.OnContactClickListener clickListener) {
		super(itemView, clickListener);

		this.profileImage = (ImageView) itemView.findViewById(R.id.img_profile);
		this.nameText = (TextViewWithFont) itemView.findViewById(R.id.tv_name);
		this.checkBox = (CheckBox) itemView.findViewById(R.id.check_list);
		// Only the image and name show: the checkbox keeps its space while hidden, and the header
		// layout takes none.
		this.checkBox.setVisibility(View.INVISIBLE);

		this.headerLayout = (LinearLayout) itemView.findViewById(R.id.txtHeader_layout);
		this.headerLayout.setVisibility(View.GONE);
	}

	@Override
	protected void highlightName(final String keyword) {
		// The image loads again on each bind, since a recycled holder may still show another
		// contact's picture.
		ImageLoader.loadImage(this.profileImage.getContext(), profileImage, contact.getImg_URL());

		String nameKeyword = contact.getName();
		// The keyword matches literally, so "a.b" does not match "axb". Each case-sensitive match
		// is put back inside a font tag, and the name text is HTML-escaped.
		nameKeyword = PhoneContactHeaderViewHolder.highlightEscaped(nameKeyword, keyword);

		// fromHtml turns the escaped text back into plain characters and renders only the font
		// tags as color spans.
		nameText.setText(Html.fromHtml(nameKeyword));
	}

	@Override
	protected void bindPlain(final boolean showAddrs) {
		ImageLoader.loadImage(this.profileImage.getContext(), profileImage, contact.getImg_URL());

		// The plain path sets the name directly with no HTML, so characters such as "&" show as
		// they are.
		nameText.setText(contact.getName());
	}
}
