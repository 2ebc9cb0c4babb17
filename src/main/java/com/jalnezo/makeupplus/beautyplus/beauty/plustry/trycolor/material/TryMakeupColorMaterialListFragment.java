/*
 * Hosts the try-color material panel: a material list, a texture (MouthType) list and the toggle
 * that switches between them. Each material or texture choice is sent to
 * OnMaterialSelectedListener as a (material, texture) pair. onViewCreated builds the views,
 * restores the saved texture from TryColorPrefs, and has the presenter load materials and start
 * listening. Download progress arrives through EventBus, registered in onCreate and unregistered
 * in onDestroy, and is passed on to the material list. onStop writes the chosen texture back to
 * TryColorPrefs.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.material;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.analytics.TryColorAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.download.MaterialEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.prefs.TryColorPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.material.catalog.MouthTypeDefaults;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TryMakeupColorMaterialListFragment extends BaseFragment implements MaterialContract.View2 {
  private TryColorMaterialView materialListController;
  private MouthTypeListController additionalListController;
  private ToggleController toggleController;

  private MaterialPresenter presenter;

  private TryColorMaterial selectedMaterial;
  private MouthType selectedMouthType;

  private OnMaterialSelectedListener materialSelectedListener;

  private MaterialEventSubscriber eventSubscriber = new MaterialEventSubscriber();

  private List<MouthType> loadMouthTypes() {
    List<MouthType> mouthTypes = MouthTypeDefaults.defaultMouthTypes();
    return mouthTypes;
  }

  /**
   * Order matters here. The selected texture is set on the list controller before setMouthTypes,
   * so that refresh draws its mask. All controllers exist before the presenter starts, because
   * onMaterialsLoaded and the event subscriber use them.
   */
  private void initViews(@NonNull View view) {
    // 初始化Material素材列表
    materialListController = new TryColorMaterialView((RecyclerView) view.findViewById(R.id.try_makeup_color_material_list_rv),
        materialClickListener);
    // 初始化MouthType列表
    additionalListController = new MouthTypeListController((RecyclerView) view.findViewById(R.id.try_makeup_color_material_additional_list_rv),
        mouthTypeClickListener);
    // Toggle控件
    toggleController = new ToggleController(view, toggleClickListener);

    // 设置已选MouthType
    selectedMouthType = MouthType.get(TryColorPrefs.getMouthType());
    additionalListController.setSelectedMouthType(selectedMouthType);

    // 加载MouthType数据
    List<MouthType> mouthTypes = loadMouthTypes();

    // 设置Toggle按钮
    toggleController.setMouthIcon(selectedMouthType);
    // 设置MouthType列表UI
    additionalListController.setMouthTypes(mouthTypes);

    presenter = new MaterialPresenter(this);
    // 加载Material数据
    presenter.loadMaterials();
    // listening
    presenter.startListening();
  }

  /**
   * Clears the current choice. The field is reset, the material list is told to clear this
   * material, and the toggle falls back to the empty thumbnail and the WATER icon. The loss is
   * then logged with the material id.
   */
  private void applyMaterial(TryColorMaterial material) {
    selectedMaterial = null;

    materialListController.clearMaterial(material);

    toggleController.loadThumbnail(null);
    toggleController.setMouthIcon(MouthType.WATER);

    TryColorAnalytics.ColorEvents.logLost(material.getMaterial_id());
  }

  /**
   * With isApplying true, the material is cleared through applyMaterial. Otherwise a non-null
   * material only has its id saved to TryColorPrefs, and null is ignored.
   */
  public void setMaterialSelected(TryColorMaterial material, boolean isApplying) {
    if (isApplying) {
      applyMaterial(material);
      return;
    }

    if (material == null) {
      return;
    }

    TryColorPrefs.saveMaterialId(material.getMaterial_id());
  }

  public void setListener(OnMaterialSelectedListener listener) {
    this.materialSelectedListener = listener;
  }

  /**
   * Each material pick updates the toggle thumbnail, becomes selectedMaterial, and is sent
   * together with the current texture.
   */
  private TryColorMaterialView.MaterialSelectedListener materialClickListener = new TryColorMaterialView.MaterialSelectedListener() {
    @Override
    public void onMaterialSelected(TryColorMaterial material) {
      toggleController.loadThumbnail(material);
      selectedMaterial = material;

      if (materialSelectedListener != null) {
        materialSelectedListener.onMaterialSelected(selectedMaterial, selectedMouthType);
      }

      TryColorAnalytics.ColorEvents.logAllColorTry(selectedMaterial.getMaterial_id());
    }
  };

  /**
   * A texture pick resends the current material together with the new texture. The material is
   * null if none was picked or applyMaterial cleared it.
   */
  private MouthTypeListController.OnMouthTypeSelectListener mouthTypeClickListener = new MouthTypeListController.OnMouthTypeSelectListener() {
    @Override
    public void onMouthTypeSelected(MouthType mouthType) {
      toggleController.setMouthIcon(mouthType);
      selectedMouthType = mouthType;

      if (materialSelectedListener != null) {
        materialSelectedListener.onMaterialSelected(selectedMaterial, selectedMouthType);
      }
    }
  };

  private ToggleController.OnToggleListener toggleClickListener = new ToggleController.OnToggleListener() {
    @Override
    public void onToggle(boolean isMaterialExpanded) {
      switchPanel(isMaterialExpanded);
    }
  };

  /**
   * true shows the material list and hides the texture list, and false does the reverse. The
   * toggle has already swapped its own views before this runs.
   */
  public void switchPanel(boolean isMaterialExpanded) {
    if (isMaterialExpanded) {
      materialListController.show();
      additionalListController.hide();
    } else {
      additionalListController.show();
      materialListController.hide();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(eventSubscriber);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.try_makeup_color_material_list_fragment, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    ToastUtils.cancel();
    EventBus.getDefault().unregister(eventSubscriber);
  }

  @Override
  public void onError(String error) {
    ToastUtils.show(error);
  }

  /**
   * A null or empty result disables the toggle button. Otherwise the list is filled and the button
   * is enabled only when hasMore is false, so while more pages are pending it stays dimmed at 40%
   * alpha.
   */
  @Override
  public void onMaterialsLoaded(List<TryColorMaterial> materials, boolean hasMore) {
    if (materials == null || materials.size() == 0) {
      toggleController.setButtonEnabled(false);
    } else {
      materialListController.setMaterials(materials);
      toggleController.setButtonEnabled(!hasMore);
    }
  }

  /**
   * Saves the texture's native type so that initViews restores it through MouthType.get the next
   * time the views are built.
   */
  @Override
  public void onStop() {
    super.onStop();
    if (selectedMouthType != null) {
      TryColorPrefs.saveMouthType(selectedMouthType.getNativeType());
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews(view);
  }

  public class MaterialEventSubscriber {
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MaterialEvent event) {
      materialListController.updateProgress(event.getMaterial());
    }
  }

  public interface OnMaterialSelectedListener {
    void onMaterialSelected(TryColorMaterial material, MouthType mouthType);
  }
}
