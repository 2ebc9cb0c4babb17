/*
 * Reads and writes the try-color MATERIAL_ID and MOUTH_TYPE values through c_2 under the group
 * name TRY_COLOR_SP. The getters pass "-1" and 0 as the third argument.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.prefs;

import com.renvozo.library.util.d.c_2;

public class TryColorPrefs {

  public static String getMaterialId() {
    return c_2.a("TRY_COLOR_SP", "MATERIAL_ID", String.valueOf(-1));
  }

  public static void saveMouthType(int mouthType) {
    c_2.b("TRY_COLOR_SP", "MOUTH_TYPE", mouthType);
  }

  public static void saveMaterialId(String materialId) {
    c_2.b("TRY_COLOR_SP", "MATERIAL_ID", materialId);
  }

  public static int getMouthType() {
    return c_2.a("TRY_COLOR_SP", "MOUTH_TYPE", 0);
  }
}
