/*
 * Pager adapter behind the main screen's five bottom tabs: it creates one fragment per tab,
 * remembers every fragment it hands out by position, and publishes each instantiated position on
 * pageSubject. It also inflates and updates the custom tab views, switching each icon between its
 * active and inactive bitmap and playing a frame animation plus a bounce when a tab is selected.
 * currentPosition, set from outside, decides which icon starts active when a tab view is bound.
 */
package com.cyvotor.pablo.component.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.fragment.FreeOrUnlimitedHomeFragment;
import com.cyvotor.pablo.fragment.MyItemGridFragment;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.model.ScopeType;
import com.cyvotor.pablo.presentation.gallery.GalleryFragment;
import com.cyvotor.pablo.presentation.more.MoreFragment;
import com.cyvotor.pablo.presentation.pixelation.PixelationAndShareFragment;
import com.cyvotor.pablo.util.AnimationCache;
import com.cyvotor.pablo.view.OneCycleAnimationImageView;
import com.cyvotor.pablo.view.PixelImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Pager adapter for the five bottom tabs. The title, icon and animation arrays are indexed by tab
 * position, so they must keep the same length and order as the switch in getItem(int).
 */
public class MainTabAdapter extends FragmentPagerAdapter {
    /**
     * Static, so shared by every instance; each constructor call overwrites the titles with
     * strings from its own context's resources.
     */
    private static final String[] tabTitles = new String[5];
    private static final int tabCount = tabTitles.length;
    private static final int[] activeIcons = {
            R.drawable.icon_bottom_home_on,
            R.drawable.icon_bottom_gallery_on,
            R.drawable.icon_bottom_my_on,
            R.drawable.icon_bottom_import_on,
            R.drawable.icon_bottom_more_on,
    };
    private static final int[] inactiveIcons = {
            R.drawable.icon_bottom_home_off,
            R.drawable.icon_bottom_gallery_off,
            R.drawable.icon_bottom_my_off,
            R.drawable.icon_bottom_import_off,
            R.drawable.icon_bottom_more_off,
    };
    /**
     * Filled once when the class loads, from the AnimationCache singleton.
     */
    private static final AnimationCache.FrameAnimation[] tabInfos = {
            AnimationCache.getInstance().getBottomIconOne(),
            AnimationCache.getInstance().getBottomIconTwo(),
            AnimationCache.getInstance().getBottomIconThree(),
            AnimationCache.getInstance().getBottomIconFour(),
            AnimationCache.getInstance().getBottomIconFive(),
    };

    /**
     * bounce animation for tab icons
     */
    private Animation scaleUpAnimation;
    private Context context;
    /**
     * Fragments keyed by position. Filled each time instantiateItem(ViewGroup, int) returns one, and again by
     * restoreFragments.
     */
    private Map<Integer, Fragment> fragments = new HashMap<>();
    /**
     * Read only by updateTabIcon; onTabSelected and onTabUnselected do not change it.
     */
    private int currentPosition = 0;
    /**
     * A BehaviorRelay replays the latest position to each new subscriber and, being a relay, never
     * terminates.
     */
    private com.jakewharton.rxrelay2.BehaviorRelay<Integer> pageSubject = com.jakewharton.rxrelay2.BehaviorRelay.create();

    public MainTabAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        tabTitles[0] = context.getResources().getString(R.string.home);
        tabTitles[1] = context.getResources().getString(R.string.gallery);
        tabTitles[2] = context.getResources().getString(R.string.my_artwork);
        tabTitles[3] = context.getResources().getString(R.string.create);
        tabTitles[4] = context.getResources().getString(R.string.more);
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public com.jakewharton.rxrelay2.BehaviorRelay<Integer> getPageSubject() {
        return pageSubject;
    }

    /**
     * FragmentPagerAdapter calls this only when the FragmentManager does not already hold a
     * fragment for the position; any position outside 0 to 4 falls back to the home fragment.
     */
    @Override
    public Fragment getItem(int position) {
        UnbindableFragment fragment ;
        switch (position) {
            case 0: fragment = FreeOrUnlimitedHomeFragment.newInstance(); break;
            case 1: fragment = GalleryFragment.newInstance(); break;
            case 2: fragment = MyItemGridFragment.newInstance(ScopeType.MY.getValue()); break;
            case 3: fragment =   PixelationAndShareFragment.newInstance(); break;
            case 4: fragment = MoreFragment.newInstance(); break;
            default: fragment = FreeOrUnlimitedHomeFragment.newInstance();
        }

        return fragment;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment the FragmentManager already holds instead of
        // calling getItem, so the map is updated with whatever comes back.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        // Emitted on every instantiation, including when a fragment is reused, so subscribers can
        // see the same position more than once.
        pageSubject.accept(position);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws ArrayIndexOutOfBoundsException for any position outside 0 to 4.
        return tabTitles[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only delegates; the fragment stays in the fragments map.
        super.destroyItem(container, position, object);
    }

    public View createTabView(int position){
        // Inflated with no parent, so layout params from the item layout's root are not applied
        // until the caller adds the view to a container.
        View tabView = LayoutInflater.from(context).inflate(R.layout.main_bottom_controller_item, null);
        bindTabView(tabView, position, false);
        return tabView;
    }

    public void bindTabView(View view, int position, boolean hasNew){
        TextView textView = (TextView) view.findViewById(R.id.text);
        PixelImageView newBadge = (PixelImageView) view.findViewById(R.id.newBadge);
        textView.setText(tabTitles[position]);
        // INVISIBLE rather than GONE keeps the badge's space in the layout.
        newBadge.setVisibility(hasNew ? View.VISIBLE : View.INVISIBLE);
        updateTabIcon(view, position);
        OneCycleAnimationImageView animationImageView = (OneCycleAnimationImageView) view.findViewById(R.id.animationView);
        animationImageView.setDrawableInfo(tabInfos[position]);
    }

    private void updateTabIcon(View view, int position){
        PixelImageView imageView = (PixelImageView) view.findViewById(R.id.image);
        imageView.loadBitmaps(activeIcons[position], inactiveIcons[position]);
        // The first bitmap is the active icon, since loadBitmaps received activeIcons first.
        if(position == currentPosition){
            imageView.showFirstBitmap();
        }else{
            imageView.showSecondBitmap();
        }
    }

    /**
     * Plays the frame animation from the start and bounces the icon; currentPosition is left as it
     * was.
     */
    public void onTabSelected(View view){
        PixelImageView imageView = (PixelImageView) view.findViewById(R.id.image);
        OneCycleAnimationImageView animationImageView = (OneCycleAnimationImageView) view.findViewById(R.id.animationView);
        animationImageView.restart();
        startBounce(imageView);
    }

    private void startBounce(PixelImageView view) {
        // Loaded on first use and then reused for every tab.
        if(scaleUpAnimation == null) {
            scaleUpAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_btn_scale_up);
        }
        view.startAnimation(scaleUpAnimation);
        // Switches to the active icon 80 ms after the bounce starts rather than at once.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.showFirstBitmap();
            }
        }, 80);
    }


    public void onTabUnselected(View view) {
        PixelImageView imageView = (PixelImageView) view.findViewById(R.id.image);
        OneCycleAnimationImageView animationImageView = (OneCycleAnimationImageView) view.findViewById(R.id.animationView);
        // Stops the frame animation and shows the inactive icon without any bounce.
        animationImageView.stop();
        imageView.showSecondBitmap();
    }

    /**
     * Null for a position that has not been instantiated or restored yet.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    public void restoreFragments(SparseArray<Fragment> fragments) {
        // Null fragments are skipped; a key already in the map is replaced by the restored
        // fragment.
        for (int i = 0; i < fragments.size(); i++) {
            int key = fragments.keyAt(i);
            Fragment f = fragments.get(key);
            if (f != null) this.fragments.put(key, f);
        }
    }
}
