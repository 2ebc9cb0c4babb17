/*
 * Swaps between two toggle views in a shared root. Clicking the image shows the material list and
 * reveals the button, and clicking the button shows the texture list and brings the image back.
 * Each click passes a 300 ms fast-click guard before the views swap and OnToggleListener receives
 * the new state. The image is loaded through Glide with a color placeholder. The button shows the
 * current texture icon as its top compound drawable.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.material;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.analytics.TryColorAnalytics;

public class ToggleController {
  private ImageView toggleImage;
  private Button additionalButton;

  private RequestOptions requestOptions;

  private OnToggleListener listener;

  ToggleController(View rootView, OnToggleListener listener) {
    this.listener = listener;

    toggleImage = (ImageView) rootView.findViewById(R.id.try_makeup_color_material_toggle_iv);
    additionalButton = (Button) rootView.findViewById(R.id.try_makeup_color_material_additional_toggle_btn);
    toggleImage.setOnClickListener(clickListener);
    additionalButton.setOnClickListener(clickListener);

    requestOptions = PlaceholderOptions.placeholder(R.color.color_ededed);

    // Starts with the same empty-string load that loadThumbnail uses when there is no material.
    GlideImageLoader.with(toggleImage).load((Object) "", requestOptions);
  }

  /**
   * A null material, or one with an empty id, falls back to the empty-string load. Otherwise the
   * material's thumbnail is loaded with the same placeholder options.
   */
  public void loadThumbnail(TryColorMaterial material) {
    if (material == null || TextUtils.isEmpty(material.getMaterial_id())) {
      GlideImageLoader.with(toggleImage).load((Object) "", requestOptions);
      return;
    }

    GlideImageLoader.with(toggleImage).load((Object) material.getThumbnail(), requestOptions);
  }

  public void setMouthIcon(MouthType type) {
    Drawable drawable = BaseApplication.getApplication().getResources().getDrawable(type.getIconRes());
    // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are first
    // set to the drawable's minimum size.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    additionalButton.setCompoundDrawables(null, drawable, null, null);
  }

  // 按钮是否可用
  void setButtonEnabled(boolean enabled) {
    // Disabling only blocks clicks and dims the button to 40% alpha. Its visibility is left
    // unchanged.
    additionalButton.setClickable(enabled);
    additionalButton.setAlpha(enabled ? 1 : 0.4f);
  }

  /**
   * Created in a field initializer, which runs before the constructor body, so both views receive
   * this listener. Only the button path is logged.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        if (MTBaseActivity.isFastClick(300L)) {
            return;
        }
      if (v == toggleImage) {
        toggleImage.setVisibility(View.GONE);
        additionalButton.setVisibility(View.VISIBLE);
        if (listener != null) {
          listener.onToggle(true);
        }
      } else {
        toggleImage.setVisibility(View.VISIBLE);
        additionalButton.setVisibility(View.GONE);
        if (listener != null) {
          listener.onToggle(false);
        }

        TryColorAnalytics.MaterialEvents.logTypeButtonClick();
      }
    }
  };

  public interface OnToggleListener {
    void onToggle(boolean isMaterialExpanded);
  }
}
