/*
 * Holds one map marker's coordinates, description, distance and type, and carries it between
 * activities as a Parcelable. writeToParcel and the Parcel constructor must use the same field
 * order: lat, lng, detail, distance, type. The Doubles go through writeValue so that a null
 * survives the trip. The strings go through writeString, which also keeps null.
 */
package com.dorrilio.K9maps;

import android.os.Parcel;
import android.os.Parcelable;

public class MarkerLocation implements Parcelable {

    private Double mLat;
    private Double mLng;
    private String mLocation_detail;
    private Double mDistance;
    private String mType;

    public Double getmLat() {
        return mLat;
    }

    public void setmLat(Double _lat) {
        this.mLat = _lat;
    }

    public Double getmLng() {
        return mLng;
    }

    public void setmLng(Double _lng) {
        this.mLng = _lng;
    }

    public String getmLocation_detail() {
        return mLocation_detail;
    }

    public void setmLocation_detail(String _location_detail) {
        this.mLocation_detail = _location_detail;
    }

    public Double getmDistance() {
        return mDistance;
    }

    public void setmDistance(Double _distance) {
        this.mDistance = _distance;
    }

    public String  getmType() {
        return mType;
    }

    public void setmType(String _type) {
        this.mType = _type;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.mLat);
        dest.writeValue(this.mLng);
        dest.writeString(this.mLocation_detail);
        dest.writeValue(this.mDistance);
        dest.writeString(this.mType);
    }

    /**
     * No-argument constructor for filling a copy through the setters, as ListMarker.sortData does.
     */
    protected MarkerLocation() {
    }

    protected MarkerLocation(Parcel in) {
        this.mLat = (Double) in.readValue(Double.class.getClassLoader());
        this.mLng = (Double) in.readValue(Double.class.getClassLoader());
        this.mLocation_detail = in.readString();
        this.mDistance = (Double) in.readValue(Double.class.getClassLoader());
        this.mType = in.readString();
    }

    /**
     * Needed to rebuild markers from a parcel, for example through getParcelableArrayListExtra.
     */
    public static final Parcelable.Creator<MarkerLocation> CREATOR = new Parcelable.Creator<MarkerLocation>() {
        @Override
        public MarkerLocation createFromParcel(Parcel source) {
            return new MarkerLocation(source);
        }

        @Override
        public MarkerLocation[] newArray(int size) {
            return new MarkerLocation[size];
        }
    };
}
