/*
 * Holds two integers, G and F, set together through the constructor.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

public class LDViewDataEnergyIngredient {
    public int G;
    public int F;

    public LDViewDataEnergyIngredient(int g, int f) {
        this.G = g;
        this.F = f;
    }
}
