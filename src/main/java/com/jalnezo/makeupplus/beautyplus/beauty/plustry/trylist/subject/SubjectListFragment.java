/*
 * Shows a non-paging list of subjects read from DaoProvider and opens SubjectDetailActivity for
 * the tapped one. Once the view exists, initViews wires the recycler view to a SubjectAdapter that
 * holds the same subjects list instance, then loadSubjects refills that list on a ThreadPools
 * worker. The worker posts an empty message to SubjectFragmentHandler, which calls refreshList on
 * the handler's thread so the adapter picks up the new rows. The handler keeps only a weak
 * reference to the fragment, and onDestroy drops its queued messages.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.subject;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Subject;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.MTSwipeRefreshLayout;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.loadmore.HeaderFooterRecyclerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.loadmore.LoadMoreRecyclerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MakeupLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.statistics.ProductStatistics;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.subject.activity.SubjectDetailActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.subject.adapter.SubjectAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SubjectListFragment extends BaseFragment {

    private LoadMoreRecyclerView recyclerView;
    private SubjectAdapter adapter;
    private MakeupLinearLayoutManager layoutManager;

    /**
     * Shared with the adapter by reference; loadSubjects clears it and appends to it rather than
     * replacing it, so the adapter keeps seeing the current contents.
     */
    private List<Subject> subjects = new ArrayList();
    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs the
     * fragment, which is where handleMessage and so notifyDataSetChanged run.
     */
    private SubjectFragmentHandler handler = new SubjectFragmentHandler(this);

    private HeaderFooterRecyclerView.OnItemClickListener itemClickListener = new HeaderFooterRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Position is used directly as an index into subjects, so adapter rows must line up
            // one-to-one with that list; the subject id is sent as a string both to the report and
            // to the detail screen.
            ProductStatistics.subject.report("", String.valueOf(subjects.get(position).getId()));
            SubjectDetailActivity.start(getActivity(), String.valueOf(subjects.get(position).getId()));
        }
    };


    public static SubjectListFragment newInstance() {
        return new SubjectListFragment();
    }

    private void initViews(View rootView) {
        MTSwipeRefreshLayout refreshLayout = (MTSwipeRefreshLayout) rootView.findViewById(R.id.try_makeup_list_srl);
        // Pull-to-refresh and load-more are both switched off, so the list is filled only by
        // loadSubjects.
        refreshLayout.setEnabled(false);
        recyclerView = (LoadMoreRecyclerView) rootView.findViewById(R.id.try_makeup_list_lmrl);
        recyclerView.setCanLoadMore(false);
        layoutManager = new MakeupLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(getContext(), 1);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.try_makeup_subject_item_divider));
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new SubjectAdapter(subjects);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(itemClickListener);
    }

    private void loadSubjects() {
        subjects.clear();
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                // The -1 argument is passed through unchanged; a null or empty result leaves
                // subjects empty, and the message is still sent so the adapter refreshes either
                // way.
                List<Subject> datas = DaoProvider.getSubjects(-1);
                if (datas != null && datas.size() > 0) {
                    subjects.addAll(datas);
                }
                handler.obtainMessage().sendToTarget();
            }
        });
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    public void scrollToTop() {
        layoutManager.smoothScrollToPosition(recyclerView, null, 0);
    }

    /**
     * Holds the fragment weakly so a queued message does not keep a destroyed fragment reachable;
     * if it has been collected, handleMessage just returns.
     */
    private static class SubjectFragmentHandler extends Handler {

        private WeakReference<SubjectListFragment> fragmentRef;

        SubjectFragmentHandler(SubjectListFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SubjectListFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.refreshList();

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.try_makeup_subject_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, so no refreshList reaches the
        // fragment after it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // initViews has to run first, because the worker's message leads to
        // adapter.notifyDataSetChanged and the adapter is created there.
        loadSubjects();
    }
}
