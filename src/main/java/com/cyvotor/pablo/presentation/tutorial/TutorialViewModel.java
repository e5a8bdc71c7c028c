/*
 * Writes tutorial image assets to item storage and builds the default tutorial item. prepareAssets
 * decodes bundled chick and parrot drawables without density scaling, saves an original and a
 * grayscale PNG of each, and writes eight chick frames into the chick's GIF folder; because it
 * does blocking decode and file work, the splash fragment runs it on the io scheduler.
 * createDefaultItem builds the chick item used for the tutorial launch, and skipTutorial only
 * logs.
 */
package com.cyvotor.pablo.presentation.tutorial;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.api.account.MessageQueue;
import com.cyvotor.pablo.common.SingleLiveEvent;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.util.FileUtil;
import com.cyvotor.pablo.util.ImageUtils;
import io.reactivex.disposables.CompositeDisposable;

public class TutorialViewModel extends AndroidViewModel {

    private SingleLiveEvent<Unit> events = new SingleLiveEvent<>();
    private MutableLiveData<PixelItem> pixelItem = new MutableLiveData<>();

    EventLogger eventLogger;
    PixelItemRepository database;
    /**
     * The splash fragment observes this queue's events; it must be set before that fragment's
     * observeViewModel runs.
     */
    MessageQueue messageQueue;
    private CompositeDisposable disposables = new CompositeDisposable();

    public TutorialViewModel(Application application) {
        super(application);
    }

    public boolean prepareAssets() {
        FileUtil.getItemFile(TutorialConstants.chickImageName);
        FileUtil.getItemGifFile(TutorialConstants.chickImageName);

        FileUtil.getItemFile(TutorialConstants.parrotImageName);

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Decoding with inScaled false keeps each drawable's own pixel size, so the saved PNGs are
        // not resized for the screen density.
        opt.inScaled = false;
        Bitmap chickBitmap = BitmapFactory.decodeResource(PicassoApplication.getAppContext().getResources(),
                R.drawable.chick, opt);
        Bitmap grayscale = ImageUtils.tintGrayscale(chickBitmap, new Paint(), 0);

        int[] chickAssets = {R.drawable.chick001, R.drawable.chick002, R.drawable.chick003, R.drawable.chick004,
                R.drawable.chick005, R.drawable.chick006, R.drawable.chick007, R.drawable.chick008};
        // Frame names follow array position: chick001 is saved as chickImageName_0.png and
        // chick008 as chickImageName_7.png.
        for (int i = 0; i < chickAssets.length; ++i) {
            Bitmap bitmap = BitmapFactory.decodeResource(PicassoApplication.getAppContext().getResources(),
                    chickAssets[i], opt);
            // The result of each frame save is ignored.
            ImageUtils.savePng(bitmap, FileUtil.getItemGifFile(TutorialConstants.chickImageName).getAbsolutePath() + "/" + TutorialConstants.chickImageName + "_" + i + ".png", 100);
        }

        ImageUtils.savePng(grayscale, FileUtil.getItemFilePath(TutorialConstants.chickImageName, "grayscale", ".png"), 100);
        ImageUtils.savePng(chickBitmap, FileUtil.getItemFilePath(TutorialConstants.chickImageName, "origin", ".png"), 100);

        Bitmap parrotBitmap = BitmapFactory.decodeResource(PicassoApplication.getAppContext().getResources(),
                R.drawable.pi_parrot, opt);
        ImageUtils.savePng(ImageUtils.tintGrayscale(parrotBitmap, new Paint(), 0), FileUtil.getItemFilePath(TutorialConstants.parrotImageName, "grayscale", ".png"), 100);
        // Only the parrot original's save result is returned; earlier save failures do not change
        // it.
        return ImageUtils.savePng(parrotBitmap, FileUtil.getItemFilePath(TutorialConstants.parrotImageName, "origin", ".png"), 100);

    }

    public PixelItem createDefaultItem(){
        PixelItem item = new PixelItem();
        // chickImageName is the same name prepareAssets writes the chick files under.
        item.setItemId(TutorialConstants.chickImageName);
        item.setDisplayScale(0.8f);
        item.setGif(true);
        return item;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.dispose();
    }

    /**
     * Only logs through eventLogger; the preference write and navigation happen in the splash
     * fragment.
     */
    public void skipTutorial(){ eventLogger.skipTutorial(); }

    public void reset(){
    }
}
