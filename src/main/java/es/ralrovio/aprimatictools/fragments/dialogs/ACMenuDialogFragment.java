/*
 * Shows a bottom-sheet menu that lists ACMenuDialogItem entries in a RecyclerView and reports
 * which row the user tapped. newInstance filters the caller's list and stores what remains in the
 * fragment arguments. onViewCreated reads that list back and gives it to the inner adapter, which
 * builds divider rows or clickable item rows by view type. onAttach picks the listener from the
 * parent fragment or the host context, and onDetach clears it. A tap on an item row passes the row
 * position and the item tag to that listener, then dismisses the sheet.
 */
package es.ralrovio.aprimatictools.fragments.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import es.ralrovio.aprimatictools.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ACMenuDialogFragment extends BottomSheetDialogFragment {
    // region Interfaces
    public interface IACMenuDialogListener {
        /**
         * Receives the adapter position of the tapped row and that row's tag; the position counts
         * divider rows too, because it indexes the filtered list.
         */
        void onMenuDialogItemClicked(int position, String tag);
    }
    // endregion


    // region Enums
    private enum ACMenuDialogItemViewType {
        /**
         * These ints are what getItemViewType returns and onCreateViewHolder compares, so each
         * constant needs a distinct value.
         */
        DIVIDER(0),
        ITEM(1);


        // region Variables
        private final int ACValue;
        // endregion


        // region Constructors
        private ACMenuDialogItemViewType(int pValue) {
            this.ACValue = pValue;
        }
        // endregion


        // region Methods
        private int getValue() {
            return this.ACValue;
        }
        // endregion
    }
    // endregion


    // region Variables
    private static final String MENU_DIALOG_ITEMS = "menu_dialog_items";

    /**
     * Set in onAttach and cleared in onDetach; the click handler checks it for null before using
     * it.
     */
    private IACMenuDialogListener ACMenuDialogListener;
    // endregion


    // region Creators
    public static ACMenuDialogFragment newInstance(List<ACMenuDialogItem> pMenuDialogItems) {
        // A null list returns no fragment, and so does a list that is empty after filtering, so
        // callers must handle a null return.
        if (pMenuDialogItems == null)
            return null;

        // Removes entries in place through the iterator, so the caller's own list loses every
        // remarkable item and any item tagged nfc_stop_waiting; for example, three items with one
        // remarkable leave two.
        for (Iterator<ACMenuDialogItem> it = pMenuDialogItems.iterator(); it.hasNext(); ) {
            ACMenuDialogItem menuDialogItem = it.next();
            if (menuDialogItem.isRemarkable() || (menuDialogItem.getTag() != null && menuDialogItem.getTag().equals("nfc_stop_waiting"))) {
                it.remove();
            }
        }

        if (pMenuDialogItems.size() <= 0)
            return null;

        Bundle args = new Bundle();
        // The list is stored in the arguments under MENU_DIALOG_ITEMS, which is the key
        // onViewCreated reads it back from.
        args.putParcelableArrayList(ACMenuDialogFragment.MENU_DIALOG_ITEMS, (ArrayList<ACMenuDialogItem>) pMenuDialogItems);

        ACMenuDialogFragment that = new ACMenuDialogFragment();
        that.setArguments(args);
        return that;
    }
    // endregion


    // region Overridden methods
    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        return pInflater.inflate(R.layout.dialog_fragment_menu, pContainer, false);
    }

    @Override
    public void onViewCreated(View pView, Bundle pSavedInstanceState) {
        // The inflated root is cast straight to RecyclerView, so dialog_fragment_menu must have a
        // RecyclerView as its root view.
        RecyclerView recyclerViewMenuDialogItems = (RecyclerView) pView;
        recyclerViewMenuDialogItems.setLayoutManager(new LinearLayoutManager(this.getContext()));

        List<ACMenuDialogItem> menuDialogItems = this.getArguments().getParcelableArrayList(ACMenuDialogFragment.MENU_DIALOG_ITEMS);

        recyclerViewMenuDialogItems.setAdapter(new ACMenuDialogAdapter(menuDialogItems));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A dialog shown from a fragment reports to that parent fragment; otherwise the context
        // must implement the listener, because the cast has no fallback.
        Fragment parentFragment = this.getParentFragment();
        if (parentFragment != null)
            this.ACMenuDialogListener = (IACMenuDialogListener) parentFragment;
        else
            this.ACMenuDialogListener = (IACMenuDialogListener) context;
    }

    @Override
    public void onDetach() {
        this.ACMenuDialogListener = null;

        super.onDetach();
    }
    // endregion


    // region Internal classes
    private class ACMenuDialogAdapter extends RecyclerView.Adapter<ACMenuDialogItemViewHolder> {
        // region Variables
        private final List<ACMenuDialogItem> ACMenuDialogItems;
        // endregion


        // region Constructors
        private ACMenuDialogAdapter(List<ACMenuDialogItem> pMenuDialogItems) {
            super();
            this.ACMenuDialogItems = pMenuDialogItems;
        }
        // endregion


        // region Overriden methods
        @Override
        public ACMenuDialogItemViewHolder onCreateViewHolder(ViewGroup pParent, int pViewType) {
            // Divider rows get the base holder, whose update does nothing and which has no click
            // listener; every other view type gets the clickable item holder.
            if (pViewType == ACMenuDialogItemViewType.DIVIDER.getValue()) {
                View view = LayoutInflater.from(pParent.getContext()).inflate(R.layout.dialog_fragment_menu_divider, pParent, false);
                return new ACMenuDialogItemViewHolder(view);
            } else {
                View view = LayoutInflater.from(pParent.getContext()).inflate(R.layout.dialog_fragment_menu_item, pParent, false);
                return new ACMenuDialogItemItemViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(ACMenuDialogItemViewHolder pHolder, int pIndex) {
            pHolder.update(this.ACMenuDialogItems.get(pIndex));
        }

        @Override
        public int getItemCount() {
            return this.ACMenuDialogItems.size();
        }

        @Override
        public int getItemViewType(int pPosition) {
            // Both values come from the enum, so they always match the comparison made in
            // onCreateViewHolder.
            return (this.ACMenuDialogItems.get(pPosition).isDivider() ? ACMenuDialogItemViewType.DIVIDER.getValue() : ACMenuDialogItemViewType.ITEM.getValue());
        }
        // endregion
    }

    /**
     * Base holder used for divider rows; its empty update lets the adapter call update on every
     * row without checking the type.
     */
    private class ACMenuDialogItemViewHolder extends RecyclerView.ViewHolder {
        // region Constructors
        private ACMenuDialogItemViewHolder(View pView) {
            super(pView);
        }
        // endregion


        // region Methods
        protected void update(ACMenuDialogItem pMenuDialogItem) {
        }
        // endregion
    }

    /**
     * The tag is replaced on each bind, so a click reports the tag of the item this recycled row
     * currently shows.
     */
    private class ACMenuDialogItemItemViewHolder extends ACMenuDialogItemViewHolder {
        // region Variables
        private String ACTag;

        private final ImageView ACIconImageView;
        private final TextView ACTitleTextView;
        // endregion


        // region Constructors
        private ACMenuDialogItemItemViewHolder(View pView) {
            super(pView);

            this.ACIconImageView = (ImageView) pView.findViewById(R.id.dialog_fragment_menu_item_icon_image_view);
            this.ACTitleTextView = (TextView) pView.findViewById(R.id.dialog_fragment_menu_item_title_text_view);

            pView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                    if (ACMenuDialogListener != null) {
                        // The position is read at click time, so it reflects the row's current
                        // place in the adapter; without an attached listener the tap does nothing
                        // and the sheet stays open.
                        ACMenuDialogListener.onMenuDialogItemClicked(ACMenuDialogItemItemViewHolder.this.getAdapterPosition(), ACMenuDialogItemItemViewHolder.this.ACTag);
                        ACMenuDialogFragment.this.dismiss();
                    }
                }
            });
        }
        // endregion


        // region Overriden methods
        @Override
        protected void update(ACMenuDialogItem pMenuDialogItem) {
            super.update(pMenuDialogItem);

            this.ACTag = pMenuDialogItem.getTag();

            // If resource not exist ImageView will be blank but no error
            String mDrawableName = String.valueOf(pMenuDialogItem.getIconId());
            int resId = ACMenuDialogFragment.this.getResources().getIdentifier(mDrawableName , "drawable", this.itemView.getContext().getPackageName());
            if(resId != 0){
                this.ACIconImageView.setImageResource(pMenuDialogItem.getIconId());
            }


            // The title is set on every bind, so a recycled row never keeps the previous item's
            // title.
            this.ACTitleTextView.setText(pMenuDialogItem.getTitle());
        }
        // endregion
    }
    // endregion
}
