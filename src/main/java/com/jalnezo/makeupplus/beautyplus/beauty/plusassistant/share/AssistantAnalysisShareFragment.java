/*
 * Shows a horizontal list of share platforms and owns a child ShareFragment, added without a
 * container, that performs each share. onViewCreated adds that child, loads the platform list and
 * wires clicks; a click scrolls the list to the item and reports the platform through the
 * callback. The host later calls share with a platform and image path, which goes to the child and
 * logs a click statistic. setModule must run before the view is created for the child to get that
 * module; otherwise the child gets UNDEFINE. Activity results and new intents from the host are
 * passed through to the child.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.library.util.d.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.RecyclerViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.ShareFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.ShareParams;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatform;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatformManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.statistics.SharePlatformStatistics;

import java.util.List;

/**
 * Lists share platforms and shares through a child ShareFragment. What happens on close and
 * on selection is left to the ShareCallback.
 */
public class AssistantAnalysisShareFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private List<SharePlatform> platforms;

    /**
     * Null until onViewCreated assigns it; share, handleIntent and onActivityResult skip their
     * work while it is null.
     */
    private ShareFragment shareHandler = null;
    private ShareCallback callback;
    /**
     * Set through setModule; used both as the child's module and for click logging.
     */
    private SharePlatformStatistics.Module statisticsModule;

    public interface ShareCallback {
        void onClose();
        void onPlatformSelected(SharePlatform platform);
    }

    /**
     * Binds each platform to a row that shows only its share icon.
     */
    private class PlatformAdapter extends BaseRecyclerAdapter<SharePlatform> {
        private PlatformAdapter(List<SharePlatform> datas) {
            super(datas);

        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.assistant_share_platform_item;
        }

        @Override
        public void convert(ViewHolder holder, int position, SharePlatform data) {
            holder.setImageResource(R.id.share_icon_iv, data.getTryShareIcon());
        }
    }

    public AssistantAnalysisShareFragment() {
    }

    public void handleIntent(Intent intent) {
        if (this.shareHandler != null) {
            this.shareHandler.handleWeiboIntent(intent);
        }
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns without sharing when the platform is null, the fragment is detached, or
     * b_2.j(pathImage) is false; otherwise hands the image path to the child and logs the click
     * only if a module was set.
     */
    public void share(final SharePlatform sharePlatform, final String pathImage) {
        if (sharePlatform == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (!b_2.j(pathImage)) {
            return;
        }
        if (shareHandler != null) {
            shareHandler.share(sharePlatform, ShareParams.Builder.create("", pathImage));
            if (statisticsModule != null) {
                SharePlatformStatistics.logPlatformClick(statisticsModule, sharePlatform);
            }
        }
    }

    /**
     * Must be called before onViewCreated for the child ShareFragment to receive it; later calls
     * still affect click logging in share.
     */
    public void setModule(SharePlatformStatistics.Module module){
        statisticsModule = module;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareHandler != null) {
            shareHandler.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.assistant_share_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.beauty_selfie_share_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.beauty_selfie_share_list);

        // A failure while adding the child is only printed, and the list below is still set up.
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            SharePlatformStatistics.Module module = SharePlatformStatistics.Module.UNDEFINE;
            if (statisticsModule != null) {
                module = statisticsModule;
            }
            shareHandler = ShareFragment.newInstance(module);
            // Added without a container and tagged with the module's name.
            transaction.add(shareHandler, module.name());
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        platforms = SharePlatformManager.getInstance().getSharePlatforms(true);

        PlatformAdapter adapter = new PlatformAdapter(platforms);
        // The list scrolls horizontally with no over-scroll effect.
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        MTLinearLayoutManager layoutManager = new MTLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Repeated taps judged fast by MTBaseActivity.isFastClick(500) are ignored.
                if (MTBaseActivity.isFastClick(500)){
                    return;
                }
                // position indexes the same list the adapter was built from.
                SharePlatform platform = platforms.get(position);
                if(platform == null) {
                    return;
                }

                // Scrolls the tapped item into view before notifying the callback.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                RecyclerViewUtils.scrollToPosition(layoutManager, recyclerView, position);

                if (callback != null) {
                    callback.onPlatformSelected(platform);
                }
            }
        });
    }
}
