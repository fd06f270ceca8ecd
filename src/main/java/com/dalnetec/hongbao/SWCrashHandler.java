/*
 * A single static instance serves the whole process. init stores the Context and puts this object
 * in place as the JVM-wide default handler, keeping the handler that was there before. On a crash
 * the stack trace is rendered once and sent to two places before control passes to the saved
 * handler.
 */
package com.dalnetec.hongbao;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常的处理：记日志并把堆栈写到 files/crash/ 下，再交给原来的处理器。
 */
public class SWCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final SWCrashHandler instance = new SWCrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static SWCrashHandler getInstance() {
        return instance;
    }

    /**
     * Must run before the first crash, because uncaughtException reads context to find the files
     * directory.
     */
    public void init(Context context) {
        this.context = context;
        // 再次 init（同一进程里重建 Application）时不能把自己当成原来的处理器
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        // The same rendered trace goes to Logcat and to the file, so the two copies match.
        ex.printStackTrace(new PrintWriter(sw));
        Log.e("SWCrashHandler", sw.toString());
        File dir = new File(context.getFilesDir(), "crash");
        dir.mkdirs();
        // The current millisecond count names the file, so each crash gets its own file.
        // Try-with-resources closes the writer even when the write throws.
        try (FileWriter writer = new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".txt"))) {
            writer.write(sw.toString());
        } catch (Exception e) {
            Log.e("SWCrashHandler", "写崩溃日志失败", e);
        }
        // When no handler existed before init, nothing more is called after the file is written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
