/*
 * Runs a three-level province, city and district picker in a bottom dialog three fifths of the
 * screen high. The caller supplies each level's list: show resets to the province level and
 * displays the given list, and refreshRegionListData replaces the list on screen. A row click
 * advances currentIndex and asks the callback for the next level through requestRegionData. Tabs
 * at the top show the names chosen so far and let the user jump back to the province or city
 * level. Choosing a district reports all three names and the clicked bean through clickRegion,
 * then closes the dialog.
 */
package com.xp.yizhi.utils.xp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.yizhi.R;
import com.xp.yizhi.bean.RegionBean;

import java.util.List;

/**
 * describe: 选区
 */

public class XPSelectAreaDialogUtil extends XPBaseUtil {
    /**
     * ButterKnife binds these fields in initSelectAreaDialog, which the constructor calls.
     */
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.view_province)
    View viewProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.view_city)
    View viewCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.view_area)
    View viewArea;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.rl_area)
    RecyclerView rlArea;
    private MyUniversalDialog myUniversalDialog;
    private BaseRecyclerAdapter<RegionBean> adapter;
    private SelectAreaCallBack selectAreaCallBack;
    /**
     * The level currently listed: PROVINCE, CITY or AREA. Both the adapter and the row click
     * handler branch on it.
     */
    private int currentIndex = 0;
    private static final int PROVINCE = 0;
    private static final int CITY = 1;
    private static final int AREA = 2;
    /**
     * Names of the current selection at each level. They start from the constructor arguments and
     * put a check mark on the matching row.
     */
    private String strProvince;
    private String strCity;
    private String strArea;
    /**
     * Id of the chosen province, sent when the user taps the city tab. It stays -1 until a
     * province row is clicked after show.
     */
    private int provinceId = -1;

    public void setSelectAreaCallBack(SelectAreaCallBack selectAreaCallBack) {
        this.selectAreaCallBack = selectAreaCallBack;
    }

    public XPSelectAreaDialogUtil(Context context, String strProvince, String strCity, String strArea) {
        super(context);
        this.strProvince = strProvince;
        this.strCity = strCity;
        this.strArea = strArea;
        // Builds the dialog immediately, so the bound views exist before any call to show.
        initSelectAreaDialog();
    }

    private void initSelectAreaDialog() {
        myUniversalDialog = new MyUniversalDialog(getContext());
        View root = View.inflate(getContext(), R.layout.dialog_select_area, null);
        ButterKnife.bind(this, root);
        myUniversalDialog.setCanceledOnTouchOutside(true);
        myUniversalDialog.setCancelable(true);
        myUniversalDialog.setLayoutGravity(root, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
        // Uses integer arithmetic: a 1920 px screen gives 1920 * 3 / 5 = 1152 px.
        myUniversalDialog.setLayoutHeight(PixelsTools.getHeightPixels(getContext()) * 3 / 5);
    }

    public void show(List<RegionBean> beanList) {
        if(myUniversalDialog == null){
            initSelectAreaDialog();
        }
        // Resets the level and province id but keeps the stored names, so rows matching an earlier
        // choice still get their check mark.
        currentIndex = 0;
        provinceId = -1;
        refreshRegionListData(beanList);
        showRegionView(null, null, null);
        myUniversalDialog.show();
    }

    public void dismiss() {
        if (myUniversalDialog != null) {
            myUniversalDialog.dismiss();
        }
    }

    public void refreshRegionListData(List<RegionBean> beanList) {
        initRecyclerView(beanList);
    }

    /**
     * Runs on every list update. Each call installs a new layout manager and a new adapter over
     * beanList instead of updating the old ones.
     */
    private void initRecyclerView(List<RegionBean> beanList) {
        new LayoutManagerTool.Builder(getContext(), rlArea).canScroll(true)
                .build().linearLayoutMgr();
        adapter = new BaseRecyclerAdapter<RegionBean>(getContext(), R.layout.item_select_area, beanList) {
            @Override
            public void convert(ViewHolder holder, RegionBean regionBean, int position) {
                TextView tvRegionName = holder.getView(R.id.tv_name);
                tvRegionName.setText(regionBean.getName());
                // Picks the stored name for the level on screen. For example, at CITY a row whose
                // name equals strCity gets the select_area icon.
                switch (currentIndex){
                    case PROVINCE:
                        selectAreaView(strProvince,regionBean.getName(),tvRegionName);
                        break;
                    case CITY:
                        selectAreaView(strCity,regionBean.getName(),tvRegionName);
                        break;
                    case AREA:
                        selectAreaView(strArea,regionBean.getName(),tvRegionName);
                        break;
                }
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All of the handling below needs a callback. Without one, rows do nothing
                        // and the level never advances.
                        if (selectAreaCallBack != null) {
                            if (currentIndex == AREA) {
                                strArea = regionBean.getName();
                                selectAreaCallBack.clickRegion(strProvince, strCity, strArea,regionBean);
                                dismiss();
                            } else {
                                // The level advances before requestRegionData runs, so the
                                // callback receives the next level. Clicking a province with id 11
                                // sends (11, CITY), that is (11, 1).
                                if (currentIndex == PROVINCE) {
                                    currentIndex = CITY;
                                    strProvince = regionBean.getName();
                                    provinceId = regionBean.getId();
                                    showRegionView(strProvince, null, null);
                                } else if (currentIndex == CITY) {
                                    currentIndex = AREA;
                                    strCity = regionBean.getName();
                                    showRegionView(strProvince, strCity, null);
                                }
                                // The old list stays on screen until refreshRegionListData is
                                // called with new data.
                                selectAreaCallBack.requestRegionData(regionBean.getId(), currentIndex);
                            }
                        }
                    }
                });
            }
        };
        rlArea.setAdapter(adapter);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so when no name is stored, no row is marked.
     */
    private void selectAreaView(String strArea, String currentArea, TextView tvRegionName) {
        if(!TextUtils.isEmpty(strArea) && strArea.equals(currentArea)){
            tvRegionName.setCompoundDrawablesWithIntrinsicBounds(null,null,getContext().getResources().getDrawable(R.drawable.select_area),null);
        }else{
            tvRegionName.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
    }

    @OnClick({R.id.img_close, R.id.tv_province, R.id.tv_city, R.id.tv_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_province:
                // The province tab sends -1 as the id, and the city tab sends the stored
                // provinceId. Neither clears the names already stored.
                currentIndex = PROVINCE;
                showRegionView(null, null, null);
                if (selectAreaCallBack != null) {
                    selectAreaCallBack.requestRegionData(-1, currentIndex);
                }
                break;
            case R.id.tv_city:
                currentIndex = CITY;
                showRegionView(strProvince, null, null);
                if (selectAreaCallBack != null) {
                    selectAreaCallBack.requestRegionData(provinceId, currentIndex);
                }
                break;
        }
    }

    /**
     * The first empty argument decides which tabs show. (null, null, null) shows only a province
     * placeholder. (province, null, null) shows the province name plus a city placeholder.
     * (province, city, null) adds an area placeholder. When all three are non-empty, no branch
     * runs and the tabs keep their previous state.
     */
    private void showRegionView(String strProvince, String strCity, String strArea) {
        if (TextUtils.isEmpty(strProvince)) {
            showRegion(strProvince, tvProvince, viewProvince);
            hideRegion(tvCity, viewCity);
            hideRegion(tvArea, viewArea);
        } else if (TextUtils.isEmpty(strCity)) {
            showRegion(strProvince, tvProvince, viewProvince);
            showRegion(strCity, tvCity, viewCity);
            hideRegion(tvArea, viewArea);
        } else if (TextUtils.isEmpty(strArea)) {
            showRegion(strProvince, tvProvince, viewProvince);
            showRegion(strCity, tvCity, viewCity);
            showRegion(strArea, tvArea, viewArea);
        }
    }

    private void showRegion(String regionName, TextView tvRegionName, View viewRegion) {
        // An empty name marks the level being chosen: it shows placeholder text in the accent
        // colour with its indicator view visible. A filled name shows in dark text, with the
        // indicator hidden but still taking its space.
        if (TextUtils.isEmpty(regionName)) {
            tvRegionName.setText("请选择");
            tvRegionName.setTextColor(getContext().getResources().getColor(R.color.colorA6BBAA));
            tvRegionName.setVisibility(View.VISIBLE);
            viewRegion.setVisibility(View.VISIBLE);
        } else {
            tvRegionName.setText(regionName);
            tvRegionName.setTextColor(getContext().getResources().getColor(R.color.color151515));
            tvRegionName.setVisibility(View.VISIBLE);
            viewRegion.setVisibility(View.INVISIBLE);
        }
    }

    private void hideRegion(TextView tvRegionName, View viewRegion) {
        // INVISIBLE, unlike GONE, keeps both views' space in the layout.
        tvRegionName.setVisibility(View.INVISIBLE);
        viewRegion.setVisibility(View.INVISIBLE);
    }

    public interface SelectAreaCallBack {
        void clickRegion(String strProvince, String strCity, String strArea,RegionBean regionBean);

        /**
         * currentId is the clicked or stored parent id, or -1 for provinces. currentIndex is the
         * level whose list is wanted.
         */
        void requestRegionData(int currentId, int currentIndex);
    }
}
