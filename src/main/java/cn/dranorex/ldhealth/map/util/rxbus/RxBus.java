package cn.dranorex.ldhealth.map.util.rxbus;

/**
 * The location service's bus; it shares its subject with the logic layer's RxBus, where
 * LDServerFriendAlertEcg receives what LocationService sends.
 */
public class RxBus extends cn.nortevex.ldlogic.Util.rxbus.RxBus {
    private static final RxBus sDefault = new RxBus();

    public static RxBus getDefault() {
        return sDefault;
    }
}
