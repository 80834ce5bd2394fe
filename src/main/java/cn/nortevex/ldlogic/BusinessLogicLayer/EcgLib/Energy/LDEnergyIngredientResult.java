/*
 * Plain holder for the two integers that energy-ingredient analysis returns, in fields G and F.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Energy;

public class LDEnergyIngredientResult {
    public int G;
    public int F;

    public LDEnergyIngredientResult(int g, int f) {
        this.G = g;
        this.F = f;
    }
}
