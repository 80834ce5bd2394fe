/*
 * Inserts two urgent-alert records for one user, then marks each one done by passing update a new
 * record that carries only the same data item id, user and alert type. Finally getObjectsUndone
 * for that user must come back empty.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An alert record is marked sent through a freshly built record, matched by its data item, as the urgent-alert job does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LLModelEcgAlertRecordFriendTest {

    @Test
    public void alertsOfTwoRecordsAreEachMarkedDone() {
        Application app = RuntimeEnvironment.getApplication();
        for (String dataItemId : new String[]{"di-1", "di-2"}) {
            assertTrue(LLModelEcgAlertRecordFriend.insert(app, record(dataItemId)));
        }
        for (String dataItemId : new String[]{"di-1", "di-2"}) {
            // A new object is passed, not the inserted one, so update has to find the stored row
            // from the fields that record sets; using two ids checks that each update reaches its
            // own row rather than the first.
            LLModelEcgAlertRecordFriend sent = record(dataItemId);
            sent.isDone = true;
            assertTrue("update of " + dataItemId, LLModelEcgAlertRecordFriend.update(app, sent));
        }
        assertTrue(LLModelEcgAlertRecordFriend.getObjectsUndone(app, "user-1").isEmpty());
    }

    private static LLModelEcgAlertRecordFriend record(String dataItemId) {
        LLModelEcgAlertRecordFriend r = new LLModelEcgAlertRecordFriend();
        r.dataItemId = dataItemId;
        r.userId = "user-1";
        r.alertType = LLModelEcgAlertRecordFriend.LLEcgAlertTypeArrhythmiaSerious;
        return r;
    }
}
