/*
 * Pairs a list item of any type with an int that marks which item type it is.
 */
package com.cyvotor.pablo.presentation.recommend;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class RecommendGroup<T> {
    T item;
    int itemType;

    public RecommendGroup() {
    }
}
