/*
 * Supplies the two pages of a tab pager, the user's own list and the shared list, and sizes the
 * tab headers so each label sits centered in an equal slice of the screen. bindTabView, reached
 * through createTabView, measures each label and stores its width plus padding in tabWidths;
 * configureTabLayout later reads those widths to set each tab's side margins, so tabs must be
 * bound before the layout is configured or an unbound tab counts as width zero. Titles live in a
 * static array that each constructor overwrites, so all instances share them.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.presentation.publish.ShareListFragment;
import com.cyvotor.pablo.util.DisplayUtils;

public class PixelationPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    /**
     * Its length, 2, is the page count that getCount() returns.
     */
    private static final String[] tabTitles = new String[2];
    private final PixelationTab[] tabTypes = new PixelationTab[2];
    /**
     * 6dp converted to pixels, added to every measured label width.
     */
    private int tabPadding = (int)DisplayUtils.dipToPx(6.0F);
    /**
     * Measured label width plus padding per tab position; entries stay 0 until bindTabView fills
     * them.
     */
    private int [] tabWidths = new int[2];


    public PixelationPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        tabTitles[0] = context.getResources().getString(R.string.my_art_string);
        tabTitles[1] = context.getResources().getString(R.string.my_shared_art_string);
        tabTypes[0] = PixelationTab.MY;
        tabTypes[1] = PixelationTab.SHARE;
    }


    @Override
    public Fragment getItem(int position) {
        // Position 0 gives the user's list; every other position gives the shared list.
        if (position == 0) return PixelationListFragment.newInstance();
        else {
            return ShareListFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }




    public View createTabView(Context context, int position, String title) {
        // Inflated with no parent, so the view carries no layout params until the TabLayout
        // attaches it.
        View tab = LayoutInflater.from(context).inflate(R.layout.my_top_controller_item, null);
        bindTabView(tab,position,title);

        return tab;
    }

    public void bindTabView(View tab, int tabPosition, String title) {

        TextView text = tab.findViewById(R.id.text);
        // The label text is taken from tabTitles at this position.
        text.setText(tabTitles[tabPosition]);
        // Specs of 0 mean UNSPECIFIED, so the text reports its natural width with no parent limit.
        text.measure(0,0);
        tabWidths[tabPosition] = text.getMeasuredWidth() + tabPadding;
    }

    // Centers each tab within an equal share of the screen width using its measured text width.
    public void configureTabLayout(TabLayout tabs) {
        // Scrollable mode keeps tabs at their own widths instead of stretching them, so the
        // margins set below decide the spacing.
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        View slidingTabStrip = tabs.getChildAt(0);
        // Child 0 is expected to hold one view per tab; if it is not a ViewGroup the layout is
        // left as it is.
        if (!(slidingTabStrip instanceof ViewGroup)) return;
        ViewGroup stripGroup = (ViewGroup) slidingTabStrip;
        int screenW = DisplayUtils.getScreenSize().x;
        int equalW = screenW / tabs.getTabCount();
        for (int j = 0, count = stripGroup.getChildCount(); j < count; j++) {
            View v = stripGroup.getChildAt(j);
            // Minimum width and horizontal padding are cleared so the margin alone fixes each
            // tab's horizontal position.
            v.setMinimumWidth(0);
            v.setPadding(0, v.getPaddingTop(), 0, v.getPaddingBottom());
            if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                // Example: a 1080px screen with two tabs gives equalW 540; a 200px label plus 18px
                // padding (6dp at 3x density) is 218, so offset is (540 - 218) / 2 = 161 per side
                // and the tab fills exactly 540.
                int offset = (equalW - tabWidths[j]) / 2;
                // A label wider than its share would give a negative margin; it is clamped to 0 so
                // the tab just meets its neighbours.
                if (offset < 0) offset = 0;
                setHorizontalMargins(layoutParams, offset, offset);
            }
        }
        // Changing margins does not lay the views out again by itself, so one pass is requested
        // after all tabs are updated.
        tabs.requestLayout();
    }

    private void setHorizontalMargins(ViewGroup.MarginLayoutParams params, int leftMargin, int rightMargin) {
        // From API 17 start and end margins are set so spacing mirrors in right-to-left layouts;
        // older versions only have left and right.
        if (Build.VERSION.SDK_INT >= 17) {
            params.setMarginStart(leftMargin);
            params.setMarginEnd(rightMargin);
        } else {
            params.leftMargin = leftMargin;
            params.rightMargin = rightMargin;
        }
    }

    /**
     * Tab identities whose index matches the pager position used by getItem and tabTitles.
     */
    public enum PixelationTab {
        MY(0),
        SHARE(1);
        public final int index;

        PixelationTab(int i) {
           index = i;
        }
    }
}
