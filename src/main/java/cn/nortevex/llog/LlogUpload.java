/*
 * Finds .xlog files in Llog's cache directory and external log directory, then uploads or deletes
 * them by age. Each pass is one RxJava chain on the io scheduler: emit both directories, list
 * their children, keep regular .xlog files, then upload them through LDNetService with the
 * per-install log id, or delete them. start runs the deletion pass. uploadErrorLog uploads
 * recently modified files. runTask uploads all of them and removes each uploaded copy unless its
 * name dates it within two days. Llog.init must have set the paths before any pass runs.
 */
package cn.nortevex.llog;

import android.content.Context;

import cn.nortevex.ldnet.api.LDNetService;
import cn.nortevex.ldnet.bean.Entity;
import cn.nortevex.ldnet.bean.EntityUploadLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LlogUpload {

    /**
     * Five days in milliseconds: 1000 × 60 × 60 × 24 × 5 = 432,000,000; the leading long literal
     * keeps the product in long arithmetic.
     */
    public static final long EFFECTIVE_TIME = 1000L * 60 * 60 * 24 * 5;
    /**
     * Age in milliseconds beyond which runDeleteTask removes a log file.
     */
    public static final long OVERDUE_TIME = 889032704L;

    private static final String UPLOAD_TOKEN = "YOUR_UPLOAD_TOKEN";
    private static final String TAG = LlogUpload.class.getSimpleName();

    /**
     * createTimerUpload cancels any previous timer before creating a new one, so at most one
     * exists.
     */
    private Timer mTimerUpload;
    /**
     * Guard for runTask: set when a pass starts and cleared in its error and completion callbacks,
     * so a timer tick during a pass returns at once.
     */
    private boolean mIsUploading = false;
    private Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    public void uploadErrorLog() {
        runUploadTask();
    }

    /**
     * Only the deletion pass runs here.
     */
    public void start() {
        runDeleteTask();
    }

    public void stop() {
    }

    private void runTask() {
        if (mIsUploading) {
            return;
        }
        mIsUploading = true;

        // A directory that is missing, not a directory or unlistable is dropped by the filter, so
        // it simply contributes no files.
        Observable.just(new File(Llog.cachePath()), new File(Llog.logPath()))
                // 判断文件是否为有效目录
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {
                        return file != null && file.isDirectory() && file.listFiles() != null;
                    }
                })
                // 取出所有子文件
                .flatMap(new Func1<File, Observable<File>>() {
                    @Override
                    public Observable<File> call(File file) {
                        return Observable.from(file.listFiles());
                    }
                })
                // 判断文件是否为有效目录文件，同时过滤xlog文件
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {
                        return file != null && !file.isDirectory() && file.getName().endsWith(".xlog");
                    }
                })
                // 上传文件
                .flatMap(new Func1<File, Observable<Entity<EntityUploadLog>>>() {
                    @Override
                    public Observable<Entity<EntityUploadLog>> call(File file) {
                        // Each file becomes its own upload request tagged with the log id, and
                        // flatMap merges the responses in whatever order they arrive. An error
                        // from any one upload ends the whole pass through the error callback,
                        // leaving the remaining files for a later run.
                        return LDNetService.uploadLog(UPLOAD_TOKEN, Llog.getLogId(), file);
                    }
                })
                .filter(new Func1<Entity<EntityUploadLog>, Boolean>() {
                    @Override
                    public Boolean call(Entity<EntityUploadLog> entityUploadLogEntity) {
                        // Failed responses are logged and dropped here, so only successes reach
                        // handlerUploadSuccess.
                        boolean ret = entityUploadLogEntity.isSuccess();
                        if (!ret) {
                            Llog.i(TAG,"upload log " + entityUploadLogEntity.errorCode + " " + entityUploadLogEntity.errorMsg);
                        }
                        return ret;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Entity<EntityUploadLog>>() {
                    @Override
                    public void call(Entity<EntityUploadLog> entityUploadLogEntity) {
                        handlerUploadSuccess(entityUploadLogEntity.data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.printErrStackTrace(TAG, throwable);
                        // Clearing the flag on both error and completion lets the next timer tick
                        // start a new pass.
                        mIsUploading = false;
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        Llog.i(TAG,"upload log complete");
                        mIsUploading = false;
                    }
                });
    }

    /**
     * Same chain as runTask, but only for files modified less than EFFECTIVE_TIME ago, and a
     * successful upload is only logged, with no file deleted.
     */
    private void runUploadTask() {
        Observable.just(new File(Llog.cachePath()), new File(Llog.logPath()))
                // 判断文件是否为有效目录
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {
                        return file != null && file.isDirectory() && file.listFiles() != null;
                    }
                })
                // 取出所有子文件
                .flatMap(new Func1<File, Observable<File>>() {
                    @Override
                    public Observable<File> call(File file) {
                        return Observable.from(file.listFiles());
                    }
                })
                // 判断文件是否为有效目录文件，同时过滤xlog文件
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {
                        // Example: a file last modified 4 days ago has an age of 345,600,000 ms,
                        // below 432,000,000, and is uploaded; a 6-day-old file is skipped.
                        return file != null && !file.isDirectory() && file.getName().endsWith(".xlog") && (System.currentTimeMillis() - file.lastModified()) < EFFECTIVE_TIME;
                    }
                })
                // 上传文件
                .flatMap(new Func1<File, Observable<Entity<EntityUploadLog>>>() {
                    @Override
                    public Observable<Entity<EntityUploadLog>> call(File file) {
                        return LDNetService.uploadLog(UPLOAD_TOKEN, Llog.getLogId(), file);
                    }
                })
                .filter(new Func1<Entity<EntityUploadLog>, Boolean>() {
                    @Override
                    public Boolean call(Entity<EntityUploadLog> entityUploadLogEntity) {
                        boolean ret = entityUploadLogEntity.isSuccess();
                        if (!ret) {
                            Llog.i(TAG,"upload log " + entityUploadLogEntity.errorCode + " " + entityUploadLogEntity.errorMsg);
                        }
                        return ret;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Entity<EntityUploadLog>>() {
                    @Override
                    public void call(Entity<EntityUploadLog> entityUploadLogEntity) {
                        Llog.i(TAG, "upload log succeed");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.printErrStackTrace(TAG, throwable);
                        mIsUploading = false;
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        Llog.i(TAG,"upload log complete");
                        mIsUploading = false;
                    }
                });
    }

    /**
     * Deletes every regular .xlog file in either directory whose age exceeds OVERDUE_TIME; nothing
     * is uploaded.
     */
    private void runDeleteTask() {
        Observable.just(new File(Llog.cachePath()), new File(Llog.logPath()))
                // 判断文件是否为有效目录
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {
                        return file != null && file.isDirectory() && file.listFiles() != null;
                    }
                })
                // 取出所有子文件
                .flatMap(new Func1<File, Observable<File>>() {
                    @Override
                    public Observable<File> call(File file) {
                        return Observable.from(file.listFiles());
                    }
                })
                // 判断文件是否为有效目录文件，同时过滤xlog文件
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {
                        return file != null && !file.isDirectory() && file.getName().endsWith(".xlog") && (System.currentTimeMillis() - file.lastModified()) > OVERDUE_TIME;
                    }
                })
                .map(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {
                        // The delete result is passed on, so the main-thread subscriber logs only
                        // actual deletions; a false result stays silent.
                        return file.delete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean b) {
                        if (b) Llog.i(TAG, "delete log succeed");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.printErrStackTrace(TAG, throwable);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        Llog.i(TAG,"delete log complete");
                    }
                });
    }

    private void handlerUploadSuccess(EntityUploadLog entityUploadLog) {
        Llog.i(TAG,"upload log " + entityUploadLog.filename + " success");
        // Dates the log from the part of the name after the last underscore; its first 8
        // characters are read as yyyyMMdd. For a name ending _YYYYMMDD.xlog, the segment
        // YYYYMMDD.xlog becomes YYYY-MM-DD 00:00:00 and the suffix is ignored.
        String[] filenames = entityUploadLog.filename.split("_");
        if (filenames.length > 0) {
            String logDateStr = filenames[filenames.length - 1];
            if (logDateStr.length() >= 8) {
                String year = logDateStr.substring(0, 4);
                String month = logDateStr.substring(4, 6);
                String day = logDateStr.substring(6, 8);
                String dateStr = year + "-" + month + "-" + day + " 00:00:00";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date dateNow = new Date(); //当前系统时间
                    Date dateLog = sdf.parse(dateStr);

                    long day1 = 1000l * 60 * 60 * 24 * 2;
                    // The local copy is kept when now is at most 172,800,000 ms (2 days) after
                    // that midnight: 47 hours after is kept, 49 hours after is deleted. A name
                    // with no segment, a segment shorter than 8 characters or a parse failure
                    // falls through to deletion.
                    if ((dateNow.getTime() - dateLog.getTime()) <= day1) { // 两天以内的日志保留
                        return;
                    }
                } catch (Exception e) {
                    Llog.printErrStackTrace(TAG, e);
                }
            }
        }
        deleteLogFile(entityUploadLog.filename);
    }

    private boolean deleteLogFile(String filename) {
        boolean ret = false;
        // Looks in the cache directory first and falls back to the external log directory only if
        // no file of that name is there; returns false if neither exists or the delete fails.
        File file = new File(Llog.cachePath(), filename);
        if (file.exists()) {
            ret = file.delete();
        } else {
            file = new File(Llog.logPath(), filename);
            if (file.exists()) {
                ret = file.delete();
            }
        }
        return ret;
    }

    private void destroyTimerUpload() {
        if (mTimerUpload != null) {
            mTimerUpload.cancel();
            mTimerUpload = null;
        }
    }

    private void createTimerUpload() {
        destroyTimerUpload();
        mTimerUpload = new Timer();
        // The first check runs after 3 s, then once per 1000 × 60 × 60 = 3,600,000 ms, on the
        // Timer's own thread. A tick off Wi-Fi does nothing.
        mTimerUpload.schedule(new TimerTask() {
            @Override
            public void run() {
                if (LDNetService.getNetworkState() == LDNetService.NETWORK_WIFI) {
                    runTask();
                }
            }
        }, 3000, 1000 * 60 * 60);
    }
}
