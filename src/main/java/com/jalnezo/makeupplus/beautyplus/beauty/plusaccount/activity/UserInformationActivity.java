/*
 * Shows the signed-in user's profile (avatar, nickname, gender, birthday and location) and lets
 * them edit and save it. initViews loads the user from the server, or from the local cache when
 * a_2.a reports false, into accountUser; that object is the baseline that hasChanges compares
 * against. The gender, currentPlace and avatarUrl fields, plus the view contents, hold the pending
 * edits. Leaving the screen runs handleExit, then the consent and save dialogs, then saveUserInfo,
 * an optional birthday check, and finally updateUserInfo, which on success writes the values into
 * the cached user. A listener registered on EventBus between onCreate and onDestroy reloads the
 * form when account data changes elsewhere.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvozo.library.account.city.util.AccountSdkPlace;
import com.renvozo.library.account.d.j;
import com.renvozo.library.account.open.d;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.e.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.event.AccountChangeEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.event.AccountEventCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.event.AccountRefreshEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.event.LoginEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.AccountPrompt;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.bean.AccountResponseBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountCheckHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountLocationFormatter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AvatarUploadCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AvatarUploadUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.BirthdayPicker;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.CropPathUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.NicknameValidator;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.UserInfoApi;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.AccountUser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ErrorBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.UserInfoParameters;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.LoadingDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.FeatureSwitch;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.TextPair;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.APIException;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CategoryUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInformationActivity extends BaseInformationActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = UserInformationActivity.class.getName();

    /**
     * Registered in onCreate and unregistered in onDestroy; it receives account callbacks and
     * AccountRefreshEvent for the whole life of the screen.
     */
    private AccountEventListener mAccountListener = new AccountEventListener();

	private TextView validateView;

	private ImageView avatarView;

	private EditText nicknameEdit;

	private RadioGroup sexGroup;

	/**
	 * Consent dialog, built lazily on the first exit with changes and reused afterwards;
	 * showSaveDialog only falls back to it once it exists.
	 */
	private CommonAlertDialog hintDialog;

	private BirthdayPicker birthdayValidator;
	private LoadingDialog progressDialog;

	/**
	 * Pending gender: 1 when the male button is checked, 2 for female or when nothing is set;
	 * onCheckedChanged and refreshUserInfo keep it in step with sexGroup.
	 */
	private int gender = 2;

	/**
	 * Built from the same stored ids as currentPlace but as a separate object, so
	 * isLocationChanged can compare a new selection against the loaded one.
	 */
	private AccountSdkPlace originalPlace;
	private AccountSdkPlace currentPlace;

	/**
	 * Stays null until an avatar upload succeeds; any non-empty value counts as a changed avatar
	 * and is sent in buildUserInfoParameters.
	 */
	private String avatarUrl;

	private AccountUser accountUser;
	private boolean birthdayVerified = false;

	/**
	 * Compares the raw, untrimmed text with the stored name; with no loaded user the baseline is
	 * "", so any typed text counts as a change.
	 */
	private boolean isNicknameChanged() {
		String oldNickname = accountUser != null ? accountUser.getName() : "";
		String newNickname = nicknameEdit.getText().toString();
		return !newNickname.equals(oldNickname);
	}

	/**
	 * Runs on every resume, so a session that ended while another screen was on top closes this
	 * one.
	 */
	private void checkLoginState() {
		if (!AccountManager.isSessionValid()) {
			onLoginExpired();
		}
	}

	/**
	 * Posts AccountChangeEvent so other listeners can react before the screen finishes.
	 */
	private void onLoginExpired() {
		ToastUtils.show(R.string.setting_account_login_overdue);
		EventBus.getDefault().post(new AccountChangeEvent());
		finish();
	}

	/**
	 * When mantory is false no callback is passed, so the request is sent without any loading
	 * dialog, local cache update or finish; the logout path uses this form. With a valid session
	 * and a loaded user, a true value attaches a callback that shows the waiting text.
	 */
	private void updateUserInfo(final boolean mantory,
			final UserInfoParameters params) {
		if (!AccountManager.isSessionValid() || accountUser == null) {
			dismissProgress();
			onLoginExpired();
			return;
		}

		//判断是否需要加载dialog
		final boolean needLoading = mantory;
		UserInfoApi userInfoApi = new UserInfoApi();
		userInfoApi.updateUserInfo(params,needLoading ?  new BaseApiCallback<AccountResponseBean>(getString(R.string.waiting),
				getSupportFragmentManager()) {

			@Override
			public void onSuccess(int statusCode,
					@NonNull AccountResponseBean bean) {
				super.onSuccess(statusCode, bean);
				// TextPair carries the new avatar URL as first and the new name as second; it is
				// posted only when at least one of them was set, for example after a name edit
				// alone.
				TextPair nameModify = new TextPair();
				if (null != bean
						&& bean.getCode() == 0) {

					// Copies the submitted values into the cached user, so the next read of
					// AccountManager reflects the save without another fetch.
					AccountUser tmp = AccountManager.getAccountUser();
					tmp.setBirthday(birthdayView.getText().toString());
					if (currentPlace.country != null) {
						tmp.setCountry_id(currentPlace.country.id);
					}
					tmp.setProvince_id(currentPlace.province != null ? currentPlace.province.id : 0);
					tmp.setCity_id(currentPlace.city != null ? currentPlace.city.id : 0);
					tmp.setGender(gender);
					if (isNicknameChanged()) {
						tmp.setName(nicknameEdit.getText().toString());
						nameModify.setSecond(tmp.getName());
					}
					if (!TextUtils.isEmpty(avatarUrl)) {
						tmp.setAvatar(avatarUrl);
						nameModify.setFirst(avatarUrl);
					}
					if(nameModify.hasContent()) {
						EventBus.getDefault().post(nameModify);
					}
                    Debug.c(TAG,"avatarUrl=="+avatarUrl);

					AccountManager.saveAccountUser(tmp);
				}else{
					Debug.c(TAG,"onComplete---bean null--");
				}
			}

			@Override
			public void onDataLoaded(int statusCode,
					@NonNull AccountResponseBean bean) {
				super.onDataLoaded(statusCode, bean);
				// A non-zero server code is only reported as a toast and the screen stays open;
				// the screen closes only on code 0 with a session that is still valid.
				if (bean != null
						&& bean.getCode() != 0) {
					ToastUtils.show(bean.getMsg());
					return;
				}

				if (!AccountManager.isSessionValid()) {
					return;
				}
				finish();
			}

			@Override
			public void onFinish() {
				super.onFinish();
                Debug.c(TAG, "onResponseFinally-----");
                // Dismissed here so the progress dialog closes on success and failure alike.
                dismissProgress();
			}

			@Override
			public void onError(ErrorBean error) {
				super.onError(error);
				if (!AccountManager.isSessionValid()) {
					onLoginExpired();
				} else {
					ToastUtils.show(error.getError());
				}

			}

			@Override
			public void onApiException(APIException e) {
				super.onApiException(e);
				Debug.e(
						TAG,
						">>update mAccountUser info = "
								+ e.getErrorType());
				ToastUtils.show(e.getErrorType());
			}
		}: null);
	}

	/**
	 * Keeps the link colour of the paint but drops the underline; the empty onClick is replaced by
	 * the anonymous subclass in setLinkText.
	 */
	public class NoUnderlineSpan extends ClickableSpan {

		NoUnderlineSpan() {
		}

		@Override
		public void onClick(View widget) {
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);
		}

	}

	/**
	 * Turns the text between the first "!#" and "#!" markers into a bold, coloured, clickable span
	 * and returns true; text without both markers is left untouched and false is returned. For
	 * example, with "Please !#verify#! now", start is 7 and end is 15 - 2 = 13. After both markers
	 * are removed, "Please verify now" has "verify" at indexes 7 to 12, so the span is 7..13. The
	 * 2 subtracted is the length of the opening marker that has been removed.
	 */
	private boolean setLinkText(TextView v, String value) {
		boolean flag = false;
		if (value.contains("!#") && value.contains("#!")) {
			flag = true;
			ClickableSpan span = new NoUnderlineSpan() {
				@Override
				public void onClick(View view) {
					// When a_2.a returns false the click only shows the error_network toast;
					// otherwise it passes this activity to d.e.
					if (!a_2.a(BaseApplication.getApplication())) {
						ToastUtils.show(getString(R.string.error_network));
						return;
					}
					d.e(UserInformationActivity.this);
				}
			};
			int start = value.indexOf("!#");
			int end = value.indexOf("#!") - 2;

				value = value.replace("!#", "");
				value = value.replace("#!", "");

			Spannable span2 = new SpannableString(value);
			Debug.b("jdoe", "last message===" + value);
			// If the indexes do not form a valid range, for example when "#!" comes before "!#",
			// setSpan throws and the marker-free text is shown plainly instead.
			try {
				span2.setSpan(span, start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				//颜色
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(
						Color.parseColor("#9782ff"));
				span2.setSpan(colorSpan, start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				//加粗
				StyleSpan  styleSpan = new StyleSpan(Typeface.BOLD);
				span2.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				v.setText(span2);
			} catch (Exception e) {
				v.setText(value);
			}
			// Without LinkMovementMethod the ClickableSpan would be drawn but would not receive
			// taps.
			v.setMovementMethod(LinkMovementMethod.getInstance());
		}
		return flag;
	}

	private void initViews() {
		// The left button on this bar is routed through onClick to handleExit, the same path as
		// the back key.
		MDTopBarView bottomBar = (MDTopBarView) findViewById(R.id.bottom_bar);
		bottomBar.setOnLeftClickListener(this);
		setupTopBar(bottomBar, false, true);

		findViewById(R.id.rlayout_birthday).setOnClickListener(this);
		sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
		sexGroup.setOnCheckedChangeListener(this);
		avatarView = (ImageView) findViewById(R.id.imgview_head_photo);
		avatarView.setOnClickListener(this);
		findViewById(R.id.tv_modify_header).setOnClickListener(this);
		validateView = (TextView) findViewById(R.id.tv_validate);
		setLinkText(validateView, getString(R.string.user_center_validate_font_text));
		nicknameEdit = (EditText) findViewById(R.id.userinfo_user_nickname_et);
		birthdayView = (TextView) findViewById(R.id.tv_user_birthday);
		locationView = (TextView) findViewById(R.id.tv_user_location);
		findViewById(R.id.tv_logout).setOnClickListener(this);

		findViewById(R.id.rlayout_meitu_account).setOnClickListener(this);
		findViewById(R.id.rlayout_location).setOnClickListener(this);

		// All listeners are attached before this check, but nothing is loaded when the session has
		// ended; onLoginExpired finishes the screen.
		if (!AccountManager.isSessionValid()) {
			onLoginExpired();
			return;
		}

		if (a_2.a(BaseApplication.getApplication())) {
			UserInfoApi userInfoApi = new UserInfoApi();
			// onSuccess caches the fetched user and onDataLoaded shows it and starts the birthday
			// check. An API exception falls back to the cached user. Any other error either ends
			// the session view or shows a toast.
			userInfoApi.getUserInfo(new BaseApiCallback<AccountUser>(getSupportFragmentManager()) {

				@Override
				public void onSuccess(int statusCode,
						@NonNull AccountUser data) {
					super.onSuccess(statusCode, data);

					AccountManager.saveAccountUser(data);
				}

				@Override
				public void onDataLoaded(int statusCode,
						@NonNull AccountUser data) {
					super.onDataLoaded(statusCode, data);
					accountUser = data;
					refreshUserInfo();
					// The birthday check runs only after a fresh server load, not on the cache
					// fallbacks.
					verifyBirthday();
				}

				@Override
				public void onApiException(APIException error) {
					super.onApiException(error);
					accountUser = AccountManager.getAccountUser();
					refreshUserInfo();
				}

				@Override
				public void onError(ErrorBean error) {
					super.onError(error);
					if (!AccountManager.isSessionValid()) {
						onLoginExpired();
					} else {
						ToastUtils.show(error.getError());
					}
				}
			});
		} else {
			// Without a server fetch the form is filled from the cached copy, and the birthday
			// check is skipped.
			accountUser = AccountManager.getAccountUser();
			refreshUserInfo();
		}
	}

	/**
	 * Only toggles the validate hint: it is shown when the birthday is invalid and hidden when it
	 * is valid or verified. When neither the feature switch nor the region requires an age check,
	 * it is always hidden.
	 */
	private void verifyBirthday() {
		if (FeatureSwitch.isAgeCheckEnabled() || isAgeLimitRegion) {
			if (birthdayValidator == null) {
				birthdayValidator = new BirthdayPicker(this);
			}
			// The birthday is read back from the view, so this reflects whatever refreshUserInfo
			// just displayed.
			birthdayValidator.validate(buildUserInfoParameters().getBirthday(),
					new BirthdayPicker.BirthdayValidatorCallback() {
						@Override
						public void onInvalid() {
							validateView.setVisibility(View.VISIBLE);
						}

						@Override
						public void onDismiss() {}

						@Override
						public void onCancel() {}

						@Override
						public void onVerifyRequested() {}

						@Override
						public void onValid(Date date) {
							validateView.setVisibility(View.GONE);
						}

						@Override
						public void onVerified() {
							birthdayVerified = true;
							validateView.setVisibility(View.GONE);
						}
					});
		} else {
			validateView.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces every form field with the values of accountUser. Calling it again, as the account
	 * listener does, therefore discards unsaved edits and resets both place objects.
	 */
	private void refreshUserInfo() {
		if (accountUser != null) {
            GlideImageLoader.with(avatarView)
					.load((Object) accountUser.getAvatar(), avatarOptions);
			nicknameEdit.setText(accountUser.getName());
			// Stored dates use slashes and the view uses dashes, for example "1990/05/01" becomes
			// "1990-05-01"; isBirthdayChanged applies the same conversion before comparing.
			birthdayView.setText(TextUtils.isEmpty(accountUser.getBirthday()) ? null
					: accountUser.getBirthday().replaceAll("/", "-"));
			if (accountUser.getGender() != null) {
				if (1 == accountUser.getGender()) {
					gender = 1;
					sexGroup.check(R.id.rbsex_male);
				} else if (2 == accountUser.getGender()) {
					sexGroup.check(R.id.rbsex_female);
				}
			}
			String location = AccountLocationFormatter.format(getApplicationContext(), accountUser);
			// The formatter's result is skipped when it is empty or the literal text "null",
			// leaving the label unchanged.
			if (!TextUtils.isEmpty(location) && !location.equals("null")) {
				locationView.setText(location);
			}

			originalPlace = new AccountSdkPlace(accountUser.getCountry_id(), accountUser.getProvince_id(), accountUser.getCity_id());
			currentPlace = new AccountSdkPlace(accountUser.getCountry_id(), accountUser.getProvince_id(), accountUser.getCity_id());
			// Re-evaluated here and in onPlaceSelected, so the age check follows the currently
			// chosen country.
			isAgeLimitRegion = FeatureSwitch.isAgeCheckCountry(CategoryUtil.getValue(accountUser.getCountry_id()));
		}
	}

	/**
	 * With no changes the screen simply closes. With changes, a user who has not agreed to the
	 * prompt sees the consent dialog first; agreeing saves directly, declining falls through to
	 * the save-or-discard dialog.
	 */
	private void handleExit() {
		if (hasChanges()) {
			if (!AccountPrompt.hasAgreed()) {
				if (hintDialog == null) {
					hintDialog = new CommonAlertDialog.CommonAlertDialogBuilder(
							UserInformationActivity.this)
							.setTitle(R.string.accountsdk_hint_dialog_title)
							.setMessage(R.string.accountsdk_hint_dialog_content)
							.setCancelable(false)
							.setCanceledOnTouchOutside(false)
							.setPositiveButton(R.string.accountsdk_sure,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											AccountPrompt.agree();
											saveUserInfo();
										}
									})
							.setNegativeButton(R.string.accountsdk_cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											showSaveDialog();
										}
									}).create();
				}
				hintDialog.show();
			} else {
				showSaveDialog();
			}
		} else {
			finish();
		}
	}

	private void logoutAccount() {

		// Logout and clearing run on the thread pool, while the event post and finish below go
		// ahead without waiting for that task.
		ThreadPools.execute(new Runnable() {
			@Override
			public void run() {
				AccountManager.logout();
				AccountCheckHelper.clear();
			}
		});
		EventBus.getDefault().post(new AccountChangeEvent());
		finish();
	}

	/**
	 * Confirming saves, unless consent is still missing and the consent dialog exists, in which
	 * case that dialog is shown again. Cancelling closes the screen and drops the edits.
	 */
	private void showSaveDialog() {
		CommonAlertDialog saveDialog = new CommonAlertDialog.CommonAlertDialogBuilder(
				UserInformationActivity.this).setTitle(R.string.prompt).setMessage(R.string.is_save_info)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!AccountPrompt.hasAgreed()) {
							if (hintDialog != null) {
								hintDialog.show();
								return;
							}
						}
						saveUserInfo();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create();
		saveDialog.show();
	}

	/**
	 * The steps are ordered so that nothing is sent when a_2.a returns false or a changed nickname
	 * fails validation. When an age check applies, the update is sent only from the onValid or
	 * onVerified callbacks; otherwise it is sent at once.
	 */
	private void saveUserInfo() {
		if (!a_2.a(BaseApplication.getApplication())) {
			showNoNetworkTip();
			return;
		}
		boolean nicknameChanged = isNicknameChanged();
		if (nicknameChanged && !validateNickname()) {
			return;
		}

		if (FeatureSwitch.isAgeCheckEnabled() || isAgeLimitRegion) {

			if (birthdayValidator == null) {
				birthdayValidator = new BirthdayPicker(this);
			}
			String birthday = buildUserInfoParameters().getBirthday();
			birthdayValidator.validate(birthday, new BirthdayPicker.BirthdayValidatorCallback() {

				@Override
				public void onVerifyRequested() {
					// A verification request is handed to d.e with this activity; no update is
					// sent from this callback.
					d.e(UserInformationActivity.this);
				}

				@Override
				public void onValid(Date date) {
					updateUserInfo(true, buildUserInfoParameters());
				}

				@Override
				public void onCancel() {
					// Cancelling the birthday check closes the screen without saving.
					finish();
				}

				@Override
				public void onDismiss() {
				}

				@Override
				public void onInvalid() {
					String birthdayErrorTip = (String) getText(R.string.user_information_us_13_validate);
					birthdayValidator.showTip(birthdayErrorTip);
				}

				@Override
				public void onVerified() {
					updateUserInfo(true, buildUserInfoParameters());
					birthdayVerified = true;
					validateView.setVisibility(View.GONE);
				}
			});
		} else {
			updateUserInfo(true, buildUserInfoParameters());
		}
	}

	/**
	 * Trims before checking, so a name of only spaces is reported as empty. The untrimmed text is
	 * still what buildUserInfoParameters sends.
	 */
	private boolean validateNickname() {
		String name = nicknameEdit.getText().toString().trim();
		String toastMsg = null;
		if (TextUtils.isEmpty(name)) {
			toastMsg = getString(R.string.unedit_nickname);
		} else if (!NicknameValidator.isValid(name)) {
			toastMsg = getString(R.string.nickname_form_error);
		}
		if (toastMsg != null) {
			ToastUtils.show(toastMsg);
			return false;
		} else {
			return true;
		}
	}

	private void showLogoutDialog() {
		CommonAlertDialog dialog = new CommonAlertDialog.CommonAlertDialogBuilder(
				UserInformationActivity.this).setTitle(R.string.prompt)
				.setMessage(R.string.logout_tips)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Unsaved changes are sent as a background update with no callback, and
						// only when a_2.a returns true. Logout then proceeds without waiting for
						// the result.
						if (a_2.a(UserInformationActivity.this)) {
							if (hasChanges()) {
								updateUserInfo(false, buildUserInfoParameters());
							}
						}
						logoutAccount();
					}
				}).setNegativeButton(R.string.cancel, null).create();
		dialog.show();
	}

	private void openAccountCenter() {
		if (AccountManager.isSessionValid()) {
			AccountManager.openAccountManage(this);
		} else {
			AccountManager.login(this);
		}
	}

	/**
	 * Builds a fresh request from the current views and fields on each call. A missing province or
	 * city is sent as id 0 with an empty name, the avatar only after an upload, and the country
	 * only when one is selected.
	 */
	private UserInfoParameters buildUserInfoParameters() {

		UserInfoParameters p = new UserInfoParameters();
		p.setBirthday(birthdayView.getText().toString());
		p.setGender(gender);
		if (!TextUtils.isEmpty(avatarUrl)) {
			p.setAvatar(avatarUrl);
		}
		if (currentPlace != null && currentPlace.country != null) {
			p.setCountry_id(currentPlace.country.id);
			p.setCountry(currentPlace.country.name);
			p.setCountry("");
		}
		String province = "";
		if (currentPlace != null && currentPlace.province != null) {
			p.setProvince_id(currentPlace.province.id);
			province = currentPlace.province.name;

		} else {
			p.setProvince_id(0);
		}
		p.setProvince(province);
		String city = "";
		if (currentPlace != null && currentPlace.city != null) {
			p.setCity_id(currentPlace.city.id);
			city = currentPlace.city.name;
		} else {
			p.setCity_id(0);
		}
		p.setCity(city);
		p.setName(nicknameEdit.getText().toString());
		return p;
	}

	/**
	 * True if any single field differs; each check compares against accountUser or, for the
	 * avatar, against whether an upload happened.
	 */
	private boolean hasChanges() {
		return isBirthdayChanged() || isGenderChanged()
				|| isLocationChanged() || hasAvatarChanged()
				|| isNicknameChanged();
	}

	/**
	 * An empty birthday view never counts as a change. A value of "1990-05-01" compared with a
	 * stored "1990/05/01" is treated as unchanged.
	 */
	private boolean isBirthdayChanged() {
		String birthday = birthdayView.getText().toString();

		return !TextUtils.isEmpty(birthday)
				&& accountUser != null
				&& !birthday.equals(accountUser.getBirthday() == null ? null
						: accountUser.getBirthday().replaceAll("/", "-"));
	}

	/**
	 * Any stored gender other than 1 is treated as 2. With no stored gender, only picking male
	 * counts as a change, because 2 is the default.
	 */
	private boolean isGenderChanged() {
		int sex = 2;
		if (accountUser != null && accountUser.getGender() != null) {
			if (1 == accountUser.getGender()) {
				sex = 1;
			} else {
				sex = 2;
			}
			if (gender != sex) {
				return true;
			}
		} else {
			if (1 == gender) {
				return true;
			}
		}
		return false;
	}

	private boolean isLocationChanged() {
		// Before refreshUserInfo has run, both objects are null and this reports no change;
		// otherwise it relies on AccountSdkPlace.equals.
		return currentPlace != null && originalPlace != null && !currentPlace.equals(originalPlace);
	}

	private boolean hasAvatarChanged() {
		return !TextUtils.isEmpty(avatarUrl);
	}

	@Override
	void onPlaceSelected(AccountSdkPlace value) {
		currentPlace = value;
		StringBuilder sb = new StringBuilder();
		if (value.country != null) {
			sb.append(value.country.name);
			if (value.province != null) {
				sb.append(" ").append(value.province.name);
				if (value.city != null) {
					sb.append(" ").append(value.city.name);
				}

			}
		}
		String location = sb.toString();
		if (!TextUtils.isEmpty(location) && !location.equals("null")) {
			locationView.setText(location);
		}
		if (value.country != null) {
			isAgeLimitRegion = FeatureSwitch.isAgeCheckCountry(CategoryUtil.getValue(Integer.valueOf(value.country.id)));
		}
	}

	/**
	 * Nothing is shown while a photo is being picked. The dialog is created once and reused, and
	 * exceptions from show are caught and logged.
	 */
	protected void showProgress() {
		if (!isPickingPhoto) {
			if (progressDialog == null) {
				progressDialog = new LoadingDialog.DialogBuilder(this)
						.setCancelable(false).create();
			}
			try {
				progressDialog.show();
			} catch (Exception e) {
				Debug.c(e);
			}
		}
	}

	protected void dismissProgress() {
		try{
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared before the result check so showProgress works again even when the picker was
		// cancelled.
		isPickingPhoto = false;
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// cropped avatar picture is ready
		case 257:
			String lastCropPath = CropPathUtil.lastCropPath;
			if (lastCropPath != null) {
				if(a_2.a(BaseApplication.getApplication())){
					showProgress();
					// A successful upload stores the URL, which makes hasAvatarChanged true, and
					// shows it at once; the profile itself is updated only on a later save.
					AvatarUploadUtil.uploadAvatar(lastCropPath,
							getSupportFragmentManager(),
							new AvatarUploadCallback() {

								@Override
								public void onUploadSuccess(String avatarUrl) {
									UserInformationActivity.this.avatarUrl = avatarUrl;
                                    GlideImageLoader.with(
											avatarView).load((Object) UserInformationActivity.this.avatarUrl, avatarOptions);
									dismissProgress();
								}

								@Override
								public void onUploadFailed() {
									dismissProgress();
								}
							});
				}else{
					showNoNetworkTip();
				}
			} else {
				ToastUtils.show(getString(R.string.picture_read_fail));
			}

			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Routed through handleExit so the back key gets the same save prompts as the top bar
		// button.
		handleExit();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rbsex_male) {
			gender = 1;
		} else if (checkedId == R.id.rbsex_female) {
			gender = 2;
		}
	}

	@Override
	public void onClick(View v) {
		// When isFastClick(500l) returns true the click is dropped, so rapid repeated taps cannot
		// open the same dialog or picker twice.
		if (!isFastClick(500l)) {
			if (v.getId() == MDTopBarView.LEFT_BUTTON_ID) {
				handleExit();
			} else if (v.getId() == R.id.rlayout_birthday) {
				showBirthdayPicker();
			} else if (v.getId() == R.id.imgview_head_photo
					|| v.getId() == R.id.tv_modify_header) {
				showAvatarPicker();
			} else if (v.getId() == R.id.rlayout_meitu_account) {
				openAccountCenter();
			} else if (v.getId() == R.id.tv_logout) {
				showLogoutDialog();
			} else if (v.getId() == R.id.rlayout_location) {
				showLocationPicker();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_account_user_information_activity);
		initViews();
		// Registration happens even if initViews has already called finish, which keeps it paired
		// with the unregister in onDestroy.
		EventBus.getDefault().register(mAccountListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(mAccountListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkLoginState();
	}

    public class AccountEventListener extends AccountEventCallback {
        @Override
        public void onUserInfoChanged(int code, String msg) {
            // Rebroadcasts the change as a LoginEvent built from the cached user, then reloads the
            // form from that cache.
            LoginEvent loginEvent = new LoginEvent(AccountManager.getAccountUser());
            loginEvent.setMessage(msg);
            loginEvent.setCode(code);
            EventBus.getDefault().post(loginEvent);
            accountUser = AccountManager.getAccountUser();
            refreshUserInfo();
        }

        @Override
        public void onAccountError(j error) {
            // Only an error whose b field equals "5002" is handled: the validate hint is hidden
            // and finish is called on error.a when it is non-null. All other errors are ignored.
            if (error != null && "5002".equals(error.b)) {
                validateView.setVisibility(View.GONE);
                if (error.a != null) {
                    error.a.finish();
                }
            }
        }

		/**
		 * Delivered on the main thread, so the view can be changed directly.
		 */
		@Subscribe(threadMode = ThreadMode.MAIN )
		public void onEventMainThread(AccountRefreshEvent event) {
			validateView.setVisibility(View.GONE);
		}
    }
}
