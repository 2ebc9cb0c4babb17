/*
 * Displays a list of per-part makeup report results (eye, lip, eyebrow, face, skin) in a
 * HeaderFooterRecyclerView by attaching a ResultAdapter to it. setData copies the caller's list
 * into a list owned here and passes it to the adapter. For each row the adapter picks a layout
 * from the item's runtime class. bindCommonPart then fills the index icon, title, tags and
 * suggestion, and a part-specific binder fills that row's nested horizontal lists.
 * setUseFixedIndex and setFixedIndex set fields that setIndexIcon reads while binding, so they
 * affect only rows bound after the call. scrollToPosition converts an item index into a recycler
 * position that accounts for the header views.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.result;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.a.b_2;
import com.renvozo.library.util.c.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.adapter.BaseListAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.BaseMakeupResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.BasePartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.EyePartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.EyebrowPartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.FacePartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.LipPartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.SkinPartBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.SkinPartResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan.CommonPlanBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan.EyeShadowPlanResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.plan.EyelinerPlanResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.lipplan.ColorSwatchAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.lipplan.EyeShadowPlanAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.lipplan.EyelinerPlanAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.lipplan.HighlightShadowPlanAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.lipplan.LipPlanAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.lipplan.PicContentPlanAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.lipplan.PicTitlePlanAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.lipplan.RegionPlanAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.lipplan.SummaryPlanAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.IconFontView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.loadmore.HeaderFooterRecyclerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpacingItemDecoration;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an existing recycler view rather than being a View itself; the constructor attaches the
 * adapter straight away, so the recycler shows an empty list until setData is called.
 */
public class ReportResultView {

    private Context context;
    private HeaderFooterRecyclerView recyclerView;
    private ResultAdapter adapter;
    /**
     * Owned list that the adapter receives on every setData call; it is cleared and refilled in
     * place rather than replaced.
     */
    private List<BasePartResult> results = new ArrayList<>();
    /**
     * When true, every row shows the index icon chosen by fixedIndex instead of one based on its
     * own position.
     */
    private boolean useFixedIndex;
    // 使用固定的index
    private int fixedIndex;
    /**
     * Offset passed to scrollToPositionWithOffset; fixed once in the constructor from a_2.b(50F).
     */
    private int scrollOffset;

    /**
     * The context is taken from the recycler view, and the adapter uses it when it builds row
     * views.
     */
    public ReportResultView(HeaderFooterRecyclerView recyclerView) {
        this.context = recyclerView.getContext();
        this.recyclerView = recyclerView;
        this.scrollOffset = a_2.b(50F);

        adapter = new ResultAdapter(context);
        this.recyclerView.setAdapter(adapter);
    }

    /**
     * Only changes which icon rows show when useFixedIndex is true; rows already on screen keep
     * their icon until they are bound again.
     */
    public void setFixedIndex(int fixedIndex) {
        this.fixedIndex = fixedIndex;
    }

    /**
     * A null or empty argument leaves the list empty, so the adapter receives an empty list rather
     * than null.
     */
    public void setData(List<BasePartResult> data) {
        // Clearing first means a second call replaces the earlier data instead of appending to it.
        results.clear();
        if (!ListUtils.isEmpty(data)) {
            results.addAll(data);
        }
        adapter.setItems(results);
    }

    /**
     * Package-private, unlike setFixedIndex; it has the same effect as that setter and applies
     * only to rows bound after the call.
     */
    void setUseFixedIndex(boolean useFixedIndex) {
        this.useFixedIndex = useFixedIndex;
    }

    /**
     * Takes an index into the data list, not a raw recycler position.
     */
    void scrollToPosition(int position) {
        // Header views come before the data rows, so the header count is added. With one header,
        // item 2 becomes recycler position 3.
        position = recyclerView.getHeaderViewsCount() + position;
        recyclerView.scrollToPositionWithOffset(position, scrollOffset);
    }

    /**
     * Maps each BasePartResult to one of six view types and binds it by looking up child views by
     * id on every bind. The view holders hold no references of their own.
     */
    class ResultAdapter extends BaseListAdapter<BasePartResult, RecyclerView.ViewHolder> {

        /**
         * View type ids returned by getItemViewType and switched on in onCreateViewHolder;
         * TYPE_UN_KNOW doubles as the fallback for anything unrecognised.
         */
        private static final int TYPE_UN_KNOW = 0;
        private static final int TYPE_EYE = 1;
        private static final int TYPE_MOUTH = 2;
        private static final int TYPE_EYEBROW = 3;
        private static final int TYPE_FACE = 4;
        private static final int TYPE_SKIN = 5;

        ResultAdapter(Context context) {
            super(context);
        }

        /**
         * The type depends only on the item's runtime class, checked in a fixed order: eye, lip,
         * eyebrow, face, then SkinPartBean. Note that the skin case tests SkinPartBean, not
         * SkinPartResult.
         */
        @Override
        public int getItemViewType(int position) {
            // A null list or an out-of-range position yields the empty layout instead of throwing.
            if (items == null || position < 0 || position >= items.size()) {
                return TYPE_UN_KNOW;
            }
            BasePartResult partBean = items.get(position);
            if (partBean instanceof EyePartResult) {
                return TYPE_EYE;
            } else if (partBean instanceof LipPartResult) {
                return TYPE_MOUTH;
            } else if (partBean instanceof EyebrowPartResult) {
                return TYPE_EYEBROW;
            } else if (partBean instanceof FacePartResult) {
                return TYPE_FACE;
            } else if (partBean instanceof SkinPartBean) {
                return TYPE_SKIN;
            }
            return TYPE_UN_KNOW;
        }

        /**
         * Each type inflates its own layout without attaching it to the parent, as RecyclerView
         * requires. The holder classes exist only to tell the types apart.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_EYE:
                    return new EyeViewHolder(inflater.inflate(R.layout.makeup_report_item_eye_layout, parent, false));
                case TYPE_MOUTH:
                    return new LipViewHolder(inflater.inflate(R.layout.makeup_report_item_mouth_layout, parent, false));
                case TYPE_EYEBROW:
                    return new EyebrowViewHolder(inflater.inflate(R.layout.makeup_report_item_eyebrow_layout, parent, false));
                case TYPE_FACE:
                    return new FaceViewHolder(inflater.inflate(R.layout.makeup_report_item_face_layout, parent, false));
                case TYPE_SKIN:
                    return new SkinViewHolder(inflater.inflate(R.layout.makeup_report_item_skin_layout, parent, false));
                // Unknown types and any unlisted id fall through to the no-result layout.
                case TYPE_UN_KNOW:
                default:
                    return new EmptyViewHolder(inflater.inflate(R.layout.assistant_report_none_result_layout, parent, false));
            }
        }

        /**
         * Ignores positions outside the list and null items, leaving the holder's views as they
         * were.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (items == null || position < 0 || position >= items.size()) {
                return;
            }
            BasePartResult bean = items.get(position);
            if (bean == null) {
                return;
            }
            // The shared header is bound before the part-specific content. The instanceof chain
            // below mirrors the one in getItemViewType, so each binder receives the layout it
            // expects.
            bindCommonPart(holder, position, bean);
            if (bean instanceof EyePartResult) {
                // 眼睛
                bindEyePart(holder, (EyePartResult) bean);
            } else if (bean instanceof LipPartResult) {
                // 嘴巴
                bindLipPart(holder, (LipPartResult) bean);
            } else if (bean instanceof EyebrowPartResult) {
                // 眉毛
                bindEyebrowPart(holder, (EyebrowPartResult) bean);
            } else if (bean instanceof FacePartResult) {
                // 脸部
                bindFacePart(holder, (FacePartResult) bean);
            } else if (bean instanceof SkinPartBean) {
                // 肤质
                bindSkinPart(holder, (SkinPartBean) bean);
            }
        }

        /**
         * Looks up the index icon, title, tag flow and suggestion views that every part layout
         * shares, then fills them. Skin items build their tags and suggestion from two nested
         * objects; every other part reads them directly from the bean.
         */
        private void bindCommonPart(RecyclerView.ViewHolder holder, int position,
                                    @NonNull BasePartResult bean) {
            IconFontView mIfvIndex = holder.itemView.findViewById(R.id.makeup_report_result_title_ifv);
            // 标题
            TextView mTvTitle = holder.itemView.findViewById(R.id.makeup_report_result_title_tv);
            // 标签
            TagFlowLayout mTflTitle = holder.itemView.findViewById(R.id.makeup_report_result_tags_tfl);
            // 建议
            TextView tvSuggestion = holder.itemView.findViewById(R.id.makeup_report_result_suggestion_tv);
            // Passes the adapter position; setIndexIcon decides whether to use it or the fixed
            // index.
            setIndexIcon(position, mIfvIndex);
            mTvTitle.setText(bean.getPartTitleName());
            String suggestion;
            // Skin items keep their tags and issues in SkinPartResult and their advice in
            // BaseMakeupResult, so the suggestion is assembled here. If the skin part is missing,
            // null is passed and bindTags shows no tags.
            if (bean instanceof SkinPartBean) {
                SkinPartBean skinPartBean = (SkinPartBean) bean;
                SkinPartResult skinPart = skinPartBean.getSkinPart();
                bindTags(mTflTitle, skinPart != null ? skinPart.getTags() : null);
                // The suggestion starts with the text from b_2.d for the skin-problem resource.
                // Each question is then added with a full-width comma after it. For questions
                // ["A","B"] with base suggestion "C", the text becomes the prefix followed by
                // "A，B，C".
                StringBuilder builder = new StringBuilder(b_2.d(R.string.makeup_report_skin_problem));
                if (skinPart != null) {
                    List<String> question = skinPart.getQuestion();
                    for (String s : question) {
                        builder.append(s);
                        builder.append("，");
                    }
                }
                // The base makeup suggestion is appended last, after the trailing comma of the
                // final question. When it is missing, the text ends with that comma.
                BaseMakeupResult baseMakeupPart = skinPartBean.getBaseMakeupPart();
                if (baseMakeupPart != null) {
                    builder.append(baseMakeupPart.getSuggest());
                }
                suggestion = builder.toString();
            } else {
                // Non-skin parts carry their tags and suggestion on the bean itself.
                bindTags(mTflTitle, bean.getTags());
                suggestion = bean.getSuggest();
            }
            tvSuggestion.setText(suggestion);
        }

        /**
         * Sets up four nested horizontal lists: recommended colours, colours to avoid, eye shadow
         * plans and eyeliner plans. It also fills two summary texts.
         */
        private void bindEyePart(RecyclerView.ViewHolder holder, @NonNull EyePartResult bean) {
            // 推荐颜色区
            RecyclerView mRvEyeRecommendColorView = holder.itemView.findViewById(R.id.makeup_report_result_eye_analysis_recommend_rv);
            // The guard keeps a layout manager from being created again each time the view is
            // rebound.
            if (mRvEyeRecommendColorView.getLayoutManager() == null) {
                mRvEyeRecommendColorView.setLayoutManager(new MTLinearLayoutManager(BaseApplication.getApplication(), RecyclerView.HORIZONTAL, false));
            }
            // Decorations accumulate on a RecyclerView, so one is added only when none exists;
            // otherwise the spacing would grow with each rebind. The spacing comes from a_2.b(3f).
            if (mRvEyeRecommendColorView.getItemDecorationCount() == 0) {
                SpacingItemDecoration decoration = new SpacingItemDecoration();
                decoration.setSpacing(a_2.b(3f));
                mRvEyeRecommendColorView.addItemDecoration(decoration);
            }
            // The adapter is attached only when the list has none yet, so the swatch list built on
            // the first bind of this view stays in place.
            if (mRvEyeRecommendColorView.getAdapter() == null) {
                mRvEyeRecommendColorView.setAdapter(new ColorSwatchAdapter(bean.getRecommend_color()));
            }
            // 不推荐颜色区
            RecyclerView mRvEyeNotRecommendColorView = holder.itemView.findViewById(R.id.makeup_report_result_eye_analysis_not_recommend_rv);
            if (mRvEyeNotRecommendColorView.getLayoutManager() == null) {
                mRvEyeNotRecommendColorView.setLayoutManager(new MTLinearLayoutManager(BaseApplication.getApplication(), RecyclerView.HORIZONTAL, false));
            }
            if (mRvEyeNotRecommendColorView.getItemDecorationCount() == 0) {
                SpacingItemDecoration decoration = new SpacingItemDecoration();
                decoration.setSpacing(a_2.b(3f));
                mRvEyeNotRecommendColorView.addItemDecoration(decoration);
            }
            if (mRvEyeNotRecommendColorView.getAdapter() == null) {
                mRvEyeNotRecommendColorView.setAdapter(new ColorSwatchAdapter(bean.getCaution_color()));
            }

            // 眼影建议
            TextView mTvEyeshadow = holder.itemView.findViewById(R.id.makeup_report_result_eye_analysis_content_tv);
            // When there is no eye shadow plan, the summary text keeps its current content and the
            // plan list gets no adapter.
            EyeShadowPlanResult eyeShadowResult = bean.getPlan_eye_shadow();
            if (eyeShadowResult != null) {
                mTvEyeshadow.setText(eyeShadowResult.getSummary());
            }
            RecyclerView mRvEyeshadow = holder.itemView.findViewById(R.id.makeup_report_result_eye_analysis_suggestion_rv);
            if (mRvEyeshadow.getLayoutManager() == null) {
                mRvEyeshadow.setLayoutManager(new MTLinearLayoutManager(BaseApplication.getApplication(), RecyclerView.HORIZONTAL, false));
            }
            // Both conditions must hold: no adapter yet and a plan object present. The eyeliner
            // block below follows the same rule.
            if (mRvEyeshadow.getAdapter() == null && eyeShadowResult != null) {
                mRvEyeshadow.setAdapter(new EyeShadowPlanAdapter(eyeShadowResult.getPlan()));
            }
            // 眼线
            TextView mTvLine = holder.itemView.findViewById(R.id.makeup_report_result_eye_summary_content_tv);
            EyelinerPlanResult eyelinerResult = bean.getPlan_eyeliner();
            if (eyelinerResult != null) {
                mTvLine.setText(eyelinerResult.getSummary());
            }
            RecyclerView mRvLine = holder.itemView.findViewById(R.id.makeup_report_result_eye_summary_suggestion_rv);
            if (mRvLine.getLayoutManager() == null) {
                mRvLine.setLayoutManager(new MTLinearLayoutManager(BaseApplication.getApplication(), RecyclerView.HORIZONTAL, false));
            }
            if (mRvLine.getAdapter() == null && eyelinerResult != null) {
                mRvLine.setAdapter(new EyelinerPlanAdapter(eyelinerResult.getPlan()));
            }

        }

        /**
         * Binds the lip colours to avoid, the lip summary and the lip plan list, using the same
         * one-time setup guards as the eye part.
         */
        private void bindLipPart(RecyclerView.ViewHolder holder, @NonNull LipPartResult bean) {
            // 不推荐唇色
            RecyclerView mRvNotRecommendLipColorView = holder.itemView.findViewById(R.id.makeup_report_result_mouth_analysis_not_recommend_rv);
            if (mRvNotRecommendLipColorView.getLayoutManager() == null) {
                mRvNotRecommendLipColorView.setLayoutManager(new MTLinearLayoutManager(BaseApplication.getApplication(), RecyclerView.HORIZONTAL, false));
            }
            if (mRvNotRecommendLipColorView.getItemDecorationCount() == 0) {
                SpacingItemDecoration decoration = new SpacingItemDecoration();
                decoration.setSpacing(a_2.b(3f));
                mRvNotRecommendLipColorView.addItemDecoration(decoration);
            }
            if (mRvNotRecommendLipColorView.getAdapter() == null) {
                mRvNotRecommendLipColorView.setAdapter(new ColorSwatchAdapter(bean.getCaution_color()));
            }
            // 唇妆建议
            TextView mTvMake = holder.itemView.findViewById(R.id.makeup_report_result_mouth_analysis_content_tv);
            // Set on every bind, unlike the nested adapters, which are attached only once per
            // view.
            mTvMake.setText(bean.getSummary());
            RecyclerView mRvMake = holder.itemView.findViewById(R.id.makeup_report_result_mouth_analysis_suggestion_rv);
            if (mRvMake.getLayoutManager() == null) {
                mRvMake.setLayoutManager(new MTLinearLayoutManager(BaseApplication.getApplication(), RecyclerView.HORIZONTAL, false));
            }
            if (mRvMake.getAdapter() == null) {
                mRvMake.setAdapter(new LipPlanAdapter(bean.getPlan()));
            }
        }

        /**
         * Eyebrow rows show the caution text, the summary and a list of picture-and-title plans;
         * there is no colour swatch list.
         */
        private void bindEyebrowPart(RecyclerView.ViewHolder holder, @NonNull EyebrowPartResult bean) {
            // 不推荐提示
            TextView mTvTitle = holder.itemView.findViewById(R.id.makeup_report_result_eyebrow_analysis_not_recommend_tv);
            mTvTitle.setText(bean.getCaution_txt());
            // 分析内容
            TextView mTvInfo = holder.itemView.findViewById(R.id.makeup_report_result_eyebrow_analysis_content_tv);
            mTvInfo.setText(bean.getSummary());
            // 列表
            RecyclerView mRvInfo = holder.itemView.findViewById(R.id.makeup_report_result_eyebrow_analysis_suggestion_rv);
            if (mRvInfo.getLayoutManager() == null) {
                mRvInfo.setLayoutManager(new MTLinearLayoutManager(BaseApplication.getApplication(), RecyclerView.HORIZONTAL, false));
            }
            if (mRvInfo.getAdapter() == null) {
                mRvInfo.setAdapter(new PicTitlePlanAdapter(bean.getPlan()));
            }
        }

        /**
         * Binds two sections with different adapter types: contour (trimming) plans use
         * HighlightShadowPlanAdapter and blush plans use RegionPlanAdapter.
         */
        private void bindFacePart(RecyclerView.ViewHolder holder, @NonNull FacePartResult bean) {
            // 修容
            TextView mTvTrimming = holder.itemView.findViewById(R.id.makeup_report_result_face_summary_content_tv);
            mTvTrimming.setText(bean.getTrimming_summary());
            RecyclerView mRvTrimming = holder.itemView.findViewById(R.id.makeup_report_result_face_summary_suggestion_rv);
            if (mRvTrimming.getLayoutManager() == null) {
                mRvTrimming.setLayoutManager(new MTLinearLayoutManager(BaseApplication.getApplication(), RecyclerView.HORIZONTAL, false));
            }
            if (mRvTrimming.getAdapter() == null) {
                mRvTrimming.setAdapter(new HighlightShadowPlanAdapter(bean.getTrimming_plan()));
            }
            // 腮红
            TextView mTvBaseface = holder.itemView.findViewById(R.id.makeup_report_result_blusher_summary_content_tv);
            mTvBaseface.setText(bean.getBlush_summary());
            RecyclerView mRvBaseface = holder.itemView.findViewById(R.id.makeup_report_result_blusher_summary_suggestion_rv);
            if (mRvBaseface.getLayoutManager() == null) {
                mRvBaseface.setLayoutManager(new MTLinearLayoutManager(BaseApplication.getApplication(), RecyclerView.HORIZONTAL, false));
            }
            if (mRvBaseface.getAdapter() == null) {
                mRvBaseface.setAdapter(new RegionPlanAdapter(bean.getBlush_plan()));
            }
        }

        /**
         * Binds the foundation section from BaseMakeupResult and the concealer section from
         * SkinPartResult. The concealer list always receives a single plan item built here, not a
         * list taken from the bean.
         */
        private void bindSkinPart(RecyclerView.ViewHolder holder, @NonNull SkinPartBean bean) {
            // 底妆内容
            TextView mTvFoundation = holder.itemView.findViewById(R.id.makeup_report_result_foundation_summary_content_tv);
            BaseMakeupResult mBaseMakeupPart = bean.getBaseMakeupPart();
            if (mBaseMakeupPart != null) {
                mTvFoundation.setText(mBaseMakeupPart.getSummary());
            }
            // 底妆建议
            RecyclerView mRvFoundation = holder.itemView.findViewById(R.id.makeup_report_result_foundation_summary_suggestion_rv);
            if (mRvFoundation.getLayoutManager() == null) {
                mRvFoundation.setLayoutManager(new MTLinearLayoutManager(BaseApplication.getApplication(), RecyclerView.HORIZONTAL, false));
            }
            if (mRvFoundation.getAdapter() == null && mBaseMakeupPart != null) {
                mRvFoundation.setAdapter(new SummaryPlanAdapter(mBaseMakeupPart.getPlan()));
            }
            // 遮瑕内容
            TextView mTvConcealer = holder.itemView.findViewById(R.id.makeup_report_result_concealer_summary_content_tv);
            // 遮瑕建议
            RecyclerView mRvConcealer = holder.itemView.findViewById(R.id.makeup_report_result_concealer_summary_suggestion_rv);
            // 遮瑕内容可能是文字，也可能是图片url
            String picUrl = "";
            // Both values stay empty when the skin part is missing, so the summary-only branch
            // below is taken with an empty summary.
            String summary = "";
            SkinPartResult mSkinPart = bean.getSkinPart();
            if (mSkinPart != null) {
                mTvConcealer.setText(mSkinPart.getSuggest());
                picUrl = mSkinPart.getPic();
                summary = mSkinPart.getSummary();
            }
            // A non-empty picture URL selects the picture adapter; otherwise only the summary is
            // shown. Because the adapter is attached only when none exists, the branch taken on
            // this view's first bind decides which adapter type the list keeps.
            if (!TextUtils.isEmpty(picUrl)) {
                // 图标显示的遮瑕
                List<CommonPlanBean> plans = new ArrayList<>();
                CommonPlanBean plan = new CommonPlanBean();
                plan.setPic(picUrl);
                plan.setSummary(summary);
                plans.add(plan);
                if (mRvConcealer.getLayoutManager() == null) {
                    mRvConcealer.setLayoutManager(new MTLinearLayoutManager(BaseApplication.getApplication(), RecyclerView.HORIZONTAL, false));
                }
                if (mRvConcealer.getAdapter() == null) {
                    mRvConcealer.setAdapter(new PicContentPlanAdapter(plans));
                }
            } else {
                // 无图标显示的遮瑕
                List<CommonPlanBean> plans = new ArrayList<>();
                CommonPlanBean plan = new CommonPlanBean();
                plan.setSummary(summary);
                plans.add(plan);
                if (mRvConcealer.getLayoutManager() == null) {
                    mRvConcealer.setLayoutManager(new MTLinearLayoutManager(BaseApplication.getApplication(), RecyclerView.HORIZONTAL, false));
                }
                if (mRvConcealer.getAdapter() == null) {
                    mRvConcealer.setAdapter(new SummaryPlanAdapter(plans));
                }
            }
        }

        /**
         * Gives the tag layout a fresh TagAdapter on every bind, so tags from a recycled row are
         * replaced. A null tag list becomes an empty list, and the layout then shows no tags.
         */
        private void bindTags(TagFlowLayout tfl, List<String> tags) {
            if (tfl != null) {
                if (tags == null) {
                    tags = new ArrayList<>();
                }
                // The anonymous adapter captures tfl and the adapter's inflater so it can build a
                // TextView for each tag string.
                tfl.setAdapter(new TagAdapter<String>(tags) {
                    @Override
                    public View getView(FlowLayout parent, int position, String tagStr) {
                        // Inflating against tfl without attaching it gives the tag view layout
                        // params suited to the flow layout.
                        TextView mTvTag = (TextView) inflater.inflate(R.layout.assistant_report_tag_item, tfl, false);
                        mTvTag.setText(tagStr);
                        return mTvTag;
                    }
                });
            }
        }

        /**
         * Maps index 0 to 5 onto the icon strings num_1 to num_6 and sets the text from b_2.d. For
         * example, position 2 shows num_3.
         */
        private void setIndexIcon(int position, IconFontView view) {
            int resId;
            // In fixed mode every row shows the same icon, whatever its position.
            switch (useFixedIndex ? fixedIndex : position) {
                case 0:
                    resId = R.string.icon_assistant_facial_report_num_1;
                    break;
                case 1:
                    resId = R.string.icon_assistant_facial_report_num_2;
                    break;
                case 2:
                    resId = R.string.icon_assistant_facial_report_num_3;
                    break;
                case 3:
                    resId = R.string.icon_assistant_facial_report_num_4;
                    break;
                case 4:
                    resId = R.string.icon_assistant_facial_report_num_5;
                    break;
                case 5:
                    resId = R.string.icon_assistant_facial_report_num_6;
                    break;
                // Any index outside 0 to 5 returns without setting text, so the icon view keeps
                // its current content.
                default:
                    return;
            }
            view.setText(b_2.d(resId));
        }

        /**
         * Holder for the no-result layout; onBindViewHolder dispatches by bean class, not by
         * holder class.
         */
        private class EmptyViewHolder extends RecyclerView.ViewHolder {

            private EmptyViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * The eye holder and the holders below only mark the view type; each binder finds its
         * views through holder.itemView.
         */
        private class EyeViewHolder extends RecyclerView.ViewHolder {

            private EyeViewHolder(View itemView) {
                super(itemView);
            }
        }

        private class LipViewHolder extends RecyclerView.ViewHolder {

            private LipViewHolder(View itemView) {
                super(itemView);
            }
        }

        private class EyebrowViewHolder extends RecyclerView.ViewHolder {

            private EyebrowViewHolder(View itemView) {
                super(itemView);
            }
        }

        private class FaceViewHolder extends RecyclerView.ViewHolder {

            private FaceViewHolder(View itemView) {
                super(itemView);
            }
        }

        private class SkinViewHolder extends RecyclerView.ViewHolder {

            private SkinViewHolder(View itemView) {
                super(itemView);
            }
        }

    }
}
