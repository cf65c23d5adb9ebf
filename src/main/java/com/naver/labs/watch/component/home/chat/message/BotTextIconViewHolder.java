/*
 * Builds the body of a bot chat message by turning each entry of the item's contents into an
 * inflated child view and stacking the children in one of two ConstraintLayouts, chosen by each
 * entry's bot index. bind clears both layouts, rewrites a BUTTON entry with more than one bot
 * message into DOUBLEBUTTON, calls addItem for each entry, and then links each new child's top to
 * the previous child's bottom. The second layout is hidden when it received no children. addItem
 * picks a create method from the type string, and each create method reads the entry at the given
 * index from the item field that bind assigns first, so that field must be set before any building
 * starts. Icon entries that carry a nonzero latitude fill their title later through showAddress,
 * which keeps one reverse-geocode call per holder, and button taps send scheme and sub type to the
 * listener stored in itemType.
 */
package com.naver.labs.watch.component.home.chat.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.home.chat.ChatButtonStyler;
import com.naver.labs.watch.component.home.chat.ChatResourceMap;
import com.naver.labs.watch.component.home.chat.type.ChatNoticeType;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.model.TalkMessageLocalItem;
import com.naver.labs.watch.util.AddressFormatter;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeItem;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeResponse;
import retrofit2.Call;
import retrofit2.Response;

public class BotTextIconViewHolder extends MessageViewHolder {

    /**
     * Taken from the root view and used for strings, colors, image loads and the geocode callback.
     */
    private Context context;
    /**
     * Receives the entries whose bot index is 0, and its context is used for every inflation.
     */
    private ConstraintLayout layoutFirst;
    /**
     * Receives the entries with any other bot index, and is hidden by bind when it ends up empty.
     */
    private ConstraintLayout layoutSecond;
    /**
     * These lists are created on first use, and each create method appends the root it inflates.
     * Friend, image and permission roots all share imageViews, and single and double buttons share
     * buttonViews.
     */
    private List<View> textViews;
    private List<View> buttonViews;
    private List<View> iconViews;
    private List<View> imageViews;
    private List<View> profileViews;


    /**
     * Holds the most recent reverse-geocode request so that the next showAddress call can cancel
     * it.
     */
    private Call<ReverseGeocodeResponse> geocodeCall;

    public BotTextIconViewHolder(View root) {
        super(root);
        context = root.getContext();
        layoutFirst = root.findViewById(R.id.layout_first);
        layoutSecond = root.findViewById(R.id.layout_second);
    }

    /**
     * Resolves a "longitude,latitude" string into an address and writes it into view, or writes
     * the cannot_convert_address string on any handled failure.
     */
    private void showAddress(TextView view, String point) {

        // A request that has already been enqueued is cancelled before a new one replaces it in
        // the field.
        if(geocodeCall != null && geocodeCall.isExecuted()) {
            geocodeCall.cancel();
        }

        // Asks for a coordsToaddr conversion of the point in EPSG:4326 with JSON output and the
        // addr, roadaddr, legalcode and admcode orders.
        geocodeCall = WatchApp.getInstance().getApiClient().getGeocodeService().reverseGeocode("YOUR_CALLER_ID", "coordsToaddr","epsg:4326", "json", point, "addr,roadaddr,legalcode,admcode", "1.0");
        geocodeCall.enqueue(new WatchCallback<ReverseGeocodeResponse>(context) {
            @Override
            public void handleError(Response<ReverseGeocodeResponse> response, W1ServerError error) {
                // A server error is logged with its HTTP code and message, and the label then
                // shows the fallback text.
                Logger.error(response.code() + " // " + response.message() );
                view.setText(BotTextIconViewHolder.this.context.getString(R.string.cannot_convert_address));
            }

            @Override
            public void onSuccess(Call<ReverseGeocodeResponse> call, Response<ReverseGeocodeResponse> response) {
                if (response.isSuccessful()) {
                    ReverseGeocodeResponse body = response.body();
                    String address[];
                    // The response counts as usable only when the status name equals "ok" and
                    // results is not null; any other case falls through to the fallback text.
                    if (body.getStatus().getName().equals("ok") && body.getResults() != null) {
                        ArrayList<ReverseGeocodeItem> results = body.getResults();
                        address = AddressFormatter.format(BotTextIconViewHolder.this.context, results);
                        // The fallback is used only when both formatted parts are empty. Otherwise
                        // the first part is shown even if it is empty, and the second part is only
                        // logged.
                        if (address[0].length() == 0 && address[1].length() == 0) {
                            view.setText(BotTextIconViewHolder.this.context.getString(R.string.cannot_convert_address));
                        } else {
                            Logger.info("address[0] : " + address[0] + ", "+ address[1]);
                            view.setText(address[0]);
                        }
                    } else {
                        Logger.error("reverse geocode status not ok");
                        view.setText(BotTextIconViewHolder.this.context.getString(R.string.cannot_convert_address));
                    }
                }
            }

            @Override
            public void onError(Call<ReverseGeocodeResponse> call, Throwable error) {
                // A transport failure also shows the fallback text.
                view.setText(BotTextIconViewHolder.this.context.getString(R.string.cannot_convert_address));
            }

        });
    }

    /**
     * Appends one child built for the given content index. An unrecognised type adds nothing, and
     * bind notices this because the child count stays the same.
     */
    private void addItem(ConstraintLayout layout, String type, int index) {
        View itemView = null;
        switch (type) {
            case "TEXT":
                itemView = createText(index);
                break;
            case "ICON":
                itemView = createIcon(index);
                break;
            case "BUTTON":
                itemView = createButton(index);
                break;
            case "IMAGE":
                itemView = createImage(index);
                break;
            case "FRIEND":
                itemView = createFriend(index);
                break;
            case "PERMISSION":
                itemView = createPermission(index);
                break;
            // PROFILES is also given an id and is centred horizontally in the parent. The early
            // return skips the shared id step below, and bind still chains the child because the
            // child count went up.
            case "PROFILES":
                itemView = createProfiles(index);
                itemView.setId(View.generateViewId());
                layout.addView(itemView);
                ConstraintSet set = new ConstraintSet();
                set.clone(layout);
                set.centerHorizontally(itemView.getId(), layout.getId());
                set.applyTo(layout);
                return;
            case "DOUBLEBUTTON":
                itemView = createDoubleButton(index);
                break;
            default:
                return;
        }

        // an id of its own, so that bind chains each entry below the one before it
        itemView.setId(View.generateViewId());
        layout.addView(itemView);
    }
    /**
     * Shows the first bot message's label on a single button. The two SOS mode sub types tint the
     * label with color_ff5454 before the shared styling is applied.
     */
    private View createButton(int index) {
        if(buttonViews == null) {
            buttonViews = new ArrayList<>();
        }
        View root = LayoutInflater.from(layoutFirst.getContext()).inflate(R.layout.item_chatbot_onebtn, null) ;

        buttonViews.add(root);
        TextView textView = root.findViewById(R.id.btn_left);

        textView.setText(item.getContents().get(index).getBotMessage().get(0).getLabel());

        if (item.getBotSubType().equals(ChatNoticeType.TURN_ON_SOS_MODE_CAN_LOCATE_WATCH.toString()) || item.getBotSubType().equals(ChatNoticeType.TURN_ON_SOS_MODE_CANNOT_LOCATE_WATCH.toString()) ) {
            textView.setTextColor(context.getResources().getColor(R.color.color_ff5454));

        }
        ChatButtonStyler.applyStyle(textView);

        // The scheme is read from the item field when the tap happens, not when the view is built.
        // If the holder has been rebound, a tap uses the new item at the same index.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemType.onActionRequested(item.getContents().get(index).getBotMessage().get(0).getScheme(), item.getBotSubType());
            }
        });

        return root;
    }

    /**
     * The left icon loads the picture of the contact returned by getLastWatch, and the right icon
     * loads the entry's icon URI.
     */
    private View createFriend(int index) {
        if(imageViews == null) {
            imageViews = new ArrayList<>();
        }
        View root = LayoutInflater.from(layoutFirst.getContext()).inflate(R.layout.item_chatbot_friend, null) ;

        imageViews.add(root);

        ContactData myContact = WatchApp.getInstance().getAuthManager().getLastWatch();

        ImageView img_icon1 = root.findViewById(R.id.iv_icon1);
        ImageView img_icon2 = root.findViewById(R.id.iv_icon2);

        ImageLoader.loadImage(context, img_icon1, myContact.getPictureUrl());
        ImageLoader.loadImage(context, img_icon2, item.getContents().get(index).getBotMessage().get(0).getIconUri());

        return root;

    }


    /**
     * The title shows the label when the latitude is exactly 0; otherwise it is filled in
     * asynchronously with the reverse-geocoded address. The picture comes from a sticker drawable
     * or an icon URL, depending on the id.
     */
    private View createIcon(int index) {
        if(iconViews == null) {
            iconViews = new ArrayList<>();
        }

        View root = LayoutInflater.from(layoutFirst.getContext()).inflate(R.layout.item_chatbot_icon, null) ;

        iconViews.add(root);

        TextView textView = root.findViewById(R.id.tv_title);

        if(item.getContents().get(index).getBotMessage().get(0).getLatitude() == 0)
            textView.setText(item.getContents().get(index).getBotMessage().get(0).getLabel());
        else {
            double latitude = item.getContents().get(index).getBotMessage().get(0).getLatitude();
            double longitude = item.getContents().get(index).getBotMessage().get(0).getLongitude();
            // Longitude comes first. For example, latitude 37.5 and longitude 127.0 give
            // "127.0,37.5".
            String pointLocalString = longitude + "," + latitude;
            showAddress(textView,  pointLocalString);
        }

        ImageView contactImg = root.findViewById(R.id.img_contact);

        // A nonzero id is mapped to a sticker drawable through ChatResourceMap, and 0 means the
        // icon URL is loaded instead.
        int resourceId = item.getContents().get(index).getBotMessage().get(0).getId();

        if(resourceId == 0) {
            ImageLoader.loadImage(contactImg.getContext(), contactImg, item.getContents().get(index).getBotMessage().get(0).getIconUrl());
        } else {
            ImageLoader.loadImage(contactImg.getContext(), contactImg, ChatResourceMap.getStickerDrawable(resourceId));
        }

        TextViewWithFont descTextView = root.findViewById(R.id.tv_desc);

        descTextView.setText(item.getContents().get(index).getBotMessage().get(0).getDescription());

        // The description is shown only when the text it was given is non-empty.
        if(!descTextView.getText().toString().equals("")) {
            descTextView.setVisibility(View.VISIBLE);
        } else {
            descTextView.setVisibility(View.GONE);
        }

        ImageView callTypeImg = root.findViewById(R.id.img_calltype);

        // Call event sub types show their call icon and use their call color for the description.
        // Every other sub type hides the icon and uses gr02.
        if(ChatNoticeType.isCallEvent(item.getBotSubType())) {
            callTypeImg.setVisibility(View.VISIBLE);
            callTypeImg.setImageResource(ChatNoticeType.callIcon(item.getBotSubType()));

            descTextView.setTextColor(descTextView.getContext().getResources().getColor(ChatNoticeType.callColor(item.getBotSubType())));
        } else {
            callTypeImg.setVisibility(View.GONE);

            descTextView.setTextColor(descTextView.getContext().getResources().getColor(R.color.gr02));
        }

        return root;
    }

    /**
     * There are three cases. A url of "BIRTHDAY" shows a bundled drawable. A null url with a
     * positive latitude loads a static map with the marker views shown. Anything else loads the
     * url as it is. Here only a positive latitude counts, unlike the nonzero check in createIcon.
     */
    private View createImage(int index) {
        if(imageViews == null) {
            imageViews = new ArrayList<>();
        }
        View root = LayoutInflater.from(layoutFirst.getContext()).inflate(R.layout.item_chatbot_image, null) ;

        imageViews.add(root);

        ImageView imageView = root.findViewById(R.id.iv_image);
        ImageView markerImg = root.findViewById(R.id.iv_marker);
        ImageView markerBgImg = root.findViewById(R.id.iv_marker_bg);

        String imgUrl;

        if(item.getContents().get(index).getBotMessage().get(0).getUrl() != null && item.getContents().get(index).getBotMessage().get(0).getUrl().equals("BIRTHDAY")) {

            imageView.setImageResource(R.drawable.chat_bot_03);
        } else {
            if (item.getContents().get(index).getBotMessage().get(0).getUrl() == null && item.getContents().get(index).getBotMessage().get(0).getLatitude() > 0) {
                double latitude = item.getContents().get(index).getBotMessage().get(0).getLatitude();
                double longitude = item.getContents().get(index).getBotMessage().get(0).getLongitude();

                // The map is centred on "longitude,latitude" at level 12, sized 243 by 96 at scale
                // 2.
                imgUrl = "https://static-map.example/static.map/image?version=1.1&crs=EPSG:4326&caller=YOUR_CALLER_ID&scale=2&center=" +
                longitude + "," + latitude + "&level=12&w=243&h=96&baselayer=default";

                Logger.info("url : " + imgUrl);
                markerImg.setVisibility(View.VISIBLE);
                markerBgImg.setVisibility(View.VISIBLE);

                ImageLoader.loadImage(imageView.getContext(), imageView, imgUrl);

            } else {
                imgUrl = item.getContents().get(index).getBotMessage().get(0).getUrl();

                ImageLoader.loadImage(imageView.getContext(), imageView, imgUrl);
            }
        }

        return root;
    }

    /**
     * Uses the same two icons as createFriend, then sets the state image and the two labels
     * according to the sub type. An unmatched sub type leaves the inflated layout's defaults.
     */
    private View createPermission(int index) {
        if(imageViews == null) {
            imageViews = new ArrayList<>();
        }
        View root = LayoutInflater.from(layoutFirst.getContext()).inflate(R.layout.item_chatbot_permission, null) ;

        imageViews.add(root);

        ContactData myContact = WatchApp.getInstance().getAuthManager().getLastWatch();

        ImageView img_icon1 = root.findViewById(R.id.iv_icon1);
        ImageView img_icon2 = root.findViewById(R.id.iv_icon2);

        ImageLoader.loadImage(context, img_icon1, myContact.getPictureUrl());
        ImageLoader.loadImage(context, img_icon2, item.getContents().get(index).getBotMessage().get(0).getIconUri());

        ImageView stateImg = root.findViewById(R.id.iv_state);
        TextViewWithFont btn1TextView = root.findViewById(R.id.tv_accept1);
        TextViewWithFont btn2TextView = root.findViewById(R.id.tv_accept2);

        // In order, the four sub types give: first "allow" with second "waiting", the reverse of
        // that, "allow" on both, and "release" on both, each with its matching background and text
        // color.
        if(item.getBotSubType().equals("SEND_WATCH_FRIEND_LOCATION_PERMISSION")) {
            stateImg.setImageResource(R.drawable.chat_bot_accept_01);

            btn1TextView.setText("허용");
            btn1TextView.setBackgroundResource(R.drawable.bg_chat_accept);
            btn1TextView.setTextColor(context.getResources().getColor(R.color.wt));

            btn2TextView.setText("대기");
            btn2TextView.setBackgroundResource(R.drawable.bg_chat_wating);
            btn2TextView.setTextColor(context.getResources().getColor(R.color.gr03));
        } else if(item.getBotSubType().equals("RECEIVE_WATCH_FRIEND_LOCATION_PERMISSION")) {
            stateImg.setImageResource(R.drawable.chat_bot_accept_02);

            btn1TextView.setText("대기");
            btn1TextView.setBackgroundResource(R.drawable.bg_chat_wating);
            btn1TextView.setTextColor(context.getResources().getColor(R.color.gr03));

            btn2TextView.setText("허용");
            btn2TextView.setBackgroundResource(R.drawable.bg_chat_accept);
            btn2TextView.setTextColor(context.getResources().getColor(R.color.wt));
        } else if(item.getBotSubType().equals("ALL_WATCH_FRIEND_LOCATION_PERMISSION")) {
            stateImg.setImageResource(R.drawable.chat_bot_accept_03);


            btn1TextView.setText("허용");
            btn1TextView.setBackgroundResource(R.drawable.bg_chat_accept);
            btn1TextView.setTextColor(context.getResources().getColor(R.color.wt));

            btn2TextView.setText("허용");
            btn2TextView.setBackgroundResource(R.drawable.bg_chat_accept);
            btn2TextView.setTextColor(context.getResources().getColor(R.color.wt));
        } else if(item.getBotSubType().equals("CANCEL_WATCH_FRIEND_LOCATION_PERMISSION")) {
            stateImg.setImageResource(R.drawable.chat_bot_accept_04);


            btn1TextView.setText("해제");
            btn1TextView.setBackgroundResource(R.drawable.bg_chat_disconnect);
            btn1TextView.setTextColor(context.getResources().getColor(R.color.wt));

            btn2TextView.setText("해제");
            btn2TextView.setBackgroundResource(R.drawable.bg_chat_disconnect);
            btn2TextView.setTextColor(context.getResources().getColor(R.color.wt));
        }

        return root;
    }

    /**
     * Inflates one profile row per profile into the root, which is cast to ViewGroup. A null
     * profile list returns an empty root.
     */
    private View createProfiles(int index) {
        if(profileViews == null) {
            profileViews = new ArrayList<>();
        }
        View root = LayoutInflater.from(layoutFirst.getContext()).inflate(R.layout.item_chatbot_profiles, null) ;

        profileViews.add(root);

        if(item.getContents().get(index).getBotMessage().get(0).getProfiles() == null) return root;

        // With six profiles, rows are added for i from 0 to 3, and the break at i == 3 leaves four
        // rows.
        for(int i = 0; i < item.getContents().get(index).getBotMessage().get(0).getProfiles().size(); i++) {
            View profileView = LayoutInflater.from(layoutFirst.getContext()).inflate(R.layout.item_chatbot_profile, null) ;

            ImageView imageView = profileView.findViewById(R.id.iv_profile);

            ImageLoader.loadImage(imageView.getContext(), imageView, item.getContents().get(index).getBotMessage().get(0).getProfiles().get(i).getPictureUrl());

            TextViewWithFont textView = profileView.findViewById(R.id.tv_name);

            textView.setText(item.getContents().get(index).getBotMessage().get(0).getProfiles().get(i).getName());

            ((ViewGroup)root).addView(profileView);

            // at most four profiles are shown
            if(i == 3) break;
        }
        return root;
    }

    /**
     * Puts the first bot message's label into tv_message.
     */
    private View createText(int index) {

        if(textViews == null) {
            textViews = new ArrayList<>();
        }
        View root = LayoutInflater.from(layoutFirst.getContext()).inflate(R.layout.item_chatbot_text, null) ;

        textViews.add(root);

        TextViewWithFont textView = (TextViewWithFont) root.findViewById(R.id.tv_message);

        textView.setText(item.getContents().get(index).getBotMessage().get(0).getLabel());

        return root;
    }

    /**
     * Needs at least two bot messages in the entry, which holds because bind only assigns this
     * type when there are more than one. The left button uses message 0 and the right button uses
     * message 1.
     */
    private View createDoubleButton(int index) {
        if(buttonViews == null) {
            buttonViews = new ArrayList<>();
        }
        View root = LayoutInflater.from(layoutFirst.getContext()).inflate(R.layout.item_chatbot_twobtn, null) ;

        buttonViews.add(root);

        TextView leftButton = root.findViewById(R.id.btn_left);
        leftButton.setText(item.getContents().get(index).getBotMessage().get(0).getLabel());

        ChatButtonStyler.applyStyle(leftButton);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemType.onActionRequested(item.getContents().get(index).getBotMessage().get(0).getScheme(), item.getBotSubType());
            }
        });

        TextView rightButton = root.findViewById(R.id.btn_right);
        rightButton.setText(item.getContents().get(index).getBotMessage().get(1).getLabel());

        ChatButtonStyler.applyStyle(rightButton);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemType.onActionRequested(item.getContents().get(index).getBotMessage().get(1).getScheme(), item.getBotSubType());
            }
        });

        return root;
    }

    /**
     * Writes only the formatted timestamp, and bind calls it last.
     */
    @Override
    public void bindContentView() {

        timeView.setText(DateUtil.formatTimeMillis(item.getTimeStamp()));

    }

    /**
     * The holder is reused, so every previous child and constraint set is dropped before the
     * contents are rebuilt in order.
     */
    @Override
    public void bind(TalkMessageLocalItem item, MessageActionListener listener) {
        this.item = item;
        itemType = listener;

        layoutFirst.removeAllViews();
        layoutSecond.removeAllViews();

        layoutFirst.setConstraintSet(null);
        layoutSecond.setConstraintSet(null);

        int firstIndex = 0;
        int secondIndex = 0;

        for(int i = 0; i < item.getContents().size(); i++) {

            // The rewrite changes the stored content type on the item itself, so a later bind of
            // the same item already sees DOUBLEBUTTON.
            if(item.getContents().get(i).getType().equals("BUTTON") &&
            item.getContents().get(i).getBotMessage().size() > 1) {
                item.getContents().get(i).setType("DOUBLEBUTTON");
            }


            // Bot index 0 goes to the first layout and any other value goes to the second.
            if(item.getContents().get(i).getBotIndex() == 0) {
                addItem(layoutFirst, item.getContents().get(i).getType(), i);
                // firstIndex equals the number of children added so far; an unknown type adds
                // none. Example: on the third entry, child 2's top is linked to child 1's bottom
                // with no margin. The first child keeps its layout position.
                if (layoutFirst.getChildCount() > firstIndex) {
                    if (firstIndex != 0) {
                        ConstraintSet set = new ConstraintSet();
                        set.clone(layoutFirst);
                        set.connect(layoutFirst.getChildAt(firstIndex).getId(), ConstraintSet.TOP, layoutFirst.getChildAt(firstIndex - 1).getId(), ConstraintSet.BOTTOM, 0);
                        set.applyTo(layoutFirst);

                    }
                    firstIndex++;
                }
            } else {
                addItem(layoutSecond,item.getContents().get(i).getType(), i);
                // This uses the same chaining rule as the first layout, with secondIndex counting
                // the children added to the second layout.
                if (layoutSecond.getChildCount() > secondIndex) {
                    if (secondIndex != 0) {
                        ConstraintSet set = new ConstraintSet();
                        set.clone(layoutSecond);
                        set.connect(layoutSecond.getChildAt(secondIndex).getId(), ConstraintSet.TOP, layoutSecond.getChildAt(secondIndex - 1).getId(), ConstraintSet.BOTTOM, 0);
                        set.applyTo(layoutSecond);

                    }
                    secondIndex++;
                }
            }
        }

        // The second layout stays visible only when at least one child was added to it.
        if (secondIndex == 0) {
            layoutSecond.setVisibility(View.GONE);
        } else {
            layoutSecond.setVisibility(View.VISIBLE);
        }
        bindContentView();
    }

}
