package com.cyvotor.pablo.api.profile;

import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.config.FeaturePrefs;

import io.reactivex.Maybe;
import io.reactivex.Observable;

/**
 * The public flag numbers map to settings as follows: one to vibrationError, two to navigator,
 * three to helper, four to combo, five to bgm and six to effectSound. Each flag is stored as the
 * int 1 or 0.
 */
public class ToggleSettingsStore {

    private FeaturePrefs settings;

    public ToggleSettingsStore(FeaturePrefs featureSettings) {
        this.settings = featureSettings;
    }

    public Maybe<Unit> saveFlagOne(boolean flagOne) {
        return Maybe.fromCallable(() -> writeFlagOne(flagOne));
    }

    /**
     * Writes 1 for true and 0 for false, and the readers treat only an exact 1 as true.
     */
    private Unit writeFlagOne(boolean flag) {
        int flagAsInt = flag ? 1 : 0;
        settings.vibrationErrorSetting().set(flagAsInt);
        return Unit.INSTANCE;
    }

    /**
     * Any stored value other than 1 reads as false, and a null throws on unboxing.
     */
    private static Boolean toFlagOne(Integer flagOne) {
        return flagOne == 1;
    }

    /**
     * Reads vibrationErrorSetting, the same preference that writeFlagOne writes.
     */
    public Observable<Boolean> observeFlagOne() {
        return settings.vibrationErrorSetting().asObservable().map(ToggleSettingsStore::toFlagOne);
    }

    public Observable<Boolean> observeFlagTwo() {
        return settings.navigatorSetting().asObservable().map(ToggleSettingsStore::toFlagTwo);
    }

    public Maybe<Unit> saveFlagTwo(boolean flagTwo) {
        return Maybe.fromCallable(() -> writeFlagTwo(flagTwo));
    }

    private Unit writeFlagTwo(boolean flag) {
        int flagAsInt = flag ? 1 : 0;
        settings.navigatorSetting().set(flagAsInt);
        return Unit.INSTANCE;
    }

    private static Boolean toFlagTwo(Integer i) {
        return i == 1;
    }

    public Observable<Boolean> observeFlagThree() {
        return settings.helperSetting().asObservable().map(ToggleSettingsStore::toFlagThree);
    }

    public Maybe<Unit> saveFlagThree(boolean flagThree) {
        return Maybe.fromCallable(() -> writeFlagThree(flagThree));
    }

    private Unit writeFlagThree(boolean flag) {
        int flagAsInt = flag ? 1 : 0;
        settings.helperSetting().set(flagAsInt);
        return Unit.INSTANCE;
    }

    private static Boolean toFlagThree(Integer i) {
        return i == 1;
    }

    public Observable<Boolean> observeFlagFour() {
        return settings.comboSetting().asObservable().map(ToggleSettingsStore::toFlagFour);
    }

    public Maybe<Unit> saveFlagFour(boolean flagFour) {
        return Maybe.fromCallable(() -> writeFlagFour(flagFour));
    }

    private Unit writeFlagFour(boolean flag) {
        int flagAsInt = flag ? 1 : 0;
        settings.comboSetting().set(flagAsInt);
        return Unit.INSTANCE;
    }

    private static Boolean toFlagFour(Integer i) {
        return i == 1;
    }

    public Observable<Boolean> observeFlagFive() {
        return settings.bgmSetting().asObservable().map(ToggleSettingsStore::toFlagFive);
    }

    public Maybe<Unit> saveFlagFive(boolean flagFive) {
        return Maybe.fromCallable(() -> writeFlagFive(flagFive));
    }

    private Unit writeFlagFive(boolean flag) {
        int flagAsInt = flag ? 1 : 0;
        settings.bgmSetting().set(flagAsInt);
        return Unit.INSTANCE;
    }

    private static Boolean toFlagFive(Integer i) {
        return i == 1;
    }

    public Observable<Boolean> observeFlagSix() {
        return settings.effectSoundSetting().asObservable().map(ToggleSettingsStore::toFlagSix);
    }

    public Maybe<Unit> saveFlagSix(boolean flagSix) {
        return Maybe.fromCallable(() -> writeFlagSix(flagSix));
    }

    private Unit writeFlagSix(boolean flag) {
        int flagAsInt = flag ? 1 : 0;
        settings.effectSoundSetting().set(flagAsInt);
        return Unit.INSTANCE;
    }

    private static Boolean toFlagSix(Integer i) {
        return i == 1;
    }
}
