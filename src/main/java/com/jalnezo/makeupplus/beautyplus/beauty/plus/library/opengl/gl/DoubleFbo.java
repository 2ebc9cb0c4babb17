/*
 * Holds two framebuffers that take turns, plus a reference to whichever one holds the latest
 * finished image. After a pass, the caller hands selectResult the texture id that the pass
 * produced. The result is then kept in front, so front and result name the same buffer after any
 * call whose id matches either texture.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.gl;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.util.GlLog;

/**
 * 两个交替使用的FBO
 */
public class DoubleFbo {
    private Fbo front;
    private Fbo back;
    private Fbo result;

    public DoubleFbo(@NonNull Fbo frontFbo, @NonNull Fbo backFbo) {
        front = frontFbo;
        back = backFbo;
        // Until the first selectResult, the result defaults to front.
        result = front;
    }

    public Fbo getFront() {
        return front;
    }

    /**
     * Example: if the id matches back's texture, result becomes back, and swap then moves that
     * buffer into front. An id that matches neither texture only logs a warning and leaves result
     * and the order unchanged.
     */
    public void selectResult(int resultTexture) {
        if (resultTexture == front.getTexture().getId()) {
            result = front;
        } else if (resultTexture == back.getTexture().getId()) {
            result = back;
            swap();
        } else {
            GlLog.warn("GLDoubleFbo", "invalidate resultTexture:" + resultTexture);
        }
    }

    public Fbo getBack() {
        return back;
    }
    public Fbo getResult() {
        return result;
    }

    public void swap() {
        Fbo tmp = front;
        front = back;
        back = tmp;
    }

    /**
     * Each Fbo.release also deletes its attached texture. The getters return null afterwards, and
     * a second call does nothing.
     */
    public void release() {
        if (front != null) {
            front.release();
            front = null;
        }
        if (back != null) {
            back.release();
            back = null;
        }
    }
}
