/*
 * Filterable list adapter for FilterData items. onFilterRule returns a new list of the items whose
 * title contains the query text, and onBindDataToView binds nothing to the item view.
 */
package cn.dranorex.ldhealth.view.adapter;

import android.content.Context;

import cn.dranorex.ldhealth.databinding.ItemFilterDataBinding;
import cn.dranorex.ldhealth.model.FilterData;

import io.galvafen.library.ui.adapter.BaseFilterAdapter;
import io.galvafen.library.ui.adapter.v7.ViewHolder.BaseViewHolder;
import io.galvafen.utils.util.Strings;

import java.util.ArrayList;
import java.util.List;

public class FilterDataAdapter extends BaseFilterAdapter<FilterData, ItemFilterDataBinding> {
    public FilterDataAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindDataToView(BaseViewHolder<ItemFilterDataBinding> hodler, FilterData data) {

    }

    @Override
    public List<FilterData> onFilterRule(String conStr, List<FilterData> list) {
        List<FilterData> dataFilterList = new ArrayList<>();
        for(FilterData data:list){
            // Items with an empty title never match, even for an empty query. Matching is a
            // case-sensitive substring test, so "Heart" matches "Heart rate" but "heart" does not.
            // Input order is kept.
            if(!Strings.isEmpty(data.getTitle().get())
                    && data.getTitle().get().contains(conStr)){
                dataFilterList.add(data);
            }
        }
        return dataFilterList;
    }
}
