/*
 * Renders the category header: title, update text, background image, an optional icon and its
 * margin, all taken from the injected CategoryViewModel. onCreateView picks between two layouts
 * based on local-only mode. The observers use the fragment itself as owner, so onDestroyView
 * removes them by hand before unbinding. The fragment also posts sort order values that
 * CategoryFragment applies as list top padding: 188 in local-only mode and 200 when the title
 * wraps to three or more lines.
 */
package com.cyvotor.pablo.presentation.category;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.product.ProductImageType;
import com.cyvotor.pablo.config.CommonPrefs;
import com.cyvotor.pablo.fragment.UnbindableFragment;
import com.cyvotor.pablo.util.DisplayUtils;

public class CategoryInfoFragment extends UnbindableFragment {

    @Inject
    CategoryViewModel viewModel;
    @Inject
    RequestManager glideRequestManager;



    @BindView(R.id.layout_content)
    ConstraintLayout layoutContent;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.tv_itemCount)
    TextView tvItemCount;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    /**
     * The empty arguments bundle holds no values.
     */
    public static CategoryInfoFragment newInstance() {
        Bundle args = new Bundle();

        CategoryInfoFragment fragment = new CategoryInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Both layouts must contain the four bound IDs, or binding throws.
        if (viewModel.getLocalOnly()) {
            view = inflater.inflate(R.layout.fragment_pixel_category_info_beginner, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_pixel_category_info, container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        observeViewModel();
    }

    private void observeViewModel() {
        // The owner is the fragment rather than the view, so each new view would add another
        // observer without the removals in onDestroyView.
        viewModel.getTitle().observe(this, this::setTitle);
        viewModel.getBackgroundColor().observe(this, color -> setBackgroundColor((int) color));
        viewModel.getUpdateText().observe(this, this::setItemCount);
        viewModel.getImagePath().observe(this, this::loadBackground);
        this.viewModel.getRank().observe(this, this::loadIconImage);
        this.viewModel.getIconType().observe(this,this::applyImageLayout);
        if (viewModel.getLocalOnly()) {
            // Posted once per view setup and delivered later on the main thread. The title wrap
            // check can override it with 200.
            viewModel.getSortOrder().postValue(188);
        }
    }

    private void setTitle(String title) {
        tvTitle.setText(title);
        // Line count is only valid after layout, so it is read just before drawing. The listener
        // removes itself first, so the check runs once per title.
        tvTitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                tvTitle.getViewTreeObserver().removeOnPreDrawListener(this);
                if (tvTitle.getLineCount() >= 3) {
                    ConstraintLayout.LayoutParams layoutParams
                            = (ConstraintLayout.LayoutParams) layoutContent.getLayoutParams();
                    // Switches the content to a height-constrained 0.7 ratio and asks for 200 dp
                    // of list top padding.
                    layoutParams.dimensionRatio = "H,0.7";
                    layoutContent.setLayoutParams(layoutParams);
                    viewModel.getSortOrder().postValue(200);
                }
                return true;
            }
        });
    }

    private void setBackgroundColor(int backgroundColor) {
        layoutContent.setBackgroundColor(backgroundColor);
    }

    private void loadBackground(String imagePath) {
        // The URL is the stored image domain followed by the emitted path.
        glideRequestManager
                .load(CommonPrefs.getPrefs().getImageDomain() + imagePath)
                .into(ivBackground);

    }

    private void loadIconImage(int id) {
        // Looked up when called rather than bound, and skipped when the current layout has no such
        // view.
        ImageView ivWithoutBg = getView().findViewById(R.id.iv_withoutBg);
        if (ivWithoutBg != null) {
            ivWithoutBg.setVisibility(View.VISIBLE);
            // Glide treats the int as a resource ID.
            glideRequestManager.load(id).into(ivWithoutBg);
        }
    }

    private void setItemCount(String itemUpdate) {
        tvItemCount.setText(itemUpdate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches every observer added in observeViewModel. The sort order is only posted to and
        // never observed here.
        viewModel.getTitle().removeObservers(this);
        viewModel.getBackgroundColor().removeObservers(this);
        viewModel.getUpdateText().removeObservers(this);
        viewModel.getImagePath().removeObservers(this);
        viewModel.getRank().removeObservers(this);
        viewModel.getIconType().removeObservers(this);
        unbinder.unbind();

    }

    private void applyImageLayout(int iconType){
        ProductImageType categoryDisplayType = ProductImageType.fromCode(iconType);
        // ICON pushes the background down by 22 dp, BACKGROUND sets no top margin, and other codes
        // keep the current margin.
        switch (categoryDisplayType){
            case ICON:
                ViewGroup.MarginLayoutParams viewGroup = (ViewGroup.MarginLayoutParams)ivBackground.getLayoutParams();
                viewGroup.topMargin = (int) DisplayUtils.dipToPx(22);
                break;
            case BACKGROUND:
                viewGroup = (ViewGroup.MarginLayoutParams)ivBackground.getLayoutParams();
                viewGroup.topMargin = 0;
                break;
            default:
                break;
        }
    }
}
