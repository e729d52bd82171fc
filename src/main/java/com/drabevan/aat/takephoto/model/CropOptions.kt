package com.drabevan.aat.takephoto.model

/**
 * 裁剪参数：居中裁成outputX×outputY
 */
class CropOptions(val outputX: Int, val outputY: Int)
