/*
 * Shows the images in a ViewPager whose pages the image loader builds; start() sets the adapter
 * and posts a runnable that reposts itself, turning one page every two seconds until stopAutoPlay
 * removes it.
 */
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Banner (com.youth.banner 1.4): shows the given images one page at a time, each
 * through the given image loader, turns to the next page every few seconds while auto play is on,
 * and reports a click on a page with its position.
 */
public class Banner extends FrameLayout {

    private static final long DELAY_TIME = 2000;

    private final ViewPager viewPager;
    private final List<Object> imageUrls = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener bannerListener;
    private boolean autoPlay;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (imageUrls.size() > 1) {
                // Wraps from the last page straight back to page 0, so the pager visibly scrolls
                // back across every page; the library instead pads the pages so the loop carries
                // on forward.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUrls.size());
            }
            postDelayed(this, DELAY_TIME);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The only style called is 0, a banner without an indicator, which is all this banner draws.
     */
    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        return this;
    }

    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        viewPager.addOnPageChangeListener(onPageChangeListener);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.bannerListener = listener;
        return this;
    }

    public Banner start() {
        viewPager.setAdapter(new BannerPagerAdapter());
        autoPlay = true;
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        removeCallbacks(nextPage);
        if (autoPlay)
            postDelayed(nextPage, DELAY_TIME);
    }

    public void stopAutoPlay() {
        removeCallbacks(nextPage);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), imageUrls.get(position), view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerListener != null)
                        bannerListener.OnBannerClick(position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
