/*
 * Checks the strap command frame format from both ends. A device-name command built by
 * LDDeviceEcgCmd is checked byte by byte against the sum rule, then checkCmd must accept it and
 * refuse both a frame with one flipped bit and an array one byte short.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The BLE frame rule: 20 bytes, command type first, the wrapping byte sum of the rest last. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LDDeviceEcgCmdTest {

    @Test
    public void framesCarryTheirSumAndCorruptOnesAreRefused() {
        byte[] name = LDDeviceEcgCmd.createCtrlSetDeviceName("ECG-STRAP-0123456789");
        assertEquals(20, name.length);
        // Only bytes 1 to 18 hold the name, so the 20-character name is cut to its first 18
        // characters.
        assertArrayEquals("ECG-STRAP-01234567".getBytes(), java.util.Arrays.copyOfRange(name, 1, 19));
        int sum = 0;
        for (int i = 0; i < 19; i++) sum += name[i];
        assertEquals((byte) sum, name[19]);
        assertTrue(LDDeviceEcgCmd.checkCmd(name));

        name[5] ^= 1;
        assertFalse(LDDeviceEcgCmd.checkCmd(name));
        assertFalse(LDDeviceEcgCmd.checkCmd(new byte[19]));
    }
}
