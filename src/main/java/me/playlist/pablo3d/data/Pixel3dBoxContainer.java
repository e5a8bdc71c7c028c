/*
 * Builds Pixel3dBox objects from parallel coordinate, sequence and color arrays and keeps them in
 * a map keyed by sequence number. Repeated setInfos calls add to the same map rather than
 * replacing it.
 */
package me.playlist.pablo3d.data;

import java.util.HashMap;
import java.util.Map;

public class Pixel3dBoxContainer {
    private Map<Integer, Pixel3dBox> boxMap;

    public Pixel3dBoxContainer() {
        this.boxMap = new HashMap<Integer, Pixel3dBox>();
    }

    /**
     * The loop runs over xlist.length, and index i of every array describes one box. A sequence
     * number seen again, in this call or an earlier one, replaces the stored box.
     */
    public void setInfos(int[] xlist, int[] ylist, int[] zlist, int[] sequences, int[] colorIds) {
        for (int i = 0; i < xlist.length; i++) {
            Pixel3dBox box = new Pixel3dBox();
            box.setInfos(xlist[i], ylist[i], zlist[i], sequences[i], colorIds[i]);
            this.boxMap.put(sequences[i], box);
        }
    }

    /**
     * Returns the live map, so callers who change it change this container.
     */
    public Map<Integer, Pixel3dBox> getBoxMap() {
        return boxMap;
    }
}
