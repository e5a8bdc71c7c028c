/*
 * Supplies the four tutorial pages to the ViewPager. Each inflated page gets a step title and a
 * guide string picked by its position, and is stored in pageViews so that TooltipDialog can find
 * the page's image view to animate. destroyItem takes the page out of the container and clears the
 * click listener on the stored view, but leaves its map entry in place.
 */
package com.cyvotor.pablo.pixel3d.animator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.cyvotor.pablo.R;

import java.util.HashMap;
import java.util.Map;

public class TooltipPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Keyed by page position; an entry is overwritten when that position is instantiated again.
     */
    private Map<Integer, View> pageViews = new HashMap<>();
    private final int pageCount;

    public TooltipPagerAdapter(Context context) {
        this.context = context;
        pageCount = 4;
    }

    /**
     * Returns the live map, so callers see pages as they are added.
     */
    public Map<Integer, View> getPageViews() {
        return pageViews;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own root view, as instantiateItem returns it.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false, so the page is added to the container exactly once, by the
        // addView call below.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.tooltip_3d_basic, container, false);

        ImageView image = layout.findViewById(R.id.image);
        TextView title = layout.findViewById(R.id.titleView);
        // This local shadows the context field, so from here on context refers to the TextView.
        TextView context = layout.findViewById(R.id.contextView);

        switch (position) {
            case 0 :
                title.setText("Step 01");
                context.setText(container.getResources().getString(R.string.tutorial_guide1));
                break;
            case 1 :
                title.setText("Step 02");
                context.setText(container.getResources().getString(R.string.tutorial_guide2_1));
                break;
            case 2 :
                title.setText("Step 03");
                context.setText(container.getResources().getString(R.string.tutorial_guide2_2));
                break;
            case 3 :
                title.setText("Step 04");
                context.setText(container.getResources().getString(R.string.tutorial_guide3));
        }
        pageViews.put(position, layout);

        container.addView(layout);
        return layout;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title leaves the tabs from setupWithViewPager without text.
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if (pageViews != null) {
            Stream.of(pageViews.entrySet())
                    .filter(entry -> matchesPosition(position, entry))
                    .forEach(TooltipPagerAdapter::clearClick);
        }
    }

    /**
     * The Integer key is unboxed for the comparison, so values are compared and not references.
     */
    private static boolean matchesPosition(int position, Map.Entry<Integer, View> entry) {
        return entry.getKey() == position;
    }

    private static void clearClick(Map.Entry<Integer, View> entry) {
        entry.getValue().setOnClickListener(null);
    }
}
