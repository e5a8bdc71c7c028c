/*
 * Lists only the upper part of the palette as numbered swatches, reusing BaseColorAdapter's
 * binding and selection logic, with no row selected at the start.
 */
package com.cyvotor.pablo.component.adapter;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.model.IntValueHolder;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import java.util.ArrayList;

public class ColorListAdapter extends BaseColorAdapter {

    public ColorListAdapter(ItemClickCallback<IntValueHolder> listener) {
        super(listener);
        selectedPosition = -1;
    }

    @Override
    public void setPixelData(PixelImage pixelData) {
        // lists only the colors of the second half of the palette
        this.pixelData = pixelData;
        this.entries = new ArrayList<>();
        indexByColor.clear();
        checkedStates.clear();

        float first = (pixelData.getColorCount() - 1) / 2.f + 1;
        // With N colors the start index is (N-1)/2 + 1 when N is odd, and one more than that,
        // rounded down, when N is even. For example, N=9 starts at 5 and lists 5 to 8, and N=8
        // starts at 5 (from 5.5) and lists 5 to 7.
        int index = (int) ((((pixelData.getColorCount() - 1) / 2.f) % 1) > 0 ? first + 1 : first);
        for (int i = index, count = 0; i < pixelData.getColorCount(); i++, count++) {
            entries.add(new ColorEntry("" + i, new IntValueHolder(pixelData.getColorAt(i))));
            indexByColor.put(pixelData.getColorAt(i), count);
        }
    }

}
