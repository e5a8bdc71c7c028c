/*
 * Supplies the pages of a mission ViewPager. Each MissionStep becomes one page inflated from the
 * achievement_basic layout, and the step's state chooses a mission-clear notice, a level goal or a
 * level-completed text. Level pages read descriptions from the mission's level list, indexed by
 * the step's level, and fill in counts from the AchievementCollector's cumulative data. Every page
 * view is remembered by position so destroyItem can clear its click listener.
 */
package com.cyvotor.pablo.presentation.mission;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.api.mission.MissionLevelData;
import com.cyvotor.pablo.api.mission.MissionProgress;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MissionPagerAdapter extends PagerAdapter {
    /**
     * Fixed at construction from items.size(); later changes to the list do not change getCount.
     */
    private int count;
    /**
     * Every instantiated page stays in this map keyed by position; re-instantiating a position
     * overwrites its entry.
     */
    private Map<Integer, View> viewsByPosition = new HashMap<>();
    private Context context;
    private ArrayList<MissionDialog.MissionStep> items;
    private MissionProgress missionData;
    private AchievementCollector collector;

    /**
     * Compared against MissionStep.getState(); any other state falls to the default branch, which
     * shows the bare layout with only line spacing set.
     */
    final int typeClear = 0;
    final int typeLevel = 1;
    final int typeCompleted = 2;
    /**
     * Top margins in pixels for the title block: level and completed pages use levelMargin, the
     * clear page uses clearMargin.
     */
    int levelMargin = (int) DisplayUtils.dipToPx(292.0f);
    int clearMargin = (int) DisplayUtils.dipToPx(302.0f);


    public MissionPagerAdapter(Context context, MissionProgress missionData, ArrayList<MissionDialog.MissionStep> items, AchievementCollector collector) {
        this.context = context;
        this.count = items.size();
        this.items = items;
        this.missionData = missionData;
        this.collector = collector;
        // Non-Korean devices get a 290dp clear margin instead of 302dp.
        if (!DeviceInfo.isKorean()) {
            clearMargin = (int) DisplayUtils.dipToPx(290.0f);
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view;
        switch (items.get(position).getState()) {
            case typeClear:
                view = LayoutInflater.from(context).inflate(R.layout.achievement_basic, container, false);
                TextView levelTextView = (TextView) view.findViewById(R.id.levelTextView);
                TextView levelTitleView1 = (TextView) view.findViewById(R.id.levelTitleView1);
                TextView levelTitleView2 = (TextView) view.findViewById(R.id.levelTitleView2);
                TextView contextView = (TextView) view.findViewById(R.id.contextView);
                contextView.setLineSpacing(DisplayUtils.dipToPx(3.0f), 1f);
                // The clear page hides the level number and both title views, leaving only the
                // notice text.
                levelTextView.setVisibility(View.GONE);
                levelTitleView1.setVisibility(View.GONE);
                levelTitleView2.setVisibility(View.GONE);

                LinearLayout titleContainer = (LinearLayout) view.findViewById(R.id.titleContainer);

                contextView.setText(missionData.getMission().getTitle() + " " + context.getString(R.string.mission_clear_notice));
                // The cast assumes titleContainer sits inside a RelativeLayout. The margin is
                // changed on the existing params and written back, so the view lays itself out
                // again.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleContainer.getLayoutParams();
                layoutParams.setMargins(0, clearMargin, 0, 0);
                titleContainer.setLayoutParams(layoutParams);
                break;
            case typeLevel:
                view = LayoutInflater.from(context).inflate(R.layout.achievement_basic, container, false);
                TextView levelTextView1 = (TextView) view.findViewById(R.id.levelTextView);
                TextView levelTitleView3 = (TextView) view.findViewById(R.id.levelTitleView1);
                TextView levelTitleView4 = (TextView) view.findViewById(R.id.levelTitleView2);
                TextView contextView1 = (TextView) view.findViewById(R.id.contextView);
                contextView1.setLineSpacing(DisplayUtils.dipToPx(3.0f), 1f);
                String title = context.getResources().getString(R.string.mission_level_title);
                // The localized title is split around its %d so the level number can sit in its
                // own view between the halves. For example, "Level %d Goal" splits into "Level "
                // and " Goal".
                String[] splits = title.split("%d");
                levelTextView1.setVisibility(View.VISIBLE);
                // Steps carry a zero-based level, so level 0 is displayed as 1.
                levelTextView1.setText(String.valueOf(items.get(position).getLevel() + 1));
                // Two or more pieces mean text on both sides of the placeholder; only the first
                // two pieces are shown.
                if (splits.length > 1) {
                    levelTitleView3.setVisibility(View.VISIBLE);
                    levelTitleView4.setVisibility(View.VISIBLE);
                    levelTitleView3.setText(splits[0]);
                    levelTitleView4.setText(splits[1]);
                } else if(splits.length == 1){
                    // the number placeholder sits at the start, so only the trailing text is shown
                    if (title.charAt(0) == '%') {
                        levelTitleView3.setVisibility(View.GONE);
                        levelTitleView4.setVisibility(View.VISIBLE);
                        levelTitleView4.setText(splits[0]);
                    } else {
                        // A title that does not start with % goes in the first title view, before
                        // the number, and the second view is hidden.
                        levelTitleView4.setVisibility(View.GONE);
                        levelTitleView3.setVisibility(View.VISIBLE);
                        levelTitleView3.setText(splits[0]);

                    }
                }
                // The step's level indexes the mission's level list directly, so it must be within
                // that list's bounds.
                MissionLevelData stepLevel = missionData.getMission().getLevelList().get(items.get(position).getLevel());
                // The counter is chosen by the mission's condition names: cumulative pixel count
                // first, then attendance; otherwise the description is shown unchanged.
                if (missionData.hasCondition(AchievementCollector.AchievementDataType.cumulativePixelCount.name)) {
                    String pixelCount = String.valueOf(collector.getCumulativeData().getCumulativePixelCount());
                    // insert thousands separators
                    if (pixelCount.length() > 3) {
                        StringBuilder sb = new StringBuilder(pixelCount);
                        int location = pixelCount.length();
                        // Inserting from the right keeps the lower offsets valid. For 1234567,
                        // location is 7, so commas go in at index 4 and then at index 1, giving
                        // 1,234,567.
                        for (int i = 3; i < location; i = i + 3) {
                            sb.insert(location - i, ",");
                        }
                        pixelCount = sb.toString();
                    }
                    // Plain replace is used rather than String.format, so every %d in the
                    // description receives the already grouped string.
                    contextView1.setText(stepLevel.getDescription().replace("%d", pixelCount));
                } else if (missionData.hasCondition(AchievementCollector.AchievementDataType.attendance.name)) {
                    // Relies on the description being a format string whose placeholder fits the
                    // attendance value's type.
                    contextView1.setText(String.format(stepLevel.getDescription(), collector.getCumulativeData().getCumulativeAttendance()));
                } else
                    contextView1.setText(stepLevel.getDescription());
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) view.findViewById(R.id.titleContainer).getLayoutParams();
                layoutParams1.setMargins(0, levelMargin, 0, 0);
                view.findViewById(R.id.titleContainer).setLayoutParams(layoutParams1);
                break;
            case typeCompleted:
                view = LayoutInflater.from(context).inflate(R.layout.achievement_basic, container, false);
                TextView levelTextView2 = (TextView) view.findViewById(R.id.levelTextView);
                TextView title1 = (TextView) view.findViewById(R.id.levelTitleView1);
                TextView title2 = (TextView) view.findViewById(R.id.levelTitleView2);
                TextView contextView2 = (TextView) view.findViewById(R.id.contextView);
                contextView2.setLineSpacing(DisplayUtils.dipToPx(3.0f), 1f);

                // Completed pages split the level_clear string the same way and show the level's
                // completion description instead of its goal text.
                String title3 = context.getResources().getString(R.string.level_clear);
                String[] splits1 = title3.split("%d");
                levelTextView2.setVisibility(View.VISIBLE);
                levelTextView2.setText(String.valueOf(items.get(position).getLevel() + 1));
                if (splits1.length > 1) {
                    title1.setVisibility(View.VISIBLE);
                    title2.setVisibility(View.VISIBLE);
                    title1.setText(splits1[0]);
                    title2.setText(splits1[1]);
                } else if(splits1.length == 1){
                    if (title3.charAt(0) == '%') {
                        title1.setVisibility(View.GONE);
                        title2.setVisibility(View.VISIBLE);
                        title2.setText(splits1[0]);
                    } else {
                        title2.setVisibility(View.GONE);
                        title1.setVisibility(View.VISIBLE);
                        title1.setText(splits1[0]);
                    }
                }
                contextView2.setText(missionData.getMission().getLevelList().get(items.get(position).getLevel()).getCompletionDescription());
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) view.findViewById(R.id.titleContainer).getLayoutParams();
                layoutParams2.setMargins(0, levelMargin, 0, 0);
                view.findViewById(R.id.titleContainer).setLayoutParams(layoutParams2);

                break;
            // Unknown states still produce a page, so each position the pager asks for gets a
            // view.
            default:
                view = LayoutInflater.from(context).inflate(R.layout.achievement_basic, container, false);
                ((TextView) view.findViewById(R.id.contextView)).setLineSpacing(DisplayUtils.dipToPx(3.0f), 1f);
                break;
        }

        // Recording the view lets destroyItem find it later; the same View is returned as the page
        // object.
        viewsByPosition.put(position, view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed first, then the remembered view at this position has its click
        // listener cleared; the map entry itself is kept.
        container.removeView((View) object);
        if (viewsByPosition != null) {
            com.annimon.stream.Stream.of(viewsByPosition.entrySet())
                    .filter((com.annimon.stream.function.Predicate<Map.Entry<Integer, View>>) e -> e.getKey() == position)
                    .forEach(e -> {
                        e.getValue().setOnClickListener(null);
                    });
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the inflated View itself as the page object.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No page has a title, so a tab strip attached to the pager shows none.
        return null;
    }
}
