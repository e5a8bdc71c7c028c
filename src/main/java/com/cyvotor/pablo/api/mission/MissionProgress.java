/*
 * Tracks one mission's progress through its ordered levels by matching incoming key/value events
 * against each level's parsed conditions. The constructor sorts the level list and turns every
 * level's condition string into Condition objects grouped by level and key. The level reached so
 * far is taken from a stored MissionResult. The Observer returned by getSubscriber checks only the
 * next level's conditions and folds their matched flags with the AND/OR operators; on success it
 * raises the level, saves the result and tells the listener. Notification counts are kept
 * alongside and reported as level minus notifications seen.
 */
package com.cyvotor.pablo.api.mission;

import android.util.Log;

import com.cyvotor.pablo.achievement.AchievementCollector;
import com.cyvotor.pablo.util.FileUtil;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MissionProgress {
    private boolean finished = false;
    private Mission mission;
    private MissionResult result;
    private MissionRepository resultStore;
    /**
     * Gives the anonymous subscriber a handle on this instance to pass to the listener.
     */
    private MissionProgress self = this;
    private MissionListener listener;
    private int notificationCount = 0;
    /**
     * Maps level number to condition key to conditions; the entry for getLevel() + 1 is the one
     * being worked on.
     */
    private HashMap<Integer,HashMap<String, List<Condition>>> conditionsByLevel = new HashMap<>();
    /**
     * Item id named by each level's itemId condition; a later itemId condition in the same level
     * overwrites it.
     */
    private HashMap<Integer,String> itemIdsByLevel = new HashMap<>();
    /**
     * Every key seen in the conditions, collected across all levels.
     */
    private HashSet<String> conditionKeys = new HashSet<>();
    private int level;
    /**
     * Finds a single digit anywhere, so a condition side containing one is read as the number and
     * any other side as the key.
     */
    private Pattern digitPattern = Pattern.compile("([0-9])");
    private io.reactivex.disposables.Disposable disposable;
    private String originImagePath;
    private String grayscaleImagePath;
    private String thumbnailImagePath;
    /**
     * Becomes SPECIFIC once an itemId condition is parsed, which lets resetConditionStates clear
     * matched flags.
     */
    private MatchMode matchMode = MatchMode.ALL;

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Mission getMission() {
        return mission;
    }

    public MissionResult getResult() {
        return result;
    }

    public int getLevel() {
        return level;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public HashMap<Integer, String> getItemIdsByLevel() {
        return itemIdsByLevel;
    }

    public HashSet<String> getConditionKeys() {
        return conditionKeys;
    }

    public MissionProgress(Mission mission, MissionResult result, MissionListener listener, MissionRepository resultStore) {
        this.mission = mission;
        this.resultStore = resultStore;

        // Zero-padded to three digits, e.g. index 7 gives "mission_007"; the image paths below are
        // derived from this id.
        this.mission.setMissionId(String.format("mission_%03d", mission.getMissionIndex()));

        // With no stored result, start at level 0 with no notifications seen.
        if(result==null) {
            result = new MissionResult();
            result.setMissionIndex(mission.getMissionIndex());
            result.setLevel(0);
            result.setNumOfNotification(0);
        }
        this.result = result;

        // Sorts by MissionLevelData's own ordering; the size of this list is later used to detect
        // the last level.
        Collections.sort(mission.getLevelList());
        for (MissionLevelData data : mission.getLevelList()) {
            // The level's map must exist before parseConditions runs, because addCondition and
            // addItemCondition fetch it and put into it without a null check.
            if(conditionsByLevel.get(data.getLevel()) == null){
                conditionsByLevel.put(data.getLevel(), new HashMap<>());
            }
            // Turns a literal backslash followed by n into a real line break.
            data.setDescription(data.getDescription().replace("\\n","\n"));
            data.setCompletionDescription(data.getCompletionDescription().replace("\\n","\n"));
            parseConditions(data.getCondition(), data.getLevel());
        }

        // Level and count start from the result, so a saved result resumes where it stopped.
        level = result.getLevel();
        notificationCount = result.getNumOfNotification();

        this.listener = listener;
    }

    /**
     * Snapshot handed to the listener on level-up: it shares the mission and result objects and
     * copies the level, but has no conditions, listener or store.
     */
    public MissionProgress(MissionProgress origin) {
        this.mission = origin.getMission();
        this.result = origin.getResult();
        this.level = origin.getLevel();
    }

    public Observer<KeyValue> getSubscriber() {
        return subscriber;
    }

    /**
     * Looks only at the next level (current level + 1); false when that level doesn't exist, e.g.
     * after the last level, or when it has no condition for the key.
     */
    public boolean hasCondition(String key){

        HashMap<String, List<Condition>> conditionsMap = this.conditionsByLevel.get(getLevel() + 1);
        if(conditionsMap == null){
            return false;
        }
        List list = conditionsMap.get(key);

        if(list == null || list.size()==0){
            return false;
        }
        return true;
    }

    /**
     * Returns the value of the first condition for the key in the next level, or -1 if there is
     * none. For SMALLER the limit is lowered by one, so "count<5" yields 4, the largest count that
     * still matches; "count>5" and "count=5" both yield 5.
     */
    public int getConditionThreshold(String key){

        HashMap<String, List<Condition>> conditionsMap = this.conditionsByLevel.get(getLevel() + 1);
        if(conditionsMap==null){
            return -1;
        }
        List list = conditionsMap.get(key);

        if(list!=null && list.size()!=0){
            if(((Condition) list.get(0)).getComparison().equals(ComparisonType.SMALLER)){
                return (int) ((Condition) list.get(0)).getValue()-1;
            }
            return (int) ((Condition) list.get(0)).getValue();
        }
        return -1;
    }

    /**
     * The path is computed on the first call and kept in the field; the grayscale and thumbnail
     * paths work the same way.
     */
    public String getOriginImagePath() {
        if(originImagePath==null){
            originImagePath = FileUtil.getItemFilePath(mission.getMissionId(),"origin",".png");
        }
        return originImagePath;
    }

    public String getGrayscaleImagePath() {
        if(grayscaleImagePath==null){
            grayscaleImagePath = FileUtil.getItemFilePath(mission.getMissionId(),"grayscale",".png");
        }
        return grayscaleImagePath;
    }

    public String getThumbnailImagePath() {
        if(thumbnailImagePath==null){
            // The thumbnail sits under the mission id plus a "/0" segment, unlike the other two
            // images.
            thumbnailImagePath = FileUtil.getItemFilePath(mission.getMissionId()+"/0","thumbnail",".png");
        }
        return thumbnailImagePath;
    }

    /**
     * Cancels the event subscription if onSubscribe has run; otherwise does nothing.
     */
    public void dispose() {
        if(disposable!=null) {
            disposable.dispose();
        }
    }

    /**
     * Splits on each '&' or '|' and passes the text before it with that separator as its operator,
     * so the operator stored on a condition joins it to the next one. The final piece gets AND.
     * E.g. "a>1|b<5" yields a>1 with OR, then b<5 with AND. Nothing is trimmed, so spaces stay in
     * keys.
     */
    private void parseConditions(String condition, int rank){
        char[] charArray = condition.toCharArray();

        String subStr = "";
        for (char c : charArray) {
            if (c == '&') {
                parseCondition(subStr, LogicOperator.AND,rank);
                subStr = "";
            } else if (c == '|') {
                parseCondition(subStr, LogicOperator.OR,rank);
                subStr = "";
            } else {
                subStr += c;
            }
        }
        parseCondition(subStr, LogicOperator.AND, rank);
    }

    /**
     * Checks '=' first, then '>', then '<'; a piece with none of them adds nothing. Either side
     * may hold the number: "count>3" and "3>count" both give key count, value 3, BIGGER. A side
     * containing a digit goes through Integer.parseInt, which throws NumberFormatException if it
     * is not a plain integer.
     */
    private void parseCondition(String condition, LogicOperator logic, int rank) {
        if(condition.contains("=")){
            String[] splits = condition.split("=");
            // An itemId comparison keeps the other side as a string and records it as this level's
            // item id.
            if(splits[0].contains("itemId") || splits[1].contains("itemId")){
                if(splits[0].contains("itemId")){
                    addItemCondition("itemId", splits[1], ComparisonType.SAME, rank,logic);
                    itemIdsByLevel.put(rank,splits[1]);
                }else{
                    addItemCondition("itemId", splits[0], ComparisonType.SAME, rank,logic);
                    itemIdsByLevel.put(rank,splits[0]);
                }
            }else {
                String key = null;
                // The value stays -1 here (0 in the other branches) if no side holds a digit, and
                // key stays null if every side does.
                int value = -1;
                for (String str : splits) {
                    Matcher matcher = digitPattern.matcher(str);
                    if (matcher.find()) {
                        value = Integer.parseInt(str);
                    } else {
                        key = str;
                    }
                }
                addCondition(key, value, ComparisonType.SAME,rank,logic);
            }
        }else if(condition.contains(">")){
            String key = null;
            int value = 0;
            String[] splits = condition.split(">");
            for (String str : splits) {
                Matcher matcher = digitPattern.matcher(str);
                if (matcher.find()) {
                    value = Integer.parseInt(str);
                } else {
                    key = str;
                }
            }addCondition(key, value, ComparisonType.BIGGER,rank,logic);
        }else if(condition.contains("<")){
            String key = null;
            int value = 0;
            String[] splits = condition.split("<");
            for (String str : splits) {
                Matcher matcher = digitPattern.matcher(str);
                if (matcher.find()) {
                    value = Integer.parseInt(str);
                } else {
                    key = str;
                }
            }addCondition(key, value, ComparisonType.SMALLER,rank,logic);
        }
    }

    /**
     * Only in SPECIFIC mode, clears the matched flag of every condition in the next level so
     * matching starts over; in ALL mode flags set by earlier events are kept.
     */
    public void resetConditionStates(){
        if(matchMode == MatchMode.SPECIFIC) {
            HashMap<String, List<Condition>> conditionsMap = this.conditionsByLevel.get(getLevel() + 1);
            if (conditionsMap != null) {
                Collection<List<Condition>> values = conditionsMap.values();
                for (List<Condition> conditions : values) {
                    for (Condition condition : conditions) {
                        condition.matched = false;
                    }
                }
            }
        }
    }

    /**
     * Appends to the list under the key for the given level, so a repeated key within one level
     * adds another condition rather than replacing the first.
     */
    private void addCondition(String key, int value, ComparisonType comparison, int rank, LogicOperator logic) {
        Condition<Integer> condition = new Condition();
        condition.value = value;
        condition.key = key;
        conditionKeys.add(key);
        condition.comparison = comparison;
        condition.logic = logic;

        HashMap<String, List<Condition>> map = conditionsByLevel.get(rank);
        List<Condition> conditions = map.get(key);
        if(conditions==null){
            conditions = new ArrayList<>();
        }
        conditions.add(condition);
        map.put(key, conditions);
    }

    /**
     * String counterpart of addCondition, used for itemId equality.
     */
    private void addItemCondition(String key, String value, ComparisonType comparison, int rank,LogicOperator logic){
        Condition<String> condition = new Condition();
        condition.value = value;
        condition.key = key;
        conditionKeys.add(key);
        condition.comparison = comparison;
        condition.logic = logic;

        HashMap<String, List<Condition>> map = conditionsByLevel.get(rank);
        List<Condition> conditions = map.get(key);
        if(conditions==null){
            conditions = new ArrayList<>();
        }
        conditions.add(condition);
        map.put(key, conditions);

        // Compared against the itemId name held by AchievementCollector's data type, not against a
        // literal.
        if(key.equals(AchievementCollector.AchievementDataType.itemId.name)){
            matchMode=MatchMode.SPECIFIC;
        }
    }

    /**
     * Ignores zero or negative increments. Otherwise adds to the count, saves the result and
     * reports level minus notifications, e.g. level 3 with 1 notification reports 2.
     */
    public void addNotification(int i) {
        if (i <= 0) {
            return;
        }
        notificationCount += i;
        result.setNumOfNotification(notificationCount);
        resultStore.saveResult(result);
        if (listener != null) {
            listener.onNotificationCountChanged(self, level - notificationCount);
        }
    }

    /**
     * Sets the count unconditionally, even to a lower value, then saves and reports like
     * addNotification.
     */
    public void setNotificationCount(int i) {
        notificationCount = i;
        result.setNumOfNotification(notificationCount);
        resultStore.saveResult(result);
        if (listener != null) {
            listener.onNotificationCountChanged(self, level - notificationCount);
        }
    }

    public enum LogicOperator {
        AND, OR
    }

    /**
     * Non-static inner class, so instances are created inside a MissionProgress; value is an
     * Integer for numeric conditions and a String for itemId.
     */
    public class Condition<T>{
        T value;
        String key;
        ComparisonType comparison = ComparisonType.BIGGER;
        LogicOperator logic = LogicOperator.AND;
        /**
         * Read by handleKeyValue after evaluation; the evaluate methods record their outcome here.
         */
        boolean matched = false;

        public T getValue() {
            return value;
        }

        public ComparisonType getComparison() {
            return comparison;
        }

        public LogicOperator getLogic() {
            return logic;
        }

        /**
         * Only ever sets matched to true, never back to false, so a numeric match persists until
         * resetConditionStates clears it; handleKeyValue ignores the return value and reads
         * matched instead.
         */
        public boolean evaluateInt(int count){
            if(value instanceof Integer){
                switch(comparison){
                    case SAME:
                        if((int)value==count){
                            matched = true;
                        }
                        break;
                    case BIGGER:
                        if(count>(int)value){
                            matched = true;
                        }
                        break;
                    case SMALLER:
                        if(count<(int)value){
                            matched = true;
                        }
                        break;
                }
            }
            return false;
        }

        /**
         * Overwrites matched with the equality result on every call, so a later different string
         * undoes an earlier match.
         */
        public boolean evaluateString(String val){
            matched = ((String)value).equals(val);
            return ((String)value).equals(val);
        }
    }

    public enum MatchMode {
        ALL,
        SPECIFIC
    }
    public enum ComparisonType {
        SAME, BIGGER, SMALLER
    }

    public interface MissionListener {
        void onProgress(MissionProgress missionProgress);

        void onNotificationCountChanged(MissionProgress missionProgress, int count);
    }

    /**
     * onSubscribe keeps the Disposable so that dispose() can cancel this subscription later.
     */
    private Observer<KeyValue> subscriber = new Observer<KeyValue>() {
        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            disposable = d;
        }

        @Override
        public void onNext(KeyValue keyValue) {

            handleKeyValue(keyValue);
        }

        public void handleKeyValue(KeyValue keyValue) {
            if (finished) {
                return;
            }
            // Only the next level's conditions take part; a missing map means every level has been
            // reached.
            HashMap<String, List<Condition>> conditions = conditionsByLevel.get(getLevel() + 1);
            if (conditions == null) {
                // all missions finished
                Log.d("ttt", conditionsByLevel.toString() + " " + getLevel());
                return;
            }
            // The type of the event value picks the evaluator. An event whose key has no condition
            // in this level returns before the fold, while a value that is neither Integer nor
            // String skips evaluation but still reaches the fold.
            if (keyValue.getValue() instanceof Integer) {
                List<Condition> conds = conditions.get(keyValue.getKey());
                if (conds == null) {
                    return;
                }
                for (Condition condition : conds) {
                    condition.evaluateInt((Integer) keyValue.getValue());
                }
            } else if (keyValue.getValue() instanceof String) {
                List<Condition> conds = conditions.get(keyValue.getKey());
                if (conds == null) {
                    return;
                }
                for (Condition condition : conds) {
                    condition.evaluateString((String)keyValue.getValue());
                }
            }
            // Folds every condition's matched flag in visiting order, starting from true with AND;
            // the operator used before each condition is the one stored on the condition visited
            // just before it. E.g. A unmatched with OR, then B matched: true && false = false,
            // then false || true = true.
            boolean result = true;
            LogicOperator logicOperator = LogicOperator.AND;
            Collection<List<Condition>> values = conditions.values();
            for (List<Condition> list : values) {
                for (Condition condition : list) {
                    if(logicOperator.equals(LogicOperator.AND)){
                        result = result && condition.matched;
                    }else if(logicOperator.equals(LogicOperator.OR)){
                        result = result || condition.matched;
                    }
                    logicOperator = condition.getLogic();
                }
            }

            if (result) {//conditions are matched. level up!
                // On level-up, persist the new level, then hand the listener a snapshot and the
                // count of levels not yet notified.
                level++;
                MissionProgress.this.result.setLevel(level);
                resultStore.saveResult(MissionProgress.this.result);
                if (listener != null) {
                    listener.onProgress(new MissionProgress(self));
                    listener.onNotificationCountChanged(self, level-notificationCount);
                }
                // Once the level reaches the number of levels, later events are ignored.
                if (level >= mission.getLevelList().size()) {
                    finished = true;
                }
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };
}
