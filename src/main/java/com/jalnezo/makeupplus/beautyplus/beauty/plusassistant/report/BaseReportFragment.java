/*
 * Base screen for the assistant's report pages: it inflates one vertically scrolling list, stacks
 * a subclass-supplied header and a tab strip above the content, and leaves the adapter, tabs,
 * content and data loading to subclasses. onViewCreated runs setup in a fixed order: read the
 * arguments, build the list, then run the subclass hooks. A ReportScrollListener reports idle
 * states and posts IndicatorUpdater runs, which compute the current section and notify both the
 * subclass and an optional position listener. A "position" argument switches the fragment into a
 * fixed-height, non-scrollable mode.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.loadmore.HeaderFooterRecyclerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class BaseReportFragment extends BaseFragment {

    /**
     * True only when a non-negative "position" argument was supplied. It decides the fixed list
     * height, the white background, the missing bottom footer and the hidden result indicator.
     */
    private boolean fixedHeight;

    protected MagicIndicator resultIndicator;

    protected MagicIndicator tabIndicator;

    protected HeaderFooterRecyclerView recyclerView;

    protected View headerView;

    /**
     * Section index used by subclasses; it starts at 0 and is seeded from the "position" argument,
     * clamped here so it is not negative.
     */
    protected int currentPosition = 0;

    public abstract void initTabs();

    public abstract void initContent();

    public abstract void loadData();

    public abstract int getHeaderLayoutId();

    public abstract void initAdapter();

    /**
     * when the scroll stops move.
     */
    public abstract void onScrollIdle();

    /**
     * when the current position is changed
     */
    public abstract void onPositionChanged(int newPosition);

    /**
     * Optional outside observer; IndicatorUpdater passes it the current scroll offset, not a
     * section index, after each scroll step.
     */
    OnPositionChangeListener positionListener;

    public interface OnPositionChangeListener {
        void onPositionChanged(int position);
    }

    /**
     * A missing "position" reads as -1, which gives fixedHeight false and currentPosition 0; a
     * value of 3 gives fixedHeight true and currentPosition 3. With a null bundle both fields keep
     * their defaults.
     */
    public void readArguments(Bundle arguments) {
        if (arguments != null) {
            int pos = arguments.getInt("position", -1);
            fixedHeight = pos>=0;
            currentPosition = Math.max(0, pos);
        }
    }

    protected void initRecyclerView(View container) {
        resultIndicator = container.findViewById(R.id.report_result_indicator);
        recyclerView = container.findViewById(R.id.assistant_report_rcv);
        // In fixed-height mode the list gets an opaque white background and a starting height
        // computed from 620; fixRecyclerHeight can later replace that height with the content's
        // height.
        if (isFixedHeight()){
            recyclerView.setBackgroundColor(0xffffffff);
            recyclerView.getLayoutParams().height = com.renvozo.library.util.c.a_2.b(620f);
        }
        MTLinearLayoutManager layoutManager = new MTLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setScrollSpeed(200f);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        DefaultItemAnimator animator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The subclass header is added before the tab strip, so these two headers form the first
        // two rows of the list; IndicatorUpdater's subtraction of one or two relies on that order.
        headerView = inflater.inflate(getHeaderLayoutId(), recyclerView, false);
        recyclerView.addHeaderView(headerView);
        tabIndicator = (MagicIndicator) inflater.inflate(R.layout.report_tab_layout, recyclerView, false);
        recyclerView.addHeaderView(tabIndicator);
        addScrollListener();
        addBottomFooter();
    }

    public void setPositionListener(OnPositionChangeListener positionListener) {
        this.positionListener = positionListener;
    }

    protected boolean isFixedHeight() {
        return fixedHeight;
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new ReportScrollListener(this));
    }

    private void addBottomFooter() {
        if (isFixedHeight()) {
            return;
        }
        View bottomLayout = getLayoutInflater().inflate(R.layout.assistant_report_bottom_layout, recyclerView, false);
        recyclerView.addFooterView(bottomLayout);
    }

    private void initViews() {
        // The hooks run in this order, so the adapter exists before tabs and content are set up,
        // and data is loaded last.
        initAdapter();
        initTabs();
        initContent();
        loadData();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Estimates the distance scrolled as the first visible position times that row's height, minus
     * its top, assuming rows of equal height. For example, position 2, height 300 and top -100
     * give 700. With no visible row the result is 0.
     */
    public int getScrollOffset() {
        MTLinearLayoutManager layoutManager = (MTLinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View itemView = layoutManager.findViewByPosition(position);
        int itemHeight = (itemView != null) ? itemView.getHeight() : 0;
        int itemTop = (itemView != null) ? itemView.getTop() : 0;

        return position * itemHeight - itemTop;
    }

    /**
     * Acts only in fixed-height mode. Consuming every touch stops the user from scrolling the
     * list. The posted task runs after layout and resizes the list to the bottom edge of its last
     * laid-out child; it leaves the height unchanged when there is no child or that bottom is not
     * positive.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void fixRecyclerHeight(){
        if (!isFixedHeight()){
            return;
        }
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int count = recyclerView.getChildCount();
                View child = recyclerView.getChildAt(count - 1);
                if (child == null){
                    return;
                }
                int value = child.getBottom();
                if (value <= 0){
                    return;
                }
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                params.height = value;
                recyclerView.setLayoutParams(params);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read before the list is built, because initRecyclerView and
        // addBottomFooter check isFixedHeight.
        readArguments(getArguments());
        initRecyclerView(view);
        initViews();
    }
}
