/*
 * A menu bar for the part being edited that shows one of three panels: a mouth-texture button, a
 * makeup cover with thumbnail and name, or a color circle. updateMode picks the panel from the
 * effect id and from per-part flags held on the PartType enum constants, and it hides the whole
 * view for any other id. Because those flags live on enum singletons, they are shared by every
 * instance; each constructor resets them to true, and the toggle methods flip them. Callers set
 * makeupBean and colorMaterial through their setters before updateMode, since updateMode only
 * reads them. currentMode is assigned at the end of updateMode, so updateMakeupItem called from
 * inside it still sees the previous mode.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CategoryUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.CircleImageView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartTypes;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.ColorDrawableFactory;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;

public class PartMakeupMenuLayout extends RelativeLayout {

    private RelativeLayout colorLayout;

    private RelativeLayout makeupCoverLayout;

    private TextView makeupNameText;

    private ImageView makeupImage;

    private ImageView coverImage;

    private View blusherDisableCover;

    private Button mouthButton;

    private FrameLayout mouthLayout;

    private CircleImageView colorImage;

    private View colorDisableCover;

    /**
     * This is the material drawn in the color circle by loadColorThumbnail, and while it is null
     * nothing is loaded.
     */
    private ThemeMakeupMaterial colorMaterial;

    /**
     * This is the material that updateMode passes to updateMakeupItem for the cover panel.
     */
    private ThemeMakeupMaterial makeupBean;

    /**
     * A 50%-white overlay set as the mouth panel's foreground while mouth mode is disabled.
     */
    private ColorDrawable disabledForeground;

    /**
     * These hint strings replace the material title as the name text in the blusher cases of
     * updateMakeupItem.
     */
    private String blusherTypeHint;
    private String blusherColorHint;

    /**
     * Holds the effect id from the previous completed updateMode call, because it is written only
     * after the switch.
     */
    private int currentMode;

    private RequestOptions mPlaceholderOptions;
    private RequestOptions colorPlaceholderOptions;

    public PartMakeupMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Because a root is supplied, inflate attaches the layout and returns this view, so the
        // lookups below search the inflated children.
        View view = inflate(context, R.layout.v3_beauty_makeup_type_layout, this);

        mouthButton = (Button) view.findViewById(R.id.v3_beauty_type_mouth_btn);
        mouthLayout = (FrameLayout) view.findViewById(R.id.v3_beauty_type_mouth_fl);

        makeupCoverLayout = (RelativeLayout) view.findViewById(R.id.v3_beauty_part_makeup_cover_rl);
        makeupImage = (ImageView) view.findViewById(R.id.v3_beauty_part_makeup_iv);
        makeupNameText = (TextView) view.findViewById(R.id.v3_beauty_part_makeup_tv);
        blusherDisableCover = view.findViewById(R.id.v3_beauty_part_disable_cover);

        coverImage = (ImageView) view.findViewById(R.id.v3_beauty_part_makeup_cover_iv);
        colorLayout = (RelativeLayout) view.findViewById(R.id.beauty_type_color_rl);
        colorImage = (CircleImageView) view.findViewById(R.id.beauty_type_color_civ);
        colorDisableCover = view.findViewById(R.id.beauty_type_color_disable_cover);

        disabledForeground = new ColorDrawable(ContextCompat.getColor(context, R.color.white50));

        mPlaceholderOptions = PlaceholderOptions.placeholder(R.drawable.v3_beauty_senior_transparent_shape);
        colorPlaceholderOptions = PlaceholderOptions.placeholder(R.drawable.beauty_color_default_shape);

        blusherColorHint = getResources().getString(R.string.beauty_show_blusher_color);
        blusherTypeHint = getResources().getString(R.string.beauty_show_blusher_type);

        // This writes static enum state, so constructing another instance also clears toggles made
        // through an existing one.
        PartType.MOUTH.mIsInitial = true;
        PartType.BLUSHER.mIsInitial = true;
        PartType.OTHER.mIsInitial = true;
        PartType.COLOR_EYEBROW.mIsInitial = true;
        PartType.COLOR_EYELASH.mIsInitial = true;
        PartType.COLOR_EYELINER.mIsInitial = true;
    }

    public void toggleBlusher() {
        PartType.BLUSHER.mIsInitial = !PartType.BLUSHER.mIsInitial;
    }

    /**
     * Ids 4, 10 and 11 flip the eyebrow, eyeliner and eyelash flags respectively, and any other id
     * changes nothing.
     */
    public void toggleColorInitial(int currentEffectId) {
        switch (currentEffectId) {
            case 4:
                PartType.COLOR_EYEBROW.mIsInitial = !PartType.COLOR_EYEBROW.mIsInitial;
                break;
            case 10:
                PartType.COLOR_EYELINER.mIsInitial = !PartType.COLOR_EYELINER.mIsInitial;
                break;
            case 11:
                PartType.COLOR_EYELASH.mIsInitial = !PartType.COLOR_EYELASH.mIsInitial;
                break;
        }
    }

    /**
     * Id 2 shows the mouth or cover panel, ids 3 and 601 always show the cover, ids 4, 10 and 11
     * show the color circle or the cover, and any other id hides the whole view.
     */
    public void updateMode(int currentEffectId, long activeColorNativePosition) {

        switch (currentEffectId) {
            case 2:
                setVisibility(View.VISIBLE);
                colorLayout.setVisibility(GONE);

                boolean isMouthMode = getIsMouthMode();
                // A negative activeColorNativePosition forces the mouth panel even when the mouth
                // flag is false.
                if (isMouthMode || activeColorNativePosition < 0) {
                    makeupCoverLayout.setVisibility(GONE);

                    // Reads the cached long under key 201, defaulting to 0, and narrows it to int
                    // for setMouthType.
                    long mouthNativePosition = FaceMakeupCache.getInstance().getLongValueOr(201, 0L);
                    setMouthType((int) mouthNativePosition);
                    mouthLayout.setVisibility(View.VISIBLE);
                } else {
                    updateMakeupItem(makeupBean, currentEffectId);
                    makeupCoverLayout.setVisibility(View.VISIBLE);
                    mouthLayout.setVisibility(GONE);
                }
                break;
            case 3:
            case 601:
                setVisibility(View.VISIBLE);
                mouthLayout.setVisibility(GONE);
                makeupCoverLayout.setVisibility(View.VISIBLE);
                colorLayout.setVisibility(GONE);
                updateMakeupItem(makeupBean, currentEffectId);
                break;
            case 4:
            case 10:
            case 11:
                setVisibility(View.VISIBLE);
                mouthLayout.setVisibility(View.GONE);

                boolean isInitial = isColorInitial(currentEffectId);
                // For example, id 10 with the eyeliner flag false and position 3 shows the cover
                // with makeupBean, while the same flag true or position -1 shows the color circle.
                if (isInitial || activeColorNativePosition < 0) {
                    makeupCoverLayout.setVisibility(GONE);
                    colorLayout.setVisibility(View.VISIBLE);

                    loadColorThumbnail();
                } else {
                    updateMakeupItem(makeupBean, currentEffectId);
                    makeupCoverLayout.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(GONE);
                }
                break;
            default:
                setVisibility(View.GONE);
                break;
        }

        currentMode = currentEffectId;
    }

    /**
     * When called from updateMode, the second argument receives the effect id, which is then
     * compared against 3 and 601 and passed to PartTypes.isSpecialNativeType.
     */
    public void updateMakeupItem(ThemeMakeupMaterial makeupItemBean, int makeupNativePosition) {
        // A null bean, an id of -1, or a download not in FINISH state all produce the placeholder
        // state: an empty color cover, a centered "none" icon, grey text and a hint.
        if (makeupItemBean == null || makeupItemBean.getMaterialId() == -1
                || DownloadStateHelper.getDownloadState(makeupItemBean) != DownloadState.FINISH) {

            coverImage.setImageDrawable(ColorDrawableFactory.createColorDrawable(""));
            makeupImage.setScaleType(ImageView.ScaleType.CENTER);
            makeupNameText.setTextColor(getResources().getColor(R.color.colora3a3a3));
            makeupImage.setImageResource(R.drawable.v3_beauty_senior_none_ic);
            // currentMode is still the previous call's id at this point, so the type hint depends
            // on the mode that was shown before.
            if (3 == currentMode && getIsBlusherMode()) {
                makeupNameText.setText(blusherTypeHint);
            } else {
                makeupNameText.setText(blusherColorHint);
            }
        } else {
            makeupImage.setScaleType(ImageView.ScaleType.FIT_XY);

            // Special native types get an empty color cover and dimmer text instead of the
            // material's color.
            if (PartTypes.isSpecialNativeType(makeupNativePosition)) {
                coverImage.setImageDrawable(ColorDrawableFactory.createColorDrawable(""));

                makeupNameText.setTextColor(getResources().getColor(R.color.color98969c));
            } else {
                String color = makeupItemBean.getColor();

                // In the blusher effects, while the blusher flag is set, the material's color is
                // dropped so the cover stays uncolored.
                if ((601 == makeupNativePosition || 3 == makeupNativePosition) && getIsBlusherMode()) {
                    color = "";
                }

                coverImage.setImageDrawable(ColorDrawableFactory.createColorDrawable(color));

                makeupNameText.setTextColor(getResources().getColor(R.color.white));
            }

            // Local materials load from the senior_materials asset folder, while remote ones load
            // the thumbnail string as is; an empty remote thumbnail starts no load, leaving the
            // previous image in place.
            if (CategoryUtil.getValue(makeupItemBean.getIsLocal())) {
                GlideImageLoader.with(makeupImage).loadAsset("senior_materials/" + makeupItemBean.getThumbnail(), mPlaceholderOptions);
            } else {
                String thumbnail = makeupItemBean.getThumbnail();

                if (!TextUtils.isEmpty(thumbnail)) {
                    GlideImageLoader.with(makeupImage).load((Object) thumbnail, mPlaceholderOptions);
                }
            }

            String brName = "";
            // Native position 3 shows the type hint and overrides the text color set above with
            // grey, 601 shows the color hint, and any other position shows the title or an empty
            // string.
            if (makeupItemBean.getNativePosition() == 3 || makeupItemBean.getNativePosition() == 601) {
                if (3 == makeupItemBean.getNativePosition()) {
                    makeupNameText.setTextColor(getResources().getColor(R.color.colora3a3a3));
                    brName = blusherTypeHint;
                } else {
                    brName = blusherColorHint;
                }
            } else {
                if (!TextUtils.isEmpty(makeupItemBean.getTitle())) {
                    brName = makeupItemBean.getTitle();
                }
            }

            makeupNameText.setText(brName);
        }
    }

    public void toggleMouth() {
        PartType.MOUTH.mIsInitial = !PartType.MOUTH.mIsInitial;
    }

    /**
     * Any id other than 4, 10 or 11 reports true, which is the same as the initial state.
     */
    public boolean isColorInitial(int currentEffectId) {
        boolean isInitial = true;
        switch (currentEffectId) {
            case 4:
                isInitial = PartType.COLOR_EYEBROW.mIsInitial;
                break;
            case 10:
                isInitial = PartType.COLOR_EYELINER.mIsInitial;
                break;
            case 11:
                isInitial = PartType.COLOR_EYELASH.mIsInitial;
                break;
        }

        return isInitial;
    }

    /**
     * Uses the same three-way source choice as the color list: a valid URL, an empty string mapped
     * to a color drawable, or an asset path.
     */
    public void loadColorThumbnail() {
        if (colorMaterial == null) {
            return;
        }

        String thumbnail = colorMaterial.getThumbnail();
        if (URLUtil.isValidUrl(thumbnail)) {
            GlideImageLoader.with(colorImage).load((Object) thumbnail, colorPlaceholderOptions);
        } else if (TextUtils.isEmpty(thumbnail)) {
            colorImage.setImageDrawable(ColorDrawableFactory.createColorDrawable(colorMaterial.getColor()));
        } else {
            GlideImageLoader.with(colorImage).loadAsset("senior_materials/" + thumbnail, colorPlaceholderOptions);
        }
    }

    public boolean getIsBlusherMode() {
        return PartType.BLUSHER.mIsInitial;
    }

    public boolean getIsMouthMode() {
        return PartType.MOUTH.mIsInitial;
    }

    /**
     * When disabled, a cover view is shown over the blusher panel, whereas the mouth panel uses a
     * foreground drawable instead.
     */
    public void setBlusherModeEnable(boolean isBlusherModeEnable) {
        blusherDisableCover.setVisibility(isBlusherModeEnable ? View.GONE : View.VISIBLE);
    }

    public void setColorMaterial(ThemeMakeupMaterial colorMaterial) {
        this.colorMaterial = colorMaterial;
    }

    public void setColorModeEnable(boolean isColorModeEnable) {
        colorDisableCover.setVisibility(isColorModeEnable ? View.GONE : View.VISIBLE);
    }

    public void setMakeupBean(ThemeMakeupMaterial makeupBean) {
        this.makeupBean = makeupBean;
    }

    public void setMouthModeEnable(boolean isMouthModeEnable) {
        mouthLayout.setForeground(isMouthModeEnable ? null : disabledForeground);
    }

    /**
     * A value matching none of the four MouthType native types returns early and keeps the current
     * button drawable.
     */
    public void setMouthType(int activePosition) {
        Drawable drawable;
        if (activePosition == MouthType.WATER.getNativeType()) {
            drawable = getResources().getDrawable(R.drawable.v3_beauty_part_mouth_water_bg_sel);
        } else if (activePosition == MouthType.MOIST.getNativeType()) {
            drawable = getResources().getDrawable(R.drawable.v3_beauty_part_mouth_moist_bg_sel);
        } else if (activePosition == MouthType.MATT.getNativeType()) {
            drawable = getResources().getDrawable(R.drawable.v3_beauty_part_mouth_matt_bg_sel);
        } else if (activePosition == MouthType.BIT.getNativeType()) {
            drawable = getResources().getDrawable(R.drawable.v3_beauty_part_mouth_bitelips_bg_sel);
        } else {
            return;
        }
        mouthButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    /**
     * The null checks cover views that findViewById did not find in the inflated layout.
     */
    public final void setOnColorClickListener(OnClickListener listener) {
        if (colorLayout == null) {
            return;
        }

        colorLayout.setOnClickListener(listener);
    }

    public final void setOnMakeupBeanClickListener(OnClickListener onClickListener) {
        if (makeupCoverLayout == null) {
            return;
        }

        makeupCoverLayout.setOnClickListener(onClickListener);
    }

    public final void setOnMouthClickListener(OnClickListener listener) {
        if (mouthButton == null) {
            return;
        }

        mouthButton.setOnClickListener(listener);
    }

    /**
     * Each constant carries a mutable mIsInitial flag, and because enum constants exist once per
     * process, the flags are shared across all layouts.
     */
    public enum PartType {
        MOUTH,
        BLUSHER,
        COLOR_EYEBROW,
        COLOR_EYELINER,
        COLOR_EYELASH,
        OTHER;

        boolean mIsInitial = true;
    }
}
