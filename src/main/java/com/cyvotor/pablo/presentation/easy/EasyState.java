/*
 * Concrete easy-mode state whose six setters each store a fresh copy of the given array, list or
 * map, so later changes by the caller don't reach it. createFromValues fills every copied field
 * and then refreshes the timestamp. EMPTY is one shared instance with the default empty
 * containers.
 */
package com.cyvotor.pablo.presentation.easy;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EasyState extends BaseEasyState {
   /**
    * One instance is handed to every caller, for example by EasyStateCache for a missing key, so
    * its containers must not be modified.
    */
   public static final EasyState EMPTY = new EasyState();

   @Override
   protected void setSequence(List<Integer> sequence) {
      this.sequence = new ArrayList<>(sequence.size());
      // Each index equals the list's current size when it is used, so add never throws and the
      // order is kept.
      Stream.of(sequence).forEachIndexed((index, value) -> this.sequence.add(index, value));
   }

   @Override
   protected void setFlags(Map<Integer, Boolean> flags) {
      this.flags = new HashMap<>(flags.size());
      Stream.of(flags.entrySet()).forEach(entry -> this.flags.put(entry.getKey(), entry.getValue()));
   }

   @Override
   protected void setColors(int[] colors) {
      // A null array throws NullPointerException; otherwise an independent array with the same
      // values is stored.
      this.colors = Arrays.copyOf(colors, colors.length);

   }

   @Override
   protected void setColorMap(Map<Integer, Integer> colorMap) {
      this.colorMap = new HashMap<>(colorMap.size());
      Stream.of(colorMap.entrySet()).forEach(entry -> this.colorMap.put(entry.getKey(), entry.getValue()));
   }

   @Override
   protected void setSampleColors(int[] sampleColors) {
      this.sampleColors = Arrays.copyOf(sampleColors, sampleColors.length);
   }

   @Override
   protected void setCountMap(Map<Integer, Integer> countMap) {
      this.countMap = new HashMap<>(countMap.size());
      Stream.of(countMap.entrySet()).forEach(entry -> this.countMap.put(entry.getKey(), entry.getValue()));
   }

   public static EasyState createFromValues(int[] colors, int[] sampleColors, Map<Integer, Boolean> flags, Map<Integer, Integer> colorMap, List<Integer> sequence, Map<Integer, Integer> countMap) {
      EasyState easyStateCopy = new EasyState();
      easyStateCopy.setColors(colors);
      easyStateCopy.setSampleColors(sampleColors);
      easyStateCopy.setFlags(flags);
      easyStateCopy.setColorMap(colorMap);
      easyStateCopy.setSequence(sequence);
      easyStateCopy.setCountMap(countMap);
      // Takes the clock again after the copies, replacing the constructor's timestamp.
      easyStateCopy.touch();

      return easyStateCopy;
   }
}
