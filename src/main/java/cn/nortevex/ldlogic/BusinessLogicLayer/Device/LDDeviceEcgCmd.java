/*
 * Builds the fixed-size byte frames an app sends to a Bluetooth LE ECG device, and parses the
 * frames the device sends back. Every builder returns a 20-byte array with the command type in
 * byte 0, a little-endian payload after it, and an additive checksum from calculateHec in the last
 * byte. checkCmd checks a received frame's length and checksum before its bytes are handed to one
 * of the nested parser classes, whose constructors read fields in a fixed order. A firmware update
 * runs in this order: an update-begin frame, a run of 17-byte data chunks numbered by a one-byte
 * serial, confirm frames and an end frame carrying a 16-byte digest. The control and data type
 * tables reuse the same numbers (0x01 is both the handshake and the history heart-rate begin), so
 * a type byte only identifies a frame together with the characteristic it travelled on.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import android.util.Log;

import cn.nortevex.ldlogic.Util.MathUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class LDDeviceEcgCmd {
    /**
     * Length of every frame this class builds: byte 0 is the type, bytes 1 to 18 are payload and
     * byte 19 is the checksum.
     */
    private static final int cmdLen = 20;


    private static final String TAG = LDDeviceEcgCmd.class.getSimpleName();

    public final static UUID uuidServiceAdv = UUID.fromString("00000788-0000-1000-8000-00805F9B34FB");
    public final static UUID uuidServiceEcg = UUID.fromString("10110001-1415-1617-1819-1A1B1C1D1E1F");
    public final static UUID uuidCharacteristicCtrl = UUID.fromString("10110002-1415-1617-1819-1A1B1C1D1E1F");
    public final static UUID uuidCharacteristicData = UUID.fromString("10110003-1415-1617-1819-1A1B1C1D1E1F");
    /**
     * Standard Client Characteristic Configuration descriptor (0x2902), the descriptor written to
     * turn notifications on or off for a characteristic.
     */
    public final static UUID uuidCharacteristicClientConfig = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Single-entry list holding the advertised service UUID, built with an instance initializer
     * inside an anonymous ArrayList subclass.
     */
    public final static List<UUID> mUuidAdvList = new ArrayList<UUID>() {{
        add(LDDeviceEcgCmd.uuidServiceAdv);
    }};

    /**
     * Uses equals on the argument, so a null UUID throws NullPointerException instead of returning
     * false.
     */
    public final static boolean isCharCtrl(UUID charUuid) {
        return charUuid.equals(LDDeviceEcgCmd.uuidCharacteristicCtrl);
    }

    public final static boolean isCharData(UUID charUuid) {
        return charUuid.equals(LDDeviceEcgCmd.uuidCharacteristicData);
    }

    /**
     * Control type codes go in byte 0 of frames on the control characteristic; a reply from the
     * device carries the same code as the request.
     */
    public final static byte LL_CMD_TYPE_CTL_HANDSHAKE = 0x01;
    public final static byte LL_CMD_TYPE_CTL_QUERY_BAT = 0x02;
    public final static byte LL_CMD_TYPE_CTL_QUERY_MAC = 0x03;
    public final static byte LL_CMD_TYPE_CTL_QUERY_FIRMWARE = 0x04;
    public final static byte LL_CMD_TYPE_CTL_QUERY_DEVICE_NAME = 0x05;
    public final static byte LL_CMD_TYPE_CTL_SET_DEVICE_NAME = 0x06;
    public final static byte LL_CMD_TYPE_CTL_QUERY_DEVICE_TYPE = 0x07;
    public final static byte LL_CMD_TYPE_CTL_QUERY_STANDBY_TIME = 0x08;
    public final static byte LL_CMD_TYPE_CTL_NOTIFY_LEAD = 0x0A;
    public final static byte LL_CMD_TYPE_CTL_SET_DEVICE_TIME = 0x0B;
    public final static byte LL_CMD_TYPE_CTL_SET_HR_ALERT = 0x0C;

    public final static byte LL_CMD_TYPE_CTL_ALERT_SHAKE = 0x0D;

    /**
     * The begin, end and confirm update codes share their values with the matching responses, so
     * only the direction of the frame tells request from reply.
     */
    public final static byte LL_CMD_TYPE_CTL_UPDATE_BEGIN = 0x0E;
    public final static byte LL_CMD_TYPE_CTL_UPDATE_BEGIN_RESPONSE = 0x0E;
    public final static byte LL_CMD_TYPE_CTL_UPDATE_DATA = 0x0F;
    public final static byte LL_CMD_TYPE_CTL_UPDATE_END = 0x10;
    public final static byte LL_CMD_TYPE_CTL_UPDATE_END_RESPONSE = 0x10;

    public final static byte LL_CMD_TYPE_CTL_UPDATE_CONFIRM = 0x20;
    public final static byte LL_CMD_TYPE_CTL_UPDATE_CONFIRM_RESPONSE = 0x20;

    public final static byte LL_CMD_TYPE_CTL_HEARTBEAT = 0x17;
    public final static byte LL_CMD_TYPE_CTL_RESET = 0x18;
    public final static byte LL_CMD_TYPE_CTL_USER_INFO = 0x19;
    public final static byte LL_CMD_TYPE_CTL_QUERY_DEVICE_SERIAL = 0x21;
    public final static byte LL_CMD_TYPE_CTL_QUERY_BLE_CONN_PARAM = 0x22;

    public final static byte LL_CMD_TYPE_CTL_SET_DEVICE_VIBRATE_MODE = 0x1A;    //是否开启连接时震动
    public final static byte LL_CMD_TYPE_CTL_SET_DEVICE_TIME_OF_FIRST_USE = 0x1C;    //指定时间为第一次使用时间
    public final static byte LL_CMD_TYPE_DATA_TIME_OF_FIRST_USE = 0x1B;    //查询第一次使用时间
    //data
    public final static byte LL_CMD_TYPE_DATA_HISTORY_HR_BEGIN = 0x01;
    public final static byte LL_CMD_TYPE_DATA_HISTORY_HR_DATA = 0x02;
    public final static byte LL_CMD_TYPE_DATA_HISTORY_HR_END = 0x03;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_ECG_BEGIN = 0x04;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_ECG_DATA = 0x05;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_SPORT_ANALYSIS = 0x06;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_SPORT_RAW = 0x07;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_ECG_END = 0x08;
    public final static byte LL_CMD_TYPE_DATA_PEDOMETER = 0x09;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_PACE_BEGIN = 0x0A;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_PACE_DATA = 0x0B;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_PACE_END = 0x0C;
    public final static byte LL_CMD_TYPE_DATA_START_SAMPLING = 0x0D;
    public final static byte LL_CMD_TYPE_DATA_STOP_SAMPLING = 0x0E;

    public final static byte LL_CMD_TYPE_DATA_REALTIME_HR_DATA = 0x0F;

    /**
     * Codes for the synced real-time stream; the app answers sync-begin and sync-seg frames with
     * the builders further down.
     */
    public final static byte LL_CMD_TYPE_DATA_REALTIME_ECG_SYNC_BEGIN = 0x10;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_ECG_SYNC_END = 0x11;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_SYNC_ECG = 0x12;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_SYNC_SPORT_ANALYSIS = 0x13;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_SYNC_SEG = 0x14;
    public final static byte LL_CMD_TYPE_DATA_HISTORY_HR_SEG = 0x15;

    /**
     * The second frame length checkCmd accepts; no builder here produces a frame of this size.
     */
    public final static int cmdDataPackLen = 33;

    public static final boolean isCmdType(byte cmdType, byte currentCmdType) {
        return cmdType == (currentCmdType);
    }





    //Ctrl Cmd Create

    public static byte[] createCtrlHandShake() {
        // The new array is all zeros, so for a bare query the checksum equals the type byte: a
        // handshake frame is 0x01, eighteen zeros, then 0x01.
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_HANDSHAKE;
        // The checksum has to be written last, because calculateHec sums every byte before it, and
        // any byte changed afterwards makes checkCmd on the device side fail.
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createCtrlQueryBat() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_QUERY_BAT;
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }


    public static byte[] createCtrlQueryFirmware() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_QUERY_FIRMWARE;
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createCtrlQueryDeviceName() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_QUERY_DEVICE_NAME;
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }


    public static byte[] createCtrlSetDeviceName(String deviceName ) {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_SET_DEVICE_NAME;
        // Encodes the name with the platform default charset and copies at most 18 bytes into
        // bytes 1 to 18. A longer name is cut short, possibly in the middle of a multi-byte
        // character. A null name throws NullPointerException.
        System.arraycopy(deviceName.getBytes(),0,cmd,1,deviceName.getBytes().length<=18?deviceName.getBytes().length:18);
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }



    public static byte[] createCtrlQueryDeviceType() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_QUERY_DEVICE_TYPE;
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createCtrlQueryStandbyTime() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_QUERY_STANDBY_TIME;
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createCtrlQueryDeviceTimeOfFirstUse() {
        byte[] cmd = new byte[cmdLen];
        // Uses the code listed among the data constants (0x1B), but sends it as a control query
        // frame with an empty payload.
        cmd[0] = LL_CMD_TYPE_DATA_TIME_OF_FIRST_USE;
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createCtrlNotifyLead() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_NOTIFY_LEAD;
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createCtrlSetDeviceTime(int unixTime) {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_SET_DEVICE_TIME;
        // The Unix time in seconds starts at byte 1 and fills the four bytes after the type;
        // MathUtils decides the byte order from its last argument.
        MathUtils.int2bytes(unixTime,cmd,1,true);
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createCtrlSetDeviceVibrateWhenLink(boolean vibrateWhenLink) {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_SET_DEVICE_VIBRATE_MODE;
        // The flag is inverted on the wire: true is sent as 0 and false as 1.
        cmd[1] = (byte) (vibrateWhenLink?0:1);
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createCtrlSetDeviceTimeOfFirstUse() {
        Date dateNow = new Date();
        // Converts milliseconds to seconds and truncates to int, for example 1,700,000,000,123 ms
        // becomes 1,700,000,000.
        int unixTimeInSec = (int)(dateNow.getTime() / 1000);
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_SET_DEVICE_TIME_OF_FIRST_USE;
        // Byte 1 is a constant 1 and the time follows at byte 2, one byte later than in
        // createCtrlSetDeviceTime.
        cmd[1] = 1;
        MathUtils.int2bytes(unixTimeInSec,cmd,2,true);
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }

    /**
     * Only two of the three alert slots are filled; hr3, group3 and times3 keep their default 0,
     * so bytes 7 to 9 of the frame are zero.
     */
    public static byte[] createCtrlSetHrAlert(byte hr1, byte group1, byte times1, byte hr2, byte group2, byte times2) {
        LLCmdCtrl.SetAlertHr setAlertHr = new LLCmdCtrl.SetAlertHr();
        setAlertHr.command_type = LL_CMD_TYPE_CTL_SET_HR_ALERT;
        setAlertHr.hr1 = hr1;
        setAlertHr.group1 = group1;
        setAlertHr.times1 = times1;
        setAlertHr.hr2 = hr2;
        setAlertHr.group2 = group2;
        setAlertHr.times2 = times2;
        return setAlertHr.toCmdArray();
    }

    public static byte[] createCtrlAlertShake(byte groups, byte times) {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_ALERT_SHAKE;
        cmd[1] = groups;
        cmd[2] = times;
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }

    /**
     * Produces, little-endian: type at byte 0, the three version shorts at bytes 1-2, 3-4 and 5-6,
     * then length0 at bytes 7-10 and length1 at bytes 11-14. Bytes 15 to 18 stay zero.
     */
    public static byte[] createCtrlUpdateBegin(short versionMajor, short versionMinor, short versionTest, int fileLen0, int fileLen1) {
        LLCmdCtrl.UpdateBegin updateBegin = new LLCmdCtrl.UpdateBegin();
        updateBegin.command_type = LL_CMD_TYPE_CTL_UPDATE_BEGIN;
        updateBegin.version_major = versionMajor;
        updateBegin.version_minor = versionMinor;
        updateBegin.version_test = versionTest;
        updateBegin.length0 = fileLen0;
        updateBegin.length1 = fileLen1;
        return updateBegin.toCmdArray();
    }



    /**
     * Cuts the file into 17-byte chunks and groups the frames into segments of at most 256. The
     * serial number restarts at 0 in each segment. Example: a 5000-byte file gives 256 frames
     * (4352 bytes) in the first segment, then 39 frames in the second, where the last frame holds
     * 2 bytes. An empty file gives an empty outer list.
     */
    public static ArrayList<ArrayList<byte[]>> createCtrlUpdateDataSegArray(byte[] fileData) {
        ArrayList<ArrayList<byte[]>> dataSegArray = new ArrayList<ArrayList<byte[]>>();
        int readedLen = 0;
        int fileLen = fileData.length;
        while (readedLen < fileLen) {
            ArrayList<byte[]> dataArray = new ArrayList<byte[]>();
            // A Java byte, so serials 128 to 255 read back as -128 to -1, though the bit patterns
            // sent are 0x80 to 0xFF.
            byte serialNumber = 0;
            // The 256 limit keeps the one-byte serial from wrapping inside a segment; the
            // readedLen check ends the last, shorter segment.
            for (int i=0;i<256&&readedLen<fileLen;i++) {
                LLCmdCtrl.UpdateData updateData = new LLCmdCtrl.UpdateData();
                updateData.command_type = LL_CMD_TYPE_CTL_UPDATE_DATA;
                updateData.serial_number = serialNumber++;

                int bufLen = updateData.data.length;
                // Takes the smaller of the remaining length and 17. A short final chunk leaves the
                // rest of the newly allocated data array at zero, so the frame is zero-padded.
                int copyLen = fileLen - readedLen >= bufLen ? bufLen : fileLen -readedLen;
                System.arraycopy(fileData, readedLen, updateData.data, 0, copyLen);
                byte[] cmd = updateData.toCmdArray();
                dataArray.add(cmd);
                readedLen += copyLen;
            }
            dataSegArray.add(dataArray);
        }
        return dataSegArray;
    }
    /**
     * Same 17-byte chunking as the segmented version, but all frames go in one flat list. The byte
     * serial wraps every 256 frames, so the 257th frame carries serial 0 again.
     */
    public static ArrayList<byte[]> createCtrlUpdateDataArray(byte[] fileData) {
        ArrayList<byte[]> resultArrayList =new ArrayList<byte[]>();
        byte serialNumber = 0;
        int readedLen = 0;
        int fileLen = fileData.length;
        while(readedLen<fileLen) {
            LLCmdCtrl.UpdateData updateData = new LLCmdCtrl.UpdateData();
            updateData.command_type = LL_CMD_TYPE_CTL_UPDATE_DATA;
            updateData.serial_number = serialNumber++;

            int bufLen = updateData.data.length;
            int copyLen = fileLen - readedLen>=bufLen?bufLen:fileLen-readedLen;
            System.arraycopy(fileData,readedLen,updateData.data,0,copyLen);
            byte[] cmd = updateData.toCmdArray();
            resultArrayList.add(cmd);
            readedLen += copyLen;
        }
        return resultArrayList;
    }

    /**
     * The block sequence goes into bytes 1-2 through MathUtils.short2bytes and the serial into
     * byte 3, the same offsets at which UpdateConfirmResponse reads them.
     */
    public static byte[] createCtrlUpdateConfirm(short seq, byte serial_num) {
        LLCmdCtrl.UpdateConfirm updateConfirm = new LLCmdCtrl.UpdateConfirm();
        updateConfirm.command_type = LL_CMD_TYPE_CTL_UPDATE_CONFIRM;
        updateConfirm.packet_block_seq = seq;
        updateConfirm.packet_serial_number = serial_num;
        return updateConfirm.toCmdArray();
    }

    public static byte[] createCtrlUpdateEnd(byte[] md5) {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_UPDATE_END;
        // The digest array must hold at least 16 bytes, or arraycopy throws; only the first 16 are
        // sent, at bytes 1 to 16.
        System.arraycopy(md5,0,cmd,1,16);
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }


    public static byte[] createCtrlHeartBeat() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_HEARTBEAT;
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createCtrlReset() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_RESET;
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }


    public static byte[] createCtrlQueryDeviceSerialNum() {
        // serial_num defaults to 0, so the request is the type byte, zeros and a checksum equal to
        // 0x21.
        LLCmdCtrl.QueryDeviceSerialNum cmd = new LLCmdCtrl.QueryDeviceSerialNum();
        return cmd.toCmdArray();
    }

    public static byte[] createCtrlQueryBleConnParam() {
        // All connection fields are left at zero, so the frame only asks the device for its
        // parameters.
        LLCmdCtrl.QueryBleConnParam param = new LLCmdCtrl.QueryBleConnParam();
        return param.toCmdArray();
    }


    //DATA Confirm
    public static byte[] createDataHistoryHrBeginConfirm() {
        // Confirm frames echo the type code of the data stage being acknowledged and carry no
        // payload.
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_DATA_HISTORY_HR_BEGIN;
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createDataHistoryHrEndConfirm() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_DATA_HISTORY_HR_END;
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createDataRealEcgBeginConfirm() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_DATA_REALTIME_ECG_BEGIN;
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createDataRealEcgEndConfirm() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_DATA_REALTIME_ECG_END;
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createDataRealPaceBeginConfirm() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_DATA_REALTIME_PACE_BEGIN;
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createDataRealPaceEndConfirm() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_DATA_REALTIME_PACE_END;
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createDataRealTimeEcgSyncBeginResponse(boolean sync_ok) {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_DATA_REALTIME_ECG_SYNC_BEGIN;
        // 0 means the sync was accepted and 1 means it was refused, the same inverted encoding as
        // the vibrate flag.
        cmd[1] = (byte) (sync_ok?0:1);
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createDataRealTimeEcgSyncEndResponse() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_DATA_REALTIME_ECG_SYNC_END;
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }



    public static byte[] createDataHistoryHrSegResponse(short seg) {
        // The no-argument constructor already sets data_type; only seg is filled in, so bytes 3 to
        // 10 (data_len_hr and time_begin) go out as zero.
        LLCmdData.HistoryHrSeg cmd = new LLCmdData.HistoryHrSeg();
        cmd.seg = seg;
        return cmd.toCmdArray();
    }
    /**
     * Frame is the type at byte 0, the segment number little-endian in bytes 1-2, then zeros and
     * the checksum.
     */
    public static byte[] createDataRealTimeSyncSegResponse(short seg) {
        LLCmdData.RealSyncSeg realSyncSeg = new LLCmdData.RealSyncSeg();
        realSyncSeg.data_type = LL_CMD_TYPE_DATA_REALTIME_SYNC_SEG;
        realSyncSeg.seg = seg;
        return realSyncSeg.toCmdArray();
    }



    /**
     * Accepts only 20- or 33-byte frames, then compares the recomputed checksum with the last
     * byte. Both sides are widened from signed bytes the same way, so the comparison holds for
     * values above 0x7F. Example: a 20-byte frame of 0x05, 0x64 and zeros is valid only if its
     * last byte is 0x69. A null array throws NullPointerException.
     */
    public static boolean checkCmd(byte[] cmd) {
        if (cmd.length != cmdLen&&cmd.length!=cmdDataPackLen) {
            Log.d(TAG, "cmd len wrong " + cmd.length);
            return false;
        }
        //hec
        int hec = calculateHec(cmd);
        int hec2 = cmd[cmd.length - 1];
        if (hec != hec2) {
            Log.d(TAG, "cmd hec wrong");
            return false;
        }
        return true;
    }

    /**
     * Adds every byte except the last into a byte, so the sum wraps modulo 256: bytes 0xF0 and
     * 0x20 give 0x110, which is stored as 0x10. Received and built frames share this one routine.
     */
    private static byte calculateHec(byte[] cmd) {
        byte hec = 0;
        for (int i = 0; i < cmd.length - 1; ++i) {
            hec += cmd[i];
        }
        return hec;
    }


    /**
     * Control-frame structures; the byte[] constructors parse device replies and toCmdArray
     * serializes requests, both little-endian.
     */
    public static class LLCmdCtrl {

        public static class QueryBleConnParam {
            public byte command_type = LL_CMD_TYPE_CTL_QUERY_BLE_CONN_PARAM;
            public byte conn_fast;
            public short min_conn_interval;
            public short max_conn_interval;
            public short slave_latency;
            public short conn_sup_timeout;

            public QueryBleConnParam() {

            }

            /**
             * Reads type at byte 0, conn_fast at 1, then four shorts at 2-3, 4-5, 6-7 and 8-9. A
             * buffer shorter than 10 bytes throws BufferUnderflowException.
             */
            public QueryBleConnParam(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                command_type = bb.get();
                conn_fast = bb.get();
                min_conn_interval = bb.getShort();
                max_conn_interval = bb.getShort();
                slave_latency = bb.getShort();
                conn_sup_timeout = bb.getShort();
            }

            /**
             * Writes the same layout the parsing constructor reads, so a parsed frame serializes
             * back to the same first ten bytes.
             */
            public byte[] toCmdArray() {
                byte[] cmd = new byte[cmdLen];
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.put(command_type);
                bb.put(conn_fast);
                bb.putShort(min_conn_interval);
                bb.putShort(max_conn_interval);
                bb.putShort(slave_latency);
                bb.putShort(conn_sup_timeout);
                cmd[cmdLen - 1] = calculateHec(cmd);
                return cmd;
            }
        }

        public static class QueryDeviceSerialNum {
            public byte command_type = LL_CMD_TYPE_CTL_QUERY_DEVICE_SERIAL;
            public long serial_num = 0;

            public QueryDeviceSerialNum() {

            }

            /**
             * The serial number is eight little-endian bytes at offsets 1 to 8.
             */
            public QueryDeviceSerialNum(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                command_type = bb.get();
                serial_num = bb.getLong();
            }

            public byte[] toCmdArray() {
                byte[] cmd = new byte[cmdLen];
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.put(command_type);
                bb.putLong(serial_num);
                cmd[cmdLen - 1] = calculateHec(cmd);
                return cmd;
            }


        }


        public static class UpdateEndResponse {
            public byte command_type;
            public int error_code;
            public int version_major_new;
            public int version_minor_new;
            public int version_test_new;

            /**
             * error_code takes bytes 1-4, then three signed shorts at 5-6, 7-8 and 9-10 are
             * sign-extended into ints, so bytes 0xFF 0xFF read as -1, not 65535.
             */
            public UpdateEndResponse(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                command_type = bb.get();
                error_code = bb.getInt();
                version_major_new = bb.getShort();
                version_minor_new = bb.getShort();
                version_test_new = bb.getShort();
            }
        }

        public static class UpdateEnd {
            public byte command_type;
            /**
             * Zero-filled 16-byte digest by default; toCmdArray always copies exactly 16 bytes
             * from it.
             */
            public byte[] md5 = new byte[16];

            public byte[] toCmdArray() {
                byte[] cmd = new byte[cmdLen];
                cmd[0] = command_type;
                System.arraycopy(md5,0,cmd,1,16);
                cmd[cmdLen - 1] = calculateHec(cmd);
                return cmd;
            }
        }

        public static class UpdateConfirmResponse {
            public byte command_type;
            public short packet_block_seq;
            public byte packet_serial_number;
            public int response_code;

            /**
             * Reads block sequence at bytes 1-2, serial at byte 3 and a four-byte response code at
             * 4-7, matching where UpdateConfirm writes its fields.
             */
            public UpdateConfirmResponse(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                command_type = bb.get();
                packet_block_seq = bb.getShort();
                packet_serial_number = bb.get();
                response_code = bb.getInt();
            }
        }

        public static class UpdateConfirm {
            public byte command_type;
            public short packet_block_seq;
            public byte packet_serial_number;

            public byte[] toCmdArray() {
                byte[] cmd = new byte[cmdLen];
                cmd[0] = command_type;
                MathUtils.short2bytes(packet_block_seq,cmd,1,true);
                cmd[3] = packet_serial_number;
                cmd[cmdLen - 1] = calculateHec(cmd);
                return cmd;
            }
        }



        public static class UpdateData {
            /**
             * Two header bytes plus these 17 plus the checksum make exactly cmdLen, so changing
             * this size breaks the 20-byte frame.
             */
            public final static int data_len = 17;
            public byte command_type;
            public byte serial_number;
            public byte[] data = new byte[data_len];
            public byte hec;

            /**
             * Needs at least 20 bytes; it copies the stored checksum into hec without recomputing
             * it.
             */
            public UpdateData(byte[] cmd) {
                command_type = cmd[0];
                serial_number = cmd[1];
                System.arraycopy(cmd, 2, data, 0, data_len);
                hec = cmd[19];

            }

            public UpdateData() {

            }

            public byte[] toCmdArray() {
                byte[] cmd = new byte[cmdLen];
                cmd[0] = command_type;
                cmd[1] = serial_number;
                System.arraycopy(data, 0, cmd, 2, data_len);
                cmd[cmdLen - 1] = calculateHec(cmd);
                return cmd;
            }
        }

        public static class UpdateBeginResponse {
            public byte command_type;
            public int error_code;
            public int file_index;

            /**
             * error_code is read from bytes 1-4 and file_index from bytes 5-8, both little-endian
             * ints.
             */
            public UpdateBeginResponse(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                command_type = bb.get();
                error_code = bb.getInt();
                file_index = bb.getInt();
            }
        }

        public static class UpdateBegin {
            public byte command_type;
            public short version_major;
            public short version_minor;
            public short version_test;
            public int length0;
            public int length1;

            public byte[] toCmdArray() {
                byte[] cmd = new byte[cmdLen];
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.put(command_type);
                bb.putShort(version_major);
                bb.putShort(version_minor);
                bb.putShort(version_test);
                bb.putInt(length0);
                bb.putInt(length1);
                cmd[cmdLen - 1] = calculateHec(cmd);
                return cmd;
            }
        }

        public static class SetAlertHr {
            public byte command_type;
            public byte hr1;
            public byte hr2;
            public byte hr3;
            public byte group1;
            public byte group2;
            public byte group3;
            public byte times1;
            public byte times2;
            public byte times3;

            /**
             * Writes the three slots as hr, group, times triples at bytes 1-3, 4-6 and 7-9, not in
             * the order the fields are declared.
             */
            public byte[] toCmdArray() {
                byte[] cmd = new byte[cmdLen];
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.put(command_type);
                bb.put(hr1);
                bb.put(group1);
                bb.put(times1);

                bb.put(hr2);
                bb.put(group2);
                bb.put(times2);

                bb.put(hr3);
                bb.put(group3);
                bb.put(times3);
                cmd[cmdLen - 1] = calculateHec(cmd);
                return cmd;
            }
        }

        public static class NotifyLead {
            public byte command_type;
            public byte lead_status;
            public byte lead_direction;

            /**
             * lead_status 0 means on and 1 means off; any other value makes both isLeadOn and
             * isLeadOff return false.
             */
            public boolean isLeadOn() {
                return lead_status==0;
            }

            public boolean isLeadOff() {
                return 1==lead_status;
            }

            public boolean isLeadDirectionNormal() {
                return lead_direction==0;
            }

            public NotifyLead(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                command_type = bb.get();
                lead_status = bb.get();
                lead_direction = bb.get();
            }


        }

        public static class QueryStandbyTime {
            public byte command_type;
            public long standby_time;

            /**
             * standby_time is eight little-endian bytes starting at byte 1.
             */
            public QueryStandbyTime(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                command_type = bb.get();
                standby_time = bb.getLong();
            }
        }

        public static class QueryDeviceType {
            public byte command_type = LL_CMD_TYPE_CTL_QUERY_DEVICE_TYPE;
            public String device_type = "";

            /**
             * Counts non-zero bytes from index 1, stopping at the first zero or after index 18,
             * and decodes them with the default charset. Example: 'A', 'B', 0 gives "AB". A frame
             * shorter than 19 bytes with no zero before its end throws
             * ArrayIndexOutOfBoundsException.
             */
            public QueryDeviceType(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                command_type = bb.get();
                int len = 0;
                for (int i=1;i<19;i++) {
                    if (0!=cmd[i])
                        len++;
                    else {
                        break;
                    }
                }
                byte[] byteString = new byte[len];
                System.arraycopy(cmd,1,byteString,0,len);
                device_type = new String(byteString);
            }
        }

        public static class QueryDeviceName {
            public byte command_type = LL_CMD_TYPE_CTL_QUERY_DEVICE_NAME;
            public String device_name = "";

            /**
             * Reads the same 18-byte zero-terminated field that createCtrlSetDeviceName writes; a
             * name filling all 18 bytes is read whole because the scan stops at index 18.
             */
            public QueryDeviceName(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                command_type = bb.get();
                int len = 0;
                for (int i=1;i<19;i++) {
                    if (0!=cmd[i])
                        len++;
                    else {
                        break;
                    }
                }
                byte[] byteString = new byte[len];
                System.arraycopy(cmd,1,byteString,0,len);
                device_name = new String(byteString);
            }
        }

        public static class QueryFirmware {
            public byte command_type;
            public short versionMajor;
            public short versionMinor;
            public short versionTest;
            public short hdVersionMajor;
            public short hdVersionMinor;

            /**
             * Five signed little-endian shorts at bytes 1-2 through 9-10: three firmware version
             * parts, then two hardware version parts.
             */
            public QueryFirmware(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                command_type = bb.get();
                versionMajor = bb.getShort();
                versionMinor = bb.getShort();
                versionTest = bb.getShort();
                hdVersionMajor = bb.getShort();
                hdVersionMinor = bb.getShort();
            }
        }

        public static class QueryBat {
            public byte command_type;
            public byte bat;

            public QueryBat(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                command_type = bb.get();
                // The battery value is a signed byte, so raw values above 127 read as negative.
                bat = bb.get();
            }

        }

        public static class Handshake {
            public byte command_type;
            public short sample_rate;
            public short sport_rate;

            /**
             * Sample rate at bytes 1-2 and sport rate at bytes 3-4, unlike RealEcgDataBegin, which
             * puts a channel byte first.
             */
            public Handshake(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                command_type = bb.get();
                sample_rate = bb.getShort();
                sport_rate = bb.getShort();
            }
        }

    }

    /**
     * Data-characteristic structures; most only parse incoming frames, while HistoryHrSeg,
     * RealSyncSeg and HistoryHrDataBeginResponse also build replies.
     */
    public static class LLCmdData {


        public static class HistoryHrSeg {

            public byte data_type;
            public short seg;
            public int data_len_hr;
            public int time_begin;

            /**
             * seg at bytes 1-2, the heart-rate data length at 3-6 and the start time at 7-10, the
             * same layout toCmdArray writes.
             */
            public HistoryHrSeg(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                data_type = bb.get();
                seg = bb.getShort();
                data_len_hr = bb.getInt();
                time_begin = bb.getInt();
            }

            public HistoryHrSeg() {
                data_type = LL_CMD_TYPE_DATA_HISTORY_HR_SEG;
            }

            public byte[] toCmdArray() {
                byte[] cmd = new byte[cmdLen];
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.put(data_type);
                bb.putShort(seg);
                bb.putInt(data_len_hr);
                bb.putInt(time_begin);
                cmd[cmdLen - 1] = calculateHec(cmd);
                return cmd;
            }

        }
        public static class RealSyncSeg {

            public byte data_type;
            public short seg;

            public RealSyncSeg(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                data_type = bb.get();
                seg = bb.getShort();

            }

            public RealSyncSeg() {
                data_type = LL_CMD_TYPE_DATA_REALTIME_SYNC_SEG;
            }


            public byte[] toCmdArray() {
                byte[] cmd = new byte[cmdLen];
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.put(data_type);
                bb.putShort(seg);
                cmd[cmdLen - 1] = calculateHec(cmd);
                return cmd;
            }
        }

        public static class RealSyncSportAnalysis {

            public byte data_type;
            public byte serial_number;
            public byte data_acc_pro;

            /**
             * Reads serial at byte 1 and data_acc_pro at byte 2; nothing after that is read.
             */
            public RealSyncSportAnalysis(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                data_type = bb.get();
                serial_number = bb.get();
                data_acc_pro = bb.get();
            }
        }


        public static class RealSyncEcg {
            public static final int dataLen = 15;

            public byte data_type;
            public byte serial_number;
            public byte[] data = new byte[dataLen];

            /**
             * The 15 ECG bytes are copied from offsets 2 to 16, so the frame must be at least 17
             * bytes long.
             */
            public RealSyncEcg(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                data_type = bb.get();
                serial_number = bb.get();
                System.arraycopy(cmd, 2, data, 0, dataLen);
            }
        }

        public static class RealSyncEnd {
            public byte data_type;
        }

        public static class RealSyncBegin {
            public byte data_type;
            public byte sync_ok;

            public RealSyncBegin(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                data_type = bb.get();
                sync_ok = bb.get();
            }
        }

        public static class RealPaceData {
            public byte data_type;
            public short pace_time;

            public  RealPaceData(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                data_type = bb.get();
                pace_time = bb.getShort();
            }
        }

        public static class HistoryPaceData {
            public static final int dataLen = 18;
            public byte data_type;
            public byte serial_number;
            public byte[] data = new byte[dataLen];

            /**
             * Copies 18 bytes from offsets 2 to 19, so the source must be at least 20 bytes long.
             */
            public HistoryPaceData(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                data_type = bb.get();
                serial_number = bb.get();
                System.arraycopy(cmd, 2, data, 0, dataLen);
            }
        }

        public static class RealEcgDataEnd {
            public byte data_type;


        }

        public static class RealSportRaw {
            public byte data_type;
            public byte serial_number;
            public int data_x;
            public int data_y;
            public int data_z;
        }

        public static class RealSportAnalysis {
            public byte data_type;
            public byte serial_number;
            public byte data_speed;
            public byte data_amplitude;
            public byte data_acc_pro;

            /**
             * The wire order is acc_pro at byte 2, speed at 3 and amplitude at 4, which differs
             * from the declaration order of the fields.
             */
            public RealSportAnalysis(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                data_type = bb.get();
                serial_number = bb.get();
                data_acc_pro = bb.get();
                data_speed = bb.get();
                data_amplitude = bb.get();
            }
        }

        public static class RealEcgData {
            public static final int dataLen = 15;
            public byte data_type;
            public byte serial_number;
            public byte[] data = new byte[dataLen];

            /**
             * 15 ECG bytes are taken from offsets 2 to 16 after the type and serial bytes.
             */
            public RealEcgData(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                data_type = bb.get();
                serial_number = bb.get();
                System.arraycopy(cmd, 2, data, 0, dataLen);
            }
        }

        public static class RealEcgDataBegin {
            public byte data_type;
            public short sample_rate;
            public short sport_rate;
            public byte channel;

            /**
             * Channel sits at byte 1, before the two rates at bytes 2-3 and 4-5; code that reuses
             * Handshake offsets here would read shifted values.
             */
            public RealEcgDataBegin(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                data_type = bb.get();
                channel = bb.get();
                sample_rate = bb.getShort();
                sport_rate = bb.getShort();
            }

            /**
             * Fills a structure locally with the real-time ECG begin type; this class has no
             * serializer for it.
             */
            public RealEcgDataBegin(short ecgSampleRate, short sportRate, byte channel) {
                data_type = LL_CMD_TYPE_DATA_REALTIME_ECG_BEGIN;
                this.channel = channel;
                sample_rate = ecgSampleRate;
                sport_rate = sportRate;
            }
        }

        public static class HistoryHrDataEnd {
            public byte data_type;

            public HistoryHrDataEnd(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                data_type = bb.get();
            }
        }

        public static class HistoryHrData {
            public static final int dataLen = 16;
            public byte data_type;
            public byte serial_number;
            public byte[] data = new byte[dataLen];

            /**
             * 16 payload bytes are copied from offsets 2 to 17.
             */
            public HistoryHrData(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                data_type = bb.get();
                serial_number = bb.get();
                System.arraycopy(cmd, 2, data, 0, dataLen);
            }
        }

        public static class HistoryHrDataBeginResponse {
            public byte data_type;
            public byte sync_ok;

            /**
             * Leaves data_type and sync_ok at 0, so the caller has to set data_type before
             * toCmdArray, or the frame goes out with type 0.
             */
            public HistoryHrDataBeginResponse() {

            }

            public byte[] toCmdArray() {
                byte[] cmd = new byte[cmdLen];
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.put(data_type);
                bb.put(sync_ok);
                cmd[cmdLen - 1] = calculateHec(cmd);
                return cmd;
            }
        }

        public static class HistoryHrDataBegin {
            public byte data_type;
            public short seg_num;

            /**
             * seg_num is a little-endian short at bytes 1-2.
             */
            public HistoryHrDataBegin(byte[] cmd) {
                ByteBuffer bb = ByteBuffer.wrap(cmd);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                data_type = bb.get();
                seg_num = bb.getShort();
            }

        }
    }


}
