/*
 * Holds one frame's skin results: a list of items, each pairing a face ID with the skin data
 * analyzed for that face.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.skincolor;

import android.support.annotation.NonNull;

import com.renvozo.core.skin.MTSkinData;

import java.util.List;

public class SkinDataBatch {

  private List<SkinDataItem> items;

  public static class SkinDataItem{
    private int id;
    private MTSkinData skinData;

    @NonNull
    public MTSkinData getSkinData() {
      return skinData;
    }

    public void setId(int id) {
      this.id = id;
    }

    public void setSkinData(MTSkinData skinData) {
      this.skinData = skinData;
    }
  }

  /**
   * items stays null until setItems is called, but CameraKitFrameSource only returns a batch after
   * setting a list with at least one item.
   */
  @NonNull
  public List<SkinDataItem> getItems() {
    return items;
  }

  public void setItems(List<SkinDataItem> items) {
    this.items = items;
  }
}
