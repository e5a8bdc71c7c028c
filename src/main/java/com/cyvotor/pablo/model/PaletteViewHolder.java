/*
 * Shows one color swatch in a list: bind tints colorImage with the int held by an IntValueHolder,
 * and a click reports that holder to the callback.
 */
package com.cyvotor.pablo.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.MainVH.BaseItemVH;
import com.cyvotor.pablo.R;

public class PaletteViewHolder extends BaseItemVH<IntValueHolder> implements View.OnClickListener {
    @BindView(R.id.colorImage)
    ImageView colorImageView;
    private IntValueHolder currentItem;
    private ItemClickCallback clickListener;

    protected PaletteViewHolder(View itemView, ItemClickCallback clickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.clickListener = clickListener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(IntValueHolder item, int position) {
        this.currentItem = item;
        // The int is treated as a color; ImageView.setColorFilter(int) tints with it in SRC_ATOP
        // mode.
        colorImageView.setColorFilter(item.getValue());
    }

    @Override
    public void onClick(View view) {
        // A null callback makes clicks do nothing; before the first bind the callback would
        // receive null.
        if(clickListener!=null){
            clickListener.onItemClick(currentItem);
        }
    }
}
