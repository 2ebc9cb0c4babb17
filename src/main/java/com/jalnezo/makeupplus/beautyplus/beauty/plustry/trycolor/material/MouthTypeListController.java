/*
 * Drives a horizontal RecyclerView of MouthType entries, tracking one selected entry and showing a
 * selection mask on its row. The constructor wires the layout manager, divider and a
 * MouthTypeAdapter that shares the controller's own mouthTypes list, so setMouthTypes only refills
 * that list and notifies. A click passes a 300 ms fast-click guard, then updateSelection redraws
 * the old and new rows, the listener is told and the choice is logged. show and hide change
 * visibility and play animations loaded once at construction.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.material;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.analytics.TryColorAnalytics;

import java.util.ArrayList;
import java.util.List;

public class MouthTypeListController {
  private RecyclerView recyclerView;

  private Context context;
  private MTLinearLayoutManager layoutManager;
  private Animation showAnimation;
  private Animation hideAnimation;

  /**
   * This list is handed to the adapter at construction and is only ever refilled in place, so the
   * adapter keeps reading the same instance.
   */
  private List<MouthType> mouthTypes = new ArrayList<>();
  private MouthType selectedMouthType;

  private OnMouthTypeSelectListener selectListener;
  private MouthTypeAdapter adapter;

  /**
   * Assigned in a field initializer, which runs before the constructor body, so the adapter
   * receives a non-null listener. position indexes mouthTypes directly, because that is the
   * adapter's data.
   */
  private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
    @Override
    public void onItemClick(View itemView, int position) {
      if (MTBaseActivity.isFastClick(300L)) {
        return;
      }
      MouthType mouthType = mouthTypes.get(position);
      updateSelection(mouthType);
      if (selectListener != null) {
        selectListener.onMouthTypeSelected(mouthType);
      }

      TryColorAnalytics.MaterialEvents.logCustomTypeChoose(mouthType);
    }
  };

  MouthTypeListController(RecyclerView recyclerView, OnMouthTypeSelectListener selectListener) {
    this.recyclerView = recyclerView;
    this.selectListener = selectListener;
    // 初始化Context对象
    this.context = recyclerView.getContext();

    // 初始化动画
    this.showAnimation = AnimationUtils.loadAnimation(context, R.anim.trycolor_material_show_anim);
    this.hideAnimation = AnimationUtils.loadAnimation(context, R.anim.trycolor_material_hide_anim);

    // 初始化LayoutManager
    this.layoutManager = new MTLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    this.layoutManager.setScrollSpeed(200);
    this.recyclerView.setLayoutManager(this.layoutManager);

    // 列表设置
    recyclerView.setHasFixedSize(true);
    // 取消已选中的动画
    ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

    // 初始化分割线
    SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(context, LinearLayoutManager.HORIZONTAL);
    spaceItemDecoration.setDrawable(recyclerView.getResources().getDrawable(R.drawable.try_makeup_color_material_additional_item_divider));
    recyclerView.addItemDecoration(spaceItemDecoration);

    this.adapter = new MouthTypeAdapter(this.mouthTypes);
    this.recyclerView.setAdapter(adapter);
    this.adapter.setOnItemClickListener(itemClickListener);
  }

  /**
   * Compares by reference. On a change, the old row is redrawn so its mask hides, then the field
   * switches and the new row is redrawn so convert shows its mask. For example, moving the
   * selection from index 1 to index 3 refreshes only rows 1 and 3.
   */
  private void updateSelection(MouthType mouthType) {
    // 选中项不变时直接返回
    if (selectedMouthType == mouthType) {
      return;
    }

    int oldPos = mouthTypes.indexOf(selectedMouthType);
    adapter.notifyItemChanged(oldPos);

    // 更新当前选中项信息
    selectedMouthType = mouthType;
    int position = mouthTypes.indexOf(selectedMouthType);
    adapter.notifyItemChanged(position);
  }

  void show() {
    recyclerView.setVisibility(View.VISIBLE);
    recyclerView.startAnimation(showAnimation);
  }

  /**
   * Only stores the value and does not notify the adapter. The fragment calls it before
   * setMouthTypes, whose full notify then draws the mask.
   */
  public void setSelectedMouthType(MouthType mouthType) {
    this.selectedMouthType = mouthType;
  }

  /**
   * Null or empty input leaves the list empty, and the full notify then rebinds every row.
   */
  public void setMouthTypes(List<MouthType> mouthTypes) {
    this.mouthTypes.clear();
    if (mouthTypes != null && mouthTypes.size() > 0) {
      this.mouthTypes.addAll(mouthTypes);
    }

    adapter.notifyDataSetChanged();
  }

  void hide() {
    recyclerView.setVisibility(View.GONE);
    recyclerView.startAnimation(hideAnimation);
  }

  private class MouthTypeAdapter extends BaseRecyclerAdapter<MouthType> {
    MouthTypeAdapter(List<MouthType> data) {
      super(data);
    }

    @Override
    public int getLayoutId(int viewType) {
      return R.layout.try_makeup_color_material_additional_item;
    }

    @Override
    public void convert(ViewHolder viewHolder, int position, MouthType data) {
      viewHolder.getConvertView().setTag(data.getNativeType());
      viewHolder.getImageView(R.id.try_makeup_color_material_additional_item_thumb_iv).setImageResource(data.getIconRes());
      viewHolder.getTextView(R.id.try_makeup_color_material_additional_item_name_tv).setText(context.getString(data.getNameRes()));
      if (selectedMouthType == data) {
        viewHolder.getView(R.id.try_makeup_color_material_additional_item_select_mask_rl).setVisibility(View.VISIBLE);
      } else {
        viewHolder.getView(R.id.try_makeup_color_material_additional_item_select_mask_rl).setVisibility(View.GONE);
      }
    }
  }

  public interface OnMouthTypeSelectListener {
    void onMouthTypeSelected(MouthType mouthType);
  }
}
