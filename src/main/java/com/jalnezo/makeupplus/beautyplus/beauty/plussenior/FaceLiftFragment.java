/*
 * Lists the face-lift parts with their progress values, all read from the BeautyFaceLiftManager
 * singleton, and reports value changes and resets to a listener. On view creation it fills the
 * list, marks the current part and reports that part's value. A reset restores the manager's
 * defaults, then tells the listener onReset, then reports the current part's base value, then
 * reloads the progress from the base values. The refresh methods do nothing until the view exists.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.BeautyFaceLiftManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.BeautyFaceLiftManager.FaceLiftPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget.FaceLiftPartRecyclerView;

public class FaceLiftFragment extends BaseFragment implements FaceLiftPartRecyclerView.ItemClickListener {

	private FaceLiftPartRecyclerView partRecyclerView;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.beauty_face_lift_fragment, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		partRecyclerView = (FaceLiftPartRecyclerView) view.findViewById(R.id.beauty_face_lift_rv);
		partRecyclerView.setPartData(BeautyFaceLiftManager.getInstance().getPartList());
		partRecyclerView.setItemClickListener(this);
		partRecyclerView.setOnResetListener(new FaceLiftPartRecyclerView.OnResetListener() {
			@Override
			public void onReset() {
				// Defaults are restored first, so the base value and base progress read below
				// match the reset state.
				BeautyFaceLiftManager.getInstance().restoreDefaults();
				notifyReset();
				FaceLiftPart currentPart = BeautyFaceLiftManager.getInstance().getCurrentPart();
				notifyValueChanged(currentPart, BeautyFaceLiftManager.getInstance().getBaseValue(currentPart));
				// The list shows the base values here, while the initial fill below uses
				// getValues.
				partRecyclerView.setPartProgressMap(BeautyFaceLiftManager.getInstance().getBaseValues());
			}
		});
		partRecyclerView.setPartProgressMap(BeautyFaceLiftManager.getInstance().getValues());

		partRecyclerView.setCurrentFaceLift(BeautyFaceLiftManager.getInstance().getCurrentPart());
		// Reports the current part's value at startup, so the listener matches the selection
		// without waiting for a click.
		updateValue(BeautyFaceLiftManager.getInstance().getCurrentPart());
	}

	private void notifyReset() {
		if (listener != null) {
			listener.onReset();
		}
	}

	@Override
	public void onPartChanged(FaceLiftPart part, int value) {
		updateValue(part);
		MakeupStatistics.logFaceLiftPart(part.getStatisticsValue());
	}

	private void updateValue(FaceLiftPart part) {
		notifyValueChanged(part, BeautyFaceLiftManager.getInstance().getValue(part));
	}

	/**
	 * The map must be set before updateResetState, because the reset check reads it back through
	 * getPartProgressMap.
	 */
	public void refresh() {
		if (partRecyclerView != null) {
			FaceLiftPart part = BeautyFaceLiftManager.getInstance().getCurrentPart();
			partRecyclerView.setCurrentFaceLift(part);
			updateValue(part);
			partRecyclerView.setPartProgressMap(BeautyFaceLiftManager.getInstance().getValues());
			partRecyclerView.updateResetState(part,
					BeautyFaceLiftManager.getInstance().matchesDefaults(partRecyclerView.getPartProgressMap()));
		}
	}

	public interface FaceLiftListener {
		void onValueChanged(FaceLiftPart part, int value);
		void onReset();
	}

	private FaceLiftListener listener;

	public void setListener(FaceLiftListener listener) {
		this.listener = listener;
	}

	private void notifyValueChanged(FaceLiftPart part, int value) {
		if (listener != null) {
			listener.onValueChanged(part, value);
		}
	}

	/**
	 * Loads the base values, not the current ones, and then works out the reset state from that
	 * map.
	 */
	public void refreshPart(FaceLiftPart part) {
		if (partRecyclerView != null) {
			partRecyclerView.setPartProgressMap(BeautyFaceLiftManager.getInstance().getBaseValues());
			partRecyclerView.updateResetState(part, BeautyFaceLiftManager.getInstance().matchesDefaults(partRecyclerView.getPartProgressMap()));
		}
	}

	/**
	 * Does the same steps as refreshPart: base values are loaded and the reset state is checked
	 * against the defaults.
	 */
	public void refreshPartDefaults(FaceLiftPart part) {
		if (partRecyclerView != null) {
			partRecyclerView.setPartProgressMap(BeautyFaceLiftManager.getInstance().getBaseValues());
			partRecyclerView.updateResetState(part, BeautyFaceLiftManager.getInstance().matchesDefaults(partRecyclerView.getPartProgressMap()));
		}
	}
}
