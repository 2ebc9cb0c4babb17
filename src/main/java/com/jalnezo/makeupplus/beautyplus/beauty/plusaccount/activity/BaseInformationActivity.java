/*
 * Gives a profile-editing subclass three pickers. Birthday parses the current label to preset a
 * DatePickerDialog and writes the choice back. Place walks country, province and city lists in
 * chained dialogs and passes an AccountSdkPlace to onPlaceSelected. Avatar opens the album for a
 * path and forwards it to the crop screen. birthdayView must be set before showBirthdayPicker
 * runs, and the crop result is not handled in this class.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.renvozo.library.account.city.util.AccountSdkPlace;
import com.renvozo.library.account.city.util.AccountSdkPlace.City;
import com.renvozo.library.account.city.util.AccountSdkPlace.Country;
import com.renvozo.library.account.city.util.AccountSdkPlace.Province;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.CityCodeLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AlbumModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.AlbumExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The profile screen's pickers: birthday (date dialog, shown as yyyy-MM-dd), place (country,
 * province, city lists from the city-code assets) and avatar (the album returns a path, which
 * goes to MakeupPhotoCropActivity; its result comes back under request code 257).
 */
public abstract class BaseInformationActivity extends MTBaseActivity {
    /**
     * Separate request codes let onActivityResult tell the album result from the crop result.
     */
    private static final int REQUEST_PICK_PHOTO = 256;
    private static final int REQUEST_CROP_PHOTO = 257;

    protected TextView birthdayView;
    protected TextView locationView;
    protected boolean isAgeLimitRegion;
    /**
     * Set while the album or the crop screen is open.
     */
    protected boolean isPickingPhoto;
    /**
     * Avatar images load circle-cropped, with the default header drawable as placeholder.
     */
    protected RequestOptions avatarOptions = PlaceholderOptions.placeholder(R.drawable.btn_header_default).circleCrop();

    abstract void onPlaceSelected(AccountSdkPlace value);

    protected void showNoNetworkTip() {
        ToastUtils.show(R.string.error_network);
    }

    protected void showBirthdayPicker() {
        Calendar calendar = Calendar.getInstance();
        String[] parts = birthdayView.getText().toString().split("-");
        if (parts.length == 3) {
            try {
                // A label like 1990-05-17 presets 17 May 1990, with 5 becoming Calendar's
                // zero-based 4. Any other text, such as an empty label, keeps today's date.
                calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            } catch (NumberFormatException ignored) {
            }
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, so it is shifted back: 1990, 4, 7 becomes
                // 1990-05-07, the format the preset parses; Locale.US keeps the digits ASCII.
                birthdayView.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    protected void showAvatarPicker() {
        isPickingPhoto = true;
        AlbumExtra extra = new AlbumExtra();
        // 5: the album hands back the chosen file's path
        extra.mFrom = 5;
        AlbumModuleBridge.startAlbumForResult(this, extra, REQUEST_PICK_PHOTO);
    }

    protected void showLocationPicker() {
        final List<Country> countries = CityCodeLoader.getCountries(this);
        // No country data means no dialog opens.
        if (countries.isEmpty()) {
            return;
        }
        showList(names(countries), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes the same list the names were built from, so it matches the shown
                // order.
                final Country country = countries.get(which);
                // A country without provinces is chosen directly with province and city 0; one
                // level down, a province without cities is chosen with city 0.
                if (country.provinceArrayList.isEmpty()) {
                    selectPlace(country.id, 0, 0);
                    return;
                }
                showList(names(country.provinceArrayList), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Province province = country.provinceArrayList.get(which);
                        if (province.cityArrayList.isEmpty()) {
                            selectPlace(country.id, province.id, 0);
                            return;
                        }
                        showList(names(province.cityArrayList), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                City city = province.cityArrayList.get(which);
                                selectPlace(country.id, province.id, city.id);
                            }
                        });
                    }
                });
            }
        });
    }

    private void selectPlace(int countryId, int provinceId, int cityId) {
        AccountSdkPlace place = new AccountSdkPlace(countryId, provinceId, cityId);
        CityCodeLoader.fillPlaceNames(this, place);
        onPlaceSelected(place);
    }

    private void showList(String[] items, DialogInterface.OnClickListener listener) {
        // Tapping a row closes the list and calls the listener with the row's index.
        new AlertDialog.Builder(this).setItems(items, listener).show();
    }

    /**
     * Maps each entry to its name in list order. The list must hold only Country, Province or City
     * entries, since anything else is cast to City.
     */
    private static String[] names(List<?> places) {
        List<String> names = new ArrayList<>();
        for (Object place : places) {
            if (place instanceof Country) {
                names.add(((Country) place).name);
            } else if (place instanceof Province) {
                names.add(((Province) place).name);
            } else {
                names.add(((City) place).name);
            }
        }
        return names.toArray(new String[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the album's successful result is handled here; a cancelled pick or a missing
        // FILE_PATH does nothing.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("FILE_PATH");
            if (path != null) {
                // Kept true across the hand-off so the flag also covers the crop screen.
                isPickingPhoto = true;
                MakeupPhotoCropActivity.start(this, path, REQUEST_CROP_PHOTO);
            }
        }
    }
}
