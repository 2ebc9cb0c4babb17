/*
 * Shows a horizontal list of share platforms for one saved file and shares it through a headless
 * child fragment. showModule, set by setShareOptions, decides in onViewCreated which child is
 * added and which platform list is used. When false, a SimpleShareFragment is added and the simple
 * platforms are listed; when true, a ShareFragment with the share platforms is used. Each item
 * click is debounced, scrolls the list to that item and goes to shareWithFragment or
 * shareWithModule, which read filePath at that moment. Activity results and intents from the host
 * are forwarded to whichever child exists, and a close button calls the ShareCloseListener.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.RecyclerViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.ShareFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.SimpleShareFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.content.ShareContent;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.helper.ShareContentHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatform;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatformManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.statistics.SharePlatformStatistics;

import java.util.List;

public class SelfieShareFragment extends BaseFragment {

    private String filePath;
    private RecyclerView platformList;
    private List<SharePlatform> platforms;
    private CommonAlertDialog alertDialog;
    private ShareCloseListener closeListener;
    private SimpleShareFragment localShareFragment;
    /**
     * Exactly one of localShareFragment and moduleShareFragment is assigned in onViewCreated,
     * chosen by showModule.
     */
    private ShareFragment moduleShareFragment = null;
    private SharePlatformStatistics.Module statisticsModule;
    /**
     * Defaults to true, so without setShareOptions the module share path is used.
     */
    private boolean showModule = true;

    /**
     * Returns quietly when there is no platform or activity, or when util.d.b_2.j rejects
     * filePath.
     */
    private void shareWithFragment(SharePlatform platform) {
        if (platform == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (!com.renvozo.library.util.d.b_2.j(filePath)) {
            return;
        }

        if (localShareFragment != null) {
            // Local sharing sends no text, only the file. shareWithModule adds platform-specific
            // text from ShareContentHelper.
            boolean success = localShareFragment.share(platform, ShareContent.Factory.create(null, filePath));
            // The click is logged whether or not sharing succeeded, but only when a statistics
            // module was set.
            if (statisticsModule != null) {
                SharePlatformStatistics.logPlatformClick(statisticsModule, platform);
            }
            if (!success) {
                // The dialog is built once and reused for later failures. onDestroyView dismisses
                // it and clears the reference.
                if (alertDialog == null) {
                    alertDialog = new CommonAlertDialog.CommonAlertDialogBuilder(getActivity())
                            .setMessage(getString(R.string.video_share_fail_tips))
                            .setPositiveButton(R.string.video_share_fail_sure, null)
                            .setCancelable(false).create();
                }
                alertDialog.show();
            }
        }
    }

    /**
     * The return value of the module share is not checked, so this path never shows the failure
     * dialog.
     */
    private void shareWithModule(SharePlatform platform) {
        if (platform == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (!com.renvozo.library.util.d.b_2.j(filePath)) {
            return;
        }
        String shareContent = ShareContentHelper.getShareContent(getActivity(), platform);
        if (moduleShareFragment != null) {
            moduleShareFragment.share(platform, ShareContent.Factory.create(shareContent, filePath));
            if (statisticsModule != null) {
                SharePlatformStatistics.logPlatformClick(statisticsModule, platform);
            }
        }
    }

    /**
     * Only the module share fragment receives the intent. In local mode the call does nothing.
     */
    public void handleIntent(Intent intent) {
        if (moduleShareFragment != null) {
            moduleShareFragment.handleWeiboIntent(intent);
        }
    }

    public void setCloseListener(ShareCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * showModule is read in onViewCreated and again on each click, so it must be set before the
     * view is created. If it is changed afterwards, clicks go to the share method whose child
     * fragment was never created and nothing is shared.
     */
    public void setShareOptions(boolean showModule, SharePlatformStatistics.Module module) {
        this.statisticsModule = module;
        this.showModule = showModule;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The module fragment takes priority. The local one receives the result only when no
        // module fragment exists, and the super call runs in every case.
        if (moduleShareFragment != null) {
            moduleShareFragment.onActivityResult(requestCode, resultCode, data);
        } else if (localShareFragment != null) {
            localShareFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.selfie_camera_save_share_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the view's window. Nulling it makes the
        // next view build a fresh dialog.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.beauty_selfie_share_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        platformList = view.findViewById(R.id.beauty_selfie_share_list);
        if (!showModule) {
            try {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                localShareFragment = new SimpleShareFragment();
                transaction.add(localShareFragment, SimpleShareFragment.logTag);
                // commitAllowingStateLoss lets the child be added even after the host state has
                // been saved. Exceptions are only printed and setup continues.
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The platform list is assigned outside the try, so the list still shows even if
            // adding the child fragment failed.
            platforms = SharePlatformManager.getInstance().getSimplePlatforms();
        } else {
            try {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // UNDEFINE is used when no statistics module was set. The module's name also
                // serves as the fragment tag.
                SharePlatformStatistics.Module module = SharePlatformStatistics.Module.UNDEFINE;
                if (statisticsModule != null) {
                    module = statisticsModule;
                }
                moduleShareFragment = ShareFragment.newInstance(module);
                transaction.add(moduleShareFragment, module.name());
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            platforms = SharePlatformManager.getInstance().getSharePlatforms(true);
        }
        SharePlatformAdapter adapter = new SharePlatformAdapter(platforms);
        platformList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        MTLinearLayoutManager layoutManager = new MTLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        platformList.setLayoutManager(layoutManager);
        platformList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks for which isFastClick(500L) returns true are dropped before anything is
                // shared.
                if (MTBaseActivity.isFastClick(500L)) {
                    return;
                }
                // platforms is the same list the adapter was built from, so the click position
                // indexes it directly.
                SharePlatform platform = platforms.get(position);
                if (platform == null) {
                    return;
                }
                RecyclerViewUtils.scrollToPosition(
                        (LinearLayoutManager) platformList.getLayoutManager(), platformList, position);
                if (!showModule) {
                    shareWithFragment(platform);
                } else {
                    shareWithModule(platform);
                }
            }
        });
    }

    /**
     * Binds only the platform's try-share icon into each item. Clicks are handled by the listener
     * set in onViewCreated.
     */
    private class SharePlatformAdapter extends BaseRecyclerAdapter<SharePlatform> {

        private SharePlatformAdapter(List<SharePlatform> dataList) {
            super(dataList);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.selfie_camera_save_share_dialog_share_platform_item;
        }

        @Override
        public void convert(ViewHolder holder, int position, SharePlatform item) {
            holder.setImageResource(R.id.share_icon_iv, item.getTryShareIcon());
        }
    }

    /**
     * Called from the close button's click handler, and only when a listener has been set.
     */
    public interface ShareCloseListener {
        void onClose();
    }


}
