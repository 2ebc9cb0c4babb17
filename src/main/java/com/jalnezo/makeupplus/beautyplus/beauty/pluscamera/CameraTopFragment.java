/*
 * Top bar of the camera screen. It inflates its layout, wires home and album to one click listener
 * and more and switch camera to another, and reports each click to a host TopBarListener.
 * setPreviewRatio swaps icon sets according to the ratio and the pink theme flag. The album view
 * shows either a host bitmap or the current placeholder. View fields are assigned in
 * onViewCreated, so setAlbumImage and setPreviewRatio need the view to exist first.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscamera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.hardware.CameraFacing;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CamProperty;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewUtils;

public class CameraTopFragment extends BaseFragment {
    private ImageButton homeButton;
    private ImageButton switchCameraButton;
    private ImageButton moreButton;
    private ImageView albumView;
    private boolean pinkTheme;
    /**
     * Drawable chosen by setPreviewRatio; stays 0 until that method runs.
     */
    private int albumPlaceholderRes;

    private TopBarListener listener;

    /**
     * Drops clicks rejected by isFastClick(300), clicks with no listener set, and clicks while the
     * host reports isBusy; the home and album listener below skips only the busy check.
     */
    private View.OnClickListener moreSwitchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MTBaseActivity.isFastClick(300)) return;
            if (listener == null) return;
            if (listener.isBusy()) return;
            int id = v.getId();
            if (id == R.id.camera_switch_camera_ibtn) {
                listener.onSwitchCameraClick();
            } else if (id == R.id.camera_more_ibtn) {
                listener.onMoreClick();
            }
        }
    };

    private View.OnClickListener homeAlbumClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MTBaseActivity.isFastClick(300)) return;
            if (listener == null) return;
            int id = v.getId();
            if (id == R.id.camera_home_ibtn) {
                listener.onHomeClick();
            } else if (id == R.id.camera_album_civ) {
                listener.onAlbumClick();
            }
        }
    };

    public View getMoreButton() {
        return moreButton;
    }

    /**
     * A null bitmap clears the padding and falls back to the placeholder from the last
     * setPreviewRatio call; a bitmap is inset by the camera_top_album_width_padding dimension on
     * all sides.
     */
    public void setAlbumImage(Bitmap bitmap) {
        if (bitmap == null) {
            albumView.setPadding(0, 0, 0, 0);
            albumView.setImageResource(albumPlaceholderRes);
        } else {
            int padding = getResources().getDimensionPixelSize(R.dimen.camera_top_album_width_padding);
            albumView.setPadding(padding, padding, padding, padding);
            albumView.setImageBitmap(bitmap);
        }
    }

    public void setListener(@NonNull TopBarListener listener) {
        this.listener = listener;
    }

    /**
     * _4_3 and FULL_SCREEN share the themed icon set, and _1_1 ignores the theme. The album view
     * is reset to the placeholder afterwards, which replaces any bitmap it showed.
     */
    public void setPreviewRatio(CamProperty.PreviewRatio ratio) {
        switch (ratio) {
            case _4_3:
            case FULL_SCREEN:
                if (pinkTheme) {
                    homeButton.setImageResource(R.drawable.common_back_pink_sel);
                    albumPlaceholderRes = R.drawable.camera_top_album_pink_ibtn_sel;
                    moreButton.setImageResource(R.drawable.camera_more_pink_ibtn_sel);
                    switchCameraButton.setImageResource(R.drawable.camera_switch_camera_pink_ibtn_sel);
                } else {
                    homeButton.setImageResource(R.drawable.common_back_white_ibtn_sel);
                    albumPlaceholderRes = R.drawable.camera_top_album_ibtn_sel;
                    moreButton.setImageResource(R.drawable.camera_top_more_ibtn_sel);
                    switchCameraButton.setImageResource(R.drawable.camera_switch_camera_ibtn_sel);
                }
                break;
            case _1_1:
                homeButton.setImageResource(R.drawable.camera_1_1_back_ibtn_sel);
                albumPlaceholderRes = R.drawable.camera_1_1_album_ibtn_sel;
                moreButton.setImageResource(R.drawable.camera_1_1_more_ibtn_sel);
                switchCameraButton.setImageResource(R.drawable.camera_1_1_switch_camera_ibtn_sel);
                break;
        }
        albumView.setImageResource(albumPlaceholderRes);
    }

    /**
     * When hidden, the album view keeps its space only while the switch camera button is not visible
     */
    public void setAlbumVisible(boolean visible) {
        if (albumView != null) {
            // For example, with switching supported the switch button is visible, so hiding the
            // album uses GONE; where onViewCreated hid the switch button, hiding uses INVISIBLE.
            albumView.setVisibility(visible ? View.VISIBLE : (switchCameraButton.getVisibility() == View.VISIBLE ? View.GONE : View.INVISIBLE));
        }
    }

    public void setVisible(boolean visible) {
        // Before the view exists or after it is destroyed, the call does nothing.
        if (getView() != null) {
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Interaction interface with the host
     */
    public interface TopBarListener {
        void onHomeClick();

        void onAlbumClick();

        void onSwitchCameraClick();

        void onMoreClick();

        /**
         * Consulted only by the more and switch camera clicks.
         */
        boolean isBusy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.camera_top_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.fitStatusBar(view.findViewById(R.id.camera_top_container));

        homeButton = (ImageButton) view.findViewById(R.id.camera_home_ibtn);
        homeButton.setOnClickListener(homeAlbumClickListener);

        albumView = (ImageView) view.findViewById(R.id.camera_album_civ);
        albumView.setOnClickListener(homeAlbumClickListener);

        moreButton = (ImageButton) view.findViewById(R.id.camera_more_ibtn);
        moreButton.setOnClickListener(moreSwitchClickListener);

        switchCameraButton = (ImageButton) view.findViewById(R.id.camera_switch_camera_ibtn);
        // Without switch support the button gets no listener and is GONE, which also changes how
        // setAlbumVisible hides the album.
        if (CameraFacing.isSwitchSupported()) {
            switchCameraButton.setOnClickListener(moreSwitchClickListener);
        } else {
            switchCameraButton.setVisibility(View.GONE);
        }
    }
}
