/*
 * Holds an image attachment, decodes its file on demand and caches both the full bitmap and a
 * small thumbnail. Thumbnail requests are batched: the first caller starts background work and
 * later callers join a queue. Every queued callback receives the same bitmap on the main thread,
 * and the queue is then cleared. The companion rebuilds instances from database rows.
 */
package com.torrinia.safe.manager.objects

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.library.database.DatabaseInit
import com.torrinia.safe.manager.objects.enum_.AttachmentType
import com.torrinia.safe.utils.onBackground
import com.torrinia.safe.utils.onMain

class AttachmentImage : Attachment {

    constructor(
        path: String,
        title: String,
        type: AttachmentType,
        publicKeyUsed: ByteArray?,
    ) : super(path, title, type, "image/jpeg", "jpg", publicKeyUsed)

    constructor(dbData: DBData) : super(dbData)

    private var bitmapCache: Bitmap? = null
    fun getBitmap() = bitmapCache ?: decodeFile()
    private fun decodeFile(): Bitmap {
        // The non-null assertion throws if BitmapFactory cannot decode the file and returns null.
        val bitmap = BitmapFactory.decodeFile(path)!!
        bitmapCache = bitmap
        return bitmap
    }

    private var lowBitmap: Bitmap? = null
    internal var loadQueue = arrayListOf<(Bitmap) -> Unit>()
    fun getLowBitmap(onDone: (Bitmap) -> Unit) {
        // A non-empty queue means a load is already running, so this callback waits for that load
        // to deliver its result.
        if (loadQueue.isNotEmpty()) loadQueue.add(onDone)
        else {
            loadQueue = arrayListOf(onDone)
            onBackground {
                // A cached thumbnail is reused; otherwise the full bitmap is loaded and scaled so
                // its longer side becomes 100 pixels.
                val lowBitmap = lowBitmap ?: getResizedBitmap(getBitmap(), 100)
                onMain {
                    loadQueue.forEach {
                        it(lowBitmap)
                    }
                    loadQueue.clear()
                }
            }
        }
    }

    // Scales the image so its longer side is maxSize and caches the result
    private fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        val width: Int
        val height: Int
        val bitmapRatio = image.width.toFloat() / image.height.toFloat()
        // Landscape images fix the width: 400x200 has ratio 2, giving 100x50. Square and portrait
        // images fix the height: 200x400 has ratio 0.5, giving 50x100.
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        val bitmap = Bitmap.createScaledBitmap(image, width, height, true)
        lowBitmap = bitmap
        return bitmap
    }

    companion object : DatabaseInit<AttachmentImage> {
        override val tableName = Attachment.tableName
        override val columnsName = Attachment.columnsName

        override fun databaseConstructor(dbData: DBData) =
            AttachmentImage(dbData)
    }
}
