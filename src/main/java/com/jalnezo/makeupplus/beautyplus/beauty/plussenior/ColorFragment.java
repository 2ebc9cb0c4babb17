/*
 * Shows the color choices for one makeup part and passes the chosen material to a listener.
 * showPart turns a part type into a material list and the saved selection id, then hands both to
 * the color list. If the view is not built yet, applyMaterials keeps them until onViewCreated
 * replays them. This lets showPart run before the fragment's view exists.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.MakeupMaterialManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget.PartColorRecyclerView;

import java.util.List;

public class ColorFragment extends BaseFragment {

	private PartColorRecyclerView colorView;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.beauty_color_fragment, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		colorView = (PartColorRecyclerView) view.findViewById(R.id.beauty_color_v);
		colorView.setOnColorSelectListener(new PartColorRecyclerView.OnColorSelectListener() {
			@Override
			public void onColorSelected(@NonNull ThemeMakeupMaterial material) {
				// The listener is optional, so a selection made before setListener is dropped and
				// not queued.
				if (listener != null) {
					listener.onMaterialSelected(material);
				}
			}
		});
		// Apply materials that arrived before the view existed
		if (pending) {
			pending = false;
			// Sends the kept list through applyMaterials again. colorView is set by now, so the
			// data goes straight to the view and is not stored a second time.
			applyMaterials(materials, selectedId);
		}
	}

	private boolean pending = false;
	private long selectedId;
	private List<ThemeMakeupMaterial> materials;

	/**
	 * Sends the data straight to the view when it exists; otherwise it stores it. A later call
	 * made before the view exists overwrites the stored list and id, so only the last one is
	 * replayed.
	 */
	private void applyMaterials(List<ThemeMakeupMaterial> materials, long selectedId) {
		if (colorView != null) {
			colorView.setMaterials(materials, selectedId);
		} else {
			pending = true;
			this.selectedId = selectedId;
			this.materials = materials;
		}
	}

	/**
	 * A few part types are remapped before lookup. For example, 4 becomes 401, and both the
	 * material list and the selected id are then read for 401. Any other value is used unchanged.
	 */
	public void showPart(int partType) {
		// Some part types load their materials from a specific sub-part
		if (partType == 4) {
			partType = 401;
		} else if (partType == 10) {
			partType = 1001;
		} else if (partType == 11) {
			partType = 1101;
		}
		applyMaterials(MakeupMaterialManager.getInstance().getMaterials(partType), FaceMakeupCache.getInstance().getLongValue(partType));
	}

	public interface OnMaterialSelectListener {
		void onMaterialSelected(@NonNull ThemeMakeupMaterial material);
	}

	private OnMaterialSelectListener listener;

	public void setListener(OnMaterialSelectListener listener) {
		this.listener = listener;
	}

}
