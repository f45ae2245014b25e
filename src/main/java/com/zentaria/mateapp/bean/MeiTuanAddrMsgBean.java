/*
 * Carries one address record so it can be written into and rebuilt from an Android Parcel: id,
 * name, sex, photo, floor, an apply flag and a nested community location. writeToParcel and the
 * Parcel constructor must keep the same field order, for the outer class and for UserCommunityBean
 * alike, because a Parcel is read back strictly in sequence. Each class's CREATOR turns a Parcel
 * back into an object.
 */
package com.zentaria.mateapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MeiTuanAddrMsgBean implements Parcelable {

    private int addressId;
    private String name;
    private int sex;
    private String photo;
    /**
     * Public as well as exposed through a getter and setter. It may be null, which writeParcelable
     * records and readParcelable restores as null.
     */
    public UserCommunityBean userCommunity;
    private String floor;
    private boolean addressApply;

    public MeiTuanAddrMsgBean() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping any two reads would
     * shift every later value into the wrong field.
     */
    protected MeiTuanAddrMsgBean(Parcel in) {
        addressId = in.readInt();
        name = in.readString();
        sex = in.readInt();
        photo = in.readString();
        // The nested class's loader lets the parcel find UserCommunityBean's CREATOR when
        // rebuilding the object.
        userCommunity = in.readParcelable(UserCommunityBean.class.getClassLoader());
        floor = in.readString();
        // A boolean travels as one byte: 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        addressApply = in.readByte() != 0;
    }

    public static final Creator<MeiTuanAddrMsgBean> CREATOR = new Creator<MeiTuanAddrMsgBean>() {
        @Override
        public MeiTuanAddrMsgBean createFromParcel(Parcel in) {
            return new MeiTuanAddrMsgBean(in);
        }

        @Override
        public MeiTuanAddrMsgBean[] newArray(int size) {
            return new MeiTuanAddrMsgBean[size];
        }
    };

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public UserCommunityBean getUserCommunity() {
        return userCommunity;
    }

    public void setUserCommunity(UserCommunityBean userCommunity) {
        this.userCommunity = userCommunity;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public boolean getAddressApply() {
        return addressApply;
    }

    public void setAddressApply(boolean addressApply) {
        this.addressApply = addressApply;
    }

    /**
     * Zero, because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(addressId);
        dest.writeString(name);
        dest.writeInt(sex);
        dest.writeString(photo);
        // Writes the nested object's class name before its fields, which readParcelable needs to
        // locate the right CREATOR.
        dest.writeParcelable(userCommunity, flags);
        dest.writeString(floor);
        dest.writeByte((byte) (addressApply ? 1 : 0));
    }

    /**
     * Community name with longitude and latitude kept as strings, parcelled as three strings in
     * the order text, longitude, latitude.
     */
    public static class UserCommunityBean implements Parcelable {

        public UserCommunityBean(Parcel in) {
            text = in.readString();
            longitude = in.readString();
            latitude = in.readString();
        }

        public static final Creator<UserCommunityBean> CREATOR = new Creator<UserCommunityBean>() {
            @Override
            public UserCommunityBean createFromParcel(Parcel in) {
                return new UserCommunityBean(in);
            }

            @Override
            public UserCommunityBean[] newArray(int size) {
                return new UserCommunityBean[size];
            }
        };

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        private String text;
        private String longitude;
        private String latitude;

        public UserCommunityBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeString(longitude);
            dest.writeString(latitude);
        }
    }
}
