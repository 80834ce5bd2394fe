package cn.dranorex.ldhealth.rxbus;

/**
 * The app's bus; it shares its subject and sticky store with the logic layer's RxBus.
 */
public class RxBus extends cn.nortevex.ldlogic.Util.rxbus.RxBus {
    private static final RxBus sDefault = new RxBus();

    public static RxBus getDefault() {
        return sDefault;
    }
}
