/*
 * Grid adapter for payment options; each cell shows an amount and a formatted price, and is styled
 * filled with white text when its bean reports selected. The constructor copies the given list
 * into its own, so later edits to the caller's list do not appear; a null or empty list leaves the
 * grid empty. Selection lives in each bean's flag, which getView reads on every bind.
 */
package com.xp.yizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.bean.PayWayBean;

import java.util.ArrayList;
import java.util.List;

public class PayWayGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<PayWayBean> mPayWayBeans = new ArrayList<>();

    public PayWayGridViewAdapter(Context mContext, List<PayWayBean> payWayBeans) {
        this.mContext = mContext;
        if (null != payWayBeans && payWayBeans.size() > 0) {
            mPayWayBeans.clear();
            mPayWayBeans.addAll(payWayBeans);
        }
    }

    @Override
    public int getCount() {
        return mPayWayBeans != null && mPayWayBeans.size() > 0 ? mPayWayBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for positions outside 0 to getCount() - 1.
        return mPayWayBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids change when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Fresh cells inflate and cache their child lookups in a ViewHolder; recycled cells take
        // the holder back from their tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so layout params on the item's root in XML are dropped
            // and the grid supplies its own.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.payway_gridview_item, null);
            viewHolder.tvAmount = convertView.findViewById(R.id.tv_amount);
            viewHolder.tvMoney = convertView.findViewById(R.id.tv_money);
            viewHolder.tvAmountName = convertView.findViewById(R.id.tv_amount_name);
            viewHolder.tvMoneyName = convertView.findViewById(R.id.tv_money_name);
            viewHolder.llBg = convertView.findViewById(R.id.ll_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with an empty string forces a String, so a numeric value is never taken as
        // a string resource id.
        viewHolder.tvAmount.setText(mPayWayBeans.get(position).getBean() + "");
        viewHolder.tvMoney.setText(DoubleUtil.toFormatString(mPayWayBeans.get(position).getPrice()) + "");
        // Both branches set the background and all four text colours, so a recycled cell never
        // keeps the previous item's look.
        if (mPayWayBeans.get(position).getSelected()) {
            viewHolder.llBg.setBackgroundResource(R.drawable.fillet_all_a6bbaa_5radius);
            viewHolder.tvMoneyName.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.tvAmountName.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.tvAmount.setTextColor(mContext.getResources().getColor(R.color.white));

        } else {
            viewHolder.llBg.setBackgroundResource(R.drawable.fillet_all_white_5radius_width);
            viewHolder.tvMoneyName.setTextColor(mContext.getResources().getColor(R.color.color66222222));
            viewHolder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.color66222222));
            viewHolder.tvAmountName.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.tvAmount.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        return convertView;
    }

    /**
     * Caches one cell's five child views so findViewById runs only at inflation.
     */
    class ViewHolder {
        TextView tvAmount;
        TextView tvMoney;
        TextView tvAmountName;
        TextView tvMoneyName;
        LinearLayout llBg;
    }

}
