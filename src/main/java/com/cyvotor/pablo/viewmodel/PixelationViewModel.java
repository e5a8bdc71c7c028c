/*
 * Records the current time as the pixelation last-use date through pixelationManager, and holds a
 * disposable container that is disposed when the view model is cleared.
 */
package com.cyvotor.pablo.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;

import com.cyvotor.pablo.pixelation.PixelationLastUse;

import io.reactivex.disposables.CompositeDisposable;

public class PixelationViewModel extends AndroidViewModel {

	public CompositeDisposable disposables = new CompositeDisposable();

	PixelationLastUse pixelationManager;

	public PixelationViewModel(Application application) {
		super(application);
	}

	public void recordTimestamp() {
		// Stores wall-clock milliseconds since the epoch.
		pixelationManager.setLastUseDate(System.currentTimeMillis());
	}

	public void reset() {
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		disposables.dispose();
	}

}
