/*
 * Hosts the calorie screen by creating its three child view models and binding each one, with this
 * model as parent, to one included layout of the fragment binding.
 */
package cn.dranorex.ldhealth.viewmodel.hr.energy;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FragmentCalorieBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

public class CalorieVModel extends BaseViewModel<ActivityInterface<FragmentCalorieBinding>> {

    private CalorieItemsGraphVModel mCalorieItemsGraphVModel;
    private CalorieDetailGraphVModel mCalorieDetailGraphVModel;
    private IngredientBarVModel mIngredientBarVModel;

    @Override
    public void onViewAttached(View view) {
        mCalorieItemsGraphVModel = new CalorieItemsGraphVModel();
        mCalorieDetailGraphVModel = new CalorieDetailGraphVModel();
        mIngredientBarVModel = new IngredientBarVModel();
        // Fresh children are created on each attach, so any earlier instances are replaced rather
        // than reused.
        ViewModelHelper.bind(getView().getBinding().includeCalorieItems, this, mCalorieItemsGraphVModel);
        ViewModelHelper.bind(getView().getBinding().includeCalorieDetail, this, mCalorieDetailGraphVModel);
        ViewModelHelper.bind(getView().getBinding().includeEnergyIngredient, this, mIngredientBarVModel);

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_calorie;
    }
}
