/*
 * Adds a background-music auto-play switch to the music play dialog. toggleAutoPlay reads the
 * player's current flag, repaints the on/off label, and passes the opposite value to the player's
 * bridge through setAutoPlay. Both steps catch and log their own exceptions, so a click never
 * throws out of the fragment.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import android.graphics.Color;

import com.cyvotor.pablo.pixel3d.PixelBridgeController;
import com.cyvotor.pablo.viewmodel.MusicPlayViewModel;
import com.tencent.mm.opensdk.utils.Log;
import io.reactivex.disposables.CompositeDisposable;

public class AutoPlayDialogFragment extends MusicPlayDialogFragment {
    CompositeDisposable viewDisposables2 = new CompositeDisposable();
    PixelBridgeController player;

    /**
     * Attaches the view model before returning, so the fragment carries it from the moment it is
     * created.
     */
    public static MusicPlayDialogFragment create(MusicPlayViewModel viewModel) {
        AutoPlayDialogFragment fragment = new AutoPlayDialogFragment();
        fragment.setViewModel(viewModel);
        return fragment;
    }


    @Override
    public void toggleAutoPlay() {
        // If the flag is null, the unboxing throws and the catch logs it, leaving the label and
        // the setting unchanged. The label is painted before setAutoPlay runs, and that call
        // swallows its own failures, so the label can change even when the bridge call fails.
        try {
            // switches the background music auto play to the opposite of its current state
            if ((Boolean) player.getBgmAutoPlay().getValue()) {
                autoPlayOnOff.setTextColor(Color.parseColor("#4d333333"));
                autoPlayOnOff.setText("OFF");
                setAutoPlay(false);
            } else {
                autoPlayOnOff.setTextColor(Color.parseColor("#ff1259"));
                autoPlayOnOff.setText("ON");
                setAutoPlay(true);
            }
        } catch (Exception e) {
            Log.d("3dBgmAuto_BtnClick", e.toString());
        }
    }

    /**
     * Any exception from the bridge, including a null player, is only logged, and the caller is
     * not told.
     */
    public void setAutoPlay(boolean enable) {
        try {
            player.getBridge().setMusicAutoPlayOnOff(enable);
        } catch (Exception e) {
            Log.d("3dBgmAuto", e.toString());
        }
    }

    /**
     * Calls super first. clear() then disposes every subscription held in viewDisposables2 but
     * leaves the container usable for new ones.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        viewDisposables2.clear();
    }
}
