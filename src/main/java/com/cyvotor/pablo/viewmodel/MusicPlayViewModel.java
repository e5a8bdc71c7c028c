/*
 * Drives background music: a seven-entry track list in trackListLive, a selection stream in
 * selectedLive, and one media player. init starts observeSelections and rebuilds the track list
 * whenever purchase state changes; track 1 passes true where the others pass the purchase flag.
 * selectTrack picks a track from an item's sound type, then either only marks it in the list, when
 * sound is off or the type is 0, or pushes it to selectedLive. observeSelections plays free
 * selections on a single executor, toggling the current track or loading a new raw resource.
 * onCleared releases the player.
 */
package com.cyvotor.pablo.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.media.MediaPlayer;
import android.net.Uri;

import com.tencent.mm.opensdk.utils.Log;
import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.gallery.GalleryItem;
import com.cyvotor.pablo.api.gallery.GalleryRepository;
import com.cyvotor.pablo.api.profile.ToggleSettingsStore;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.db.PixelItemRepository;
import com.cyvotor.pablo.extension.aac.ConsumerLiveData;
import com.cyvotor.pablo.model.MusicInfo;
import com.cyvotor.pablo.model.PixelItem;
import com.cyvotor.pablo.presentation.pixel2d.MusicSelection;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.DeviceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

public class MusicPlayViewModel extends AndroidViewModel {
  UserRepository userRepository;
  PixelItemRepository pixelRepository;
  GalleryRepository galleryRepository;
  ToggleSettingsStore soundSettings;
  PurchaseManager billing;
  /**
   * Reused list instance: buildTrackList clears and refills it, and the same instance is placed in
   * trackListLive.
   */
  ArrayList<MusicInfo> trackList = new ArrayList<>();
  ConsumerLiveData<ArrayList<MusicInfo>> trackListLive = new ConsumerLiveData<>();
  ConsumerLiveData<MusicSelection> selectedLive = new ConsumerLiveData<>();
  /**
   * Starts at false and replays the latest play state to new subscribers.
   */
  BehaviorSubject<Boolean> playingSubject = BehaviorSubject.createDefault(false);
  CustomMediaPlayer player = new CustomMediaPlayer();
  CompositeDisposable disposables = new CompositeDisposable();
  CompositeDisposable selectionDisposables = new CompositeDisposable();
  /**
   * Checked when preparation completes: if true, the new track is loaded but not started.
   */
  boolean inBackground;
  /**
   * Set from the last played selection's isUserClick; reset to false by buildTrackList and by the
   * silent path in selectTrack.
   */
  boolean autoPlay;
  /**
   * Track-list entry last started or toggled; null after stopPlayback or a playback error, so the
   * next selection loads a new source.
   */
  MusicInfo currentTrack = null;

  public MusicPlayViewModel(Application application) {
    super(application);
    this.inBackground = false;
  }

  public ConsumerLiveData<ArrayList<MusicInfo>> getTrackListLive() {
    return this.trackListLive;
  }

  public ConsumerLiveData<MusicSelection> getSelectedLive() {
    return this.selectedLive;
  }

  public BehaviorSubject<Boolean> getPlayingSubject() {
    return this.playingSubject;
  }

  public void setInBackground(boolean isBackground) {
    this.inBackground = isBackground;
  }

  public boolean isAutoPlay() {
    return autoPlay;
  }


  /**
   * observeSelections clears its own previous subscription, but the billing subscription is added
   * again on each call, so init is meant to run once per instance.
   */
  public void init() {
    Log.d("musicViewModel", "injection! viewmodelId : " + hashCode());
    this.observeSelections();
    this.disposables.add(
        this.billing.getAnyValid()
            .distinctUntilChanged()
            .subscribe(this::buildTrackList)
    );
  }

  /**
   * Rebuilds all seven entries from scratch. carryOverState copies selection and play state from
   * currentTrack, so a rebuild caused by a purchase change keeps the playing track marked.
   */
  private void buildTrackList(Boolean purchased) {
    this.trackList.clear();
    this.trackList.add(
        this.carryOverState(this.currentTrack, new MusicInfo(1
            , CharSequenceUtils.getString2(R.string.music_energetic)
            , R.raw.red, "#FF1648"
            , R.drawable.img_bgm_01, .48F, true
            , false, false))
    );
    this.trackList.add(
        this.carryOverState(this.currentTrack, new MusicInfo(2
            , CharSequenceUtils.getString2(R.string.music_vibrant)
            , R.raw.orange, "#FF721D"
            , R.drawable.img_bgm_02, .48F, purchased
            , false, false))
    );
    this.trackList.add(
        this.carryOverState(this.currentTrack, new MusicInfo(3
            , CharSequenceUtils.getString2(R.string.music_cute)
            , R.raw.yellow, "#FFCC00"
            , R.drawable.img_bgm_03, .48F, purchased
            , false, false))
    );

    this.trackList.add(
        this.carryOverState(this.currentTrack, new MusicInfo(4
            , CharSequenceUtils.getString2(R.string.music_natural)
            , R.raw.green, "#70BE29"
            , R.drawable.img_bgm_04, 1.0F, purchased
            , false, false))
    );

    this.trackList.add(
        this.carryOverState(this.currentTrack, new MusicInfo(5
            , CharSequenceUtils.getString2(R.string.music_refreshing)
            , R.raw.blue, "#009CFF"
            , R.drawable.img_bgm_05, 1.0F, purchased
            , false, false))
    );
    this.trackList.add(
        this.carryOverState(this.currentTrack, new MusicInfo(6
            , CharSequenceUtils.getString2(R.string.music_relaxing)
            , R.raw.indigo, "#333E95"
            , R.drawable.img_bgm_06, 1.0F, purchased
            , false, false))
    );

    this.trackList.add(
        this.carryOverState(this.currentTrack, new MusicInfo(7
            , CharSequenceUtils.getString2(R.string.music_magical)
            , R.raw.violet, "#7A2BC4"
            , R.drawable.img_bgm_07, .48F, purchased
            , false, false))
    );
    this.autoPlay = false;
    this.trackListLive.setValueSafely(this.trackList);
  }

  /**
   * With no current track the fresh entry is returned unchanged. An entry of the same music type,
   * compared with equals, is marked selected and takes the current play state.
   */
  public MusicInfo carryOverState(MusicInfo currentTrack, MusicInfo reloaded) {
    if (currentTrack == null) {
      return reloaded;
    }

    if (currentTrack.getMusicType().equals(reloaded.getMusicType())) {
      reloaded.setSelected(true);
      reloaded.setPlaying(currentTrack.isPlaying());
    }
    return reloaded;
  }

  /**
   * soundType stays -1 if the lookup fails or finds nothing. isPlayable picks between a blocking
   * gallery-cache read and the local item repository. Without auto play, track 1 is always chosen.
   * With auto play, types 2 to 7 map to the track of the same number, and 0, 1 and anything else
   * fall back to track 1. Type 4, for example, gives track 4.
   */
  public void selectTrack(boolean shouldAutoPlay, String itemId, boolean isSaved) {
    int soundType = -1;
    MusicInfo selectedMusicInfo = null;

    if (this.isPlayable(itemId, isSaved)) {
      try {
        GalleryItem galleryItem = this.galleryRepository.getItemFromCache(itemId).blockingGet();
        soundType = galleryItem != null ? galleryItem.getSoundType() : soundType;
      } catch (Exception e) {
        Log.d("musicViewModel", "error while finding galleryItem viewmodelId : " + this.hashCode());
      }
    } else {
      PixelItem item = this.pixelRepository.findPixelItemById(itemId);
      if (item != null) {
        soundType = item.getSoundType();
        Log.d("3dSoundtype", " is " + soundType);
      }
    }

    if (!shouldAutoPlay) {
      selectedMusicInfo = new MusicInfo(1
          , CharSequenceUtils.getString2(R.string.music_energetic)
          , R.raw.red, "#FF1648"
          , R.drawable.img_bgm_01
          , 0.48F, true, true, false);
    } else {
      switch (soundType) {
        case 0:
          selectedMusicInfo =
              new MusicInfo(1
                  , CharSequenceUtils.getString2(R.string.music_energetic)
                  , R.raw.red, "#FF1648"
                  , R.drawable.img_bgm_01, .48F
                  , true, true, false);
          break;
        case 1:
          selectedMusicInfo =
              new MusicInfo(1
                  , CharSequenceUtils.getString2(R.string.music_energetic)
                  , R.raw.red, "#FF1648"
                  , R.drawable.img_bgm_01, .48F
                  , true, true, false);
          break;
        case 2:
          selectedMusicInfo = new MusicInfo(2
              , CharSequenceUtils.getString2(R.string.music_vibrant)
              , R.raw.orange, "#FF721D"
              , R.drawable.img_bgm_02, .48F
              , true, true, false);
          break;
        case 3:
          selectedMusicInfo = new MusicInfo(3
              , CharSequenceUtils.getString2(R.string.music_cute)
              , R.raw.yellow, "#FFCC00"
              , R.drawable.img_bgm_03, .48F
              , true, true, false);
          break;
        case 4:
          selectedMusicInfo = new MusicInfo(4
              , CharSequenceUtils.getString2(R.string.music_natural)
              , R.raw.green, "#70BE29"
              , R.drawable.img_bgm_04, 1.0F
              , true, true, false);
          break;
        case 5:
          selectedMusicInfo = new MusicInfo(5
              , CharSequenceUtils.getString2(R.string.music_refreshing)
              , R.raw.blue, "#009CFF"
              , R.drawable.img_bgm_05, 1.0F
              , true, true, false);
          break;
        case 6:
          selectedMusicInfo = new MusicInfo(6
              , CharSequenceUtils.getString2(R.string.music_relaxing)
              , R.raw.indigo, "#333E95"
              , R.drawable.img_bgm_06, 1.0F
              , true, true, false);
          break;
        case 7:
          selectedMusicInfo =
              new MusicInfo(7
                  , CharSequenceUtils.getString2(R.string.music_magical)
                  , R.raw.violet, "#7A2BC4"
                  , R.drawable.img_bgm_07, .48F
                  , true, true, false);
          break;
        default:
          selectedMusicInfo =
              new MusicInfo(1
                  , CharSequenceUtils.getString2(R.string.music_energetic)
                  , R.raw.red, "#FF1648"
                  , R.drawable.img_bgm_01, .48F
                  , true, true, false);
      }
    }

    // Sound off or type 0: nothing plays. Each list entry is unmarked except the one whose file id
    // matches, and every entry is set not playing. The list is reposted. Otherwise the choice goes
    // through selectedLive with isUserClick false.
    if (!this.isSoundEnabled() || soundType == 0) {

      ConsumerLiveData<ArrayList<MusicInfo>> selectionMode = this.trackListLive;
      Iterator<MusicInfo> iterator = selectionMode.getValue().iterator();
      while (iterator.hasNext()) {
        MusicInfo item1 = iterator.next();
        if (item1.getMusicFileId() == selectedMusicInfo.getMusicFileId()) {
          item1.setSelected(true);
          item1.setPlaying(false);
        } else {
          item1.setSelected(false);
          item1.setPlaying(false);
        }

        this.autoPlay = false;
        selectionMode.setValueSafely(this.trackListLive.getValue());
      }

    } else {
      this.selectedLive.setValueSafely(new MusicSelection(selectedMusicInfo, false));
    }
  }

  /**
   * Selections that are not free are dropped. The rest run on the application's single executor,
   * so player calls happen in order on one thread. IOException or IllegalStateException clears
   * currentTrack so the next selection starts a new source.
   */
  public void observeSelections() {
    this.selectionDisposables.clear();
    this.selectionDisposables.add(
        this.selectedLive.toFlowable()
            .filter(MusicPlayViewModel::isFreeSelection)
            .observeOn(
                Schedulers.from(PicassoApplication.getInstance().getSingleExecutor())
            )
            .subscribe(
                selection -> {
                  try {
                    this.playSelected(selection);
                  } catch (IOException | IllegalStateException e) {
                    Log.d("musicViewModel", "error while playing music viewmodelId : " + this.hashCode());
                    this.currentTrack = null;
                  }
                }
            )
    );
  }

  private static boolean isFreeSelection(MusicSelection selection) {
    return selection.getMusicInfo().isFree();
  }

  private void playSelected(MusicSelection selection) throws IOException {
    MusicInfo musicInfo = selection.getMusicInfo();
    Log.d("musicViewModel", "selected music : "
        + musicInfo.getMusicType() + " viewmodelId : " + this.hashCode());
    // Tapping the current track's type toggles it. The matching list entry is found by file id,
    // and if none matches, currentTrack becomes null.
    boolean isOldTapped = this.currentTrack != null
        && this.currentTrack.getMusicType().equals(musicInfo.getMusicType());
    if (isOldTapped) {
      MusicInfo list = null;
      Iterator<MusicInfo> iterator = this.trackListLive.getValue().iterator();

      while (iterator.hasNext()) {
        MusicInfo it = iterator.next();
        if (it.getMusicFileId() == musicInfo.getMusicFileId()) {
          list = it;
        }
      }

      if (list != null) {
        // Pauses only when the selection says playing and the player really is; any other state
        // resumes playback.
        if (musicInfo.isPlaying() && this.player.isPlaying()) {
          if (this.player != null) {
            Log.d("musicViewModel", "selected stopped music : "
                + musicInfo.getMusicType() + " viewmodelId : " + this.hashCode());
            this.player.pause();
            list.setPlaying(false);
            list.setSelected(true);
            this.playingSubject.onNext(false);
          }
        } else {
          this.player.start();
          list.setPlaying(true);
          list.setSelected(true);
          this.playingSubject.onNext(true);
        }
      }

      this.currentTrack = list;
    } else {
      this.player.stop();
      this.player.reset();
      Iterator<MusicInfo> iterator = this.trackListLive.getValue().iterator();

      while (iterator.hasNext()) {
        MusicInfo next = iterator.next();
        if (next.getMusicFileId() == musicInfo.getMusicFileId()) {
          this.player.setAudioStreamType(3);
          Uri uri = Uri.parse("android.resource://" +
              DeviceInfo.getPackageName2() + "/" + musicInfo.getMusicFileId());
          this.player.setDataSource(this.getApplication().getApplicationContext(), uri);
          this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
              Log.d("musicViewModel", "selected started music : "
                  + musicInfo.getMusicType() + " viewmodelId : " + MusicPlayViewModel.this.hashCode());
              // A player that finishes preparing while the screen is in the background stays
              // loaded but silent.
              if (!MusicPlayViewModel.this.inBackground) {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
              }
            }
          });
          // Preparation is asynchronous, so the entry and playingSubject report playing before
          // sound actually starts.
          this.player.prepareAsync();
          next.setSelected(true);
          next.setPlaying(true);
          this.playingSubject.onNext(true);
          this.currentTrack = next;
        } else {
          next.setSelected(false);
          next.setPlaying(false);
        }
      }
    }

    this.autoPlay = selection.isUserClick();

    // Reposts the same list so observers see the changed flags.
    ConsumerLiveData<ArrayList<MusicInfo>> tracksLive = this.trackListLive;
    tracksLive.setValueSafely(tracksLive.getValue());
  }

  public void stopPlaybackAsync() {
    // Uses the same single executor as playSelected, so a stop runs after any play already queued.
    PicassoApplication.getInstance().getSingleExecutor().submit(
        this::stopPlayback
    );
  }

  private void stopPlayback() {
    // Acts only while sound is playing; a paused or still-preparing player is left as it is.
    if (this.player != null && this.player.isPlaying()) {
      Log.d("musicViewModel", "stop playing music! viewmodelId : " + this.hashCode());
      this.player.stop();
      this.player.reset();
      this.currentTrack = null;
    }

  }

  public boolean isSoundEnabled() {
    // Blocks the caller until the background-music setting emits its first value.
    return this.soundSettings.observeBgm().blockingFirst();
  }

  public void setSoundEnabled(boolean isChecked) {
    // The save is started with no result or error handling.
    this.soundSettings.saveBgm(isChecked).subscribe();
  }

  @Override
  protected void onCleared() {
    Log.d("musicViewModel", "onCleared! viewmodelId : " + this.hashCode() + " viewmodelId : " + this.hashCode());
    super.onCleared();
    this.disposables.clear();
    this.selectionDisposables.clear();
    // The player is released and nulled last, after both subscription sets are cleared.
    this.player.abandonFocus();
    this.player.release();
    this.player = null;
  }

  /**
   * Returns true for any item-viewer call. Otherwise the id must contain "usrp", checked with
   * contains2, or "pixel_import_item": "usrp_12" with false gives true, and "abc" with false gives
   * false. The result picks the gallery cache over the local repository in selectTrack.
   */
  public boolean isPlayable(String thumbnailUrl, boolean isItemViewer) {
    if (CharSequenceUtils.contains2(thumbnailUrl, "usrp") && !isItemViewer) {
      return true;
    } else if (isItemViewer) {
      return true;
    } else if (thumbnailUrl.contains("pixel_import_item")) {
      return true;
    } else {
      return false;
    }
  }
}
