package app.adapters;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.BaseActivity;

import com.melrotor.sms.views.CustomRecyclerView;
import com.melrotor.sms.views.FastScrolling;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Base of the app's list adapters. A click on a row hands its item to itemClick. When selection
 * is enabled, a long click starts an action mode with the subclass's menu, and rows are then
 * selected and deselected by clicks; selection is kept by item id, so it survives changes of
 * position.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final BaseActivity activity;
    private final Function1<Object, Unit> itemClick;
    private final LayoutInflater layoutInflater;
    private final int textColor;
    private final LinkedHashSet<Integer> selectedIds = new LinkedHashSet<>();
    private boolean selectionEnabled;
    private ActionMode actionMode;

    private final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            if (getActionMenuRes() != 0) {
                mode.getMenuInflater().inflate(getActionMenuRes(), menu);
            }
            onActionModeStart();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            onPrepareMenu(menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            BaseRecyclerAdapter.this.onActionItemClicked(item.getItemId());
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            if (!selectedIds.isEmpty()) {
                selectedIds.clear();
                notifyDataSetChanged();
            }
            onActionModeEnd();
        }
    };

    /**
     * recyclerView and fastScroller are the list and its (nullable) fast-scroll bar as the subclasses
     * hand them on; the adapter itself needs neither.
     */
    public BaseRecyclerAdapter(BaseActivity activity, CustomRecyclerView recyclerView,
                               FastScrolling fastScroller, Function1<Object, Unit> itemClick) {
        this.activity = activity;
        this.itemClick = itemClick;
        this.layoutInflater = activity.getLayoutInflater();
        TypedArray attrs = activity.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        this.textColor = attrs.getColor(0, Color.BLACK);
        attrs.recycle();
    }

    /** A menu item of the action mode was clicked. */
    public abstract void onActionItemClicked(int menuItemId);

    /** The menu of the action mode, 0 for none. */
    public abstract int getActionMenuRes();

    public abstract boolean isSelectable(int position);

    /** The position of the item with this id, -1 when there is none. */
    public abstract int indexOfId(int id);

    /** The id of the item at this position, null when there is none. */
    public abstract Integer getIdAt(int position);

    /** The number of selectable items. */
    public abstract int getCount();

    public abstract void onActionModeStart();

    public abstract void onActionModeEnd();

    public abstract void onPrepareMenu(Menu menu);

    public final BaseActivity getActivity() {
        return activity;
    }

    /** The theme's primary text colour. */
    public final int getTextColor() {
        return textColor;
    }

    public final void setSelectionEnabled(boolean enabled) {
        this.selectionEnabled = enabled;
    }

    /** The ids of the selected items, in the order they were selected. */
    public final Set<Integer> getSelectedIds() {
        return selectedIds;
    }

    /** Copying a number is offered for a single selected item only. */
    public final boolean canCopyNumber() {
        return selectedIds.size() == 1;
    }

    /** Deselects everything and ends the action mode. */
    public final void clearSelection() {
        if (actionMode != null) {
            actionMode.finish();
        } else if (!selectedIds.isEmpty()) {
            selectedIds.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * The positions of the selected items; in descending order when descending is true (the
     * default, bit 0 of mask), so that rows can be removed from the end without shifting the
     * positions still to come.
     */
    public static ArrayList<Integer> snapshotSelection(BaseRecyclerAdapter adapter, boolean descending, int mask, Object marker) {
        if ((mask & 1) != 0) {
            descending = true;
        }
        ArrayList<Integer> positions = new ArrayList<>();
        for (Integer id : adapter.selectedIds) {
            int position = adapter.indexOfId(id);
            if (position != -1) {
                positions.add(position);
            }
        }
        Collections.sort(positions);
        if (descending) {
            Collections.reverse(positions);
        }
        return positions;
    }

    /**
     * Takes a snapshot of selected positions whose rows are now gone, in the descending order
     * snapshotSelection gives by default: the list is told of each removal, and the selection ends.
     */
    public final void removeSelectedItems(ArrayList<Integer> positions) {
        for (Integer position : positions) {
            notifyItemRemoved(position);
        }
        selectedIds.clear();
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /** A holder whose row is the given layout, inflated into parent. */
    public final BaseViewHolder inflate(int layoutRes, ViewGroup parent) {
        return new BaseViewHolder(layoutInflater.inflate(layoutRes, parent, false));
    }

    /** Shows whether the holder's item is selected, as the row's activated state. */
    public final void setupSelection(BaseViewHolder holder) {
        Integer id = getIdAt(holder.getAdapterPosition());
        holder.itemView.setActivated(id != null && selectedIds.contains(id));
    }

    private void toggleSelection(int position) {
        Integer id = getIdAt(position);
        if (id == null || !isSelectable(position)) {
            return;
        }
        if (!selectedIds.remove(id)) {
            selectedIds.add(id);
        }
        notifyItemChanged(position);
        if (selectedIds.isEmpty()) {
            if (actionMode != null) {
                actionMode.finish();
            }
            return;
        }
        if (actionMode != null) {
            actionMode.setTitle(selectedIds.size() + " / " + getCount());
            actionMode.invalidate();
        }
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);
        }

        /**
         * Lets callback fill the row, then wires its clicks: a click hands item to the adapter's
         * click handler, or toggles the row's selection while an action mode runs (when
         * allowSingleClick); a long click starts the selection (when allowLongClick).
         */
        public final View bind(Object item, boolean allowSingleClick, boolean allowLongClick,
                               Function2<? super View, ? super Integer, Unit> callback) {
            callback.invoke(itemView, getAdapterPosition());
            if (allowSingleClick) {
                itemView.setOnClickListener(view -> onItemClick(item));
            } else {
                itemView.setOnClickListener(null);
            }
            if (allowLongClick) {
                itemView.setOnLongClickListener(view -> onItemLongClick());
            } else {
                itemView.setOnLongClickListener(null);
            }
            return itemView;
        }

        private void onItemClick(Object item) {
            if (actionMode != null) {
                toggleSelection(getAdapterPosition());
            } else {
                itemClick.invoke(item);
            }
        }

        private boolean onItemLongClick() {
            if (!selectionEnabled) {
                return false;
            }
            if (actionMode == null) {
                actionMode = activity.startSupportActionMode(actionModeCallback);
            }
            toggleSelection(getAdapterPosition());
            return true;
        }
    }
}
