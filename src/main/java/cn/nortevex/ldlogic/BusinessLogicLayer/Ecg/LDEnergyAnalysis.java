/*
 * Wraps one LDEnergyLib session. startAnalysis creates and starts it, analyseRealtimeEnergy passes
 * each RR value and timestamp in and copies F and G out, and stopAnalysis stops it and drops it. A
 * second start replaces the instance without stopping the first.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Ecg;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Energy.LDEnergyIngredientResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Energy.LDEnergyLib;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataEnergyIngredient;

public class LDEnergyAnalysis {
    private LDEnergyLib mLdEnergyLib;

    public void startAnalysis() {
        mLdEnergyLib = new LDEnergyLib();
        mLdEnergyLib.ingredient_realTimeStart();
    }

    public void stopAnalysis() {
        if (mLdEnergyLib != null) {
            mLdEnergyLib.ingredient_realTimeStop();
            mLdEnergyLib = null;
        }
    }

    public LDViewDataEnergyIngredient analyseRealtimeEnergy(short rri, int rTimestamp) {
        // Before start or after stop the library is not called, and the view is returned as built
        // with (0, 0).
        LDViewDataEnergyIngredient viewData = new LDViewDataEnergyIngredient(0,0);
        if (mLdEnergyLib != null) {
            LDEnergyIngredientResult result = mLdEnergyLib.ingredient_realTimeAddHr(rri, rTimestamp);
            viewData.F = result.F;
            viewData.G = result.G;
        }
        return viewData;
    }

}
