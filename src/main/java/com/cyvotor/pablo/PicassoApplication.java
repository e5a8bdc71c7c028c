/*
 * Holds process-wide services and shared state for the app, reachable through the static instance
 * set in the constructor. onCreate calls initCore first, which sets up crash reporting, locale,
 * receivers, executors, the image loader, the version and connectivity, and starts purchase
 * tracking. It then sets up Realm, records activity creation and destruction, creates notification
 * channels and the reminder jobs, and finally loads the sounds. The static helpers such as
 * runOnIoThread and isNetworkConnected depend on the fields initCore fills. Locale and SIM-state
 * broadcasts update the request headers when the language or region changes.
 */
package com.cyvotor.pablo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.jakewharton.rxrelay2.PublishRelay;
import com.evernote.android.job.JobManager;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.ads.AdManager;
import com.cyvotor.pablo.analytics2.AppsFlyerTracker;
import com.cyvotor.pablo.analytics.events.AchievementTracker;
import com.cyvotor.pablo.api.RequestHeaders;
import com.cyvotor.pablo.api.profile.ToggleSettingsStore;
import com.cyvotor.pablo.api.subscription.SubscriptionBO;
import com.cyvotor.pablo.api.subscription.SubscriptionType;
import com.cyvotor.pablo.common.AppState;
import com.cyvotor.pablo.common.SerialSaveRunner;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.db.ClosableRealm;
import com.cyvotor.pablo.extension.aac.ConsumerLiveData;
import com.cyvotor.pablo.injection.AppComponentImpl;
import com.cyvotor.pablo.language.LanguageSetter;
import com.cyvotor.pablo.model.SectionViewData;
import com.cyvotor.pablo.network.FileDownloader;
import com.cyvotor.pablo.notification.NotificationHelper2;
import com.cyvotor.pablo.notification.RemindJobCreator;
import com.cyvotor.pablo.util.CharSequenceUtils;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.viewmodel.MainViewModel;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerApplication;

import io.fabric.sdk.android.Fabric;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PicassoApplication extends DaggerApplication {

  public ExecutorService getSingleExecutor() {
    return singleExecutor;
  }

  public ExecutorService getUnboundedExecutor() {
    return unboundedExecutor;
  }

  private static final String TAG = PicassoApplication.class.getSimpleName();
  /**
   * Holds the component names of activities that are currently created. The AppState listener in
   * onCreate fills it, and getResumedActivities returns this live set, not a copy.
   */
  private Set<ComponentName> resumedActivities = new HashSet<>();
  private PublishRelay<Unit> appStateRelay = PublishRelay.create();
   MainViewModel mainViewModel;
  private BehaviorSubject<Unit> eventSubject = BehaviorSubject.create();
  private ConsumerLiveData<Unit> eventLiveData = new ConsumerLiveData<>();
  private boolean ready;
  private CompositeDisposable disposables = new CompositeDisposable();
  FileDownloader networkManager;
  private ConsumerLiveData<List<SectionViewData>> palettesLiveData = new ConsumerLiveData<>();
  private ConsumerLiveData<List<SectionViewData>> favoritesLiveData = new ConsumerLiveData<>();
  private ConsumerLiveData<List<SectionViewData>> recentLiveData = new ConsumerLiveData<>();
  private CompositeDisposable ongoingDisposables = new CompositeDisposable();
  private static String versionName;
  private int versionCode;
  private static ConnectivityManager connectivityManager;
   RequestHeaders apiClient;
  private ExecutorService cachedExecutor;
  private ExecutorService workExecutor;
  private ExecutorService ioExecutor;
  private ExecutorService singleExecutor;
  private ExecutorService unboundedExecutor;
  private SerialSaveRunner mainThreadRunner;
  /**
   * Assigned in the constructor, so getInstance is non-null from the moment the Application object
   * exists, which is before onCreate runs.
   */
  private static PicassoApplication instance;
  private ConsumerLiveData<Boolean> loadingLiveData = new ConsumerLiveData<>();
  /**
   * Starts at 0, so a new subscriber receives 0 until another value is pushed.
   */
  private BehaviorSubject<Integer> countSubject = BehaviorSubject.createDefault(0);
   SubscriptionBO subscriptionManager;
  private boolean pendingFlag = false;
  /**
   * Starts at false, so a new subscriber sees "not loading" at once.
   */
  private BehaviorSubject<Boolean> loadingSubject = BehaviorSubject.createDefault(false);

  private int timeoutMillis = 1000;
  private static Locale locale;
  private static String xLocale;

  private boolean resumed;
  private boolean foregroundFlag;
   AchievementCollector achievementCollector;
   AdManager brazeManager;
   LanguageSetter languageSetter = new LanguageSetter();
   AppsFlyerTracker purchaseTracker;
   AchievementTracker freeTrialTracker;
   Bitmap bitmap;
   int clickItemSoundId;
   int clickPixelSoundId;
   int clickWrongPixelSoundId;
  int updateCount = 0;

   ToggleSettingsStore settings;

   /**
    * Plays up to 2 sounds at a time on the music stream. The last argument is the sample-rate
    * conversion quality.
    */
   SoundPool soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
   AudioManager audioManager;
   /**
    * Gates playback. It is set from observeEffectSound values in initSounds, not from SoundPool load
    * completion.
    */
   boolean soundLoaded=false;


  public PicassoApplication() {
    // Publishes this object for the static accessors before any lifecycle method runs.
    instance = this;
  }

  public PublishRelay<Unit> getAppStateRelay() {
    return appStateRelay;
  }

  public MainViewModel getMainViewModel() {
    return mainViewModel;
  }

  public void setMainViewModel(MainViewModel mainViewModel) {
    this.mainViewModel = mainViewModel;
  }

  public BehaviorSubject<Unit> getEventSubject() {
    return eventSubject;
  }

  public ConsumerLiveData<Unit> getEventLiveData() {
    return eventLiveData;
  }

  public boolean isReady() {
    return ready;
  }

  public void setReady(boolean ready) {
    this.ready = ready;
  }

  public CompositeDisposable getDisposables() {
    return disposables;
  }

  public ConsumerLiveData<List<SectionViewData>> getPalettesLiveData() {
    return palettesLiveData;
  }

  public ConsumerLiveData<List<SectionViewData>> getFavoritesLiveData() {
    return favoritesLiveData;
  }

  public ConsumerLiveData<List<SectionViewData>> getRecentLiveData() {
    return recentLiveData;
  }

  public CompositeDisposable getOngoingDisposables() {
    return ongoingDisposables;
  }

  public ConsumerLiveData<Boolean> getLoadingLiveData() {
    return loadingLiveData;
  }

  public BehaviorSubject<Integer> getCountSubject() {
    return countSubject;
  }

  public boolean isPendingFlag() {
    return pendingFlag;
  }

  public void setPendingFlag(boolean pendingFlag) {
    this.pendingFlag = pendingFlag;
  }

  public BehaviorSubject<Boolean> getLoadingSubject() {
    return loadingSubject;
  }

  public int getTimeoutMillis() {
    return timeoutMillis;
  }

  public void setTimeoutMillis(int timeoutMillis) {
    this.timeoutMillis = timeoutMillis;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public int getUpdateCount() {
    return updateCount;
  }

  public void setUpdateCount(int updateCount) {
    this.updateCount = updateCount;
  }

  public boolean isForegroundFlag() {
    return foregroundFlag;
  }

  public void setForegroundFlag(boolean foregroundFlag) {
    this.foregroundFlag = foregroundFlag;
  }

  public boolean isResumed() {
    return resumed;
  }

  public void setResumed(boolean resumed) {
    this.resumed = resumed;
  }

  public AudioManager getAudioManager(){
    return audioManager;
  }

  public void playWrongColorSound(){
    // Does nothing while soundLoaded is false. Otherwise the playback goes to soundExecutor, so
    // SoundPool.play runs on a pool thread and not on the caller's thread. soundExecutor is
    // created in initCore, so calls must come after onCreate.
    if(soundLoaded){
     soundExecutor.submit(this::playWrongColorSoundNow);
    }
  }

  private Handler mainHandler = new Handler(Looper.getMainLooper());

  private void playWrongColorSoundNow(){
      try {

        Log.d("colorupdateSound" , "onWrongColorUpdate");
        if (clickItemSoundId != -1) {
          soundPool.play(clickItemSoundId, 1, 1, 0, 0, 1f);
        }
      } catch (Exception e) {
        Log.d("colorupdateSound", "wrong color sound exception"+e.toString()+" // "+e.getMessage());
      }
  }

  public void playRightColorSound(){
    if(soundLoaded){
      soundExecutor.submit(this::playRightColorSoundNow);
    }
  }

  private void playRightColorSoundNow(){
    try {

      Log.d("colorupdateSound" , "onRightColorUpdate");
      if (clickPixelSoundId != -1) {
        soundPool.play(clickPixelSoundId, 1, 1, 0, 0, 1f);
      }
    } catch (Exception e) {
      Log.d("colorupdateSound", "right color sound exception"+e.toString()+" // "+e.getMessage());
    }
  }

  public void playWrongPixelSound(){
    if(soundLoaded){
      soundExecutor.submit(this::playWrongPixelSoundNow);
    }
  }

  private void playWrongPixelSoundNow(){
    try {

      Log.d("colorupdateSound" , "onWrongColorUpdate");
      if (clickWrongPixelSoundId != -1) {
        soundPool.play(clickWrongPixelSoundId, 1, 1, 0, 0, 1f);
      }
    } catch (Exception e) {
      Log.d("colorupdateSound", "wrong color sound exception"+e.toString()+" // "+e.getMessage());
    }
  }

  private ExecutorService soundExecutor;
  public void initSounds() {
    try {
      // Every value that observeEffectSound emits switches playback on or off. SoundPool.load
      // returns an id at once and loads the sample in the background.
      settings.observeEffectSound()
          .subscribe(this::setSoundLoaded);

      clickItemSoundId = soundPool.load(PicassoApplication.getInstance().getApplicationContext(), R.raw.clickitem, 1);
      clickPixelSoundId = soundPool.load(PicassoApplication.getInstance().getApplicationContext(), R.raw.clickpixel, 1);
      clickWrongPixelSoundId = soundPool.load(PicassoApplication.getInstance().getApplicationContext(), R.raw.clickwrongpixel, 1);
      audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }catch (Exception e){
      Log.d("colorupdateSound", "initError");
    }
  }

  private void setSoundLoaded(Boolean aBoolean) {
    soundLoaded = aBoolean;
  }

  @Override
  protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
    // Builds the dependency graph that injects the package-visible fields of this class.
    return AppComponentImpl.builder().create(this);
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs before onCreate, so classes in secondary dex files can be loaded once startup code
    // runs.
    MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    // DaggerApplication.onCreate performs injection, so the fields used below, such as
    // networkManager, subscriptionManager, apiClient and settings, are set before initCore reads
    // them.
    super.onCreate();

    initCore();
    initRealm();
    AppState.init(this);
    // The listener only adds or removes a component name. Two instances of the same activity share
    // one entry, and destroying either of them removes that entry.
    AppState.getInstance().addActivityListener(new AppState.ActivityLifecycleListener() {
      @Override
      public void onCreated(int activitiesCount, Activity a) {
        // Keyed by component name: two instances of one activity share an entry, and destroying
        // either removes it. Entries follow create and destroy, not resume and pause.
        resumedActivities.add(a.getComponentName());
      }

      @Override
      public void onDestroyed(int activitiesCount, Activity a) {
        resumedActivities.remove(a.getComponentName());
      }
    });

    NotificationHelper2.createChannels(this);
    JobManager.create(this)
        .addJobCreator(new RemindJobCreator());

    loadingLiveData.setValueSafely(false);
    // Runs last because it reads the injected settings and uses getInstance.
    initSounds();
  }

  @Override
  public void onTerminate() {
    super.onTerminate();

    achievementCollector.release();
    languageSetter.release();
  }

  public static PicassoApplication getInstance() {
    return instance;
  }

  public static Context getAppContext() {
    return instance;
  }

  public static void runOnCachedThread(Runnable task) {
    // Each runOn helper needs initCore to have created its executor. Calling one earlier fails on
    // a null field.
    getInstance().cachedExecutor.execute(task);
  }

  public static void runOnIoThread(Runnable task) {
    getInstance().ioExecutor.execute(task);
  }

  public static void runOnWorkThread(Runnable task) {
    getInstance().workExecutor.execute(task);
  }

  public static void runOnMainThread(Runnable task) {
    getInstance().mainThreadRunner.post(task);
  }

  public static String getVersionName() {
    return versionName;
  }

  public static Set<ComponentName> getResumedActivities() {
    return getInstance().resumedActivities;
  }

  public static AppsFlyerTracker getPurchaseTracker () {
      return getInstance().purchaseTracker;
  }

  public static boolean isNetworkConnected() {
    // Returns false when the ConnectivityManager could not be obtained, when no network is active,
    // and when the active network is not connected.
    if (connectivityManager != null) {
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    return false;
  }

  public static boolean isWifiConnected() {
    if (connectivityManager != null) {
      // Checks the Wi-Fi network itself, so this can return false while another network type is
      // connected.
      NetworkInfo activeNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    return false;
  }

  private void initCore() {

    initCrashReporting();
    initFacebook();
    locale = DeviceInfo.getLocale();
    xLocale = DeviceInfo.getRegionCode();
    registerLocaleReceivers();

    // The cached pool reuses idle threads for short bursts. The io and work pools are fixed in
    // size, with the count set by capThreadCount(2). Sounds get 10 threads, and singleExecutor
    // runs tasks one after another.
    cachedExecutor = Executors.newCachedThreadPool();
    ioExecutor = Executors.newFixedThreadPool(PixelImageLoader.ThreadPoolSizer.capThreadCount(2));
    workExecutor = Executors.newFixedThreadPool(PixelImageLoader.ThreadPoolSizer.capThreadCount(2));
    soundExecutor = Executors.newFixedThreadPool(10);
    singleExecutor = Executors.newSingleThreadExecutor();
    // Starts with no core threads and has no thread limit. SynchronousQueue holds no tasks, so
    // each task is handed straight to a free thread, or a new thread is started for it. Threads
    // that stay idle for 10 seconds end.
    unboundedExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
        10L, TimeUnit.SECONDS,
        new SynchronousQueue<>());
    mainThreadRunner = new SerialSaveRunner();

    // Uses the injected downloader. This happens after the executors are created and before any
    // image request.
    PixelImageLoader.init(networkManager);

    try {
      PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

      versionName = pInfo.versionName;
      versionCode = pInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // If the package cannot be found, the version falls back to "x.x" and 0.
      versionName = "x.x";
      versionCode = 0;
    }

    try {
      connectivityManager = (ConnectivityManager) getAppContext().getSystemService(CONNECTIVITY_SERVICE);
    } catch (Exception e) {
      connectivityManager = null;
    }

    subscribeToPurchases();
  }

  private void initRealm() {
    ClosableRealm.init();
    Realm.init(this);

    RealmConfiguration config = new RealmConfiguration.Builder()
        .deleteRealmIfMigrationNeeded()
        .build();

    Realm.setDefaultConfiguration(config);
  }

  private void initCrashReporting() {
    FirebaseApp.initializeApp(getApplicationContext());

    boolean releaseBuild = CharSequenceUtils.contentEquals("debug", "release");

    Crashlytics crashlytics = new Crashlytics.Builder()
        .core(new CrashlyticsCore.Builder().disabled(releaseBuild).build())
        .build();

    Fabric.with(getApplicationContext(), crashlytics);
  }

  private void initFacebook() {
    try {
      AppEventsLogger.activateApp(this);
    } catch (Exception ex) {

    }
  }

  private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (CharSequenceUtils.contentEquals("android.intent.action.LOCALE_CHANGED", intent.getAction())) {
        Log.d(TAG, "onReceive: LocaleChanged");
        changeLocaleIfNeeded();
      }
    }
  };

  private BroadcastReceiver simStateReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (CharSequenceUtils.contentEquals("android.intent.action.SIM_STATE_CHANGED", intent.getAction())) {
        Log.d(TAG, "onReceive: SimStateChanged");

        // If no region code was stored yet, the code is only refreshed: the headers are not
        // updated and appStateRelay does not emit. After that, appStateRelay emits only when
        // changeLocaleIfNeeded reports a change.
        if (CharSequenceUtils.isEmpty(xLocale)) {
          xLocale = DeviceInfo.refreshRegionCode(true);
        } else {
          if (changeLocaleIfNeeded()) {
            appStateRelay.accept(Unit.INSTANCE);
          }
        }
      }
    }
  };

  private void registerLocaleReceivers() {
    IntentFilter localeFilter = new IntentFilter("android.intent.action.LOCALE_CHANGED");
    getAppContext().registerReceiver(localeReceiver, localeFilter);

    IntentFilter simStateFilter = new IntentFilter("android.intent.action.SIM_STATE_CHANGED");
    getAppContext().registerReceiver(simStateReceiver, simStateFilter);
  }

  private boolean changeLocaleIfNeeded() {
    Locale newLocale = DeviceInfo.getLocale();
    String newXLocale = DeviceInfo.refreshRegionCode(true);

    // A null stored locale never counts as a language change. Region codes are compared by their
    // text content.
    boolean localeChanged = (locale != null && locale != newLocale);
    boolean regionChanged = CharSequenceUtils.notContentEquals(xLocale, newXLocale);

    if (localeChanged || regionChanged) {
      Log.d(TAG, "changeXLocaleIfNeeded: xlocale changed " + ((newLocale != null) ? (newLocale.getLanguage() + "_" + newXLocale) : "null"));
      // The headers are rebuilt before the stored values are replaced. Afterwards both fields hold
      // the new values, so the next broadcast compares against them.
      apiClient.updateHeaders(DeviceInfo.getLocaleTag(true));

      locale = newLocale;
      xLocale = newXLocale;

      return true;
    }

    return false;
  }

  private void subscribeToPurchases() {
    // Each purchase the subject emits goes to trackSubscription for as long as the process lives.
    subscriptionManager.getPurchaseSubject()
        .subscribe(this::trackSubscription);
  }

  private void trackSubscription(SubscriptionBO.PurchaseDetails purchaseDetails) {
    // A free trial sends only the trial event and returns, so no purchase event with an amount is
    // sent for it.
    if (purchaseDetails.getSubscriptionType() == SubscriptionType.FREE_TRIAL) {
      freeTrialTracker.sendFreeTrialEvent();
      Log.d("appsflyerTestTest", "subscribePurchaseSubsInfo: sendFreeTrialEvent " + purchaseDetails.getSku() );
        return;
    }
    double purchaseAmount = 0;
    // Converts micros to currency units: 4990000 micros becomes 4.99. A zero or negative micros
    // value leaves the amount at 0.
    if (purchaseDetails.getPriceAmountMicros() > 0) {
      purchaseAmount = purchaseDetails.getPriceAmountMicros() / 1000000.0;
    }
    purchaseTracker.sendPurchaseEvent(this, purchaseAmount,
            purchaseDetails.getPriceCurrencyCode(), purchaseDetails.getSku(),
            purchaseDetails.getPurchaseToken(), purchaseDetails.getSubscriptionType());
      Log.d("appsflyerTestTest", "subscribePurchaseSubsInfo: sendPurchaseEvent " + purchaseDetails.getSku() );

  }
}
