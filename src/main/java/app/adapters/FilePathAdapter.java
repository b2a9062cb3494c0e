/*
 * Shows a list of path strings in a recycler list, one text row per path. Each row's text size is
 * read once from display preferences in the constructor. Row ids are the strings' hash codes,
 * which indexOfId and getIdAt map back and forth. Rows can't be selected, no action menu is
 * offered, and the action-mode hooks do nothing.
 */
package app.adapters;

import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrotor.sms.views.CustomRecyclerView;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.dialogs.BaseActivity;
import app.resource.ResourceIds;

import helpers.DisplayPrefs;

public final class FilePathAdapter extends BaseRecyclerAdapter {

    /**
     * The list is kept by reference and never copied, so changes made by the caller show up after
     * the next rebind.
     */
    private final List<String> paths;
    /**
     * Read once at construction and applied as pixels, so later preference changes only take
     * effect in a new adapter.
     */
    private float textSize;

    public FilePathAdapter(
            final BaseActivity activity,
            final List<String> mPaths,
            final CustomRecyclerView recyclerView,
            final Function1<Object, Unit> itemClick
    ) {
        super(activity, recyclerView, null, itemClick);
        this.paths = mPaths;
        this.textSize = DisplayPrefs.getTextSize(activity);
    }

    @Override
    public void onActionItemClicked(int menuItemId) {

    }

    @Override
    public int getActionMenuRes() {
        return 0;
    }

    @Override
    public boolean isSelectable(int position) {
        return false;
    }

    /**
     * Scans the list in order and returns the first path whose hash matches, or -1. Equal strings
     * share a hash, so with duplicate paths ["a", "b", "a"] the id of "a" always resolves to index
     * 0.
     */
    @Override
    public int indexOfId(int hash) {
        int index = 0;
        for (Iterator<String> iterator = this.paths.iterator(); iterator.hasNext(); ) {
            if (iterator.next().hashCode() == hash) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public Integer getIdAt(int position) {
        // List.get throws for an out-of-range position; unlike the search adapter, this never
        // returns null.
        return this.paths.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return this.paths.size();
    }

    @Override
    public void onActionModeStart() {

    }

    @Override
    public void onActionModeEnd() {

    }

    @Override
    public void onPrepareMenu(Menu menu) {

    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String path = this.paths.get(position);
        if (holder instanceof BaseRecyclerAdapter.BaseViewHolder) {
            BaseRecyclerAdapter.BaseViewHolder viewHolder = (BaseRecyclerAdapter.BaseViewHolder) holder;
            // The bind lambda fills the row view, so the row's content is set through the base
            // holder rather than directly here.
            viewHolder.bind(path, true, false, (Function2<View, Integer, Unit>) (itemView, itemPosition) -> {
                bindPath(itemView, path);
                return Unit.INSTANCE;
            });
            setupSelection(viewHolder);
        }
    }

    private final void bindPath(View view, String data) {
        TextView pathView = view.findViewById(ResourceIds.tvPath);
        pathView.setText(data);
        // COMPLEX_UNIT_PX keeps the preference value as raw pixels, with no further density
        // scaling.
        pathView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflate(com.melrotor.authenticator.R.layout.list_raw_file_path, parent);
    }
}
