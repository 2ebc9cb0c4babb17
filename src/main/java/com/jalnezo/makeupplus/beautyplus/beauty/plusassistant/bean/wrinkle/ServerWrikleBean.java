/*
 * Holds five independent int arrays, one per field, each behind a getter and setter that pass the
 * array reference through unchanged, so writing into a returned array changes the bean itself.
 * Nothing here fixes array lengths or value ranges, and an array that was never set reads as null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.wrinkle;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

public class ServerWrikleBean extends BaseBean {
    private int[] zhouwen;
    private int[] taitouwen;
    private int[] yuweiwen;
    private int[] falingwen;
    private int[] xiwen;

    public int[] getFalingwen() {
        return falingwen;
    }

    public int[] getTaitouwen() {
        return taitouwen;
    }

    public int[] getXiwen() {
        return xiwen;
    }

    public int[] getYuweiwen() {
        return yuweiwen;
    }

    public int[] getZhouwen() {
        return zhouwen;
    }

    public void setFalingwen(int[] falingwen) {
        this.falingwen = falingwen;
    }

    public void setTaitouwen(int[] taitouwen) {
        this.taitouwen = taitouwen;
    }

    public void setXiwen(int[] xiwen) {
        this.xiwen = xiwen;
    }

    public void setYuweiwen(int[] yuweiwen) {
        this.yuweiwen = yuweiwen;
    }

    public void setZhouwen(int[] zhouwen) {
        this.zhouwen = zhouwen;
    }
}
