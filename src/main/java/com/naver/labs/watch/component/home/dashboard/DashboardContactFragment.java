/*
 * Fills one dashboard page with up to four contact slots, each showing a picture, a badge icon and
 * a name. onCreateView() reads the data, page type and page count from the arguments that
 * newInstance() stores. It picks either the call users or the talk users, reverses a copy of that
 * list and passes it to bindCallUsers() or bindTalkUsers(). Those two methods first set which of
 * the four slot layouts are visible from the list size, then fill the slots in list order. Call
 * badges come from bindCallTypeIcon(); every talk badge is the same icon.
 */
package com.naver.labs.watch.component.home.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import androidx.fragment.app.Fragment;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.ContactListBinding;
import com.naver.labs.watch.util.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import watch.labs.naver.com.watchclient.model.dashboard.DashboardCallUsers;
import watch.labs.naver.com.watchclient.model.dashboard.DashboardData;
import watch.labs.naver.com.watchclient.model.dashboard.DashboardTalkUsers;

public class DashboardContactFragment extends Fragment {

    /**
     * Set in onCreateView() before either bind method runs; both bind methods write straight into
     * its four slot views, so they must not be called before inflation.
     */
    private ContactListBinding binding;

    private void bindCallUsers(List<DashboardCallUsers> callUsers) {
        // The list size decides how many slots show: 1, 2 or 3 users show that many slots from the
        // left and hide the rest with GONE, and four or more users reach the default and show all
        // four.
        switch (callUsers.size()) {
            case 1:
                binding.llContact1.setVisibility(View.VISIBLE);
                binding.llContact2.setVisibility(View.GONE);
                binding.llContact3.setVisibility(View.GONE);
                binding.llContact4.setVisibility(View.GONE);
                break;
            case 2:
                binding.llContact1.setVisibility(View.VISIBLE);
                binding.llContact2.setVisibility(View.VISIBLE);
                binding.llContact3.setVisibility(View.GONE);
                binding.llContact4.setVisibility(View.GONE);
                break;
            case 3:
                binding.llContact1.setVisibility(View.VISIBLE);
                binding.llContact2.setVisibility(View.VISIBLE);
                binding.llContact3.setVisibility(View.VISIBLE);
                binding.llContact4.setVisibility(View.GONE);
                break;
            default:
                binding.llContact1.setVisibility(View.VISIBLE);
                binding.llContact2.setVisibility(View.VISIBLE);
                binding.llContact3.setVisibility(View.VISIBLE);
                binding.llContact4.setVisibility(View.VISIBLE);
                break;
        }

        // Only the first four users have a slot in the layout
        for (int i = 1; i <= callUsers.size(); i++) {
            // The loop counter is the 1-based slot number, so each slot reads list index i - 1;
            // for six users, i runs to 6 and the values 5 and 6 fall into the default and bind
            // nothing.
            switch (i) {
                case 1:
                    ImageLoader.loadImage(getContext(), binding.ivContact1, callUsers.get(i - 1).getPictureUrl());
                    // The badge comes from the user's call type and sub type, e.g. CALL with
                    // RECEIVE gives home_getcall.
                    binding.ivTalkStateContact1.setImageResource(bindCallTypeIcon(callUsers.get(i - 1).getCallType(), callUsers.get(i - 1).getSubType()));
                    binding.tvContactName1.setText(callUsers.get(i - 1).getName());
                    break;
                case 2:
                    ImageLoader.loadImage(getContext(), binding.ivContact2, callUsers.get(i - 1).getPictureUrl());
                    binding.ivTalkStateContact2.setImageResource(bindCallTypeIcon(callUsers.get(i - 1).getCallType(), callUsers.get(i - 1).getSubType()));
                    binding.tvContactName2.setText(callUsers.get(i - 1).getName());
                    break;
                case 3:
                    ImageLoader.loadImage(getContext(), binding.ivContact3, callUsers.get(i - 1).getPictureUrl());
                    binding.ivTalkStateContact3.setImageResource(bindCallTypeIcon(callUsers.get(i - 1).getCallType(), callUsers.get(i - 1).getSubType()));
                    binding.tvContactName3.setText(callUsers.get(i - 1).getName());
                    break;
                case 4:
                    ImageLoader.loadImage(getContext(), binding.ivContact4, callUsers.get(i - 1).getPictureUrl());
                    binding.ivTalkStateContact4.setImageResource(bindCallTypeIcon(callUsers.get(i - 1).getCallType(), callUsers.get(i - 1).getSubType()));
                    binding.tvContactName4.setText(callUsers.get(i - 1).getName());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps a call record to its badge icon. Both values are compared case-insensitively, and
     * CANCEL and ABSENCE share one icon for each direction. Any other combination returns 0, which
     * is no drawable resource. A null subType, or a null callType with a matching subType, throws,
     * and the exception ends up in the catch in onCreateView().
     */
    private int bindCallTypeIcon(String callType, String subType) {
        // Stays 0 when no branch below matches, such as any subType other than SEND or RECEIVE.
        int typeImage = 0;

        // The sub type is tested first and picks the direction, then the call type picks the icon
        // within it; e.g. ("absence", "send") matches case-insensitively and returns home_cancel.
        if (subType.equalsIgnoreCase("SEND")) {
            if (callType.equalsIgnoreCase("CALL")) {
                typeImage = R.drawable.home_call;
            } else if (callType.equalsIgnoreCase("CANCEL") || callType.equalsIgnoreCase("ABSENCE")) {
                typeImage = R.drawable.home_cancel;
            }
        } else if (subType.equalsIgnoreCase("RECEIVE")) {
            if (callType.equalsIgnoreCase("CALL")) {
                typeImage = R.drawable.home_getcall;
            } else if (callType.equalsIgnoreCase("CANCEL") || callType.equalsIgnoreCase("ABSENCE")) {
                typeImage = R.drawable.home_noanswer;
            }
        }

        return typeImage;
    }

    /**
     * Shows and fills slots like bindCallUsers(), with the same visibility rule and slot order,
     * but every slot gets the same message badge instead of one derived from the user.
     */
    private void bindTalkUsers(List<DashboardTalkUsers> talkUsers) {
        switch (talkUsers.size()) {
            case 1:
                binding.llContact1.setVisibility(View.VISIBLE);
                binding.llContact2.setVisibility(View.GONE);
                binding.llContact3.setVisibility(View.GONE);
                binding.llContact4.setVisibility(View.GONE);
                break;
            case 2:
                binding.llContact1.setVisibility(View.VISIBLE);
                binding.llContact2.setVisibility(View.VISIBLE);
                binding.llContact3.setVisibility(View.GONE);
                binding.llContact4.setVisibility(View.GONE);
                break;
            case 3:
                binding.llContact1.setVisibility(View.VISIBLE);
                binding.llContact2.setVisibility(View.VISIBLE);
                binding.llContact3.setVisibility(View.VISIBLE);
                binding.llContact4.setVisibility(View.GONE);
                break;
            default:
                binding.llContact1.setVisibility(View.VISIBLE);
                binding.llContact2.setVisibility(View.VISIBLE);
                binding.llContact3.setVisibility(View.VISIBLE);
                binding.llContact4.setVisibility(View.VISIBLE);
                break;
        }

        for (int i = 1; i <= talkUsers.size(); i++) {
            switch (i) {
                case 1:
                    ImageLoader.loadImage(getContext(), binding.ivContact1, talkUsers.get(i - 1).getPictureUrl());
                    binding.ivTalkStateContact1.setImageResource(R.drawable.home_msg);
                    binding.tvContactName1.setText(talkUsers.get(i - 1).getName());
                    break;
                case 2:
                    ImageLoader.loadImage(getContext(), binding.ivContact2, talkUsers.get(i - 1).getPictureUrl());
                    binding.ivTalkStateContact2.setImageResource(R.drawable.home_msg);
                    binding.tvContactName2.setText(talkUsers.get(i - 1).getName());
                    break;
                case 3:
                    ImageLoader.loadImage(getContext(), binding.ivContact3, talkUsers.get(i - 1).getPictureUrl());
                    binding.ivTalkStateContact3.setImageResource(R.drawable.home_msg);
                    binding.tvContactName3.setText(talkUsers.get(i - 1).getName());
                    break;
                case 4:
                    ImageLoader.loadImage(getContext(), binding.ivContact4, talkUsers.get(i - 1).getPictureUrl());
                    binding.ivTalkStateContact4.setImageResource(R.drawable.home_msg);
                    binding.tvContactName4.setText(talkUsers.get(i - 1).getName());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment framework adds the
        // returned root itself; the binding exists before the try block, so a failed read still
        // returns a view.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard_contact, container, false);

        try {
            // These keys must match the ones newInstance() writes. Missing arguments or data throw
            // here and skip all binding, leaving the layout as inflated.
            DashboardData data = getArguments().getParcelable("set_data");
            int set = getArguments().getInt("set_type");
            int count = getArguments().getInt("set_count");

            // With two pages each page shows one type; with one page, whichever type has users
            if (count == 2) {
                // set is the pager position: 0 binds the call users and 1 the talk users.
                // DashboardPagerAdapter passes count 2 only when both lists are non-empty, so
                // either list here has at least one user.
                switch (set) {
                    case 0:
                        // Copying before the reverse leaves the list held by data unchanged, and
                        // the same DashboardData is also read by the pager. Reversing puts the
                        // last user in slot 1, e.g. [A, B, C] fills the slots with C, B, A.
                        ArrayList<DashboardCallUsers> callUsersList = new ArrayList<>(data.getCallUsers());
                        Collections.reverse(callUsersList);
                        bindCallUsers(callUsersList);
                        break;
                    case 1:
                        ArrayList<DashboardTalkUsers> talkUsersList = new ArrayList<>(data.getTalkUsers());
                        Collections.reverse(talkUsersList);
                        bindTalkUsers(talkUsersList);
                        break;
                    default:
                        break;
                }
            } else if (count == 1) {
                // With one page only one list is non-empty, so this check finds it; call users are
                // checked first and would win if both had entries.
                if (data.getCallUsers() != null && data.getCallUsers().size() > 0) {
                    ArrayList<DashboardCallUsers> callUsersList = new ArrayList<>(data.getCallUsers());
                    Collections.reverse(callUsersList);
                    bindCallUsers(callUsersList);
                } else if (data.getTalkUsers() != null && data.getTalkUsers().size() > 0) {
                    ArrayList<DashboardTalkUsers> talkUsersList = new ArrayList<>(data.getTalkUsers());
                    Collections.reverse(talkUsersList);
                    bindTalkUsers(talkUsersList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return binding.getRoot();
    }

    /**
     * An instance method whose receiver is not used; the new fragment carries the values in its
     * arguments Bundle, which the framework keeps when it recreates the fragment, so
     * onCreateView() can read them back.
     */
    public DashboardContactFragment newInstance(DashboardData data, int set, int count) {

        DashboardContactFragment f = new DashboardContactFragment();

        Bundle args = new Bundle();
        args.putParcelable("set_data", data);
        args.putInt("set_type", set);
        args.putInt("set_count", count);
        f.setArguments(args);

        return f;
    }
}
