/*
 * A list row that stands for an import entry, with view type 0 and an id that is equal for every
 * instance because it comes only from constants. Checked and locked state have no effect on it.
 */
package com.cyvotor.pablo.presentation.pixelation.item;

import java.util.Locale;

public class ImportItem extends ListItem {

        @Override
        public void setCheckedState(boolean checked) {

        }

        @Override
        public void setLockedState(boolean locked) {

        }

        @Override
        public Object clone() {
            return copy();
        }

        public ImportItem() {
            kind = 0;

            // With view type 0 and kind 0 the key is "importitem_00", so hashKey is that string's
            // hashCode widened to long.
            String keyString = String.format(Locale.getDefault(), "importitem_%d%d", this.getViewType(), kind);
            hashKey = keyString.hashCode();
        }

        @Override
        public long getItemId() {
            return hashKey;
        }

        @Override
        public ListItem copy() {
            // The constructor already sets these values; copying them explicitly keeps any later
            // change made to this row's fields.
            ImportItem item = new ImportItem();
            item.hashKey = hashKey;
            item.kind = kind;
            return item;
        }

        @Override
        public int getViewType() {
            return 0;
        }
}
