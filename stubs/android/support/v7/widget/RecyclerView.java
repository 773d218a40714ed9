package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's RecyclerView (support-v7): a plain vertical list. When it
 * is laid out after setAdapter or a notify call, it builds one child a position from the
 * adapter (view type, create, bind); rows that stay keep their views, changed rows are bound
 * again. Nothing is recycled or animated.
 */
public class RecyclerView extends LinearLayout {

    private Adapter adapter;
    private LayoutManager layoutManager;
    private ItemAnimator itemAnimator;

    /** The holder of each position; null where a row is still to be created. */
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null && this.adapter.list == this) {
            this.adapter.list = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.list = this;
        }
        holders.clear();
        removeAllViews();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        // The manager is kept but never used, and rows always stack vertically; the support
        // library's RecyclerView lays out nothing without a layout manager.
        this.layoutManager = layoutManager;
    }

    public void setItemAnimator(ItemAnimator itemAnimator) {
        // Ignored, so changes show at once; the support library animates them with its
        // DefaultItemAnimator.
        this.itemAnimator = itemAnimator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fill();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Brings the children in step with the adapter: one holder a position, created where the
     * view type differs, bound where new or changed.
     */
    @SuppressWarnings("unchecked")
    private void fill() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
        }
        for (int position = 0; position < count; position++) {
            ViewHolder holder = position < holders.size() ? holders.get(position) : null;
            int viewType = adapter.getItemViewType(position);
            if (holder == null || holder.itemViewType != viewType) {
                holder = adapter.onCreateViewHolder(this, viewType);
                holder.itemViewType = viewType;
                holder.stale = true;
                if (position < holders.size()) {
                    holders.set(position, holder);
                } else {
                    holders.add(holder);
                }
            }
            if (holder.stale) {
                holder.stale = false;
                adapter.onBindViewHolder(holder, position);
            }
        }
        // Views of rows gone are dropped; the rest are in order, so new rows are put in place.
        List<View> views = new ArrayList<View>();
        for (ViewHolder holder : holders) {
            views.add(holder.itemView);
        }
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (!views.contains(getChildAt(i))) {
                removeViewsInLayout(i, 1);
            }
        }
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (getChildAt(i) != view) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                addViewInLayout(view, i, params != null ? params : generateDefaultLayoutParams(), true);
            }
        }
    }

    void onChanged() {
        for (ViewHolder holder : holders) {
            if (holder != null) {
                holder.stale = true;
            }
        }
        requestLayout();
    }

    void onItemChanged(int position) {
        if (position < holders.size() && holders.get(position) != null) {
            holders.get(position).stale = true;
        }
        requestLayout();
    }

    void onItemInserted(int position) {
        if (position <= holders.size()) {
            holders.add(position, null);
        }
        requestLayout();
    }

    void onItemRemoved(int position) {
        if (position < holders.size()) {
            holders.remove(position);
        }
        requestLayout();
    }

    /**
     * Gives the list its rows.
     */
    public static abstract class Adapter<VH extends ViewHolder> {

        RecyclerView list;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (list != null) {
                list.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            if (list != null) {
                list.onItemChanged(position);
            }
        }

        public final void notifyItemInserted(int position) {
            if (list != null) {
                list.onItemInserted(position);
            }
        }

        public final void notifyItemRemoved(int position) {
            if (list != null) {
                list.onItemRemoved(position);
            }
        }
    }

    /**
     * Holds the view of one row.
     */
    public static abstract class ViewHolder {

        public final View itemView;

        int itemViewType;

        boolean stale;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /**
     * Places the rows; the list itself lays them out vertically.
     */
    public static abstract class LayoutManager {
    }

    /**
     * Animates row changes; the stand-in shows changes at once.
     */
    public static abstract class ItemAnimator {
    }
}
