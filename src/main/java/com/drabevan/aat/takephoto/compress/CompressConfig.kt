package com.drabevan.aat.takephoto.compress

/**
 * 压缩参数：JPEG质量从100起递减，直到不超过maxSize字节
 */
class CompressConfig(val maxSize: Int)
