/*
 * Pairs a MusicInfo with whether a user click chose it; Lombok supplies accessors, equals,
 * hashCode and the two-argument constructor.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import com.cyvotor.pablo.model.MusicInfo;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class MusicSelection {
    MusicInfo musicInfo;
    boolean isUserClick;
}
