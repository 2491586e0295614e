/*
 * Startup screen that shows server-configured guide images before login. If
 * DataConsts.LOGIN_SHOW_START_VIEW is off it goes straight to the login class; otherwise it
 * fetches a comma-separated image list, builds one ImageView per entry, and shows them in a
 * ViewPager with a page indicator. The experience button appears only on the last page and only
 * while SharedAccount reports a first launch. Either button saves false to SharedAccount, then
 * opens login and finishes.
 */
package com.xp.yizhi.ui.login.act;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.http.HttpCenter;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.SharedAccount;
import com.xp.core.common.http.okhttp.SimpleCodeResultListener;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.GuideIndexUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.constant.change.DataConsts;
import com.xp.yizhi.constant.change.UIConsts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 启动页：显示后台配置的欢迎页（bootPage），跳过或体验后进入登录界面
 */
public class GuidePagesAct extends MyTitleBarActivity {

    @BindView(R.id.viewpager)
    ViewPager adViewPager;
    @BindView(R.id.tv_jump_over)
    TextView tvJumpOver;
    @BindView(R.id.tv_experience)
    TextView tvExperience;
    @BindView(R.id.ll_guide_index)
    LinearLayout llGuideIndex;

    /**
     * Filled once in initPages; the adapter hands out these same views, adding them to and
     * removing them from the pager as pages come and go.
     */
    private List<ImageView> pages = new ArrayList<>();
    private GuideIndexUtil guideIndexUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_guide_pages;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    protected void init() {
        if (!DataConsts.LOGIN_SHOW_START_VIEW) {
            // The return stops init here, so no request is made when the guide is turned off.
            toLogin();
            return;
        }
        // 欢迎页图片，多张以逗号分隔
        HttpCenter.getInstance(this).getConfigureHttpTool().httpHYY(new SimpleCodeResultListener() {
            @Override
            public void normal(int id, JSONObject obj, Object... args) {
                // The data string is split on commas: a.png,b.png gives two pages, a.png alone
                // gives one.
                initPages(obj.optString("data").split(","));
            }

            @Override
            public void error(int id, JSONObject obj, Object... args) {
            }
        });
    }

    private void initPages(String[] images) {
        for (String image : images) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each name is turned into a file URL by BaseCloudApi.getFileUrl before loading.
            GlideUtil.loadImage(this, BaseCloudApi.getFileUrl(image), R.drawable.bg, imageView);
            pages.add(imageView);
        }
        // The indicator is sized by pages.size(), so it is built only after every page has been
        // created.
        guideIndexUtil = new GuideIndexUtil(this, llGuideIndex, UIConsts.GUIDE_INDEX_NORMAL_BG,
                UIConsts.GUIDE_INDEX_SELECT_BG, pages.size());
        guideIndexUtil.initGuideIndex();
        adViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page objects are the views themselves, so comparing references is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same ImageView is added again when the pager recreates a page; destroyItem
                // removes it first, so it never has two parents.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        adViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                guideIndexUtil.selectIndex(position);
                showExperience(position);
            }
        });
        // onPageSelected does not fire for the starting page, so its button state is set here;
        // with a single image, page 0 is also the last.
        showExperience(0);
    }

    /**
     * 首次启动时，最后一页显示“立即体验”
     */
    private void showExperience(int position) {
        // With 3 pages, for example, only position 2 counts as last.
        boolean last = position == pages.size() - 1;
        // Both conditions are needed: the last page and SharedAccount's isFirst flag.
        tvExperience.setVisibility(last && SharedAccount.getInstance(this).isFirst() ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.tv_jump_over, R.id.tv_experience})
    public void onViewClicked(View view) {
        // Both buttons run the same code: save false to SharedAccount, then leave for login.
        SharedAccount.getInstance(this).save(false);
        toLogin();
    }

    private void toLogin() {
        // Opens whatever activity DataConsts.LOGIN_CLASS names, and finishing means back does not
        // return to the guide.
        IntentUtil.intentToActivity(this, DataConsts.LOGIN_CLASS);
        finish();
    }
}
