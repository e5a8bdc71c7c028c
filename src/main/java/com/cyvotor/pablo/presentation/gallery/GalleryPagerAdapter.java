/*
 * Supplies the three gallery tab pages (popular, recent, liked) and builds and lays out their tab
 * views. The constructor fills the titles from string resources. bindTabView sets a tab's title
 * and new badge and records its measured width. setupTabs then uses those widths to set margins
 * that center each tab within an equal share of the screen width. bindTabView, usually through
 * createTabView, must therefore run for each tab before setupTabs; otherwise that tab's width
 * counts as zero.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.util.DisplayUtils;

public class GalleryPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    /**
     * The array is static, so all adapter instances share these titles, and each construction
     * overwrites them with the latest context's strings.
     */
    private static final String[] titles = new String[3];

    private final int[] tabIds = new int[titles.length];

    private int tabPadding = (int) DisplayUtils.dipToPx(6);

    private int[] tabWidths = new int[titles.length];

    public GalleryPagerAdapter(android.support.v4.app.FragmentManager fragmentManager, Context context) {

        super(fragmentManager);

        titles[0] = context.getResources().getString(R.string.popular);
        titles[1] = context.getResources().getString(R.string.current);
        titles[2] = context.getResources().getString(R.string.liked);

        tabIds[0] = 0;
        tabIds[1] = 1;
        tabIds[2] = 2;

    }

    @Override

    public Fragment getItem(int position) {
        UnbindableFragment f;
        // Unknown positions fall back to the popular page; getCount limits positions to 0 through
        // 2.
        switch (position) {
            case 0:
                f = GalleryPopularFragment.newInstance();
                break;
            case 1:
                f = GalleryRecentFragment.newInstance();
                break;
            case 2:
                f = GalleryLikeFragment.newInstance();
                break;
            default:
                f = GalleryPopularFragment.newInstance();
        }
        return f;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    /**
     * The title shown comes from titles[position], and the new badge starts invisible.
     */
    public View createTabView(Context context, int position, String text) {

        View view = LayoutInflater.from(context).inflate(R.layout.my_top_controller_item, null);
        bindTabView(view, position, false);

        return view;
    }

    /**
     * Refreshes only the title text; the badge and the recorded width are left as they are.
     */
    public void bindTabTitle(View view, int position, boolean isNew) {
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(titles[position]);
    }

    public void bindTabView(View view, int position, boolean isNew) {
        TextView text = (TextView) view.findViewById(R.id.text);

        ImageView image = (ImageView) view.findViewById(R.id.ivNew);
        image.setVisibility(isNew ? View.VISIBLE : View.INVISIBLE);

        text.setText(titles[position]);

        // remembered so setupTabs can center the title inside its share of the screen
        text.measure(0, 0);
        // measure(0, 0) is unspecified in both directions, so this is the text's natural width
        // plus the 6dp tabPadding.
        tabWidths[position] = text.getMeasuredWidth() + tabPadding;
    }

    public void setupTabs(TabLayout tabLayout) {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // TabLayout's first child is the strip that holds the tab views; if it is not a ViewGroup,
        // the tabs are left untouched.
        View tabRootView = tabLayout.getChildAt(0);
        if (!(tabRootView instanceof ViewGroup)) {
            return;
        }
        ViewGroup tabRoot = (ViewGroup) tabRootView;

        Point screenSize = DisplayUtils.getScreenSize();
        // Example: a 1080px-wide screen with 3 tabs gives each tab a 360px share.
        int tabWidth = screenSize.x / tabLayout.getTabCount();

        int tabCount = tabRoot.getChildCount();
        for (int tabIndex = 0; tabIndex < tabCount; tabIndex++) {
            View tabView = tabRoot.getChildAt(tabIndex);
            tabView.setMinimumWidth(0);
            tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());

            if (tabView.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) tabView.getLayoutParams();
                // Example: a 360px share and a 200px recorded width give 80px on each side; a tab
                // wider than its share gets 0.
                int margin = (tabWidth - tabWidths[tabIndex]) / 2;
                if (margin < 0) {
                    margin = 0;
                }
                setMargins(layoutParams, margin, margin);
            }
        }

        tabLayout.requestLayout();
    }

    private void setMargins(MarginLayoutParams layoutParams, int start, int end) {
        // Start and end margins exist from API 17; older versions use left and right margins
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.setMarginStart(start);
            layoutParams.setMarginEnd(end);
        } else {
            layoutParams.leftMargin = start;
            layoutParams.rightMargin = end;
        }
    }

}
