/*
 * Gives each AR data type a numeric layer position. DEFAULT ranks types by their index in a fixed
 * list. It then moves face lift behind the locked types listed after it and pushes unlocked types
 * after it beyond the list's end, so the result also depends on the lock state of the given data.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.converter;

import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataType;

import java.util.Arrays;
import java.util.List;

public interface LayerOrder {

    int order(ARPlistDataType plistDataType, @Nullable ARPlistDataBase plistDataBase);

    LayerOrder DEFAULT = new LayerOrder() {

        private List<ARPlistDataType> layerList = Arrays.asList(
                ARPlistDataType.REMOVE_SPOTS,
                ARPlistDataType.BEAUTY,
                ARPlistDataType.REMOVE_EYEBROWS,
                ARPlistDataType.FOUNDATION,
                ARPlistDataType.MAKEUP_FIRST,
                ARPlistDataType.ERASER_START,
                ARPlistDataType.BRONZERS,
                ARPlistDataType.BLUSHER,
                ARPlistDataType.MOUTH,
                ARPlistDataType.EYE_PUPIL,
                ARPlistDataType.EYESHADOW,
                ARPlistDataType.EYELINER,
                ARPlistDataType.EYELASH,
                ARPlistDataType.EYEBROW,
                ARPlistDataType.DOUBLE_EYELID,
                ARPlistDataType.HAIR_DAUB,
                ARPlistDataType.HAIR,
                ARPlistDataType.ERASER_END,
                ARPlistDataType.FACE_LIFT,
                ARPlistDataType.ACCESSORIES,
                ARPlistDataType.HEADDRESS,
                ARPlistDataType.FACE_DECORATE,
                ARPlistDataType.EAR_DROP,
                ARPlistDataType.EYE_DECORATE,
                ARPlistDataType.NECKLACE,
                ARPlistDataType.SPECIAL_FACE_DECORATE,
                ARPlistDataType.BACKSIDE,
                ARPlistDataType.ATMOSPHERE,
                ARPlistDataType.MAKEUP_BACK,
                ARPlistDataType.HALF_FACE,
                ARPlistDataType.WATERMARK);

        // Must stay declared after layerList, because field initializers run in order and
        // layerList would still be null here otherwise.
        private int faceLiftIndex = layerList.indexOf(ARPlistDataType.FACE_LIFT);

        private int lastIndex = layerList.size() - 1;

        @Override
        public int order(ARPlistDataType plistDataType, @Nullable ARPlistDataBase plistDataBase) {
            int order = layerList.indexOf(plistDataType);
            // A type that is not in the list has no layer slot and is rejected with an exception.
            if (order == -1) {
                throw new RuntimeException("unspecific ar layer for plistDataType:" + plistDataType);
            }

            int delta = order - faceLiftIndex;

            if (delta == 0) { // face lift takes the last slot of the list
                return lastIndex;
            }

            if (delta < 0) { // keep order
                return order;
            }

            // With 31 entries, face lift sits at 18 and maps to 30. A locked ACCESSORIES (19)
            // drops to 18 and a locked WATERMARK (30) drops to 29. Null data counts as unlocked.
            if (plistDataBase != null
                    && plistDataBase.isLocked()) {
                return order - 1;
            }

            // Unlocked types after face lift land above it: ACCESSORIES gives 30 + 1 = 31 and
            // WATERMARK gives 30 + 12 = 42, so they never collide with the locked range 18 to 29.
            return lastIndex + delta;
        }
    };
}
