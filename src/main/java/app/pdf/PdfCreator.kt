/*
 * Renders the bytes in the sink's byteData as text into an A4 PDF in the app's external files
 * directory, and reports the outcome through the shared boolean ref. run converts the bytes to
 * text and wraps it into fixed-length lines. It then writes each line centered, opening a new page
 * and content stream whenever the next line would drop below the bottom margin. Each catch sets
 * the flag false, and closeResources runs in finally on whatever stream and document were opened.
 */
package app.pdf

import app.storage.ResultSink
import storage.FileLiveDataHolder
import com.bin.fileopener.binviewer.stack.R
import textutil.wrap
import byteutil.toText
import fileutil.toTitle

import android.util.Log

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

import kotlin.jvm.internal.Ref

import org.exbin.auxiliary.paged_data.ByteArrayEditableData

/**
 * successFlag is written by run on every path it completes: true only after the document is saved,
 * false on null data or any caught throwable.
 */
class PdfCreator (
    private val context: ResultSink,
    private val filePath: String,
    private val successFlag: Ref.BooleanRef
){
    suspend fun run(){
        var stream: PDPageContentStream? = null
        var document: PDDocument? = null

        try {
            // Initialize PDFBox resource loader for Android
            if (!PDFBoxResourceLoader.isReady()) {
                // The isReady guard keeps the loader from being initialized again on later runs.
                PDFBoxResourceLoader.init(context.appContext.applicationContext)
            }

            val fileFromPath = File(filePath)
            // The holder is cast to FileLiveDataHolder, so a different holder type throws
            // ClassCastException, which the generic Exception catch turns into a false flag.
            val dir = File((context.holder as FileLiveDataHolder).context.getExternalFilesDir(null),
                (context.holder as FileLiveDataHolder).context.getString(R.string.pdfSubDir)
            )
            if (!dir.exists()) {
                dir.mkdir()
            }
            val file = File(dir, fileFromPath.toTitle() + ".pdf")

            val basicData = context.byteData.value
            // Returning here still runs finally, but stream and document are both null, so there
            // is nothing to close.
            if(basicData == null){
                Log.e("PDFCreator", "BasicData is null")
                successFlag.element = false
                return
            }

            val data = (basicData as ByteArrayEditableData).data
            val text = data.toText().toString()

            // Create document & initialize resources
            document = PDDocument()
            var page = PDPage(PDRectangle.A4)
            document.addPage(page)

            // Create a content stream to write content
            stream = PDPageContentStream(document, page)

            // Text formatting parameters
            val fontSize = 12f
            val margin = 20f
            // Line height equals the font size, so lines get no extra spacing.
            val lineHeight = fontSize * 1f

            // Start position for the text
            var y = page.mediaBox.height - margin

            stream.beginText()
            stream.setFont(PDType1Font.HELVETICA, fontSize)

            // Layout parameters
            val xStart = margin
            val width = page.mediaBox.width - 2 * margin
            val maxWidth = 6

            // With A4 about 595.28 points wide, width is 555.28, and at an assumed 6 points per
            // character that gives 92 characters per line.
            val maxCharsPerLine = (width / maxWidth).toInt()

            val lines = text.wrap(maxCharsPerLine)

            // A new page starts once y falls below 32 (margin plus font size); y starts near
            // 821.89 and drops by 12 per line, so each page holds 66 lines.
            for (line in lines) {
                // Check if new page is needed
                if (y < margin + fontSize) {
                    // The current stream must be ended and closed before a content stream is
                    // opened on the next page.
                    stream!!.endText()
                    stream!!.close()

                    // Create new page and content stream
                    page = PDPage(PDRectangle.A4)
                    document.addPage(page)
                    stream = PDPageContentStream(document, page)
                    stream.beginText()
                    stream.setFont(PDType1Font.HELVETICA, fontSize)
                    y = page.mediaBox.height - margin
                }

                // Center-align text
                val txtWidth = PDType1Font.HELVETICA.getStringWidth(line) / 1000 * fontSize
                // getStringWidth is in thousandths of the font size, hence the divide by 1000;
                // centering uses the full page width, not the margins.
                val xCentered = (page.mediaBox.width - txtWidth) / 2

                // Each line sets an absolute text matrix, so positions never build up from earlier
                // lines.
                stream!!.setTextMatrix(1.0, 0.0, 0.0, 1.0, xCentered.toDouble(), y.toDouble())
                stream!!.showText(line)
                y -= lineHeight
            }

            stream!!.endText()
            stream!!.close()

            // Save the document
            document.save(file)
            document.close()

            successFlag.element = true
            Log.d("PDFCreator", "PDF saved successfully to: ${file.absolutePath}")

        } catch (e: FileNotFoundException) {
            Log.e("PDFCreator", "FileNotFoundException: $e")
            successFlag.element = false
        } catch (e: IOException) {
            Log.e("PDFCreator", "IOException: $e")
            successFlag.element = false
        } catch (e: NullPointerException) {
            Log.e("PDFCreator", "NullPointerException: $e")
            successFlag.element = false
        } catch (e: Exception) {
            Log.e("PDFCreator", "Exception: $e")
            successFlag.element = false
        } catch (e: Error) {
            Log.e("PDFCreator", "Error: $e")
            successFlag.element = false
        } finally {
            closeResources(stream, document)
        }
    }

    /**
     * Close failures are only logged, never rethrown, so they cannot change the result already
     * stored in the flag.
     */
    private fun closeResources(stream: PDPageContentStream?, document: PDDocument?){
        try {
            stream?.close()
            document?.close()
        } catch (e: Exception) {
            Log.e("PDFCreator", "Error closing resources: $e")
        }
    }
}
