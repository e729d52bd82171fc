/*
 * Keeps the library's Wi-Fi-first update strategy but always shows the download dialog.
 */
package com.drabevan.aat.home

import org.lzh.framework.updatepluginlib.impl.WifiFirstStrategy

internal class RealCheckUpdateStrategy : WifiFirstStrategy() {
    override fun isShowDownloadDialog() = true
}
