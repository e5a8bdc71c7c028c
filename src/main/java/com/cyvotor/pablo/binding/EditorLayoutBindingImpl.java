/*
 * Concrete binding for the editor layout. The public constructor has mapBindings walk the inflated
 * view tree into a 22-slot array. Tagged views land at their tag index and views with IDs land at
 * the index given by sViewsWithIds; the private constructor then casts each slot into the
 * base-class fields. Setting the handler raises a dirty bit and requests a rebind. executeBindings
 * later takes and clears the bits under the object lock, then attaches three click listeners that
 * forward to the handler, or clears them when it is null.
 */
package com.cyvotor.pablo.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.util.SparseIntArray;
import android.view.View;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.pixel3d.Pixel3dRenderFragment;

public class EditorLayoutBindingImpl extends EditorLayoutBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps view IDs to slots 4 through 21. Slots 0 to 3 (root, coloring area and the two buttons)
	 * are absent because they are found by tag, which is why the constructor clears their tags.
	 */
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.base_view_bottom_guide, 4);
		sViewsWithIds.put(R.id.transit_from_replay_image_view, 5);
		sViewsWithIds.put(R.id.coloringLayout, 6);
		sViewsWithIds.put(R.id.colorTopContainer, 7);
		sViewsWithIds.put(R.id.backBtn, 8);
		sViewsWithIds.put(R.id.musicBtn, 9);
		sViewsWithIds.put(R.id.musicBtnTouchArea, 10);
		sViewsWithIds.put(R.id.pixel_count_layout, 11);
		sViewsWithIds.put(R.id.pixel_count_tv, 12);
		sViewsWithIds.put(R.id.pixel_count_subtitle_tv, 13);
		sViewsWithIds.put(R.id.colorBottomController, 14);
		sViewsWithIds.put(R.id.top_palette_rv, 15);
		sViewsWithIds.put(R.id.bottom_palette_rv, 16);
		sViewsWithIds.put(R.id.bottomDivider, 17);
		sViewsWithIds.put(R.id.stub_purchase_induce, 18);
		sViewsWithIds.put(R.id.notificationView, 19);
		sViewsWithIds.put(R.id.adNotificationView, 20);
		sViewsWithIds.put(R.id.tool_view, 21);
	}

	/**
	 * Created lazily on the first bind with a non-null handler and then reused; later binds only
	 * swap the model inside them.
	 */
	private TertiaryClickListener clickListenerA;
	private SecondaryClickListener clickListenerB;
	private PrimaryClickListener clickListenerC;

	/**
	 * Bit 0x1 marks a handler change and bit 0x2 a full invalidation. The initial -1 sets every
	 * bit, so the binding reports pending work even before invalidateAll runs.
	 */
	private long dirtyFlags = -1L;

	public EditorLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
		// 22 is the slot count, one past the highest index 21 used in sViewsWithIds.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
	}

	private EditorLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable fields are bound, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (com.cyvotor.pablo.component.view.AdNotificationView) bindings[20]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[1]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.support.constraint.Guideline) bindings[4]
            , (android.view.View) bindings[17]
            , (android.support.v7.widget.RecyclerView) bindings[16]
            , (android.support.constraint.ConstraintLayout) bindings[14]
            , (android.support.constraint.ConstraintLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.FrameLayout) bindings[10]
            , (com.cyvotor.pablo.component.view.MissionNotificationView) bindings[19]
            , (android.support.constraint.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , new ViewStubProxy((android.view.ViewStub) bindings[18])
            , (com.cyvotor.pablo.component.view.ToolView3d) bindings[21]
            , (android.support.v7.widget.RecyclerView) bindings[15]
            , (android.widget.ImageView) bindings[5]
            );
        // Clearing the binding tags frees these views' tags after mapBindings has used them to
        // locate the views.
        this.coloringArea.setTag(null);
        this.rootLayout.setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        // Links the stub to this binding, so a binding created when the stub inflates can be
        // reached through getBinding below.
        this.purchaseStub.setContainingBinding(this);
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigns instead of OR-ing, but 0x2 alone still passes the 0x3 mask check in
			// executeBindings, so a full rebind happens either way.
			dirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// Only variable id 5 is accepted and routed to setViewModel; any other id returns false so
		// the caller knows it was not handled.
		if (5 == variableId) {
			setViewModel((Pixel3dRenderFragment.ClickHandlers) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// With no observable fields there is nothing to watch, so no field change ever triggers a
		// rebind.
		return false;
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setViewModel(Pixel3dRenderFragment.ClickHandlers viewModel) {
		this.viewModel = viewModel;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		// Uses the same id 5 that setVariable accepts, then schedules executeBindings.
		notifyPropertyChanged(5);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Copying and zeroing under the lock means a setViewModel that arrives mid-pass sets fresh
		// bits and causes another pass instead of being lost.
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		Pixel3dRenderFragment.ClickHandlers viewModel = this.viewModel;
		PrimaryClickListener androidViewViewOnClickListenerC = null;
		SecondaryClickListener androidViewViewOnClickListenerB = null;
		TertiaryClickListener androidViewViewOnClickListenerA = null;

		// After setViewModel the flags are 0x1 and 0x1 & 0x3 = 1; after invalidateAll they are 0x2
		// and 0x2 & 0x3 = 2. Either case rebinds the listeners.
		if ((dirtyFlags & 0x3L) != 0) {

			// With a null handler all three locals stay null, so the setOnClickListener calls
			// below remove click handling from these views.
			if (viewModel != null) {
				if (clickListenerA == null) {
					clickListenerA = new TertiaryClickListener();
				}
				androidViewViewOnClickListenerA = clickListenerA.withModel(viewModel);
				if (clickListenerB == null) {
					clickListenerB = new SecondaryClickListener();
				}
				androidViewViewOnClickListenerB = clickListenerB.withModel(viewModel);
				if (clickListenerC == null) {
					clickListenerC = new PrimaryClickListener();
				}
				androidViewViewOnClickListenerC = clickListenerC.withModel(viewModel);
			}

			// The coloring area goes to onSettingsClick, the first button to onCloseClick and the
			// second button to onHelpClick.
			this.coloringArea.setOnClickListener(androidViewViewOnClickListenerC);
			this.firstButton.setOnClickListener(androidViewViewOnClickListenerA);
			this.secondButton.setOnClickListener(androidViewViewOnClickListenerB);
		}
		// getBinding is non-null only after the purchase stub has been inflated, so its bindings
		// run as part of this pass only from then on.
		if (this.purchaseStub.getBinding() != null) {
			executeBindingsOn(this.purchaseStub.getBinding());
		}
	}
	// Listener Stub Implementations
	public static class TertiaryClickListener implements android.view.View.OnClickListener {
		private Pixel3dRenderFragment.ClickHandlers model;

		/**
		 * Returning null for a null model lets executeBindings pass the result straight to
		 * setOnClickListener and clear the listener.
		 */
		public TertiaryClickListener withModel(Pixel3dRenderFragment.ClickHandlers model) {
			this.model = model;
			return model == null ? null : this;
		}

		@Override
		public void onClick(android.view.View arg0) {
			// Forwards the clicked view to the handler's onCloseClick.
			model.onCloseClick(arg0);
		}
	}

	/**
	 * Reusable listener that forwards clicks to the handler's onHelpClick; withModel follows the
	 * same null rule as above.
	 */
	public static class SecondaryClickListener implements android.view.View.OnClickListener {
		private Pixel3dRenderFragment.ClickHandlers model;

		public SecondaryClickListener withModel(Pixel3dRenderFragment.ClickHandlers model) {
			this.model = model;
			return model == null ? null : this;
		}

		@Override
		public void onClick(android.view.View arg0) {
			model.onHelpClick(arg0);
		}
	}

	/**
	 * Reusable listener that forwards clicks to the handler's onSettingsClick; the coloring area
	 * is the view it is attached to.
	 */
	public static class PrimaryClickListener implements android.view.View.OnClickListener {
		private Pixel3dRenderFragment.ClickHandlers model;

		public PrimaryClickListener withModel(Pixel3dRenderFragment.ClickHandlers model) {
			this.model = model;
			return model == null ? null : this;
		}

		@Override
		public void onClick(android.view.View arg0) {
			model.onSettingsClick(arg0);
		}
	}
}
