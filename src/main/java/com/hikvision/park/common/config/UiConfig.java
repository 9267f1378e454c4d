/*
 * Holds UI feature switches in one static Properties table shared by the whole process. load fills
 * it once from the raw ui_config resource and logs every entry. The setters change the table in
 * memory, and save writes the current table to the private file ui_config.properties. Boolean
 * switches are stored as the strings "1" and "0" and read back through readFlag, so a missing key
 * or any other value reads as false. load must run before any getter, setter or save, since they
 * all use the table without a null check.
 */
package com.hikvision.park.common.config;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.common.logging.PLog;
import com.hikvision.park.jiangmen.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

/**
 * 本类用来读取并且保存app ui配置文件
 */

public class UiConfig {
    /**
     * Null until the first load and not replaced afterwards, so a later load call keeps any
     * in-memory changes.
     */
    private static Properties config;

    /**
     * Synchronized so that two first calls cannot both create and fill the table. The table is
     * assigned before reading, so after an IOException it stays non-null with whatever was read,
     * and later calls do not retry.
     */
    public static synchronized void load(Context context) {
        if (config == null) {
            config = new Properties();
            // read config from ui_config file.
            InputStream inputStream = null;
            try {
                inputStream = context.getResources().openRawResource(R.raw.ui_config);
                config.load(inputStream);
                printAll();
            } catch (IOException e) {
                PLog.e(e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        PLog.e(e);
                    }
                }
            }
        }
    }

    /**
     * 保存修改的配置文件
     */
    public static boolean save(Context context) {
        boolean isSave = false;
        FileOutputStream fileOutputStream = null;
        try {
            // MODE_PRIVATE replaces any earlier contents of the file; load in this class reads
            // only the raw resource, not this file.
            fileOutputStream = context.openFileOutput("ui_config.properties", Context.MODE_PRIVATE);
            config.store(fileOutputStream, null);
            // Reached only when store did not throw; each failure path leaves the result false,
            // and a failure while closing does not change it.
            isSave = true;
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSave;
    }

    public static void setRegisterParking(boolean register) {
        config.setProperty("register.parking", register ? "1" : "0");
    }

    public static void setParkingCharging(boolean charging) {
        config.setProperty("parking.charging", charging ? "1" : "0");
    }

    public static void setParkingInvoice(boolean invoice) {
        config.setProperty("parking.invoice", invoice ? "1" : "0");
    }

    public static void setParkingCoupon(boolean coupon) {
        config.setProperty("parking.coupon", coupon ? "1" : "0");
    }

    public static void setParkingLock(boolean lock) {
        config.setProperty("parking.lock", lock ? "1" : "0");
    }

    public static void setParkingBookable(boolean bookable) {
        config.setProperty("parking.bookable", bookable ? "1" : "0");
    }

    public static void setAutoDeduction(boolean autoDeduction) {
        config.setProperty("auto.deduction", autoDeduction ? "1" : "0");
    }

    public static void setParkingBagable(boolean bagable) {
        config.setProperty("parking.bagable", bagable ? "1" : "0");
    }

    /**
     * Stored as given rather than as a flag, and compared with "3" by isSpecialParkingType; a null
     * value makes Properties throw NullPointerException.
     */
    public static void setParkingType(String parkingType) {
        config.setProperty("parking.type", parkingType);
    }

    public static boolean isRegisterParking() {
        return readFlag("register.parking");
    }

    public static boolean isParkingCharging() {
        return readFlag("parking.charging");
    }

    public static boolean isParkingInvoice() {
        return readFlag("parking.invoice");
    }

    public static boolean isParkingCoupon() {
        return readFlag("parking.coupon");
    }

    public static boolean isParkingLock() {
        return readFlag("parking.lock");
    }

    public static boolean isParkingBookable() {
        return readFlag("parking.bookable");
    }

    public static boolean isAutoDeduction() {
        return readFlag("auto.deduction");
    }

    public static boolean isParkingBagable() {
        return readFlag("parking.bagable");
    }

    /**
     * True only for the exact string "3"; TextUtils.equals returns false for a missing key instead
     * of throwing.
     */
    public static boolean isSpecialParkingType() {
        return TextUtils.equals(config.getProperty("parking.type"), "3");
    }

    /**
     * Example: "1" gives true, while "0", "true", " 1" or a missing key give false.
     */
    private static boolean readFlag(String flag) {
        return TextUtils.equals(config.getProperty(flag), "1");
    }

    /**
     * True when either the coupon switch or the lock switch is "1".
     */
    public static boolean isCouponOrLockEnabled() {
        return isParkingCoupon() || isParkingLock();
    }

    /**
     * Called from load after a successful read; writes one debug log line per key, in the form
     * name=value.
     */
    private static void printAll() {
        Set<String> stringPropertyNames = config.stringPropertyNames();
        for (String name : stringPropertyNames) {
            PLog.d(name + "=" + config.getProperty(name));
        }
    }

}
