/*
 * Records the SNS login state: the login type, the Naver account and token, and naverEvenOnceIdx,
 * which holds one of the TYPE_ constants. resetHistoryInfo updates them together and returns the
 * same object so calls can be chained. The Parcelable methods move the state between components.
 */
package com.naver.labs.watch.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.naver.labs.watch.constant.LoginProvider;

public class SnsHistoryInfo implements Parcelable {
    /**
     * NAVER
     */
    public static final int TYPE_DEFAULT = 0;
    /**
     * TYPE_CONNECT and TYPE_DISCONNECT are the values resetHistoryInfo stores in naverEvenOnceIdx,
     * chosen by whether a token is present.
     */
    public static final int TYPE_CONNECT = 1;
    public static final int TYPE_DISCONNECT = 2;
    String naverAccount;
    String naverAccessToken;
    /**
     * Starts at TYPE_DEFAULT (0) until resetHistoryInfo or the setter changes it.
     */
    int naverEvenOnceIdx = 0;
    int loginType;

    public SnsHistoryInfo() {
    }

    /**
     * Field order here must match writeToParcel: two strings, then naverEvenOnceIdx, then
     * loginType.
     */
    protected SnsHistoryInfo(Parcel in) {
        this.naverAccount = in.readString();
        this.naverAccessToken = in.readString();
        this.naverEvenOnceIdx = in.readInt();
        this.loginType = in.readInt();
    }

    public static final Creator<SnsHistoryInfo> CREATOR = new Creator<SnsHistoryInfo>() {
        @Override
        public SnsHistoryInfo createFromParcel(Parcel in) {
            return new SnsHistoryInfo(in);
        }

        @Override
        public SnsHistoryInfo[] newArray(int size) {
            return new SnsHistoryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.naverAccount);
        dest.writeString(this.naverAccessToken);
        dest.writeInt(naverEvenOnceIdx);
        dest.writeInt(this.loginType);
    }

    public int getLoginType() {
        return loginType;
    }

    public String getNaverAccessToken() {
        return naverAccessToken;
    }

    public String getNaverAccount() {
        return naverAccount;
    }

    public int getNaverEvenOnceIdx() {
        return naverEvenOnceIdx;
    }

    /**
     * loginType is always stored; the Naver fields change only when it equals
     * LoginProvider.Naver's value. A null token marks the entry disconnected, while any non-null
     * token, even an empty one, marks it connected. For example, a Naver login with account "id"
     * and a null token leaves naverEvenOnceIdx at 2. For other providers the old Naver values and
     * index remain.
     */
    public SnsHistoryInfo resetHistoryInfo(int loginType, String naverAccount, String naverAccessToken) {
        setLoginType(loginType);
        if (loginType == LoginProvider.Naver.getValue()) {
            setNaverAccount(naverAccount);
            setNaverAccessToken(naverAccessToken);
            setNaverEvenOnceIdx(naverAccessToken != null ? TYPE_CONNECT : TYPE_DISCONNECT);
        }
        return this;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setNaverAccessToken(String naverAccessToken) {
        this.naverAccessToken = naverAccessToken;
    }

    public void setNaverAccount(String naverAccount) {
        this.naverAccount = naverAccount;
    }

    public void setNaverEvenOnceIdx(int naverEvenOnceIdx) {
        this.naverEvenOnceIdx = naverEvenOnceIdx;
    }

    @Override
    public String toString() {
        return String.format("{naverAccount:%s, naverAccessToken:%s, naverEvenOnceIdx:%s, loginType:%s",
                naverAccount,
                naverAccessToken,
                naverEvenOnceIdx,
                loginType
        );
    }
}
