package cn.dranorex.ldhealth.rxbus;

/**
 * Subscriber for bus events: each event goes to onReceive. Errors are logged, never thrown.
 */
public abstract class RxReceiver<T> extends cn.nortevex.ldlogic.Util.rxbus.RxReceiver<T> {
}
