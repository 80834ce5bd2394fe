/*
 * Single edit screen reused for several profile and device fields. Callers pick the field with one
 * of the CHANGE_ codes, which travels in the Intent with an optional Serializable argument, and
 * both are read back to build the view model.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.ActivityChangeInfoBinding;
import cn.dranorex.ldhealth.viewmodel.me.ChangeInfoViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

import java.io.Serializable;

/**
 * 更改信息Activity
 */

public class ChangeInfoActivity extends ViewModelActivity<ActivityChangeInfoBinding,ChangeInfoViewModel> {

    /**
     * Intent extra key for the mode; the codes below are the values stored under it.
     */
    public static final String CHANGE_STATE = "change_info_state";
    public static final int CHANGE_PET_NAME = 0;
    public static final int CHANGE_NICK_NAME = 1;
    public static final int CHANGE_GENDER = 2;
    public static final int CHANGE_URGENT_TEL = 3;
    public static final int CHANGE_HEIGHT = 4;
    public static final int CHANGE_WEIGHT = 5;
    public static final int CHANGE_PSW = 6;
    public static final int CHANGE_DEVICE_NAME = 7;

    public static Intent intentFor(Context context,int state,Serializable arg){
        Intent intent = new Intent(context,ChangeInfoActivity.class);
        intent.putExtra(CHANGE_STATE,state);
        // A null argument writes no extra, so createViewModel then reads null for it.
        if(arg!=null) {
            intent.putExtra("device_arg", arg);
        }
        return intent;
    }

    /**
     * For fields that need no extra argument.
     */
    public static Intent intentFor(Context context,int state){
        return intentFor(context,state,null);
    }

    @Override
    public ChangeInfoViewModel createViewModel() {
        // The mode defaults to CHANGE_PET_NAME when the extra is absent. "device_arg" must
        // match the key written in intentFor.
        return new ChangeInfoViewModel(getIntent().getIntExtra(CHANGE_STATE,CHANGE_PET_NAME),getIntent().getSerializableExtra("device_arg"));
    }

    @Override
    public void onViewAttached(ChangeInfoViewModel changeInfoViewModel) {

    }

}
