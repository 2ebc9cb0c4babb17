/*
 * Shows a caption naming the thick or thin lip type, which slides in sideways and then fades out.
 * One AnimatorSet is built in the constructor and restarted on every showMouthType call.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.support;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.renvozo.library.util.a.b_2;
import com.renvozo.library.util.c.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.text.AutofitTextView;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;

public class TitleAnimator {
	private AutofitTextView titleView;
	private AnimatorSet animator;

	public TitleAnimator(View root) {
		titleView = (AutofitTextView) root.findViewById(R.id.v3_beauty_title_anim_tv);
		animator = buildAnimator(titleView);
	}

	private AnimatorSet buildAnimator(View v) {
		// Moves the view from an offset given by a_2.b(30.0F) back to 0 over 300 ms.
		ObjectAnimator slide = ObjectAnimator.ofFloat(v, "translationX", new float[]{a_2.b(30.0F), 0});
		slide.setDuration(300);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", new float[]{1f, 0f});
		alpha.setStartDelay(600);
		alpha.setDuration(200);

		AnimatorSet set = new AnimatorSet();
		// The fade starts only after the slide ends and then waits its own 600 ms start delay. The
		// caption therefore stays fully visible for about 600 ms before a 200 ms fade from 1 to 0.
		set.play(alpha).after(slide);

		return set;
	}

	public void showMouthType(boolean thick) {
		String s = b_2.d(thick ? R.string.try_makeup_business_mouth_type_thick
				: R.string.try_makeup_business_mouth_type_thin);
		titleView.setText(s);
		// Alpha is reset to 1 because a finished run leaves it at 0. Cancelling before starting
		// makes a quick second call restart the animation instead of overlapping it.
		titleView.setAlpha(1f);
		titleView.setVisibility(View.VISIBLE);
		animator.cancel();
		animator.start();
	}
}
