/*
 * Fills the facial report card: a user header, a row of five facial-part tags, a skin-color
 * bubble, a skin-type label with icon, and a multidimensional analysis view. The constructor looks
 * up all views once, wires the explain link and loads the signed-in account's avatar and name.
 * bind then fills the report-specific parts from a FacialReportBean and can be called again with
 * new data. Taps on the explain link go to an optional OnExplainClickListener set through
 * setReportListener.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.FacialReportBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.widget.SkinColorBubble;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.share.widget.MultidimensionalView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.AccountUser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.transform.ImageTransformOption;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.CircleImageView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.IconFontView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class FacialReportHolder {

    private Context context;

    private CircleImageView avatarView;
    private TextView nameView;
    private TextView reportView;
    private TagFlowLayout partLayout;
    private SkinColorBubble skinColorBubble;
    private ImageView skinTypeIcon;
    private TextView skinTypeText;
    private MultidimensionalView dimensionView;

    /**
     * Shared image options: the default header drawable shows while loading, and the avatar passes
     * through ImageTransformOption.
     */
    private RequestOptions avatarOptions;

    public FacialReportHolder(Context context, View itemView) {
        this.context = context;
        avatarOptions = PlaceholderOptions.placeholder(R.drawable.btn_header_default)
                        .transform(new ImageTransformOption());
        avatarView = itemView.findViewById(R.id.assistant_facial_report_user_thumbnail_civ);
        nameView = itemView.findViewById(R.id.assistant_facial_report_user_name_tv);
        reportView = itemView.findViewById(R.id.assistant_facial_report_user_report_tv);
        partLayout = itemView.findViewById(R.id.assistant_facial_report_part_tfl);
        skinColorBubble = itemView.findViewById(R.id.assistant_facial_report_skin_color_skb);
        skinTypeIcon = itemView.findViewById(R.id.assistant_facial_report_skin_type_iv);
        skinTypeText = itemView.findViewById(R.id.assistant_facial_report_skin_type_tv);
        dimensionView = itemView.findViewById(R.id.assistant_facial_report_analysis_dimension_view);
        // Clicks that isFastClick(300) flags are dropped, and clicks with no listener registered
        // do nothing. The listener is read at click time, so it can be set after construction.
        itemView.findViewById(R.id.assistant_facial_report_analysis_explain_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MTBaseActivity.isFastClick(300)) {
                    return;
                }

                if (reportListener != null){
                    reportListener.onExplainClick();
                }
            }
        });
        // The user header is filled only here. With no account user, the avatar and name keep
        // their layout defaults, and a later sign-in does not reach a holder that already exists.
        AccountUser user = AccountManager.getAccountUser();
        if (user != null){
            GlideImageLoader.with(avatarView).load((Object) user.getAvatar(), avatarOptions);
            nameView.setText(user.getName());
        }
    }

    public void bind(@NonNull FacialReportBean bean){
        // A null bean returns without changing any view, despite the annotation.
        if (bean == null) {
            return;
        }
        reportView.setText(bean.getReportId());
        List<String> parts = bean.getFacialPart();
        // With no part list, five empty strings stand in, so the tag row still shows its five
        // icons without labels.
        if (parts == null){
            parts = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                parts.add("");
            }
        }
        // Each tag's icon is chosen by its index: 0 face, 1 eye, 2 eyebrow, 3 nose, 4 lips. Index
        // 5 or higher returns the view with its text but no icon, so the part list must follow
        // that order.
        TagAdapter<String> partAdapter = new TagAdapter<String>(parts) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                RelativeLayout partView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.assistant_facial_report_facial_item, partLayout, false);
                TextView textView = partView.findViewById(R.id.assistant_facial_report_face_tv);
                IconFontView iconView = partView.findViewById(R.id.assistant_facial_report_face_ifv);
                textView.setText(s);
                int icon;
                switch (position){
                    case 0:
                        icon = R.string.icon_assistant_facial_report_face;
                        break;
                    case 1:
                        icon = R.string.icon_assistant_facial_report_eye;
                        break;
                    case 2:
                        icon = R.string.icon_assistant_facial_report_eyebrow;
                        break;
                    case 3:
                        icon = R.string.icon_assistant_facial_report_nose;
                        break;
                    case 4:
                        icon = R.string.icon_assistant_facial_report_lips;
                        break;
                    default:
                        return partView;
                }
                iconView.setText(com.renvozo.library.util.a.b_2.d(icon));
                return partView;
            }
        };
        partLayout.setAdapter(partAdapter);
        // The bubble takes a level shifted down by one from the bean's value; for example, a bean
        // level of 3 becomes 2.
        skinColorBubble.setSkinColorLevel(bean.getSkinLevel() - 1);
        String skinType = bean.getSkinType();
        // Only the four known skin types (dry, oily, combination, neutral) update the label and
        // icon. An empty or other value leaves whatever the views showed before, including data
        // from an earlier bind.
        if (!TextUtils.isEmpty(skinType)){
            switch (skinType){
                case "干性":
                    skinTypeText.setText("干性");
                    skinTypeIcon.setImageResource(R.drawable.assisatant_facial_report_skin_dry_icon);
                    break;
                case "油性":
                    skinTypeText.setText("油性");
                    skinTypeIcon.setImageResource(R.drawable.assisatant_facial_report_skin_oily_icon);
                    break;
                case "混合性":
                    skinTypeText.setText("混合性");
                    skinTypeIcon.setImageResource(R.drawable.assisatant_facial_report_skin_mix_icon);
                    break;
                case "中性":
                    skinTypeText.setText("中性");
                    skinTypeIcon.setImageResource(R.drawable.assisatant_facial_report_skin_neutral_icon);
                    break;
            }
        }
        dimensionView.setData(bean.getDimensionData());
    }

    /**
     * Receiver for taps on the explain link; it may stay null.
     */
    private OnExplainClickListener reportListener;

    public void setReportListener(OnExplainClickListener reportListener) {
        this.reportListener = reportListener;
    }

    public interface OnExplainClickListener{
        void onExplainClick();
    }
}
