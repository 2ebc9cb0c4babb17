/*
 * Holds the list of plist data currently applied to the native AR kernel and turns action batches
 * into work for GLThreadPoster. dispatch lets each action update the shared list on the caller's
 * thread. It then posts a frame task, and batches with removals first run their native removes in
 * a directly posted task, which then queues the frame. Each frame task applies the batch's native
 * actions, reapplies every stored plist data in LayerOrder order and lets every ToggleListener
 * walk the list. It then refreshes the per-segment flags that isSegmentEnabled reads.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar;

import android.support.annotation.NonNull;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.GLThreadPoster;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action.PlistDataActionListener;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action.PlistDataActions;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.converter.LayerOrder;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.visitor.ToggleListener;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.segment.ARSegmentType;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.segment.SegmentFlags;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 程序的AR场景对象,用于存储待应用的效果{@link ARPlistDataBase},包含分割标识{@link SegmentFlags}
 * 主要任务是管理数据调整的回调事件逻辑,及销毁和重置的逻辑
 */
public class ARScene {
    /**
     * Filled in the constructor with one SegmentFlags per ARSegmentType, so a lookup by any enum
     * value never returns null.
     */
    private HashMap<ARSegmentType, SegmentFlags> segmentStates = new HashMap<>(ARSegmentType.values().length);
    /**
     * Shared between callers of dispatch and the executor's thread. Every loop over it below holds
     * its lock, because iterating a synchronized list is not covered by its own locking.
     */
    private final List<ARPlistDataBase> plistDataList = Collections.synchronizedList(new ArrayList<ARPlistDataBase>());
    /**
     * Copy-on-write, so addListener may run while notifyListeners iterates. A listener added
     * during a pass is picked up on the next frame.
     */
    private CopyOnWriteArrayList<ToggleListener> listeners = new CopyOnWriteArrayList<>();
    private UpdateCallback callback;
    private ARKernelInterfaceJNI kernel;
    private GLThreadPoster executor;
    private LayerOrder converter;

    public ARScene(@NonNull ARKernelInterfaceJNI kernel,
                   @NonNull GLThreadPoster executor,
                   @NonNull LayerOrder converter) {
        this.kernel = kernel;
        this.executor = executor;
        this.converter = converter;
        ARSegmentType[] values = ARSegmentType.values();
        for (ARSegmentType value : values) {
            segmentStates.put(value, new SegmentFlags());
        }
    }

    /**
     * Returns a snapshot copy; changes to it do not reach the scene.
     */
    public List<ARPlistDataBase> getPlistDataList() {
        return new ArrayList<>(plistDataList);
    }

    private void dispatchBatch(@NonNull final PlistDataActions batch, boolean frameSafe) {
        final List<PlistDataActionListener> actions = batch.getActions();
        if (CollectionUtils.isEmpty(actions)) {
            return;
        }

        // Actions collect on the calling thread, so the shared list already reflects the batch
        // before any kernel work runs.
        boolean containRemove = false;
        for (PlistDataActionListener action : actions) {
            if (action instanceof PlistDataActionListener.NativeRemovable) {
                containRemove = true;
            }
            action.collect(plistDataList);
        }

        // Applies only the NativeApplicable actions, then notifies the callback. Every branch
        // below runs it inside runFrameTask.
        final Runnable frameTask = new Runnable() {
            @Override
            public void run() {
                for (PlistDataActionListener action : actions) {
                    if (action instanceof PlistDataActionListener.NativeApplicable) {
                        ((PlistDataActionListener.NativeApplicable) action).apply(kernel);
                    }
                }
                if (callback != null) {
                    callback.onUpdated();
                }
            }
        };

        // Three paths. If any action is NativeRemovable, native removals go through postDirect and
        // that task then posts the frame through post. With no removals and frameSafe, the frame
        // runs right here on the calling thread. Otherwise the frame is posted.
        if (containRemove) {
            //包含移除操作时,先直接投递执行移除,再进入帧任务
            postIdleTask(new Runnable() {
                @Override
                public void run() {
                    for (PlistDataActionListener action : actions) {
                        if (action instanceof PlistDataActionListener.NativeRemovable) {
                            ((PlistDataActionListener.NativeRemovable) action).remove(kernel);
                        }
                    }
                    runInFrame(frameTask);
                }
            });
        } else if (frameSafe) {
            runFrameTask(frameTask);
        } else {
            runInFrame(frameTask);
        }
    }

    /**
     * 应用plistData实际数据
     */
    private void applyPlistData(ARPlistDataBase dataBase) {
        if (dataBase == null) {
            return;
        }
        // Null data, or data without a native interface, is skipped silently.
        ARKernelPlistDataInterfaceJNI plistDataInterface = dataBase.getPlistDataInterface();
        if (plistDataInterface == null) {
            return;
        }

        // The native interface receives the value converter.order returns for this data's type.
        plistDataInterface.a(converter.order(dataBase.getPlistDataType(), dataBase));
    }

    /**
     * 通过{@link GLThreadPoster}投递帧任务
     */
    private void runInFrame(@NonNull final Runnable frameTask) {
        postFrameTask(new Runnable() {
            @Override
            public void run() {
                runFrameTask(frameTask);
            }
        });
    }

    /**
     * 执行帧任务
     */
    private void runFrameTask(@NonNull Runnable frameTask) {
        // Order matters. The batch's own native work runs first, then every stored data is
        // reapplied, then listeners see the final list. Segment flags are read only after the
        // closing kernel call.
        kernel.g();

        //执行外部任务
        frameTask.run();

        //重新应用所有资源的数据
        applyAllPlistData();

        notifyListeners();

        kernel.h();

        // 判断当前分割功能
        updateSegments();
    }

    private void postFrameTask(Runnable runnable) {
        executor.post(runnable);
    }

    /**
     * 直接投递任务执行
     */
    private void postIdleTask(Runnable runnable) {
        executor.postDirect(runnable);
    }

    private void applyAllPlistData() {
        synchronized (plistDataList) {
            for (ARPlistDataBase dataBase : plistDataList) {
                applyPlistData(dataBase);
            }
        }
    }

    /**
     * 让每个监听器依次处理当前所有资源
     * {@link ToggleListener}
     */
    private void notifyListeners() {
        if (listeners.isEmpty()) {
            return;
        }
        // Each listener gets its own reset, then a toggle for each stored data in list order, then
        // release. The list lock is held only while one listener walks it.
        for (ToggleListener listener : listeners) {
            listener.reset();
            synchronized (plistDataList) {
                for (ARPlistDataBase dataBase : plistDataList) {
                    listener.toggle(dataBase);
                }
            }
            listener.release();
        }
    }

    /**
     * 更新分割标志
     */
    private void updateSegments() {
        // Walks the types in enum order. flagA records whether the kernel reports the type usable,
        // and flagB is set only for the first usable type. Example: BODY false, HAIR true, SKY
        // true gives flagA F,T,T and flagB F,T,F. Types without a case get flagA false.
        ARSegmentType[] values = ARSegmentType.values();
        boolean prevAlphaReadable = false;
        for (ARSegmentType segmentType : values) {
            SegmentFlags flags = segmentStates.get(segmentType);
            boolean usable = false;
            switch (segmentType) {
                case BODY:
                    usable = kernel.i();
                    break;
                case HAIR:
                    usable = kernel.j();
                    break;
                case SKY:
                    usable = kernel.k();
                    break;
                default:
                    break;
            }
            flags.setFlagA(usable);
            // 只有第一个可用的分割类型被启用
            if (prevAlphaReadable) {
                flags.setFlagB(false);
            } else {
                prevAlphaReadable = flags.getFlagA();
                flags.setFlagB(prevAlphaReadable);
            }
        }
    }

    /**
     * 每次资源的插入和移除,会进行动作的应用{@link PlistDataActions},这个接口作用就是进行动作的集合处理,
     * 包括移除,应用,更新中间存储的数据项{@link #plistDataList}
     */
    public void dispatch(@NonNull PlistDataActions batch) {
        dispatchBatch(batch, false);
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    /**
     * 添加监听器,详见{@link #notifyListeners()}
     */
    public void addListener(ToggleListener listener) {
        listeners.add(listener);
    }

    /**
     * Reflects the flags from the last frame that ran updateSegments.
     */
    public boolean isSegmentEnabled(@NonNull ARSegmentType type) {
        SegmentFlags flags = segmentStates.get(type);
        return flags.getFlagB();
    }

    /**
     * Remove所有添加的AR资源
     */
    public void clear() {
        // With an empty list nothing is dispatched. Otherwise a reset action goes through the
        // normal dispatch path.
        if (plistDataList.isEmpty()) {
            return;
        }

        dispatch(new PlistDataActions.Builder().addReset().build());
    }

    /**
     * 销毁所有AR资源
     */
    public void reset() {
        // Unlike clear, this passes frameSafe, so unless the delete action is NativeRemovable the
        // frame work runs on the calling thread instead of being posted.
        if (plistDataList.isEmpty())
            return;

        dispatchBatch(new PlistDataActions.Builder().addDelete().build(), true);
    }

    public interface UpdateCallback {
        void onUpdated();
    }
}
