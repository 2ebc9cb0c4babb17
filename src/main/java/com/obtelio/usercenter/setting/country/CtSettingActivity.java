/*
 * Shows a sectioned, searchable list of countries and lets the user change the region's country.
 * onCreate registers a listener on the shared loader and attaches the adapter. The adapter's
 * loadData returns the cached list or starts a load and returns null. The listener shows a loading
 * dialog on start, then hides it and passes the list to the adapter with setData. Picking the
 * current country just closes the screen; picking another asks for confirmation, applies it
 * through the bridge and closes. onDestroy cancels loading and dismisses both dialogs.
 */
package com.obtelio.usercenter.setting.country;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtelio.usercenter.R;
import com.obtelio.usercenter.setting.country.widget.SectionedListAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Country;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.LoadingDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.TempModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.region.RegionManager;

import java.util.ArrayList;

public class CtSettingActivity extends MTBaseActivity {

    private CommonAlertDialog dialog;
    private LoadingDialog loadingDialog;
    private CountryListLoader countryLoader;

    /**
     * Groups countries into sections by their sort letter and builds the group and child rows with
     * holder-based view reuse.
     */
    private SectionedListAdapter<Country> countryAdapter = new SectionedListAdapter<Country>() {

        @Override
        protected
        @NonNull
        String getSectionLetter(Country item) {
            return item.getSortLetters();
        }

        @Override
        protected boolean matchesQuery(String query, Country item) {
            // Matches when the query appears anywhere in the display name or begins the pinyin;
            // for example "zh" matches pinyin "zhongguo". The check is case sensitive, and pinyin
            // of Chinese characters is lowercase.
            return item.getName().contains(query) || item.getPinyin().startsWith(query);
        }

        @Override
        protected View getChildView(Country item, View convertView, ViewGroup parent, boolean isLastInSection) {
            CountryViewHolder holder;
            // Inflates and caches the child views in a holder only when no recycled view is
            // passed; otherwise it reuses the holder stored in the tag.
            if (convertView == null) {
                holder = new CountryViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mobile_code_child_item, parent, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_mobile_name);
                holder.divideView = convertView.findViewById(R.id.view_divide);
                convertView.setTag(holder);
            } else {
                holder = (CountryViewHolder) convertView.getTag();
            }
            holder.nameView.setText(item.getName());
            // Hides the divider under the last row of each section.
            if (isLastInSection) {
                holder.divideView.setVisibility(View.GONE);
            } else {
                holder.divideView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        protected void onItemClick(Country item) {
            confirmCountry(item);
        }

        protected void confirmCountry(final Country country) {
            String currentCountryCode = RegionManager.getRegion().getCountry_code();
            // Compared without case, so "cn" and "CN" count as the same country, and the screen
            // closes with no dialog.
            if (currentCountryCode.equalsIgnoreCase(country.getCode())) {
                CtSettingActivity.this.finish();
                return;
            }

            // Kept in a field so onDestroy can dismiss it if the activity goes away while it is
            // showing.
            CtSettingActivity.this.dialog = new CommonAlertDialog.CommonAlertDialogBuilder(CtSettingActivity.this)
                    .setMessage(R.string.setting_country_select_tips)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectCountry(country);
                            CountryEvents.Selected.send();
                        }
                    })
                    .create();
            CtSettingActivity.this.dialog.show();
        }

        @Override
        protected View getGroupView(String name, View view, ViewGroup parent) {
            GroupViewHolder holder;
            if (view == null) {
                holder = new GroupViewHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mobile_code_group_item, parent, false);
                holder.nameView = (TextView) view.findViewById(R.id.tv_mobile_code_group_name);
                view.setTag(holder);
            } else {
                holder = (GroupViewHolder) view.getTag();
            }
            holder.nameView.setText(name);
            return view;
        }

        @Override
        protected ArrayList<Country> loadData() {
            ArrayList<Country> countries = CtSettingActivity.this.countryLoader.getCountries();
            // 数据尚未加载时触发加载，并先返回null
            if (countries == null || countries.size() <= 0) {
                CtSettingActivity.this.countryLoader.load();
                countries = null;
            }
            return countries;
        }

        class GroupViewHolder {
            TextView nameView;
        }

        class CountryViewHolder {
            TextView nameView;
            View divideView;
        }
    };

    public void showLoading() {
        // Built once and reused; because it is cancelable, the user can dismiss it before loading
        // ends.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.DialogBuilder(this).setCancelable(true).create();
        }
        loadingDialog.show();
    }

    /**
     * Applies the new country and closes the screen straight away.
     */
    private void selectCountry(Country country) {
        TempModuleBridge.changeCountrySetting(country);
        finish();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set before the adapter is attached, so a load that the adapter's
        // loadData starts reports onLoadStart and onLoaded to this activity.
        countryLoader = CountryListLoader.getInstance();
        countryLoader.setListener(loaderListener);

        countryAdapter.attach(this);
    }

    private CountryListLoader.LoaderListener loaderListener = new CountryListLoader.LoaderListener() {
        @Override
        public void onLoadStart() {
            showLoading();
        }

        @Override
        public void onLoadFinished() {
        }

        @Override
        public void onLoaded(ArrayList<Country> countries) {
            // Runs on the main thread from onPostExecute, so it is safe to update the dialog and
            // the adapter here.
            hideLoading();
            countryAdapter.setData(countries);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending load so its result is not delivered after this activity has been
        // destroyed.
        countryLoader.cancel();
        if (dialog != null) dialog.dismiss();
        hideLoading();
    }
}
