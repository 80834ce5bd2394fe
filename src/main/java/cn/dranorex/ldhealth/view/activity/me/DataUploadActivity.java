/*
 * Data upload screen: binds its layout to a new DataUploadViewModel and reads nothing from the
 * Intent.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.ActivityDataUploadBinding;
import cn.dranorex.ldhealth.viewmodel.me.DataUploadViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 数据上传
 * Activity
 */

public class DataUploadActivity extends ViewModelActivity<ActivityDataUploadBinding,DataUploadViewModel> {
    /**
     * Defers entirely to the base onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public DataUploadViewModel createViewModel() {
        return new DataUploadViewModel();
    }

    @Override
    public void onViewAttached(DataUploadViewModel dataUploadViewModel) {

    }

}
