/*
 * Derives display parameters for a scrolling ECG trace from the device sample rate and the screen
 * width. getSimpleRate picks a decimation step. getPerSecondPoint, getFullScreenPoint and
 * getAnimationRange are built on it in that chain, and each call reads the screen width again. The
 * static helpers turn a time offset into a point index. The setters return this, so calls can be
 * chained.
 */
package cn.dranorex.ldhealth.view.widget.ecg;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLRealEcgStartInfo;
import cn.dranorex.ldhealth.AppContext;

import io.galvafen.utils.util.Systems;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

/**
 * Description: 心电图显示参数计算
 */

public class ECGHelper {

    private static Logger logger = LoggerFactory.getLogger(ECGHelper.class.getName());


    /**
     * Starts at 250; the -1 checks below only throw if a caller has set the value to -1.
     */
    private int HZ = 250;
    private int sportIntensityHZ = -1;
    private float ecgCoefficientToMv = 0.00490f;
    private static final int FULL_SCREEN_SECONDS = 3;
    //恢复采样率 当前屏幕最少点数
    private static final int MIN_REAL_PER_SECOND_POINT = 45;
    //恢复采样率 当前屏幕最多点数
    private static final int MAX_REAL_PER_SECOND_POINT = 85;
    /**
     * When false, getSimpleRate returns 1, so every sample is shown.
     */
    private boolean TAKE_SIMPLE = true;

    public ECGHelper(float HZ, float ecgCoefficientToMv) {
        setHZ((int) HZ);
        setEcgCoefficientToMv(ecgCoefficientToMv);
    }

    public ECGHelper(float HZ, float sportIntensityRate, float ecgCoefficientToMv) {
        setHZ((int) HZ);
        setSportIntensityHZ((int) sportIntensityRate);
        setEcgCoefficientToMv(ecgCoefficientToMv);
    }

    /**
     * 根据设备发送的图形参数数据然后计算其中相关心电分析的参数
     * 如显示频率（采样率），采样系数
     *
     * @param llRealEcgStartInfo
     */
    public ECGHelper(LLRealEcgStartInfo llRealEcgStartInfo) {
        // The rates arrive as floats and are cast to int, which drops any fraction.
        this(llRealEcgStartInfo.ecgSampleRate, llRealEcgStartInfo.sportIntensityRate, llRealEcgStartInfo.ecgCoefficientToMv);
    }

    public int getScreenWidth() {
        return Systems.getScreenWidth(AppContext.me());
    }

    /**
     * 获取抽样间隔（每隔多少个点取一个点）
     *
     * @return 使每秒显示点数在 45 - 85 之间且不超过屏幕宽度 / 3 的最小间隔
     */
    public int getSimpleRate() {
        if (HZ == -1) {
            throw new IllegalArgumentException("please register first!");
        }
        if (!TAKE_SIMPLE) {
            return 1;
        }

        int simpleRate = 1;
        //每秒显示多少个点
        int realPerSecondPoint;
        // Tries steps 1, 2, 3 and so on until HZ / step is between 45 and 85 and also no more than
        // screen width / 3. For HZ 250 on a 1080 px screen the counts are 250, then 125, then 83;
        // 83 fits, so the step is 3.
        do {
            realPerSecondPoint = HZ / simpleRate;
            // Recomputed on every pass from the current screen width.
            int maxPerSecondPoint = getScreenWidth() / FULL_SCREEN_SECONDS;
            if (realPerSecondPoint >= MIN_REAL_PER_SECOND_POINT && realPerSecondPoint <= MAX_REAL_PER_SECOND_POINT && realPerSecondPoint <= maxPerSecondPoint) {
                break;
            }
            simpleRate++;
        } while (true);

        return simpleRate;
    }

    /**
     * 获取每秒显示的点数
     *
     * @return
     */
    public int getPerSecondPoint() {
        if (HZ == -1) {
            throw new IllegalArgumentException("please register first!");
        }
        // Integer division: with HZ 250 and a step of 3 this gives 83. A full screen is then 249
        // points, and one animation move is 249 / 15 = 16 points.
        return HZ / getSimpleRate();
    }

    /**
     * 获取满屏幕显示的点数
     *
     * @return
     */
    public int getFullScreenPoint() {
        return getPerSecondPoint() * FULL_SCREEN_SECONDS;
    }

    /**
     * 滚动动画每次移动的点数
     *
     * @return
     */
    public int getAnimationRange() {
        return getFullScreenPoint() / 15;
    }

    public ECGHelper setHZ(int HZ) {
        this.HZ = HZ;
        return this;
    }

    public ECGHelper setSportIntensityHZ(int sportIntensityHZ) {
        this.sportIntensityHZ = sportIntensityHZ;
        return this;
    }

    public ECGHelper setEcgCoefficientToMv(float ecgCoefficientToMv) {
        this.ecgCoefficientToMv = ecgCoefficientToMv;
        return this;
    }

    public int getHZ() {
        if (HZ == -1) {
            throw new IllegalArgumentException("please register first!");
        }
        return HZ;
    }

    public int getSportIntensityHZ() {
        if (sportIntensityHZ == -1) {
            throw new IllegalArgumentException("please register first!");
        }
        return sportIntensityHZ;
    }

    public float getEcgCoefficientToMv() {
        if (ecgCoefficientToMv == -1) {
            throw new IllegalArgumentException("please register first!");
        }
        return ecgCoefficientToMv;
    }

    public boolean isTakeSimple() {
        return TAKE_SIMPLE;
    }

    /**
     * Changing this affects every later call to the getters that depend on getSimpleRate.
     */
    public void openedTakeSimple(boolean useSimple) {
        this.TAKE_SIMPLE = useSimple;
    }

    /**
     * 根据时间移动当前图表到可视窗口中心
     * @param timeSeek              指定seek的时间
     * @return                      指定时间对应在指定采样频率中的点位置
     */
    public static int getOffsetPointNumToCenter(long timeSeek, int simpleRate) {
        // Integer division truncates toward zero; for example, 375 with a step of 3 gives 125.
        return (int) (timeSeek / simpleRate);
    }

    /**
     * 生成默认的图形到达中央的时间
     * @param HZ 发送数据的默认采样率
     * @return
     */
    public static int getDefaultOffsetPointNumAboutMoveToCenter(int HZ) {
        // The number of samples in 1500 ms at HZ. 250 Hz gives 375 points. 300
        // Hz gives 450 points. HZ over 1000 is handled the same way.
        return (int) (1500L * HZ / 1000);
    }

}
