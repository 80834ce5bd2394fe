/*
 * Plays a repeated alert that combines vibration with the default notification sound, made of
 * groups of short buzzes separated by longer pauses. The constructor prepares a MediaPlayer and
 * the Vibrator. The two allow flags, set by isAllowSound and isAllowVibrator, are read on every
 * buzz, so changing them also affects a pattern that is already running. release frees the player
 * and drops the vibrator reference, so it belongs after the last play.
 */
package cn.dranorex.ldhealth.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import cn.nortevex.llog.Llog;

import io.galvafen.library.rx.RxActions;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.functions.Func2;

public final class AlarmUtils {
    /**
     * Timing is in milliseconds: each buzz lasts 500, buzzes start 600 apart (500 plus the 100
     * gap), and groups are separated by an extra 500 pause.
     */
    private static final long DEFAULT_DURATION_PER_TIME = 500l;
    private static final long DEFAULT_INTERVAL_BETWEEN_TIME = 100l;
    private static final long DEFAULT_INTERVAL_BETWEEN_GROUP = 500l;
    private MediaPlayer mMediaPlayer;
    private boolean mIsAllowSound;
    private boolean mIsAllowVibrator;
    private Vibrator mVibrator;
    private Logger logger = LoggerFactory.getLogger(AlarmUtils.class);
    private AlarmUtils(Context context) {
        initMediaPlayer(context);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        mIsAllowSound = true;
        mIsAllowVibrator = true;
    }

    /**
     * Creates a new instance on every call rather than sharing one, so each caller owns its own
     * MediaPlayer and should call release when done.
     */
    public static AlarmUtils getInstance(Context context) {
        return new AlarmUtils(context);
    }

    private void initMediaPlayer(Context context) {
        try {
            // The sound URI falls back from the user's notification ringtone, to any valid
            // ringtone, to the system default notification URI.
            Uri defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
            if (defaultRingtoneUri == null) {
                defaultRingtoneUri = RingtoneManager.getValidRingtoneUri(context.getApplicationContext());
            }
            if (defaultRingtoneUri == null) {
                defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }

            // MediaPlayer.create returns null when the URI cannot be prepared. The next call then
            // throws, the catch logs it, and mMediaPlayer stays null, which play and release check
            // for.
            mMediaPlayer = MediaPlayer.create(context.getApplicationContext(), defaultRingtoneUri);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Rewinds after natural completion so the next start plays from the beginning.
                    mp.seekTo(0);
                }
            });
        } catch (Exception e) {
            Llog.printErrStackTrace("AlarmUtils", e);
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mVibrator != null)
            mVibrator = null;
    }

    public boolean checkRingtoneMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only normal ringer mode counts; silent and vibrate-only both give false.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            //这种是正常模式
            return true;
        } else {
            // 静音或者振动
            return false;
        }
    }

    /**
     * 是否允许响铃
     *
     * @param isAllow
     */
    public void isAllowSound(boolean isAllow) {
        mIsAllowSound = isAllow;
    }

    /**
     * 是否允许震动
     *
     * @param isAllow
     */
    public void isAllowVibrator(boolean isAllow) {
        mIsAllowVibrator = isAllow;
    }


    public void play(final int groupPerMinute, final int timesPerGroup) {
        // If either count is below 1, nothing plays.
        if (groupPerMinute < 1 | timesPerGroup < 1)
            return;
        // One group ticks every 600 ms starting immediately and is kept for 600 * timesPerGroup -
        // 100 ms. For example, timesPerGroup 3 gives a 1700 ms window with ticks at 0, 600 and
        // 1200, so exactly three buzzes. Subtracting 100 keeps the next tick, at 1800, out of the
        // window.
        Observable.interval(0l, DEFAULT_DURATION_PER_TIME + DEFAULT_INTERVAL_BETWEEN_TIME, TimeUnit.MILLISECONDS)
                .take((DEFAULT_DURATION_PER_TIME + DEFAULT_INTERVAL_BETWEEN_TIME) * timesPerGroup - DEFAULT_INTERVAL_BETWEEN_TIME, TimeUnit.MILLISECONDS)
                .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Void> observable) {
                        // Each completed group is paired with the next value of range(1,
                        // groupPerMinute) and resubscribes 500 ms later. Once the range is used up
                        // the zip completes and the whole pattern ends, so the first group is
                        // followed by up to groupPerMinute repeats.
                        return observable.zipWith(Observable.range(1, groupPerMinute), new Func2<Void, Integer, Object>() {
                            @Override
                            public Object call(Void aVoid, Integer integer) {
                                return integer;
                            }
                        }).delay(DEFAULT_INTERVAL_BETWEEN_GROUP, TimeUnit.MILLISECONDS);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        logger.d(aLong);
                        if (mIsAllowVibrator)
                            mVibrator.vibrate(DEFAULT_DURATION_PER_TIME);
                        if (mIsAllowSound)
                            if (mMediaPlayer != null)
                                mMediaPlayer.start();
                    }
                })
                .delay(DEFAULT_DURATION_PER_TIME, TimeUnit.MILLISECONDS)
                .doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (mIsAllowVibrator)
                            mVibrator.cancel();
                        if (mIsAllowSound)
                            if (mMediaPlayer != null) {
                                // Pausing and rewinding, rather than stopping, keeps the player
                                // prepared so the next buzz can call start again.
                                mMediaPlayer.pause();
                                mMediaPlayer.seekTo(0);
                            }
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());
    }

    /**
     * 震动设置
     *
     * @param milliseconds
     */
    public void Vibrate(long milliseconds) {
        // Uses the vibrator directly and ignores the mIsAllowVibrator flag.
        mVibrator.vibrate(milliseconds);
    }

    /**
     * @param pattern  A pattern of lengths of vibrations and pauses in milliseconds.
     *                 震动频率设置：如{2000,3000,1000,2000,1000};// 震动等待-》震动-》等待-》震动-》等待<br>
     * @param isRepeat 是否从下标1处重复震动<br>
     */
    public void Vibrate(long[] pattern, boolean isRepeat) {
        // Android's repeat argument: 1 restarts the pattern from its second entry, and -1 plays it
        // once.
        mVibrator.vibrate(pattern, isRepeat ? 1 : -1);
    }
}
