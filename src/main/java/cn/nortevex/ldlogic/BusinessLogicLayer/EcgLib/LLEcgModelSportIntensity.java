/*
 * One sport-intensity reading at a time in seconds, used as input to analyseEnergyReal. Its fields
 * are set after the empty constructor runs.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

public class LLEcgModelSportIntensity {

    public float timeStampInSecond;
    public int sportIntensity;

    public LLEcgModelSportIntensity() {
    }

}
