/*
 * Color palette adapter that lists the colors after index 0 in the first half of a PixelImage's
 * palette, each labelled by its palette index.
 */
package com.cyvotor.pablo.component.adapter;

import com.cyvotor.pablo.ItemClickCallback;
import com.cyvotor.pablo.model.IntValueHolder;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import java.util.ArrayList;

public class PixelPageListAdapter extends BaseColorAdapter {
    public PixelPageListAdapter(ItemClickCallback<IntValueHolder> doubleClick) {
        super(doubleClick);
    }

    @Override
    public void setPixelData(PixelImage unitEntities) {
        pixelData = unitEntities;
        entries = new ArrayList<>();
        indexByColor.clear();
        checkedStates.clear();
        // Example: 6 colors give step 2, so colors 1 and 2 go in at positions 0 and 1; step then
        // becomes 2.5, so color 3 is added at position 2. With 5 colors only 1 and 2 appear.
        float step = (unitEntities.getColorCount() - 1) / 2;
        int i = 1;
        int count = 0;
        for (i=1; i<=step; i++, count++){
            entries.add(new ColorEntry("" + i, new IntValueHolder(unitEntities.getColorAt(i))));
            indexByColor.put(unitEntities.getColorAt(i), count);
        }

        step = (unitEntities.getColorCount()-1) / 2.0f;
        if (step % 1 > 0) {
            i = (int)(step + 1);
            entries.add(new ColorEntry("" + i, new IntValueHolder(unitEntities.getColorAt(i))));
            indexByColor.put(unitEntities.getColorAt(i), count);
        }
    }
}
