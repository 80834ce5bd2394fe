/*
 * Runs ECG analysis through LLEcgAnalysis in two ways: a one-shot whole-record analysis on the
 * caller's thread, and a streaming mode built on one long-lived instance. startAnalysis and
 * stopAnalysis replace or destroy that instance under this object's lock. Each streaming call
 * reads the current instance and runs the analysis on RxJava's computation scheduler. It compares
 * against the current instance again inside the lock, so a chunk queued before a restart is not
 * fed to a replaced instance. Results are delivered on the Android main thread to whichever
 * callback is set at delivery time, and errors are only logged.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Ecg;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLBeatResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgAnalysis;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgRealTimeResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgResult;

import com.tencent.mars.xlog.Log;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LDEcgRealAnalysis {
    private final static String TAG = LDEcgRealAnalysis.class.getSimpleName();

    public interface LDEcgRealAnalysisCallback {
        void didAnalysedRealBeatResult(LLBeatResult beatResult);
        void didAnalysedRealEcgResult(LLEcgRealTimeResult ecgResult);
    }

    private LLEcgAnalysis mEcgAnalysis;
    private LDEcgRealAnalysisCallback mEcgRealAnalysisCallback;

    /**
     * Destroys any previous instance before creating the new one, so a restart never leaves two
     * live analysers. The config's short sample rate is passed to init.
     */
    public void startAnalysis(LDEcgRealConfig cfg) {
        synchronized (this) {
            if (mEcgAnalysis != null) {
                mEcgAnalysis.destory();
                mEcgAnalysis = null;
            }

            mEcgAnalysis = new LLEcgAnalysis();
            mEcgAnalysis.init(cfg.ecgRate());
        }
    }

    /**
     * Safe to call repeatedly; later streaming calls see null and return at once.
     */
    public void stopAnalysis() {
        synchronized (this) {
            if (mEcgAnalysis != null) {
                mEcgAnalysis.destory();
                mEcgAnalysis = null;
            }
        }
    }

    /**
     * Uses its own throwaway instance and neither reads nor takes the shared one or the lock, so
     * it can run while streaming is active. It blocks the calling thread for the whole record.
     */
    public LLEcgResult analyseEcgSync(double[] ecgInMv, float ecgRate) {
        LLEcgAnalysis analysis = new LLEcgAnalysis();
        analysis.init(ecgRate);
        LLEcgResult result = analysis.analyseInTotal(ecgInMv);
        analysis.destory();
        return result;
    }

    /**
     * Reads the current instance once. Does nothing if analysis has not been started or has been
     * stopped. The background step runs under this object's lock, so it never overlaps another
     * analysis step or startAnalysis/stopAnalysis, and skips an instance they have destroyed.
     */
    public void analyseRealHr(double[] ecgInMv) {
        // 分析实时波形
        final LLEcgAnalysis ecgAnalysis = ecgAnalysis();

        if (ecgAnalysis == null) {
            return;
        }

        // flatMap turns the array of beat results from one chunk into separate emissions, so the
        // callback fires once per beat. An empty array produces no callbacks.
        Observable.just(ecgInMv).flatMap(new Func1<double[], Observable<LLBeatResult>>() {
            @Override
            public Observable<LLBeatResult> call(double[] doubles) {
                synchronized (LDEcgRealAnalysis.this) {
                    if (ecgAnalysis != mEcgAnalysis) return Observable.empty();
                    LLBeatResult[] arrayBeatResult =ecgAnalysis.analyseBeatRealTime(doubles);
                    return Observable.from(arrayBeatResult);
                }
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LLBeatResult>() {

            @Override
            public void call(LLBeatResult llBeatResult) {
                // The callback field is read on the main thread when each result arrives, not when
                // the chunk was submitted.
                if (mEcgRealAnalysisCallback != null) {
                    mEcgRealAnalysisCallback.didAnalysedRealBeatResult(llBeatResult);
                }
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                Log.d(TAG, throwable.toString());
            }
        });
    }

    /**
     * Same flow as analyseRealHr, but produces at most one real-time result per chunk.
     */
    public void analyseRealEcg(double[] ecgInMv) {
        // 分析实时波形
        final LLEcgAnalysis ecgAnalysis = ecgAnalysis();

        if (ecgAnalysis == null) {
            return;
        }

        Observable.just(ecgInMv).map(new Func1<double[], LLEcgRealTimeResult>() {
            @Override
            public LLEcgRealTimeResult call(double[] doubles) {
                // Same lock and check as analyseRealHr; null is dropped by the filter below.
                synchronized (LDEcgRealAnalysis.this) {
                    return ecgAnalysis == mEcgAnalysis ? ecgAnalysis.analyseLongTermMeasureRealTime(doubles) : null;
                }
            }
        }).filter(new Func1<LLEcgRealTimeResult, Boolean>() {
            @Override
            public Boolean call(LLEcgRealTimeResult llEcgRealTimeResult) {
                return (llEcgRealTimeResult != null);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LLEcgRealTimeResult>() {

            @Override
            public void call(LLEcgRealTimeResult llEcgRealTimeResult) {
                if (mEcgRealAnalysisCallback != null) {
                    mEcgRealAnalysisCallback.didAnalysedRealEcgResult(llEcgRealTimeResult);
                }
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                Log.d(TAG, throwable.toString());
            }
        });
    }

    /**
     * Not synchronized; the callback is read only from the main-thread subscribers.
     */
    public void setCallback(LDEcgRealAnalysisCallback cb) {
        mEcgRealAnalysisCallback = cb;
    }

    private synchronized void setEcgAnalysis(LLEcgAnalysis ecgAnalysis) {
        mEcgAnalysis = ecgAnalysis;
    }

    /**
     * Synchronized so the snapshot in the streaming methods sees the instance last set by
     * startAnalysis or stopAnalysis.
     */
    private synchronized LLEcgAnalysis ecgAnalysis() {
        return mEcgAnalysis;
    }
}
