/*
 * Tracks the remaining uses of five numbered drawing tools, loads and saves them as a single
 * Advantage record, and decides whether the selected tool may be spent. The constructor subscribes
 * to the DAO stream, so current follows the stored row on the main thread, and to chargeRequests,
 * so each emitted tool id gets charged. Most changes edit the ToolItem objects inside current in
 * place, emit the record on advantageChanges, then save a snapshot on a background thread.
 * setSelected picks a tool, applySelection commits it and sets locked, and only unlock clears the
 * lock again.
 */
package com.cyvotor.pablo.api.advantage;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.analytics.EventLogger;
import com.cyvotor.pablo.billingV3.PurchaseManager;
import com.cyvotor.pablo.common.SingleLiveEvent;
import com.cyvotor.pablo.presentation.DateFormats;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AdvantageManager {

    /**
     * Cached record. It stays null until the DAO emits or getOrCreateAdvantage builds one, and
     * several methods do nothing while it is null.
     */
    private Advantage current;
    /**
     * These are parallel tables: index i of each table belongs to toolIds[i]. For example, tool 5
     * starts with 3 uses, gains 1 per charge and has a daily limit of 3.
     */
    private int[] toolIds = {1, 2, 3, 4, 5};
    private int[] defaultCountTable = {3, 3, 3, 3, 3};
    private int[] chargeTable = {3, 3, 3, 3, 1};
    private int[] dailyLimitTable = {9, 9, 9, 9, 3};

    public SingleLiveEvent<Boolean> startedState = new SingleLiveEvent<>();

    public SingleLiveEvent<Integer> lackingTool = new SingleLiveEvent<>();

    /**
     * Each tool id pushed here is charged by its chargeAmounts entry through onChargeRequested.
     */
    public io.reactivex.subjects.PublishSubject<Integer> chargeRequests = io.reactivex.subjects.PublishSubject.create();

    /**
     * Replays the latest record to new subscribers and is emitted after every in-memory change.
     */
    public io.reactivex.subjects.BehaviorSubject<Advantage> advantageChanges = io.reactivex.subjects.BehaviorSubject.create();

    /**
     * Emits the id of tool 1, 2, 3 or 5 after each spend; spending tool 4 does not emit here.
     */
    public io.reactivex.subjects.PublishSubject<Integer> toolUsed = io.reactivex.subjects.PublishSubject.create();

    public io.reactivex.subjects.PublishSubject<Integer> toolRestored = io.reactivex.subjects.PublishSubject.create();

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private AdvantageDao dao;

    private EventLogger usageListener;

    public SingleLiveEvent<Boolean> bonusState = new SingleLiveEvent<>();

    /**
     * Filled from the tables by initTables; ids other than 1 to 5 have no entry.
     */
    public HashMap<Integer, Integer> defaultCounts = new HashMap<>();
    public HashMap<Integer, Integer> chargeAmounts = new HashMap<>();
    public HashMap<Integer, Integer> dailyLimits = new HashMap<>();

    public io.reactivex.subjects.BehaviorSubject<Integer> selectionChanges = io.reactivex.subjects.BehaviorSubject.create();

    /**
     * selected is the tool picked now, and lastResult is what applySelection committed, with 0
     * meaning no tool. While locked is true, tools 1, 2, 3 and 5 are not spent again.
     */
    private int selected = 0;
    private int lastResult = 0;
    public boolean locked = false;

    /**
     * Returns selected, the tool picked now.
     */
    public int getLastResult() {
        return selected;
    }

    /**
     * Day-level pattern in the default locale; daysBetween uses it to drop the time of day.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    public AdvantageManager(AdvantageDao dao, EventLogger usageListener) {
        this.dao = dao;
        this.usageListener = usageListener;

        // Each table change replaces current with the emitted row, so ToolItem objects returned
        // earlier by getTool may no longer belong to current.
        disposables.add(dao.observeAdvantage()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<Advantage>) this::setCurrent));

        disposables.add(chargeRequests.subscribe(this::onChargeRequested));

        initTables();
    }

    private void setCurrent(Advantage advantage) {
        this.current = advantage;
    }

    private void onChargeRequested(Integer integer) {
        chargeTool(integer);
    }

    /**
     * Also called lazily from getTool when a table lacks an id; putting the same values again
     * changes nothing.
     */
    private void initTables() {
        for(int i = 0; i < toolIds.length; i++){
            defaultCounts.put(toolIds[i], defaultCountTable[i]);
            chargeAmounts.put(toolIds[i], chargeTable[i]);
            dailyLimits.put(toolIds[i], dailyLimitTable[i]);
        }
    }

    public void reset() {
        selected = 0;
        lastResult = 0;
    }

    /**
     * Adds the charge amount to both the stock and the day's charged total, then stamps the
     * current time. For example, tool 5 at count 0 goes to 1. It then emits and saves the record.
     */
    private void chargeTool(int id) {
        int amount = chargeAmounts.get(id);

        getTool(id).charge(amount, System.currentTimeMillis());
        advantageChanges.onNext(getOrCreateAdvantage());
        save(getOrCreateAdvantage());
    }

    /**
     * Sets the stock to the default count but adds that amount to the day's charged total, so tool
     * 1 with a total of 3 ends up with a total of 6.
     */
    private void refillTool(int id) {
        int amount = defaultCounts.get(id);

        getTool(id).set(amount, System.currentTimeMillis());
        advantageChanges.onNext(getOrCreateAdvantage());
        save(getOrCreateAdvantage());
    }

    /**
     * Adds 3 uses and sets the charge date to 0, so the next canClaimDaily sees a new day and
     * clears the day's total.
     */
    private void grantTool(int id) {

        getTool(id).charge(3, 0);
        advantageChanges.onNext(getOrCreateAdvantage());
        save(getOrCreateAdvantage());
    }

    /**
     * Blocks until the purchase stream emits its first value. It changes nothing unless a
     * subscription is valid and a record is loaded.
     */
    public void refillSubscriptionTools() {
        if (!PurchaseManager.getInstance().getAnyValid().firstElement().blockingGet()) {
            // not subscribed
            return;
        }
        if (current == null) {
            return;
        }
        for (int toolId : toolIds) {
            refillTool(toolId);
        }
    }

    // gives the default count once, until the starter flag is reset
    public void grantStarter(int toolId){
        if (current != null && getTool(toolId).getChargeForSubscriptionStarter() == 0) {
            getTool(toolId).setCount(defaultCounts.get(toolId));
            getTool(toolId).setLastChargedCount(defaultCounts.get(toolId));
            getTool(toolId).setLastChargedDate(System.currentTimeMillis());

            getTool(toolId).setChargeForSubscriptionStarter(1);
            advantageChanges.onNext(getOrCreateAdvantage());
            save(getOrCreateAdvantage());
        }
    }

    public void grantAllStarters(){
        if (current != null) {
            for (int toolId : toolIds) {
                grantStarter(toolId);
            }
        }
    }

    /**
     * Clears the day's totals for all five tools. save runs inside the loop, so one snapshot is
     * queued per tool.
     */
    public void resetCharges(){
        if (current != null) {
            for (int toolId : toolIds) {
                getTool(toolId).setLastChargedCount(0);
                getTool(toolId).setLastChargedDate(0);
                save(getOrCreateAdvantage());
            }
        }
    }

    /**
     * Clears the starter flags, so grantStarter gives the default count again for each tool.
     */
    public void resetStarters(){
        if (current != null) {
            for (int toolId : toolIds) {
                getTool(toolId).setChargeForSubscriptionStarter(0);

                save(getOrCreateAdvantage());
            }
        }
    }

    /**
     * Copies the record so that later in-memory edits do not race with the background insert.
     * clone is shallow, so the ToolItem objects inside are still shared with current.
     */
    public void save(Advantage toSave) {
        final Advantage newItem = new Advantage();
        newItem.setSeen3dTryToast(toSave.getSeen3dTryToast());
        newItem.setSeen2dTryToast(toSave.getSeen2dTryToast());
        newItem.setToolItems((HashMap<Integer, ToolItem>) toSave.getToolItems().clone());
        newItem.setId(toSave.getId());

        // The insert runs off the calling thread. The DAO then emits, which replaces current with
        // a fresh object on the main thread.
        PicassoApplication.runOnCachedThread(new Runnable() {
            @Override
            public void run() {
                dao.insertAdvantage(newItem);
            }
        });
    }

    /**
     * Builds a record lazily when none is loaded, with an id of "pablo_" plus the current time in
     * milliseconds. Subscribers start with the default count stamped as today's charge; others
     * start with the charge amount and a date of 0. Nothing is saved here.
     */
    public Advantage getOrCreateAdvantage() {
        if (current == null) {
            current = new Advantage();
            current.setId("pablo_" + System.currentTimeMillis());
            current.setToolItems(new HashMap<>());
            // subscription valid
            if (PurchaseManager.getInstance().getAnyValid().firstElement().blockingGet()) {
                for (int id : toolIds) {
                    addChargedTool(current.getToolItems(), id);
                }
            } else {
                for (int id : toolIds) {
                    addUnchargedTool(current.getToolItems(), id);
                }
            }
        }
        return current;
    }

    private void addChargedTool(HashMap<Integer, ToolItem> items, int toolId) {
        items.put(toolId, createChargedTool(toolId, defaultCounts.get(toolId)));
    }

    private void addUnchargedTool(HashMap<Integer, ToolItem> items, int toolId) {
        items.put(toolId, createUnchargedTool(toolId, chargeAmounts.get(toolId)));
    }

    /**
     * A date of 0 and a day's total of 0 let canClaimDaily allow a claim at once.
     */
    private ToolItem createUnchargedTool(int toolId, int count) {
        ToolItem tool = new ToolItem();
        tool.setId(toolId);
        tool.setCount(count);
        tool.setLastChargedCount(0);
        tool.setLastChargedDate(0);
        return tool;
    }

    /**
     * Counts the starting stock as today's charge, so claims are limited from the first day.
     */
    private ToolItem createChargedTool(int toolId, int count){
        ToolItem tool = new ToolItem();
        tool.setId(toolId);
        tool.setCount(count);
        tool.setLastChargedCount(count);
        tool.setLastChargedDate(System.currentTimeMillis());
        return tool;
    }

    /**
     * Creates and stores a missing tool item the same way getOrCreateAdvantage does. It reruns
     * initTables first when the needed table lacks the id.
     */
    public ToolItem getTool(int toolId) {
        if (getOrCreateAdvantage().getToolItems().get(toolId) == null) {
            // subscription valid
            if (PurchaseManager.getInstance().getAnyValid().firstElement().blockingGet()) {

                if (defaultCounts.get(toolId) == null) {

                    initTables();
                }
                getOrCreateAdvantage().getToolItems().put(toolId, createChargedTool(toolId, defaultCounts.get(toolId)));
            } else {
                if (chargeAmounts.get(toolId) == null) {

                    initTables();
                }
                getOrCreateAdvantage().getToolItems().put(toolId, createUnchargedTool(toolId, chargeAmounts.get(toolId)));
            }
        }
        return getOrCreateAdvantage().getToolItems().get(toolId);
    }

    public void saveCurrent() {
        save(getOrCreateAdvantage());
    }

    public void grantAllTools() {
        for (int toolId : toolIds) {
            grantTool(toolId);
        }
    }

    /**
     * Posts the selected tool to lackingTool and returns true when that tool is not usable. For
     * example, selected 2 with count 0 posts 2.
     */
    public boolean showLackingTool() {
        if (!isToolUsable(getLastResult())) {
            lackingTool.postValue(getLastResult());
            return true;
        }
        return false;
    }

    /**
     * While locked, it only reports whether the last commit was tool 3 and spends nothing, so
     * repeat calls during one commit cost no use.
     */
    public boolean consumeTool3() {
        if (locked) {
            return lastResult == 3;
        }
        if (getTool(3).isAvailable()) {
            getTool(3).reduceOne();
            advantageChanges.onNext(getOrCreateAdvantage());
            toolUsed.onNext(3);
            saveCurrent();
            usageListener.selectToolMagicBrush2d();
            return true;
        } else {
            lackingTool.postValue(selected);
            return false;
        }
    }

    /**
     * Spends one use of tool 1 unless locked. When the stock is empty it posts the selected id,
     * not 1, to lackingTool.
     */
    public boolean consumeTool1() {
        if (locked) {
            return false;
        }
        if (getTool(1).isAvailable()) {
            getTool(1).reduceOne();
            advantageChanges.onNext(getOrCreateAdvantage());
            toolUsed.onNext(1);
            saveCurrent();
            return true;
        } else {
            lackingTool.postValue(selected);
            return false;
        }
    }

    public boolean consumeTool2() {
        if (locked) {
            return false;
        }
        if (getTool(2).isAvailable()) {
            getTool(2).reduceOne();
            advantageChanges.onNext(getOrCreateAdvantage());
            toolUsed.onNext(2);
            saveCurrent();
            usageListener.selectToolPaint2d();
            return true;
        } else {
            lackingTool.postValue(selected);
            return false;
        }
    }

    public boolean consumeTool5() {
        if (locked) {
            return false;
        }
        if (getTool(5).isAvailable()) {
            getTool(5).reduceOne();
            advantageChanges.onNext(getOrCreateAdvantage());
            toolUsed.onNext(5);
            saveCurrent();
            usageListener.selectToolColorBomb2d();
            return true;
        } else {
            lackingTool.postValue(selected);
            return false;
        }
    }

    /**
     * Not gated by locked, so tool 4 can be spent as long as stock remains; when it is empty,
     * lackingTool gets 4 itself.
     */
    public boolean consumeTool4() {
        if (getTool(4).isAvailable()) {
            getTool(4).reduceOne();
            advantageChanges.onNext(getOrCreateAdvantage());
            saveCurrent();
            usageListener.selectToolColorFinder2d();
            return true;
        } else {
            lackingTool.postValue(4);
            return false;
        }
    }

    /**
     * Same as consumeTool4 but logs the 3D event.
     */
    public boolean consumeTool4Alt() {
        if (getTool(4).isAvailable()) {
            getTool(4).reduceOne();
            advantageChanges.onNext(getOrCreateAdvantage());
            saveCurrent();
            usageListener.selectToolColorFinder3d();
            return true;
        } else {
            lackingTool.postValue(4);
            return false;
        }
    }

    public void setSelected(int selected) {
        this.selected = selected;
        selectionChanges.onNext(selected);
    }

    /**
     * Commits the selection. Tools 1, 2, 3 and 5 each spend one use and fall back to 0 when they
     * cannot. For example, selected 2 with count 1 leaves count 0 and returns 2. Calling again
     * while locked returns 0 for tools 1, 2 and 5 but keeps 3. Ids outside 0 to 5 leave lastResult
     * unchanged. It locks in every case.
     */
    public int applySelection() {
        switch (selected) {
            case 0:
                lastResult = selected;
                break;
            case 1:
                if (consumeTool1()) {
                    lastResult = selected;
                } else {
                    lastResult = 0;
                }
                break;
            case 2:
                if (consumeTool2()) {
                    lastResult = selected;
                } else {
                    lastResult = 0;
                }
                break;
            case 3:
                if (consumeTool3()) {
                    lastResult = selected;
                } else {
                    lastResult = 0;
                }
                break;
            case 4:
                // Tool 4 is never committed here; consumeTool4 and consumeTool4Alt spend it.
                lastResult = 0;
                break;
            case 5:
                if (consumeTool5()) {
                    lastResult = selected;
                } else {
                    lastResult = 0;
                }
                break;

        }
        locked = true;
        return lastResult;
    }

    public void unlock() {
        locked = false;
    }

    /**
     * A positive daysBetween counts as a new calendar day; the claim is then allowed, and the
     * day's total is cleared in memory without a save. Otherwise a claim is allowed while the
     * total is below the daily limit, so tool 5 with a total of 2 out of 3 may claim.
     */
    public boolean canClaimDaily(int toolId) {
        long currentDate = System.currentTimeMillis();
        boolean changedDay = daysBetween(getTool(toolId).getLastChargedDate(), currentDate) > 0;
        if (changedDay) {
            getTool(toolId).setLastChargedCount(0);
            return true;
        }

        return getTool(toolId).getLastChargedCount() < dailyLimits.get(toolId);
    }

    public boolean isToolAvailable(int toolId) {
        return toolId == 0 || getTool(toolId).isAvailable();
    }

    // only tools 3 (while unlocked), 2 and 5 need a stock to be usable
    public boolean isToolUsable(int toolId) {
        if (!isTool3Selected() || locked) {
            if (!isTool2Selected()) {
                if (!isTool5Selected()) {
                    return true;
                }
            }
        }
        return getTool(toolId).isAvailable();
    }

    /**
     * After reporting, it resets the selection to none; tool 0 never triggers this.
     */
    public void notifyUnavailable(int toolId) {
        if (!isToolAvailable(toolId)) {
            lackingTool.postValue(toolId);
            setSelected(0);
        }
    }

    public boolean isSelected(int toolId) {
        return selected == toolId;
    }

    public boolean isTool3Selected() {
        return selected == 3;
    }

    public boolean isNoneSelected() {
        return selected == 0;
    }

    public boolean isTool2Selected() {
        return selected == 2;
    }

    public boolean isTool5Selected() {
        return selected == 5;
    }

    /**
     * Formats each timestamp and parses it back, so only calendar dates count, and round absorbs
     * an hour of daylight-saving shift. This works only if DateFormats.formatDate output parses
     * with the yyyy.MM.dd pattern. A ParseException yields 0, which is read as the same day.
     */
    private int daysBetween(long then, long now) {
        try {
            Date dateSpecified = dateFormat.parse(DateFormats.formatDate(then));
            Date dateNow = dateFormat.parse(DateFormats.formatDate(now));

            long difference = dateNow.getTime() - dateSpecified.getTime();
            return (int) Math.round(difference / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
        }
        return 0;
    }
}
