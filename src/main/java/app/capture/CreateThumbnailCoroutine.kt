package app.capture

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * success becomes true once scaling finishes, even if the JPEG write throws IOException; any other
 * exception sets it false.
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
        // The longer side takes its max: 4000x3000 with max 800x800 gives 800x600, and 3000x4000
        // gives 600x800.
        if (originalBitmap.width > originalBitmap.height)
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
            val outputStream = FileOutputStream(file)
            scaledBitmap.compress(
                Bitmap.CompressFormat.JPEG,
                quality, outputStream
            )
            outputStream.flush()
            outputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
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
