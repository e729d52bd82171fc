/*
 * Starts the camera or a gallery picker when the takePhoto callbacks are invoked. onActivityResult
 * then turns the returned picture into a centre-cropped JPEG, written to the output Uri given to
 * the pick call. pick stores that Uri and the crop options in fields that onActivityResult reads
 * later. onEnableCompress sets the size limit for the quality loop. Subclasses receive the outcome
 * through takeSuccess or takeFail.
 */
package com.drabevan.aat.base

import android.app.Activity
import android.content.Intent
import android.databinding.ViewDataBinding
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import com.drabevan.aat.takephoto.app.TakePhoto
import com.drabevan.aat.takephoto.compress.CompressConfig
import com.drabevan.aat.takephoto.model.CropOptions
import com.drabevan.aat.takephoto.model.TImage
import com.drabevan.aat.takephoto.model.TResult
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * 拍照或从相册选图，居中裁剪、压缩后写入cameraTempUri，结果回调takeSuccess/takeFail
 */
abstract class TakePhotoFragment<DB : ViewDataBinding, VM : BaseViewModel> : ViewModelFragment<DB, VM>() {

    /**
     * Only these two request codes are handled here; others go to the superclass.
     */
    private val requestCapture = 1001
    private val requestGallery = 1002

    private var outPutUri: Uri? = null
    private var pickCropOptions: CropOptions? = null
    private var compress: CompressConfig? = null

    val takePhoto: TakePhoto = object : TakePhoto {
        override fun onEnableCompress(config: CompressConfig, showCompressDialog: Boolean) {
            compress = config
        }

        override fun onPickFromCaptureWithCrop(outPutUri: Uri, options: CropOptions) {
            pick(Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCapture, outPutUri, options)
        }

        override fun onPickFromGalleryWithCrop(outPutUri: Uri, options: CropOptions) {
            pick(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestGallery, outPutUri, options)
        }
    }

    val cameraTempUri: Uri?
        get() = (context?.externalCacheDir ?: context?.cacheDir)?.let { Uri.fromFile(File(it, "header_${System.currentTimeMillis()}.jpg")) }

    val compressConfig = CompressConfig(100 * 1024)

    val cropOptions = CropOptions(300, 300)

    open fun takeSuccess(result: TResult?) {
    }

    open fun takeFail(result: TResult?, msg: String?) {
    }

    private fun pick(intent: Intent, requestCode: Int, outPutUri: Uri, options: CropOptions) {
        this.outPutUri = outPutUri
        pickCropOptions = options
        // When no app can handle the intent, the failure goes to takeFail and nothing is started.
        if (intent.resolveActivity(_mActivity.packageManager) == null) {
            takeFail(null, "没有可用的应用")
        } else {
            startActivityForResult(intent, requestCode)
        }
    }

    private fun decodeSampled(uri: Uri, reqWidth: Int, reqHeight: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // The first pass reads only the dimensions. The stream is opened again for the real decode
        // because the first one has been consumed.
        _mActivity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        // Doubles the sample while the image stays at least the requested size in both dimensions.
        // For example, 1200x1000 with a 300x300 target reaches sample 2 (600x500), then stops
        // because 1000/4 is under 300. A target of zero keeps full size.
        while (reqWidth > 0 && reqHeight > 0 && bounds.outWidth / (sample * 2) >= reqWidth && bounds.outHeight / (sample * 2) >= reqHeight) sample *= 2
        val opts = BitmapFactory.Options().apply { inSampleSize = sample }
        return _mActivity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, opts) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != requestCapture && requestCode != requestGallery) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        if (resultCode != Activity.RESULT_OK) {
            takeFail(null, "已取消")
            return
        }
        val bitmap: Bitmap? = if (requestCode == requestCapture) {
            // Takes the bitmap from the result extras; the capture intent carries no output extra.
            data?.extras?.get("data") as? Bitmap
        } else {
            // Gallery images are decoded at a reduced size aimed at the crop size.
            data?.data?.let { uri -> (pickCropOptions ?: cropOptions).let { o -> decodeSampled(uri, o.outputX, o.outputY) } }
        }
        val path = outPutUri?.path
        if (bitmap == null || path == null) {
            takeFail(null, "读取图片失败")
            return
        }
        val options = pickCropOptions ?: cropOptions
        // Scales and centre-crops to exactly outputX by outputY.
        val cropped = ThumbnailUtils.extractThumbnail(bitmap, options.outputX, options.outputY)
        var quality = 100
        val out = ByteArrayOutputStream()
        // Encodes at quality 100, then drops by 10 per pass while a limit is set and the output is
        // larger than it. The loop ends when quality falls to 10, so the lowest quality tried is
        // 20. Without a limit there is one pass at 100.
        do {
            out.reset()
            cropped.compress(Bitmap.CompressFormat.JPEG, quality, out)
            quality -= 10
        } while (compress != null && out.size() > compress!!.maxSize && quality > 10)
        // Overwrites whatever file is at the output path.
        File(path).writeBytes(out.toByteArray())
        takeSuccess(TResult().apply { image = TImage().apply { compressPath = path } })
    }
}
