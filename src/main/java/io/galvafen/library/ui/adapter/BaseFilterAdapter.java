/*
 * Backs a filterable list, such as an auto-complete dropdown, with two lists: data, which
 * subclasses fill, and shown, which is what the adapter reports and displays. A filter pass copies
 * data, hands the copy to onFilterRule off the main thread, and publishes the kept items as the
 * new shown list before notifying. Rows are inflated by reflection from the binding class given as
 * the second type argument and are reused through the view tag.
 */
package io.galvafen.library.ui.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import io.galvafen.library.ui.adapter.v7.ViewHolder.BaseViewHolder;

/**
 * List adapter for an AutoCompleteTextView: shows the items that {@link #onFilterRule} keeps for
 * the typed text. Rows are inflated from the binding class B named by the subclass.
 */
public abstract class BaseFilterAdapter<T, B extends ViewDataBinding> extends BaseAdapter implements Filterable {
    protected final Context context;
    protected final List<T> data = new ArrayList<>();
    /**
     * shown is replaced only when a filter publishes, so the adapter reports zero rows until the
     * first filter run, whatever data holds.
     */
    private List<T> shown = new ArrayList<>();

    public BaseFilterAdapter(Context context) {
        this.context = context;
    }

    public abstract void onBindDataToView(BaseViewHolder<B> holder, T data);

    public abstract List<T> onFilterRule(String constraint, List<T> list);

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public T getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder<B> holder;
        if (convertView == null) {
            try {
                // This reads the type arguments of the direct superclass, so the concrete class
                // must extend BaseFilterAdapter directly with B written as a real binding class;
                // otherwise these casts throw.
                Class<?> bindingClass = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
                // Calls the static inflate(LayoutInflater, ViewGroup, boolean) that generated
                // binding classes provide, passing false because the list view adds the row
                // itself.
                B binding = (B) bindingClass.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                        .invoke(null, LayoutInflater.from(context), parent, false);
                holder = new BaseViewHolder<>(binding);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            // A reused row carries the holder that was stored in its tag when it was first
            // inflated.
            holder = (BaseViewHolder<B>) convertView.getTag();
        }
        onBindDataToView(holder, getItem(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The rule receives a copy of data, so it may change that list freely; a null
                // constraint arrives as an empty string.
                List<T> kept = onFilterRule(constraint == null ? "" : constraint.toString(), new ArrayList<>(data));
                FilterResults results = new FilterResults();
                results.values = kept;
                results.count = kept.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Null results are published as an empty list, so getCount never reads a null
                // list.
                shown = results.values == null ? new ArrayList<T>() : (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
