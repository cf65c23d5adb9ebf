/*
 * Shows a horizontal strip of saved places, each as an icon and a name, and opens a place's
 * settings screen on request. A click on an item checks the current watch contact's location view
 * permission and then calls checkPlaceAndOpen. That method fetches the user's current place list.
 * It opens MyPlaceActivity for the chosen id if the id is still there, or shows a deleted-place
 * snackbar if not. Server and network errors open the screen anyway. LocationInfoPresenter also
 * creates empty instances only to call checkPlaceAndOpen.
 */
package com.naver.labs.watch.component.home.map2.infowindow;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.MyPlaceInfoWindowBaseBinding;
import com.naver.labs.watch.component.home.setting.watch.mylocation.MyPlaceActivity;
import com.naver.labs.watch.component.view.RedSnackbar;


import java.util.ArrayList;
import java.util.List;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.place.PlaceData;
import watch.labs.naver.com.watchclient.model.place.PlaceListResponse;

import com.naver.labs.watch.common.network.WatchCallback;
import retrofit2.Call;
import retrofit2.Response;

public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder> {
    private Context context;
    private MyPlaceInfoWindowBaseBinding binding;
    private ArrayList<PlaceData> places;
    /**
     * Read once, at construction, from the auth manager's last watch; its user id scopes the place
     * lookup and MyPlaceActivity.
     */
    private ContactData contact;

    private Call<PlaceListResponse> placeListCall;

    /**
     * Kept in a field so the async callback reads the id of the latest request; each call
     * overwrites it.
     */
    private int selectedPlaceId;

    public PlaceAdapter(Context context, ArrayList<PlaceData> places) {
        this.context = context;
        this.places = places;
        contact = WatchApp.getInstance().getAuthManager().getLastWatch();
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, final int position) {
        holder.bind(position);
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyPlaceInfoWindowBaseBinding binding = MyPlaceInfoWindowBaseBinding.inflate(LayoutInflater.from(context), parent, false);

        return new PlaceViewHolder(binding);
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        private PlaceData place;
        private MyPlaceInfoWindowBaseBinding binding;

        public PlaceViewHolder(@NonNull MyPlaceInfoWindowBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The adapter keeps the binding of the most recently created holder. The deleted-place
            // snackbar anchors on its iconView.
            PlaceAdapter.this.binding = binding;
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(contact.isLocationViewPermission()) {
                        // place is set in bind, so a click uses the place last bound to this
                        // holder.
                        checkPlaceAndOpen(place.getId());
                    }
                    else {
                        // Without location view permission, the click only shows
                        // map_empty_view_desc.
                        RedSnackbar.makeSnackbar(binding.iconView, context.getString(R.string.map_empty_view_desc), Snackbar.LENGTH_SHORT).show();
                    }
                }
            });
        }

        private int getIconResId(PlaceData place) {
            // The type_4 selector is the default for any tabType other than home, school or
            // academy.
            int resId = R.drawable.selector_icon_my_place_map_tab_type_4;

            if(place.getTabType().equalsIgnoreCase("home")) {
                return R.drawable.selector_icon_my_place_map_tab_type_1;
            }

            else if(place.getTabType().equalsIgnoreCase("school")) {
                return R.drawable.selector_icon_my_place_map_tab_type_2;

            }

            else if(place.getTabType().equalsIgnoreCase("academy")) {
                if(place.getAcademyType() != null) {
                    // Academy types match PLACE_TYPES by first value, ignoring case, and the
                    // resource suffix is the 1-based index: a match at the third entry loads
                    // selector_icon_my_place_map_tab_type_3_3. getIdentifier returns 0 if no
                    // drawable has that name.
                    for (int i = 1; i <= MyPlaceActivity.PLACE_TYPES.size(); i++) {
                        if (place.getAcademyType().equalsIgnoreCase(MyPlaceActivity.PLACE_TYPES.get(i - 1).first)) {
                            resId = context.getResources().getIdentifier("selector_icon_my_place_map_tab_type_3_" + i, "drawable", context.getPackageName());
                            return resId;
                        }
                    }
                }

                // A null or unmatched academy type uses the generic academy selector.
                return R.drawable.selector_icon_my_place_map_tab_type_3;
            }

            else {
                return resId;
            }
        }

        public void bind(final int position) {
            place = places.get(position);

            binding.iconView.setBackground(context.getResources().getDrawable(getIconResId(place)));
            binding.textView.setText(place.getName());
        }

    }

    public void checkPlaceAndOpen(int placeId) {
        selectedPlaceId = placeId;
        // Only one list request is held; a held call whose isExecuted() is true is cancelled
        // before placeListCall is replaced.
        if (placeListCall != null && placeListCall.isExecuted()) {
            placeListCall.cancel();
        }

        placeListCall = WatchApp.getInstance().getApiClient().getPlaceApi().getMyPlaces(contact.getUserId());
        placeListCall.enqueue(new WatchCallback<PlaceListResponse>(context) {
            @Override
            public void handleError(Response<PlaceListResponse> response, W1ServerError error) {
                // If the list can't be checked, the screen opens for the id anyway.
                Intent intent = MyPlaceActivity.createIntent(context, contact.getUserId(), selectedPlaceId, true);
                context.startActivity(intent);
            }

            @Override
            public void onSuccess(Call<PlaceListResponse> call, Response<PlaceListResponse> response) {
                PlaceListResponse listResponse = response.body();
                List<PlaceData> places = listResponse.getData();

                boolean isFind = false;
                // Linear scan for selectedPlaceId; this local places list hides the adapter's
                // field of the same name.
                for(int i = 0; i < places.size(); i++) {
                    PlaceData placeData = places.get(i);

                    if(placeData.getId() == selectedPlaceId) {
                        isFind = true;
                        break;
                    }
                }

                // The screen opens only for an id still in the server's list; otherwise the
                // snackbar reports the place as deleted.
                if(isFind) {
                    Intent intent = MyPlaceActivity.createIntent(context, contact.getUserId(), selectedPlaceId, true);
                    context.startActivity(intent);
                }

                else {
                    // An adapter built only for this lookup has no item view to anchor on.
                    View anchor = binding != null ? binding.iconView : ((android.app.Activity) context).findViewById(android.R.id.content);
                    RedSnackbar.makeSnackbar(anchor, context.getString(R.string.map_alreay_deleted_location), Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call<PlaceListResponse> call, Throwable t) {
                Intent intent = MyPlaceActivity.createIntent(context, contact.getUserId(), selectedPlaceId, true);
                context.startActivity(intent);

            }
        });
    }
}
