/*
 * Dialog that asks whether to upgrade the device firmware and then shows how the upgrade is going.
 * Confirming on Android 5 or newer inflates the progress stub and starts OtaUpdater with the local
 * file from OtaManager, and the dialog stays open. Choosing later stores a refusal time and
 * dismisses the dialog. OtaUpdater reports back through the listener field: its progress, success
 * and error callbacks update the title and tip views that the stub creates, and the other
 * callbacks only log. dismiss releases the updater and detaches the listener.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.ota;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.ThreadUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.ViewUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget.animation.BaseDialog;

import java.util.Locale;

public class OtaDialog extends BaseDialog implements View.OnClickListener{

    private ImageView ivClose;

    private TextView tvNext,tvConfirm;
    private TextView tvTitle,tvStatusTip;
    private ViewStub vsUpdate;

    private OtaUpdater otaFlow;
    /**
     * Passed to the updater in the constructor, so callbacks can arrive at any point while the
     * updater is running.
     */
    private OtaListener listener = new OtaListener() {
        @Override
        public void onTransferDone() {
            showSuccess();
            Debug.a("OtaFlowDialog","ota 完成");
        }

        @Override
        public void onProgress(int percent, String speedOfProgress) {
            String msg = String.format(Locale.CHINA,"当前进度 %d  当前ota速率 %s",percent,speedOfProgress);
            reportProgress(percent);

            Debug.a("OtaFlowDialog",msg);
        }

        @Override
        public void onError(String errorMsg) {
            showFailure();
            Debug.a("OtaFlowDialog","ota 失败");
        }

        @Override
        public void onRebooting() {
            Debug.a("OtaFlowDialog","重启中");
        }

        @Override
        public void onStart() {
            Debug.a("OtaFlowDialog","重新连接");
        }

        @Override
        public void onPause() {
            Debug.a("OtaFlowDialog","已连接");
        }

        @Override
        public void onMtuSet() {
            Debug.a("OtaFlowDialog","开始ota");
        }

        @Override
        public void onNotConnected() {
            Debug.a("OtaFlowDialog","进入OTA 模式");
        }
    };

    private OtaVO ota;

    public OtaDialog(Context context,OtaVO ota) {
        super(context);
        otaFlow = new OtaUpdater();
        otaFlow.setListener(listener);
        this.ota = ota;
    }

    /**
     * Drops every value that is not a multiple of 4; for example, 37 is ignored and 40 is shown. A
     * run of reports that never lands on a multiple of 4 leaves the title unchanged.
     */
    private void reportProgress(final int progress){
        // 每 4% 刷新一次界面
        if (progress % 4 != 0){
            return;
        }
        // A TextView is changed only on the main thread; when called from another thread, the
        // update is posted with runOnUiThread, which is why progress is final.
        if (ThreadUtils.isMainThread()){
            showProgress(progress);
        }else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress(progress);
                }
            });
        }
    }

    private void showProgress(int progress) {
        // Returns early when the progress views have not been inflated yet, which happens if
        // progress arrives before confirm.
        if (tvTitle == null){
            return;
        }
        // The doubled percent sign prints a literal %, so 40 gives a title ending in 40%.
        String msg = String.format(Locale.CHINA,"升级中... %d%%",progress);
        tvTitle.setText(msg);
    }

    private void prepareOta(){
    }

    /**
     * Inflates the progress layout from vsUpdate, gives it a rounded white background, binds the
     * close button, title and tip, and sets a tip asking the user not to interrupt the roughly
     * one-minute upgrade.
     */
    private void scheduleAutoDismiss(){
        if (vsUpdate != null){
            View view = vsUpdate.inflate();

            ViewUtil.setRoundBackground(view,Color.WHITE, com.renvozo.library.util.c.a_2.b(10.0F));

            View lvOtaing = view.findViewById(R.id.lvOtaing);
            ivClose = (ImageView) view.findViewById(R.id.ivClose);
            tvTitle = (TextView)view.findViewById(R.id.tvTitle);
            tvStatusTip = (TextView) view.findViewById(R.id.tvStatusTip);

            ivClose.setOnClickListener(this);

            if (tvStatusTip != null){
                tvStatusTip.setText("升级全程预计1分钟，过程中请不要中断，以免造成设备故障");
            }
        }
    }

    private void onOtaStart(){
    }


    /**
     * Precondition: tvTitle and tvStatusTip are bound, which scheduleAutoDismiss does on confirm
     * before the updater starts.
     */
    private void showFailure(){
        tvTitle.setText("升级失败");

        tvStatusTip.setText("建议您继续使用老版本，或退出重进后重新升级");
    }

    private void showSuccess(){
        // Shows the close button so the user can leave once the upgrade succeeds; the tip says the
        // device will restart.
        ivClose.setVisibility(View.VISIBLE);

        tvTitle.setText("升级成功");

        tvStatusTip.setText("检测仪将自动重启，请稍微等待");
    }


    @Override
    public View createContentView() {
        // setupLayout later sets this view's width and rounded background.
        return LayoutInflater.from(context).inflate(R.layout.beautyskin_instrument_ota_layout,null,false);
    }

    @Override
    public void setupLayout() {
        // Touching outside the dialog does not cancel it.
        setCanceledOnTouchOutside(false);
        tvNext = (TextView) findViewById(R.id.tvNext);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        vsUpdate = (ViewStub)findViewById(R.id.vsUpdate);

        tvConfirm.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        // Sets the width on the content view's existing layout params.
        getContentView().getLayoutParams().width = com.renvozo.library.util.c.a_2.b(270.0F);
        ViewUtil.setRoundBackground(getContentView(),Color.WHITE,com.renvozo.library.util.c.a_2.b(10.0F));
    }

    @Override
    public void dismiss() {
        // After the window closes, releases the updater and clears its listener so later callbacks
        // cannot reach this dialog's views.
        super.dismiss();
        if (otaFlow != null){
            otaFlow.release();
            otaFlow.setListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm on API 21 or newer starts the upgrade and returns early, so the dialog stays up
        // to show progress. Confirm below API 21 shows a toast and falls through to dismiss. Later
        // saves the refusal time and dismisses, ivClose only dismisses, and any other view is
        // ignored.
        if (v == tvConfirm){

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                scheduleAutoDismiss();

                // getLocalPath returns null when the configured file name resolves outside the
                // unzip folder, and that value is passed as is to startWithFile.
                otaFlow.startWithFile(OtaManager.getInstance().getLocalPath(ota));
                onOtaStart();
                return;
            }else {
                ToastUtils.show("只支持Android 5及以上版本");
            }

        }else if (v == tvNext){
            // Stores the refusal time that OtaManager.isRefusedRecently checks, which silences
            // version-based prompts while DateUtil.isToday matches it.
            OtaManager.getInstance().saveRefuseTime();
        }else if (v == ivClose){

        }else {
            return;
        }
        dismiss();
    }

}
