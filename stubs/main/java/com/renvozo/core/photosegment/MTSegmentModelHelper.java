// Stand-in for the maker's segmentation models: where model n lives.
// The stand-in segmenters load nothing from it.
package com.renvozo.core.photosegment;

public class MTSegmentModelHelper {
    public static String GetModelPath(int model) {
        return "segment_model/" + model + ".bin";
    }
}
