/*
 * Declares an empty public class with no fields or methods.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Ecg;

public class LDEcgRealtime {

}
