package cn.dranorex.ldhealth.map.util.rxbus;

import android.support.v4.util.Pair;

/**
 * 使用rxbus用到的消息基类
 *
 */

public class RxEvent extends Pair<String, Object> {

    /**
     * Constructor for a Pair.
     *
     * @param first  the first object in the Pair */
    public RxEvent(String first, Object second) {
        // Pairs a String key with any Object payload for the bus.
        super(first, second);
    }

}
