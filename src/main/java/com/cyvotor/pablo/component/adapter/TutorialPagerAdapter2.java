/*
 * Pager adapter for three tutorial tips, each a tooltip_basic view with a step title and a guide
 * text from resources. Every page view it creates is also stored by position in a map that
 * getViews exposes, and destroying a page clears the click listener of the view stored for that
 * position.
 */
package com.cyvotor.pablo.component.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotor.pablo.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple pager adapter that support 3 page.
 * Each page is specific tip or tutor.
 */
public class TutorialPagerAdapter2 extends PagerAdapter {
    private final int pageCount;
    private Context context;
    /**
     * Holds the most recent view for each position; destroyItem does not remove entries, so
     * detached pages stay in the map.
     */
    private Map<Integer, View> viewsByPosition = new HashMap<>();

    public TutorialPagerAdapter2(Context context) {
        this.context = context;
        // Fixed at 3 to match the three cases in instantiateItem.
        pageCount = 3;
    }

    /**
     * Returns the live map itself, so callers see later additions.
     */
    public Map<Integer, View> getViews() {
        return viewsByPosition;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Not attached by the inflater but added below, so the page view itself is returned and
        // matched by identity in isViewFromObject(View, Object).
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.tooltip_basic, container, false);
        TextView t = (TextView) root.findViewById(R.id.titleView);
        TextView c = (TextView) root.findViewById(R.id.contextView);
        // Positions outside 0 to 2 keep whatever text the layout defines.
        switch (position) {
            case 0:
                t.setText("Step 01");
                c.setText(container.getResources().getString(R.string.tutorial_guide1));
                break;
            case 1:
                t.setText("Step 02");
                c.setText(container.getResources().getString(R.string.tutorial_guide2));
                break;
            case 2:
                t.setText("Step 03");
                c.setText(container.getResources().getString(R.string.tutorial_guide3));
                break;

        }
        viewsByPosition.put(position, root);
        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);

        if(viewsByPosition != null) {
            // Keys are unique, so at most one entry matches the position.
            com.annimon.stream.Stream.of(viewsByPosition.entrySet())
                    .filter(entry -> entry.getKey().intValue() == position)
                    .forEach(es -> {
                        es.getValue().setOnClickListener(null);
                    });
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
