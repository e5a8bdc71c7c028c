/*
 * A two-page pager that inflates the same tooltip layout for each page and fills in its title and
 * guide text by position. Each created page is kept in a position-keyed map, which getViews
 * exposes so callers can attach click listeners. destroyItem removes the page from the container
 * and clears the listener on the stored view.
 */
package com.cyvotor.pablo.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotor.pablo.R;

import java.util.HashMap;
import java.util.Map;

public class TutorialPagerAdapter extends android.support.v4.view.PagerAdapter {
    private Map<Integer, View> views = new HashMap<>();
    private Context context;
    private final int pageCount;


    public TutorialPagerAdapter(Context context) {
        this.context = context;
        this.pageCount = 2;
    }

    public Map<Integer, View> getViews() {
        return views;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        ViewGroup page = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.tooltip_basic, container, false);

        final TextView title = (TextView) page.findViewById(R.id.titleView);
        // This local TextView shadows the context field, so from here on context means the text
        // view.
        final TextView context = (TextView) page.findViewById(R.id.contextView);

        // Only positions 0 and 1 are filled in; getCount keeps the pager from asking for any
        // other.
        switch (position) {
            case 0:

                title.setText("Step 01");
                context.setText(container.getResources().getString(R.string.tutorial_sevenmode_guide1));
                break;
            case 1:

                title.setText("Step 02");
                context.setText(container.getResources().getString(R.string.tutorial_sevenmode_guide2));
                break;
        }

        // save to views collection to manage clickListener
        views.put(position, page);
        // A recreated page replaces the earlier view stored under the same position before it is
        // attached.
        container.addView(page);

        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

        // Only the entry for this position is matched; it stays in the map after its listener is
        // cleared.
        if (views != null) {
            // clear the click listener of the destroyed page
            com.annimon.stream.Stream.of(views.entrySet())
                    .filter((com.annimon.stream.function.Predicate<Map.Entry>) entry -> matchesPosition(position, entry))
                    .forEach(TutorialPagerAdapter::clearClickListener);
        }
    }

    private static boolean matchesPosition(int position, Map.Entry entry) {
        return ((Integer) entry.getKey()) == position;
    }

    private static void clearClickListener(Map.Entry entry) {
        ((View) entry.getValue()).setOnClickListener(null);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
