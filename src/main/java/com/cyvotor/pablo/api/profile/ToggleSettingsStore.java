package com.cyvotor.pablo.api.profile;

import com.cyvotor.pablo.common.Unit;
import com.cyvotor.pablo.config.FeaturePrefs;

import io.reactivex.l;
import io.reactivex.r;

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

    public l<Unit> saveFlagOne(boolean flagOne) {
        return l.b(() -> writeFlagOne(flagOne));
    }

    /**
     * Writes 1 for true and 0 for false, and the readers treat only an exact 1 as true.
     */
    private Unit writeFlagOne(boolean flag) {
        int flagAsInt = flag ? 1 : 0;
        settings.vibrationErrorSetting().a(flagAsInt);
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
    public r<Boolean> observeFlagOne() {
        return settings.vibrationErrorSetting().c().d(ToggleSettingsStore::toFlagOne);
    }

    public r<Boolean> observeFlagTwo() {
        return settings.navigatorSetting().c().d(ToggleSettingsStore::toFlagTwo);
    }

    public l<Unit> saveFlagTwo(boolean flagTwo) {
        return l.b(() -> writeFlagTwo(flagTwo));
    }

    private Unit writeFlagTwo(boolean flag) {
        int flagAsInt = flag ? 1 : 0;
        settings.navigatorSetting().a(flagAsInt);
        return Unit.INSTANCE;
    }

    private static Boolean toFlagTwo(Integer i) {
        return i == 1;
    }

    public r<Boolean> observeFlagThree() {
        return settings.helperSetting().c().d(ToggleSettingsStore::toFlagThree);
    }

    public l<Unit> saveFlagThree(boolean flagThree) {
        return l.b(() -> writeFlagThree(flagThree));
    }

    private Unit writeFlagThree(boolean flag) {
        int flagAsInt = flag ? 1 : 0;
        settings.helperSetting().a(flagAsInt);
        return Unit.INSTANCE;
    }

    private static Boolean toFlagThree(Integer i) {
        return i == 1;
    }

    public r<Boolean> observeFlagFour() {
        return settings.comboSetting().c().d(ToggleSettingsStore::toFlagFour);
    }

    public l<Unit> saveFlagFour(boolean flagFour) {
        return l.b(() -> writeFlagFour(flagFour));
    }

    private Unit writeFlagFour(boolean flag) {
        int flagAsInt = flag ? 1 : 0;
        settings.comboSetting().a(flagAsInt);
        return Unit.INSTANCE;
    }

    private static Boolean toFlagFour(Integer i) {
        return i == 1;
    }

    public r<Boolean> observeFlagFive() {
        return settings.bgmSetting().c().d(ToggleSettingsStore::toFlagFive);
    }

    public l<Unit> saveFlagFive(boolean flagFive) {
        return l.b(() -> writeFlagFive(flagFive));
    }

    private Unit writeFlagFive(boolean flag) {
        int flagAsInt = flag ? 1 : 0;
        settings.bgmSetting().a(flagAsInt);
        return Unit.INSTANCE;
    }

    private static Boolean toFlagFive(Integer i) {
        return i == 1;
    }

    public r<Boolean> observeFlagSix() {
        return settings.effectSoundSetting().c().d(ToggleSettingsStore::toFlagSix);
    }

    public l<Unit> saveFlagSix(boolean flagSix) {
        return l.b(() -> writeFlagSix(flagSix));
    }

    private Unit writeFlagSix(boolean flag) {
        int flagAsInt = flag ? 1 : 0;
        settings.effectSoundSetting().a(flagAsInt);
        return Unit.INSTANCE;
    }

    private static Boolean toFlagSix(Integer i) {
        return i == 1;
    }
}
