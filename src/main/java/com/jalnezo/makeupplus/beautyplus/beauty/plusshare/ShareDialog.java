/*
 * A dialog anchored to the bottom of the screen that lists share platforms in a grid.
 * ShareDialogBuilder collects the platforms, listener and flags. build() inflates the layout,
 * wires the dismiss button, creates the ShareAdapter in bindGrid and hands it to the dialog. The
 * dialog takes the builder's list reference, so both refer to one list object.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CompatAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.NScrollGridView;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatform;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends CompatAlertDialog {

	private ShareAdapter adapter;
	private List<SharePlatform> platforms;

	public ShareDialog(Context context, int theme, ShareDialogBuilder builder) {
		super(context, theme);
		this.adapter = builder.adapter;
		this.platforms = builder.platforms;
	}

	/**
	 * Keeps the existing list object and refills it in place. A null argument leaves it empty and
	 * returns before the adapter is notified.
	 */
	public void setPlatforms(List<SharePlatform> platforms) {
		if (this.platforms == null) {
			this.platforms = new ArrayList<>();
		}
		this.platforms.clear();
		if (platforms == null) {
			return;
		}
		this.platforms.addAll(platforms);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public static class ShareDialogBuilder {

		public interface OnPlatformClickListener {
			void onPlatformSelected(SharePlatform platform);
		}

		private Context context;
		private OnPlatformClickListener listener;
		private ShareAdapter adapter;
		private List<SharePlatform> platforms;
		private NScrollGridView gridView;
		private boolean cancelable = true;
		private boolean canceledOnTouchOutside = true;

		public ShareDialogBuilder(Context context) {
			this.context = context;
		}

		public ShareDialogBuilder setListener(OnPlatformClickListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Without any call, platforms stays null, and the dialog built from this builder receives
		 * null.
		 */
		public ShareDialogBuilder setPlatforms(List<SharePlatform> platforms) {
			if (this.platforms == null) {
				this.platforms = new ArrayList<>();
			}
			this.platforms.clear();
			if (platforms == null) {
				return this;
			}
			this.platforms.addAll(platforms);
			return this;
		}

		public ShareDialog build() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The dialog takes the builder's platform list here; its adapter is assigned once
			// bindGrid has created it.
			final ShareDialog dialog = new ShareDialog(context, R.style.MDDialog_Translucent, this);
			View view = inflater.inflate(R.layout.share_common_dialog_layout, null);
			view.findViewById(R.id.share_miji_negative_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			gridView = (NScrollGridView) view.findViewById(R.id.share_miji_gv);
			// gridView must be assigned before bindGrid, which reads it. bindGrid replaces
			// adapter, and the next line passes that new adapter to the dialog.
			bindGrid(dialog);
			dialog.adapter = adapter;

			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			// Width comes from a_2.d(context); height wraps the content.
			dialog.setContentView(view, new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(
					com.renvozo.library.util.c.a_2.d(context), ViewGroup.LayoutParams.WRAP_CONTENT)));
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.BottomDialogAnim);
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			return dialog;
		}

		public void bindGrid(final Dialog dialog) {
			adapter = new ShareAdapter(platforms);
			gridView.setAdapter(adapter);
			// With no listener, taps on a platform do nothing, not even dismiss the dialog.
			if (listener != null) {
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						dialog.dismiss();
						// The size check skips the callback when the list is shorter than the
						// tapped position, e.g. after it was emptied.
						if (platforms != null && platforms.size() > position) {
							listener.onPlatformSelected(platforms.get(position));
						}
					}
				});
			}
		}

	}

}
