/*
 * Holds a count, a list of CashbeeLatest records and a balance, and can be passed between Android
 * components as a Parcelable. CREATOR rebuilds an instance through the protected Parcel
 * constructor, which must read values in the same order that writeToParcel writes them.
 */
package watch.labs.naver.com.watchclient.model.cashbee;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CashbeeData implements Parcelable {

    private int latestCnt;
    private List<CashbeeLatest> latestList;
    private int latestBalance;

    /**
     * Reads latestCnt and then the typed list, mirroring writeToParcel. latestBalance is not in
     * the parcel, so a rebuilt copy holds 0 there.
     */
    protected CashbeeData(Parcel in) {
        latestCnt = in.readInt();
        latestList = in.createTypedArrayList(CashbeeLatest.CREATOR);
    }

    public static final Creator<CashbeeData> CREATOR = new Creator<CashbeeData>() {
        @Override
        public CashbeeData createFromParcel(Parcel in) {
            return new CashbeeData(in);
        }

        @Override
        public CashbeeData[] newArray(int size) {
            return new CashbeeData[size];
        }
    };

    public int getLatestBalance() {
        return latestBalance;
    }

    public int getLatestCnt() {
        return latestCnt;
    }

    public List<CashbeeLatest> getLatestList() {
        return latestList;
    }

    public void setLatestBalance(int latestBalance) {
        this.latestBalance = latestBalance;
    }

    public void setLatestCnt(int latestCnt) {
        this.latestCnt = latestCnt;
    }

    public void setLatestList(List<CashbeeLatest> latestList) {
        this.latestList = latestList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(latestCnt);
        parcel.writeTypedList(latestList);
    }
}
