/*
 * Parcelable record of one payment choice for a course: amount, original price, selection flag,
 * discount and profit values, course id and type, and a coin cost. Its one constructor rebuilds an
 * instance from a Parcel, so writeToParcel must write the fields in exactly the order that
 * constructor reads them.
 */
package com.xp.yizhi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayWayBean implements Parcelable {

    /**
     * amount
     * 付款金额
     */
    private int amount;

    /**
     * price
     * 原价
     */
    private double price;

    /**
     * 是否选择
     */
    private boolean isSelected;

    /**
     * discount
     * 防诱折扣
     */
    private int fz;

    /**
     * anti_profit
     * 防诱利润
     */
    private int antiProfit;


    /**
     * id
     * 课程ID
     */
    private int id;

    /**
     * type
     * 课程类型
     */
    private int type;

    /**
     * bean
     * 需要的易知币
     */
    private int bean;

    /**
     * Parcel data carries no field names, so reordering or adding a field on one side only shifts
     * every later value read here.
     */
    protected PayWayBean(Parcel in) {
        amount = in.readInt();
        price = in.readDouble();
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        isSelected = in.readByte() != 0;
        fz = in.readInt();
        antiProfit = in.readInt();
        id = in.readInt();
        type = in.readInt();
        bean = in.readInt();
    }

    /**
     * The Android framework uses this to rebuild single instances and typed arrays when a
     * PayWayBean is read from a Parcel or Bundle.
     */
    public static final Creator<PayWayBean> CREATOR = new Creator<PayWayBean>() {
        @Override
        public PayWayBean createFromParcel(Parcel in) {
            return new PayWayBean(in);
        }

        @Override
        public PayWayBean[] newArray(int size) {
            return new PayWayBean[size];
        }
    };

    public int getBean() {
        return bean;
    }

    public void setBean(int bean) {
        this.bean = bean;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getFz() {
        return fz;
    }

    public void setFz(int fz) {
        this.fz = fz;
    }

    public int getAntiProfit() {
        return antiProfit;
    }

    public void setAntiProfit(int antiProfit) {
        this.antiProfit = antiProfit;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returns the same flag as isSelected.
     */
    public boolean getSelected() {
        return isSelected;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the eight fields in constructor order, with the boolean packed as a byte.
        dest.writeInt(amount);
        dest.writeDouble(price);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(fz);
        dest.writeInt(antiProfit);
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(bean);
    }
}
