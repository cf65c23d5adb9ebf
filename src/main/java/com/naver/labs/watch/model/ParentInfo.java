/*
 * Holds the signed-in parent's profile and login details (name, image, phone, Naver account and
 * access token, login type) and carries them between Android components as a Parcelable.
 * setLoginInfo is the combined entry point for login data and writes the Naver fields only for a
 * Naver login.
 */
package com.naver.labs.watch.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.naver.labs.watch.constant.LoginProvider;

public class ParentInfo implements Parcelable {
    String name;
    String profileImage;
    String phoneNumber;
    String naverAccount;
    String naverAccessToken;
    int loginType;

    public ParentInfo() {
    }

    /**
     * Must mirror writeToParcel: five strings in order, then loginType as the final int. Any
     * change to one side needs the same change to the other.
     */
    protected ParentInfo(Parcel in) {
        this.name = in.readString();
        this.profileImage = in.readString();
        this.phoneNumber = in.readString();
        this.naverAccount = in.readString();
        this.naverAccessToken = in.readString();
        this.loginType = in.readInt();
    }

    /**
     * Framework hook that rebuilds a ParentInfo from a Parcel through the protected constructor.
     */
    public static final Creator<ParentInfo> CREATOR = new Creator<ParentInfo>() {
        @Override
        public ParentInfo createFromParcel(Parcel in) {
            return new ParentInfo(in);
        }

        @Override
        public ParentInfo[] newArray(int size) {
            return new ParentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.profileImage);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.naverAccount);
        dest.writeString(this.naverAccessToken);
        dest.writeInt(this.loginType);
    }

    public int getLoginType() {
        return loginType;
    }

    public String getName() {
        return name;
    }

    public String getNaverAccessToken() {
        return naverAccessToken;
    }

    public String getNaverAccount() {
        return naverAccount;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProfileImage() {
        return profileImage;
    }

    /**
     * Always records the login type, but touches the Naver account and token only when the type
     * matches LoginProvider.Naver. For any other type, naverId and naverAccessToken are ignored
     * and the previously stored Naver values stay as they were.
     */
    public void setLoginInfo(int loginType, String naverId, String naverAccessToken) {
        setLoginType(loginType);
        if (loginType == LoginProvider.Naver.getValue()) {
            setNaverAccount(naverId);
            setNaverAccessToken(naverAccessToken);
        }
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNaverAccessToken(String naverAccessToken) {
        this.naverAccessToken = naverAccessToken;
    }

    public void setNaverAccount(String naverAccount) {
        this.naverAccount = naverAccount;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    @Override
    public String toString() {
        // Lists every field in a brace-prefixed key:value string; loginType goes through %s, which
        // prints the int's decimal text.
        return String.format("{name:%s, profileImage:%s, phoneNumber:%s, naverAccount:%s, naverAccessToken:%s, loginType:%s",
                name,
                profileImage,
                phoneNumber,
                naverAccount,
                naverAccessToken,
                loginType
                );
    }

}
