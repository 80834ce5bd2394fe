/*
 * Lists the ECG abnormality kinds the app reports and gives each one a Chinese display label
 * through toString. Every constant has a matching public string, and a switch maps the constant to
 * it. name() still returns the Java identifier, so code that stores or compares values should use
 * name() or ordinal() rather than toString.
 */
package cn.dranorex.ldhealth.model.ecg;

public enum AbnormalType {

    /**房早*/
    PAC,
    /**结早*/
    PNC,
    /**室早*/
    PVC,
    /**ST+*/
    ST_UP,
    /**ST-*/
    ST_DOWN,
    /**窦性心动过速*/
    TACHYCARDIA_SINUS,
    /**室性心动过速*/
    TACHYCARDIA_VENTRICULAR,
    /**室上性心动过速*/
    TACHYCARDIA_SUPRAVENTRICULAR,
    /**窦性心动过缓*/
    BRADYCARDIA_SINUS,
    /**心房扑动*/
    ATRIAL_FLUTTER,
    /**心房颤动*/
    ATRIAL_FIBRILLATION,
    /**心室颤动*/
    VENTRICULAR_FIBRILLATION;

    /**
     * These labels are what toString returns; they are public so other code can match displayed
     * text back to a type.
     */
    public static final String ABNORMAL_ECG_TYPE_PAC = "房早";
    public static final String ABNORMAL_ECG_TYPE_PNC = "结早";
    public static final String ABNORMAL_ECG_TYPE_PVC = "室早";
    public static final String ABNORMAL_ECG_TYPE_ST_UP = "ST+";
    public static final String ABNORMAL_ECG_TYPE_ST_DOWN = "ST-";
    public static final String ABNORMAL_ECG_TYPE_TACHYCARDIA_SINUS = "窦性心动过速";
    public static final String ABNORMAL_ECG_TYPE_TACHYCARDIA_VENTRICULAR = "室性心动过速";
    public static final String ABNORMAL_ECG_TYPE_TACHYCARDIA_SUPRAVENTRICULAR = "室上性心动过速";
    public static final String ABNORMAL_ECG_TYPE_BRADYCARDIA_SINUS = "窦性心动过缓";
    public static final String ABNORMAL_ECG_TYPE_ATRIAL_FLUTTER = "心房扑动";
    public static final String ABNORMAL_ECG_TYPE_ATRIAL_FIBRILLATION = "心房颤动";
    public static final String ABNORMAL_ECG_VENTRICULAR_FIBRILLATION = "心室颤动";

    @Override
    public String toString() {
        // Starts empty, so a constant without a case would print as an empty string; each of the
        // twelve current constants has a case.
        String abnormalString = "";
        switch (this){
            case PAC:
                abnormalString = ABNORMAL_ECG_TYPE_PAC;
                break;
            case PNC:
                abnormalString = ABNORMAL_ECG_TYPE_PNC;
                break;
            case PVC:
                abnormalString = ABNORMAL_ECG_TYPE_PVC;
                break;
            case ST_UP:
                abnormalString = ABNORMAL_ECG_TYPE_ST_UP;
                break;
            case ST_DOWN:
                abnormalString = ABNORMAL_ECG_TYPE_ST_DOWN;
                break;
            case TACHYCARDIA_SINUS:
                abnormalString = ABNORMAL_ECG_TYPE_TACHYCARDIA_SINUS;
                break;
            case TACHYCARDIA_VENTRICULAR:
                abnormalString = ABNORMAL_ECG_TYPE_TACHYCARDIA_VENTRICULAR;
                break;
            case TACHYCARDIA_SUPRAVENTRICULAR:
                abnormalString = ABNORMAL_ECG_TYPE_TACHYCARDIA_SUPRAVENTRICULAR;
                break;
            case BRADYCARDIA_SINUS:
                abnormalString = ABNORMAL_ECG_TYPE_BRADYCARDIA_SINUS;
                break;
            case ATRIAL_FLUTTER:
                abnormalString = ABNORMAL_ECG_TYPE_ATRIAL_FLUTTER;
                break;
            case ATRIAL_FIBRILLATION:
                abnormalString = ABNORMAL_ECG_TYPE_ATRIAL_FIBRILLATION;
                break;
            case VENTRICULAR_FIBRILLATION:
                abnormalString = ABNORMAL_ECG_VENTRICULAR_FIBRILLATION;
                break;
        }

        return abnormalString;
    }

}
