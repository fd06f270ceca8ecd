/*
 * One shared instance tracks open activities in a stack that BaseActivity pushes onto and pops
 * from, so finishAllActivity can close every activity still registered.
 */
package com.dalnetec.hongbao.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 打开着的页面栈：BaseActivity 创建时入栈、销毁时出栈；finishAllActivity 关闭全部（退出或重新登录）。
 */
public class ActivityUtils {
    private static final ActivityUtils instance = new ActivityUtils();
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityUtils getActivityManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Loops over a copy so the stack can change, for example through removeActivity, without
        // breaking the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
