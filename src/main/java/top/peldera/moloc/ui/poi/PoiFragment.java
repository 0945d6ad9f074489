/*
 * Shows the user's starred places in a swipeable, reorderable list whose data and persistence live
 * in the presenter. The parent must be a ContentFragment, stored in onAttach; tapping a row hands
 * the row's icon and place to it. The left swipe menu mocks the place, and the right one shares it
 * or calls unstarPoi. Long-press dragging reorders rows in memory one step at a time; on drop,
 * swapItems rewrites the seq values across the moved span and hands those items to saveStarList.
 * The presenter pushes data back through showStarList, showPoi and removePoi.
 */
package top.peldera.moloc.ui.poi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import top.peldera.moloc.R;
import app.device.MockLocationGuard;
import app.poi.MapPoiOb;
import top.peldera.moloc.base.MvpFragment;
import top.peldera.moloc.ui.content.ContentFragment;
import top.peldera.ui.widget.decorations.ItemOffsetDecoration;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

public class PoiFragment extends MvpFragment<StarPoiPresenter> implements StarPoiView {

    private SwipeRecyclerView recyclerView;
    private ContentFragment contentFragment;

    /**
     * Null until showStarList runs; showPoi and removePoi ignore calls before then.
     */
    private PoiListAdapter adapter;

    public PoiFragment() {
        super(R.layout.f_star_list);
    }

    /**
     * 配置 recyclerView
     */
    private void setupRecyclerView() {
        recyclerView = findView(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.addItemDecoration(new ItemOffsetDecoration(getActivity(), R.dimen.item_offset_left, R.dimen.item_offset_right));
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int adapterPosition) {
                // getPoi returns null for a position outside the list, and that null is passed on
                // as it is.
                contentFragment.dispatchClick("star", itemView.findViewById(R.id.poi_icon), adapter.getPoi(adapterPosition));
            }
        });

        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // All three menu items share one width from item_menu_width and fill the row
                // height.
                int width = getResources().getDimensionPixelSize(R.dimen.item_menu_width);

                SwipeMenuItem locateItem = new SwipeMenuItem(getContext())
                        .setImage(R.drawable.ic_locate)
                        .setText(R.string.menu_locate)
                        .setTextColor(Color.WHITE)
                        .setBackground(R.drawable.bg_menu_locate)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                leftMenu.addMenuItem(locateItem);

                SwipeMenuItem shareItem = new SwipeMenuItem(getContext())
                        .setImage(R.drawable.ic_share)
                        .setText(R.string.menu_share)
                        .setTextTypeface(Typeface.MONOSPACE)
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(shareItem);

                SwipeMenuItem unstarItem = new SwipeMenuItem(getContext())
                        .setImage(R.drawable.ic_in_nav)
                        .setText(R.string.menu_in_nav)
                        .setTextTypeface(Typeface.MONOSPACE)
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(unstarItem);
            }
        };
        // 设置菜单创建器。
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);

        OnItemMenuClickListener swipeMenuItemClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // 先关闭菜单
                menuBridge.closeMenu();

                // menuPosition counts items in the order onCreateMenu added them to that side:
                // right 0 is share, right 1 is the in_nav item, which calls unstarPoi, and left 0
                // is locate.
                int menuPosition = menuBridge.getPosition();// 检查菜单在Item中的Position。
                int direction = menuBridge.getDirection(); // 检查菜单的方向。
                if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                    // 右侧菜单
                    if (menuPosition == 0) {
                        final MapPoiOb poiOb = adapter.getPoi(adapterPosition);
                        presenter.sharePoi(poiOb);
                    } else if (menuPosition == 1) {
                        final MapPoiOb poiOb = adapter.getPoi(adapterPosition);
                        presenter.unstarPoi(poiOb);
                    }
                } else if (direction == SwipeRecyclerView.LEFT_DIRECTION) {
                    // 左侧菜单
                    if (menuPosition == 0) {
                        presenter.mockPoi(adapter.getPoi(adapterPosition), null);
                    }
                }
            }
        };
        recyclerView.setOnItemMenuClickListener(swipeMenuItemClickListener);
        // A long press starts a drag; item swipe stays off, and onItemDismiss below is left empty.
        recyclerView.setLongPressDragEnabled(true);
        recyclerView.setItemViewSwipeEnabled(false); // 关闭 Item 侧滑功能

        OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Called as the dragged row passes each neighbour. Swapping the backing list keeps
                // it in step with the rows shown, while seq values stay untouched until the drop.
                final int fromPosition = srcHolder.getAdapterPosition();
                final int toPosition = targetHolder.getAdapterPosition();
                Collections.swap(adapter.getPois(), fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                // Returning true accepts each move.
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        };
        recyclerView.setOnItemMoveListener(onItemMoveListener);

        // 落地交换。
        OnItemStateChangedListener itemStateChangedListener = new OnItemStateChangedListener() {
            // NO_POSITION means no drag is in progress.
            private int startPosition = RecyclerView.NO_POSITION;
            private int endPosition = RecyclerView.NO_POSITION;

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder srcHolder, int actionState) {
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    // A drag start records where the row began and clears any old end position.
                    startPosition = srcHolder.getAdapterPosition();
                    endPosition = RecyclerView.NO_POSITION;
                } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                } else {
                    if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                        // startPosition is non-negative only if a drag began, so an idle event
                        // after a swipe or a tap does nothing. Dragging row 5 up to row 2 calls
                        // swapItems(5, 2), and both positions then reset for the next drag.
                        if (startPosition >= 0) {
                            endPosition = srcHolder.getAdapterPosition();
                            if (endPosition != startPosition
                                    && endPosition >= 0) {
                                swapItems(startPosition, endPosition);
                            }
                            startPosition = RecyclerView.NO_POSITION;
                            endPosition = RecyclerView.NO_POSITION;
                        }
                    }
                }
            }
        };
        recyclerView.setOnItemStateChangedListener(itemStateChangedListener);
    }

    public static PoiFragment newInstance() {
        return new PoiFragment();
    }

    /**
     * Rewrites seq over the positions between the two ends so that seq again follows list order,
     * then saves only those items.
     */
    private void swapItems(int startPosition, int endPosition) {
        int distance = Math.abs(endPosition - startPosition);
        // A span of zero rows or of more than 14 rows leaves seq unchanged and saves nothing.
        if (distance == 0 || distance > 14) return;
        long start = System.currentTimeMillis();
        List<MapPoiOb> swapped = new ArrayList<>();
        // Walks from the higher position to the lower one, giving each item the seq held by the
        // previous item visited, starting from the item now at endPosition. Dragging seq 30 from
        // row 2 to row 0 leaves rows [30, 10, 20]; the walk sets row 2 to 30, row 1 to 20 and row
        // 0 to 10, giving [10, 20, 30].
        if (startPosition > endPosition) {
            long seq = adapter.getPoi(endPosition).seq;
            while (startPosition >= endPosition) {
                MapPoiOb item = adapter.getPoi(startPosition);
                long tmp = item.seq;
                item.seq = seq;
                seq = tmp;
                swapped.add(item);
                --startPosition;
            }
        } else {
            // Same walk going upward: rows [20, 30, 10] after dragging seq 10 from row 0 to row 2
            // become [10, 20, 30].
            long seq = adapter.getPoi(endPosition).seq;
            while (startPosition <= endPosition) {
                MapPoiOb item = adapter.getPoi(startPosition);
                long tmp = item.seq;
                item.seq = seq;
                seq = tmp;
                swapped.add(item);
                ++startPosition;
            }
        }
        long end = System.currentTimeMillis();
        // Logs the in-memory update time in milliseconds under tag mc.
        Log.d("mc", "swap update mem span: : " + (end - start));
        // Every touched item, distance + 1 of them, goes to the presenter in the order visited.
        presenter.saveStarList(swapped);
    }

    @Override
    protected StarPoiPresenter createPresenter() {
        return new StarPoiPresenterImpl(getActivity(), this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Same parent contract as the header: any parent other than ContentFragment fails this
        // cast.
        contentFragment = (ContentFragment) getParentFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        setupRecyclerView();
        // load runs after setupRecyclerView, so showStarList finds the list view ready.
        presenter.load();
    }

    @Override
    public void showStarList(List<MapPoiOb> items) {
        Context context = getContext();
        // The layout animation plays on the rows laid out after the new adapter is set.
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(context, R.anim.item_poi_anim);
        recyclerView.setLayoutAnimation(animation);
        // Each call builds a new adapter over the given list, replacing the previous one.
        adapter = new PoiListAdapter(context, items);
        recyclerView.setAdapter(adapter);
        // After this first check, the empty hint changes only when the adapter reports crossing to
        // or from zero rows.
        adapter.setOnCountChangedListener(this::showEmpty);
        showEmpty(adapter.getItemCount());
    }

    /** With no starred place, the list shows a hint. */
    private void showEmpty(int count) {
        findView(R.id.empty).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPoi(MapPoiOb poi) {
        if (poi == null || adapter == null) return;
        // New places go on top, and the list scrolls there so the insertion is visible.
        adapter.insertPoi(poi);
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void removePoi(long recordId) {
        if (adapter == null) return;
        // Matches recordId against the adapter's item ids; an unknown id changes nothing.
        adapter.removeById(recordId);
    }

    @Override
    public boolean interceptMock(@NonNull Runnable mockTask) {
        return MockLocationGuard.shouldIntercept(getActivity(), mockTask);
    }
}
