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

import java.util.regex.Pattern;

/**
 * Used for contacts of type 0. It binds the same way as PhoneContactViewHolder and also keeps the
 * header layout hidden.
 */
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
		this.checkBox.setVisibility(View.INVISIBLE);
		this.headerLayout = (LinearLayout) itemView.findViewById(R.id.txtHeader_layout);
		this.headerLayout.setVisibility(View.GONE);
	}

	@Override
	protected void highlightName(final String keyword) {
		ImageLoader.loadImage(this.profileImage.getContext(), profileImage, contact.getImg_URL());

		String nameKeyword = contact.getName();
		// The quoted keyword matches literally and case-sensitively; $0 wraps each match in a font
		// tag.
		nameKeyword = nameKeyword.replaceAll(Pattern.quote(keyword), "<font color='#21bfbf'>$0</font>");

		// Parsing as HTML turns the font tags into coloured text.
		nameText.setText(Html.fromHtml(nameKeyword));
	}

	@Override
	protected void bindPlain(final boolean showAddrs) {
		// The photo is reloaded here too, so a reused holder does not keep another contact's
		// image.
		ImageLoader.loadImage(this.profileImage.getContext(), profileImage, contact.getImg_URL());

		nameText.setText(contact.getName());
	}
}
