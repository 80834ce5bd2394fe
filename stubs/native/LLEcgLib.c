/* Stand-in for the native ECG analysis library libLLEcgLib.so that the logic layer's wrappers load
 * (LLEcgAnalysis, LDHrvSubhealthLib, LDHRRecoveryLib, LDEnergyLib, LLBreathTrainAnalysis under
 * BusinessLogicLayer/EcgLib). A small plain replacement written from its callers: a derivative/energy
 * R-peak detector with adaptive threshold and refractory period, per-beat RR and heart rates, premature
 * beats and ST deviation runs when the signal shows them, breath rate from the RR modulation, time and
 * frequency HRV measures, heart-rate zones, heart-rate recovery, energy ingredients and breath-training
 * match. Plain C99. */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#ifndef M_PI
#define M_PI 3.14159265358979323846
#endif
#define PKG "cn/nortevex/ldlogic/BusinessLogicLayer/EcgLib/"
#define GROW(p, n, cap) do { if ((n) >= (cap)) { (cap) = (cap) ? 2 * (cap) : 64; (p) = realloc((p), (size_t)(cap) * sizeof *(p)); } } while (0)
#define AT(buf, t) (buf)[(((t) % d->rlen) + d->rlen) % d->rlen]

static double clampd(double v, double lo, double hi) { return v < lo ? lo : v > hi ? hi : v; }

/* ---------------------------------------------------------------- beat detection */
typedef struct { long r, np, jp; int rr, rr5, rrl, stype; float dev; } Beat;
typedef struct { int type; long s, e; } Arr;
typedef struct { int type, bs, be; } StEp;

typedef struct {
    double fs, *raw, *lp, *sq, lpsum, sqsum, spk, qmax, avgN;
    long n, qs, lastR, prevR, pend, rrsum;
    int rlen, L, D, W, inq, out, runType, runStart;
    Beat *b; int nb, cb, b0;          /* all beats since init; b0 = first beat of this call */
    Arr *a; int na, ca;               /* this call's arrhythmias */
    StEp *st; int nst, cst;           /* this call's ST episodes */
} Det;

static int S(const Det *d, double sec) { return (int)lround(sec * d->fs); }

static void det_init(Det *d, double fs) {
    memset(d, 0, sizeof *d);
    d->fs = fs < 1 ? 250 : fs;
    d->rlen = S(d, 2.0) + 1;
    d->L = S(d, 0.02) > 1 ? S(d, 0.02) : 1;    /* low-pass moving average */
    d->D = S(d, 0.008) > 1 ? S(d, 0.008) : 1;  /* derivative spacing */
    d->W = S(d, 0.1) > 1 ? S(d, 0.1) : 1;      /* energy integration window */
    d->raw = calloc(d->rlen, sizeof(double)); d->lp = calloc(d->rlen, sizeof(double)); d->sq = calloc(d->rlen, sizeof(double));
    d->lastR = d->prevR = -1000000000L; d->pend = -1;
}

static void det_free(Det *d) { free(d->raw); free(d->lp); free(d->sq); free(d->b); free(d->a); free(d->st); }

static double mean_raw(Det *d, long from, long to) {
    double s = 0; long i;
    for (i = from; i <= to; i++) s += AT(d->raw, i);
    return s / (double)(to - from + 1);
}

static void st_close(Det *d, int last) {
    if (d->runType != 0 && last - d->runStart + 1 >= 8) {
        GROW(d->st, d->nst, d->cst);
        d->st[d->nst].type = d->runType; d->st[d->nst].bs = d->runStart; d->st[d->nst++].be = last;
    }
}

/* A beat whose R peak is at sample r, with its ST level (at R+100 ms against the PR level at R-80 ms). */
static void det_beat(Det *d, long r) {
    Beat bt; int rr, i, k;
    double dev = mean_raw(d, r + S(d, 0.09), r + S(d, 0.11)) - mean_raw(d, r - S(d, 0.1), r - S(d, 0.06));
    rr = (int)lround((r - d->prevR) * 1000.0 / d->fs);
    d->prevR = r;
    if (rr < 200 || rr > 3000) return;     /* first beat or after a gap: no interval yet */
    memset(&bt, 0, sizeof bt);
    bt.r = r; bt.np = r - S(d, 0.08); bt.jp = r + S(d, 0.04); bt.dev = (float)dev; bt.rr = rr;
    bt.stype = dev <= -0.1 ? 1 : dev >= 0.1 ? 2 : 0;
    GROW(d->b, d->nb, d->cb);
    d->b[d->nb++] = bt;
    for (k = 0, i = d->nb - 1; i >= 0 && k < 5; i--, k++) bt.rr5 += d->b[i].rr;
    d->b[d->nb - 1].rr5 = (int)lround(bt.rr5 / (double)k);
    d->rrsum += rr;
    d->b[d->nb - 1].rrl = (int)lround(d->rrsum / (double)d->nb);
    /* premature beat: short interval followed by a long one; full compensatory pause -> PVC, else PAC */
    if (d->nb >= 2 && d->avgN > 0) {
        Beat *p = &d->b[d->nb - 2];
        if (p->rr < 0.8 * d->avgN && rr > 1.1 * d->avgN) {
            GROW(d->a, d->na, d->ca);
            d->a[d->na].type = p->rr + rr >= 1.9 * d->avgN ? 0 : 1;
            d->a[d->na].s = p->r - S(d, 0.1); d->a[d->na++].e = p->r + S(d, 0.1);
        }
    }
    /* running normal interval; re-learnt after 8 intervals in a row far from it */
    if (d->nb <= 8) d->avgN = d->rrsum / (double)d->nb;
    else if (fabs(rr - d->avgN) < 0.2 * d->avgN) { d->avgN = 0.9 * d->avgN + 0.1 * rr; d->out = 0; }
    else if (++d->out >= 8) { for (d->avgN = 0, i = d->nb - 8; i < d->nb; i++) d->avgN += d->b[i].rr / 8.0; d->out = 0; }
    /* ST runs of 8 or more beats with the same deviation type */
    if (d->nb == 1 || bt.stype != d->runType) { st_close(d, d->nb - 2); d->runType = bt.stype; d->runStart = d->nb - 1; }
}

static void det_feed(Det *d, const double *x, int n) {
    int k;
    d->b0 = d->nb; d->na = d->nst = 0;
    if (d->n == 0 && n > 0) {
        for (k = 0; k < d->rlen; k++) d->raw[k] = d->lp[k] = x[0];
        d->lpsum = x[0] * d->L;
    }
    for (k = 0; k < n; k++) {
        long t = d->n++, i, r;
        double old = AT(d->raw, t - d->L), s, e, th;
        AT(d->raw, t) = x[k];
        d->lpsum += x[k] - old;
        AT(d->lp, t) = d->lpsum / d->L;
        s = AT(d->lp, t) - AT(d->lp, t - d->D); s *= s;
        d->sqsum += s - AT(d->sq, t - d->W);
        AT(d->sq, t) = s;
        e = d->sqsum / d->W;
        if (d->pend >= 0 && t >= d->pend + S(d, 0.12)) { det_beat(d, d->pend); d->pend = -1; }
        if (t < S(d, 2.0)) { if (e > d->spk) d->spk = e; continue; }   /* learn the QRS energy level */
        if (t - (d->lastR > S(d, 2.0) ? d->lastR : S(d, 2.0)) > S(d, 2.0)) d->spk *= 1 - 1 / d->fs; /* no beat: lower */
        th = 0.3 * d->spk;
        if (!d->inq) {
            if (e > th && t - d->lastR > S(d, 0.25)) { d->inq = 1; d->qs = t; d->qmax = e; }
        } else {
            if (e > d->qmax) d->qmax = e;
            if (e < 0.5 * th || t - d->qs > S(d, 0.3)) {
                long from = d->qs - S(d, 0.1);
                double ref = AT(d->raw, from), best = -1;
                d->inq = 0; r = t;
                for (i = from; i <= t; i++) if (fabs(AT(d->raw, i) - ref) > best) { best = fabs(AT(d->raw, i) - ref); r = i; }
                d->spk = 0.875 * d->spk + 0.125 * d->qmax;
                if (d->pend >= 0) det_beat(d, d->pend);
                d->pend = r; d->lastR = r;
            }
        }
    }
}

/* ---------------------------------------------------------------- series helpers */
/* Upswings of v around its local mean (window +-hw ms) by more than h, one per breath; ev[i]=1 where one completes. */
static int swings(const double *t, const double *v, int n, double hw, double h, char *ev) {
    int i, lo = 0, hi = 0, st = 0, c = 0; double sum = 0;
    for (i = 0; i < n; i++) {
        while (hi < n && t[hi] <= t[i] + hw) sum += v[hi++];
        while (t[lo] < t[i] - hw) sum -= v[lo++];
        double dv = v[i] - sum / (hi - lo);
        if (ev) ev[i] = 0;
        if (dv > h) { if (st < 0) { c++; if (ev) ev[i] = 1; } st = 1; }
        else if (dv < -h) st = -1;
    }
    return c;
}

/* Power per frequency bin (f = k*df, k < return value, f <= fmax) of v(t) (t in ms) resampled at 2 Hz:
 * mean of Hann-windowed DFTs over segments of up to 300 s with 50% overlap; *mv = variance of the segment means. */
static int welch(const double *t, const double *v, int n, double fmax, double *pw, double *df, double *mv) {
    int N, L, nb, i, j = 0, k, s, segs = 0; double *y, *w, *c, *sn, U = 0, ms = 0, ms2 = 0;
    *df = *mv = 0;
    if (n < 4 || (N = (int)((t[n - 1] - t[0]) / 500) + 1) < 16) return 0;
    y = malloc(N * sizeof(double));
    for (i = 0; i < N; i++) {
        double tt = t[0] + 500.0 * i, a;
        while (j < n - 2 && t[j + 1] < tt) j++;
        a = t[j + 1] > t[j] ? clampd((tt - t[j]) / (t[j + 1] - t[j]), 0, 1) : 0;
        y[i] = v[j] + a * (v[j + 1] - v[j]);
    }
    L = N < 600 ? N : 600;
    nb = (int)(fmax * L / 2.0) + 1; if (nb > 256) nb = 256;
    w = malloc(L * sizeof(double)); c = malloc(L * sizeof(double)); sn = malloc(L * sizeof(double));
    for (i = 0; i < L; i++) {
        w[i] = 0.5 - 0.5 * cos(2 * M_PI * i / (L - 1)); U += w[i] * w[i];
        c[i] = cos(2 * M_PI * i / L); sn[i] = sin(2 * M_PI * i / L);
    }
    memset(pw, 0, nb * sizeof(double));
    for (s = 0; s + L <= N; s += L / 2 > 0 ? L / 2 : 1) {
        double m = 0;
        for (i = 0; i < L; i++) m += y[s + i] / L;
        ms += m; ms2 += m * m; segs++;
        for (k = 1; k < nb; k++) {
            double re = 0, im = 0;
            for (i = 0; i < L; i++) { double z = (y[s + i] - m) * w[i]; int x = (i * k) % L; re += z * c[x]; im -= z * sn[x]; }
            pw[k] += 2 * (re * re + im * im) / (L * U);
        }
    }
    for (k = 0; k < nb; k++) pw[k] /= segs;
    *df = 2.0 / L;
    *mv = segs > 1 ? ms2 / segs - (ms / segs) * (ms / segs) : 0;
    free(y); free(w); free(c); free(sn);
    return nb;
}

static double band(const double *pw, int nb, double df, double f0, double f1) {
    double s = 0; int k;
    for (k = 1; k < nb; k++) if (k * df >= f0 && k * df < f1) s += pw[k];
    return s;
}

typedef struct { double sdnn, rmssd, pnn50, ulf, vlf, lf, hf; int stress, recovery; } Hrv;

/* HRV of an RR series in ms (intervals outside 300..2000 ms dropped): SDNN, RMSSD, pNN50 and band powers in
 * ms^2; stress falls with ln SDNN, recovery rises with ln RMSSD (0..100). */
static void hrv(const double *rr0, int n0, Hrv *h) {
    double *rr = malloc((n0 + 1) * sizeof(double)), *t = malloc((n0 + 1) * sizeof(double)), m = 0, pw[256], df, mv;
    int n = 0, i, nb, nn50 = 0;
    memset(h, 0, sizeof *h);
    for (i = 0; i < n0; i++) if (rr0[i] >= 300 && rr0[i] <= 2000) { rr[n] = rr0[i]; t[n] = (n ? t[n - 1] : 0) + rr0[i]; m += rr[n++]; }
    if (n >= 3) {
        m /= n;
        for (i = 0; i < n; i++) h->sdnn += (rr[i] - m) * (rr[i] - m);
        h->sdnn = sqrt(h->sdnn / (n - 1));
        for (i = 1; i < n; i++) { double dd = rr[i] - rr[i - 1]; h->rmssd += dd * dd; if (fabs(dd) > 50) nn50++; }
        h->rmssd = sqrt(h->rmssd / (n - 1));
        h->pnn50 = 100.0 * nn50 / (n - 1);
        nb = welch(t, rr, n, 0.4, pw, &df, &mv);
        h->ulf = mv; h->vlf = band(pw, nb, df, 0.003, 0.04); h->lf = band(pw, nb, df, 0.04, 0.15); h->hf = band(pw, nb, df, 0.15, 0.4);
        h->stress = (int)lround(clampd(100 * (5.0 - log(h->sdnn + 1e-9)) / 2.7, 0, 100));
        h->recovery = (int)lround(clampd(100 * (log(h->rmssd + 1e-9) - 2.0) / 2.6, 0, 100));
    }
    free(rr); free(t);
}

typedef struct { int mean, min, max, count, type, rt, rtIdx, minIdx, maxIdx; } Br;

/* Breath rate (per minute) from the respiratory swing of the RR intervals of beats b[0..n). */
static void breath(const Beat *b, int n, double fs, Br *o) {
    double *t = malloc((n + 1) * sizeof(double)), *v = malloc((n + 1) * sizeof(double)), dur;
    char *ev = malloc(n + 1); int *cum = malloc((n + 1) * sizeof(int)), i, lo = 0, full = 0;
    memset(o, 0, sizeof *o);
    for (i = 0; i < n; i++) { t[i] = b[i].r * 1000.0 / fs; v[i] = b[i].rr; }
    if (n >= 4 && (dur = t[n - 1] - t[0]) >= 15000) {
        o->count = swings(t, v, n, 2500, 6, ev);
        o->mean = (int)lround(o->count * 60000.0 / dur);
        o->min = o->max = o->rt = o->mean; o->minIdx = o->maxIdx = o->rtIdx = n - 1;
        for (cum[0] = 0, i = 0; i < n; i++) cum[i + 1] = cum[i] + ev[i];
        for (i = 0; i < n; i++) {   /* breaths in each 60 s window ending at a beat */
            int c;
            if (t[i] - t[0] < 60000) continue;
            while (t[lo] < t[i] - 60000) lo++;
            c = cum[i + 1] - cum[lo];
            if (!full || c < o->min) { o->min = c; o->minIdx = i; }
            if (!full || c > o->max) { o->max = c; o->maxIdx = i; }
            o->rt = c; full = 1;
        }
        o->type = o->mean > 24 ? 1 : o->mean > 0 && o->mean < 10 ? 2 : 0;
    }
    free(t); free(v); free(ev); free(cum);
}

/* Heart-rate recovery: a bout reaching hi (while HR stays >= lo), its last peak m, then the lowest HR k within 60 s
 * after it (window end e); kept when HR fell below lo over at least 30 s. Level = bpm drop per 10 s. */
typedef struct { int m, k, e; double level; } Hrr;
static int hrr(const int *hr, const double *ts, int n, int lo, int hi, Hrr *out) {
    int i = 0, j, m, k, e, c = 0;
    while (i < n) {
        if (hr[i] < hi) { i++; continue; }
        for (j = m = i; j < n && hr[j] >= lo; j++) if (hr[j] >= hr[m]) m = j;
        for (e = k = m; e + 1 < n && ts[e + 1] - ts[m] <= 60000; ) if (hr[++e] < hr[k]) k = e;
        if (hr[k] < lo && ts[e] - ts[m] >= 30000) {
            out[c].m = m; out[c].k = k; out[c].e = e; out[c++].level = (hr[m] - hr[k]) * 10000.0 / (ts[e] - ts[m]);
        }
        i = j > e + 1 ? j : e + 1;
    }
    return c;
}

/* ---------------------------------------------------------------- JNI helpers */
static jobject mk(JNIEnv *env, const char *cn, const char *sig, const jvalue *a) {
    jclass c = (*env)->FindClass(env, cn);
    jobject o = (*env)->NewObjectA(env, c, (*env)->GetMethodID(env, c, "<init>", sig), a);
    (*env)->DeleteLocalRef(env, c);
    return o;
}
static jobject newList(JNIEnv *env) { return mk(env, "java/util/ArrayList", "()V", NULL); }
static void add(JNIEnv *env, jobject list, jobject item) {
    jclass c = (*env)->FindClass(env, "java/util/ArrayList");
    (*env)->CallBooleanMethod(env, list, (*env)->GetMethodID(env, c, "add", "(Ljava/lang/Object;)Z"), item);
    (*env)->ExceptionCheck(env);
    (*env)->DeleteLocalRef(env, c); (*env)->DeleteLocalRef(env, item);
}
static int lsize(JNIEnv *env, jobject list) {
    jclass c; int n;
    if (!list) return 0;
    c = (*env)->FindClass(env, "java/util/List");
    n = (*env)->CallIntMethod(env, list, (*env)->GetMethodID(env, c, "size", "()I"));
    (*env)->ExceptionCheck(env);
    (*env)->DeleteLocalRef(env, c);
    return n;
}
static jobject lget(JNIEnv *env, jobject list, int i) {
    jclass c = (*env)->FindClass(env, "java/util/List");
    jobject o = (*env)->CallObjectMethod(env, list, (*env)->GetMethodID(env, c, "get", "(I)Ljava/lang/Object;"), i);
    (*env)->ExceptionCheck(env);
    (*env)->DeleteLocalRef(env, c);
    return o;
}
static jfieldID fid(JNIEnv *env, jobject o, const char *name, const char *sig) {
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, sig);
    (*env)->DeleteLocalRef(env, c);
    return f;
}
static jobject getO(JNIEnv *env, jobject o, const char *name, const char *sig) { return (*env)->GetObjectField(env, o, fid(env, o, name, sig)); }
static int getI(JNIEnv *env, jobject o, const char *name) { return (*env)->GetIntField(env, o, fid(env, o, name, "I")); }
static void setI(JNIEnv *env, jobject o, const char *name, int v) { (*env)->SetIntField(env, o, fid(env, o, name, "I"), v); }
static void setD(JNIEnv *env, jobject o, const char *name, double v) { (*env)->SetDoubleField(env, o, fid(env, o, name, "D"), v); }

static double *doubles(JNIEnv *env, jdoubleArray arr, int *n) {
    double *x;
    *n = arr ? (*env)->GetArrayLength(env, arr) : 0;
    x = malloc((*n + 1) * sizeof(double));
    if (*n) (*env)->GetDoubleArrayRegion(env, arr, 0, *n, x);
    return x;
}
static int *ints(JNIEnv *env, jintArray arr, int *n) {
    int *x;
    *n = arr ? (*env)->GetArrayLength(env, arr) : 0;
    x = malloc((*n + 1) * sizeof(int));
    if (*n) (*env)->GetIntArrayRegion(env, arr, 0, *n, (jint *)x);
    return x;
}

static jobject beatObj(JNIEnv *env, const Det *d, const Beat *b) {
    jvalue a[7];
    a[0].f = 60000.0f / b->rr; a[1].f = 60000.0f / b->rr5; a[2].f = 60000.0f / b->rrl;
    a[3].i = b->rr; a[4].i = b->rr5; a[5].i = b->rrl; a[6].i = (jint)(b->r * 1000.0 / d->fs);
    return mk(env, PKG "LLBeatResult", "(FFFIIII)V", a);
}

/* Adds this call's beats, arrhythmias and ST episodes to the result object's lists. */
static void putBeats(JNIEnv *env, const Det *d, jobject res) {
    jobject beats = getO(env, res, "beatResultArrayList", "Ljava/util/ArrayList;");
    jobject arrs = getO(env, res, "arrhythmiaResultArrayList", "Ljava/util/ArrayList;");
    jobject sts = getO(env, res, "stResultArrayList", "Ljava/util/ArrayList;");
    int i, j; jvalue a[4];
    for (i = d->b0; i < d->nb; i++) add(env, beats, beatObj(env, d, &d->b[i]));
    for (i = 0; i < d->na; i++) {
        a[0].i = d->a[i].type; a[1].i = (jint)d->a[i].s; a[2].i = (jint)d->a[i].e;
        add(env, arrs, mk(env, PKG "LLEcgArrhythmiaResult", "(III)V", a));
    }
    for (i = 0; i < d->nst; i++) {
        jobject st, segs; const StEp *p = &d->st[i];
        a[0].i = p->type; a[1].i = (jint)d->b[p->bs].r; a[2].i = (jint)d->b[p->be].r;
        st = mk(env, PKG "LLEcgStResult", "(III)V", a);
        segs = getO(env, st, "stSegmentArrayList", "Ljava/util/ArrayList;");
        for (j = p->bs; j <= p->be; j++) {
            a[0].i = (jint)d->b[j].np; a[1].i = (jint)d->b[j].jp; a[2].f = d->b[j].dev; a[3].i = d->b[j].stype;
            add(env, segs, mk(env, PKG "LLEcgStSegment", "(IIFI)V", a));
        }
        (*env)->DeleteLocalRef(env, segs);
        add(env, sts, st);
    }
    (*env)->DeleteLocalRef(env, beats); (*env)->DeleteLocalRef(env, arrs); (*env)->DeleteLocalRef(env, sts);
}

static void putBreath(JNIEnv *env, const Det *d, jobject res) {
    Br br; jobject o = getO(env, res, "breathResult", "L" PKG "LLEcgBreathResult;");
    breath(d->b, d->nb, d->fs, &br);
    setI(env, o, "breathMean", br.mean); setI(env, o, "breathMin", br.min); setI(env, o, "breathMax", br.max);
    setI(env, o, "breathCount", br.count); setI(env, o, "breathTypeMean", br.type); setI(env, o, "breathRealtime", br.rt);
    setI(env, o, "breathRealtimeIndex", br.rtIdx); setI(env, o, "breathMinIndex", br.minIdx); setI(env, o, "breathMaxIndex", br.maxIdx);
    (*env)->DeleteLocalRef(env, o);
}

/* ---------------------------------------------------------------- LLEcgAnalysis */
typedef struct { Det beat, lt; } Ana;   /* separate streams for analyseBeatRealTime and analyseLongTermMeasureRealTime */

#define ANA(m) Java_cn_nortevex_ldlogic_BusinessLogicLayer_EcgLib_LLEcgAnalysis_native_1##m

JNIEXPORT jlong JNICALL ANA(init)(JNIEnv *env, jobject self, jfloat fs) {
    Ana *a = malloc(sizeof *a);
    det_init(&a->beat, fs); det_init(&a->lt, fs);
    return (jlong)(intptr_t)a;
}

JNIEXPORT void JNICALL ANA(destory)(JNIEnv *env, jobject self, jlong h) {
    Ana *a = (Ana *)(intptr_t)h;
    if (a) { det_free(&a->beat); det_free(&a->lt); free(a); }
}

JNIEXPORT jobjectArray JNICALL ANA(analyseBeatRealTime)(JNIEnv *env, jobject self, jlong h, jdoubleArray data) {
    Ana *a = (Ana *)(intptr_t)h; int n, i; double *x = doubles(env, data, &n);
    jclass c = (*env)->FindClass(env, PKG "LLBeatResult");
    jobjectArray out;
    if (a) det_feed(&a->beat, x, n);
    out = (*env)->NewObjectArray(env, a ? a->beat.nb - a->beat.b0 : 0, c, NULL);
    for (i = 0; a && i < a->beat.nb - a->beat.b0; i++) {
        jobject o = beatObj(env, &a->beat, &a->beat.b[a->beat.b0 + i]);
        (*env)->SetObjectArrayElement(env, out, i, o); (*env)->DeleteLocalRef(env, o);
    }
    free(x);
    return out;
}

JNIEXPORT jobject JNICALL ANA(analyseLongTermMeasureRealTime)(JNIEnv *env, jobject self, jlong h, jdoubleArray data) {
    Ana *a = (Ana *)(intptr_t)h; int n; double *x = doubles(env, data, &n);
    jobject res = mk(env, PKG "LLEcgRealTimeResult", "()V", NULL);
    if (a) { det_feed(&a->lt, x, n); putBeats(env, &a->lt, res); putBreath(env, &a->lt, res); }
    free(x);
    return res;
}

JNIEXPORT jobject JNICALL ANA(analyseInTotal)(JNIEnv *env, jobject self, jlong h, jdoubleArray data) {
    Ana *a = (Ana *)(intptr_t)h; int n, i, mx = 0, mn = 0; double *x = doubles(env, data, &n), *rr, sum = 0;
    jobject res = mk(env, PKG "LLEcgResult", "()V", NULL), o;
    Det d; Hrv hv;
    if (!a) { free(x); return res; }
    det_init(&d, a->beat.fs);
    det_feed(&d, x, n);
    if (d.pend >= 0) det_beat(&d, d.pend);
    if (d.nb) st_close(&d, d.nb - 1);
    setI(env, res, "ecgDataNum", n);
    putBeats(env, &d, res);
    putBreath(env, &d, res);
    rr = malloc((d.nb + 1) * sizeof(double));
    for (i = 0; i < d.nb; i++) {
        rr[i] = d.b[i].rr; sum += rr[i];
        if (d.b[i].rr5 < d.b[mx].rr5) mx = i;
        if (d.b[i].rr5 > d.b[mn].rr5) mn = i;
    }
    o = getO(env, res, "hrResult", "L" PKG "LLEcgHrResult;");
    if (d.nb) {
        int mean = (int)lround(60000.0 * d.nb / sum);
        setI(env, o, "hrMax", (int)lround(60000.0 / d.b[mx].rr5)); setI(env, o, "hrMaxIndex", mx);
        setI(env, o, "hrMin", (int)lround(60000.0 / d.b[mn].rr5)); setI(env, o, "hrMinIndex", mn);
        setI(env, o, "hrMean", mean); setI(env, o, "hrTypeMean", mean > 100 ? 1 : mean < 60 ? 2 : 0);
    }
    (*env)->DeleteLocalRef(env, o);
    hrv(rr, d.nb, &hv);
    o = getO(env, res, "subHealthResult", "L" PKG "LLEcgSubHealthResult;");
    setI(env, o, "scores_pressure", hv.stress); setI(env, o, "scores_recuperability", hv.recovery);
    setD(env, o, "sdnn", hv.sdnn); setD(env, o, "ulf", hv.ulf); setD(env, o, "vlf", hv.vlf); setD(env, o, "lf", hv.lf); setD(env, o, "hf", hv.hf);
    setD(env, o, "tp", hv.ulf + hv.vlf + hv.lf + hv.hf); setD(env, o, "ratio_lf_hf", hv.hf > 0 ? hv.lf / hv.hf : 0);
    (*env)->DeleteLocalRef(env, o);
    free(rr); free(x); det_free(&d);
    return res;
}

/* Heart-rate zones after the MAF rule: the second argument is the questionnaire correction (-10..5). */
JNIEXPORT jobject JNICALL ANA(getHrAreaValues)(JNIEnv *env, jobject self, jint age, jint correction) {
    jvalue a[2];
    a[0].i = 180 - age + correction;   /* anaerobic: top of the aerobic zone */
    a[1].i = a[0].i - 10;       /* aerobicEnhance */
    return mk(env, PKG "LLHrAreaValues", "(II)V", a);
}

/* Recovery episodes from the beat list alone: peaks in the top quarter of the HR range falling below its middle. */
JNIEXPORT jobject JNICALL ANA(analyseHeartRecuperability)(JNIEnv *env, jobject self, jlong h, jintArray rriA, jintArray tsA, jintArray siA, jintArray siTsA) {
    int n, nt, i, j, c, mx = 0, mn = 1000, *rri = ints(env, rriA, &n), *ts = ints(env, tsA, &nt), *hr;
    double *t; Hrr *ep; jobject list = newList(env); jvalue a[5];
    if (nt < n) n = nt;
    hr = malloc((n + 1) * sizeof(int)); t = malloc((n + 1) * sizeof(double)); ep = malloc((n + 1) * sizeof(Hrr));
    for (i = 0; i < n; i++) {
        hr[i] = rri[i] > 0 ? (int)lround(60000.0 / rri[i]) : 0; t[i] = ts[i];
        if (hr[i] > mx) mx = hr[i];
        if (hr[i] < mn) mn = hr[i];
    }
    c = mx - mn >= 20 ? hrr(hr, t, n, mn + (mx - mn) / 2, mn + 3 * (mx - mn) / 4, ep) : 0;
    for (i = 0; i < c; i++) {
        jobject r, items;
        a[0].i = ep[i].m; a[1].i = ep[i].k; a[2].i = hr[ep[i].m]; a[3].i = hr[ep[i].k]; a[4].f = (float)ep[i].level;
        r = mk(env, PKG "LLEcgHrRecuperabilityResult", "(IIIIF)V", a);
        items = getO(env, r, "hrRecuperabilityItemArrayList", "Ljava/util/ArrayList;");
        for (j = ep[i].m; j <= ep[i].e; j++) { a[0].i = hr[j]; a[1].j = ts[j]; add(env, items, mk(env, PKG "LLEcgHrRecuperabilityItem", "(IJ)V", a)); }
        (*env)->DeleteLocalRef(env, items);
        add(env, list, r);
    }
    free(rri); free(ts); free(hr); free(t); free(ep);
    return list;
}

/* ---------------------------------------------------------------- LDHrvSubhealthLib */
JNIEXPORT jobject JNICALL Java_cn_nortevex_ldlogic_BusinessLogicLayer_EcgLib_Hrv_LDHrvSubhealthLib_native_1analyse(JNIEnv *env, jclass cls, jobject rris, jobject ectopics) {
    int n = lsize(env, rris), ne = lsize(env, ectopics), i, j, m = 0, *ect = malloc((ne + 1) * sizeof(int));
    double *rr = malloc((n + 1) * sizeof(double)); Hrv hv; jvalue a[7];
    for (j = 0; j < ne; j++) { jobject o = lget(env, ectopics, j); ect[j] = getI(env, o, "timestamp"); (*env)->DeleteLocalRef(env, o); }
    for (i = 0; i < n; i++) {   /* intervals around an ectopic beat are left out */
        jobject o = lget(env, rris, i); int v = getI(env, o, "rri"), t = getI(env, o, "timestamp"), skip = 0;
        (*env)->DeleteLocalRef(env, o);
        for (j = 0; j < ne && !skip; j++) skip = t >= ect[j] - 200 && t <= ect[j] + 2000;
        if (!skip) rr[m++] = v;
    }
    hrv(rr, m, &hv);
    a[0].i = hv.stress; a[1].i = hv.recovery; a[2].d = hv.sdnn; a[3].d = hv.pnn50; a[4].d = hv.lf; a[5].d = hv.hf; a[6].d = hv.hf > 0 ? hv.lf / hv.hf : 0;
    free(ect); free(rr);
    return mk(env, PKG "Hrv/LDHrvSubhealthResult", "(IIDDDDD)V", a);
}

/* ---------------------------------------------------------------- LDHRRecoveryLib */
JNIEXPORT jobject JNICALL Java_cn_nortevex_ldlogic_BusinessLogicLayer_EcgLib_HRR_LDHRRecoveryLib_native_1analyseHRR(JNIEnv *env, jclass cls, jobject items, jint lo, jint hi) {
    int n = lsize(env, items), i, j, c, *hr = malloc((n + 1) * sizeof(int));
    double *t = malloc((n + 1) * sizeof(double)); Hrr *ep = malloc((n + 1) * sizeof(Hrr));
    jobject list = newList(env); jvalue a[3];
    for (i = 0; i < n; i++) { jobject o = lget(env, items, i); hr[i] = getI(env, o, "hr"); t[i] = getI(env, o, "timestamp"); (*env)->DeleteLocalRef(env, o); }
    c = hrr(hr, t, n, lo, hi, ep);
    for (i = 0; i < c; i++) {   /* the result's items are the episode's samples; its indexes point into them */
        jobject r, l;
        a[0].i = 0; a[1].i = ep[i].k - ep[i].m; a[2].i = (int)lround(ep[i].level);
        r = mk(env, PKG "HRR/LDHRRecoveryResult", "(III)V", a);
        l = getO(env, r, "hrItems", "Ljava/util/ArrayList;");
        for (j = ep[i].m; j <= ep[i].e; j++) add(env, l, lget(env, items, j));
        (*env)->DeleteLocalRef(env, l);
        add(env, list, r);
    }
    free(hr); free(t); free(ep);
    return list;
}

/* ---------------------------------------------------------------- LDEnergyLib */
/* Carbohydrate share of the energy (percent) rises with heart rate; fat makes up the rest. Time-weighted. */
typedef struct { double w, g; int lastTs, has; } Ingr;

static void ingr_add(Ingr *s, int rri, int ts) {
    double dt, hr;
    if (rri <= 0) return;
    dt = s->has && ts > s->lastTs && ts - s->lastTs < 5000 ? ts - s->lastTs : rri;
    hr = 60000.0 / rri;
    s->w += dt; s->g += dt * clampd(0.75 * hr - 25, 1, 99);
    s->lastTs = ts; s->has = 1;
}
static jobject ingr_obj(JNIEnv *env, const Ingr *s) {
    jvalue a[2];
    a[0].i = s->w > 0 ? (int)lround(s->g / s->w) : 0; a[1].i = s->w > 0 ? 100 - a[0].i : 0;
    return mk(env, PKG "Energy/LDEnergyIngredientResult", "(II)V", a);
}

#define ENE(m) Java_cn_nortevex_ldlogic_BusinessLogicLayer_EcgLib_Energy_LDEnergyLib_native_1##m

JNIEXPORT jobject JNICALL ENE(energyIngredientInTotal)(JNIEnv *env, jclass cls, jshortArray rriA, jintArray tsA) {
    int n = rriA ? (*env)->GetArrayLength(env, rriA) : 0, nt, i, *ts = ints(env, tsA, &nt);
    jshort *rri = malloc((n + 1) * sizeof(jshort)); Ingr s; jobject o;
    memset(&s, 0, sizeof s);
    if (n) (*env)->GetShortArrayRegion(env, rriA, 0, n, rri);
    for (i = 0; i < n && i < nt; i++) ingr_add(&s, rri[i], ts[i]);
    o = ingr_obj(env, &s);
    free(rri); free(ts);
    return o;
}

JNIEXPORT jlong JNICALL ENE(energyIngredientRealTimeStart)(JNIEnv *env, jobject self) { return (jlong)(intptr_t)calloc(1, sizeof(Ingr)); }

JNIEXPORT void JNICALL ENE(energyIngredientRealTimeStop)(JNIEnv *env, jobject self, jlong h) { free((Ingr *)(intptr_t)h); }

JNIEXPORT jobject JNICALL ENE(energyIngredientRealTimeAddHr)(JNIEnv *env, jobject self, jlong h, jshort rri, jint ts) {
    Ingr zero, *s = (Ingr *)(intptr_t)h;
    memset(&zero, 0, sizeof zero);
    if (!s) s = &zero;
    ingr_add(s, rri, ts);
    return ingr_obj(env, s);
}

/* ---------------------------------------------------------------- LLBreathTrainAnalysis */
/* rhythmMatch: share (percent) of the heart-rate variation power at the target breathing frequency;
 * timeMatch: breaths seen in the heart-rate swing against the breaths the rhythm asks for in the time. */
JNIEXPORT jobject JNICALL Java_cn_nortevex_ldlogic_BusinessLogicLayer_EcgLib_Breath_LLBreathTrainAnalysis_native_1analyseBreathTrain(JNIEnv *env, jobject self, jfloatArray hrsA, jintArray tsA, jint totalMs, jint rhythm) {
    int n = hrsA ? (*env)->GetArrayLength(env, hrsA) : 0, nt, i, nb, c, *ts = ints(env, tsA, &nt);
    float *hrs = malloc((n + 1) * sizeof(float));
    double *t = malloc((n + 1) * sizeof(double)), *v = malloc((n + 1) * sizeof(double)), pw[256], df, mv, f0 = rhythm / 60.0, bw, num, den, expect;
    jvalue a[2];
    if (n) (*env)->GetFloatArrayRegion(env, hrsA, 0, n, hrs);
    if (nt < n) n = nt;
    for (i = 0; i < n; i++) { t[i] = ts[i]; v[i] = hrs[i]; }
    a[0].i = a[1].i = 0;
    if (n >= 4 && rhythm > 0) {
        c = swings(t, v, n, 30000.0 / rhythm, 1.0, NULL);
        expect = rhythm * (double)totalMs / 60000.0;
        if (c > 0 && expect > 0) a[1].i = (int)lround(100 * (c < expect ? c / expect : expect / c));
        nb = welch(t, v, n, 0.6, pw, &df, &mv);
        bw = 2 * df > 0.02 ? 2 * df : 0.02;
        num = band(pw, nb, df, f0 - bw, f0 + bw); den = band(pw, nb, df, 0.03, 0.6);
        if (den > 0) a[0].i = (int)lround(100 * num / den);
    }
    free(ts); free(hrs); free(t); free(v);
    return mk(env, PKG "Breath/LLBreathTrainResult", "(II)V", a);
}
