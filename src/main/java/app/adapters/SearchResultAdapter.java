/*
 * Shows search results in a recycler list, each row holding a formatted name and a thumbnail
 * loaded from the result's image path. Row ids are the results' hash codes, which indexOfId and
 * getIdAt map back and forth. Rows can't be selected, and the action-mode and menu hooks do
 * nothing. When a row is recycled, its pending Glide image request is cleared so the reused view
 * doesn't show a stale thumbnail.
 */
package app.adapters;

import app.dialogs.BaseActivity;

import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrotor.sms.views.CustomRecyclerView;

import images.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import models.SearchResult;

import app.resource.ResourceIds;

import helpers.TextUtils2;

public final class SearchResultAdapter extends BaseRecyclerAdapter {

    private ArrayList<SearchResult> searchResults;


    public SearchResultAdapter(BaseActivity mActivity, ArrayList<SearchResult> searchResults, CustomRecyclerView recyclerView, Function1<Object, Unit> itemClick) {
        super(mActivity, recyclerView, null, itemClick);
        this.searchResults = searchResults;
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
     * Linear scan that returns the first result whose hashCode equals the id, or -1 if none does.
     * Results with equal hashes resolve to the earliest index.
     */
    @Override
    public int indexOfId(int hash) {
        int index = 0;
        Iterator<SearchResult> iterator = this.searchResults.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().hashCode() == hash) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public Integer getIdAt(int position) {
        // getOrNull returns null for an out-of-range position, so a stale position such as 5 in a
        // 3-item list gives null instead of throwing.
        SearchResult entryAt = CollectionsKt.getOrNull(this.searchResults, position);
        if (entryAt != null) {
            return entryAt.hashCode();
        }
        return null;
    }

    @Override
    public int getCount() {
        return this.searchResults.size();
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
        return this.searchResults.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SearchResult searchResult = this.searchResults.get(position);
        if (holder instanceof BaseRecyclerAdapter.BaseViewHolder) {
            BaseRecyclerAdapter.BaseViewHolder viewHolder = (BaseRecyclerAdapter.BaseViewHolder) holder;
            viewHolder.bind(searchResult, true, false, (Function2<View, Integer, Unit>) (itemView, itemPosition) -> {
                bindView(itemView, searchResult);
                return Unit.INSTANCE;
            });
            setupSelection(viewHolder);
        }
    }

    private final void bindView(View view, SearchResult data) {
        // Converts 16dp to whole pixels for the current screen. At density 2.0 this gives 32px,
        // and at 1.5 it gives 24px, applied to all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, view.getContext().getResources().getDisplayMetrics());
        ((LinearLayout) view.findViewById(ResourceIds.rootLayout)).setPadding(padding, padding, padding, padding);
        TextView textView = (TextView) view.findViewById(ResourceIds.tvName);
        String name = data.getName();
        // A null name throws a NullPointerException here, so results without a name must not reach
        // this adapter.
        Intrinsics.checkNotNull(name);
        textView.setText(TextUtils2.formatText(name, "", getTextColor(), false, false, 12, null));
        // A new loader is built on every bind, using the row's own context.
        ImageLoader imageLoader = new ImageLoader(view.getContext());
        String imagePath = data.getImagePath();
        // A null image path also fails binding with a NullPointerException before any load starts.
        Intrinsics.checkNotNull(imagePath);
        ImageView imageView = (ImageView) view.findViewById(ResourceIds.ivThumb);
        ImageLoader.load(imageLoader, imagePath, imageView, name, null, 8, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflate(com.melrotor.authenticator.R.layout.list_raw_suggestions, parent);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Glide can't be attached to a destroyed activity, so clearing is skipped while the
        // activity is finishing or destroyed. The null check covers recycled holders whose layout
        // has no thumbnail view.
        if (!getActivity().isDestroyed() && !getActivity().isFinishing() && holder.itemView.findViewById(ResourceIds.ivThumb) != null) {
            Glide.with(getActivity()).clear((ImageView) holder.itemView.findViewById(ResourceIds.ivThumb));
        }
    }

}
