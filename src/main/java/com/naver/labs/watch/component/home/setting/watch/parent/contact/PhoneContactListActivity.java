/*
 * Builds the list of phone contacts a user can invite, searches it by name, and sends the invite
 * for a tapped contact. onCreate reads the parent list and watch user id from the intent, then
 * reads the contacts provider once into phoneContacts, dropping rows that match a parent.
 * loadParentData must run before setupViews, because that filter loops over parentContacts. After
 * that, typing, the IME search action and the search button all filter phoneContacts in memory
 * through searchContacts. Matches go to SearchResultAdapter, and each search switches between the
 * result list and the header message. A row tap comes back through itemClickListener, which calls
 * the pairing API's inviteParents and finishes with the invited contact on success.
 */
package com.naver.labs.watch.component.home.setting.watch.parent.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.ListBindingBase;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.home.setting.watch.parent.contact.adapter.ContactListAdapter;
import com.naver.labs.watch.component.home.setting.watch.parent.contact.adapter.SearchResultAdapter;
import com.naver.labs.watch.common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.naver.labs.watch.common.network.WatchCallback;
import retrofit2.Call;
import retrofit2.Response;
import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.contact.PhoneContact;

/**
 * Lets the user pick one phone contact that is not already a parent and invites it as a guardian of
 * the watch. The invited contact returns in the "EXTRA_NAME_PARENT_DATA" list with RESULT_OK;
 * closing returns RESULT_CANCELED.
 */
public class PhoneContactListActivity extends BaseActivity implements View.OnClickListener {

	private ListBindingBase binding;
	private SearchResultAdapter searchAdapter;
	private LinearLayoutManager layoutManager;
	private ArrayList<PhoneContact> phoneContacts, parentContacts;
	/**
	 * Filled by the provider query in setupViews and closed there once every row has been copied
	 * into phoneContacts.
	 */
	public Cursor cursor;
	private String watchUserId;
	/**
	 * Holds the last invite request sent from a row tap; each tap replaces it with a new call.
	 */
	private Call<CommonResponse> inviteCall;

	/**
	 * The cast needs parentContacts to be an ArrayList (or null), or it throws ClassCastException.
	 * The list becomes the parent set that setupViews leaves out of the results.
	 */
	public static Intent createIntent(Context context, String watchUserId, List<PhoneContact> parentContacts, ContactData watch) {
		// These extra keys are the same strings loadParentData reads back and the success result
		// uses.
		return new Intent(context, PhoneContactListActivity.class).putExtra("EXTRA_NAME_WATCH_USER_ID", watchUserId)
				.putParcelableArrayListExtra("EXTRA_NAME_PARENT_DATA", (ArrayList<PhoneContact>) parentContacts);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The binding exposes the search bar, header text, result list and cert list that the rest
		// of this class shows and hides.
		binding = DataBindingUtil.setContentView(this, R.layout.activity_search_location);
		// Order matters: setupViews reads parentContacts and watchUserId, so they must be loaded
		// first.
		loadParentData();
		setupViews();
	}

	// Search 기능
	private final TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

		}

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

		}

		@Override
		public void afterTextChanged(final Editable s) {
			// A non-empty edit searches again on every keystroke. Emptying the text only resets
			// the buttons and header message.
			if (s.length() > 0) {
				final String query = s.toString();
				searchContacts(query);
				binding.searchBar.deleteButton.setVisibility(View.VISIBLE);
				binding.searchBar.searchButton.setEnabled(true);
			} else {
				binding.searchBar.deleteButton.setVisibility(View.INVISIBLE);
				binding.searchBar.searchButton.setEnabled(false);
				binding.headerText.setText(R.string.my_location_search_no_text);
			}
		}
	};

	/**
	 * Scans the whole in-memory list with a case-sensitive String.contains on each name, so "Ann"
	 * matches "Joanne" but "ann" does not match "Ann". An empty query matches every contact,
	 * because contains("") is always true.
	 */
	private void searchContacts(String query) {
		ArrayList<PhoneContact> mSearchList = new ArrayList<PhoneContact>();
		for (int i = 0; i < phoneContacts.size(); i++) {
			String contactsName = phoneContacts.get(i).getName();
			if (contactsName.contains(query)) {
				mSearchList.add(phoneContacts.get(i));
			}
		}
		Logger.info("devlog mSearchList.size()  :  " + mSearchList.size());
		// Any match shows the result list and hides both the header text and the cert list.
		if (mSearchList.size() > 0) {
			binding.headerText.setVisibility(View.GONE);
			binding.historyList.setVisibility(View.VISIBLE);
			binding.certList.setVisibility(View.GONE);

			// The query goes along so rows can highlight the matching part of each name.
			searchAdapter.updateSearchResults(mSearchList, query);
		} else {
			binding.historyList.setVisibility(View.GONE);
			binding.headerText.setVisibility(View.VISIBLE);
			// This branch has no matches, so a zero-length query gets here only when phoneContacts
			// is empty; it then shows the no-text message instead of the no-result one.
			binding.headerText.setText(query.length() == 0 ? R.string.my_location_search_no_text : R.string.my_location_search_no_result);
		}
	}

	private void hideKeyboard() {
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(binding.searchBar.keywordInput.getWindowToken(), 0);
	}

	private void setupViews() {
		// Rebuilt from the provider on each call; searches read only this list and never query the
		// provider again.
		phoneContacts = new ArrayList<>();
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.PHOTO_URI};
		// Sorts rows by display name with the device's localized collation, so results come out in
		// that order.
		String orderBy = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
		cursor = getContentResolver().query(uri, projection, null, null, orderBy);
		if (cursor.getCount() > 0) {
			// A new cursor sits before the first row, so moveToNext both advances and ends the
			// loop after the last row.
			while (cursor.moveToNext()) {
				PhoneContact entity = new PhoneContact();
				int id_info = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
				int phone_info = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				int name_info = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
				int images_info = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI);
				String mId = cursor.getString(id_info);
				// Keeps digits only, so "+1 (555) 010-0000" becomes "15550100000". Parents are
				// matched on this form, and it is what the invite sends.
				String mPhone = cursor.getString(phone_info).replaceAll("\\D", "");
				String mName = cursor.getString(name_info);
				String mImg_URL = cursor.getString(images_info);
				entity.setId(mId);
				entity.setPhone(mPhone);
				entity.setName(mName);
				entity.setImg_URL(mImg_URL);
				// Each contact starts unselected; the row tap sets this flag to true.
				entity.setSelect_check(false);

				// The Phone URI returns one row per number, so a contact with two numbers gives
				// two rows. Only the row whose id and digit-only phone both equal a parent's is
				// dropped; the contact's other number stays in the list.
				boolean isParent = false;
				for (PhoneContact parent : parentContacts) {
					if (parent.getId().equalsIgnoreCase(mId) && parent.getPhone().equalsIgnoreCase(mPhone)) {
						isParent = true;
					}
				}
				if (!isParent) {
					phoneContacts.add(entity);
				}
			}
		}
		// The cursor is closed right after the copy, so later code must not read from it.
		cursor.close();

		onSearchViewsReady();

		binding.searchBar.closeButton.setOnClickListener(this);
		binding.searchBar.searchButton.setOnClickListener(this);
		// The search button stays disabled until the text watcher sees non-empty text.
		binding.searchBar.searchButton.setEnabled(false);

		binding.searchBar.deleteButton.setVisibility(View.INVISIBLE);
		binding.searchBar.deleteButton.setOnClickListener(this);
		binding.searchBar.keywordInput.setHint(getResources().getString(R.string.watch_settings_parents_invite_search));
		binding.searchBar.keywordInput.addTextChangedListener(searchTextWatcher);
		binding.searchBar.keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				// The keyboard's search action runs the same trimmed search as the search button,
				// but leaves the keyboard open. Returning true consumes the action; other actions
				// pass through.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					final String query = binding.searchBar.keywordInput.getText().toString().trim();
					searchContacts(query);
					return true;
				}
				return false;
			}
		});

		layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		binding.historyList.setLayoutManager(layoutManager);
		// Row taps on search results all go to itemClickListener.
		searchAdapter = new SearchResultAdapter(this, binding.headerText, itemClickListener);
		binding.historyList.setAdapter(searchAdapter);
		binding.historyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	private void onSearchViewsReady() {

	}

	private void loadParentData() {
		// The key matches what createIntent stores. A missing extra becomes an empty list, so the
		// parent filter in setupViews has nothing to drop.
		parentContacts = getIntent().getParcelableArrayListExtra("EXTRA_NAME_PARENT_DATA");
		if (parentContacts == null) {
			parentContacts = new ArrayList<>();
		}
		watchUserId = getIntent().getStringExtra("EXTRA_NAME_WATCH_USER_ID");
	}

	private void showKeyboard() {
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(binding.searchBar.keywordInput, InputMethodManager.SHOW_IMPLICIT);
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
			case R.id.btn_search:
				// The query is trimmed, so an all-space query becomes empty and lists every
				// contact.
				final String query = binding.searchBar.keywordInput.getText().toString().trim();
				searchContacts(query);

				hideKeyboard();
				break;
			case R.id.btn_delete_keyword:
				// Clearing the text fires afterTextChanged, which hides the delete button and
				// disables search. The lines below then hide the result list as well.
				binding.searchBar.keywordInput.setText("");
				binding.searchBar.keywordInput.requestFocus();
				showKeyboard();

				binding.historyList.setVisibility(View.GONE);
				binding.headerText.setVisibility(View.VISIBLE);
				binding.headerText.setText(R.string.my_location_search_no_text);
				break;
			case R.id.btn_close:
				// Closing without a tap returns RESULT_CANCELED and sends no invite.
				setResult(Activity.RESULT_CANCELED);
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Each tap invites exactly one contact: the request body is a single-entry list of maps with
	 * "name" and "phone" keys. The phone is the digit-only form made in setupViews.
	 */
	private final ContactListAdapter.OnContactClickListener itemClickListener = new ContactListAdapter.OnContactClickListener() {
		@Override
		public void onContactClick(final int pos, final PhoneContact contact) {
			Logger.info("devlog mSearchItemClickLisnter  =============");
			// This is the same object held in phoneContacts and the adapter, so the flag shows in
			// both lists.
			contact.setSelect_check(true);
			final ArrayList<PhoneContact> invited = new ArrayList<>();
			invited.add(contact);
			ArrayList<Map<String, Object>> parents = new ArrayList<>();
			Map<String, Object> parent = new HashMap<>();
			parent.put("name", contact.getName());
			parent.put("phone", contact.getPhone());
			parents.add(parent);
			inviteCall = getWatchApp().getApiClient().getPairingApi().inviteParents(watchUserId, parents);
			inviteCall.enqueue(new WatchCallback<CommonResponse>(PhoneContactListActivity.this) {
				@Override
				public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
					// The result is set only in onSuccess, with a one-element list under the same
					// key the caller passed in.
					setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("EXTRA_NAME_PARENT_DATA", invited));
					finish();
				}

				@Override
				public void handleError(Response<CommonResponse> response, W1ServerError error) {
				}

				@Override
				public void onError(Call<CommonResponse> call, Throwable t) {
				}
			});
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
