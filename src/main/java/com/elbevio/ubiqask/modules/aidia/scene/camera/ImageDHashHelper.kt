package com.elbevio.ubiqask.modules.aidia.scene.camera

import android.graphics.Bitmap
import com.evrirex.lib.log.Loger
import java.util.BitSet
import kotlin.math.roundToInt

object ImageDHashHelper {
    private val TAG = ImageDHashHelper::class.java.simpleName

    // 默认 dHash 尺寸，8x8
    private const val DEFAULT_HASH_SIZE = 8

    // 默认相似度阈值（Hamming distance）
    private const val DEFAULT_DUPLICATE_THRESHOLD = 10

    // 防止图片过大，这里先缩放到这个大小的倍数再继续处理
    // 实际处理尺寸会根据 hashSize 动态调整
    private const val SAMPLE_BLOCK_SIZE = 32

    /**
     * 判断两张图片是否相似
     *
     * @param bitmap1 第一张图片
     * @param bitmap2 第二张图片
     * @param similarityThreshold 相似度阈值(0-1)，换算为 Hamming distance 阈值
     * @return true 如果两张图片相似
     */
    @JvmStatic
    fun isImagesSimilar(
        bitmap1: Bitmap?,
        bitmap2: Bitmap?,
        similarityThreshold: Float = 0.8f
    ): Boolean {
        // Maps the 0-1 similarity to a bit-difference budget out of 64 bits, e.g. 0.8 gives (0.2 *
        // 64) = 12.8, rounded to 12. The 64 assumes the default 8x8 hash.
        val threshold = ((1f - similarityThreshold) * 64).roundToInt()
        return isImagesDuplicate(bitmap1, bitmap2, threshold, DEFAULT_HASH_SIZE)
    }

    /**
     * 判断传入的图片和列表中的图片是否有相似
     *
     * @param bitmap1 待判断的图片
     * @param preImages 图片列表
     * @return 返回相似图片的索引，-1表示没有相似
     */
    @JvmStatic
    fun getImagesSimilarIndex(
        bitmap1: Bitmap?,
        preImages: List<AutoTakePhotoBean>?,
        similarityThreshold: Float = 0.8f
    ): Int {
        val threshold = ((1f - similarityThreshold) * 64).roundToInt()
        var index = -1
        if (preImages == null) return index
        for (i in preImages.indices) {
            val item = preImages[i]
            // Hashes are computed lazily and stored back on the list item, so later calls reuse
            // them and this loop mutates the caller's beans.
            if (item.dhashBitSet == null && item.originalBitmap != null) {
                item.dhashBitSet =
                    calculateDHashBitSet(item.originalBitmap!!, DEFAULT_HASH_SIZE)
            }
            // Items with neither a cached hash nor a bitmap, or whose hash failed, are skipped
            // rather than counted as different.
            if (item.dhashBitSet != null) {
                if (isImagesDuplicate(
                        bitmap1,
                        item.dhashBitSet!!,
                        threshold,
                        DEFAULT_HASH_SIZE
                    )
                ) {
                    Loger.d(
                        TAG,
                        "--> getImagesSimilarIndex: == at index $i with distance <= $threshold   $similarityThreshold"
                    )
                    // Returns the first match in list order, not the closest one.
                    return i
                } else {
                    Loger.d(
                        TAG,
                        "--> getImagesSimilarIndex: != at index $i with distance <= $threshold   $similarityThreshold"
                    )
                }
            }
        }
        // Stays -1 when the list is null, empty or has no match.
        return index
    }

    /**
     * 判断两张图片是否重复
     *
     * @param bitmap1 第一张图片
     * @param bitmap2 第二张图片
     * @param hashSize dHash矩阵大小 (默认8x8)
     * @param threshold Hamming distance阈值，小于等于该值认为是相似图片 (默认10)
     * @return 是否是相似图片
     */
    @JvmStatic
    fun isImagesDuplicate(
        bitmap1: Bitmap?,
        bitmap2: Bitmap?,
        threshold: Int = DEFAULT_DUPLICATE_THRESHOLD,
        hashSize: Int = DEFAULT_HASH_SIZE
    ): Boolean {
        if (bitmap1 == null || bitmap2 == null) return false

        return try {
            // Any failure, including a null or recycled bitmap, yields false rather than an
            // exception, so "not duplicate" also covers "could not compare".
            val bitSet2 = calculateDHashBitSet(bitmap2, hashSize) ?: return false
            isImagesDuplicate(bitmap1, bitSet2, threshold, hashSize)
        } catch (e: Exception) {
            Loger.e(TAG, "isImagesDuplicate error", e)
            false
        }
    }

    /**
     * 判断两张图片是否重复
     *
     * @param bitmap1 第一张图片
     * @param bitmapBitSet 第二张图片的dhash bitset
     * @param hashSize dHash矩阵大小 (默认8x8)
     * @param threshold Hamming distance阈值，小于等于该值认为是相似图片 (默认10)
     * @return 是否是相似图片
     */
    @JvmStatic
    fun isImagesDuplicate(
        bitmap1: Bitmap?,
        bitmapBitSet: BitSet?,
        threshold: Int = DEFAULT_DUPLICATE_THRESHOLD,
        hashSize: Int = DEFAULT_HASH_SIZE
    ): Boolean {
        if (bitmap1 == null || bitmapBitSet == null) return false

        val startTime = System.currentTimeMillis()
        return try {
            // The query image is rehashed on every call, so callers comparing one bitmap against
            // many stored hashes pay this cost each time.
            val bitSet1 = calculateDHashBitSet(bitmap1, hashSize) ?: return false
            val bitSet2 = bitmapBitSet

            // 计算 Hamming distance
            val distance = hammingDistance(bitSet1, bitSet2)
            // The comparison is inclusive, so a threshold of 0 still accepts identical hashes.
            val result = distance <= threshold

            Loger.d(
                TAG,
                "isImagesDuplicate: distance=$distance, threshold=$threshold, result=$result, " +
                        "cost=${System.currentTimeMillis() - startTime}ms"
            )

            result
        } catch (e: Exception) {
            Loger.e(TAG, "isImagesDuplicate error", e)
            false
        }
    }

    /**
     * 计算 dHash BitSet
     *
     * @param bitmap 输入图片
     * @param hashSize dHash矩阵大小 (默认8x8)
     * @return dHash BitSet 包含 hashSize * hashSize 个bit，或 null（计算失败时）
     */
    @JvmStatic
    fun calculateDHashBitSet(bitmap: Bitmap, hashSize: Int): BitSet? {
        // Reading a recycled bitmap throws, so it is reported as no hash.
        if (bitmap.isRecycled) return null

        return try {
            // 处理 HARDWARE Bitmap
            val safeBitmap = if (bitmap.config == Bitmap.Config.HARDWARE) {
                // HARDWARE bitmaps cannot be read with getPixels, so a software ARGB_8888 copy is
                // made and later recycled here.
                bitmap.copy(Bitmap.Config.ARGB_8888, false) ?: return null
            } else {
                bitmap
            }

            // 缩放到 (hashSize+1)x(hashSize) 个区块，多出的一列用于和右邻区块比较
            // 为了获得准确的相似度检测，每个区块使用 SAMPLE_BLOCK_SIZE 像素
            val scaledWidth = (hashSize + 1) * SAMPLE_BLOCK_SIZE
            // For hashSize 8 this is a 288x256 image: 9x8 blocks of 32x32 pixels.
            val scaledHeight = hashSize * SAMPLE_BLOCK_SIZE

            val scaledBitmap = Bitmap.createScaledBitmap(safeBitmap, scaledWidth, scaledHeight, true)

            // 获取像素数据
            var pixels = IntArray(scaledWidth * scaledHeight)
            scaledBitmap.getPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight)
            // createScaledBitmap may return its source when the size already matches; recycling it
            // then would destroy the input.
            if (scaledBitmap !== safeBitmap) {
                scaledBitmap.recycle()
            }

            // Only the temporary HARDWARE copy is recycled; the caller's bitmap is never touched.
            if (safeBitmap !== bitmap) {
                safeBitmap.recycle()
            }

            // 计算 dHash BitSet
            val bitSet = BitSet(hashSize * hashSize)

            // 对每个区块计算平均灰度值
            for (y in 0 until hashSize) {
                // Column x + 1 reaches the extra ninth block column, which is why the width has
                // hashSize + 1 blocks.
                for (x in 0 until hashSize) {
                    // 计算当前区块和右邻区块的平均灰度
                    val currentBlockAvg = calculateBlockAverageGray(pixels, scaledWidth, x, y)
                    val rightBlockAvg = calculateBlockAverageGray(pixels, scaledWidth, x + 1, y)

                    // 如果当前块比右邻块亮，则设为1，否则为0
                    if (currentBlockAvg > rightBlockAvg) {
                        // Bits are laid out row-major, so bit index = y * hashSize + x, ranging 0
                        // until hashSize².
                        bitSet.set(y * hashSize + x)
                    }
                }
            }

            bitSet
        } catch (e: Exception) {
            Loger.w(TAG, "calculateDHashBitSet failed: ${e.message}")
            null
        }
    }


    /**
     * 计算指定区块的平均灰度值
     *
     * @param pixels 像素数组
     * @param width 缩放后图片的宽度（每行像素数）
     * @param blockX 区块X坐标
     * @param blockY 区块Y坐标
     * @return 区块的平均灰度值
     */
    private fun calculateBlockAverageGray(
        pixels: IntArray,
        width: Int,
        blockX: Int,
        blockY: Int
    ): Int {
        // 每个区块包含 SAMPLE_BLOCK_SIZE x SAMPLE_BLOCK_SIZE 个像素
        val blockSize = SAMPLE_BLOCK_SIZE
        val startX = blockX * blockSize
        val startY = blockY * blockSize

        var totalGray = 0L
        var pixelCount = 0

        for (dy in 0 until blockSize) {
            val row = (startY + dy) * width
            for (dx in 0 until blockSize) {
                val col = startX + dx
                val pixel = pixels[row + col]
                // Integer luma with the 0.299/0.587/0.114 weights, scaled by 1000; alpha is
                // ignored.
                totalGray += (((pixel shr 16) and 0xFF) * 299 +
                        ((pixel shr 8) and 0xFF) * 587 +
                        (pixel and 0xFF) * 114) / 1000
                pixelCount++
            }
        }

        // pixelCount is always blockSize², never zero, so the division is safe from
        // divide-by-zero.
        return (totalGray / pixelCount).toInt()
    }

    /**
     * 计算两个 BitSet 之间的 Hamming distance
     *
     * @param hash1 第一个哈希
     * @param hash2 第二个哈希
     * @return Hamming distance
     */
    @JvmStatic
    fun hammingDistance(hash1: BitSet, hash2: BitSet): Int {
        // Cloned so that xor does not overwrite the caller's hash.
        val xor = hash1.clone() as BitSet
        xor.xor(hash2)
        return xor.cardinality()
    }

    /**
     * 计算 Long 类型的 dHash
     *
     * @param bitmap 输入图片
     * @param hashSize dHash矩阵大小 (默认8x8，最大只能8x8因为Long是64位)
     * @return 64-bit dHash, 或 null（计算失败时）
     */
    @JvmStatic
    fun calculateDHash(bitmap: Bitmap, hashSize: Int = DEFAULT_HASH_SIZE): Long? {
        // Values below 8 pass; their bits sit only in the low hashSize² positions of the Long.
        if (hashSize > 8) {
            // Long只能存储64位，所以最大只能使用8x8的矩阵
            return null
        }

        val bitSet = calculateDHashBitSet(bitmap, hashSize) ?: return null

        // 将 BitSet 转换为 Long
        var hash: Long = 0
        // Reads 64 bits regardless of hashSize; BitSet.get returns false past the set bits, so
        // smaller hashes leave the high bits zero.
        for (i in 0 until 64) {
            if (bitSet.get(i)) {
                // Bit i of the BitSet becomes bit i of the Long, so bit 63 makes the result
                // negative.
                hash = hash or (1L shl i)
            }
        }

        return hash
    }

    /**
     * 计算两个Long类型哈希之间的汉明距离
     *
     * @param hash1 第一个哈希
     * @param hash2 第二个哈希
     * @return Hamming distance (0-64)
     */
    @JvmStatic
    fun hammingDistance(hash1: Long, hash2: Long): Int {
        val xor = hash1 xor hash2
        return java.lang.Long.bitCount(xor)
    }
}
