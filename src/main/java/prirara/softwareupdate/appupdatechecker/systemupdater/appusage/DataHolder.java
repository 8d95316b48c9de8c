/*
 * Parcelable copy of one usage row, so it can travel as an Intent extra to the details screen.
 * writeToParcel writes the twelve values in a fixed order, and the Parcel constructor reads them
 * back in that order through the public constructor. Android rebuilds instances through CREATOR,
 * and the setters let a row be adjusted after it is built.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.appusage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The usage row that the list hands to the details screen ("dataholder"), with the period
 * (offset, the index into R.array.duration) and its rank in the list.
 */
public class DataHolder implements Parcelable {
    private String mName;
    public String mPackageName;
    private String mImage;
    private long mEventTime;
    private long mUsageTime;
    private int mEventType;
    private int mCount;
    private long mMobile;
    private long mUsageForegroundTime;
    private long mWifi;
    /**
     * The same kind of index that SortEnum.range takes.
     */
    public int offset;
    private int rank;

    public DataHolder(String mName, String mPackageName, String mImage, long mEventTime, long mUsageTime, int mEventType,
                      int mCount, long mMobile, long mUsageForegroundTime, long mWifi, int offset, int rank) {
        this.mName = mName;
        this.mPackageName = mPackageName;
        this.mImage = mImage;
        this.mEventTime = mEventTime;
        this.mUsageTime = mUsageTime;
        this.mEventType = mEventType;
        this.mCount = mCount;
        this.mMobile = mMobile;
        this.mUsageForegroundTime = mUsageForegroundTime;
        this.mWifi = mWifi;
        this.offset = offset;
        this.rank = rank;
    }

    /**
     * Reads in exactly the order writeToParcel writes, which is also the public constructor's
     * parameter order. Many neighbouring values are longs, so two swapped reads would still parse
     * but would fill the wrong fields.
     */
    protected DataHolder(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readLong(), in.readLong(), in.readInt(),
                in.readInt(), in.readLong(), in.readLong(), in.readLong(), in.readInt(), in.readInt());
    }

    /**
     * Android finds this static field by name to rebuild instances; newArray serves parcelled
     * arrays.
     */
    public static final Creator<DataHolder> CREATOR = new Creator<DataHolder>() {
        @Override
        public DataHolder createFromParcel(Parcel in) {
            return new DataHolder(in);
        }

        @Override
        public DataHolder[] newArray(int size) {
            return new DataHolder[size];
        }
    };

    /**
     * This order is the contract with the Parcel constructor: name, package, image, event time,
     * usage time, event type, count, mobile, foreground time, Wi-Fi, offset, rank.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mPackageName);
        dest.writeString(mImage);
        dest.writeLong(mEventTime);
        dest.writeLong(mUsageTime);
        dest.writeInt(mEventType);
        dest.writeInt(mCount);
        dest.writeLong(mMobile);
        dest.writeLong(mUsageForegroundTime);
        dest.writeLong(mWifi);
        dest.writeInt(offset);
        dest.writeInt(rank);
    }

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public void setmPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public void setmEventTime(long mEventTime) {
        this.mEventTime = mEventTime;
    }

    public void setmUsageTime(long mUsageTime) {
        this.mUsageTime = mUsageTime;
    }

    public void setmEventType(int mEventType) {
        this.mEventType = mEventType;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public void setmMobile(long mMobile) {
        this.mMobile = mMobile;
    }

    public void setmUsageForegroundTime(long mUsageForegroundTime) {
        this.mUsageForegroundTime = mUsageForegroundTime;
    }

    public void setmWifi(long mWifi) {
        this.mWifi = mWifi;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
