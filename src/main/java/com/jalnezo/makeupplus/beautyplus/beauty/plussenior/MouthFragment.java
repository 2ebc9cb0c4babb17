/*
 * Shows four mouth textures as a radio group and maps each button to a MouthType native type.
 * setMouthType checks the matching button without firing the listener, and keeps the type until
 * the view exists if it is called too early. A check made by the user sends a text label and the
 * type to the listener.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;

public class MouthFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup mouthGroup;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.beauty_texture_fragment, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mouthGroup = (RadioGroup) view.findViewById(R.id.v3_beauty_part_mouth_rl);
		// setMouthType attaches the check listener at its end, so both branches leave the group
		// listening.
		if (pending) {
			pending = false;
			setMouthType(mouthType);
		} else {
			mouthGroup.setOnCheckedChangeListener(this);
		}
	}

	private boolean pending = false;
	/**
	 * The type kept for a pending call; 0 until setMouthType runs.
	 */
	private int mouthType = 0;

	public void setMouthType(int type) {
		mouthType = type;
		// Before the view exists, only the type is kept; onViewCreated applies it later.
		if (mouthGroup == null) {
			pending = true;
			return;
		}
		// Detach the listener so that checking programmatically does not notify
		mouthGroup.setOnCheckedChangeListener(null);
		// A type that matches none of the four leaves the current check as it is.
		if (type == MouthType.WATER.getNativeType()) {
			mouthGroup.check(R.id.v3_beauty_type_mouth_mode1);
		} else if (type == MouthType.MOIST.getNativeType()) {
			mouthGroup.check(R.id.v3_beauty_type_mouth_mode2);
		} else if (type == MouthType.MATT.getNativeType()) {
			mouthGroup.check(R.id.v3_beauty_type_mouth_mode3);
		} else if (type == MouthType.BIT.getNativeType()) {
			mouthGroup.check(R.id.v3_beauty_type_mouth_mode4);
		}
		mouthGroup.setOnCheckedChangeListener(this);
	}

	public interface OnMouthSelectListener {
		void onMouthSelected(String desc, int mouthType);
	}

	private OnMouthSelectListener listener;

	public void setListener(OnMouthSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id that matches no button sends an empty label and type 0.
		String desc = "";
		int type = 0;
		if (checkedId == R.id.v3_beauty_type_mouth_mode1) {
			type = MouthType.WATER.getNativeType();
			desc = getResources().getString(R.string.mouth_water);
		} else if (checkedId == R.id.v3_beauty_type_mouth_mode2) {
			type = MouthType.MOIST.getNativeType();
			desc = getResources().getString(R.string.mouth_moist);
		} else if (checkedId == R.id.v3_beauty_type_mouth_mode3) {
			type = MouthType.MATT.getNativeType();
			desc = getResources().getString(R.string.mouth_matt);
		} else if (checkedId == R.id.v3_beauty_type_mouth_mode4) {
			type = MouthType.BIT.getNativeType();
			desc = getResources().getString(R.string.mouth_bit);
		}
		if (listener != null) {
			listener.onMouthSelected(desc, type);
		}
	}
}
