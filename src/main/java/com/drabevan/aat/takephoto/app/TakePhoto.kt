/*
 * Contract for taking a photo with the camera or picking one from the gallery, cropped by
 * CropOptions into outPutUri, with compression and its dialog switched on separately.
 */
package com.drabevan.aat.takephoto.app

import android.net.Uri
import com.drabevan.aat.takephoto.compress.CompressConfig
import com.drabevan.aat.takephoto.model.CropOptions

/**
 * 拍照或从相册选图，裁剪后写入outPutUri
 */
interface TakePhoto {

    fun onEnableCompress(config: CompressConfig, showCompressDialog: Boolean)

    fun onPickFromCaptureWithCrop(outPutUri: Uri, options: CropOptions)

    fun onPickFromGalleryWithCrop(outPutUri: Uri, options: CropOptions)
}
