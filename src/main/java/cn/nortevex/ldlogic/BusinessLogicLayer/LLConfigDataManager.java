/*
 * A single shared instance computes energy use from RR intervals in ms. calCalorie with only the
 * intervals looks up the logged-in user through the stored context and passes sex, weight and age
 * to a per-beat linear heart-rate formula. The context comes from init or setActivity and becomes
 * null after destory. energy_calIngredient sends the intervals and R timestamps to LDEnergyLib for
 * a carbohydrate and fat split.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Energy.LDEnergyIngredientResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Energy.LDEnergyLib;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataEnergyIngredient;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.Util.UtilDate;

/**
 * <br>功    能：业务配置及数据管理类
 * <br>功    能1：计算能量消耗
 */
public class LLConfigDataManager 
{
    private static final String TAG = LLConfigDataManager.class.getSimpleName();

    /**
     * Created eagerly; the private constructor leaves sharedInstance as the only way to get it.
     */
    private static LLConfigDataManager instance = new LLConfigDataManager();
    private Context activity;
    private LLConfigDataManagerCallback llConfigDataManagerCallback;

    public void setActivity(Activity activity) {this.activity = activity;}
    public void setLlConfigDataManagerCallback(LLConfigDataManagerCallback cb) {llConfigDataManagerCallback = cb;}
    public static LLConfigDataManager sharedInstance(){return instance;}

    private LLConfigDataManager() {}

    public void init(Context ctx)
    {
        Log.d(TAG, "initialize");
        activity = ctx;
    }

    public void destory()
    {
        activity = null;
    }

    /**
     * 计算能量消耗（kcal），使用当前登录用户信息
     * @param rris（RR间期数组）
     * @return （kcal）
     */
    public double calCalorie(short[] rris)
    {
        LLModelUser user = LLModelLogin.getCurLoginUser(activity);
        // Without a logged-in user the result is 0 kcal.
        if(user == null)
            return 0;
        return calCalorie(rris, user.gender, user.weight, UtilDate.ageWithDateWithBirth(user.birthday));
    }

    /** 功能：计算能量消耗
     *  输入：rris（rr间期）
     *  参数：gender(性别，1男，其他女)
     *  参数：weight（体重，单位kg）
     *  参数：age（年龄，单位岁）
     */
    public double calCalorie(short rris[], int gender, int weight, int age)
    {
        double calorie = 0;
        // gender 1 selects the male coefficients; any other value selects the female ones.
        double coff_base = gender == 1 ? -55.0969 : -20.4022;//基础系数
        double coff_hr = gender == 1 ? 0.6309 : 0.4472;//实时心率系数
        double coff_weight = gender == 1 ? 0.1988 : -0.1263;//体重系数
        double coff_age = gender == 1 ? 0.2017 : 0.074;//年龄系数

        for(int i = 0; i < rris.length; i++)
        {
            // Instant heart rate from one interval in ms: 800 ms gives 75 bpm.
            double hr = 60000.0 / rris[i];
            // Each beat adds kJ/min, divided by 4.184 to get kcal/min, times the interval in
            // minutes. Male, 75 bpm, 70 kg, 30 years: 12.19 kJ/min, 2.91 kcal/min, times 0.0133
            // min gives 0.039 kcal.
            calorie += (coff_base + coff_hr * hr + weight * coff_weight + age * coff_age) / (4.184) * (rris[i]/60000.0);
        }

        // A negative total becomes 0; an empty array also gives 0.
        if(calorie < 0)
            calorie = 0;
        return calorie;
    }

    /** 功能：计算营养物质构成比
     *  输入：rris（RR间期的序列）
     *  输出：RR间期序列对应的碳水化合物和脂肪的摄入量
     */
    public LDViewDataEnergyIngredient energy_calIngredient(short rris[], int[]rTimestamps)
    {
        //计算碳水化合物和脂肪的摄入量
        LDEnergyIngredientResult result = LDEnergyLib.ingredient_calInTotal(rris, rTimestamps);
        // G and F are the carbohydrate and fat amounts from the library result.
        return new LDViewDataEnergyIngredient(result.G, result.F);
    }
}
