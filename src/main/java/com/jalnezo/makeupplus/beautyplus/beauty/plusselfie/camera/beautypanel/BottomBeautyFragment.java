/*
 * Shows a horizontal row of face-beauty parts behind a reset header, plus a spot-removal toggle,
 * and passes each part's strength to a BeautyListener. onCreate loads the saved value of each part
 * from CameraPrefs into a BeautyStore. onViewCreated builds the list, restores the last selected
 * part and pushes every part's value to the listener, so the listener must be set before then or
 * the start values are lost. Tapping an item makes it the current part; updateValue then writes
 * slider values into that part. onPause writes only the changed values back to CameraPrefs.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.beautypanel;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.component.CameraRealTimeMakeupManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.IconFontView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.loadmore.HeaderFooterRecyclerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.RecyclerViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.CameraActionCenter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.CameraPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * beauty fragment
 */

public class BottomBeautyFragment extends BaseFragment {

    /**
     * Holds one value per FaceLiftPart, indexed by ordinal, plus the current part and per-part
     * change flags. saveBeautyValues and the reset dialog both read and write it.
     */
    private BeautyStore beautyStore;

    /**
     * May be null: applyPartValue and the click handler check it, and value changes made while it
     * is unset are not delivered.
     */
    private BeautyListener listener;

    private HeaderFooterRecyclerView recyclerView;
    private MTLinearLayoutManager layoutManager;
    private BeautyItemAdapter adapter;
    /**
     * Display order of the items. Adapter positions are one higher than indexes here because the
     * reset header takes position 0.
     */
    private List<CameraRealTimeMakeupManager.FaceLiftPart> parts;

    /**
     * The highlighted part, which updateValue writes to. It stays null until onViewCreated
     * restores it, so updateValue does nothing before the view exists.
     */
    private CameraRealTimeMakeupManager.FaceLiftPart selectedPart;

    /**
     * Handles a tap on a part: it persists the choice, scrolls to it, moves the highlight, makes
     * it the store's current part and reports its stored value so the slider can follow.
     */
    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // prevent fast switch
            if (isFastClick(300)) {
                return;
            }
            // Subtracts the header. For example, tapping the first part at adapter position 1
            // reads parts.get(0), which is SMOOTH.
            CameraRealTimeMakeupManager.FaceLiftPart part = parts.get(position - 1); // the first is the reset header
            if (part == null) {
                return;
            }
            // same part
            if (part == selectedPart) {
                return;
            }
            // Saved so that onViewCreated restores this part next time.
            CameraPrefs.setLastSelectedPart(part);

            // Takes the adapter position, which includes the header, not the list index.
            scrollToItem(position);

            selectPart(part);

            // Must happen before any later updateValue, which writes into the store's current
            // part.
            beautyStore.setCurrentPart(part);

            if (listener != null) {
                int value = beautyStore.getValue(part);
                listener.onCurrentValueChanged(value);
            }

            CameraActionCenter.partClick.log(part);

        }

        // Refreshes the row of the old part and then the new one so that convert redraws both
        // highlights. A part missing from the list gets no refresh.
        private void selectPart(CameraRealTimeMakeupManager.FaceLiftPart part) {
            if (selectedPart != null) {
                int index = parts.indexOf(selectedPart);
                if (index != RecyclerView.NO_POSITION) {
                    adapter.notifyItemChanged(index);
                }
            }
            selectedPart = part;
            int index = parts.indexOf(selectedPart);
            if (index != RecyclerView.NO_POSITION) {
                adapter.notifyItemChanged(index);
            }
        }
    };

    /**
     * Mirrors the spot-removal preference. It is read in initStore, changed by the toggle and
     * exposed through isSpotRemovalOn.
     */
    private boolean spotRemovalEnabled;

    /**
     * Gates clicks on the reset header and dims its icon and text. updateValue and the reset
     * dialog keep it equal to !beautyStore.isAllDefault().
     */
    private boolean resetEnabled;
    private IconFontView resetIcon;
    private TextView resetText;

    public static BottomBeautyFragment newInstance() {
        Bundle args = new Bundle();

        BottomBeautyFragment fragment = new BottomBeautyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void scrollToItem(int position) {
        RecyclerViewUtils.scrollToPosition(layoutManager, recyclerView, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building the store here means it already exists when onViewCreated and the adapter read
        // values from it.
        initStore();
    }

    /**
     * Sizes the array to the number of enum constants and fills the slot of each listed part with
     * its saved value. Any constant not listed here keeps the array default of 0.
     */
    public void initStore() {
        CameraRealTimeMakeupManager.FaceLiftPart.initCache();
        int[] data = new int[CameraRealTimeMakeupManager.FaceLiftPart.values().length];
        data[CameraRealTimeMakeupManager.FaceLiftPart.SMOOTH.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.SMOOTH);
        data[CameraRealTimeMakeupManager.FaceLiftPart.WHITEN.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.WHITEN);
        data[CameraRealTimeMakeupManager.FaceLiftPart.BIG_EYE.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.BIG_EYE);
        data[CameraRealTimeMakeupManager.FaceLiftPart.THIN_FACE.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.THIN_FACE);
        data[CameraRealTimeMakeupManager.FaceLiftPart.CHIN.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.CHIN);
        data[CameraRealTimeMakeupManager.FaceLiftPart.NOSE.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.NOSE);
        data[CameraRealTimeMakeupManager.FaceLiftPart.MOUTH.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.MOUTH);
        data[CameraRealTimeMakeupManager.FaceLiftPart.EYE_DISTANCE.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.EYE_DISTANCE);
        data[CameraRealTimeMakeupManager.FaceLiftPart.SMALL_FACE.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.SMALL_FACE);
        data[CameraRealTimeMakeupManager.FaceLiftPart.NARROW_FACE.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.NARROW_FACE);
        data[CameraRealTimeMakeupManager.FaceLiftPart.HAIR_LINE.ordinal()] = CameraPrefs.getPartValue(CameraRealTimeMakeupManager.FaceLiftPart.HAIR_LINE);

        beautyStore = new BeautyStore(data);

        // Cached so that isSpotRemovalOn can answer without reading preferences.
        spotRemovalEnabled = CameraPreferences.isSpotRemovalEnabled();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; all wiring happens in onViewCreated once the view exists.
        View view = inflater.inflate(R.layout.selfie_camera_bottom_beauty_fragment, container, false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persisting on pause keeps changes made by the slider even if the fragment is not
        // resumed.
        saveBeautyValues();
    }

    /**
     * Reads the preference again rather than the field and sets both the selected state and the
     * highlight background from it.
     */
    private void setupSpotRemoval(@NonNull View view) {
        boolean selected = CameraPreferences.isSpotRemovalEnabled();

        View spotRemoval = view.findViewById(R.id.real_time_beauty_spots_cb);
        spotRemoval.setSelected(selected);

        IconFontView icon = (IconFontView) spotRemoval.findViewById(R.id.selfie_beauty_item_icfv);
        icon.setText(R.string.icon_selfie_beauty_spots);

        TextView text = (TextView) spotRemoval.findViewById(R.id.beauty_item_tv);
        text.setText(R.string.selfie_camera_beauty_remove_spot_text);

        View bg = spotRemoval.findViewById(R.id.selfie_beauty_item_bg_select_civ);
        bg.setVisibility(selected ? View.VISIBLE : View.GONE);

        spotRemoval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick(300)) {
                    return;
                }
                // The view's own selected state is the source of truth: each click flips it and
                // copies the result into the highlight, the field and the preference.
                boolean selected = !v.isSelected();
                v.setSelected(selected);

                View bg = v.findViewById(R.id.selfie_beauty_item_bg_select_civ);
                bg.setVisibility(selected ? View.VISIBLE : View.GONE);

                spotRemovalEnabled = selected;

                // The toast text tells the user whether spot removal is now on or off.
                showSpotToast(spotRemovalEnabled);

                // save the value
                CameraPreferences.setSpotRemovalEnabled(spotRemovalEnabled);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupSpotRemoval(view);

        recyclerView = (HeaderFooterRecyclerView) view.findViewById(R.id.selfie_beauty_rv);

        layoutManager = new MTLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        layoutManager.setScrollSpeed(200f);
        // Horizontal and not reversed, so the first list item sits at the left edge after the
        // header.
        recyclerView.setLayoutManager(layoutManager);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // add data to adapter
        parts = buildFacePartList();
        // The adapter shares the parts list, so indexes from parts.indexOf refer to the same rows
        // it draws.
        adapter = new BeautyItemAdapter(parts);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);

        // add the reset header
        View resetView = getLayoutInflater().inflate(R.layout.selfie_camera_bottom_beauty_item, recyclerView, false);

        resetIcon = (IconFontView) resetView.findViewById(R.id.selfie_beauty_item_icfv);
        resetIcon.setText(R.string.icon_selfie_beauty_reset);

        resetText = (TextView) resetView.findViewById(R.id.beauty_item_tv);
        resetText.setText(R.string.beauty_reset);

        // Has to run after resetIcon and resetText are assigned, because setResetEnabled updates
        // both views.
        setResetEnabled(!beautyStore.isAllDefault());

        // Adding the header shifts every part's adapter position up by one, which the click
        // handler undoes.
        recyclerView.addHeaderView(resetView);

        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While every value is at its default the header ignores clicks and shows no
                // dialog.
                if (!resetEnabled) {
                    return;
                }
                showResetDialog();
            }
        });

        // scroll to current select part
        selectedPart = CameraPrefs.getLastSelectedPart();
        // Keeps the store's current part equal to the highlighted part, so updateValue,
        // getCurrentValue and getCurrentPart all address the same part.
        beautyStore.setCurrentPart(selectedPart);
        int index = parts.indexOf(selectedPart);
        // A part at list index 0 needs no scroll, and -1 (part not in the list) is skipped.
        if (index > 0) {
            recyclerView.scrollToPosition(index);
        }

        // notify the start value
        CameraRealTimeMakeupManager.FaceLiftPart[] faceLiftParts = CameraRealTimeMakeupManager.FaceLiftPart.values();
        // Loops over every enum constant, not just the displayed list, so all effects start at
        // their stored values. The current part also fires onCurrentValueChanged.
        for (CameraRealTimeMakeupManager.FaceLiftPart part : faceLiftParts) {
            applyPartValue(part, beautyStore.getValue(part));
        }
    }

    /**
     * Needs onViewCreated to have run, since it dereferences resetIcon and resetText.
     */
    private void setResetEnabled(boolean enabled) {
        resetEnabled = enabled;

        resetIcon.setEnabled(resetEnabled);
        resetText.setEnabled(resetEnabled);
    }

    /**
     * Parts whose isCenterStart() is true rest at 50, the middle of the range, and all others rest
     * at 0. A center-start part at 0 therefore counts as changed.
     */
    private boolean isDefaultValue(CameraRealTimeMakeupManager.FaceLiftPart part, int value) {
        if (part.isCenterStart()) {
            return value == 50;
        }

        return value == 0;
    }

    /**
     * Sends the value to the listener by part: SMOOTH and WHITEN have their own callbacks and
     * every other part goes to onFaceLiftChanged. Nothing is sent when no listener is set.
     */
    private void applyPartValue(CameraRealTimeMakeupManager.FaceLiftPart part, final int value) {
        if (listener != null) {

            // Scales the value to a fraction, so 75 becomes 0.75f.
            float v = value / 100f;

            if (part == CameraRealTimeMakeupManager.FaceLiftPart.SMOOTH) {
                listener.onSmoothChanged(value, v);
            } else if (part == CameraRealTimeMakeupManager.FaceLiftPart.WHITEN) {
                listener.onWhitenChanged(value, v);
            } else {
                listener.onFaceLiftChanged(part, value, v);
            }

            // Only the current part also updates the listener's current value, so resetting or
            // starting up other parts does not move the slider.
            if (part == beautyStore.getCurrentPart()) {
                listener.onCurrentValueChanged(value);
            }
        }
    }


    private void showSpotToast(boolean isSelected) {
        Resources res = getResources();

        // Places the toast below the top bar: the top height plus the toast margin.
        ToastUtils.showAtTop(getString(isSelected
                        ? R.string.selfie_camera_beauty_remove_spot_open
                        : R.string.selfie_camera_beauty_remove_spot_close),
                res.getDimensionPixelSize(R.dimen.camera_top_height) + getResources().getDimensionPixelSize(R.dimen.camera_toast_top_margin));
    }

    private void showResetDialog() {
        // Building a dialog on a missing or finishing activity is avoided by returning early.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Cleared before each dialog, so a cancel or back dismissal logs false.
        resetApplied = false;
        new CommonAlertDialog.CommonAlertDialogBuilder(getActivity())
                .setMessage(R.string.beauty_reset_dialog_msg)
                .setPositiveButton(getActivity().getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // disable reset
                        setResetEnabled(false);
                        // reset memory and preference
                        CameraPrefs.resetPartValues();
                        // Clears the saved preferences and then the in-memory store; the loop
                        // below then pushes the cleared values to the listener.
                        beautyStore.reset();
                        // update UI and value
                        CameraRealTimeMakeupManager.FaceLiftPart[] values = CameraRealTimeMakeupManager.FaceLiftPart.values();
                        for (CameraRealTimeMakeupManager.FaceLiftPart part : values) {
                            int value = beautyStore.getValue(part);
                            applyPartValue(part, value);
                        }
                        // Rebinds every row so that all change badges hide together.
                        adapter.notifyDataSetChanged();

                        // Set only on confirm, so the dismiss log records whether the reset
                        // actually ran.
                        resetApplied = true;
                    }
                })
                .setNegativeButton(getActivity().getString(R.string.cancel), null)
                .setOnDismissListener(new CommonAlertDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        CameraActionCenter.beautyReset.log(resetApplied);
                    }
                })
                .create()
                .show();
    }

    private boolean resetApplied = false;

    /**
     * The value and flag arrays are parallel and indexed by ordinal, so index i maps back to
     * FaceLiftPart.values()[i]. Parts the store has not flagged as changed are not written again.
     */
    private void saveBeautyValues() {
        int[] values = beautyStore.getValues();
        boolean[] changes = beautyStore.getChangedFlags();

        for (int i = 0; i < values.length; i++) {
            if (changes[i]) {
                int value = values[i];
                CameraPrefs.setPartValue(CameraRealTimeMakeupManager.FaceLiftPart.values()[i], value);
            }
        }
    }

    /**
     * Writes a new value for the selected part. It passes commitToSingle to the store, and only
     * when it is true sends the value to the listener. It then refreshes the reset header and
     * redraws the part's badge only when the value leaves or returns to the default.
     */
    public void updateValue(int value, boolean commitToSingle) {
        if (selectedPart == null) {
            return;
        }
        // Read before the store is updated so the badge check can compare the old and new values.
        int oldValue = beautyStore.getValue(selectedPart);

        beautyStore.setCurrentValue(value, commitToSingle);
        if (commitToSingle) {
            CameraRealTimeMakeupManager.FaceLiftPart v = beautyStore.getCurrentPart();
            applyPartValue(v, value);
        }

        int index = parts.indexOf(selectedPart);

        setResetEnabled(!beautyStore.isAllDefault());

        // For example, a non-center part going from 0 to 30 redraws its badge, but going from 30
        // to 40 does not, since the badge stays visible either way.
        if (isDefaultValue(selectedPart, oldValue) || isDefaultValue(selectedPart, value)) {
            adapter.notifyItemChanged(index, BeautyItemAdapter.UPDATE_FLAG_VIEW);
        }
    }

    public void setListener(BeautyListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback gets the raw value, and the three change callbacks also get that value divided
     * by 100.
     */
    public interface BeautyListener {
        void onCurrentValueChanged(int value);

        void onSmoothChanged(int value, float v);

        void onWhitenChanged(int value, float v);

        void onFaceLiftChanged(CameraRealTimeMakeupManager.FaceLiftPart part, int value, float v);
    }

    /**
     * Sets the on-screen order, which differs from the order of the slots filled in initStore.
     * Click positions and scrolling index into this list.
     */
    public List<CameraRealTimeMakeupManager.FaceLiftPart> buildFacePartList() {
        List<CameraRealTimeMakeupManager.FaceLiftPart> list = new ArrayList<>();

        list.add(CameraRealTimeMakeupManager.FaceLiftPart.SMOOTH);
        list.add(CameraRealTimeMakeupManager.FaceLiftPart.WHITEN);
        list.add(CameraRealTimeMakeupManager.FaceLiftPart.BIG_EYE);
        list.add(CameraRealTimeMakeupManager.FaceLiftPart.EYE_DISTANCE);
        list.add(CameraRealTimeMakeupManager.FaceLiftPart.THIN_FACE);
        list.add(CameraRealTimeMakeupManager.FaceLiftPart.SMALL_FACE);
        list.add(CameraRealTimeMakeupManager.FaceLiftPart.NARROW_FACE);
        list.add(CameraRealTimeMakeupManager.FaceLiftPart.CHIN);
        list.add(CameraRealTimeMakeupManager.FaceLiftPart.NOSE);
        list.add(CameraRealTimeMakeupManager.FaceLiftPart.MOUTH);
        list.add(CameraRealTimeMakeupManager.FaceLiftPart.HAIR_LINE);

        return list;
    }

    private class BeautyItemAdapter extends BaseRecyclerAdapter<CameraRealTimeMakeupManager.FaceLiftPart> {
        /**
         * A payload for notifyItemChanged that asks convert to rebind only the change badge and
         * not the whole row.
         */
        private static final String UPDATE_FLAG_VIEW = "UPDATE_FLAG_VIEW";

        BeautyItemAdapter(List<CameraRealTimeMakeupManager.FaceLiftPart> list) {
            super(list);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.selfie_camera_bottom_beauty_item;
        }

        @Override
        public void convert(ViewHolder holder, int position, CameraRealTimeMakeupManager.FaceLiftPart object) {
            // The highlight, shown through the background view and the icon's selected state,
            // comes from comparing the item with selectedPart.
            boolean selected = object == selectedPart;

            IconFontView icon = (IconFontView) holder.getView(R.id.selfie_beauty_item_icfv);
            icon.setText(object.getIconStrId());

            TextView textView = (TextView) holder.getView(R.id.beauty_item_tv);
            textView.setText(object.getStrId());

            holder.getView(R.id.selfie_beauty_item_bg_select_civ).setVisibility(selected ? View.VISIBLE : View.GONE);
            icon.setSelected(selected);

            bindNewBadge(holder, object);
        }

        @Override
        public void convert(ViewHolder holder, int position, CameraRealTimeMakeupManager.FaceLiftPart object, @NonNull List<Object> payloads) {
            // After the base call, the loop rebinds the badge for each UPDATE_FLAG_VIEW payload.
            // updateValue sends this payload.
            super.convert(holder, position, object, payloads);
            for (Object payLoad : payloads) {
                if (payLoad.equals(UPDATE_FLAG_VIEW)) {
                    bindNewBadge(holder, object);
                }
            }
        }

        /**
         * The badge shows whenever the part's stored value differs from its default. INVISIBLE
         * keeps its space so the row does not shift.
         */
        private void bindNewBadge(ViewHolder holder, CameraRealTimeMakeupManager.FaceLiftPart object) {
            int value = beautyStore.getValue(object);
            ImageView imageView = (ImageView) holder.getView(R.id.selfie_beauty_change_new_iv);
            imageView.setVisibility(isDefaultValue(object, value) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /***
     * ******** data access **************
     */

    public int getCurrentValue() {
        // Reads through the store's current part, which onViewCreated and item clicks set.
        return beautyStore.getValue(beautyStore.getCurrentPart());
    }

    public CameraRealTimeMakeupManager.FaceLiftPart getCurrentPart() {
        return beautyStore.getCurrentPart();
    }

    public boolean hasSelection() {
        // False before onCreate creates the store and before onViewCreated restores a selection.
        return beautyStore != null && selectedPart != null;
    }

    public int[] getValues() {
        // Uses the store's copyValues rather than the getValues array used when saving.
        return beautyStore.copyValues();
    }

    public boolean isSpotRemovalOn() {
        // Returns the cached toggle state, which is not read from preferences again.
        return spotRemovalEnabled;
    }
}
