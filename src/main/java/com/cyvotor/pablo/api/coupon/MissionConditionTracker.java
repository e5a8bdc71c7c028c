/*
 * Turns each mission level's condition string into keyed Condition objects and advances the
 * mission level as key/value events arrive through an RxJava observer. The main constructor sorts
 * the level list, parses every level into conditionsByLevel, records any item id per level and
 * collects the keys seen. An event is checked only against the level after currentLevel; once that
 * level's AND/OR chain is true, currentLevel rises and the listener gets a new tracker sharing the
 * parsed maps, then a progress call.
 */
package com.cyvotor.pablo.api.coupon;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.api.mission.KeyValue;
import com.cyvotor.pablo.api.mission.Mission;
import com.cyvotor.pablo.api.mission.MissionLevelData;
import com.cyvotor.pablo.api.mission.MissionResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class MissionConditionTracker {
    public interface ConditionListener{
        public void onProgress(MissionConditionTracker tracker, int currentLevel);
        public void onNextLevel(MissionConditionTracker newTracker);
    }

    private HashMap<Integer, HashMap<String, List<Condition>>> conditionsByLevel;
    private Mission mission;
    private MissionResult missionResult;
    /**
     * The last level reached; onNext looks up currentLevel + 1, so 0 means level 1 is next.
     */
    private int currentLevel;
    private MissionConditionTracker self = this;
    /**
     * Subtracted from currentLevel for onProgress; no code in this class changes it from 0, and
     * the copy constructor carries it over.
     */
    private int levelOffset = 0;
    /**
     * Item id per level taken from an itemId condition; a later itemId condition on the same level
     * replaces the earlier entry.
     */
    private HashMap<Integer, String> itemIdsByLevel;

    private HashSet<String> conditionKeys;
    private List<Condition> conditions;
    /**
     * Matches a whole integer with an optional sign and surrounding spaces, e.g. " 12" or "+7",
     * but not "3a"; a number past int range still matches and makes parseInt throw.
     */
    private Pattern digitPattern;
    private Disposable disposable;

    public Mission getMission(){
        return mission;
    }
    public MissionResult getMissionResult(){
        return missionResult;
    }
    public int getCurrentLevel(){
        return currentLevel;
    }

    private Comparator<Condition> conditionComparator = new Comparator<Condition>() {
        @Override
        public int compare(Condition o1, Condition o2) {
            return o1.priority - o2.priority;
        }
    };

    /**
     * Copies the mission, result, current level, level offset and listener, and shares the
     * parsed condition maps with the referrer.
     */
    public MissionConditionTracker(MissionConditionTracker referrer){
        // Because the maps are shared, the new tracker sees the same Condition objects with the
        // satisfied flags they gained while the referrer was observing.
        this.conditionsByLevel = referrer.conditionsByLevel;
        this.itemIdsByLevel = referrer.itemIdsByLevel;
        this.conditionKeys = referrer.conditionKeys;
        this.conditions = new ArrayList<>();
        this.digitPattern = Pattern.compile("^\\s*[+-]?[0-9]+\\s*$");

        this.mission = referrer.getMission();
        this.missionResult = referrer.getMissionResult();
        // The referrer increments before building this copy in onNext, so the copy starts at the
        // advanced level.
        this.currentLevel = referrer.getCurrentLevel();
        this.levelOffset = referrer.levelOffset;
        this.listener = referrer.listener;
    }

    public MissionConditionTracker(Mission mission, ConditionListener listener){
        this.mission = mission;
        // Overwrites the mission's id in place with the index padded to three digits: index 7
        // gives mission_007 and 1234 gives mission_1234.
        this.mission.setMissionId(String.format(Locale.US, "mission_%03d", mission.getMissionIndex()));
        this.conditionsByLevel = new HashMap<>();
        this.itemIdsByLevel = new HashMap<>();
        this.conditionKeys = new HashSet<>();
        this.conditions = new ArrayList<>();
        this.digitPattern = Pattern.compile("^\\s*[+-]?[0-9]+\\s*$");

        this.missionResult = new MissionResult();
        this.currentLevel = 0;

        Collections.sort(mission.getLevelList());

        for(MissionLevelData levelData : mission.getLevelList()){
            // The level's map must exist before parsing because addCondition fetches it without a
            // null check; a repeated level number reuses the same map, so its conditions
            // accumulate.
            if(conditionsByLevel.get(levelData.getLevel()) == null){
                conditionsByLevel.put(levelData.getLevel(), new HashMap<String, List<Condition>>());
            }
            parseConditions(levelData.getCondition(), levelData.getLevel());
        }

        this.listener = listener;
    }

    public HashSet<String> getConditionKeys() {
        return conditionKeys;
    }

    public enum LogicalOperator{
        AND,
        OR
    }

    public enum ComparisonType{
        SAME,
        BIGGER,
        SMALLER
    }
    private ConditionListener listener;
    /**
     * One parsed comparison whose value is an Integer or a String, depending on which add method
     * built it. evaluateInt only ever sets satisfied to true, while evaluateString overwrites it
     * with each comparison.
     */
    public class Condition<T> implements Comparator<Condition>{
        T value;
        String key;
        ComparisonType comparison = ComparisonType.BIGGER;
        LogicalOperator logic = LogicalOperator.AND;
        boolean satisfied = false;
        int priority = 0;

        public LogicalOperator getLogic(){
            return logic;
        }

        @Override
        public int compare(Condition o1, Condition o2) {
            return o1.priority - o2.priority;
        }

        /**
         * Sets satisfied when the input passes the comparison with an Integer value, e.g. BIGGER
         * with value 3 is met by 4 but not by 3; a non-Integer value leaves it unchanged. onNext
         * reads the satisfied field, not this return value.
         */
        public boolean evaluateInt(int input){
            if(value instanceof Integer){
                switch (comparison){
                    case SAME :
                        if((Integer)value == input)
                            satisfied = true;
                        break;
                    case BIGGER :
                        if(input > (Integer)value)
                            satisfied = true;
                        break;
                    case SMALLER :
                        if(input < (Integer)value)
                            satisfied = true;
                        break;
                }

            }

            return false;
        }

        /**
         * Casts value to String, so an event with a String value on a key holding Integer
         * conditions throws ClassCastException.
         */
        public boolean evaluateString(String input){
            satisfied = ((String)value).equals(input);
            return ((String)value).equals(input);
        }
    }

    private Observer<KeyValue> missionObserver = new Observer<KeyValue>() {
        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void onNext(KeyValue keyValue) {
            // Only the level after currentLevel is checked; past the last level the lookup is null
            // and events are ignored.
            HashMap<String, List<Condition>> conditions = conditionsByLevel.get(getCurrentLevel()+1);
            List<Condition> satisfiedConditions;

            if(conditions == null)
                return;

            // With neither network nor Wi-Fi connected, the event is dropped before any condition
            // is updated.
            if (!PicassoApplication.isNetworkConnected() && !PicassoApplication.isWifiConnected()) {
                return;
            }

            // A key with no conditions on this level ends processing, so such an event cannot
            // advance the level. A value that is neither Integer nor String skips evaluation but
            // still reaches the level check below.
            if(keyValue.getValue() instanceof Integer){
                satisfiedConditions = conditions.get(keyValue.getKey());
                if(satisfiedConditions == null)
                    return;
                for(Condition condition : satisfiedConditions){
                    condition.evaluateInt((Integer) keyValue.getValue());
                }
            }else if(keyValue.getValue() instanceof String){
                satisfiedConditions = conditions.get(keyValue.getKey());
                if(satisfiedConditions == null)
                    return;
                for(Condition condition : satisfiedConditions){
                    condition.evaluateString((String) keyValue.getValue());
                }
            }

            /**
             * 논리 연산자는 총 조건의 왼쪽 부분에 위치하도록 함.
             */
            boolean satisfied = true;
            // Example: a (OR, priority 0), b (AND, 1), c (AND, 2). Starting from true, a is ANDed
            // in, a's OR joins b and b's AND joins c, giving (a || b) && c evaluated left to
            // right.
            LogicalOperator logical = LogicalOperator.AND;
            List<Condition> tempConditions;

            // Conditions are visited in ascending priority order, i.e. the order they were parsed.
            // Each condition's operator joins it to the next one visited, and the first is ANDed
            // with true.
            List<Condition> orderedConditions = new ArrayList<>();
            // The map groups conditions by key and loses parse order, so every key's list is
            // merged here before sorting.
            for(Iterator iter = conditions.values().iterator(); iter.hasNext(); ) {
                tempConditions = (List<Condition>) iter.next();
                orderedConditions.addAll(tempConditions);
            }
            Collections.sort(orderedConditions, conditionComparator);
            for(Condition condition:orderedConditions){
                if(logical == LogicalOperator.AND){
                    satisfied =  satisfied && condition.satisfied;
                }else if(logical == LogicalOperator.OR){
                    satisfied = satisfied || condition.satisfied;
                }
                logical = condition.getLogic();
            }

            // The level advances, then the listener gets a fresh tracker built from this one,
            // then the progress level.
            if(satisfied && listener != null){
                // Incrementing first makes both the copy and the progress value use the new level;
                // with levelOffset 0, reaching level 2 reports 2. This tracker stays subscribed
                // and evaluates later events against the following level.
                currentLevel++;
                listener.onNextLevel(new MissionConditionTracker(self));
                listener.onProgress(self, currentLevel - levelOffset);
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * The same observer instance is returned on every call, so a second subscription overwrites
     * the stored disposable.
     */
    public Observer<KeyValue> getObserver(){
        return missionObserver;
    }

    /**
     * Splits on '&' and '|'. The operator is attached to the condition on its left, and the last
     * condition gets AND. "a>1&b=2|itemId=x" yields priorities 0, 1, 2 with AND, OR, AND. Spaces
     * around keys are not trimmed.
     */
    private void parseConditions(String conditionString, int level){
        String temp = "";
        char[] array = conditionString.toCharArray();

        // i counts the operators seen, so each condition's priority is its position in the string.
        int i = 0;
        for(char c : array){
            switch(c){
                case '&' :
                    parseCondition(temp, LogicalOperator.AND, level, i++);
                    temp = "";
                    break;
                case '|' :
                    parseCondition(temp, LogicalOperator.OR, level, i++);
                    temp = "";
                    break;
                default : temp += c;
            }
        }

        // The text after the last operator, or the whole string when there is none, becomes the
        // final condition; an empty remainder, as after a trailing '&', adds nothing because
        // parseCondition needs '=', '>' or '<'.
        parseCondition(temp, LogicalOperator.AND, level, i);
    }

    private void parseCondition(String conditionStr, LogicalOperator logical, int level, int priority){
        String[] array;
        int intValue;
        String stringValue, key;
        // '=' is tested first, so "a>=3" is split on '=' and gives key "a>" compared SAME with 3;
        // text containing none of '=', '>' or '<' adds no condition.
        if(conditionStr.contains("=")){
            array = conditionStr.split("=");
            // A side mentioning itemId makes the other side the required item id, compared as a
            // string; "itemId=abc" and "abc=itemId" both give value abc, with spaces kept. With
            // nothing after '=', split returns one element and array[1] throws.
            if(array[0].contains("itemId") || array[1].contains("itemId")){
                if(array[0].contains("itemId")){
                    addStringCondition("itemId", array[1], ComparisonType.SAME, level, logical, priority);
                    itemIdsByLevel.put(level, array[1]);
                }else{
                    addStringCondition("itemId", array[0], ComparisonType.SAME, level, logical, priority);
                    itemIdsByLevel.put(level, array[0]);
                }
                return;
            }else{
                // If both sides are numbers the key stays empty and the later number wins, e.g.
                // "3=4" gives key "" and value 4.
                key = "";
                intValue = -1;
                for(String str : array){
                    // A part that is a whole number, spaces allowed, is taken as the number.
                    // "count=5" and "5=count" both give key "count" with
                    // value 5. With no numeric side the value stays -1.
                    if(digitPattern.matcher(str).find()){
                        intValue = Integer.parseInt(str.trim());
                    }else{
                        key = str;
                    }
                }
                addCondition(key, intValue, ComparisonType.SAME, level, logical, priority);
            }

        }else if(conditionStr.contains(">")){
            // Uses the same side detection as '=', so operand order is ignored: "5>count" yields
            // the same condition as "count>5". The default value here is 0, not -1.
            array = conditionStr.split(">");
            key = "";
            intValue = 0;
            for(String str : array){
                if(digitPattern.matcher(str).find())
                    intValue = Integer.parseInt(str.trim());
                else
                    key = str;
            }

            addCondition(key, intValue, ComparisonType.BIGGER, level, logical, priority);
        }else if(conditionStr.contains("<")){
            // Mirrors the '>' branch with SMALLER, met when the input is below the number, e.g.
            // "count<3" is met by 2.
            array = conditionStr.split("<");
            key = "";
            intValue = 0;
            for(String str : array){
                if(digitPattern.matcher(str).find())
                    intValue = Integer.parseInt(str.trim());
                else
                    key = str;
            }

            addCondition(key, intValue, ComparisonType.SMALLER, level, logical, priority);
        }
    }

    /**
     * Appends an Integer condition to the level's list for its key; several conditions on one key
     * share that list and are all evaluated by a single event.
     */
    private void addCondition(String key, int value, ComparisonType comparison, int level, LogicalOperator logic, int priority){
        Condition<Integer> condition = new Condition<>();
        condition.value = value;
        condition.key = key;
        conditionKeys.add(key);
        condition.comparison = comparison;
        condition.logic = logic;
        condition.priority = priority;

        HashMap<String, List<Condition>> curLevelConditions = conditionsByLevel.get(level);
        List<Condition> keyedConditions = curLevelConditions.get(key);

        if(keyedConditions == null)
            keyedConditions = new ArrayList<>();

        keyedConditions.add(condition);
        curLevelConditions.put(key, keyedConditions);
    }

    /**
     * Same as addCondition but with a String value; in this class only the itemId branch of
     * parseCondition calls it.
     */
    private void addStringCondition(String key, String value, ComparisonType comparison, int level, LogicalOperator logic, int priority){
        Condition<String> condition = new Condition<>();
        condition.value = value;
        condition.key = key;
        conditionKeys.add(key);
        condition.comparison = comparison;
        condition.logic = logic;
        condition.priority = priority;

        HashMap<String, List<Condition>> curLevelConditions = conditionsByLevel.get(level);
        List<Condition> keyedConditions = curLevelConditions.get(key);

        if(keyedConditions == null)
            keyedConditions = new ArrayList<>();

        keyedConditions.add(condition);
        curLevelConditions.put(key, keyedConditions);
    }
}
