/*
 * Drives a horizontal RecyclerView of theme makeup concretes. It holds the shown list and one
 * selected item, and binds each row's thumbnail, name, download progress and favorite badge.
 * Long-pressing a downloaded item does one of two things: it favorites the item, or, if the item
 * is already a favorite, it starts a drag in which a snapshot floats in a separate WindowManager
 * window that follows the finger. In the category whose id is -1001, dragging reorders favorites
 * by exchanging their favorite times, and releasing over the mirror view unfavorites and removes
 * the item. Item changes are persisted through ThemeMakeupConcreteStore on ThreadPools, and the
 * drag and favorite paths read mCategory, which setCategory supplies.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.statistics.analytics.StatisticsLogger;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ImageSaver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.RoundProgressBar;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.RecyclerViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.widget.FavoriteAnimationView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConcreteStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThemeMakeupConcreteListController {

    private static final String TAG = "Debug_" + ThemeMakeupConcreteListController.class.getSimpleName();
    private Context mContext;
    /**
     * Current selection, compared by reference in convert to draw the selected mark; it starts as
     * the manager's none concrete instead of null.
     */
    private ThemeMakeupConcrete mSelected;
    private ThemeMakeupCategory mCategory;
    /**
     * Category that was current when the selection last changed or when the selected row was last
     * bound; returned by getPreviousCategory.
     */
    private ThemeMakeupCategory mPreviousCategory;
    private RecyclerView mRecyclerView;
    private MTLinearLayoutManager mLayoutManager;
    /**
     * Drop target for unfavoriting a dragged favorite. MirrorControl's show, hide, activation and
     * bounds calls skip it when null.
     */
    private View mMirrorView;
    /**
     * 所有色号Item
     */
    private List<ThemeMakeupConcrete> mConcreteItems;
    /**
     * 色号Item长按事件拖动Callback
     */
    private ItemDragCallback mItemTouchCallback;
    /**
     * 色号列表适配器
     */
    private ThemeMakeupAdapter mAdapter;
    /**
     * Told to apply a makeup when unfavoriting empties the favorite list.
     */
    private ThemeMakeupFragment mEmptyListener;
    /**
     * Passed to getConcreteList when swapping, so the reorder is mirrored into that list of the
     * category.
     */
    private boolean mUseRealList;
    /**
     * 是否显示暗色
     */
    private boolean mDimmed;
    /**
     * One of these two colors is chosen per row by mDimmed at bind time.
     */
    private int mNormalTextColor;
    private int mTransparentTextColor;
    /**
     * Created on the first favorite and reused for later ones.
     */
    private FavoriteAnimationView mFavoriteAnimationView;
    private ViewGroup mAnimationContainer;

    public ThemeMakeupConcreteListController(ThemeMakeupFragment emptyListener, @NonNull RecyclerView recyclerView,
            boolean useRealList) {
        // Starting from the none concrete instead of null means convert marks no row until a real
        // item is chosen.
        mSelected = ThemeMakeupManager.getInstance().getNoneConcrete();
        mEmptyListener = emptyListener;
        mRecyclerView = recyclerView;
        mUseRealList = useRealList;
        mContext = mRecyclerView.getContext();
        mLayoutManager = new MTLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mLayoutManager.setScrollSpeed(200.0f);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        SpaceItemDecoration divider = new SpaceItemDecoration(mContext, LinearLayout.HORIZONTAL);
        divider.setDrawable(mRecyclerView.getResources().getDrawable(R.drawable.theme_makeup_concrete_item_divider));
        mRecyclerView.addItemDecoration(divider);

        // Every long-press drag rule lives in ItemDragCallback; the helper only routes touch
        // events to it.
        mItemTouchCallback = new ItemDragCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        mConcreteItems = new ArrayList<>();
        // The adapter is built over mConcreteItems, and every later change to that list is
        // reported to it by position.
        mAdapter = new ThemeMakeupAdapter(mConcreteItems);
        mRecyclerView.setAdapter(mAdapter);
        // The cast assumes the RecyclerView still has its default item animator. Turning off
        // change animations makes notifyItemChanged rebind in place without a cross-fade. Swaps
        // from dragging animate over 360 ms.
        DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
        defaultItemAnimator.setSupportsChangeAnimations(false);
        defaultItemAnimator.setMoveDuration(360);
        mNormalTextColor = mRecyclerView.getResources().getColor(R.color.beauty_theme_makeup_normal_text);
        mTransparentTextColor = mRecyclerView.getResources().getColor(R.color.beauty_theme_makeup_transparent_text);
    }

    public void setMirrorView(View mirrorView) {
        mMirrorView = mirrorView;
    }

    public void setAnimationContainer(ViewGroup animationContainer) {
        mAnimationContainer = animationContainer;
    }

    public void setOnItemClickListener(final BaseRecyclerAdapter.OnItemClickListener onItemClickListener) {
        mAdapter.setOnItemClickListener(onItemClickListener);
    }

    public void setOnConcreteLongClickListener(final BaseRecyclerAdapter.OnConcreteLongClickListener onConcreteLongClickListener) {
        mAdapter.setOnConcreteLongClickListener(onConcreteLongClickListener);
    }

    /**
     * Replaces the shown items with the given ones; a null list leaves the row empty. The
     * category's own lists are not touched here; swapItems and removeItem keep them in step
     * afterwards.
     */
    public void setCategory(ThemeMakeupCategory category, List<ThemeMakeupConcrete> items) {
        mCategory = category;
        mConcreteItems.clear();
        if (items != null) {
            mConcreteItems.addAll(items);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void updateDownloadProgress(ThemeMakeupConcrete concrete) {
        // indexOf uses equals, so a concrete that is not currently shown is ignored.
        int index = mConcreteItems.indexOf(concrete);
        if (index != -1) {
            // While downloading, the "UPDATE_PROGRESS" payload lets the payload overload of
            // convert touch only the progress bar. Any other state sends a null payload, which
            // asks for a full rebind so the download or favorite icon is redrawn.
            mAdapter.notifyItemChanged(index,
                    DownloadStateHelper.getDownloadState(concrete) == DownloadState.DOWNLOADING ? "UPDATE_PROGRESS" : null);
        }
    }

    public void setListener(ThemeMakeupCategoryIndicator listener) {
        this.listener = listener;
    }

    /**
     * Indicator told about favorite changes made outside the favorite category.
     */
    private ThemeMakeupCategoryIndicator listener;

    public void setListVisibility(int visibility) {
        mRecyclerView.setVisibility(visibility);
    }

    public void setDimmed(boolean isDimmed) {
        // Skipping an unchanged value avoids rebinding every row.
        if (mDimmed == isDimmed) {
            return;
        }
        mDimmed = isDimmed;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null for any out-of-range position, including the -1 that getAdapterPosition reports
     * for removed holders.
     */
    public ThemeMakeupConcrete getConcreteAt(int position) {
        return isValidPosition(position) ? mConcreteItems.get(position) : null;
    }

    /**
     * First rebinds the old selected row so its mark is cleared. If the new concrete is not in the
     * list, mSelected still changes, but no row rebinds and mPreviousCategory keeps its value.
     */
    public void setSelected(ThemeMakeupConcrete concrete) {
        if (mSelected != null) {
            int position = mConcreteItems.indexOf(mSelected);
            if (position != -1) {
                mAdapter.notifyItemChanged(position);
            }
        }
        mSelected = concrete;
        int position = mConcreteItems.indexOf(mSelected);
        if (position != -1) {
            setSelectedPosition(position);
        }
    }

    /**
     * True from the first drag state of a gesture until clearView resets it.
     */
    public boolean isDragging() {
        return mItemTouchCallback.selectionStarted;
    }

    public ThemeMakeupConcrete getSelected() {
        return mSelected;
    }

    /**
     * Rebinds the old selected row, then selects the row at the given position. Passing -1 falls
     * back to the none concrete. Any other position outside the list leaves mSelected null and
     * rebinds nothing. For example, selecting position 3 whose item is new clears the flag in
     * memory at once, persists it on a worker thread, then rebinds row 3.
     */
    public void setSelectedPosition(int position) {
        if (mSelected != null) {
            int previousPosition = mConcreteItems.indexOf(mSelected);
            if (previousPosition != -1) {
                mAdapter.notifyItemChanged(previousPosition);
            }
        }
        if (position == -1) {
            mSelected = ThemeMakeupManager.getInstance().getNoneConcrete();
            mPreviousCategory = mCategory;
            return;
        }
        mSelected = getConcreteAt(position);
        mPreviousCategory = mCategory;
        if (mSelected != null) {
            if (mSelected.getIsNew()) {
                mSelected.setIsNew(false);
                ThreadPools.execute(new Runnable() {
                    @Override
                    public void run() {
                        ThemeMakeupConcreteStore.updateConcrete(mSelected);
                    }
                });
            }
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Valid positions run from 0 up to size minus one; an empty list has none.
     */
    private boolean isValidPosition(int position) {
        return position >= 0 && position < mConcreteItems.size();
    }

    public ThemeMakeupCategory getPreviousCategory() {
        return mPreviousCategory;
    }

    /**
     * Scrolls through the custom layout manager, whose scroll speed is set in the constructor.
     */
    public void smoothScrollTo(int position) {
        RecyclerViewUtils.smoothScrollToPosition(mLayoutManager, mRecyclerView, position);
    }

    /**
     * Does nothing when the selection is not in the current list.
     */
    public void scrollToSelected() {
        int position = mConcreteItems.indexOf(mSelected);
        if (position != -1) {
            mRecyclerView.scrollToPosition(position);
        }
    }

    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    /**
     * Binds concretes to the single row layout; full binds and payload binds are handled by the
     * two convert overloads.
     */
    private class ThemeMakeupAdapter extends BaseRecyclerAdapter<ThemeMakeupConcrete> {

        ThemeMakeupAdapter(List<ThemeMakeupConcrete> concreteItems) {
            super(concreteItems);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.theme_makeup_concrete_item;
        }

        @Override
        public void convert(ViewHolder holder, int position, ThemeMakeupConcrete item) {
            // Selection is by identity, not equals, so an equal but different instance is not
            // marked.
            boolean isSelected = item == mSelected;
            if (isSelected) {
                mPreviousCategory = mCategory;
            }
            holder.getConvertView().setVisibility(View.VISIBLE);
            holder.getView(R.id.selected_iv).setVisibility(isSelected ? View.VISIBLE : View.GONE);
            ThemeMakeupImageLoader.loadConcreteThumbnail(item, (ImageView) holder.getView(R.id.thumb_iv));
            TextView textView = holder.getTextView(R.id.name_tv);
            textView.setSelected(isSelected);
            textView.setText(item.getName());
            textView.setTextColor(mDimmed ? mTransparentTextColor : mNormalTextColor);
            // The makeup id is stored as the row's tag.
            holder.getConvertView().setTag(item.getMakeupId());

            holder.getImageView(R.id.time_limit_iv).setVisibility(item.getIsTimeLimit() ? View.VISIBLE : View.GONE);

            RoundProgressBar roundProgressBar = (RoundProgressBar) holder.getView(R.id.download_pb);
            ImageView downloadImageView = (ImageView) holder.getView(R.id.state_iv);
            DownloadState downloadState = DownloadStateHelper.getDownloadState(item);
            // DOWNLOADING shows the progress ring and clears the state icon, INIT shows the
            // download icon, and every other state shows the favorite icon only for favorited
            // items.
            switch (downloadState) {
                case DOWNLOADING:
                    roundProgressBar.setVisibility(View.VISIBLE);
                    roundProgressBar.setProgress(DownloadStateHelper.getDownloadProgress(item));
                    downloadImageView.setImageBitmap(null);
                    break;
                case INIT:
                    roundProgressBar.setVisibility(View.GONE);
                    downloadImageView.setImageResource(R.drawable.theme_makeup_download_ic);
                    break;
                default:
                    roundProgressBar.setVisibility(View.GONE);
                    if (item.getIsFavorite()) {
                        downloadImageView.setImageResource(R.drawable.theme_makeup_favorite_ic);
                    } else {
                        downloadImageView.setImageBitmap(null);
                    }
                    break;
            }
        }

        @Override
        public void convert(ViewHolder holder, int position, ThemeMakeupConcrete item, @NonNull List<Object> payloads) {
            for (Object o : payloads) {
                if (o.equals("UPDATE_PROGRESS")) {
                    RoundProgressBar roundProgressBar = (RoundProgressBar) holder.getView(R.id.download_pb);
                    ImageView downloadImageView = (ImageView) holder.getView(R.id.state_iv);
                    roundProgressBar.setVisibility(View.VISIBLE);
                    roundProgressBar.setProgress(DownloadStateHelper.getDownloadProgress(item));
                    downloadImageView.setImageBitmap(null);
                    holder.getView(R.id.selected_iv).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Turns a long press into either favoriting or a drag session. The drag session moves a
     * floating overlay, lights up the mirror, reorders favorites, and on release can unfavorite.
     */
    private class ItemDragCallback extends ItemTouchHelper.Callback {

        /**
         * Holder whose thumbnail and name are hidden 32 ms after a favorite drag starts; clearView
         * shows them again and clears this field.
         */
        private RecyclerView.ViewHolder pendingHolder;
        /**
         * Blocks repeated drag-state callbacks in one gesture from restarting the session.
         */
        private boolean selectionStarted;
        /**
         * False when the long press was spent favoriting an item, so onMove refuses reorders for
         * the rest of that gesture.
         */
        private boolean dragAllowed;
        private DragOverlay overlay = new DragOverlay();
        private MirrorControl mirror = new MirrorControl();
        private int[] location = new int[2];
        private Rect bounds = new Rect();

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // A position with no item, such as a removed holder's -1, gives 0 flags, so
            // ItemTouchHelper ignores it.
            ThemeMakeupConcrete item = getConcreteAt(viewHolder.getAdapterPosition());
            if (item == null) {
                return 0;
            }

            // Only items whose download state is FINISH can be picked up. Those may move in all
            // four directions, and none may be swiped.
            boolean downloaded = isDownloaded(item);
            if (!downloaded) {
                return 0;
            }
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            Debug.c(TAG, "onMove() called with: viewHolder = [" + viewHolder + "], target = [" + target + "]");
            // Reorders only when the gesture began on a favorite, the list is the favorite
            // category, and the mirror is not activated. That last rule keeps an item hovering
            // over the mirror from shuffling the list. Returning true tells ItemTouchHelper the
            // move happened; swapItems has already notified the adapter.
            if (!dragAllowed) {
                return false;
            }
            if (!isFavoriteCategory()) {
                return false;
            }
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            if (mirror.isActive()) {
                return false;
            }
            swapItems(from, to);
            return true;
        }

        @Override
        public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
            // Returning 0 turns off edge auto-scroll. The default auto-scroll is kept only while
            // isOverMirror holds.
            return isOverMirror(recyclerView) ? super.interpolateOutOfBoundsScroll(recyclerView, viewSize, viewSizeOutOfBounds, totalSize, msSinceStartScroll) : 0;
        }

        /**
         * True only in the favorite category, when the overlay's screen rectangle overlaps the
         * RecyclerView's screen rectangle and the mirror is not activated; both rectangles use
         * screen coordinates.
         */
        private boolean isOverMirror(RecyclerView recyclerView) {
            boolean favoriteCategory = isFavoriteCategory();
            if (!favoriteCategory) {
                return false;
            }
            recyclerView.getLocationOnScreen(location);
            bounds.set(
                    location[0], location[1],
                    location[0] + recyclerView.getWidth(), location[1] + recyclerView.getHeight()
            );
            return overlay.intersectsWith(bounds) && !mirror.isActive();
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (isItemRemoved(viewHolder)) {
//                移除事件禁止拖动
                return;
            }
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                if (selectionStarted) {
                    return;
                }
                selectionStarted = true;
                int position = viewHolder.getAdapterPosition();
                if (getConcreteAt(position).getIsFavorite()) {
                    dragAllowed = true;
                    mirror.show();
                    pendingHolder = viewHolder;
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setContentVisible(true, pendingHolder);
                        }
                    }, 32);
                    overlay.show((BaseRecyclerAdapter.ConcreteViewHolder) viewHolder);
                } else {
                    dragAllowed = false;
                    setFavorite(position, true);
                }
            }
        }

        /**
         * The flag is inverted relative to the row: true hides the row's thumbnail and name, and
         * false shows them. INVISIBLE keeps their layout space, so the row does not collapse under
         * the overlay.
         */
        private void setContentVisible(boolean visible, RecyclerView.ViewHolder holder) {
            if (holder == null) {
                return;
            }
            ViewHolder viewHolder = ((BaseRecyclerAdapter.ConcreteViewHolder) holder).getHolder();
            int visibility = visible ? View.INVISIBLE : View.VISIBLE;
            viewHolder.getView(R.id.thumb_rl).setVisibility(visibility);
            viewHolder.getView(R.id.name_tv).setVisibility(visibility);
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            Debug.c(TAG, "onChildDraw() called with: viewHolder = [" + viewHolder + "], dX = [" + dX + "], dY = [" + dY + "], actionState = [" + actionState + "], isCurrentlyActive = [" + isCurrentlyActive + "]");
            if (isItemRemoved(viewHolder)) {
                Debug.c(TAG, "isItemRemoved=true,viewHolder = [" + viewHolder + "]");
//                使删除的View不可见,并隐藏浮层
                viewHolder.itemView.setVisibility(View.GONE);
                overlay.hide();
                return;
            }
            if (isCurrentlyActive) {
                boolean intersect = overlay.intersectsWith(mirror.getBounds());
                mirror.setActivated(intersect);
            } else {
                int position = viewHolder.getAdapterPosition();
                ThemeMakeupConcrete themeMakeupConcrete = getConcreteAt(position);
                if (mirror.isActive() && themeMakeupConcrete.getIsFavorite()) {
                    setFavorite(position, false);
                    overlay.animateBack(
                            mirror.getCancelIconLocation(),
                            getAnimationDuration(recyclerView, ItemTouchHelper.ANIMATION_TYPE_DRAG, dX, dY)
                    );
                }
            }
            // The overlay is moved on every frame, both while the finger is down and during the
            // return animation.
            overlay.moveToHolder((BaseRecyclerAdapter.ConcreteViewHolder) viewHolder, dX, dY);
        }

        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            Debug.c(TAG, "clearView() called with: viewHolder = [" + viewHolder + "]");
            super.clearView(recyclerView, viewHolder);
            mirror.hide();
            if (!isItemRemoved(viewHolder) || overlay.isShowing()) {
                Debug.c(TAG, "!isItemRemoved(viewHolder)=" + !isItemRemoved(viewHolder) + " || mMirrorControl.isMirrorVisible()=" + overlay.isShowing());
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        overlay.hide();
                    }
                }, 32);
            }
            dragAllowed = true;
            selectionStarted = false;
            setContentVisible(false, pendingHolder);
            pendingHolder = null;
        }

        /**
         * An adapter position of -1 means the holder no longer maps to an item, for example after
         * removeItem.
         */
        private boolean isItemRemoved(RecyclerView.ViewHolder viewHolder) {
            return viewHolder == null || viewHolder.getAdapterPosition() == -1;
        }

        private boolean isDownloaded(ThemeMakeupConcrete item) {
            return DownloadStateHelper.getDownloadState(item) == DownloadState.FINISH;
        }
    }

    @SuppressWarnings("deprecation")
    private class DragOverlay {

        private RelativeLayout container;
        private View thumbView;
        private ImageView thumbImage;
        private ImageView stateImage;
        private View stateView;
        private WindowManager windowManager;
        private int[] location = new int[2];
        private Rect bounds = new Rect();
        /**
         * The thumbnail is captured again only when a different item is dragged.
         */
        private ThemeMakeupConcrete dragItem;
        private int offset = 0;
        /**
         * Captured from the first dragged row's state icon, then reused for every later drag.
         */
        private Bitmap stateBitmap;
        private boolean animating;
        /**
         * Reused by the animation evaluator so frames allocate no new points.
         */
        private PointF point = new PointF();

        /**
         * Builds the container and its thumbnail and state images on the first call, then only
         * shows and repositions them. The window params are sized once, from the first thumbnail;
         * later shows keep that size and move to the new thumbnail's screen position.
         */
        void show(BaseRecyclerAdapter.ConcreteViewHolder viewHolder) {
            ViewHolder holder = viewHolder.getHolder();
            boolean alreadyExisted;
            if (container == null) {
                container = new RelativeLayout(mContext);
                alreadyExisted = false;
            } else {
                container.setVisibility(View.VISIBLE);
                alreadyExisted = true;
            }
            thumbView = holder.getView(R.id.thumb_iv);

            if (thumbImage == null) {
                thumbImage = new ImageView(mContext);
                container.addView(thumbImage);
            }
            int position = viewHolder.getAdapterPosition();
            ThemeMakeupConcrete concrete = getConcreteAt(position);
            if (dragItem != concrete) {
                dragItem = concrete;
                Bitmap bitmap = ImageSaver.captureView(thumbView);
                thumbImage.setImageBitmap(bitmap);
            }
            stateView = holder.getView(R.id.state_iv);
            if (stateBitmap == null) {
                stateBitmap = ImageSaver.captureView(stateView);
            }
            if (stateImage == null) {
                stateImage = new ImageView(mContext);
            }
            // The state image has no parent after animateBack moves it into its own window, so it
            // is added back here with the saved bitmap.
            if (stateImage.getParent() == null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(stateBitmap.getWidth(), stateBitmap.getHeight());
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                stateImage.setImageBitmap(stateBitmap);
                container.addView(stateImage, params);
            }
            thumbView.getLocationOnScreen(location);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
            if (params == null) {
                params = createLayoutParams();
                params.width = thumbView.getWidth();
                if (offset < 0) {
                    params.width -= offset;
                }
                params.height = thumbView.getHeight();
            }
            params.x = location[0];
            params.y = location[1];
            updateBounds(params.x, params.y);
            // addView is used only the first time; later calls update the existing window.
            if (alreadyExisted) {
                getWindowManager().updateViewLayout(container, params);
            } else {
                getWindowManager().addView(container, params);
            }
        }

        /**
         * Uses the container's laid-out size, which is 0 before its first layout pass.
         */
        private void updateBounds(int x, int y) {
            if (container != null) {
                bounds.set(x, y, x + container.getWidth(), y + container.getHeight());
            }
        }

        /**
         * getLocationOnScreen already includes the row's translation, so that translation is taken
         * off the offsets. For example, a translation of 40 with dX 40 gives an extra offset of 0,
         * and the overlay sits exactly on the moved row.
         */
        void moveToHolder(BaseRecyclerAdapter.ConcreteViewHolder viewHolder, float dX, float dY) {
            float totalTranslateX = viewHolder.itemView.getTranslationX();
            float totalTranslateY = viewHolder.itemView.getTranslationY();
            if (Math.abs(totalTranslateX) > 0 || Math.abs(totalTranslateY) > 0) {
                dX = -totalTranslateX + dX;
                dY = -totalTranslateY + dY;
            }
            if (thumbView != null && container != null) {
                followView(container, thumbView, dX, dY, location);
            }
        }

        /**
         * Writes the followed view's screen position plus the offsets into the window params, then
         * refreshes the bounds used for intersection tests.
         */
        private void followView(View dropOnView, View followView, float dX, float dY, int[] location) {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) dropOnView.getLayoutParams();
            followView.getLocationOnScreen(location);
            //            如果要定位到目标位置,需要加上偏移值
            layoutParams.x = (int) (location[0] + dX);
            layoutParams.y = (int) (location[1] + dY);
            updateBounds(layoutParams.x, layoutParams.y);
            getWindowManager().updateViewLayout(dropOnView, layoutParams);
        }

        @NonNull
        private WindowManager.LayoutParams createLayoutParams() {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE +
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            params.format = PixelFormat.TRANSLUCENT;
            params.gravity = Gravity.START | Gravity.TOP;
            return params;
        }

        private WindowManager getWindowManager() {
            if (windowManager == null) {
                windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            }
            return windowManager;
        }

        void hide() {
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }

        /**
         * Moves the state icon out of the container into its own window at the same screen spot,
         * and slides it to the given location over the given duration. Its window is removed on
         * end or cancel, and calls made while a slide runs are ignored.
         */
        void animateBack(int[] location, long duration) {
            if (animating) {
                return;
            }
            stateImage.getLocationOnScreen(this.location);
            WindowManager.LayoutParams params = createLayoutParams();
            params.x = this.location[0];
            params.y = this.location[1];
            params.width = stateImage.getWidth();
            params.height = stateImage.getHeight();
            container.removeView(stateImage);

            getWindowManager().addView(stateImage, params);

            // Linear interpolation written into the shared point; for example, fraction 0.5
            // between x 100 and x 300 gives x 200.
            ValueAnimator animator = ValueAnimator.ofObject(new TypeEvaluator<PointF>() {

                public PointF interpolate(float fraction, PointF startValue, PointF endValue) {
                    float x = startValue.x + (fraction * (endValue.x - startValue.x));
                    float y = startValue.y + (fraction * (endValue.y - startValue.y));
                    point.set(x, y);
                    return point;
                }

                @Override
                public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                    return interpolate(fraction, startValue, endValue);
                }
            }, new PointF(params.x, params.y), new PointF(location[0], location[1]));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    PointF point = (PointF) animation.getAnimatedValue();
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) stateImage.getLayoutParams();
                    layoutParams.x = (int) point.x;
                    layoutParams.y = (int) point.y;
                    getWindowManager().updateViewLayout(stateImage, layoutParams);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                    getWindowManager().removeView(stateImage);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    getWindowManager().removeView(stateImage);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }
            });
            animator.setDuration(duration);
            animator.start();
        }

        /**
         * Both rectangles are in screen coordinates.
         */
        boolean intersectsWith(Rect rect) {
            return Rect.intersects(bounds, rect);
        }

        /**
         * Showing means the container exists and is VISIBLE; hide only sets it GONE.
         */
        boolean isShowing() {
            return container != null && container.getVisibility() == View.VISIBLE;
        }

        /**
         * Removes the container's window at once, through removeViewImmediate.
         */
        void remove() {
            if (container != null) {
                getWindowManager().removeViewImmediate(container);
            }
        }
    }

    /**
     * Wraps the mirror view. The mirror counts as active only while it is both visible and
     * activated, and the drag frames set that activation from overlap with the overlay.
     */
    private class MirrorControl {

        private Rect bounds = new Rect();
        private int[] location = new int[2];
        private View cancelIconView;
        private int[] cancelIconLocation = new int[2];

        void show() {
            if (mMirrorView != null) {
                mMirrorView.setVisibility(View.VISIBLE);
            }
        }

        void setActivated(boolean activated) {
            if (mMirrorView != null) {
                mMirrorView.setActivated(activated);
            }
        }

        void hide() {
            if (mMirrorView != null) {
                mMirrorView.setVisibility(View.GONE);
                mMirrorView.setActivated(false);
            }
        }

        boolean isActive() {
            return mMirrorView != null && mMirrorView.getVisibility() == View.VISIBLE && mMirrorView.isActivated();
        }

        /**
         * If there is no mirror view, the last computed or empty rectangle is returned.
         */
        Rect getBounds() {
            if (mMirrorView != null) {
                mMirrorView.getLocationOnScreen(location);
                bounds.set(location[0], location[1], location[0] + mMirrorView.getWidth(), location[1] + mMirrorView.getHeight());
            }
            return bounds;
        }

        /**
         * Looks up the cancel icon once and caches it, then reports its current screen position
         * each call.
         */
        int[] getCancelIconLocation() {
            if (cancelIconView == null) {
                cancelIconView = mMirrorView.findViewById(R.id.favorite_cancel_ic_iv);
            }
            cancelIconView.getLocationOnScreen(cancelIconLocation);
            return cancelIconLocation;
        }
    }

    /**
     * Exchanges the two items' favorite times so each position keeps its time. It swaps them in
     * both the shown list and the category list, then persists both. For example, from 1 (time
     * 500) to 2 (time 300): after the swap, index 1 holds the old index-2 item with time 500, and
     * index 2 holds the other item with time 300.
     */
    private void swapItems(final int from, final int to) {
        final ThemeMakeupConcrete previous = mConcreteItems.get(from);
        final ThemeMakeupConcrete concrete = mConcreteItems.get(to);
        long time = concrete.getFavoriteTime();
        concrete.setFavoriteTime(previous.getFavoriteTime());
        previous.setFavoriteTime(time);
        Collections.swap(mConcreteItems, from, to);
        Collections.swap(mCategory.getConcreteList(mUseRealList), from, to);
        mAdapter.notifyItemMoved(from, to);
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                ThemeMakeupConcreteStore.updateConcretes(previous, concrete);
            }
        });
    }

    /**
     * Sets or clears an item's favorite flag and stamps its favorite time with now. Unfavoriting
     * inside the favorite category removes the row. If that empties the list, the fragment
     * reapplies the current selection, or category 0 with a null id for none. Any other change
     * rebinds the row and tells the indicator. The change is logged, and then persisted on a
     * worker thread.
     */
    private void setFavorite(final int position, boolean isFavorite) {
        final ThemeMakeupConcrete concrete = getConcreteAt(position);
        if (concrete == null) {
            return;
        }
        if (isFavorite) {
            showFavoriteAnimation();
            // Favoriting also clears the new flag.
            concrete.setIsNew(false);
        }
        concrete.setIsFavorite(isFavorite);
        concrete.setFavoriteTime(System.currentTimeMillis());
        if (!isFavorite && isFavoriteCategory()) {
            removeItem(position);
            if (mEmptyListener != null && mConcreteItems.isEmpty()) {
                long categoryId = 0;
                String makeupId = null;
                if (mSelected != null && !ThemeMakeupManager.isNoneMakeup(mSelected)) {
                    categoryId = mSelected.getCategoryId();
                    makeupId = mSelected.getMakeupId();
                }
                mEmptyListener.applyMakeup(categoryId, makeupId, categoryId);
            }
        } else {
            mAdapter.notifyItemChanged(position);
            if (listener != null) {
                listener.updateFavorite(concrete);
            }
        }
        if (isFavorite) {
            StatisticsLogger.logFavorite(concrete.getMakeupId());
        } else {
            StatisticsLogger.logUnfavorite(concrete.getMakeupId());
        }
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                ThemeMakeupConcreteStore.updateConcrete(concrete);
            }
        });
    }

    /**
     * Without an animation container nothing plays. The view is added once, filling the container
     * (-1 is MATCH_PARENT).
     */
    private void showFavoriteAnimation() {
        if (mAnimationContainer == null) {
            return;
        }
        if (mFavoriteAnimationView == null) {
            mFavoriteAnimationView = new FavoriteAnimationView(mRecyclerView.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            mAnimationContainer.addView(mFavoriteAnimationView, params);
        }
        mFavoriteAnimationView.startAnimation();
    }

    /**
     * Removes the item from the shown list and from the category's default list, and also from the
     * list fetched with true when the item supports real. The range change rebinds the rows after
     * it, whose positions shifted. For example, removing index 1 from 5 items leaves 4 and rebinds
     * the range starting at 1 with count 3.
     */
    private void removeItem(int position) {
        ThemeMakeupConcrete concrete = mConcreteItems.remove(position);
        mCategory.getConcreteList().remove(concrete);
        if (concrete.getIsSupportReal()) {
            mCategory.getConcreteList(true).remove(concrete);
        }
        mAdapter.notifyItemRemoved(position);
        mAdapter.notifyItemRangeChanged(position, mConcreteItems.size() - position);
    }

    /**
     * Compares the current category id with -1001; mCategory must already be set.
     */
    private boolean isFavoriteCategory() {
        return mCategory.getCategoryId() == -1001L;
    }

    /**
     * Takes the drag overlay's window off the WindowManager at once.
     */
    public void dismissOverlay() {
        mItemTouchCallback.overlay.remove();
    }

}
