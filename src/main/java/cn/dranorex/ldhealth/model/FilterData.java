package cn.dranorex.ldhealth.model;

import android.databinding.BaseObservable;
import android.databinding.ObservableField;

/**
 * One entry of a filterable list (item_filter_data); FilterDataAdapter matches on its title.
 */
public class FilterData extends BaseObservable {

    private ObservableField<String> title = new ObservableField<>();

    public ObservableField<String> getTitle() {
        return title;
    }
}
