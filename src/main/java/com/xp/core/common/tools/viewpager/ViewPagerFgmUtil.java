/*
 * Puts fragments into a ViewPager through a FragmentPagerAdapter built on the fragment manager of
 * an activity or a parent fragment. init creates every page up front, reports page changes to the
 * callback and makes each tab view switch to its page. init must run before changeViewPagerIndex,
 * which uses the pager it stores.
 */
package com.xp.core.common.tools.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fragments in a ViewPager with one tab view each: a tab click shows its page, and every page
 * change is reported through TabBarCallBack.
 */
public class ViewPagerFgmUtil {

    private final FragmentManager fragmentManager;
    private ViewPager viewPager;

    public interface TabBarCallBack {
        void changeTabBar(int position);
    }

    public ViewPagerFgmUtil(FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    public ViewPagerFgmUtil(Fragment fragment) {
        // The child fragment manager ties the pages to the lifecycle of the parent fragment.
        fragmentManager = fragment.getChildFragmentManager();
    }

    public void init(ViewPager viewPager, final Fragment[] fragments, View[] tabs, final TabBarCallBack callBack) {
        this.viewPager = viewPager;
        // The limit equals the page count, so with 3 fragments no page is destroyed while swiping.
        viewPager.setOffscreenPageLimit(fragments.length);
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // Returns the caller's instances, so page i is fragments[i].
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        };
        viewPager.setAdapter(adapter);
        // Every page is made now, not at the first layout: hosts fill pages from replies that
        // may come before it.
        adapter.startUpdate(viewPager);
        for (int i = 0; i < fragments.length; i++) {
            // startUpdate, one instantiateItem per index and then finishUpdate add all the
            // fragments in a single transaction.
            adapter.instantiateItem(viewPager, i);
        }
        adapter.finishUpdate(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (callBack != null) {
                    // Also fires when a tab click moves to a new page, but not for the first page
                    // shown at start.
                    callBack.changeTabBar(position);
                }
            }
        });
        // Tab i selects page i, matched by index.
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeViewPagerIndex(position);
                }
            });
        }
    }

    public void changeViewPagerIndex(int position) {
        viewPager.setCurrentItem(position);
    }
}
