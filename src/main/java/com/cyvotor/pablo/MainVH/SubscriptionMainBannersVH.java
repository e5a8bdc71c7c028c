/*
 * Shows subscription banners in a paging view with an animated page indicator. The first bind()
 * creates a FragmentStatePagerAdapter that builds one SubscriptionMainBannerFragment per banner,
 * wires page-change and click listeners, and attaches them once. Every bind() replaces the
 * adapter's banner copy, returns the pager to currentPosition and rebuilds the indicator for the
 * new count. BannerPageChangeListener keeps currentPosition and the indicator in step with the
 * page the user selects.
 */
package com.cyvotor.pablo.MainVH;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.mm.opensdk.utils.Log;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.fragment.SubscriptionMainBannerFragment;
import com.cyvotor.pablo.model.SubscriptionMainBanner;
import com.cyvotor.pablo.model.SubscriptionMainBannersSectionViewData;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.view.AnimationIndicator;
import com.cyvotor.pablo.view.ClickableViewPager;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionMainBannersVH extends BaseItemVH<SubscriptionMainBannersSectionViewData> {
    @BindView(R.id.subscriptionMainBannerViewPager)
    ClickableViewPager subscriptionMainBannerViewPager;

    @BindView(R.id.tab)
    AnimationIndicator subscriptionMainBannerTab;

    private BannerPagerAdapter pagerAdapter;
    /**
     * Created with the holder and registered only on the first bind, so rebinds never add a second
     * listener.
     */
    private BannerPageChangeListener pageChangeListener = new BannerPageChangeListener();

    FragmentManager fragmentManager;
    ItemClickCallback<SubscriptionMainBanner> clickListener;

    /**
     * Last selected page. It lives on the holder, so a rebind of the same holder restores the page
     * the user left.
     */
    int currentPosition;

    public SubscriptionMainBannersVH(ViewGroup parent, ItemClickCallback<SubscriptionMainBanner> clickListener, FragmentManager fragmentManager) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_subscription_main_banners, parent, false));

        ButterKnife.bind(this, itemView);

        this.fragmentManager = fragmentManager;
        this.clickListener = clickListener;
    }

    @Override
    public void bind(SubscriptionMainBannersSectionViewData subscriptionMainBannerSectionViewData, int pos) {
        Log.d("bannerEquality", "SubscriptionMainBannerVH id :" + this.hashCode());

        setBanners(subscriptionMainBannerSectionViewData.getSubscriptionMainBannerList());
    }

    private void setBanners(final List<SubscriptionMainBanner> banners) {

        // First-bind setup: adapter, page listener and click listener are attached once and reused
        // afterwards.
        if (pagerAdapter == null) {
            pagerAdapter = new BannerPagerAdapter(fragmentManager);

            subscriptionMainBannerViewPager.setAdapter(pagerAdapter);
            subscriptionMainBannerViewPager.addOnPageChangeListener(pageChangeListener);
            subscriptionMainBannerViewPager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Indexes the adapter's own copy of the list, so the tapped page maps to the
                    // banners of the latest bind.
                    SubscriptionMainBanner subscriptionMainBanner = pagerAdapter.banners.get(position);
                    if (subscriptionMainBanner != null) {
                        clickListener.onItemClick(subscriptionMainBanner);
                    }
                }
            });
        }

        // Replaces the pages before restoring the position, so setCurrentItem works against the
        // new count.
        pagerAdapter.setBanners(banners);

        Log.d("subscriptionbanner", "preItemposition : " + currentPosition);
        subscriptionMainBannerViewPager.setCurrentItem(currentPosition);

        subscriptionMainBannerTab.setItemMargin((int) DisplayUtils.dipToPx(3));
        // Rebuilds the indicator on each bind with the banner count, the selected index and the
        // three drawables.
        subscriptionMainBannerTab.setup(banners.size(), currentPosition, R.drawable.banner_indicator_default, R.drawable.banner_indicator_selected, R.drawable.banner_indicator_animation_selected);
    }

    public class BannerPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The adapter's own copy, filled by setBanners(); later changes to the caller's list do
         * not reach the pages.
         */
        private List<SubscriptionMainBanner> banners = new ArrayList<>();

        public BannerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setBanners(List<SubscriptionMainBanner> newBanners) {
            banners.clear();
            banners.addAll(newBanners);

            // notify the pager that its data changed
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as gone on
            // notifyDataSetChanged(), so all fragments are rebuilt from the new banner list.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment for the banner at that index.
            return SubscriptionMainBannerFragment.newInstance(banners.get(position));
        }

        @Override
        public int getCount() {
            return banners.size();
        }
    }

    public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {

            if (subscriptionMainBannerViewPager != null) {
                subscriptionMainBannerViewPager.setCurrentItem(position);
                Log.d("subscriptionbanner", "position : " + position);
                currentPosition = position;
            }

            // The indicator animates to the new page over 250 ms.
            subscriptionMainBannerTab.selectItem(position, 250L);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }
}
