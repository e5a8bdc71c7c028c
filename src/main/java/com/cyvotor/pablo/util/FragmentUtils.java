/*
 * Puts a supplied fragment into a container view, replacing whatever it holds and marking the new
 * fragment as the primary navigation fragment.
 */
package com.cyvotor.pablo.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentUtils {
	/**
	 * The supplier is called only when no fragment with this tag exists, so an existing instance
	 * is kept as it is.
	 */
	public static void addFragmentIfAbsent (FragmentManager fragmentManager, int containerId, String tag, com.annimon.stream.function.Supplier<Fragment> newInstanceSupplier) {
		Fragment fragment = fragmentManager.findFragmentByTag (tag);
		if (fragment == null) {
			fragment = newInstanceSupplier.get ();
			// commitAllowingStateLoss lets the commit run even after the state has been saved, at
			// the cost of the change possibly being lost on restore.
			fragmentManager.beginTransaction ().replace (containerId, fragment, tag).setPrimaryNavigationFragment (fragment).commitAllowingStateLoss ();
		}
	}

	/**
	 * Always builds a fresh instance from the supplier and replaces the container's fragment, even
	 * when one with the same tag exists.
	 */
	public static void replaceFragment (FragmentManager fragmentManager, int containerId, String tag, com.annimon.stream.function.Supplier<Fragment> newInstanceSupplier) {
		Fragment fragment = newInstanceSupplier.get ();
		fragmentManager.beginTransaction ().replace (containerId, fragment, tag).setPrimaryNavigationFragment (fragment).commitAllowingStateLoss ();
	}
}
