package com.cyvotor.pablo.component.decoration;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class SpanTypes {

	// Grid layout managers map to 2, any other layout manager to 0 or 1
	public static int getSpanType(RecyclerView.LayoutManager layoutManager) {
		// GridLayoutManager is a subclass of LinearLayoutManager, so it must be tested first or
		// the later branches would also match it.
		if(layoutManager instanceof GridLayoutManager) {
			return 2;
		} else if(layoutManager.canScrollHorizontally()) {
			return 0;
		} else {
			return 1;
		}
	}
}
