/*
 * Holds one Cashbee record: userId, type and typeStr, tranAccount and balance amounts, trSeq,
 * samId, samSeq and recordedAt. It can be passed between components as a Parcelable. The Parcel
 * constructor and writeToParcel must list these nine fields in the same order and with the same
 * read and write kinds.
 */
package watch.labs.naver.com.watchclient.model.cashbee;

import android.os.Parcel;
import android.os.Parcelable;

public class CashbeeLatest implements Parcelable {
    private String userId;
    private String type;
    private String typeStr;
    private int tranAccount;
    private int balance;
    private String trSeq;
    private String samId;
    private int samSeq;
    private String recordedAt;

    /**
     * Lets code create an empty record and fill it with the setters; until then, every string
     * field is null and every int field is 0.
     */
    public CashbeeLatest() {

    }

    /**
     * Reads strings and ints in exactly the order writeToParcel emits them. Swapping two reads of
     * the same kind would exchange values silently rather than fail: reading balance before
     * tranAccount would put each amount into the other's field.
     */
    protected CashbeeLatest(Parcel in) {
        userId = in.readString();
        type = in.readString();
        typeStr = in.readString();
        tranAccount = in.readInt();
        balance = in.readInt();
        trSeq = in.readString();
        samId = in.readString();
        samSeq = in.readInt();
        recordedAt = in.readString();
    }

    /**
     * Android uses this to rebuild single records, including those that CashbeeData unpacks
     * through createTypedArrayList.
     */
    public static final Creator<CashbeeLatest> CREATOR = new Creator<CashbeeLatest>() {
        @Override
        public CashbeeLatest createFromParcel(Parcel in) {
            return new CashbeeLatest(in);
        }

        @Override
        public CashbeeLatest[] newArray(int size) {
            return new CashbeeLatest[size];
        }
    };

    public int getBalance() {
        return balance;
    }

    public String getRecordedAt() {
        return recordedAt;
    }

    public String getSamId() {
        return samId;
    }

    public int getSamSeq() {
        return samSeq;
    }

    public String getTrSeq() {
        return trSeq;
    }

    public int getTranAccount() {
        return tranAccount;
    }

    public String getType() {
        return type;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public String getUserId() {
        return userId;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setRecordedAt(String recordedAt) {
        this.recordedAt = recordedAt;
    }

    public void setSamId(String samId) {
        this.samId = samId;
    }

    public void setSamSeq(int samSeq) {
        this.samSeq = samSeq;
    }

    public void setTrSeq(String trSeq) {
        this.trSeq = trSeq;
    }

    public void setTranAccount(int tranAccount) {
        this.tranAccount = tranAccount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userId);
        parcel.writeString(type);
        parcel.writeString(typeStr);
        parcel.writeInt(tranAccount);
        parcel.writeInt(balance);
        parcel.writeString(trSeq);
        parcel.writeString(samId);
        parcel.writeInt(samSeq);
        parcel.writeString(recordedAt);
    }
}
