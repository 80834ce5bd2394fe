package cn.nortevex.ldlogic.Util.rxbus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Event bus: payloads travel as RxEvent(tag, payload) and receivers filter by tag and payload type.
 * All state is static, and the app's RxBus classes (cn.dranorex.ldhealth.rxbus and
 * cn.dranorex.ldhealth.map.util.rxbus) extend this class, so every bus shares one subject.
 * A sticky event is also sent to plain receivers, and the last one per tag is kept for later
 * receiveStickyEvent subscribers, who then get every further send on that tag.
 */
public class RxBus {
    private static final Subject<Object, Object> sBus = new SerializedSubject<>(PublishSubject.create());
    /** Last sticky event per tag; holds null once removed. */
    private static final Map<String, Subject<Object, Object>> sSticky = new HashMap<>();
    private static final RxBus sDefault = new RxBus();

    /** Marks events sent sticky, which sticky receivers take from the sticky store only. */
    private static class StickyEvent extends RxEvent {
        StickyEvent(String tag, Object content) {
            super(tag, content);
        }
    }

    protected RxBus() {
    }

    public static RxBus getDefault() {
        return sDefault;
    }

    public void send(Object content, String tag) {
        sBus.onNext(new RxEvent(tag, content));
    }

    public void sendSticky(Object content, String tag) {
        RxEvent event = new StickyEvent(tag, content);
        sticky(tag).onNext(event);
        sBus.onNext(event);
    }

    public void removeStickyEvent(String tag) {
        sticky(tag).onNext(null);
    }

    public void removeAllStickyEvents() {
        List<Subject<Object, Object>> all;
        synchronized (sSticky) {
            all = new ArrayList<>(sSticky.values());
        }
        for (Subject<Object, Object> s : all) {
            s.onNext(null);
        }
    }

    public <T> Observable<T> receiveEvent(Class<T> type, String tag) {
        return pick(sBus, type, tag);
    }

    public <T> Observable<T> receiveStickyEvent(Class<T> type, String tag) {
        return pick(Observable.merge(sticky(tag), sBus.filter(e -> !(e instanceof StickyEvent))), type, tag);
    }

    /** Unsubscribes each subscription still active; null arguments are skipped. */
    public static void unSubscribe(Subscription... subscriptions) {
        if (subscriptions == null) {
            return;
        }
        for (Subscription s : subscriptions) {
            if (s != null && !s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
    }

    private static Subject<Object, Object> sticky(String tag) {
        synchronized (sSticky) {
            Subject<Object, Object> s = sSticky.get(tag);
            if (s == null) {
                s = new SerializedSubject<>(BehaviorSubject.create());
                sSticky.put(tag, s);
            }
            return s;
        }
    }

    private static <T> Observable<T> pick(Observable<Object> events, Class<T> type, String tag) {
        return events.filter(e -> e instanceof RxEvent && tag.equals(((RxEvent) e).first)
                        && type.isInstance(((RxEvent) e).second))
                .map(e -> type.cast(((RxEvent) e).second));
    }
}
