/*
 * Lists contacts with their name, first phone number and photo, sized from the user's text size
 * setting. Rows are bound through the base adapter's holder and selection setup. Photos are loaded
 * by ImageLoader, which is given the name and first number to fall back on. Glide requests on a
 * thumbnail are cleared when its row is recycled. The contextual action hooks are empty and no
 * action menu is supplied, while updateContacts swaps the whole list and redraws every row.
 */
package app.adapters;

import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialogs.BaseActivity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrotor.authenticator.R;
import com.melrotor.sms.views.CustomRecyclerView;
import com.melrotor.sms.views.FastScrolling;

import kotlin.jvm.functions.Function1;

import helpers.DisplayPrefs;

import images.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

import models.Contact;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

/**
 * RecyclerView adapter for displaying contacts list.
 */
public final class ContactsAdapter extends BaseRecyclerAdapter {

    /**
     * Replaced wholesale by updateContacts and never edited in place.
     */
    private ArrayList<Contact> contacts;

    private float textSize;

    public ContactsAdapter(
            BaseActivity mActivity,

            ArrayList<Contact> mContacts,

            CustomRecyclerView recyclerView,
            FastScrolling fastScrolling,

            // implementation of the click listener
            Function1<Object,Unit> itemClick
    ) {
        super(mActivity,recyclerView,fastScrolling,itemClick);

        this.contacts = mContacts;
        // Read once, so a text size change only shows in a new adapter.
        this.textSize = DisplayPrefs.getTextSize(mActivity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return inflate(com.melrotor.authenticator.R.layout.list_raw_chat_history_by_search,parent);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Glide.with cannot be used with a destroyed activity, so the clearing is skipped once the
        // activity is finishing or gone.
        if(!getActivity().isDestroyed() && !getActivity().isFinishing()) {

            // Clearing cancels any pending load into this thumbnail, so it cannot land in the
            // row's next contact.
            com.bumptech.glide.Glide.with(getActivity()).clear((View) holder.itemView.findViewById(R.id.ivThumb));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof BaseViewHolder) {

            Contact contact = contacts.get(position);

            BaseViewHolder baseHolder = (BaseViewHolder) holder;

            baseHolder.bind(contact, true, false, (View itemView, Integer layoutPosition) -> {
                bindContact(itemView, contact);
                return Unit.INSTANCE;
            });
            setupSelection(baseHolder);
        }
    }

    /**
     * Binds contact data to list item views.
     */
    private void bindContact(View itemView, Contact contact) {
        TextView title = ((TextView)itemView.findViewById(R.id.tvConversationTitle));
        title.setText(contact.getName());
        // The title is drawn at 1.2 times the text size and the description at 0.9 times.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.textSize*1.2f);

        // Contact rows reuse the conversation layout but have no date, so that view is hidden.
        itemView.findViewById(R.id.tvConversationDate).setVisibility(View.GONE);

        TextView desc = ((TextView)itemView.findViewById(R.id.tvConversationDesc));
        // Expects at least one phone number, since first() throws on an empty list.
        desc.setText(CollectionsKt.first(contact.getPhone()));
        desc.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.textSize*0.9f);

        ImageLoader imageLoader = new ImageLoader(itemView.getContext());
        String photoUri = contact.getPhotoUri();
        View findViewById = itemView.findViewById(R.id.ivThumb);

        // Receives the photo URI together with the name and first number, the same number the
        // description shows, to fall back on.
        ImageLoader.loadWithFallback(imageLoader,
                photoUri,
                (ImageView)findViewById,
                contact.getName(),
                CollectionsKt.first(contact.getPhone()),
                null,16,
                null
        );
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
        return contacts.size();
    }

    @Override
    public void onActionItemClicked(int menuItemId) {

    }

    @Override
    public int getActionMenuRes() {
        // Returns 0 rather than a menu resource, and onActionItemClicked ignores every action.
        return 0;
    }

    @Override
    public boolean isSelectable(int position) {
        return true;
    }

    @Override
    public int indexOfId(int id) {
        // Linear search by contact id; e.g. ids [4, 8] and id 8 give 1, and a missing id gives -1.
        Iterator<Contact> iterator = contacts.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            if (iterator.next().getId() == id) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public Integer getIdAt(int position) {
        // Null for a position outside the list.
        Contact contact = CollectionsKt.getOrNull(contacts, position);
        return contact != null ? contact.getId() : null;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    public final void updateContacts(ArrayList<Contact> newContacts) {
        // Any exception in this block is swallowed, and the previous list stays shown.
        try {
            // An ArrayList hash code combines its elements' hash codes, so a list whose elements
            // hash the same skips the swap and refresh; any other list replaces the reference and
            // redraws every row.
            if (contacts.hashCode() == newContacts.hashCode()) {
                return;
            }
            contacts = newContacts;
            notifyDataSetChanged();
        } catch (Exception ignore) {}
    }
}
