/*
 * Builds the app's directory paths under its SD-card folder "JiangmenPark", each ending in a
 * separator so a file name can be appended directly. The values are computed once when the class
 * loads and depend on HiFrameworkApplication.getInstance(), so the application must exist before
 * first access. The tree is root/Upgrade, root/Resources with Push, Avatar and imgCache under it,
 * and root/Log/crash. Only strings are built here.
 */
package com.hikvision.park.common.storage;

import com.hikvision.common.util.SDCardUtils;

import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.io.File;

public class StoragePaths {
    public static final String rootDir = SDCardUtils.getApplicationSDCardPath(
            HiFrameworkApplication.getInstance(), "JiangmenPark") + File.separator;
    public static final String upgradeDir = rootDir + "Upgrade" + File.separator;
    public static final String resourcesDir = rootDir + "Resources" + File.separator;

    public static final String pushDir = resourcesDir + "Push" + File.separator;
    public static final String avatarDir = resourcesDir + "Avatar" + File.separator;
    public static final String imageCacheDir = resourcesDir + "imgCache" + File.separator;

    public static final String logDir = rootDir + "Log" + File.separator;
    public static final String crashDir = logDir + "crash" + File.separator;
}
