/*
 * Shows each region item's name in a plain TextView row and passes taps to an optional listener.
 * The list is held by reference, so whoever changes it must also notify the adapter before rows
 * update.
 */
package ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import region.RegionItem;

/** The region list; a tap reports the region. */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
    private final Context context;
    private final List<RegionItem> items;
    /**
     * Can be set or replaced after rows are bound, because the click handler reads it at tap time;
     * while it is null, taps do nothing.
     */
    private ItemClickListener listener;

    public ItemAdapter(Context context, List<RegionItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Converts 16 dp to pixels for this display. For example, a density of 2.0 gives 16 × 2.0
        // = 32 px; the cast drops any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        RegionItem item = items.get(position);
        holder.title.setText(item.name);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition gives the row's current position. After list changes this can
                // differ from the bound position, or be NO_POSITION (-1), while item stays the
                // item bound here.
                listener.onItemClick(holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position, RegionItem item);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ItemViewHolder(TextView view) {
            super(view);
            this.title = view;
        }
    }
}
