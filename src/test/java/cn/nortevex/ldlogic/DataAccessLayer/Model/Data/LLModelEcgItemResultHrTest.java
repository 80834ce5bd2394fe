/*
 * Stores a heart-rate result keyed only by its ECG item id and reads it back by that id, checking
 * that both the maximum and the minimum rate survive the round trip.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The database helper binds a missing query argument as NULL, as WCDB does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LLModelEcgItemResultHrTest {

    @Test
    public void aHeartRateResultWithoutResultIdIsStoredAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        LLModelEcgItemResultHr hr = new LLModelEcgItemResultHr();
        hr.ecgItemId = "ecg-1";
        hr.hrMax = 150;
        hr.hrMin = 52;
        assertTrue(LLModelEcgItemResultHr.insertOrUpdate(app, hr));
        // Reading by ecgItemId alone shows the row was stored and found without any result id.
        LLModelEcgItemResultHr stored = LLModelEcgItemResultHr.getResultHrForEcgItem(app, "ecg-1");
        assertEquals(150, stored.hrMax);
        assertEquals(52, stored.hrMin);
    }
}
