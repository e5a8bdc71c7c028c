/*
 * Lazily creates one shared cache that loads typefaces from the application's assets and keeps
 * them keyed by asset path.
 */
package com.cyvotor.pablo.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.cyvotor.pablo.PicassoApplication;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {
	private static TypefaceCache instance;
	
	private AssetManager assetManager;
	
	private Map <String, Typeface> typefaceCache;
	
	private TypefaceCache (AssetManager assetManager) {
		this.assetManager = assetManager;
		this.typefaceCache = new HashMap <> ();
	}
	
	private static void createInstance (AssetManager assetManager) {
		instance = new TypefaceCache (assetManager);
	}
	
	public static TypefaceCache getInstance () {
		if (instance == null) {
			createInstance (PicassoApplication.getAppContext ().getAssets());
		}
		return instance;
	}
	
	/**
	 * A typeface that fails to load returns null and is not stored, so the next call tries again.
	 */
	public Typeface getTypeface (String asset) {
		if (typefaceCache.containsKey (asset)) {
			return typefaceCache.get (asset);
		} else {
			Typeface tf = null;
			try {
				tf = Typeface.createFromAsset (assetManager, asset);
				this.typefaceCache.put (asset, tf);
			} catch (Exception e) {
				// the asset could not be loaded; null is returned
			}
			return tf;
		}
	}
}
