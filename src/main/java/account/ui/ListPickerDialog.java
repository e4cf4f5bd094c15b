/*
 * A dialog listing SortableItems in a vertical RecyclerView. Tapping a row stores that item as the
 * selection and dismisses the dialog. The call order matters: show() clears the selection,
 * showItems() loads the rows and scrolls to a preselected entry, and the caller reads
 * getSelectedItem() after dismissal. A null selection means nothing was tapped since the last
 * show().
 */
package account.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import viewutil.DialogUtils;
import app.ids.LayoutIds;
import app.ids.ResourceIds;
import ids.StringIds;
import app.ids.ThemeIds;
import zalvator.SortableItem;

public class ListPickerDialog extends Dialog {
    public RecyclerView listView;
    public ItemAdapter adapter;
    public SortableItem selectedItem;

    public ListPickerDialog(@NonNull Context context) {
        this(context, ThemeIds.dialogTheme);
    }

    public ListPickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        setContentView(LayoutIds.listPickerDialog);

        listView = findViewById(ResourceIds.itemList);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(manager);

        // The adapter keeps a back-reference to this dialog so that a row click can write the
        // selection and dismiss.
        adapter = new ItemAdapter(context, this);
        listView.setAdapter(adapter);
    }

    /**
     * A null items list or a missing adapter leaves the list as it was. The selectedItem argument
     * only positions the list and is not stored as the selection.
     */
    public void showItems(List<SortableItem> items, SortableItem selectedItem){
        if (adapter!=null && items!=null){
            // The adapter keeps the caller's list reference, so later changes to that list show
            // after the next data-change notification.
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            if (null != selectedItem){
                int scrollTo = -1;
                for (int i=0;i<items.size();i++){
                  SortableItem tempItem = items.get(i);
                  // Matches on sortKey rather than identity and scrolls to the first hit. For
                  // example, if the list has keys A, B, B and the key sought is B, it scrolls to
                  // index 1. With no hit, scrollTo stays -1 and no scroll happens.
                  if (TextUtils.equals(tempItem.sortKey,selectedItem.sortKey)){
                      scrollTo = i;
                      break;
                  }
                }
                if (scrollTo!=-1 && listView!=null){
                    listView.scrollToPosition(scrollTo);
                }
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so any selection set before showing is discarded. This applies
        // even to a selection set through setSelectedItem.
        selectedItem = null;
    }

    public SortableItem getSelectedItem() {
        return selectedItem;
    }
    public void setSelectedItem(SortableItem item){
        this.selectedItem = item;
    }

    public static class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
        public List<SortableItem> items = new ArrayList<>();

        public Context context;
        public ListPickerDialog dialog;

        public ItemAdapter(Context context, ListPickerDialog dialog) {
            this.context = context;
            this.dialog = dialog;
        }

        public static ListPickerDialog getDialog(ItemAdapter adapter) {
            return adapter.dialog;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemViewHolder itemViewHolder = new ItemViewHolder(LayoutInflater.from(context).inflate(LayoutIds.listPickerItem,parent,false));
            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
           // The item is captured as final so each row's click listener refers to its own item,
           // even when holders are recycled.
           final SortableItem item = items.get(position);
           ItemViewHolder.getTitleView(holder).setText(item.sortKey);
           // The subtitle is filled from dialCode through the itemCountFormat string, not from a
           // count of items.
           ItemViewHolder.getCountView(holder).setText(context.getString(StringIds.itemCountFormat,item.dialCode));
           ItemViewHolder.getContainer(holder).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // The selection is stored before dismissal, so it is already in place when the
                   // dialog closes.
                   dialog.setSelectedItem(item);
                   DialogUtils.dismiss(dialog);
               }
           });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setItems(List<SortableItem> items) {
            this.items = items;
        }

        public static class ItemViewHolder extends RecyclerView.ViewHolder {

            /**
             * Bound to the itemCount view and shows the formatted dialCode.
             */
            public final TextView subtitleView;
            /**
             * The row container that receives the click listener.
             */
            public final View actionView;
            public final TextView titleView;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);


                actionView = itemView.findViewById(ResourceIds.itemContainer);
                titleView = itemView.findViewById(ResourceIds.itemTitle);
                subtitleView = itemView.findViewById(ResourceIds.itemCount);
            }

            public static View getContainer(ItemViewHolder holder) {
                return holder.actionView;
            }

            public static TextView getTitleView(ItemViewHolder holder) {
                return holder.titleView;
            }

            public static TextView getCountView(ItemViewHolder holder) {
                return holder.subtitleView;
            }
        }
    }
}
