/*
 * Treats the three RxBus classes, from the map, app and logic packages, as one event bus, and the
 * two SPUtil classes as one key-value store. Each bus test subscribes, sends a fixed sequence and
 * compares the list of delivered values. The store test writes through one SPUtil and reads
 * through the other, in both directions.
 */
package cn.nortevex.ldlogic.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The rules the app's parts rely on to talk to each other: the three buses are one (the map's
 * location service sends what the logic layer receives), sticky events wait for later subscribers,
 * a payload of another type is not delivered, and both SPUtil classes keep one store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharedBusAndStoreTest {

    @Test
    public void stickyEventFromTheMapBusReachesALaterSubscriberOnTheLogicBus() {
        // Sent before anyone subscribes, so the logic bus's sticky subscriber must replay it when
        // it subscribes; that gives the first element, true.
        cn.dranorex.ldhealth.map.util.rxbus.RxBus.getDefault().sendSticky(true, "location_ready");
        List<Boolean> got = new ArrayList<>();
        Subscription s = cn.nortevex.ldlogic.Util.rxbus.RxBus.getDefault()
                .receiveStickyEvent(Boolean.class, "location_ready").subscribe(got::add);
        cn.dranorex.ldhealth.rxbus.RxBus.getDefault().send(false, "location_ready");
        cn.nortevex.ldlogic.Util.rxbus.RxBus.unSubscribe(s, null);
        // This send comes after unsubscribing and must not arrive, so the list ends with the
        // non-sticky false sent from the app bus.
        cn.dranorex.ldhealth.rxbus.RxBus.getDefault().send(true, "location_ready");
        assertEquals(List.of(true, false), got);
    }

    @Test
    public void payloadOfAnotherTypeIsNotDelivered() {
        List<Integer> got = new ArrayList<>();
        Subscription s = cn.dranorex.ldhealth.rxbus.RxBus.getDefault().receiveEvent(Integer.class, "update_signal").subscribe(got::add);
        // A String "10" under the right tag and an Integer under another tag must both be dropped;
        // only the Integer sent under update_signal gets through.
        cn.dranorex.ldhealth.rxbus.RxBus.getDefault().send("10", "update_signal");
        cn.dranorex.ldhealth.rxbus.RxBus.getDefault().send(10, "other_tag");
        cn.dranorex.ldhealth.rxbus.RxBus.getDefault().send(10, "update_signal");
        s.unsubscribe();
        assertEquals(List.of(10), got);
    }

    @Test
    public void bothSpUtilClassesReadEachOthersValues() {
        Context context = RuntimeEnvironment.getApplication();
        cn.dranorex.ldhealth.map.util.SPUtil.saveString(context, "AMapLocationInfo", "{\"city\":\"Shenzhen\"}");
        cn.dranorex.ldhealth.map.util.SPUtil.saveBoolean(context, "initAMapLocationInfo", true);
        assertEquals("{\"city\":\"Shenzhen\"}", SPUtil.getString(context, "AMapLocationInfo"));
        assertTrue(SPUtil.getBoolean(context, "initAMapLocationInfo"));

        // Written through the logic layer's SPUtil and read through the map package's, the reverse
        // of the two writes above.
        SPUtil.saveInt(context, "data_upload_mode_u1", 2);
        assertEquals(2, cn.dranorex.ldhealth.map.util.SPUtil.getInt(context, "data_upload_mode_u1"));
    }
}
