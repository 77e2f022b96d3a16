package app.capture

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * success becomes true once the thumbnail is written; a failed decode, scale or JPEG write sets it
 * false.
 */
fun createThumbnail(
    inputFile: String,
    maxWidth: Int,
    maxHeight: Int,
    outputFile: String,
    quality: Int,
    success: Ref.BooleanRef
)
{
    try
    {
        //Decode a bitmap from the inputFile
        val originalBitmap = BitmapFactory.decodeFile(inputFile)

        //Calculate the aspect ratio
        val aspectRatio: Float = originalBitmap.width.toFloat() / originalBitmap.height

        //determine the dimensions of the thumbnail
        var thumbnailWidth = maxWidth
        var thumbnailHeight = maxHeight
        // The side that reaches its max first takes it: 4000x3000 with max 800x800 gives 800x600,
        // and 3000x4000 gives 600x800; 1000x900 with max 800x600 gives 666x600.
        if (aspectRatio > maxWidth.toFloat() / maxHeight)
        {
            thumbnailHeight = (thumbnailWidth / aspectRatio).toInt()
        }
        else
        {
            thumbnailWidth = (thumbnailHeight * aspectRatio).toInt()
        }

        // Resize the bitmap
        val scaledBitmap = Bitmap.createScaledBitmap(
            originalBitmap,
            thumbnailWidth, thumbnailHeight, true
        )

        try {
            //Save the thumbnail
            val file = File(outputFile)
            FileOutputStream(file).use { outputStream ->
                scaledBitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    quality, outputStream
                )
                outputStream.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            success.element = false
            return
        } finally {
            // Both bitmaps are recycled here, so neither can be used after this block.
            originalBitmap.recycle()
            scaledBitmap.recycle()
        }
        success.element = true
    }
    catch (e: Exception)
    {
        e.printStackTrace()
        success.element = false
    }
}
