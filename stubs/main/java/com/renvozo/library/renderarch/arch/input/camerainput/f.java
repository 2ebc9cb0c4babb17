// Stand-in for the maker's render pipeline: samples frame times and reports them to b_2.
package com.renvozo.library.renderarch.arch.input.camerainput;

import java.util.HashMap;
import java.util.Map;

public class f {
    private final boolean sampling;
    private final b_2 callback;
    private final Map<String, FpsSampler.AnalysisEntity> entities = new HashMap<>();

    f(boolean sampling, b_2 callback) {
        this.sampling = sampling;
        this.callback = callback;
    }

    /** Adds step timings to the ones being sampled. */
    public void a(Map<String, FpsSampler.AnalysisEntity> more) {
        if (more != null) {
            entities.putAll(more);
        }
    }

    /** One frame took frameTimeMs; steps holds each step's time in it. */
    void sample(long frameTimeMs, Map<String, Long> steps) {
        if (!sampling || callback == null) {
            return;
        }
        for (Map.Entry<String, Long> step : steps.entrySet()) {
            FpsSampler.AnalysisEntity entity = entities.get(step.getKey());
            if (entity == null) {
                entity = new FpsSampler.AnalysisEntity();
                entities.put(step.getKey(), entity);
            }
            entity.add(step.getValue());
        }
        callback.a(frameTimeMs, entities);
    }

    public interface b_2 {
        void a(long frameTimeMs, Map<String, FpsSampler.AnalysisEntity> entities);
    }

    public static class a_2 {
        private boolean sampling;
        private b_2 callback;

        /** Release build (no extra logging). */
        public a_2 b(boolean release) {
            return this;
        }

        /** Whether frames are sampled. */
        public a_2 a(boolean sampling) {
            this.sampling = sampling;
            return this;
        }

        public a_2 a(b_2 callback) {
            this.callback = callback;
            return this;
        }

        public f a() {
            return new f(sampling, callback);
        }
    }
}
