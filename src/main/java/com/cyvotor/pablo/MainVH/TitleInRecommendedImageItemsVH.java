/*
 * Shows the heading of the recommended items section and hands that section's item list to the
 * click callback when the heading is tapped.
 */
package com.cyvotor.pablo.MainVH;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.model.TitleInRecommendedImageItemsSectionViewData;
import com.cyvotor.pablo.view.FontTextView;

import java.util.ArrayList;

public class TitleInRecommendedImageItemsVH extends BaseItemVH<TitleInRecommendedImageItemsSectionViewData> {
    @BindView(R.id.title)
    FontTextView titleView;

    /**
     * Starts empty, so a tap before any bind passes an empty list; each bind replaces it with that
     * section's list.
     */
    ArrayList<PixelItem> titles = new ArrayList<>();

    public TitleInRecommendedImageItemsVH(ViewGroup parent, ItemClickCallback<ArrayList<PixelItem>> clickListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_title_in_recommended_items, parent, false));

        ButterKnife.bind(this, itemView);

        // A tap on the row hands the items of the last bound section to the callback.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(titles);
            }
        });
    }

    @Override
    public void bind(TitleInRecommendedImageItemsSectionViewData titleInRecommendedImageItems, int position) {
        String nickName = titleInRecommendedImageItems.getUserNickName();
        // TextUtils.isEmpty is true for both null and "", so either value shows the guest heading.
        if(TextUtils.isEmpty(nickName)) {
            titleView.setText(R.string.recommended_for_guest);
        } else {
            String formatText = itemView.getResources().getString(R.string.recommended_for_user);
            // The user heading is the recommended_for_user resource formatted with the nickname as
            // its argument.
            titleView.setText(String.format(formatText, nickName));
        }

        // The reference is replaced, not copied, so a tap passes the section's own list object.
        titles = titleInRecommendedImageItems.getRecommendedPixelItemList();
    }
}
