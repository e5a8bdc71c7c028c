/*
 * Data holder for one music entry: ints, strings, a float scale and three boolean flags, all set
 * by the constructor, with Lombok's @Data adding the accessors not written by hand.
 */
package com.cyvotor.pablo.model;

import lombok.Data;

@Data
public class MusicInfo {
    int idx;
    String musicType;
    int musicFileId;
    String bgColor;
    int drawableId;
    float iconScale;
    boolean isFree;
    boolean isSelected;
    boolean isPlaying;

    /**
     * Hand-written setters for the is-prefixed flags; Lombok does not generate a method whose name
     * already exists in the class.
     */
    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setPlaying(boolean playing) {
        this.isPlaying = playing;
    }

    public MusicInfo(int idx, String musicType, int musicFileId, String bgColor, int drawableId, float iconScale, boolean isFree, boolean isSelected, boolean isPlaying) {
        this.idx = idx;
        this.musicType = musicType;
        this.musicFileId = musicFileId;
        this.bgColor = bgColor;
        this.drawableId = drawableId;
        this.iconScale = iconScale;
        this.isFree = isFree;
        this.isSelected = isSelected;
        this.isPlaying = isPlaying;
    }
}
