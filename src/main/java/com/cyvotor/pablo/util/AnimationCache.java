/*
 * Decodes drawable resources into bitmap frame sequences once and keeps them in a single
 * process-wide instance. Each getter checks its public field and, on first call, decodes frames,
 * then either derives a Matrix from a target size in dips divided by the first frame's pixel size
 * or scales the bitmaps themselves. It then sets timing, pivot, direction and visibility on a
 * FrameAnimation and stores it. Later calls return the same object, so every caller shares its
 * frame index and flags. The loading-matrix and refresh animations both use the sharedFrames list,
 * and each of their initializers appends to it.
 */
package com.cyvotor.pablo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;

import java.util.ArrayList;

public class AnimationCache {
	
	/**
	 * Container class for frame-by-frame animation
	 */
	public class FrameAnimation {
		private String name = "";
		/**
		 * Frame bitmaps in playback order. When built with addCopies, the list may hold the same
		 * Bitmap object several times. It must be set before nextFrame is called, because a null
		 * list throws NullPointerException there.
		 */
		private ArrayList<Bitmap> frames;
		private ArrayList<Double> delays;
		/**
		 * Starts as an identity Matrix. setMatrix stores the caller's object rather than a copy,
		 * so later edits to that Matrix show through here.
		 */
		private Matrix matrix = new Matrix();
		/**
		 * This class only records duration, pivot and reversed; it never reads them to change
		 * frame order or timing.
		 */
		private int duration;
		private int pivot;
		private boolean reversed;
		/**
		 * Index that nextFrame will hand out next. It may reach frames.size() and is only wrapped
		 * back to 0 on the following nextFrame call.
		 */
		private int frameIndex = 0;
		private boolean visible = true;
		private boolean paused = false;
		private boolean enabled = false;
		
		/**
		 * Accepts any value without a range check. An index at or past frames.size() is reset to 0
		 * on the next nextFrame call.
		 */
		public void setFrameIndex(int index) {
		    this.frameIndex = index;
		}
		
		public void setMatrix(Matrix matrix) {
			this.matrix = matrix;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		/**
		 * Keeps the list reference itself. Animations given the same list, as loadingMatrix and
		 * refresh are, see the same frames.
		 */
		public void setFrames(ArrayList<Bitmap> frames) {
			this.frames = frames;
		}
		
		public void setReversed(boolean reversed) {
			this.reversed = reversed;
		}
		
		public void setDuration(int duration) {
			this.duration = duration;
		}
		
		public void setDelays(ArrayList<Double> delays) {
			this.delays = delays;
		}
		
		public void setVisible(boolean visible) {
		    this.visible = visible;
		}
		
		public void setPivot(int pivot) {
			this.pivot = pivot;
		}
		
		public void setPaused(boolean paused) {
		    this.paused = paused;
		}
		
		public String getName() {
			return name;
		}
		
		/**
		 * Returns the stored list itself, so changes made by a caller alter what this animation
		 * plays.
		 */
		public ArrayList<Bitmap> getFrames() {
			return frames;
		}
		
		public ArrayList<Double> getDelays() {
			return delays;
		}
		
		public Matrix getMatrix() {
			return matrix;
		}
		
		public int getDuration() {
			return duration;
		}
		
		public int getPivot() {
			return pivot;
		}
		
		public boolean isReversed() {
			return reversed;
		}
		
		public boolean isVisible() {
		    return visible;
		}
		
		public boolean isPaused() {
		    return paused;
		}
		/**
		 * Returns the current index and then advances it, wrapping before the read rather than
		 * after. With 4 frames, successive calls return 0, 1, 2, 3, 0, 1.
		 */
		public int nextFrame() {
			if(frameIndex >= frames.size())
				frameIndex = 0;
			return frameIndex++;
		}
		
	}
	
	/**
	 * Each of these fields stays null until its matching getter runs for the first time, so read
	 * them through the getters.
	 */
	public FrameAnimation loadingMatrix;
	public FrameAnimation smallLoading;
	public FrameAnimation loading;
	public FrameAnimation placeholder;
	public FrameAnimation backupComplete;
	public FrameAnimation idle;
	public FrameAnimation tabIcon;
	public FrameAnimation refresh;
	public FrameAnimation bottomIconOne;
	public FrameAnimation bottomIconTwo;
	public FrameAnimation bottomIconThree;
	public FrameAnimation bottomIconFour;
	public FrameAnimation bottomIconFive;
	public FrameAnimation wideBanner;
	public FrameAnimation bannerWide;
	public FrameAnimation bannerSquare;
	
	/**
	 * Set by getInstance on its first call.
	 */
	private static AnimationCache instance;
	/**
	 * Filled by initSharedFrames and initRefreshMatrix, each of which appends its own decoded
	 * frames. The same list object is handed to both loadingMatrix and refresh.
	 */
	private ArrayList<Bitmap> sharedFrames = new ArrayList<Bitmap>();
	/**
	 * Given its scale once, in initSharedFrames. postScale composes with what the matrix already
	 * holds, so scaling it a second time would multiply the factors.
	 */
	private Matrix scaleMatrix = new Matrix();
	
	/**
	 * How many times each of the four base frames is repeated in sequences built by
	 * initSharedFrames, buildSmallLoadingFrames and buildRefreshFrames. Entry i pairs with the
	 * i-th decoded image. With all ones each image appears once; setting entry 2 to 3 gives a
	 * 6-frame sequence that shows the third image for three consecutive frames.
	 */
	private int frameCounts[] = new int[] { 1, 1, 1, 1 };
 
    /**
     * Decoded by initSharedFrames, buildSmallLoadingFrames and initRefreshMatrix.
     */
    private int loadingResIds[] = new int[] {
        R.drawable.img_loading_001,
        R.drawable.img_loading_002,
        R.drawable.img_loading_003,
        R.drawable.img_loading_004
    };
    
    private int christmasResIds[] = new int[] {
        R.drawable.img_loading_christmas_001,
        R.drawable.img_loading_christmas_002,
        R.drawable.img_loading_christmas_003,
        R.drawable.img_loading_christmas_004
    };
    
    private int christmasRefreshResIds[] = new int[] {
        R.drawable.img_loading_christmas_refresh_001,
        R.drawable.img_loading_christmas_refresh_002,
        R.drawable.img_loading_christmas_refresh_003,
        R.drawable.img_loading_christmas_refresh_004
    };
    
    private int placeholderResIds[] = new int [] {
        
    };
  
    /**
     * Seven frames, the longest sequence here. getBackupComplete decodes each one once, with no
     * repetition.
     */
    private int backupCompleteResIds[] = new int [] {
        R.drawable.img_backup_animation_complete_000,
        R.drawable.img_backup_animation_complete_001,
        R.drawable.img_backup_animation_complete_002,
        R.drawable.img_backup_animation_complete_003,
        R.drawable.img_backup_animation_complete_004,
        R.drawable.img_backup_animation_complete_005,
        R.drawable.img_backup_animation_complete_006,
    };
    
    private int idleResIds[] = new int [] {
        
    };
    
    private int tabResIds[] = new int[] {
        R.drawable.img_star_001,
        R.drawable.img_star_002,
        R.drawable.img_star_003,
        R.drawable.img_star_004
    };
    
    private int bottomIconOneResIds[] = new int[] {
    	R.drawable.icon_bottom_press_1_001,
    	R.drawable.icon_bottom_press_1_002,
    	R.drawable.icon_bottom_press_1_003,
    	R.drawable.icon_bottom_press_1_004
    };
    
    private int bottomIconTwoResIds[] = new int[] {
    	R.drawable.icon_bottom_press_2_001,
    	R.drawable.icon_bottom_press_2_002,
    	R.drawable.icon_bottom_press_2_003,
    	R.drawable.icon_bottom_press_2_004
    };
    
    private int bottomIconThreeResIds[] = new int[] {
    	R.drawable.icon_bottom_press_3_001,
    	R.drawable.icon_bottom_press_3_002,
    	R.drawable.icon_bottom_press_3_003,
    	R.drawable.icon_bottom_press_3_004
    };
    
    private int bottomIconFourResIds[] = new int[] {
    	R.drawable.icon_bottom_press_4_001,
    	R.drawable.icon_bottom_press_4_002,
    	R.drawable.icon_bottom_press_4_003,
    	R.drawable.icon_bottom_press_4_004
    };
    
    private int bottomIconFiveResIds[] = new int[] {
    	R.drawable.icon_bottom_press_5_001,
    	R.drawable.icon_bottom_press_5_002,
    	R.drawable.icon_bottom_press_5_003,
    	R.drawable.icon_bottom_press_5_004
    };
    
    private int wideBannerResIds [] = new int [] {
        R.drawable.img_congrats_001,
        R.drawable.img_congrats_002,
        R.drawable.img_congrats_003,
        R.drawable.img_congrats_004
    };
    
    private int bannerWideResIds [] = new int [] {
        R.drawable.img_zoom_indicator_001,
        R.drawable.img_zoom_indicator_002,
        R.drawable.img_zoom_indicator_003,
        R.drawable.img_zoom_indicator_004
    };
    
    private int bannerSquareResIds [] = new int [] {
        R.drawable.img_tool_indicator_001,
        R.drawable.img_tool_indicator_002,
        R.drawable.img_tool_indicator_003,
        R.drawable.img_tool_indicator_004
    };
    
    /**
     * Scaled and then shifted down by initRefreshMatrix; used only by the refresh animation.
     */
    private Matrix refreshMatrix = new Matrix();
    /**
     * These feed buildRefreshFrames, which getLoading uses; getRefresh draws from sharedFrames
     * instead.
     */
    private int refreshResIds[] = new int[] {
		R.drawable.img_refresh_001,
		R.drawable.img_refresh_002,
		R.drawable.img_refresh_003,
		R.drawable.img_refresh_004
	};
    
    /**
     * Private, so getInstance is the only way to obtain the cache.
     */
    private AnimationCache() {
        
    }
	
	/**
	 * Keeps the full-size decoded bitmaps and relies on scaleMatrix, which initSharedFrames sets
	 * to a 64x72 dip box, for drawing size. initSharedFrames appends to sharedFrames and scales
	 * scaleMatrix, so it must run only while loadingMatrix is still null, as the check here
	 * ensures.
	 */
	public FrameAnimation getLoadingMatrix() {
	    
	    if(loadingMatrix == null) {
	        initSharedFrames();
	        loadingMatrix = new FrameAnimation();
	        loadingMatrix.setFrames(sharedFrames);
	        loadingMatrix.setMatrix(scaleMatrix);
	        loadingMatrix.setDuration(100);
	        loadingMatrix.setPivot(100);      
	        loadingMatrix.setReversed(true);
	        loadingMatrix.setVisible(true);
	    }
	    
	    return loadingMatrix;
	}
	
	/**
	 * buildSmallLoadingFrames already resizes the frames to 40 dips wide, so the default identity
	 * matrix is kept.
	 */
	public FrameAnimation getSmallLoading() {
	    
	    if(smallLoading == null) {
	        smallLoading = new FrameAnimation();
	        smallLoading.setFrames(buildSmallLoadingFrames());
	        smallLoading.setDuration(100);
	        smallLoading.setPivot(100);      
	        smallLoading.setReversed(true);
	        smallLoading.setVisible(true);
	    }
	    
	    return smallLoading;
	}
	
	/**
	 * Uses refreshResIds resized to 25 dips wide. Like getSmallLoading, it keeps the identity
	 * matrix.
	 */
	public FrameAnimation getLoading() {
	    
	    if(loading == null) {
	        loading = new FrameAnimation();
	        loading.setFrames(buildRefreshFrames());
	        loading.setDuration(100);
	        loading.setPivot(100);      
	        loading.setReversed(true);
	        loading.setVisible(true);
	    }
	    
	    return loading;
	}
	
	/**
	 * Stretches frame 0 to 195x70 dips and applies the same factors to every frame. The animation
	 * starts hidden and not reversed.
	 */
	public FrameAnimation getWideBanner () {
	    if(wideBanner == null) {
            
            float width = DisplayUtils.dipToPx(195f);
            float height = DisplayUtils.dipToPx(70f);
            
            wideBanner = new FrameAnimation();
            wideBanner.setFrames(decodeBitmaps(wideBannerResIds));
            
            Matrix matrix = new Matrix();
            // X and Y factors are computed separately, so the aspect ratio changes unless the
            // image is already 195:70. For example, a 390x140 px frame with dipToPx giving 292.5
            // and 105 yields 0.75 on both axes.
            float scaleX = width / wideBanner.getFrames().get(0).getWidth();
            float scaleY = height / wideBanner.getFrames().get(0).getHeight();
            matrix.postScale(scaleX, scaleY);
            
            wideBanner.setMatrix(matrix);
            wideBanner.setPivot(0);
            wideBanner.setDuration(50);
            wideBanner.setReversed(false);
            wideBanner.setVisible(false);
            
        }
        
        return wideBanner;
	}
    
    /**
     * Same pattern as getWideBanner, with a 100x100 dip target, reversed and visible from the
     * start.
     */
    public FrameAnimation getPlaceholder() {
        if(placeholder == null) {
            
            float width = DisplayUtils.dipToPx(100f);
            float height = DisplayUtils.dipToPx(100f);
            
            placeholder = new FrameAnimation();
            placeholder.setFrames(decodeBitmaps(placeholderResIds));
            
            Matrix matrix = new Matrix();
            float scaleX = width / placeholder.getFrames().get(0).getWidth();
            float scaleY = height / placeholder.getFrames().get(0).getHeight();
            matrix.postScale(scaleX, scaleY);
            
            placeholder.setMatrix(matrix);
            placeholder.setPivot(0);
            placeholder.setDuration(40);
            placeholder.setReversed(true);
            placeholder.setVisible(true);
            
        }
        
        return placeholder;
    }
    
    /**
     * Square 100-dip target using the seven completion frames. It is not reversed and stays hidden
     * until a caller sets it visible.
     */
    public FrameAnimation getBackupComplete() {
        if(backupComplete == null) {
            
            float width = DisplayUtils.dipToPx(100f);
            float height = DisplayUtils.dipToPx(100f);
            
            backupComplete = new FrameAnimation();
            backupComplete.setFrames(decodeBitmaps(backupCompleteResIds));
            
            Matrix matrix = new Matrix();
            float scaleX = width / backupComplete.getFrames().get(0).getWidth();
            float scaleY = height / backupComplete.getFrames().get(0).getHeight();
            matrix.postScale(scaleX, scaleY);
            
            backupComplete.setMatrix(matrix);
            backupComplete.setPivot(0);
            backupComplete.setDuration(80);
            backupComplete.setReversed(false);
            backupComplete.setVisible(false);
            
        }
        
        return backupComplete;
    }
    
    public FrameAnimation getIdle() {
        if(idle == null) {
            
            float width = DisplayUtils.dipToPx(100f);
            float height = DisplayUtils.dipToPx(100f);
            
            idle = new FrameAnimation();
            idle.setFrames(decodeBitmaps(idleResIds));
            
            Matrix matrix = new Matrix();
            float scaleX = width / idle.getFrames().get(0).getWidth();
            float scaleY = height / idle.getFrames().get(0).getHeight();
            matrix.postScale(scaleX, scaleY);
            
            idle.setMatrix(matrix);
            idle.setPivot(0);
            idle.setDuration(40);
            idle.setReversed(true);
            idle.setVisible(true);
            
        }
        
        return idle;
    }
    
    /**
     * Scales to 46x41 dips with duration 33 and starts visible.
     */
    public FrameAnimation getTabIcon() {
        if(tabIcon == null) {
            
            float width = DisplayUtils.dipToPx(46f);
            float height = DisplayUtils.dipToPx(41f);
            
            tabIcon = new FrameAnimation();
            tabIcon.setFrames(decodeBitmaps(tabResIds));
            
            Matrix matrix = new Matrix();
            float scaleX = width / tabIcon.getFrames().get(0).getWidth();
            float scaleY = height / tabIcon.getFrames().get(0).getHeight();
            matrix.postScale(scaleX, scaleY);
            
            tabIcon.setMatrix(matrix);
            tabIcon.setPivot(0);
            tabIcon.setDuration(33);
            tabIcon.setReversed(false);
            tabIcon.setVisible(true);
            
        }
        
        return tabIcon;
    }
	
	/**
	 * Draws the full-size loading images through refreshMatrix, which is 65x50 dips and shifted
	 * down 5.5 dips. It passes the same sharedFrames list as getLoadingMatrix, and
	 * initRefreshMatrix appends four more bitmaps to it. Once both getters have run, the list
	 * holds both batches and both animations cycle through all eight.
	 */
	public FrameAnimation getRefresh() {
		
		if(refresh == null) {
			initRefreshMatrix();
			refresh = new FrameAnimation();
			refresh.setFrames(sharedFrames);
			refresh.setMatrix(refreshMatrix);
			refresh.setDuration(60);
			refresh.setPivot(60);
			refresh.setReversed(true);
			refresh.setVisible(true);
		}
		
		return refresh;
	}
	
	/**
	 * Scales to 34x28 dips with pivot 80 and duration 80, hidden at start. getBottomIconTwo
	 * through getBottomIconFive repeat this setup with their own frames.
	 */
	public FrameAnimation getBottomIconOne() {
        if(bottomIconOne == null) {
            
            float width = DisplayUtils.dipToPx(34f);
            float height = DisplayUtils.dipToPx(28f);
            
            bottomIconOne = new FrameAnimation();
            bottomIconOne.setFrames(decodeBitmaps(bottomIconOneResIds));
            
            Matrix matrix = new Matrix();
            float scaleX = width / bottomIconOne.getFrames().get(0).getWidth();
            float scaleY = height / bottomIconOne.getFrames().get(0).getHeight();
            matrix.postScale(scaleX, scaleY);
            
            bottomIconOne.setMatrix(matrix);
            bottomIconOne.setPivot(80);
            bottomIconOne.setDuration(80);
            bottomIconOne.setReversed(false);
            bottomIconOne.setVisible(false);
            
        }
        
        return bottomIconOne;
    }
    
    public FrameAnimation getBottomIconTwo() {
        if(bottomIconTwo == null) {
            
            float width = DisplayUtils.dipToPx(34f);
            float height = DisplayUtils.dipToPx(28f);
            
            bottomIconTwo = new FrameAnimation();
            bottomIconTwo.setFrames(decodeBitmaps(bottomIconTwoResIds));
            
            Matrix matrix = new Matrix();
            float scaleX = width / bottomIconTwo.getFrames().get(0).getWidth();
            float scaleY = height / bottomIconTwo.getFrames().get(0).getHeight();
            matrix.postScale(scaleX, scaleY);
            
            bottomIconTwo.setMatrix(matrix);
            bottomIconTwo.setPivot(80);
            bottomIconTwo.setDuration(80);
            bottomIconTwo.setReversed(false);
            bottomIconTwo.setVisible(false);
            
        }
        
        return bottomIconTwo;
    }
    
    public FrameAnimation getBottomIconThree() {
        if(bottomIconThree == null) {
            
            float width = DisplayUtils.dipToPx(34f);
            float height = DisplayUtils.dipToPx(28f);
            
            bottomIconThree = new FrameAnimation();
            bottomIconThree.setFrames(decodeBitmaps(bottomIconThreeResIds));
            
            Matrix matrix = new Matrix();
            float scaleX = width / bottomIconThree.getFrames().get(0).getWidth();
            float scaleY = height / bottomIconThree.getFrames().get(0).getHeight();
            matrix.postScale(scaleX, scaleY);
            
            bottomIconThree.setMatrix(matrix);
            bottomIconThree.setPivot(80);
            bottomIconThree.setDuration(80);
            bottomIconThree.setReversed(false);
            bottomIconThree.setVisible(false);
            
        }
        
        return bottomIconThree;
    }
    
    public FrameAnimation getBottomIconFour() {
        if(bottomIconFour == null) {
            
            float width = DisplayUtils.dipToPx(34f);
            float height = DisplayUtils.dipToPx(28f);
            
            bottomIconFour = new FrameAnimation();
            bottomIconFour.setFrames(decodeBitmaps(bottomIconFourResIds));
            
            Matrix matrix = new Matrix();
            float scaleX = width / bottomIconFour.getFrames().get(0).getWidth();
            float scaleY = height / bottomIconFour.getFrames().get(0).getHeight();
            matrix.postScale(scaleX, scaleY);
            
            bottomIconFour.setMatrix(matrix);
            bottomIconFour.setPivot(80);
            bottomIconFour.setDuration(80);
            bottomIconFour.setReversed(false);
            bottomIconFour.setVisible(false);
            
        }
        
        return bottomIconFour;
    }
    
    public FrameAnimation getBottomIconFive() {
        if(bottomIconFive == null) {
            
            float width = DisplayUtils.dipToPx(34f);
            float height = DisplayUtils.dipToPx(28f);
            
            bottomIconFive = new FrameAnimation();
            bottomIconFive.setFrames(decodeBitmaps(bottomIconFiveResIds));
            
            Matrix matrix = new Matrix();
            float scaleX = width / bottomIconFive.getFrames().get(0).getWidth();
            float scaleY = height / bottomIconFive.getFrames().get(0).getHeight();
            matrix.postScale(scaleX, scaleY);
            
            bottomIconFive.setMatrix(matrix);
            bottomIconFive.setPivot(80);
            bottomIconFive.setDuration(80);
            bottomIconFive.setReversed(false);
            bottomIconFive.setVisible(false);
            
        }
        
        return bottomIconFive;
    }
	
    /**
     * 255x72 dip target, reversed and hidden. getBannerSquare uses the same timing and pivot with
     * a 72x72 target.
     */
    public FrameAnimation getBannerWide() {
        if(bannerWide == null) {
            
            float width = DisplayUtils.dipToPx(255f);
            float height = DisplayUtils.dipToPx(72f);
            
            bannerWide = new FrameAnimation();
            bannerWide.setFrames(decodeBitmaps(bannerWideResIds));
            
            Matrix matrix = new Matrix();
            float scaleX = width / bannerWide.getFrames().get(0).getWidth();
            float scaleY = height / bannerWide.getFrames().get(0).getHeight();
            matrix.postScale(scaleX, scaleY);
            
            bannerWide.setMatrix(matrix);
            bannerWide.setPivot(33);
            bannerWide.setDuration(33);
            bannerWide.setReversed(true);
            bannerWide.setVisible(false);
            
        }
        
        return bannerWide;
    }
	
    public FrameAnimation getBannerSquare() {
        if(bannerSquare == null) {
            
            float width = DisplayUtils.dipToPx(72f);
            float height = DisplayUtils.dipToPx(72f);
            
            bannerSquare = new FrameAnimation();
            bannerSquare.setFrames(decodeBitmaps(bannerSquareResIds));
            
            Matrix matrix = new Matrix();
            float scaleX = width / bannerSquare.getFrames().get(0).getWidth();
            float scaleY = height / bannerSquare.getFrames().get(0).getHeight();
            matrix.postScale(scaleX, scaleY);
            
            bannerSquare.setMatrix(matrix);
            bannerSquare.setPivot(33);
            bannerSquare.setDuration(33);
            bannerSquare.setReversed(true);
            bannerSquare.setVisible(false);
            
        }
        
        return bannerSquare;
    }
	
	/**
	 * Creates the instance on the first call. Every later call returns that object, so all
	 * animations and their state are shared across the process.
	 */
	public static AnimationCache getInstance() {
		if(instance == null) 
			instance = new AnimationCache();
		return instance;
	}
	
	/**
	 * Decodes the loading images at their stored pixel size, since inScaled false turns off
	 * BitmapFactory's density scaling. It appends them to sharedFrames, repeated according to
	 * frameCounts, then sets scaleMatrix from frame 0 to fit a 64x72 dip box.
	 */
	private void initSharedFrames() {
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		
		ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
		for(int i = 0; i < loadingResIds.length; i++) {
			frames.add(BitmapFactory.decodeResource(PicassoApplication.getAppContext().getResources(), loadingResIds[i], options));
		}
		// frames.get(i) needs at least frameCounts.length decoded images, so frameCounts must not
		// be longer than loadingResIds.
		for(int i = 0; i < frameCounts.length; i++) {
			addCopies(sharedFrames, frames.get(i), frameCounts[i]);
		}		
		
		// For example, if dipToPx(64f) returns 128 and the frame is 256 px wide, scaleX is 0.5.
		float scaleX = DisplayUtils.dipToPx(64f) / sharedFrames.get(0).getWidth();
		float scaleY = DisplayUtils.dipToPx(72f) / sharedFrames.get(0).getHeight();
		
		scaleMatrix.postScale(scaleX, scaleY);
		
	}
	
	/**
	 * Appends the same Bitmap reference count times instead of new bitmaps, so repeats cost no
	 * extra pixel memory. A count of zero leaves that frame out.
	 */
	private void addCopies(ArrayList<Bitmap> frames, Bitmap frame, int count) {
		for(int i = 0; i < count; i++) {
			frames.add(frame);
		}
	}
	
	/**
	 * Decodes each id in order at its native pixel size, giving one list entry per id.
	 */
	private ArrayList<Bitmap> decodeBitmaps(int [] resIds) {
		ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		for(int i = 0; i < resIds.length; i++) {
			frames.add(BitmapFactory.decodeResource(PicassoApplication.getAppContext().getResources(), resIds[i], options));
		}
		return frames;
	}
	
	/**
	 * Resizes each loading image to 40 dips wide, scales the height by the same factor to keep the
	 * aspect ratio, and recycles the full-size decode. It then expands the sequence according to
	 * frameCounts.
	 */
	private ArrayList<Bitmap> buildSmallLoadingFrames() {
	    BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        
        ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
        ArrayList<Bitmap> scaledFrames = new ArrayList<Bitmap>();
        
        for(int i = 0; i < loadingResIds.length; i++) {
            Bitmap bmp = BitmapFactory.decodeResource(PicassoApplication.getAppContext().getResources(), loadingResIds[i], options);
            // For example, a 200x160 image with dipToPx(40f) returning 80 gives a factor of 0.4
            // and an 80x64 bitmap. The int casts drop any fractional pixel.
            float scaleX = DisplayUtils.dipToPx(40f) / bmp.getWidth();
            float scaleY = scaleX;
            scaledFrames.add(Bitmap.createScaledBitmap(bmp, (int)(bmp.getWidth()*scaleX), (int)(bmp.getHeight()*scaleY), false));
            // The full-size source is recycled once the scaled bitmap exists, so only the scaled
            // bitmaps are kept.
            bmp.recycle();
        }
        
        for(int i = 0; i < frameCounts.length; i++) {
            addCopies(frames, scaledFrames.get(i), frameCounts[i]);
        }
        
        return frames;
	}
	
	/**
	 * Same steps as buildSmallLoadingFrames, but with refreshResIds and a 25-dip width.
	 */
	private ArrayList<Bitmap> buildRefreshFrames() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        
        ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
        ArrayList<Bitmap> scaledFrames = new ArrayList<Bitmap>();    
        
        for(int i = 0; i < refreshResIds.length; i++) {   
            Bitmap bmp = BitmapFactory.decodeResource(PicassoApplication.getAppContext().getResources(), refreshResIds[i], options);
            float scaleX = DisplayUtils.dipToPx(25f) / bmp.getWidth();
            float scaleY = scaleX;
            scaledFrames.add(Bitmap.createScaledBitmap(bmp, (int)(bmp.getWidth()*scaleX), (int)(bmp.getHeight()*scaleY), false)); 
            bmp.recycle();
        }
        
        for(int i = 0; i < frameCounts.length; i++) {
            addCopies(frames, scaledFrames.get(i), frameCounts[i]);
        }
        
        return frames;
	}
	
	/**
	 * Appends the four loading images to sharedFrames once each, without frameCounts, and builds
	 * refreshMatrix from whatever bitmap is first in sharedFrames.
	 */
	private void initRefreshMatrix() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		
		for(int i = 0; i < loadingResIds.length; i++) {
			Bitmap bmp = BitmapFactory.decodeResource(PicassoApplication.getAppContext().getResources(), loadingResIds[i], options);
			sharedFrames.add(bmp);
		}
		
		float scaleX = DisplayUtils.dipToPx(65f) / sharedFrames.get(0).getWidth();
		float scaleY = DisplayUtils.dipToPx(50f) / sharedFrames.get(0).getHeight();
		float translateY = DisplayUtils.dipToPx(5.5f);
		// postTranslate after postScale applies the shift after scaling, so the 5.5-dip offset is
		// not itself scaled.
		refreshMatrix.postScale(scaleX, scaleY);
		refreshMatrix.postTranslate(0, translateY);
	}

}
