/*
 * Builds an ordered list of plist data actions through a fluent builder, where each add call
 * appends one action, so list order is call order. Apply and remove inputs are copied into their
 * action. Null or empty input adds nothing and still returns the builder for chaining.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action.impl.ApplyAction;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action.impl.ClearAction;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action.impl.DeleteAction;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action.impl.RemoveAction;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action.impl.ResetAction;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ARPlistDataAction集合
 *
 */

public class PlistDataActions {
    /**
     * Holds the builder's own list, not a copy, so builder calls made after build also change this
     * list.
     */
    private List<PlistDataActionListener> actions;

    private PlistDataActions(Builder builder) {
        this.actions = builder.actions;
    }

    /**
     * Never null, since the builder always starts with an empty list and only this constructor
     * sets the field.
     */
    @NonNull
    public List<PlistDataActionListener> getActions() {
        return actions;
    }

    public static class Builder {
        private List<PlistDataActionListener> actions = new ArrayList<>();

        public Builder() {
            // default
        }

        /**
         * Clear, reset and delete actions start with no items and take them only when collect is
         * called.
         */
        public Builder addClear() {
            actions.add(new ClearAction());
            return this;
        }

        /**
         * A single item is wrapped in a one-element list, so it yields the same action as the list
         * overload.
         */
        public Builder addApply(ARPlistDataBase plistData) {
            if (plistData == null) {
                return this;
            }
            return addApply(Collections.singletonList(plistData));
        }

        public Builder addApply(List<ARPlistDataBase> plistDataList) {
            if (CollectionUtils.isEmpty(plistDataList)) {
                return this;
            }
            // Copying the list keeps later changes to the caller's list out of the action.
            actions.add(new ApplyAction(new ArrayList<>(plistDataList)));
            return this;
        }

        public Builder addReset() {
            actions.add(new ResetAction());
            return this;
        }

        public Builder addRemove(ARPlistDataBase plistData) {
            if (plistData == null) {
                return this;
            }
            return addRemove(Collections.singletonList(plistData));
        }

        public Builder addRemove(List<ARPlistDataBase> plistDataList) {
            if (CollectionUtils.isEmpty(plistDataList)) {
                return this;
            }
            // Copied for the same reason as in addApply.
            actions.add(new RemoveAction(new ArrayList<>(plistDataList)));
            return this;
        }

        public Builder addDelete() {
            actions.add(new DeleteAction());
            return this;
        }

        public PlistDataActions build() {
            return new PlistDataActions(Builder.this);
        }
    }
}
