/*
 * Two-step screen for setting the user's sex and skin tone. initViews restores both from
 * AppSettings. Step one shows the sex group with Next, and step two shows the skin group with
 * Submit and a link back. onCheckedChanged tracks both groups and keeps the buttons enabled only
 * once the needed choices exist. Submit logs analytics, writes sexValue and skinValue to
 * AppSettings and closes through finishPage, while skip and the back key log and close without
 * saving.
 */
package com.obtelio.usercenter.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obtelio.usercenter.R;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ActivityFinisher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewUtils;

import java.util.HashMap;

/**
 * 性别和肤色设置
 */
public class PsSettingActivity extends MTBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    /**
     * Enables Next on its own, and Submit together with skinSelected.
     */
    private boolean sexSelected = false;//性别是否已选择
    private boolean skinSelected = false;//肤色是否已选择

    /**
     * Numeric codes written by AppSettings.setSex and compared with AppSettings.getSex.
     */
    private int manValue = 1;//性别男
    private int womanValue = 2;//性别女
    /**
     * Stays 0 until a sex button is checked; submit writes whatever value it holds.
     */
    private int sexValue = 0;//性别 默认

    /**
     * Strings stored through setSkinTone. Their radio ids use other words: Light is cream, Medium
     * golden, Olive tan, Brown bronze and Dark mahogany.
     */
    private String skinFair = "Fair";//肤色 较白
    private String skinLight = "Light";//肤色 白
    private String skinMedium = "Medium";//肤色 一般
    private String skinOlive = "Olive";//肤色 微黄
    private String skinBrown = "Brown";//肤色 较黑
    private String skinDark = "Dark";//肤色 黑

    private String skinValue = "";//肤色

    private Button submitButton;//提交按钮
    private Button nextButton;//下一步按钮
    private TextView lastStepView; //上一步按钮
    private ViewGroup skinLayout;//皮肤选择区域
    private RadioGroup sexGroup;//性别区域

    /**
     * 初始化
     */
    private void initViews() {
        ViewUtils.applyTitleStyle(findViewById(R.id.personal_setting_title_tv));
        findViewById(R.id.skip_tv).setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.setting_personal_submit_btn);
        submitButton.setOnClickListener(this);
        this.nextButton = (Button) findViewById(R.id.setting_personal_next_btn);
        this.nextButton.setOnClickListener(this);
        this.lastStepView = (TextView) findViewById(R.id.last_step_tv);
        this.lastStepView.setOnClickListener(this);
        this.skinLayout = (ViewGroup) findViewById(R.id.skin_ll);
        this.sexGroup = (RadioGroup) findViewById(R.id.setting_sex_gp);
        // The listeners are registered before the check calls below, and RadioGroup.check fires
        // onCheckedChanged. Restoring therefore also fills sexValue and skinValue from the saved
        // settings.
        this.sexGroup.setOnCheckedChangeListener(this);
        final RadioGroup skinGroup = (RadioGroup) findViewById(R.id.setting_skin_gp);
        skinGroup.setOnCheckedChangeListener(this);

        if (AppSettings.getSex() == manValue) {
            this.sexSelected = true;
            this.sexGroup.check(R.id.setting_personal_sex_man_rbtn);
        } else if (AppSettings.getSex() == womanValue) {
            sexSelected = true;
            this.sexGroup.check(R.id.setting_personal_sex_woman_rbtn);
        } else {
            sexSelected = false;
        }

        this.skinValue = AppSettings.getSkinTone();
        // A non-empty saved value that matches none of the six names still counts as selected and
        // is kept as is, with no button checked.
        if (!TextUtils.isEmpty(skinValue)) {
            skinSelected = true;
            if (skinValue.equals(skinFair)) {
                skinGroup.check(R.id.setting_personal_skin_fair_rbtn);
            } else if (skinValue.equals(skinLight)) {
                skinGroup.check(R.id.setting_personal_skin_cream_rbtn);
            } else if (skinValue.equals(skinMedium)) {
                skinGroup.check(R.id.setting_personal_skin_golden_rbtn);
            } else if (skinValue.equals(skinOlive)) {
                skinGroup.check(R.id.setting_personal_skin_tan_rbtn);
            } else if (skinValue.equals(skinBrown)) {
                skinGroup.check(R.id.setting_personal_skin_bronze_rbtn);
            } else if (skinValue.equals(skinDark)) {
                skinGroup.check(R.id.setting_personal_skin_mahogany_rbtn);
            }
        }
        if (sexSelected) {
            this.nextButton.setEnabled(true);
        } else {
            this.nextButton.setEnabled(false);
        }

        // Submit needs both choices, whether they were restored or made now.
        if (sexSelected && skinSelected) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * 统计性别和肤色设置
     */
    private void logSkinSetting(boolean show) {
        // Sends the "skinsettingyes" event; show is true from submit and false from skip or back.
        HashMap<String, String> map = new HashMap<String, String>(1);
        map.put("", show ? "" : "");
        AnalyticsAgent.logEvent("skinsettingyes", EventType.ACTION, map);
    }

    /**
     * Every exit from this screen goes through here.
     */
    private void finishPage() {
        finish();
        ActivityFinisher.afterFinish(this);
    }

    /**
     * 设置皮肤第一步
     */
    private void showFirstStep() {
        this.nextButton.setVisibility(View.VISIBLE);
        this.submitButton.setVisibility(View.GONE);
        this.lastStepView.setVisibility(View.GONE);
        this.skinLayout.setVisibility(View.GONE);
        this.sexGroup.setVisibility(View.VISIBLE);
    }

    /**
     * 设置皮肤第二步
     */
    private void showSecondStep() {
        // INVISIBLE rather than GONE keeps the button's space, and its enabled state is refreshed
        // from sexSelected.
        this.nextButton.setVisibility(View.INVISIBLE);
        if (sexSelected) {
            this.nextButton.setEnabled(true);
        } else {
            this.nextButton.setEnabled(false);
        }
        this.submitButton.setVisibility(View.VISIBLE);
        this.lastStepView.setVisibility(View.VISIBLE);
        this.skinLayout.setVisibility(View.VISIBLE);
        this.sexGroup.setVisibility(View.GONE);
    }

    /**
     * 提交性别和肤色设置
     */
    private void submit() {
        // Analytics are sent before the values are saved, and the page closes last.
        logSkinSetting(true);
        logSubmit();
        AppSettings.setSex(sexValue);
        AppSettings.setSkinTone(skinValue);
        finishPage();
    }

    /**
     * 统计性别和肤色提交事件
     */
    private void logSubmit() {
        // Sends the "skinsetting" event with the current skinValue and a value chosen by whether
        // sexValue is the man code.
        HashMap<String, String> map = new HashMap<String, String>(3);
        map.put("", "");
        // 统计肤色设置
        map.put("", skinValue);
        // 统计性别设置
        map.put("", sexValue == manValue ? "" : "");
        AnalyticsAgent.logEvent("skinsetting", EventType.ACTION, map);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One listener serves both groups and reads the group's own checked id. A cleared group
        // matches no branch and leaves the state unchanged, while Submit is re-evaluated on every
        // change.
        int gpId = group.getCheckedRadioButtonId();
        if (gpId == R.id.setting_personal_sex_man_rbtn) {
            this.sexSelected = true;
            this.sexValue = manValue;
            this.nextButton.setEnabled(true);
        } else if (gpId == R.id.setting_personal_sex_woman_rbtn) {
            this.sexSelected = true;
            this.sexValue = womanValue;
            this.nextButton.setEnabled(true);
        } else if (gpId == R.id.setting_personal_skin_fair_rbtn) {
            this.skinSelected = true;
            this.skinValue = skinFair;
        } else if (gpId == R.id.setting_personal_skin_cream_rbtn) {
            this.skinSelected = true;
            this.skinValue = skinLight;
        } else if (gpId == R.id.setting_personal_skin_golden_rbtn) {
            this.skinSelected = true;
            this.skinValue = skinMedium;
        } else if (gpId == R.id.setting_personal_skin_tan_rbtn) {
            this.skinSelected = true;
            this.skinValue = skinOlive;
        } else if (gpId == R.id.setting_personal_skin_bronze_rbtn) {
            this.skinSelected = true;
            this.skinValue = skinBrown;
        } else if (gpId == R.id.setting_personal_skin_mahogany_rbtn) {
            this.skinSelected = true;
            this.skinValue = skinDark;
        }
        if (this.sexSelected && skinSelected) {
            this.submitButton.setEnabled(true);
        } else {
            this.submitButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.skip_tv) {
            logSkinSetting(false);
            finishPage();
        } else if (id == R.id.setting_personal_submit_btn) {
            submit();
        } else if (id == R.id.setting_personal_next_btn) {
            showSecondStep();
        } else if (id == R.id.last_step_tv) {
            showFirstStep();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_personal_activity_new);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the page, even on step two, instead of returning to step one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            logSkinSetting(false);
            finishPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
