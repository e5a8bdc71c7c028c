/*
 * Shows a swipeable banner carousel inside a list row, one HomeBannerFragment page per banner,
 * with a dot indicator under it. The pager, its adapter and its listeners are wired up on the
 * first bind and then reused, so later binds only push a changed banner list and restore the page.
 * The page-change listener and the bind path share currentPage, which is how the selected page
 * survives a rebind. Clicks are resolved against the adapter's own banner list, so they line up
 * with the pages that are actually on screen.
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
import com.cyvotor.pablo.api.banner.Banner;
import com.cyvotor.pablo.fragment.HomeBannerFragment;
import com.cyvotor.pablo.model.HomeBannersSectionViewData;
import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.view.AnimationIndicator;
import com.cyvotor.pablo.view.ClickableViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeBannersVH extends BaseItemVH<HomeBannersSectionViewData> {

    /**
     * Handed to the pager adapter on the first bind, which uses it to manage the page fragments.
     */
    FragmentManager fragmentManager;
    ItemClickCallback<Banner> itemClickListener;
    @BindView(R.id.homeBannerViewPager)
    ClickableViewPager homeBannerViewPager;
    @BindView(R.id.tab)
    AnimationIndicator homeBannerTab;

    /**
     * Created in the constructor but registered on the pager only inside the first setBanners
     * call.
     */
    private HomeBannerPageChangeListener pageChangeListener;
    /**
     * Null until the first bind, which is what setBanners checks to decide whether the pager still
     * needs to be set up.
     */
    private HomeBannerPagerAdapter pagerAdapter;
    /**
     * Index of the last page the user selected; it is kept across rebinds and reapplied to both
     * the pager and the indicator on each bind.
     */
    int currentPage;

    /**
     * Inflates the row without attaching it to the parent, since the list attaches it itself. The
     * layout must contain both bound views, or binding fails at this point.
     */
    public HomeBannersVH(ViewGroup viewGroup, ItemClickCallback<Banner> itemClickListener, FragmentManager fragmentManager) {
        super(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.rv_item_home_banners, viewGroup, false));
        pageChangeListener = new HomeBannerPageChangeListener();

        ButterKnife.bind(this, itemView);
        this.itemClickListener = itemClickListener;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void bind(HomeBannersSectionViewData viewData, int position) {
        Log.d("bannerEquality", "HomeBannersVH id :" + this.hashCode());
        setBanners(viewData.getHomeBanners());
    }

    /**
     * The adapter, page listener and click listener are created only on the first bind. Every
     * bind hands changed items to the adapter and resets the current page and the indicator.
     */
    private void setBanners(final List<Banner> banners) {
        if (pagerAdapter == null) {
            pagerAdapter = new HomeBannerPagerAdapter(fragmentManager);
            Log.d("homeBannerError", "step 1");
            homeBannerViewPager.setAdapter(pagerAdapter);
            Log.d("homeBannerError", "step 2");

            Log.d("homeBannerError", "step 3");

            homeBannerViewPager.addOnPageChangeListener(pageChangeListener);
            Log.d("homeBannerError", "step 4");

            homeBannerViewPager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Reads the adapter's copy rather than the list passed to setBanners, so the
                    // index matches the pages built by the last posted setItems.
                    Banner banner = pagerAdapter.banners.get(position);
                    if (banner != null)
                        itemClickListener.onItemClick(banner);
                }
            });
        }

        // List.equals compares element by element, so a rebind with the same banners skips
        // rebuilding the pages. The adapter's list starts empty, so the first non-empty bind
        // always posts; an empty first bind posts nothing.
        if (!banners.equals(pagerAdapter.banners)) {
            // The pages are rebuilt once the pager is attached, since a rebind can come while it
            // is detached and its fragments need their container on screen.
            homeBannerViewPager.post(() -> pagerAdapter.setItems(banners));
        }
        // Runs right away, before any posted setItems, so on a rebind the saved page is applied to
        // whatever pages the pager holds at that moment.
        homeBannerViewPager.setCurrentItem(currentPage);
        homeBannerTab.setItemMargin((int) DisplayUtils.dipToPx(3));
        // One dot per banner, with currentPage marked, and three drawables for the idle, selected
        // and animated selected states.
        homeBannerTab.setup(banners.size(), currentPage, R.drawable.banner_indicator_default,
                R.drawable.banner_indicator_selected,
                R.drawable.banner_indicator_animation_selected);
    }


    /**
     * Keeps currentPage and the indicator in step with swipes; the scroll callbacks are not
     * needed.
     */
    public class HomeBannerPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // currentPage is updated only while the pager view is bound.
            if (homeBannerViewPager != null) {
                homeBannerViewPager.setCurrentItem(position);
                currentPage = position;
            }

            // Moves the indicator to the new dot even if the pager view is gone.
            homeBannerTab.selectItem(position, 250);

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //do nothing
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // do nothing
        }
    }

    /**
     * Builds one HomeBannerFragment per banner from its own list, which setItems refills in place.
     */
    public class HomeBannerPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Private, but the outer class reads it for click lookup and for the equality check; it is
         * cleared and refilled, never replaced.
         */
        private List<Banner> banners = new ArrayList<>();

        public HomeBannerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Clearing before addAll makes the adapter hold exactly the new list, not the old list
         * plus the new one. notifyDataSetChanged then makes the pager ask for its pages again.
         */
        public void setItems(final List<Banner> items) {
            banners.clear();
            banners.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return HomeBannerFragment.newInstance(banners.get(position));
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        /**
         * POSITION_NONE tells the ViewPager that every existing page is stale, so it destroys and
         * recreates all fragments after notifyDataSetChanged. The default keeps existing
         * fragments, which would leave the old banners showing.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
