/*
 * Keeps one greenDAO session over the message.db database, created lazily as a singleton. close()
 * releases the helper and the session, after which isOpen is false and the next getInstance builds
 * a fresh manager that reopens the database.
 */
package com.hikvision.park.common.third.greendao;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * greenDAO数据库管理：打开消息数据库并提供DaoSession。关闭后再次getInstance会重新打开。
 */
public class GreenDaoManager {

    private static final String DB_NAME = "message.db";

    @SuppressLint("StaticFieldLeak")
    private static GreenDaoManager instance;

    private DaoMaster.DevOpenHelper openHelper;
    private DaoSession daoSession;

    private GreenDaoManager(Context context) {
        // Passing the application context keeps the static instance from holding on to the
        // caller's Activity.
        openHelper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(openHelper.getWritableDb()).newSession();
    }

    public static synchronized GreenDaoManager getInstance(Context context) {
        if (instance == null || !instance.isOpen()) {
            instance = new GreenDaoManager(context);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public boolean isOpen() {
        return openHelper != null;
    }

    /**
     * After close, getDaoSession on this same object returns null, so callers should fetch the
     * manager again through getInstance.
     */
    public void close() {
        if (openHelper != null) {
            daoSession.clear();
            openHelper.close();
            openHelper = null;
            daoSession = null;
        }
    }
}
