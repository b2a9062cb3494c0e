/*
 * Shows blocked phone numbers in a selectable list and runs the contextual actions on the
 * selection. Each row gets the number, an avatar loaded by ImageLoader, and a highlight when its
 * id is among the base adapter's selected ids. Delete unblocks every selected number through
 * DisplayPrefs, prunes the backing list, hands a selection snapshot to removeSelectedItems and
 * calls the empty listener once nothing is left. Copy puts the first selected number on the
 * clipboard. Rows are matched by id narrowed to int, so bindItem, getSelectedItems, indexOfId and
 * getIdAt all use the same (int) getId() key.
 */
package app.adapters;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrotor.authenticator.R;
import app.dialogs.BaseActivity;
import com.melrotor.sms.views.CustomRecyclerView;

import kotlin.jvm.functions.Function1;

import helpers.DisplayPrefs;

import images.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

import listeners.EmptyListener;

import models.BlockedNumber;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

/**
 * RecyclerView adapter for displaying a list of blocked phone numbers.
 */
public final class BlockedNumbersAdapter extends BaseRecyclerAdapter {

    /**
     * Held by reference, so deleteSelected removes entries from the caller's own list.
     */
    private ArrayList<BlockedNumber> blockedNumbers;

    private final EmptyListener emptyListener;

    public BlockedNumbersAdapter(
            BaseActivity activity,



            // represent list of data we want to display
            ArrayList<BlockedNumber> mBlockedNumbers,
            EmptyListener mEmptyListener,

            CustomRecyclerView recyclerView,

            // implementation of the click listener
            Function1<Object,Unit> itemClick

    ) {
        // No fast scroller is passed for this list.
        super(activity,recyclerView,null,itemClick);

        this.blockedNumbers=mBlockedNumbers;
        this.emptyListener = mEmptyListener;

        setSelectionEnabled(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return inflate(com.melrotor.authenticator.R.layout.layout_block_no,parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // object item based on the position
        BlockedNumber blockedNumber = blockedNumbers.get(position);

        if(holder instanceof BaseViewHolder) {
            BaseViewHolder baseHolder = (BaseViewHolder) holder;

            baseHolder.bind(blockedNumber,true,true,(itemView, i) -> {
                // set the data in items
                bindItem(itemView, blockedNumber);

                return Unit.INSTANCE;
            });
            setupSelection(baseHolder);
        }
    }



    /**
     * Binds the blocked number item data to the view elements.
     */
    private void bindItem(View itemView, BlockedNumber blockedNumber) {
        // Both branches are needed, because a recycled row would otherwise keep the highlight of
        // the number it showed before.
        if(getSelectedIds().contains((int)blockedNumber.getId())) {
            ((RelativeLayout)itemView.findViewById(R.id.sub_layout1)).setBackgroundColor(getActivity().getResources().getColor(R.color.activated_item_foreground));
        }else{
            ((RelativeLayout)itemView.findViewById(R.id.sub_layout1)).setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        }

        ((TextView)itemView.findViewById(R.id.tvBlockedNumber)).setText(blockedNumber.getNumber());

        // Load the avatar for the number; mask 8 leaves the fourth argument at its default
        ImageLoader.load(
                new ImageLoader(itemView.getContext()),
                blockedNumber.getNumber(),
                (ImageView)itemView.findViewById(R.id.ivThumb),
                blockedNumber.getNumber(),
        null,8,
        null
        );

    }

    /**
     * Filters the list against the selected ids and keeps list order; e.g. ids 3 and 7 selected in
     * a list with ids [7, 5, 3] gives the entries for 7 and 3.
     */
    private ArrayList<BlockedNumber> getSelectedItems() {
        ArrayList<BlockedNumber> selected = new ArrayList<>();
        for (BlockedNumber item : blockedNumbers) {
            if (getSelectedIds().contains((int)item.getId())) {
                selected.add(item);
            }
        }
        return selected;
    }

    private void deleteSelected() {
        // The snapshot is taken before the list changes and is passed to removeSelectedItems once
        // blockedNumbers has been pruned.
        ArrayList<BlockedNumber> removed = new ArrayList<>(getSelectedIds().size());
        // default-argument form of the selection snapshot (mask 1)
        ArrayList<Integer> selected = BaseRecyclerAdapter.snapshotSelection(this, false, 1, null);
        for (BlockedNumber blockedNumber : getSelectedItems()) {
            removed.add(blockedNumber);
            // Each number is unblocked in storage before its row leaves the list.
            DisplayPrefs.unblock(getActivity(), blockedNumber.getNumber());
        }
        blockedNumbers.removeAll(removed);
        removeSelectedItems(selected);
        // The listener is optional and fires only when this delete leaves the list empty.
        if (blockedNumbers.isEmpty() && emptyListener != null) {
            emptyListener.onEmpty();
        }
    }

    private void copyNumber() {
        // Only the first selected number is copied; with nothing selected the method returns and
        // the selection is left as it is.
        BlockedNumber blockedNumber = CollectionsKt.firstOrNull(getSelectedItems());
        if (blockedNumber == null) return;
        DisplayPrefs.copyToClipboard(getActivity(), blockedNumber.getNumber());
        clearSelection();
    }

    @Override
    public void onActionItemClicked(int menuItemId) {
        // Any other menu id is ignored.
        if (menuItemId == R.id.menu_cab_delete) {
            deleteSelected();
        } else if (menuItemId == R.id.menu_menu_cab_copy_number) {
            copyNumber();
        }
    }

    @Override
    public int getActionMenuRes() {
        return R.menu.app_menu_cab_blocked_numbers;
    }

    @Override
    public boolean isSelectable(int position) {
        return true;
    }

    /**
     * Linear search; e.g. ids [5, 9, 12] and id 9 give 1, and an absent id gives -1.
     */
    @Override
    public int indexOfId(int id) {
        Iterator<BlockedNumber> iterator = blockedNumbers.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            if ((int) iterator.next().getId() == id) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public Integer getIdAt(int position) {
        // getOrNull turns a position outside the list into null instead of an exception.
        BlockedNumber blockedNumber = CollectionsKt.getOrNull(blockedNumbers, position);
        return blockedNumber != null ? (int) blockedNumber.getId() : null;
    }

    @Override
    public int getCount() {
        // Same as getItemCount; both read the live list size.
        return blockedNumbers.size();
    }

    @Override
    public void onActionModeStart() {

    }

    @Override
    public void onActionModeEnd() {

    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // Visibility is recomputed from canCopyNumber each time the menu is prepared.
        menu.findItem(R.id.menu_menu_cab_copy_number).setVisible(
                canCopyNumber()
        );



    }


    @Override
    public int getItemCount() {
        return blockedNumbers.size();
    }
}
