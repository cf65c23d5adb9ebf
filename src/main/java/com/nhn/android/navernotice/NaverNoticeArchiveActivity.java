/*
 * Shows an archive list of fetched notices as cards whose bodies expand and collapse. onCreate
 * sets the layout, creates the shared expandedNotices list and calls loadNotices, which registers
 * this activity with the ArchiveNoticeFetcher singleton, starts the load and shows a progress
 * dialog. onArchiveLoaded closes the dialog and then either builds the list and records the visit
 * time, or shows an alert for error codes 1 and 2 whose button closes the activity. The adapter
 * binds each row and reads and writes expandedNotices, so expansion survives row view reuse.
 */
package com.nhn.android.navernotice;

import com.naver.labs.watch.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.ui.base.BaseActivity;
import app.log.Log;

public class NaverNoticeArchiveActivity extends BaseActivity
		implements ArchiveNoticeFetcher.ArchiveListener, DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

		////////////////////////////////////////////////////////////////////////////////////////////
		// List adapter

		private class NoticeArchiveAdapter extends BaseAdapter {

			private Context context;
			private int layoutResId;
			/**
			 * Backing rows; showNotices passes the activity's filtered noticeList itself.
			 */
			private List<NoticeItem> notices;
			private LayoutInflater inflater;
			/**
			 * Time handed to NoticeUtil.shouldShowNotice to decide whether a row's title gets the
			 * new icon.
			 */
			private long lastReadTime;

			private NoticeArchiveAdapter(Context context, int layoutResourceId, List<NoticeItem> noticeItems, long lastReadTime) {
				this.context = context;
				this.layoutResId = layoutResourceId;
				this.notices = noticeItems;
				this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				this.lastReadTime = lastReadTime;
			}

			/**
			 * Fills the body text, then sets up the detail button from the item's category, which
			 * is passed to bindDetailButton as the link to open.
			 */
			private void bindNoticeBody(View itemView, NoticeItem item) {
				if (itemView == null || item == null) {
					return;
				}
				int type = item.getType();
				TextView textView = (TextView) itemView.findViewById(R.id.naver_notice_body_text);

				// Type 4 shows a fixed label; other types show the summary, or the writer when the
				// summary is empty.
				if (type == 4) {
					String actionLabel = context.getResources().getString(R.string.notice_list_check_details_by_button);
					textView.setText(actionLabel);
				} else {
					String bodyText = item.getSummary();
					String writerText = item.getWriter();
					if (TextUtils.isEmpty(bodyText)) {
						textView.setText(writerText);
					} else {
						textView.setText(bodyText);
					}
				}

				// special handling for notice items
				Button btnDetail = (Button) itemView.findViewById(R.id.naver_notice_body_button);
				String category = item.getCategory();
				// An empty category or the literal text "null" hides the button and skips all
				// type-specific handling below.
				if (TextUtils.isEmpty(category) || "null".equalsIgnoreCase(category)) {
					btnDetail.setVisibility(View.GONE);
					return;
				}

				// For type 1 the button shows by default; when the url field is "Y" it shows only
				// while NoticeUtil.isNoticeInPeriod holds for the item.
				if (type == 1) {
					boolean enableShow = !TextUtils.isEmpty(category);
					if (!TextUtils.isEmpty(category) && "Y".equalsIgnoreCase(item.getUrl())) {
						if (!NoticeUtil.isNoticeInPeriod(item)) {
							enableShow = false;
						}
					}

					if (enableShow) {
						bindDetailButton(btnDetail, category);
					} else {
						btnDetail.setTag(null);
						btnDetail.setVisibility(View.GONE);
					}

				} else if (type == 2) {
					// For type 2 the button is enabled only when the installed app is not the
					// latest version; it stays visible in both cases.
					boolean enabled = !NoticeUtil.isLatestVersion(context, item);
					btnDetail.setEnabled(enabled);
					if (enabled) { // have latest version available
						btnDetail.setText(context.getResources().getString(R.string.notice_list_upadte_latest_version));
						btnDetail.setEnabled(true);
						btnDetail.setTextColor(colorTextDark);
						btnDetail.setTag(item);

						// The click handler reads the item back from the button's tag, so it opens
						// whatever item was bound last.
						btnDetail.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								NoticeItem noticeItem = (NoticeItem) v.getTag();
								NoticeUtil.openNoticeLink(NaverNoticeArchiveActivity.this, noticeItem);
							}
						});
					} else { // already at the latest version
						// make the button disabled
						btnDetail.setText(context.getResources().getString(R.string.notice_list_using_latest_version));
						btnDetail.setEnabled(false);
						btnDetail.setTextColor(colorTextGray);
						btnDetail.setTag(null);
					}
					btnDetail.setVisibility(View.VISIBLE);

				} else if (type == 4) {
					if (!TextUtils.isEmpty(category)) {
						bindDetailButton(btnDetail, category);
					}

				} else { // unknown type
					if (!TextUtils.isEmpty(category)) {
						bindDetailButton(btnDetail, category);
					} else {
						btnDetail.setTag(null);
						btnDetail.setVisibility(View.GONE);
					}
				}
			}

			/**
			 * Keeps expandedNotices in step with what is shown: the contains check stops
			 * duplicates on repeated binds, and collapsing removes the item. Both use NoticeItem
			 * equality.
			 */
			private void updateBodyVisibility(boolean isShowing, ViewGroup bodyView, NoticeItem item) {
				if (bodyView == null || item == null) {
					return;
				}
				int visibility;
				if (isShowing) {
					if (expandedNotices.contains(item) == false) {
						expandedNotices.add(item);
					}
					visibility = View.VISIBLE;
				} else {
					expandedNotices.remove(item);
					visibility = View.GONE;
				}
				bodyView.setVisibility(visibility);
			}

			/**
			 * Returns null for an empty title.
			 */
			public SpannableStringBuilder buildTitleWithNewIcon(String title) {
				if (TextUtils.isEmpty(title)) {
					return null;
				}
				// construct spannable title
				SpannableStringBuilder builder = new SpannableStringBuilder();
				builder.append(title);

				// Three spaces with the image over the last one, so "Hi" becomes "Hi" plus two
				// spaces of gap plus the icon at index 4.
				SpannableString ss2 = new SpannableString("   ");
				ImageSpan span = new ImageSpan(context, R.drawable.ic_new4);
				ss2.setSpan(span, ss2.length() - 1, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				builder.append(ss2);

				return builder;
			}

			/**
			 * Types 3 and 4 share the event label; unknown types give null, which bindItemView
			 * shows as empty text.
			 */
			public String getNoticeTypeLabel(int type) {
				if (context == null) {
					return null;
				}
				Resources res = context.getResources();
				switch (type) {
				case 1:
					return res.getString(R.string.notice_type_normal);
				case 2:
					return res.getString(R.string.notice_type_update);
				case 3:
				case 4:
					return res.getString(R.string.notice_type_event);
				default:
					return null;
				}
			}

			/**
			 * Binds one row: type label, title text (taken from getDate), start date, body,
			 * expansion state and the title-card click handler.
			 */
			public void bindItemView(View itemView, int position) {
				// Positions past the list leave the row as it is.
				if (notices == null || position >= notices.size()) {
					return;
				}

				// update title of each item
				NoticeItem item = notices.get(position);
				if (item == null) {
					return;
				}

				// update notice type
				TextView typeTextView = (TextView) itemView.findViewById(R.id.naver_notice_type);
				String notiTypeStr = getNoticeTypeLabel(item.getType());
				if (notiTypeStr != null) {
					typeTextView.setText(notiTypeStr);
				} else {
					typeTextView.setText("");
				}

				// update notice title
				TextView titleTextView = (TextView) itemView.findViewById(R.id.naver_notice_title);

				String notiDate = item.getDate();
				// Items that NoticeUtil treats as new since lastReadTime get the icon appended to
				// their title.
				boolean isNewNotice = NoticeUtil.shouldShowNotice(context, item, lastReadTime);
				if (isNewNotice) {
					titleTextView.setText(buildTitleWithNewIcon(notiDate));
				} else {
					titleTextView.setText(notiDate);
				}

				// update notice date
				TextView dateTextView = (TextView) itemView.findViewById(R.id.naver_notice_date);

				// Dashes become dots, so YYYY-MM-DD shows as YYYY.MM.DD; a null start date shows
				// as empty text.
				String notiReleaseDate = item.getStartDate();
				if (notiReleaseDate != null) {
					notiReleaseDate = notiReleaseDate.replace('-', '.');
				} else {
					notiReleaseDate = "";
				}
				dateTextView.setText(notiReleaseDate);

				// set notice body
				bindNoticeBody(itemView, item);

				// Expansion is read from the shared list rather than the recycled view, so a
				// reused row does not keep another item's open state.
				boolean isExpanded = expandedNotices.contains(item);
				CheckBox btnShow = (CheckBox) itemView.findViewById(R.id.naver_notice_show_button);
				ViewGroup bodyView = (ViewGroup) itemView.findViewById(R.id.naver_notice_body_area);
				btnShow.setChecked(isExpanded);
				updateBodyVisibility(isExpanded, bodyView, item);

				ViewGroup titleView = (ViewGroup) itemView.findViewById(R.id.naver_notice_title_card);
				// The shared itemClickListener has no position, so the body area and the item are
				// carried as tags on the title card.
				titleView.setTag(R.string.key_body_view, itemView.findViewById(R.id.naver_notice_body_area));
				titleView.setTag(R.string.key_notice_data, item);
				titleView.setOnClickListener(itemClickListener);
			}

			/**
			 * Sets the button label, stores the link as the tag for the click handler, and makes
			 * the button visible; a null button or an empty link changes nothing.
			 */
			public void bindDetailButton(Button button, String url) {
				if (button == null || TextUtils.isEmpty(url)) {
					return;
				}

				button.setText(context.getResources().getString(R.string.notice_list_show_details));

				// set event listener of the button
				button.setTag(url);
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String link = (String) v.getTag();
						NoticeUtil.openLink(NaverNoticeArchiveActivity.this, link);
					}
				});
				button.setVisibility(View.VISIBLE);
			}

			@Override
			public int getCount() {
				return (notices != null) ? notices.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				// Returns the item's date string, not the NoticeItem.
				NoticeItem item = notices.get(position);
				return item.getDate();
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses convertView when given; only new rows are inflated.
				View itemView = convertView;
				if (itemView == null) {
					itemView = inflater.inflate(layoutResId, parent, false);
				}

				bindItemView(itemView, position);

				return itemView;
			}
			
			/**
			 * One instance serves all rows: it flips the checkbox found inside the clicked title
			 * card and shows or hides the tagged body to match.
			 */
			View.OnClickListener itemClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (view == null) {
						return;
					}
					NoticeItem item = (NoticeItem) view.getTag(R.string.key_notice_data);
					ViewGroup bodyArea = (ViewGroup) view.getTag(R.string.key_body_view);
					if (item == null || bodyArea == null) {
						return;
					}

					CheckBox btnShow = (CheckBox) view.findViewById(R.id.naver_notice_show_button);
					boolean isChecked = btnShow.isChecked();
					btnShow.setChecked(!isChecked);
					updateBodyVisibility(!isChecked, bodyArea, item);
				}
			};
		}

		////////////////////////////////////////////////////////////////////////////////////////////
		// Member variable definitions

		private static final int colorBackground = Color.rgb(220, 220, 221);
		private static final int colorTextDark = Color.rgb(46, 46, 46);
		private static final int colorTextGray = Color.rgb(171, 171, 171);

		/**
		 * Filtered list that backs the adapter; replaced on each showNotices call.
		 */
		private List<NoticeItem> noticeList;
		/**
		 * Items whose bodies are expanded, shared by the adapter and cleared in onDestroy.
		 */
		private List<NoticeItem> expandedNotices;
		private ProgressDialog progressDialog;

		////////////////////////////////////////////////////////////////////////////////////////////
		// Instance methods

		private void showNotices(List<NoticeItem> noticeList) {
			// A null or empty result hides the list and shows the no-items message instead of
			// building an adapter.
			this.noticeList = new ArrayList<NoticeItem>();

			TextView emptyMsgTextView = (TextView) findViewById(R.id.naver_notice_empty_msg);
			ListView listview = (ListView) findViewById(R.id.naver_notice_listview);

			boolean hasItems = (noticeList != null && noticeList.size() > 0);
			if (hasItems) {
				emptyMsgTextView.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.GONE);
				emptyMsgTextView.setText(getResources().getString(R.string.notice_msg_no_items));
				emptyMsgTextView.setVisibility(View.VISIBLE);
				return;
			}

			// Read here, before markArchiveViewed saves the current time, so new icons are
			// measured against the previous visit.
			long lastReadTime = NoticeUtil.getCountUpdateTime(NaverNoticeArchiveActivity.this);

			// build list
			int itemCount = Math.min(noticeList.size(), 30);
			for (int i = 0; i < itemCount; i++) {
				NoticeItem item = noticeList.get(i);
				if (item.isRead() == false) { // user not read yet
					continue;
				}
				this.noticeList.add(item);
			}

			// empty view above the list
			View topEmptyView = new View(this);
			// Header and footer spacers of 7 and 4 dp in the background colour, added as
			// non-selectable rows before setAdapter, which older ListView versions require.
			int height = NoticeUtil.dpToPx(this, 7.0f);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
			topEmptyView.setLayoutParams(layoutParams);
			topEmptyView.setBackgroundColor(colorBackground);
			listview.addHeaderView(topEmptyView, null, false);

			// empty view under the list
			View bottomEmptyView = new View(this);
			int bottomHeight = NoticeUtil.dpToPx(this, 4.0f);
			AbsListView.LayoutParams layoutParams2 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, bottomHeight);
			bottomEmptyView.setLayoutParams(layoutParams2);
			bottomEmptyView.setBackgroundColor(colorBackground);
			listview.addFooterView(bottomEmptyView, null, false);

			// fill with list items
			int itemResId = R.layout.naver_notice_archive_list_item;
			NoticeArchiveAdapter adapter = new NoticeArchiveAdapter(this, itemResId, this.noticeList, lastReadTime);
			listview.setAdapter(adapter);
		}

		/**
		 * Clears the reference even when dismiss throws, so a later call does not retry a broken
		 * dialog.
		 */
		private void dismissProgressDialog() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (Exception e) {
				Log.info("dialog exception:", e.toString());
				progressDialog = null;
			}
		}

		/**
		 * The listener is set before load so the result reaches this activity; any exception is
		 * only printed and no dialog is shown.
		 */
		private void loadNotices() {
			try {
				ArchiveNoticeFetcher noticeFetcher = ArchiveNoticeFetcher.getInstance();
				noticeFetcher.setArchiveListener(this);
				noticeFetcher.load(this);
				// show progress dialog
				showLoadingDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void bindBackButton() {
			// bind event handler to back button
			Button btnBack = (Button) findViewById(R.id.naver_notice_title_back_button);
			btnBack.setOnClickListener(backClickListener);
		}

		/**
		 * Saves the current time as the last-read time, then has NoticeManager notify its listener
		 * on the UI thread.
		 */
		private void markArchiveViewed() {
			Calendar cal = Calendar.getInstance();
			long time = cal.getTime().getTime();
			NoticeUtil.saveCountUpdateTime(NaverNoticeArchiveActivity.this, time);

			// notify to update the UI in the main thread
			NaverNoticeArchiveActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					NoticeManager noticeMgr = NoticeManager.getInstance();
					noticeMgr.notifyListener();
				}
			});
		}

		private void showLoadingDialog() {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(R.string.notice_msg_please_wait));
			progressDialog.setIndeterminate(true);
			// Cancelling with the back key reaches onCancel, which closes the activity.
			progressDialog.setOnCancelListener(this); // back key
			progressDialog.show();
		}

		////////////////////////////////////////////////////////////////////////////////////////////
		// Implemented methods

		@Override
		public void onArchiveLoaded(Long errorCode, List<NoticeItem> noticeList) {
			// The dialog is dismissed before the isFinishing check, so it is closed even when the
			// result arrives after the activity began finishing.
			dismissProgressDialog();
			if (isFinishing()) {
				return;
			}
			if (noticeList != null) {
				showNotices(noticeList);
				
				markArchiveViewed();
			} else { // handle errors
				String message = null;
				Resources res = getResources();
				// Only codes 1 (network) and 2 (server API) produce an alert; any other code
				// returns with nothing shown.
				if (errorCode.longValue() == 1L) {
					message = res.getString(R.string.notice_popup_error_network);
				} else if (errorCode.longValue() == 2L) {
					message = res.getString(R.string.notice_popup_error_server_api);
				} else {
					return;
				}

				// display network error
				NoticeUtil.showAlert(message, this, this);
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancelling the progress dialog closes the activity.
			finish();
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Any button on the error alert closes the activity.
			finish();
		}

		////////////////////////////////////////////////////////////////////////////////////////////
		// Overriding methods

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Window features must be requested before content is set, so this comes first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);

			setContentView(R.layout.naver_notice_archive_activity);

			// Created before loadNotices, since the adapter built from the load result reads and
			// writes it.
			expandedNotices = new ArrayList<NoticeItem>();
			bindBackButton();

			loadNotices();
		}

		@Override
		protected void onDestroy() {
			if (expandedNotices != null) {
				expandedNotices.clear();
			}

			super.onDestroy();
		}
		
		@Override
		public void onRestoreInstanceState(Bundle savedInstanceState) {
			super.onRestoreInstanceState(savedInstanceState);

			// restore persistent data
			NoticeUtil.readConfigFromBundle(savedInstanceState);
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);

			// save data for later use
			NoticeUtil.writeConfigToBundle(outState);
		}

		////////////////////////////////////////////////////////////////////////////////////////////
		// Inner-class declarations

		private View.OnClickListener backClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// close the activity if it has not been closed
				if (!isFinishing()) {
					// Guards against a second finish when the activity is already closing.
					finish();
				}
			}
		};
	}
