package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup;

/**
 * 强度计算工具类
 *
 */
public class StrengthCalc {

    /**
     * 百分比数 强度 乘法公式
     *
     * @param strength 强度
     * @param percent  百分比
     * @return 强度在百分比条件下的 强度
     */
    public static int toPercent(int strength, int percent) {
        // Strength is scaled against 70: strength 70 keeps percent as is, strength 35 with percent
        // 80 gives 40, and strength 140 with percent 80 gives 160, which is clamped to 100.
        float fs = strength * 1.0f / 70.0f;
        // The cast drops the fraction toward zero, so 0.5 * 79 = 39.5 becomes 39.
        int intPercent = (int) (percent * fs);
        // 0<= intPercent <=100
        if (intPercent > 100) {
            intPercent = 100;
        }
        if (intPercent < 0) {
            intPercent = 0;
        }
        return intPercent;
    }

}
