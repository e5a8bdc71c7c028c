/*
 * Reads and writes six on/off settings (vibration error, navigator, helper, combo, bgm, effect
 * sound) held as integers in FeaturePrefs. Each setting has the same three parts: a save method
 * wraps the write in a Maybe, a private writer stores the flag, and an observe method maps the
 * stored integer back to a Boolean.
 */
package com.cyvotor.pablo.api.profile;

import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.config.FeaturePrefs;

import io.reactivex.Maybe;
import io.reactivex.Observable;

/**
 * Each flag is stored as the int 1 or 0.
 */
public class ToggleSettingsStore {

    private FeaturePrefs settings;

    public ToggleSettingsStore(FeaturePrefs featureSettings) {
        this.settings = featureSettings;
    }

    /**
     * Maybe.fromCallable defers the write until subscription and, with no scheduler applied, runs
     * it on the subscribing thread, so an unsubscribed Maybe writes nothing. Every save method
     * below behaves the same way.
     */
    public Maybe<Unit> saveVibrationError(boolean vibrationError) {
        return Maybe.fromCallable(() -> writeVibrationError(vibrationError));
    }

    private Unit writeVibrationError(boolean flag) {
        int flagAsInt = flag ? 1 : 0;
        settings.vibrationErrorSetting().set(flagAsInt);
        // Unit.INSTANCE is returned because a Maybe callable must yield a non-null value to
        // succeed rather than complete empty.
        return Unit.INSTANCE;
    }

    private static Boolean toVibrationError(Integer vibrationError) {
        // Only exactly 1 reads as true; any other stored integer, such as 2 or -1, reads as false.
        // Every other to* converter follows the same rule.
        return vibrationError == 1;
    }

    /**
     * Reads vibrationErrorSetting, the same preference that writeVibrationError writes.
     */
    public Observable<Boolean> observeVibrationError() {
        return settings.vibrationErrorSetting().asObservable().map(ToggleSettingsStore::toVibrationError);
    }

    /**
     * The observe and save pairs from here on mirror the vibration error pair, and each reads and
     * writes only its own FeaturePrefs setting.
     */
    public Observable<Boolean> observeNavigator() {
        return settings.navigatorSetting().asObservable().map(ToggleSettingsStore::toNavigator);
    }

    public Maybe<Unit> saveNavigator(boolean navigator) {
        return Maybe.fromCallable(() -> writeNavigator(navigator));
    }

    private Unit writeNavigator(boolean flag) {
        int flagAsInt = flag ? 1 : 0;
        settings.navigatorSetting().set(flagAsInt);
        return Unit.INSTANCE;
    }

    private static Boolean toNavigator(Integer i) {
        return i == 1;
    }

    public Observable<Boolean> observeHelper() {
        return settings.helperSetting().asObservable().map(ToggleSettingsStore::toHelper);
    }

    public Maybe<Unit> saveHelper(boolean helper) {
        return Maybe.fromCallable(() -> writeHelper(helper));
    }

    private Unit writeHelper(boolean flag) {
        int flagAsInt = flag ? 1 : 0;
        settings.helperSetting().set(flagAsInt);
        return Unit.INSTANCE;
    }

    private static Boolean toHelper(Integer i) {
        return i == 1;
    }

    public Observable<Boolean> observeCombo() {
        return settings.comboSetting().asObservable().map(ToggleSettingsStore::toCombo);
    }

    public Maybe<Unit> saveCombo(boolean combo) {
        return Maybe.fromCallable(() -> writeCombo(combo));
    }

    private Unit writeCombo(boolean flag) {
        int flagAsInt = flag ? 1 : 0;
        settings.comboSetting().set(flagAsInt);
        return Unit.INSTANCE;
    }

    private static Boolean toCombo(Integer i) {
        return i == 1;
    }

    public Observable<Boolean> observeBgm() {
        return settings.bgmSetting().asObservable().map(ToggleSettingsStore::toBgm);
    }

    public Maybe<Unit> saveBgm(boolean bgm) {
        return Maybe.fromCallable(() -> writeBgm(bgm));
    }

    private Unit writeBgm(boolean flag) {
        int flagAsInt = flag ? 1 : 0;
        settings.bgmSetting().set(flagAsInt);
        return Unit.INSTANCE;
    }

    private static Boolean toBgm(Integer i) {
        return i == 1;
    }

    public Observable<Boolean> observeEffectSound() {
        return settings.effectSoundSetting().asObservable().map(ToggleSettingsStore::toEffectSound);
    }

    public Maybe<Unit> saveEffectSound(boolean effectSound) {
        return Maybe.fromCallable(() -> writeEffectSound(effectSound));
    }

    private Unit writeEffectSound(boolean flag) {
        int flagAsInt = flag ? 1 : 0;
        settings.effectSoundSetting().set(flagAsInt);
        return Unit.INSTANCE;
    }

    private static Boolean toEffectSound(Integer i) {
        return i == 1;
    }
}
