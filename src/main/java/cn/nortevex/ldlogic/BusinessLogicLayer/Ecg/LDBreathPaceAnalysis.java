/*
 * Keeps short sliding windows of recent pace values (last 10) and breath values (last 3) and turns
 * their means into a ratio of breath period to pace. A daemon timer, started in the constructor,
 * drops the oldest entry from each queue every 5 s after a 3 s delay, so the windows empty out
 * when new values stop arriving and the result falls back to 0. The timer task holds only a weak
 * reference to the owner, so it does not keep the object alive, and it cancels itself once the
 * owner is collected. The task and the public methods share the queues under the owner's monitor.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Ecg;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public class LDBreathPaceAnalysis {
    private Timer mTimer;

    private Queue<Integer> mQueuePace = new LinkedList<Integer>();
    private Queue<Integer> mQueueBreath = new LinkedList<Integer>();

    public LDBreathPaceAnalysis() {
        createTimer();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        destoryTimer();
    }

    public synchronized void addPace(int pace) {
        mQueuePace.offer(pace);

        // A while loop rather than a single poll, so the queue is cut back to 10 even if it
        // somehow grew larger.
        while (mQueuePace.size() > 10) {
            mQueuePace.poll();
        }
    }

    public synchronized void addBreath(int breath) {
        mQueueBreath.offer(breath);

        while (mQueueBreath.size() > 3) {
            mQueueBreath.poll();
        }
    }

    /**
     * Returns 0 when either window is empty or the mean breath is zero. Otherwise it divides 60000
     * by the mean breath value and then by the mean pace; for example, breaths 14, 15, 16 (mean
     * 15) give 4000, and a pace mean of 800 gives 5.0.
     */
    public synchronized float getBreathPace() {
        if (mQueueBreath.size() == 0 || mQueuePace.size() == 0) {
            return 0.0f;
        }

        float paceMean = 0.0f, breathMean = 0.0f;

        for (Integer i : mQueuePace) {
            paceMean += (float)i;
        }

        for (Integer i : mQueueBreath) {
            breathMean += (float)i;
        }

        paceMean /= mQueuePace.size();
        breathMean /= mQueueBreath.size();

        if (breathMean == 0.0f) {
            return 0.0f;
        }

        float breathTime = 60 * 1000.0f / breathMean;

        return breathTime / paceMean;
    }

    private void createTimer() {
        destoryTimer();

        mTimer = new Timer(true);
        // Passes a weak reference rather than this, so the scheduled task does not pin the
        // instance.
        schedulePolling(mTimer, new WeakReference<LDBreathPaceAnalysis>(this));
    }

    private static void schedulePolling(final Timer timer, final WeakReference<LDBreathPaceAnalysis> ref) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LDBreathPaceAnalysis owner = ref.get();
                if (owner == null) {
                    timer.cancel();
                    return;
                }
                // Locks on the owner so the timed drops never interleave with the synchronized add
                // and get methods.
                synchronized (owner) {
                    if (owner.mQueueBreath.size() > 0) {
                        owner.mQueueBreath.poll();
                    }

                    if (owner.mQueuePace.size() > 0) {
                        owner.mQueuePace.poll();
                    }
                }
            }
        }, 3000, 5000);
    }

    private void destoryTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
