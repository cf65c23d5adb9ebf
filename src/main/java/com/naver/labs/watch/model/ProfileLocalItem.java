/*
 * Creates a ProfileLocalItem copy of any ProfileItem by writing it to a temporary Parcel and
 * reading it back through the inherited Parcel constructor.
 */
package com.naver.labs.watch.model;

import android.os.Parcel;

import watch.labs.naver.com.watchclient.model.onboard.ProfileItem;

public class ProfileLocalItem extends ProfileItem {

    public ProfileLocalItem() {
    }

    protected ProfileLocalItem(Parcel in) {
        super(in);
    }

    public static ProfileLocalItem make(ProfileItem profileItem) {
        Parcel parcel = Parcel.obtain();
        profileItem.writeToParcel(parcel, 0);
        // Rewinds to the start so the constructor reads what was just written; the finally block
        // recycles the parcel even if reading throws.
        parcel.setDataPosition(0);
        try {
            return new ProfileLocalItem(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public void set(ProfileLocalItem item) {
        super.set(item);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
