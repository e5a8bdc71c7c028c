/*
 * Holds one easy-mode state: colour arrays, flags, colour and count maps, order and palette lists,
 * and a last-touch timestamp. equals and hashCode cover every field, the timestamp included, so
 * two states with the same data but touched at different times differ. Subclasses implement the
 * setters. create builds through EasyState.createFromValues and then copies orderList and
 * paletteGroups.
 */
package com.cyvotor.pablo.presentation.easy;

import com.cyvotor.pablo.pixel2d.pixeldata.easy.PaletteGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseEasyState {

    protected int[] colors;
    protected int[] sampleColors;
    protected Map<Integer, Boolean> flags;
    protected Map<Integer, Integer> colorMap;
    protected List<Integer> orderList;
    protected List<PaletteGroup> paletteGroups;
    protected List<Integer> sequence;
    protected Map<Integer, Integer> countMap;
    /**
     * Milliseconds since the epoch at construction or the last touch; EasyStateCache evicts by it.
     */
    protected long timestamp;

    public BaseEasyState() {
        colors = new int[0];
        sampleColors = new int[0];
        flags = new HashMap<>();
        colorMap = new HashMap<>();
        // Unlike the other fields, these start as immutable empty lists, so adding to them before
        // they are replaced throws UnsupportedOperationException.
        orderList = Collections.emptyList();
        paletteGroups = Collections.emptyList();
        sequence = new ArrayList<>();
        countMap = new HashMap<>();
        timestamp = System.currentTimeMillis();
    }

    /**
     * A subclass can override this to refuse equality with other BaseEasyState types.
     */
    protected boolean canEqual(Object other) {
        return other instanceof BaseEasyState;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BaseEasyState)) return false;
        BaseEasyState other = (BaseEasyState) o;
        // canEqual is checked from the other side as well, so equals stays symmetric when only one
        // class overrides it.
        if (!other.canEqual(this)) return false;
        // Arrays are compared element by element, not by reference.
        if (!Arrays.equals(this.getColors(), other.getColors())) return false;
        if (!Arrays.equals(this.getSampleColors(), other.getSampleColors())) return false;
        Map<Integer, Boolean> this$flags = this.getFlags();
        Map<Integer, Boolean> other$flags = other.getFlags();

        // Two null fields count as equal; a null field never equals a non-null one.
        if (this$flags == null ? other$flags != null : !this$flags.equals(other$flags)) return false;

        Map<Integer, Integer> this$colorMap = this.getColorMap();
        Map<Integer, Integer> other$colorMap = other.getColorMap();

        if (this$colorMap == null ? other$colorMap != null : !this$colorMap.equals(other$colorMap)) return false;

        List<Integer> this$orderList = this.getOrderList();
        List<Integer> other$orderList = other.getOrderList();

        if (this$orderList == null ? other$orderList != null : !this$orderList.equals(other$orderList)) return false;
        List<PaletteGroup> this$paletteGroups = this.getPaletteGroups();
        List<PaletteGroup> other$paletteGroups = other.getPaletteGroups();
        if (this$paletteGroups == null ? other$paletteGroups != null : !this$paletteGroups.equals(other$paletteGroups))
            return false;
        List<Integer> this$sequence = this.getSequence();
        List<Integer> other$sequence = other.getSequence();
        if (this$sequence == null ? other$sequence != null : !this$sequence.equals(other$sequence)) return false;
        Map<Integer, Integer> this$countMap = this.getCountMap();
        Map<Integer, Integer> other$countMap = other.getCountMap();
        if (this$countMap == null ? other$countMap != null : !this$countMap.equals(other$countMap)) return false;
        // Because the timestamp takes part, touch alone can make two formerly equal states
        // unequal.
        return this.getTimestamp() == other.getTimestamp();
    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals, so equal states hash alike; 43 stands in for a null
        // field.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + Arrays.hashCode(this.getColors());
        result = result * PRIME + Arrays.hashCode(this.getSampleColors());
        Map<Integer, Boolean> $flags = this.getFlags();
        result = result * PRIME + ($flags == null ? 43 : $flags.hashCode());
        Map<Integer, Integer> $colorMap = this.getColorMap();
        result = result * PRIME + ($colorMap == null ? 43 : $colorMap.hashCode());
        List<Integer> $orderList = this.getOrderList();
        result = result * PRIME + ($orderList == null ? 43 : $orderList.hashCode());
        List<PaletteGroup> $paletteGroups = this.getPaletteGroups();
        result = result * PRIME + ($paletteGroups == null ? 43 : $paletteGroups.hashCode());
        List<Integer> $sequence = this.getSequence();
        result = result * PRIME + ($sequence == null ? 43 : $sequence.hashCode());
        Map<Integer, Integer> $countMap = this.getCountMap();
        result = result * PRIME + ($countMap == null ? 43 : $countMap.hashCode());
        long $timestamp = this.getTimestamp();
        // Folds the 64-bit timestamp into 32 bits by XORing its halves; 0x100000002 gives 1 XOR 2
        // = 3.
        result = result * PRIME + (int) ($timestamp >>> 32 ^ $timestamp);
        return result;
    }

    public int[] getColors() {
        return this.colors;
    }

    public int[] getSampleColors() {
        return this.sampleColors;
    }

    public Map<Integer, Boolean> getFlags() {
        return this.flags;
    }

    public Map<Integer, Integer> getColorMap() {
        return this.colorMap;
    }

    public List<Integer> getOrderList() {
        return this.orderList;
    }

    public List<PaletteGroup> getPaletteGroups() {
        return this.paletteGroups;
    }

    public List<Integer> getSequence() {
        return this.sequence;
    }

    public Map<Integer, Integer> getCountMap() {
        return this.countMap;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Changes equals and hashCode, so a state must not be touched while it is a key in a hash map
     * or held in a hash set.
     */
    public void touch() {
        this.timestamp = System.currentTimeMillis();
    }

    protected abstract void setSequence(List<Integer> orderListSortByCount);

    protected abstract void setFlags(Map<Integer, Boolean> flags);

    protected abstract void setColors(int[] colors);

    protected abstract void setColorMap(Map<Integer, Integer> difficultyColorMap);

    protected abstract void setSampleColors(int[] colors);

    protected abstract void setCountMap(Map<Integer, Integer> countMap);

    /**
     * Later changes to the caller's orderList or paletteGroups don't reach the state, because both
     * are copied into new ArrayLists; a null for either throws NullPointerException.
     */
    public static BaseEasyState create(int[] colors, int[] sampleColors, Map<Integer, Boolean> flags, Map<Integer, Integer> colorMap, ArrayList<Integer> orderList, List<PaletteGroup> paletteGroups, List<Integer> sequence, Map<Integer, Integer> countMap) {
        BaseEasyState state = EasyState.createFromValues(colors, sampleColors, flags, colorMap, sequence, countMap);
        state.orderList = new ArrayList<>(orderList);
        state.paletteGroups = new ArrayList<>(paletteGroups);
        return state;
    }
}
