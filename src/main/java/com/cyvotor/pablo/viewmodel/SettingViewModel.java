/*
 * Exposes settings-screen state as LiveData fed by the login store, the feature toggles, the
 * backup time and the repository nickname, and turns taps into writes. Each toggle reads its
 * current flag once, saves the inverse and reports failures through errorEvent. The LiveData
 * fields receive values only after bindStreams subscribes them, and those subscriptions live in
 * disposables until onCleared. Profile, nickname and user-info calls are passed straight to the
 * repositories, and a support mail intent is built from device and user details.
 */
package com.cyvotor.pablo.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.cyvotor.pablo.R;
import com.cyvotor.pablo.api.backup.BackupApi;
import com.cyvotor.pablo.api.profile.ProfileUploadResponse;
import com.cyvotor.pablo.api.profile.ToggleSettingsStore;
import com.cyvotor.pablo.api.user.LoginStore;
import com.cyvotor.pablo.api.user.LoginType;
import com.cyvotor.pablo.api.user.UserInfoResponse;
import com.cyvotor.pablo.api.user.UserRepository;
import com.cyvotor.pablo.common.SingleLiveEvent;
import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.extension.aac.ConsumerLiveData;
import com.cyvotor.pablo.presentation.setting.SettingRepository;
import com.cyvotor.pablo.util.DeviceInfo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

import java.io.File;

public class SettingViewModel extends AndroidViewModel {

	LoginStore loginStore;

	UserRepository userRepository;

	BackupApi backupManager;

	ToggleSettingsStore featureToggles;

	SettingRepository settingRepository;

	/**
	 * Holds the subscriptions from bindStreams, the toggles and logout.
	 */
	private CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * Receives failures from toggle saves and logout.
	 */
	private SingleLiveEvent<Throwable> errorEvent = new SingleLiveEvent<>();
	/**
	 * Fed by the login-transition stream in bindStreams.
	 */
	private SingleLiveEvent<Unit> toastEvent = new SingleLiveEvent<>();

	private MutableLiveData<Boolean> loggedIn = new MutableLiveData<>();
	private MutableLiveData<LoginType> loginType = new MutableLiveData<>();
	private MutableLiveData<Boolean> vibrationErrorEnabled = new MutableLiveData<>();
	private MutableLiveData<Boolean> navigatorEnabled = new MutableLiveData<>();
	private MutableLiveData<Boolean> helperEnabled = new MutableLiveData<>();
	private MutableLiveData<Boolean> comboEnabled = new MutableLiveData<>();
	private MutableLiveData<Boolean> bgmEnabled = new MutableLiveData<>();
	private MutableLiveData<Boolean> effectSoundEnabled = new MutableLiveData<>();
	private MutableLiveData<Long> backupTime = new MutableLiveData<>();
	private ConsumerLiveData<String> nickName = new ConsumerLiveData<>();

	public SettingViewModel(Application application) {
		super(application);
	}

	public SingleLiveEvent<Throwable> getErrorEvent() {
		return errorEvent;
	}

	public SingleLiveEvent<Unit> getToastEvent() {
		return toastEvent;
	}

	public MutableLiveData<Boolean> getLoggedIn() {
		return loggedIn;
	}

	public MutableLiveData<LoginType> getLoginType() {
		return loginType;
	}

	public MutableLiveData<Boolean> getVibrationErrorEnabled() {
		return vibrationErrorEnabled;
	}

	public MutableLiveData<Boolean> getNavigatorEnabled() {
		return navigatorEnabled;
	}

	public MutableLiveData<Boolean> getHelperEnabled() {
		return helperEnabled;
	}

	public MutableLiveData<Boolean> getComboEnabled() {
		return comboEnabled;
	}

	public MutableLiveData<Boolean> getBgmEnabled() {
		return bgmEnabled;
	}

	public MutableLiveData<Boolean> getEffectSoundEnabled() {
		return effectSoundEnabled;
	}

	public MutableLiveData<Long> getBackupTime() {
		return backupTime;
	}

	public ConsumerLiveData<String> getNickName() {
		return nickName;
	}

	/**
	 * Each call adds another full set of subscriptions to disposables, so repeated calls deliver
	 * every value more than once.
	 */
	public void bindStreams() {
		disposables.add(loginStore.isLoggedIn().subscribe(loggedIn::postValue));
		disposables.add(loginStore.observeLoginType().subscribe(loginType::postValue));
		// setValue must run on the main thread, so these toggle streams have to emit there; the
		// login streams use postValue, which works from any thread.
		disposables.add(featureToggles.observeVibrationError().subscribe(vibrationErrorEnabled::setValue));
		disposables.add(featureToggles.observeNavigator().subscribe(navigatorEnabled::setValue));
		disposables.add(featureToggles.observeHelper().subscribe(helperEnabled::setValue));
		// Drops the first emission and keeps only true values. For example, the sequence false,
		// true gives one toast, and true, false, true also gives one, for the last true.
		disposables.add(loginStore.isLoggedIn()
				.skip(1L)
				.filter(Boolean::booleanValue)
				.map(SettingViewModel::toUnit)
				.subscribe(toastEvent::postValue));
		disposables.add(backupManager.observeBackupTime().subscribe(backupTime::setValue));
		disposables.add(featureToggles.observeCombo().subscribe(comboEnabled::setValue));
		disposables.add(featureToggles.observeBgm().subscribe(bgmEnabled::setValue));
		disposables.add(featureToggles.observeEffectSound().subscribe(effectSoundEnabled::setValue));
		disposables.add(settingRepository.getNickName().subscribe(this::emitNickName));
	}

	/**
	 * The flag is ignored; observers care only that an event arrived.
	 */
	private static Unit toUnit(Boolean isLoggedIn) {
		return Unit.INSTANCE;
	}

	private void emitNickName(String nickName) {
		this.nickName.setValueSafely(nickName);
	}

	/**
	 * Saves the inverse of the stored vibration error flag. A failure is reported through errorEvent
	 * instead of being thrown.
	 */
	public void toggleVibrationError() {
		// firstOrError reads the current flag once; if the source completes empty, a
		// NoSuchElementException goes to errorEvent. The save's Maybe result is discarded.
		disposables.add(featureToggles.observeVibrationError()
				.firstOrError()
				.map(SettingViewModel::invertVibrationError)
				.flatMapMaybe(featureToggles::saveVibrationError)
				.subscribe(Functions.emptyConsumer(), errorEvent::postValue));
	}

	/**
	 * Unboxes savedValue, so a null stored flag throws inside map and ends in errorEvent.
	 */
	private static Boolean invertVibrationError(Boolean savedValue) {
		return !savedValue;
	}

	/**
	 * Same pattern as toggleVibrationError, applied to the navigator flag.
	 */
	public void toggleNavigator() {
		disposables.add(featureToggles.observeNavigator()
				.firstOrError()
				.map(SettingViewModel::invertNavigator)
				.flatMapMaybe(featureToggles::saveNavigator)
				.subscribe(Functions.emptyConsumer(), errorEvent::postValue));
	}

	private static Boolean invertNavigator(Boolean savedValue) {
		return !savedValue;
	}

	/**
	 * Same pattern as toggleVibrationError, applied to the helper flag.
	 */
	public void toggleHelper() {
		disposables.add(featureToggles.observeHelper()
				.firstOrError()
				.map(SettingViewModel::invertHelper)
				.flatMapMaybe(featureToggles::saveHelper)
				.subscribe(Functions.emptyConsumer(), errorEvent::postValue));
	}

	private static Boolean invertHelper(Boolean savedValue) {
		return !savedValue;
	}

	/**
	 * Same pattern as toggleVibrationError, applied to the combo flag.
	 */
	public void toggleCombo() {
		disposables.add(featureToggles.observeCombo()
				.firstOrError()
				.map(SettingViewModel::invertCombo)
				.flatMapMaybe(featureToggles::saveCombo)
				.subscribe(Functions.emptyConsumer(), errorEvent::postValue));
	}

	private static Boolean invertCombo(Boolean savedValue) {
		return !savedValue;
	}

	/**
	 * Same pattern as toggleVibrationError, applied to the bgm flag.
	 */
	public void toggleBgm() {
		disposables.add(featureToggles.observeBgm()
				.firstOrError()
				.map(SettingViewModel::invertBgm)
				.flatMapMaybe(featureToggles::saveBgm)
				.subscribe(Functions.emptyConsumer(), errorEvent::postValue));
	}

	private static Boolean invertBgm(Boolean savedValue) {
		return !savedValue;
	}

	/**
	 * Same pattern as toggleVibrationError, applied to the effect sound flag.
	 */
	public void toggleEffectSound() {
		disposables.add(featureToggles.observeEffectSound()
				.firstOrError()
				.map(SettingViewModel::invertEffectSound)
				.flatMapMaybe(featureToggles::saveEffectSound)
				.subscribe(Functions.emptyConsumer(), errorEvent::postValue));
	}

	private static Boolean invertEffectSound(Boolean savedValue) {
		return !savedValue;
	}

	/**
	 * Success emissions are discarded; only errors reach errorEvent.
	 */
	public void logout() {
		disposables.add(userRepository.logout().subscribe(Functions.emptyConsumer(), errorEvent::postValue));
	}

	/**
	 * The body lists the support description, OS release, device model, app version code and user
	 * sequence on separate lines. Trailing blank lines leave room for the user's text.
	 */
	public Intent createEmailIntent() {
		String description = getApplication().getResources().getString(R.string.support_email_description);
		String osVersion = Build.VERSION.RELEASE;
		String deviceName = Build.MODEL;
		int appVersion = DeviceInfo.getAppVersionCode();
		int userSeq = userRepository.getUserSeq();
		String[] to = {"support@mail.example"};

		// appendQueryParameter encodes the subject and body. ACTION_SENDTO with a mailto URI
		// targets mail apps, and EXTRA_EMAIL repeats the recipient for apps that read it.
		Uri mailUri = Uri.parse("mailto:support@mail.example")
				.buildUpon()
				.appendQueryParameter("subject", "7 Colors Android")
				.appendQueryParameter("body",
						description +
						"\n-OS Version: " + osVersion +
						"\n-Device: " + deviceName +
						"\n-App Version: " + appVersion +
						"\n-User: " + userSeq +
						"\n\n\n")
				.build();

		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, mailUri);
		sendIntent.putExtra(Intent.EXTRA_EMAIL, to);

		return sendIntent;
	}

	/**
	 * Returns the repository stream directly, apart from the nickName LiveData fed in bindStreams.
	 */
	public io.reactivex.Observable<String> observeNickName() {
		return settingRepository.getNickName();
	}

	public void setNickName(String text) {
		settingRepository.setNickName(text);
	}

	public io.reactivex.Observable<String> observeProfileImagePath() {
		return settingRepository.getProfileImagePath();
	}

	public void setProfileImagePath(String text) {
		settingRepository.setProfileImagePath(text);
	}

	/**
	 * The caller owns this subscription; it is not added to disposables.
	 */
	public io.reactivex.Maybe<ProfileUploadResponse> updateProfile(String nickName, File profile) {
		return settingRepository.updateProfile(nickName, profile);
	}

	public boolean isNeedProfileSetting() {
		// Reads and writes share the holder returned by getNeedProfileSetting.
		return userRepository.getNeedProfileSetting().get();
	}

	public void setNeedProfileSetting(boolean needProfileSetting) {
		userRepository.getNeedProfileSetting().set(needProfileSetting);
	}

	public io.reactivex.Maybe<UserInfoResponse> requestUserInfo() {
		return userRepository.fetchUserInfo();
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		// clear disposes current subscriptions but leaves the container usable, unlike dispose.
		disposables.clear();
	}
}
