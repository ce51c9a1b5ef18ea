/*
 * Keeps a process-wide reference to the running Application so code outside components can reach a
 * Context, and runs MainContentProvider.init() whenever that reference is set, either through
 * onCreate or through an explicit init call.
 */
package com.c35.ptc.as.global;

import android.app.Application;

import com.c35.ptc.as.dbutil.MainContentProvider;

/**
 * 所有组件的Application基类,用于全局变量的定义
 * 
 */
public class AsApplication extends Application
{

    private static Application mInstance = null;// 记录当前app实例

    /**
     * 客户端版本标识
     * 
     */
    public static String strClientVersion = "";

    @Override
    public void onCreate()
    {
        super.onCreate();
        mInstance = this;
        MainContentProvider.init();
    }

    /**
     * @return the mInstance
     */
    public static Application getInstance()
    {
        // Returns null until onCreate or init has run.
        return mInstance;
    }

    /**
     * 初始化mInstance值,用于代码调用
     * 
     * @param application application
     * 
     */
    public static void init(Application application)
    {
        mInstance = application;
        MainContentProvider.init();
    }

    /** 是否记录全量日志 */
    public static final boolean bWriteFullLog = true;
}
