/*
 * View holder for one More-menu row. create inflates rv_item_menu without attaching it, the
 * constructor binds the four views through ButterKnife, and bind fills them from a MenuItem.
 */
package com.cyvotor.pablo.presentation.more;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.R;

public class MenuViewHolder extends RecyclerView.ViewHolder {

    static MenuViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.rv_item_menu, parent, false);
        return new MenuViewHolder(itemView);
    }

    @BindView(R.id.iv_cover)
    ImageView iv_cover;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvContext)
    TextView tvContext;

    @BindView(R.id.newBadge)
    ImageView newBadge;


    public MenuViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(RequestManager glideManager, MenuItem menuItem) {
        tvTitle.setText(menuItem.title);
        tvContext.setText(menuItem.description);
        // iconRes is a drawable resource id, loaded through Glide into the cover view.
        glideManager.load(menuItem.iconRes).into(iv_cover);
        // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a badge lay
        // out alike.
        newBadge.setVisibility(menuItem.isNew ? View.VISIBLE : View.INVISIBLE);

    }


}
