/*
 * Keeps the energy ingredient bar in step with values posted on the RxBus under
 * "param_energy_ingredient_bar". Events whose F and G match the ratios already shown are filtered
 * out. The rest are buffered and applied to the view on the main thread, and the subscription is
 * released in onDestroy.
 */
package cn.dranorex.ldhealth.viewmodel.hr.energy;

import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataEnergyIngredient;
import cn.nortevex.llog.Llog;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemEnergyIngredientBarBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class IngredientBarVModel extends BaseViewModel<ViewInterface<ItemEnergyIngredientBarBinding>> {
    /**
     * Held so that onDestroy can stop delivery after the view is gone.
     */
    private Subscription mUpdateValueSub;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_energy_ingredient_bar;
    }

    @Override
    public void onViewAttached(View view) {
        mUpdateValueSub = RxBus.getDefault()
                .receiveEvent(LDViewDataEnergyIngredient.class, "param_energy_ingredient_bar")
                .subscribeOn(Schedulers.computation())
                .filter(new Func1<LDViewDataEnergyIngredient, Boolean>() {
                    @Override
                    public Boolean call(LDViewDataEnergyIngredient ldViewDataEnergyIngredient) {
                        // Drops an event when fatRatio equals F and sugarRatio equals G, so
                        // repeated values cause no redraw; a change in either value lets the event
                        // through.
                        if (getView().getBinding().energyIngredientView.fatRatio() == ldViewDataEnergyIngredient.F &&
                                getView().getBinding().energyIngredientView.sugarRatio() == ldViewDataEnergyIngredient.G) {
                            return false;
                        }

                        return true;
                    }
                })
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LDViewDataEnergyIngredient>() {
                    @Override
                    public void call(LDViewDataEnergyIngredient ldViewDataEnergyIngredient) {
                        // Passes G and then F, the same pair the filter compares against
                        // sugarRatio and fatRatio.
                        getView().getBinding().energyIngredientView.updateValue(ldViewDataEnergyIngredient.G, ldViewDataEnergyIngredient.F);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error ends the subscription and is only logged under this class's
                        // tag.
                        Llog.printErrStackTrace("IngredientBarVModel", throwable);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.unSubscribe(mUpdateValueSub);
    }
}
