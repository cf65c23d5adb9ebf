/*
 * Feeds an ExpandableListView with one group row per key string and, under each group, child rows
 * taken from the detail list mapped to that key. The constructor loads a saved set of keys from a
 * preference file, choosing the monthly set or the immediate set by the flag. getGroupView shows
 * the new image only for keys that are not in that set. Group keys are read by character position:
 * monthly titles use characters 4–6, and other titles build a date and a 12-hour time from
 * characters 0–12. setDetails replaces the map, while the group list stays the one given to the
 * constructor.
 */
package com.naver.labs.watch.component.home.setting.watch.locationusenotify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.storage.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;

import watch.labs.naver.com.watchclient.model.locationusenotify.LocationUseDetailData;

public class LocationUseListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	/**
	 * Picks both the preference set read in the constructor and the title format used in
	 * getGroupView.
	 */
	private boolean monthly;
	/**
	 * Each view call reassigns the holder fields, so they only point at the holder of the row
	 * bound last.
	 */
	private GroupHolder groupHolder = null;
	private ChildHolder childHolder = null;
	private ArrayList<String> groups;
	private HashMap<String, ArrayList<LocationUseDetailData>> details;
	private PrefsHelper prefsHelper;
	/**
	 * Starts empty, so if no set was saved every group shows the new image.
	 */
	private ArrayList<String> keys = new ArrayList<>();

	public LocationUseListAdapter(Context context, ArrayList<String> groups, HashMap<String, ArrayList<LocationUseDetailData>> details, boolean monthly) {
		super();
		inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.details = details;
		this.monthly = monthly; //월별 여부
		this.prefsHelper = new PrefsHelper(context, "location_use_new_preference");
		// At most one of the two branches reads a set; when the chosen set is missing, the early
		// return leaves keys empty.
		if(monthly) {
			if (prefsHelper.getStringSet("location_use_month_group_list") == null) {
				return;
			}else{
				keys.addAll(prefsHelper.getStringSet("location_use_month_group_list"));
			}
		}
		if (!monthly) {
			if (prefsHelper.getStringSet("location_use_immediately_group_list") == null) {
				return;
			}else{
				keys.addAll(prefsHelper.getStringSet("location_use_immediately_group_list"));
			}
		}
	}

	public void setDetails(HashMap<String, ArrayList<LocationUseDetailData>> details){
		this.details = details;
	}

	@Override
	public LocationUseDetailData getChild(int groupPosition, int childPosition) {
		// Looks up the group's key in details and indexes into its list, so that key must have a
		// list by the time a child is requested.
		return details.get(groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Group in the high half, child in the low half, so ids stay unique for any child count.
		return ((long) groupPosition << 32) | childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled row brings its holder back through the view tag, which skips the findViewById
		// lookups.
		if (convertView == null) {
			childHolder = new ChildHolder();
			convertView = inflater.inflate(R.layout.item_location_use_child, null);
			childHolder.layout = (LinearLayout) convertView.findViewById(R.id.location_use_child_layout);
			childHolder.titleView = (TextViewWithFont) convertView.findViewById(R.id.location_use_child_title);
			childHolder.receiversView = (TextViewWithFont) convertView.findViewById(R.id.location_use_child_receivers);
			childHolder.purposesView = (TextViewWithFont) convertView.findViewById(R.id.location_use_child_purposes);
			childHolder.topDivider = convertView.findViewById(R.id.location_use_child_divide_top);
			childHolder.otherDivider = convertView.findViewById(R.id.location_use_child_divide_other);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		if (childHolder != null) {
			// The last child gets the closing background and every other child gets the middle
			// one, so an expanded group reads as one block.
			if (childPosition == getChildrenCount(groupPosition) - 1) {
				childHolder.layout.setBackground(convertView.getContext().getResources().getDrawable(R.drawable.bg_notice_location_on03));
			} else {
				childHolder.layout.setBackground(convertView.getContext().getResources().getDrawable(R.drawable.bg_notice_location_on02));
			}
		}
		// Only the first child shows the top divider; every later child shows the other divider in
		// its place.
		if (childPosition == 0) {
			childHolder.topDivider.setVisibility(View.VISIBLE);
			childHolder.otherDivider.setVisibility(View.GONE);
		} else {
			childHolder.topDivider.setVisibility(View.GONE);
			childHolder.otherDivider.setVisibility(View.VISIBLE);
		}
		LocationUseDetailData detailData = details.get(groups.get(groupPosition)).get(childPosition);
		// Receivers are joined with commas and no spaces, so ["A","B"] gives "A,B" and an empty
		// list gives "".
		StringBuffer receivers = new StringBuffer();
		for(int i=0; i<detailData.getReceivers().size(); i++){
			receivers.append(detailData.getReceivers().get(i));
			if(i != detailData.getReceivers().size()-1) {
				receivers.append(",");
			}
		}
		// Purposes go one per line with no trailing newline.
		StringBuffer purposes = new StringBuffer();
		for(int i=0; i<detailData.getPurposes().size(); i++){
			purposes.append(detailData.getPurposes().get(i));
			if(i != detailData.getPurposes().size()-1) {
				purposes.append("\n");
			}
		}
		if (childHolder != null) {
			// The format gets a 1-based position, so the first child is numbered 1.
			childHolder.titleView.setText(String.format(convertView.getContext().getString(R.string.watch_settings_location_use_supplier),
					childPosition + 1, detailData.getSupplier()));
			childHolder.receiversView.setText(receivers.toString());
			childHolder.purposesView.setText(purposes.toString());
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A key with no list counts as zero children, which is the case for an immediate group
		// before its details arrive.
		if (details.get(groups.get(groupPosition)) != null) {
			return details.get(groups.get(groupPosition)).size();
		}
		return 0;
	}

	@Override
	public String getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The position is the id, which pairs with hasStableIds returning true.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			groupHolder = new GroupHolder();
			convertView = inflater.inflate(R.layout.item_location_use_group, parent, false);
			groupHolder.layout = (LinearLayout) convertView.findViewById(R.id.location_use_group_layout);
			groupHolder.titleView = (TextViewWithFont) convertView.findViewById(R.id.location_use_group_title);
			groupHolder.newImage = (ImageView) convertView.findViewById(R.id.location_use_group_new_image);
			groupHolder.arrowImage = (ImageView) convertView.findViewById(R.id.location_use_group_arrow_image);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}

		// indexOf compares with equals, so only an exact key match counts as already seen and
		// hides the new image.
		if(keys != null && keys.indexOf(getGroup(groupPosition)) != -1){
			groupHolder.newImage.setVisibility(View.GONE);
		}else{
			groupHolder.newImage.setVisibility(View.VISIBLE);
		}

		if(monthly){
			// Shows characters 4–6 of the key; a key whose fifth and sixth characters are "07"
			// gets "07" in the title.
			groupHolder.titleView.setText(String.format(convertView.getContext().getString(R.string.watch_settings_location_use_monthly_title), getGroup(groupPosition).substring(4, 6)));
		}else{
			StringBuffer time = new StringBuffer();
			// Characters 8–10 give the hour. "00" becomes morning 12, "12" becomes afternoon 12,
			// and "14" becomes afternoon 2, since 14 % 12 = 2; characters 10–12 follow the colon.
			int hour = Integer.valueOf(getGroup(groupPosition).substring(8, 10)).intValue() < 12 ? 0 : 1;
			int h = Integer.valueOf(getGroup(groupPosition).substring(8, 10)).intValue()%12 == 0 ? 12 : Integer.valueOf(getGroup(groupPosition).substring(8, 10)).intValue()%12;
			time.append(getGroup(groupPosition).substring(0, 4)).append(".")
					.append(getGroup(groupPosition).substring(4, 6)).append(".")
					.append(getGroup(groupPosition).substring(6, 8))
					.append(hour == 0 ? " 오전 " : " 오후 ").append(h).append(":")
					.append(getGroup(groupPosition).substring(10, 12));
			groupHolder.titleView.setText(time.toString());
		}

		// Both the background and the arrow follow the expanded state passed in by the list.
		if (isExpanded) {
			groupHolder.layout.setBackground(convertView.getContext().getResources().getDrawable(R.drawable.bg_notice_location_on01));
			groupHolder.arrowImage.setImageDrawable(convertView.getContext().getResources().getDrawable(R.drawable.btn_set_arrow_up));
		} else {
			groupHolder.layout.setBackground(convertView.getContext().getResources().getDrawable(R.drawable.bg_notice_location_off));
			groupHolder.arrowImage.setImageDrawable(convertView.getContext().getResources().getDrawable(R.drawable.btn_set_arrow_down));
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are display only and cannot be selected.
		return false;
	}

	/**
	 * ExpandableListView 내부에 위치한 그룹 홀더
	 */
	public class GroupHolder {
		public LinearLayout layout;
		public TextViewWithFont titleView;
		public ImageView newImage;
		public ImageView arrowImage;
	}

	/**
	 * ExpandableListView 내부에 위치한 자식 홀더
	 */
	public class ChildHolder {
		public LinearLayout layout;
		public TextViewWithFont titleView;
		public TextViewWithFont receiversView;
		public TextViewWithFont purposesView;
		public View topDivider;
		public View otherDivider;
	}
}
