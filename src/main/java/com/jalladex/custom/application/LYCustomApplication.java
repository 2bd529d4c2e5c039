/*
 * Application subclass that sets logging switches at startup and initializes AppContext only in
 * the app's main process. The main process is found by matching the current pid against the
 * running-process list. On termination it releases the AppContext instance.
 */
package com.jalladex.custom.application;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;

import com.android.volley.VolleyLog;

import app.common.CommonUtils;

import util.LogConfig;

import util.Logger;

import java.util.Iterator;
import java.util.List;

/**
 * 自定义 Application
 * 
 * <p>初始化通用 APP配置 
 * 
 */
public class LYCustomApplication extends Application {

    @Override
    public void onCreate() {

        super.onCreate();

        VolleyLog.DEBUG = false;

        // 打开日志开关
        LogConfig.enabled = true;

        String processName = getProcessName(this, android.os.Process.myPid());

        // A process whose name differs from the package name, or is unknown (null), skips
        // AppContext.init, so secondary processes do not repeat the setup.
        if (CommonUtils.isNotEmpty(processName) && processName.equals(getPackageName())) {
            Logger.e("LYCustomApplication", "onCreate---- pid = "+android.os.Process.myPid() +" packagename = "+getPackageName());
            // 初始化
            AppContext.init(this);
        }
    }

    @Override
    public void onTerminate() {

        super.onTerminate();
        // 销毁
        AppContext.getInstance().release();
    }
    
    /** 
     * 根据 pid 获取进程名称
     */
    public static String getProcessName(Context context, int pid) {
        
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans for the entry with a matching pid. It returns null when the list is null or no
        // entry matches, and onCreate treats that as not being the main process.
        List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        
        if (runningApps != null) {
        	
            Iterator<RunningAppProcessInfo> iterator = runningApps.iterator();
            
            while(iterator.hasNext()) {
            	
                RunningAppProcessInfo procInfo = iterator.next();
                
                if (procInfo.pid == pid) {
                	
                    Logger.e("LYCustomApplication", "getProcessNam == "+procInfo.processName+" pid = "+procInfo.pid);
                    return procInfo.processName;
                }
            }
        }
        
        return null;
    }
}
