/*
 * Keeps two lists: items holds everything added, and shown holds what the RecyclerView displays.
 * The add, addAll and clear methods change both lists together, while the filter reads items and
 * replaces only shown. Rows are bound from shown, so positions given to populateItem and
 * getItemAtPosition are positions in the filtered list. The context field is filled only when the
 * first row is created.
 */
package com.welratec.collectorapp.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function3;

/**
 * Base of every list adapter: a list of items, each row bound through its view binding by
 * populateItem. getAll() is the list shown; search (getFilter) narrows it by the text that the
 * FilterConsumer gives for each item, and an empty query shows the whole list again.
 */
public abstract class BaseRecyclerAdapter<T, VB extends ViewBinding>
        extends RecyclerView.Adapter<BaseRecyclerAdapter.BindingHolder<VB>> implements Filterable {

    /**
     * The returned text is matched case-insensitively; a null return is read by String.valueOf as
     * the text "null".
     */
    public interface FilterConsumer<T> {
        String apply(T item);
    }

    public interface OnItemClick<T> {
        void onItemClick(int position, T item);
    }

    public static class BindingHolder<VB extends ViewBinding> extends RecyclerView.ViewHolder {
        public final VB binding;

        BindingHolder(VB binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Called with attachToParent false, because RecyclerView attaches the row view itself.
     */
    private final Function3<LayoutInflater, ViewGroup, Boolean, VB> inflate;
    private final ArrayList<T> items = new ArrayList<>();
    private final ArrayList<T> shown = new ArrayList<>();
    private FilterConsumer<T> filterConsumer;
    private OnItemClick<T> onItemClick;
    private boolean isRecyclable = true;
    private Context context;

    public BaseRecyclerAdapter(Function3<LayoutInflater, ViewGroup, Boolean, VB> inflate) {
        this.inflate = inflate;
    }

    public abstract void populateItem(@NonNull VB binding, T item, int position);

    public Context getContext() {
        return context;
    }

    @NonNull
    @Override
    public BindingHolder<VB> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getContext returns null until the RecyclerView has created its first row.
        context = parent.getContext();
        return new BindingHolder<>(inflate.invoke(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder<VB> holder, int position) {
        holder.setIsRecyclable(isRecyclable);
        T item = shown.get(position);
        // The position is read when the click happens, because the bound position may be out of
        // date after later inserts; the item is the one captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClick != null) onItemClick.onItemClick(holder.getAdapterPosition(), item);
        });
        populateItem(holder.binding, item, position);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    public void add(T item) {
        items.add(item);
        shown.add(item);
        notifyDataSetChanged();
    }

    public void add(int index, T item) {
        // Each index is clamped to its own list's size, so an index past the end appends. While a
        // search is active, shown can be shorter than items, so the item may land at different
        // indexes in the two lists. A negative index still throws IndexOutOfBoundsException.
        items.add(Math.min(index, items.size()), item);
        shown.add(Math.min(index, shown.size()), item);
        notifyDataSetChanged();
    }

    /** Replaces the whole list. */
    public void addAll(List<T> list) {
        items.clear();
        shown.clear();
        items.addAll(list);
        shown.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        shown.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the field itself, so a caller's edits change the shown rows without any notify call.
     */
    public ArrayList<T> getAll() {
        return shown;
    }

    /** The whole list, whatever the search shows. */
    public ArrayList<T> getCopyAll() {
        // Also the field itself, not a copy.
        return items;
    }

    public T getItemAtPosition(int position) {
        return shown.get(position);
    }

    public void setOnItemClick(OnItemClick<T> onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setIsRecyclable(boolean isRecyclable) {
        this.isRecyclable = isRecyclable;
    }

    public FilterConsumer<T> getFilterConsumer() {
        return filterConsumer;
    }

    public void setFilterConsumer(FilterConsumer<T> filterConsumer) {
        this.filterConsumer = filterConsumer;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Example: the query "  Ana " becomes "ana" and matches an item whose text is
                // "ANAbel". A null or blank query, or no FilterConsumer, keeps every item.
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
                List<T> found = new ArrayList<>();
                for (T item : items) {
                    if (query.isEmpty() || filterConsumer == null
                            || String.valueOf(filterConsumer.apply(item)).toLowerCase(Locale.ROOT).contains(query)) {
                        found.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter delivers this call on the main thread; shown is replaced as a whole and
                // the list is redrawn.
                shown.clear();
                shown.addAll((List<T>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
