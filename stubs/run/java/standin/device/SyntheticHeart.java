// Part of the stand-in for the app's BLE ECG strap (a device is not rebuilt; see EcgDeviceStandIn):
// the wearer's heart as the strap's electrodes would see it. A synthetic heartbeat waveform (P, Q, R,
// S and T waves as Gaussian bumps, the T wave moving with the RR interval) at a heart rate the run
// sets (optionally with a premature beat every n beats), with the RR interval swinging a little with breathing and a small breathing baseline drift,
// sampled at 250 Hz in the strap's raw 12-bit units (0.0046157227 mV per unit).
package standin.device;

final class SyntheticHeart {
    static final int SAMPLE_RATE = 250;
    static final double MV_PER_UNIT = 0.0046157227;
    static final double BREATHS_PER_MIN = 15;

    interface BeatListener {
        /** An R peak, with the RR interval in ms that it ends. */
        void onBeat(int rrMs);
    }

    volatile double bpm;
    volatile int prematureEvery;    // 0: none; else every n-th beat comes early, with a full compensatory pause after it
    private int beatNo;
    private double pause;
    private long n;                 // index of the next sample
    private double prevR = -10;     // R peak times in s
    private double nextR = 0.4;

    SyntheticHeart(double bpm) {
        this.bpm = bpm;
    }

    /** RR interval in s of the beat that starts at time t: breathing lengthens and shortens it by 4 %. */
    double rrAt(double t) {
        return 60.0 / bpm * (1 + 0.04 * Math.sin(2 * Math.PI * BREATHS_PER_MIN / 60 * t));
    }

    /** The next sample in raw units (-2048..2047). */
    int next(BeatListener beats) {
        double t = n++ / (double) SAMPLE_RATE;
        if (t >= nextR) {
            if (prevR >= 0 && beats != null) beats.onBeat((int) Math.round((nextR - prevR) * 1000));
            prevR = nextR;
            double rr = rrAt(prevR);
            if (pause > 0) {
                rr = pause;
                pause = 0;
            } else if (prematureEvery > 0 && ++beatNo % prematureEvery == 0) {
                pause = rr * 1.4;
                rr *= 0.6;
            }
            nextR = prevR + rr;
        }
        double rr = nextR - prevR;
        double mv = wave(t - prevR, rr) + wave(t - nextR, rr) + 0.04 * Math.sin(2 * Math.PI * BREATHS_PER_MIN / 60 * t);
        return (int) Math.max(-2048, Math.min(2047, Math.round(mv / MV_PER_UNIT)));
    }

    /** One beat in mV at x seconds from its R peak. */
    private static double wave(double x, double rr) {
        double qt = 0.26 * Math.sqrt(Math.min(rr, 1.5));
        return 0.12 * g(x + 0.16, 0.022) - 0.10 * g(x + 0.028, 0.008) + 1.3 * g(x, 0.011)
                - 0.28 * g(x - 0.03, 0.01) + 0.32 * g(x - qt, 0.045);
    }

    private static double g(double d, double w) {
        return Math.abs(d) > 6 * w ? 0 : Math.exp(-d * d / (2 * w * w));
    }
}
