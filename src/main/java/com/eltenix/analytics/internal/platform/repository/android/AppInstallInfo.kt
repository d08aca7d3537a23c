/*
 * Reads the running app's own install source and version code from the package manager, using the
 * newer API where the device's SDK level has it and the deprecated call otherwise.
 */
package com.eltenix.analytics.internal.platform.repository.android

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

internal class AppInstallInfo(private val context: Context) {

    /**
     * On R and later this reports the initiating package, and a null from either API becomes an
     * empty string.
     */
    fun getInstallSource(): String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        context.packageManager.getInstallSourceInfo(context.packageName).initiatingPackageName ?: ""
    else
        context.packageManager.getInstallerPackageName(context.packageName) ?: ""

    fun getVersionCode(): Long = try {
        val packageInfo = context.packageManager.getPackageInfo(
            context.packageName,
            0
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode.toLong()
        }
    } catch (e: PackageManager.NameNotFoundException) {
        // Returns 0 when the package manager cannot find this package.
        0L
    }

}
