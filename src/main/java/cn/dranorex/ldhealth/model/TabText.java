/*
 * Keeps the tab title in one ObservableField, so setting its value updates a bound view without
 * replacing this object.
 */
package cn.dranorex.ldhealth.model;

import android.databinding.BaseObservable;
import android.databinding.ObservableField;

/**
 * Text of a plain tab (item_tab).
 */
public class TabText extends BaseObservable {

    private ObservableField<String> title = new ObservableField<>();

    public ObservableField<String> getTitle() {
        return title;
    }
}
