/*
 * Holds the answers to a health questionnaire and turns them into a single integer adjustment for
 * heart-rate zone calculation.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import java.io.Serializable;

/**
 * 用户健康状况数据和问卷
 */
public class LLModelUserHealthState implements Serializable
{
    public boolean isInfoComplete; //健康状况问卷是否填写

    public boolean isProfessionalAthletes = false; //是否职业运动员
    public boolean isExerciseRegularly = false; //是否经常运动
    public boolean isNoExercise = false; //是否经常不运动
    public boolean isSlightPain = false; //是否会剧烈头痛
    public boolean isExercisePerformanceDeclined = false; //是否运动能力减退、全身无力
    public boolean isColdTwiceAYear = false; //是否一年感冒两次以上
    public boolean isAllergiesOrAsthmaEver = false; //是否曾过敏、哮喘发作

    public boolean isInRecoveryFromHospital = false; //是否住院治疗病好转后还没恢复
    public boolean isInRecoveryFromSurgery = false; //是否手术后（例如，扩胸手术，去除胆结石等）还没恢复
    public boolean isInRecoveryFromDrug = false; //是否长期服药（例如，降血压药，降血糖药等无大病）后（停药两小时后）
    public boolean isAngiocardiopathyConfirmed = false; //是否被确定有血管性心脏病（血液流动出现障碍、造成心脏功能上的问题）

    /*
     * 根据问卷结果返回心率区间计算的修正值：
     * 恢复期情况为 -10，一般身体状况问题为 -5，职业运动员为 5，其余为 0。
     */
    public  int getHrAeraCalcV()
    {
        // Checks run in priority order, so the first group that matches wins: a professional
        // athlete who is still recovering from surgery gets -10, not 5.
        // isAngiocardiopathyConfirmed and isInfoComplete play no part in the result.
        if (isInRecoveryFromHospital || isInRecoveryFromSurgery || isInRecoveryFromDrug)
        {
            return -10;
        }
        if (isNoExercise || isSlightPain || isExercisePerformanceDeclined || isColdTwiceAYear || isAllergiesOrAsthmaEver)
        {
            return -5;
        }
        if (isProfessionalAthletes)
        {
            return 5;
        }
        if (isExerciseRegularly)
        {
            return 0;
        }
        return 0;
    }

}
