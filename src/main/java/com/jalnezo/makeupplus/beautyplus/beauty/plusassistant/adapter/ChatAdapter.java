/*
 * Shows a chat list of ProgressLabel rows in which each row's kind picks one of five layouts, and
 * a recommendation row holds its own horizontal list of products. Binding reads each row from the
 * shared items list. Taps on report rows and on products go to one optional listener together with
 * the row's position. Recommend rows log which products are fully on screen each time their list
 * is bound or stops scrolling. A progress value can be pushed into the newest percent row through
 * updateLastItem.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis.AnalysisTracker;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.AnalysisMaterialProduct;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.ProgressLabel;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ConvertUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseListAdapter<ProgressLabel,
        RecyclerView.ViewHolder> {

    /**
     * Callbacks for taps. Positions are adapter positions in this chat list, and productPos is the
     * product's position inside the row's own product list.
     */
    public interface OnChatItemClickListener {
        /**
         * 点报告条目
         */
        void onItemClick(ProgressLabel item, int position);

        /**
         * 点推荐产品
         */
        void onProductClick(ProgressLabel item, AnalysisMaterialProduct product, int position, int productPos);
    }

    /**
     * Optional. Holders read it at tap time, so it can be set or replaced after rows exist, and a
     * null value makes taps do nothing.
     */
    private OnChatItemClickListener clickListener;

    public ChatAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The row's kind is the view type, so onCreateViewHolder must map each kind to a layout.
        ProgressLabel item = this.items.get(position);
        return item.getKind();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kinds 1, 5, 2 and 3 get the answer, time, report and recommend layouts; any other kind
        // falls through to the normal message layout.
        switch (viewType) {
            case 1:
                return new AnswerViewHolder(inflater.inflate(R.layout.assistant_home_chat_answer_item, parent, false));
            case 5:
                return new TimeViewHolder(inflater.inflate(R.layout.assistant_home_chat_time_item, parent, false));
            case 2:
                return new ReportViewHolder(inflater.inflate(R.layout.assistant_home_chat_report_item, parent, false));
            case 3:
                return new RecommendViewHolder(inflater.inflate(R.layout.assistant_home_chat_recommend_item, parent,
                        false));
        }
        return new NormalViewHolder(inflater.inflate(R.layout.assistant_home_chat_normal_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProgressLabel item = this.items.get(position);
        // Dispatches on the holder's class, which onCreateViewHolder chose from this row's kind.
        if (holder instanceof TimeViewHolder) {
            bindTime((TimeViewHolder) holder, item, position);
        } else if (holder instanceof RecommendViewHolder) {
            bindRecommend((RecommendViewHolder) holder, item, position);
        } else if (holder instanceof ReportViewHolder) {
            bindReport((ReportViewHolder) holder, item, position);
        } else if (holder instanceof AnswerViewHolder) {
            bindAnswer((AnswerViewHolder) holder, item, position);
        } else if (holder instanceof NormalViewHolder) {
            bindNormal((NormalViewHolder) holder, item, position);
        }
    }

    private void bindAnswer(AnswerViewHolder holder, ProgressLabel item, int position) {
        // The text is cast to CharSequence here but to String in bindTime and bindNormal, so those
        // rows need String text or the cast throws.
        holder.messageText.setText((CharSequence) item.getText());
    }

    private void bindTime(TimeViewHolder holder, ProgressLabel
            item, int position) {
        String text = (String) item.getText();
        holder.timeText.setText(text);
    }

    private void bindNormal(NormalViewHolder holder, ProgressLabel item, int position) {
        holder.messageText.setText((String) item.getText());
    }

    private void bindRecommend(final RecommendViewHolder holder, ProgressLabel item, int position) {
        List<AnalysisMaterialProduct> products = item.getProducts();
        // A null or empty product list still replaces the inner list with an empty one, so a
        // recycled holder never shows an earlier row's products.
        if (products == null || products.isEmpty()) {
            holder.adapter.setItems(new ArrayList<AnalysisMaterialProduct>());
        } else {
            holder.adapter.setItems(products);
        }
        // Posted so the logging runs after the inner list has laid out the new products, when the
        // layout manager's visible positions match them.
        holder.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                holder.reportVisibleProducts();
            }
        });
    }

    private void bindReport(ReportViewHolder reportViewHolder, ProgressLabel item, int position) {
        // The row's text holds a number, which ConvertUtil.toInt converts and which is then used
        // as the image resource id.
        int textResource = ConvertUtil.toInt((String) item.getText());
        reportViewHolder.reportImage.setImageResource(textResource);
    }


    /**
     * Sets the progress on the percent row nearest the end and refreshes only that row. With rows
     * [percent, normal, time], the scan starts at index 2 and updates index 0. If no row is a
     * percent row, nothing changes.
     */
    public void updateLastItem(int percent) {
        // Locks on the adapter, as addItem and setItems do, so the scan and update do not
        // interleave with those methods.
        synchronized (this) {
            int count = this.items.size() - 1;
            while (count >= 0) {
                ProgressLabel item = this.items.get(count);
                if (item.isPercent()) {
                    item.setProgress(percent);
                    notifyItemChanged(count);
                    return;
                }
                count--;
            }
        }
    }

    public void setClickListener(OnChatItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {
        public TextView messageText;
        public ImageView avatar;

        public NormalViewHolder(View itemView) {
            super(itemView);
            this.messageText = (TextView) itemView.findViewById(R.id.assistant_home_chat_normal_msg_tv);
            this.avatar = (ImageView) itemView.findViewById(R.id.assistant_home_avatar_iv);
        }
    }

    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        public TextView messageText;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            this.messageText = (TextView) itemView.findViewById(R.id.assistant_home_chat_answer_msg_tv);
        }
    }

    public class TimeViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;

        public TimeViewHolder(View itemView) {
            super(itemView);
            this.timeText = (TextView) itemView.findViewById(R.id.assistant_home_chat_time_tv);
        }
    }

    /**
     * Each recommend holder builds its own product adapter and horizontal layout once, then reuses
     * them for every row it is bound to.
     */
    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        public RecommendProductAdapter adapter;
        public RecyclerView recyclerView;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.assistant_home_chat_recommend_rv);
            adapter = new RecommendProductAdapter(ChatAdapter.this.context);
            this.recyclerView.setLayoutManager(new MTLinearLayoutManager(ChatAdapter.this.context, LinearLayoutManager.HORIZONTAL, false));
            this.recyclerView.setAdapter(adapter);
            this.adapter.setProductListener(new RecommendProductAdapter.OnProductClickListener() {
                @Override
                public void onProductClick(AnalysisMaterialProduct product, int productPos) {
                    if (ChatAdapter.this.clickListener != null) {
                        // Looked up at tap time because the holder may have been rebound since. A
                        // position of -1 means it is not bound to a row, and the tap is dropped.
                        int position = RecommendViewHolder.this.getAdapterPosition();
                        if (position != -1) {
                            ChatAdapter.this.clickListener.onProductClick((ProgressLabel) ChatAdapter.this
                                    .items.get(position), product, position, productPos);
                        }
                    }
                }
            });
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Logs only when scrolling has stopped, so products passing by during a fling
                    // are not counted.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        reportVisibleProducts();
                    }
                }
            });
        }

        /**
         * Commits pending tracking through AnalysisTracker, then logs every completely visible
         * product from first to last inclusive; with positions 1 to 3 that is three products. Any
         * exception from the cast or the lookups is printed and otherwise ignored.
         */
        private void reportVisibleProducts() {
            try {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int first = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int end = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                List<AnalysisMaterialProduct> items = adapter.getItems();
                AnalysisTracker.commitPendingSkus();
                while (first <= end) {
                    AnalysisTracker.logSkuShow(items.get(first));
                    first++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public ImageView reportImage;

        public ReportViewHolder(View itemView) {
            super(itemView);
            this.reportImage = (ImageView) itemView.findViewById(R.id.assistant_home_chat_report_iv);
            this.avatar = (ImageView) itemView.findViewById(R.id.assistant_home_avatar_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ChatAdapter.this.clickListener != null) {
                        // Same tap guard as the product click: a position of -1 means the holder
                        // has no row, so no callback is made.
                        int position = ReportViewHolder.this.getAdapterPosition();
                        if (position != -1) {
                            ChatAdapter.this.clickListener.onItemClick((ProgressLabel)
                                            ChatAdapter.this.items.get(position),
                                    position);
                        }
                    }
                }
            });
        }
    }
}
