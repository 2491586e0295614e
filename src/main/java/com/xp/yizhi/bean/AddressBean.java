/*
 * A Parcelable delivery-address record. writeToParcel and the Parcel constructor move all eleven
 * fields in one fixed order. CREATOR is how Parcel rebuilds instances. Outside that, the class
 * only offers getters.
 */
package com.xp.yizhi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址
 */
public class AddressBean implements Parcelable {
    private int id;
    private String name;        //收货人
    private String mobile;      //手机号
    private String student;     //上课学生
    private String sheng;       //省
    private String shi;         //市
    private String qu;          //区
    private String address;     //详细地址
    private int isChoice;       //是否默认 1是
    private int isInvoice;      //是否含发票 1是
    private int areaId;         //区县id

    /**
     * Leaves the ints at 0 and the strings null. With no setters, this class offers no way to fill
     * them in afterwards.
     */
    public AddressBean() {
    }

    /**
     * The reads must match writeToParcel's order and types exactly: a swapped or missing field
     * shifts every later read. A null string written comes back as null.
     */
    protected AddressBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        mobile = in.readString();
        student = in.readString();
        sheng = in.readString();
        shi = in.readString();
        qu = in.readString();
        address = in.readString();
        isChoice = in.readInt();
        isInvoice = in.readInt();
        areaId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(student);
        dest.writeString(sheng);
        dest.writeString(shi);
        dest.writeString(qu);
        dest.writeString(address);
        dest.writeInt(isChoice);
        dest.writeInt(isInvoice);
        dest.writeInt(areaId);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Parcel finds this through reflection, so it must be public static final and named CREATOR.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            // Returns an array of nulls for the caller to fill.
            return new AddressBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStudent() {
        return student;
    }

    public String getSheng() {
        return sheng;
    }

    public String getShi() {
        return shi;
    }

    public String getQu() {
        return qu;
    }

    public String getAddress() {
        return address;
    }

    public int getIsChoice() {
        return isChoice;
    }

    public int getIsInvoice() {
        return isInvoice;
    }

    public int getAreaId() {
        return areaId;
    }
}
