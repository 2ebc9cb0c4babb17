// Stand-in for the maker's render pipeline: per-frame timing of the render steps.
package com.renvozo.library.renderarch.arch.input.camerainput;

public class FpsSampler {
    /** Time spent in one step over the sampled frames. */
    public static class AnalysisEntity {
        private int count;
        private long sumTimeConsuming;

        void add(long ms) {
            count++;
            sumTimeConsuming += ms;
        }

        public int getCount() {
            return count;
        }

        public long getSumTimeConsuming() {
            return sumTimeConsuming;
        }
    }
}
