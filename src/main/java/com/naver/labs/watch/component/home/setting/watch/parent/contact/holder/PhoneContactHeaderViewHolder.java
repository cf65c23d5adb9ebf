/*
 * Draws the profile image and name for a type-0 contact row, highlighting search keyword matches.
 * The checkbox and header section are hidden as soon as the holder is built. Its static
 * highlightEscaped builds the highlighted name and is shared with PhoneContactViewHolder.
 */
package com.naver.labs.watch.component.home.setting.watch.parent.contact.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.watch.parent.contact.adapter.ContactListAdapter;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.util.ImageLoader;

public class PhoneContactHeaderViewHolder extends ContactViewHolder {
	public ImageView profileImage;
	public TextViewWithFont nameText;
	public CheckBox checkBox;
	public LinearLayout headerLayout;

	public PhoneContactHeaderViewHolder(final View itemView, final ContactListAdapter.OnContactClickListener clickListener) {
		super(itemView, clickListener);

		this.profileImage = (ImageView) itemView.findViewById(R.id.img_profile);
		this.nameText = (TextViewWithFont) itemView.findViewById(R.id.tv_name);
		this.checkBox = (CheckBox) itemView.findViewById(R.id.check_list);
		// The checkbox stays invisible, keeping its space, while the header layout is gone, so
		// each row shows only the image and name.
		this.checkBox.setVisibility(View.INVISIBLE);
		this.headerLayout = (LinearLayout) itemView.findViewById(R.id.txtHeader_layout);
		this.headerLayout.setVisibility(View.GONE);
	}

	@Override
	protected void highlightName(final String keyword) {
		// The image is reloaded on each bind, because the holder may be recycled from another
		// contact.
		ImageLoader.loadImage(this.profileImage.getContext(), profileImage, contact.getImg_URL());

		String nameKeyword = contact.getName();
		// The keyword matches literally and case-sensitively; each match is wrapped in a font
		// tag and the rest of the name is escaped.
		nameKeyword = highlightEscaped(nameKeyword, keyword);

		// The string is already escaped, so only the font tags render as markup.
		nameText.setText(Html.fromHtml(nameKeyword));
	}

	@Override
	protected void bindPlain(final boolean showAddrs) {
		ImageLoader.loadImage(this.profileImage.getContext(), profileImage, contact.getImg_URL());

		nameText.setText(contact.getName());
	}

	/** The name HTML-escaped, with each literal, case-sensitive match of the keyword in a font tag. */
	static String highlightEscaped(final String name, final String keyword) {
		// indexOf with an empty keyword returns start every time, so the loop below would never
		// end; this guard returns the escaped name instead.
		if (keyword.isEmpty()) {
			return TextUtils.htmlEncode(name);
		}
		StringBuilder sb = new StringBuilder();
		int start = 0;
		int index;
		// For the name "Ann & Anna" with keyword "Ann", this builds "<font
		// color='#21bfbf'>Ann</font> &amp; <font color='#21bfbf'>Ann</font>a".
		while ((index = name.indexOf(keyword, start)) >= 0) {
			sb.append(TextUtils.htmlEncode(name.substring(start, index)));
			sb.append("<font color='#21bfbf'>").append(TextUtils.htmlEncode(keyword)).append("</font>");
			// The search restarts after the whole match, so matches never overlap: "aaa" with
			// keyword "aa" gives one highlight and a plain "a".
			start = index + keyword.length();
		}
		// Appends whatever follows the last match, or the whole name escaped when there was no
		// match.
		sb.append(TextUtils.htmlEncode(name.substring(start)));
		return sb.toString();
	}
}
