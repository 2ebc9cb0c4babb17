/*
 * Embeds a skin or makeup report as a child fragment and adds the signed-in user's avatar and
 * name. newInstance packs the report id and type into arguments; onViewCreated reads them, puts
 * the matching report fragment into the child slot, then fills the user header if an account
 * exists.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.share.content;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.BaseReportFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.result.MakeupReportFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.skin.SkinReportFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.AccountUser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.transform.ImageTransformOption;

public class ShareReportFragment extends ShareBaseFragment {

    public static ShareReportFragment newInstance(int reportId, boolean isSkinReport) {
        ShareReportFragment fragment = new ShareReportFragment();
        Bundle args = new Bundle();
        // The report id is stored under the key "position", which onViewCreated reads back.
        args.putInt("position", reportId);
        args.putBoolean("isSkinReport", isSkinReport);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.share_report_content_fragment;
    }

    @Override
    protected int getContainerId() {
        return R.id.share_report_content_ll;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These defaults apply only when there is no arguments bundle: a skin report with id -1.
        // With a bundle, a missing key gives Bundle's own defaults of 0 and false.
        boolean isSkinReport = true;
        int reportId = -1;
        Bundle bundle = getArguments();
        if (bundle != null) {
            reportId = bundle.getInt("position");
            isSkinReport = bundle.getBoolean("isSkinReport");
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        BaseReportFragment contentFragment;
        if (isSkinReport) {
            contentFragment = SkinReportFragment.newInstance(reportId);
        } else {
            contentFragment = MakeupReportFragment.newInstance(reportId);
        }
        // Tagged with BaseReportFragment's simple name whichever subtype is chosen; replace
        // removes any report already in the slot.
        transaction.replace(R.id.assistant_report_fragment, contentFragment, BaseReportFragment.class.getSimpleName());
        // commitAllowingStateLoss avoids an exception if state was already saved, at the cost that
        // the transaction may not survive recreation.
        transaction.commitAllowingStateLoss();

        ((TextView) view.findViewById(R.id.share_content_bottom_tv)).setTextColor(Color.BLACK);

        AccountUser currentUser = AccountManager.getAccountUser();
        // Without a signed-in user, the avatar and name views keep what the layout gave them.
        if (currentUser == null) {
            return;
        }
        ImageView userPicIv = (ImageView) view.findViewById(R.id.share_report_user_pic_iv);
        String userPic = currentUser.getAvatar();
        RequestOptions options = PlaceholderOptions.placeholder(R.drawable.share_default_logo)
                .transform(new ImageTransformOption());
        // The avatar loads with the default share logo as placeholder and ImageTransformOption
        // applied; the Object cast selects this load overload.
        GlideImageLoader.with(userPicIv).load((Object) userPic, options);
        String accountName = currentUser.getName();

        TextView userNameTv = (TextView) view.findViewById(R.id.share_report_user_name_tv);
        // The account name is followed by a fixed Chinese suffix.
        userNameTv.setText(accountName + "的面部检测");
    }
}
