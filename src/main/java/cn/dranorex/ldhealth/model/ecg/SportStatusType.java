/*
 * Maps the integer sport-status codes 0 to 5 to enum constants and back, and gives each constant a
 * Chinese display label. getSportStatusType and toInt are inverses over the six codes. toString
 * returns the label, so code that needs the constant's identifier must use name() instead.
 */
package cn.dranorex.ldhealth.model.ecg;

public enum SportStatusType {
    //静止
    STOP,
    //缓慢运动
    SLOW,
    //低速运动
    LOW_SPEED,
    //中速运动
    MID_SPEED,
    //快速运动
    FAST_SPEED,
    //异常
    ABNORMAL;

    /**
     * Codes are explicit rather than taken from ordinal(), so reordering the constants leaves
     * stored codes unchanged; they currently equal the ordinals, with STOP at 0 and ABNORMAL at 5.
     */
    public final static int SPORT_STATUS_STOP = 0;
    public final static int SPORT_STATUS_SLOW = 1;
    public final static int SPORT_STATUS_LOW_SPEED = 2;
    public final static int SPORT_STATUS_MID_SPEED = 3;
    public final static int SPORT_STATUS_FAST_SPEED = 4;
    public final static int SPORT_STATUS_ABNORMAL = 5;

    public final static String SPORT_STATUS_STOP_STR = "静止";
    public final static String SPORT_STATUS_SLOW_STR = "缓慢运动";
    public final static String SPORT_STATUS_LOW_SPEED_STR = "低速运动";
    public final static String SPORT_STATUS_MID_SPEED_STR = "中速运动";
    public final static String SPORT_STATUS_FAST_SPEED_STR = "快速运动";
    public final static String SPORT_STATUS_ABNORMAL_STR = "异常";

    /**
     * Decodes a stored code; any value outside 0 to 5, for example -1 or 6, throws
     * IllegalStateException instead of returning null.
     */
    public static SportStatusType getSportStatusType(int status) {
        switch(status) {
            case SPORT_STATUS_STOP:
                return STOP;

            case SPORT_STATUS_SLOW:
                return SLOW;

            case SPORT_STATUS_LOW_SPEED:
                return LOW_SPEED;

            case SPORT_STATUS_MID_SPEED:
                return MID_SPEED;

            case SPORT_STATUS_FAST_SPEED:
                return FAST_SPEED;

            case SPORT_STATUS_ABNORMAL:
                return ABNORMAL;

            default:
                throw new IllegalStateException("status is error :" + status);
        }
    }

    public int toInt(){
        switch(this) {
            case STOP:
                return SPORT_STATUS_STOP;
            case SLOW:
                return SPORT_STATUS_SLOW;
            case LOW_SPEED:
                return SPORT_STATUS_LOW_SPEED;
            case MID_SPEED:
                return SPORT_STATUS_MID_SPEED;
            case FAST_SPEED:
                return SPORT_STATUS_FAST_SPEED;
            case ABNORMAL:
                return SPORT_STATUS_ABNORMAL;
            // Unreachable while every constant has a case above; only a constant added without a
            // case would fall back to code 0.
            default:
                return 0;
        }
    }

    /**
     * Returns the display label, so valueOf(toString()) throws IllegalArgumentException for every
     * constant.
     */
    @Override
    public String toString() {
        switch(this) {
            case STOP:
                return SPORT_STATUS_STOP_STR;
            case SLOW:
                return SPORT_STATUS_SLOW_STR;
            case LOW_SPEED:
                return SPORT_STATUS_LOW_SPEED_STR;
            case MID_SPEED:
                return SPORT_STATUS_MID_SPEED_STR;
            case FAST_SPEED:
                return SPORT_STATUS_FAST_SPEED_STR;
            case ABNORMAL:
                return SPORT_STATUS_ABNORMAL_STR;
            default:
                return "";
        }
    }
}
