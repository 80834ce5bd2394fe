/*
 * Error code and message fields inherited by the CalendarData and UrgentPhoneList response models.
 */
package cn.nortevex.ldlogic.NetCallback;

public class BaseResponse {
    public int errorCode;
    public String errorMsg;
}
