/*
 * Pairs a string tag with an arbitrary content object as one event value.
 */
package cn.nortevex.ldlogic.Util.rxbus;

import android.support.v4.util.Pair;

public class RxEvent extends Pair<String, Object> {

    public RxEvent(String tag, Object content){
        super(tag, content);
    }
}
