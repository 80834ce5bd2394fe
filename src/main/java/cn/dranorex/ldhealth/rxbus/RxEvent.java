package cn.dranorex.ldhealth.rxbus;

import android.support.v4.util.Pair;

/**
 * Event sent on the bus: a string key paired with any payload.
 */
public class RxEvent extends Pair<String, Object> {
    /**
     * Constructor for a Pair.
     *
     * @param first  the first object in the Pair
     * @param second the second object in the pair
     */
    public RxEvent(String first, Object second) {
        super(first, second);
    }
}
