/*
 * Builds a PDF receipt from one BillPrintData record and offers it through the system share
 * chooser. generateAndSharePdfFile hands off to generatePDFFile, which rejects a null record,
 * shows the loading indicator and runs generatePdf on an IO thread. generatePdf picks the target
 * path and stores it in outputFile, and createPdfFile lays out a title, a subheading and several
 * borderless label/value tables into that file. Back on the main thread, openShareDialog reads the
 * same outputFile to build a content URI for sharing. The path is set on the background thread and
 * read on the main thread, so the share step depends on generatePdf having run first for the same
 * export.
 */
package com.welratec.collectorapp.util

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.itextpdf.kernel.colors.ColorConstants
import com.itextpdf.kernel.events.PdfDocumentEvent
import com.itextpdf.kernel.font.PdfFontFactory
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfWriter
import com.itextpdf.kernel.pdf.action.PdfAction
import com.itextpdf.layout.Document
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Tab
import com.itextpdf.layout.element.TabStop
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.element.Text
import com.itextpdf.layout.property.TabAlignment
import com.itextpdf.layout.property.TextAlignment
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.BaseActivity
import com.welratec.collectorapp.extra.DateUtility
import com.welratec.collectorapp.extra.Utility
import com.welratec.collectorapp.model.BillPrintData
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream

/**
 * mContext is cast to BaseActivity<*> in generatePDFFile and openShareDialog, so an instance built
 * with any other Context throws ClassCastException on the first export.
 */
class PdfExportHelper(private val mContext: Context) {

    companion object {
        /**
         * Appended to the generated base name to form the file name.
         */
        private const val FILE_FORMAT = ".pdf"
        /**
         * Passed as the type argument to getExternalFilesDir, so it becomes a subfolder of the
         * app-specific external files directory; the leading dot makes it a hidden name on
         * Unix-style listings.
         */
        const val ROOT_DIRECTORY_NAME = ".com.welratec.collectorapp"
        private const val PDF_MIME_TYPE = "application/pdf"
    }

    /**
     * Written by generatePdf on the IO thread and read by openShareDialog on the main thread after
     * observeOn; it holds the path of the most recent export started by this instance.
     */
    private var outputFile: File? = null

    /**
     * Returns at once; the outcome arrives later on the main thread as either a toast or the share
     * chooser.
     */
    fun generateAndSharePdfFile(header: String, subHeader: String, billPrintData: BillPrintData?) {
        generatePDFFile(header, subHeader, billPrintData)
    }

    /**
     * Every failure after the loading indicator appears ends in onError, which clears the
     * indicator; success clears it in openShareDialog.
     */
    private fun generatePDFFile(header: String, subHeader: String, billPrintData: BillPrintData?) {
        val activity = mContext as BaseActivity<*>
        // The null check comes before showLoading, so this early return leaves no indicator to
        // clear.
        if (billPrintData == null) {
            activity.makeToast(mContext.getString(R.string.no_records_found_to_generate_report))
            return
        }
        activity.showLoading()
        // An exception thrown anywhere in generatePdf becomes an onError call rather than a crash;
        // subscribeOn keeps file writing off the main thread, and observeOn returns to it because
        // toasts and startActivity touch the UI.
        Single.fromCallable { generatePdf(header, subHeader, billPrintData) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Boolean> {
                // The loading indicator is cleared, so the screen is not left blocked after a
                // failure, and the user is told the export failed.
                override fun onError(e: Throwable) {
                    activity.hideLoading()
                    activity.makeToast(mContext.getString(R.string.oops_something_wrong))
                }

                // The Disposable is not stored, so once an export starts nothing in this class
                // cancels it.
                override fun onSubscribe(d: Disposable) {
                }

                // False means no complete PDF was written, so there is nothing to share.
                override fun onSuccess(written: Boolean) {
                    // Passing false through onError reuses the same indicator cleanup and failure
                    // toast that thrown exceptions get.
                    if (written) openShareDialog() else onError(IllegalStateException("PDF not written"))
                }
            })
    }

    /**
     * Returns true only when the directory exists or was created and createPdfFile reports a
     * completed document.
     */
    private fun generatePdf(
        header: String, subHeader: String, billPrintData: BillPrintData
    ): Boolean {
        val time = DateUtility.getReportDateString(Utility.getUserCalendar())
        // Each space in the report date string becomes an underscore, so a time string with two
        // spaces yields a name with two underscores after "Bill_". Two exports with the same
        // string share one path, and the later FileOutputStream truncates the earlier file.
        val fileName = "Bill_$time".replace(" ", "_")
        // The folder name comes from the pdf string resource, nested inside the
        // ROOT_DIRECTORY_NAME folder.
        val pdfDir =
            File(mContext.getExternalFilesDir(ROOT_DIRECTORY_NAME)?.path + File.separator + mContext.getString(
                R.string.pdf
            ))
        // mkdirs runs only when the folder is missing; if creating it fails, false reaches
        // onSuccess and becomes the failure toast.
        if (!pdfDir.exists() && !pdfDir.mkdirs()) {
            return false
        }
        val path = pdfDir.absolutePath + "/" + fileName + FILE_FORMAT
        // The field must be set before createPdfFile, which opens its output stream on outputFile,
        // and before openShareDialog, which shares it.
        outputFile = File(path)
        return createPdfFile(header, subHeader, billPrintData)
    }

    @Suppress("SameParameterValue")
    private fun createPdfFile(
        header: String,
        subHeader: String,
        billPrintData: BillPrintData
    ): Boolean {
        // The stream and writer are opened outside the try, so a failure to open the file is not
        // caught here and propagates to the Single's onError.
        val pdfWriter = PdfWriter(FileOutputStream(outputFile))
        val pdfDocument = PdfDocument(pdfWriter)
        try {
            // The layout Document writes through pdfDocument; closing pdfDocument in the finally
            // block is what finishes the file.
            val document = Document(pdfDocument)
            val handler = TextFooterEventHandler(document)
            // The handler is registered before any content is added, so it receives END_PAGE for
            // every page, including the first.
            pdfDocument.addEventHandler(PdfDocumentEvent.END_PAGE, handler)

            addTitle(document, header)
            addSubHeading(document, subHeader)

            // The same four widths are reused by the date, bill, property and collected-by tables
            // so that their columns line up vertically on the page.
            val columnWidths = floatArrayOf(150f, 600f, 120f, 200f)
            val dateTable = Table(columnWidths)

            val date = Paragraph("Date : ")
            date.setTextAlignment(TextAlignment.RIGHT)
            // Cell(0, 3) gives a column span of three; with the value cell in the fourth column
            // the row totals 3 + 1 = 4, so the right-aligned label ends just left of the date
            // value.
            val dateCell = Cell(0, 3)
            dateCell.add(date)
            // Every cell sets Helvetica itself, so a label or value added without this call falls
            // back to the document default font.
            dateCell.setFont(PdfFontFactory.createFont("Helvetica"))
            dateCell.setBorder(Border.NO_BORDER)
            dateCell.setBold()
            dateTable.addCell(dateCell)

            val dateTimeValue = Paragraph(billPrintData.dateTime)
            val dateTimeValueCell = Cell()
            dateTimeValueCell.add(dateTimeValue)
            dateTimeValueCell.setFont(PdfFontFactory.createFont("Helvetica"))
            dateTimeValueCell.setBorder(Border.NO_BORDER)
            dateTable.addCell(dateTimeValueCell)
            document.add(dateTable)

            // Cells fill row by row: "Bill No" label (1) plus value spanning 3 completes row one,
            // and "Bill Month" label plus a spanning value completes row two.
            val billTable = Table(columnWidths)
            val billNo = Paragraph("Bill No : ")
            val billNoCell = Cell()
            billNoCell.add(billNo)
            billNoCell.setFont(PdfFontFactory.createFont("Helvetica"))
            billNoCell.setBorder(Border.NO_BORDER)
            billNoCell.setBold()
            billTable.addCell(billNoCell)

            // Concatenating with an empty string turns a non-String field into text through its
            // string form; a null field would print as the word null.
            val billNoValue = Paragraph("" + billPrintData.billNo)
            val billNoValueCell = Cell(0, 3)
            billNoValueCell.add(billNoValue)
            billNoValueCell.setFont(PdfFontFactory.createFont("Helvetica"))
            billNoValueCell.setBorder(Border.NO_BORDER)
            billTable.addCell(billNoValueCell)

            val billMonth = Paragraph("Bill Month :  ")
            val billMonthCell = Cell()
            billMonthCell.add(billMonth)
            billMonthCell.setFont(PdfFontFactory.createFont("Helvetica"))
            billMonthCell.setBorder(Border.NO_BORDER)
            billMonthCell.setBold()
            billTable.addCell(billMonthCell)

            val billMonthValue = Paragraph(billPrintData.billMonth)
            val billMonthValueCell = Cell(0, 3)
            billMonthValueCell.add(billMonthValue)
            billMonthValueCell.setFont(PdfFontFactory.createFont("Helvetica"))
            billMonthValueCell.setBorder(Border.NO_BORDER)
            billTable.addCell(billMonthValueCell)
            document.add(billTable)

            // A paragraph containing only a newline is used as vertical spacing between tables.
            document.add(Paragraph("\n"))

            // Row one is Town label, Town value, Zone label, Zone value (1 + 1 + 1 + 1 = 4); every
            // later label takes one column and its value spans three, so each label and value pair
            // fills a row.
            val propertyTable = Table(columnWidths)
            val town = Paragraph("Town : ")
            val townCell = Cell()
            townCell.add(town)
            townCell.setFont(PdfFontFactory.createFont("Helvetica"))
            townCell.setBorder(Border.NO_BORDER)
            townCell.setBold()
            propertyTable.addCell(townCell)

            val townValue = Paragraph(billPrintData.town)
            val townValueCell = Cell()
            townValueCell.add(townValue)
            townValueCell.setFont(PdfFontFactory.createFont("Helvetica"))
            townValueCell.setBorder(Border.NO_BORDER)
            propertyTable.addCell(townValueCell)

            val zone = Paragraph("Zone : ")
            val zoneCell = Cell()
            zoneCell.add(zone)
            zoneCell.setFont(PdfFontFactory.createFont("Helvetica"))
            zoneCell.setBorder(Border.NO_BORDER)
            zoneCell.setBold()
            propertyTable.addCell(zoneCell)

            val zoneValue = Paragraph(billPrintData.zone)
            val zoneValueCell = Cell()
            zoneValueCell.add(zoneValue)
            zoneValueCell.setFont(PdfFontFactory.createFont("Helvetica"))
            zoneValueCell.setBorder(Border.NO_BORDER)
            propertyTable.addCell(zoneValueCell)

            val ward = Paragraph("Ward : ")
            val wardCell = Cell()
            wardCell.add(ward)
            wardCell.setFont(PdfFontFactory.createFont("Helvetica"))
            wardCell.setBorder(Border.NO_BORDER)
            wardCell.setBold()
            propertyTable.addCell(wardCell)

            val wardName = Paragraph(billPrintData.ward)
            val wardValueCell = Cell(0, 3)
            wardValueCell.add(wardName)
            wardValueCell.setFont(PdfFontFactory.createFont("Helvetica"))
            wardValueCell.setBorder(Border.NO_BORDER)
            propertyTable.addCell(wardValueCell)

            // Spanning all four columns makes this a full blank row separating the location fields
            // from the property fields.
            val emptyRow = Cell(0, 4)
            emptyRow.add(Paragraph("\n"))
            emptyRow.setBorder(Border.NO_BORDER)
            propertyTable.addCell(emptyRow)

            val propertyNo = Paragraph("Property No : ")
            val propertyNoCell = Cell()
            propertyNoCell.add(propertyNo)
            propertyNoCell.setFont(PdfFontFactory.createFont("Helvetica"))
            propertyNoCell.setBorder(Border.NO_BORDER)
            propertyNoCell.setBold()
            propertyTable.addCell(propertyNoCell)

            val propertyNoValue = Paragraph("" + billPrintData.propertyNo)
            val propertyNoValueCell = Cell(0, 3)
            propertyNoValueCell.add(propertyNoValue)
            propertyNoValueCell.setFont(PdfFontFactory.createFont("Helvetica"))
            propertyNoValueCell.setBorder(Border.NO_BORDER)
            propertyTable.addCell(propertyNoValueCell)

            val ownerName = Paragraph("Owner Name :  ")
            val ownerNameCell = Cell()
            ownerNameCell.add(ownerName)
            ownerNameCell.setFont(PdfFontFactory.createFont("Helvetica"))
            ownerNameCell.setBorder(Border.NO_BORDER)
            ownerNameCell.setBold()
            propertyTable.addCell(ownerNameCell)

            val ownerNameValue = Paragraph(billPrintData.ownerName)
            val ownerNameValueCell = Cell(0, 3)
            ownerNameValueCell.add(ownerNameValue)
            ownerNameValueCell.setFont(PdfFontFactory.createFont("Helvetica"))
            ownerNameValueCell.setBorder(Border.NO_BORDER)
            propertyTable.addCell(ownerNameValueCell)

            val category = Paragraph("Category : ")
            val categoryCell = Cell()
            categoryCell.add(category)
            categoryCell.setFont(PdfFontFactory.createFont("Helvetica"))
            categoryCell.setBorder(Border.NO_BORDER)
            categoryCell.setBold()
            propertyTable.addCell(categoryCell)

            val categoryValue = Paragraph(billPrintData.category)
            val categoryValueCell = Cell(0, 3)
            categoryValueCell.add(categoryValue)
            categoryValueCell.setFont(PdfFontFactory.createFont("Helvetica"))
            categoryValueCell.setBorder(Border.NO_BORDER)
            propertyTable.addCell(categoryValueCell)

            val noOfUnit = Paragraph("No of Unit : ")
            val noOfUnitCell = Cell()
            noOfUnitCell.add(noOfUnit)
            noOfUnitCell.setFont(PdfFontFactory.createFont("Helvetica"))
            noOfUnitCell.setBorder(Border.NO_BORDER)
            noOfUnitCell.setBold()
            propertyTable.addCell(noOfUnitCell)

            val noOfUnitValue = Paragraph("" + billPrintData.noOfUnits)
            val noOfUnitValueCell = Cell(0, 3)
            noOfUnitValueCell.add(noOfUnitValue)
            noOfUnitValueCell.setFont(PdfFontFactory.createFont("Helvetica"))
            noOfUnitValueCell.setBorder(Border.NO_BORDER)
            propertyTable.addCell(noOfUnitValueCell)

            val address = Paragraph("Address : ")
            val addressCell = Cell()
            addressCell.add(address)
            addressCell.setFont(PdfFontFactory.createFont("Helvetica"))
            addressCell.setBorder(Border.NO_BORDER)
            addressCell.setBold()
            propertyTable.addCell(addressCell)

            val addressValue = Paragraph(billPrintData.address)
            val addressValueCell = Cell(0, 3)
            addressValueCell.add(addressValue)
            addressValueCell.setFont(PdfFontFactory.createFont("Helvetica"))
            addressValueCell.setBorder(Border.NO_BORDER)
            propertyTable.addCell(addressValueCell)
            document.add(propertyTable)

            document.add(Paragraph("\n"))

            // These widths differ from columnWidths in the second and third columns, so this
            // table's columns do not line up with the tables above and below it.
            val paymentColumnWidths = floatArrayOf(150f, 500f, 200f, 200f)
            // Rows fill as Payment Mode pair plus Payment Type pair (4 cells), then Reference
            // label plus a three-column value (4), then the Amount label and value, which occupy
            // only two of the final row's four columns.
            val paymentTable = Table(paymentColumnWidths)
            val paymentMode = Paragraph("Payment Mode : ")
            val paymentModeCell = Cell()
            paymentModeCell.add(paymentMode)
            paymentModeCell.setFont(PdfFontFactory.createFont("Helvetica"))
            paymentModeCell.setBorder(Border.NO_BORDER)
            paymentModeCell.setBold()
            paymentTable.addCell(paymentModeCell)

            val paymentModeValue = Paragraph(billPrintData.paymentMode)
            val paymentModeValueCell = Cell()
            paymentModeValueCell.add(paymentModeValue)
            paymentModeValueCell.setFont(PdfFontFactory.createFont("Helvetica"))
            paymentModeValueCell.setBorder(Border.NO_BORDER)
            paymentTable.addCell(paymentModeValueCell)

            val paymentType = Paragraph("Payment Type : ")
            val paymentTypeCell = Cell()
            paymentTypeCell.add(paymentType)
            paymentTypeCell.setFont(PdfFontFactory.createFont("Helvetica"))
            paymentTypeCell.setBorder(Border.NO_BORDER)
            paymentTypeCell.setBold()
            paymentTable.addCell(paymentTypeCell)

            val paymentTypeValue = Paragraph(billPrintData.paymentType)
            val paymentTypeValueCell = Cell()
            paymentTypeValueCell.add(paymentTypeValue)
            paymentTypeValueCell.setFont(PdfFontFactory.createFont("Helvetica"))
            paymentTypeValueCell.setBorder(Border.NO_BORDER)
            paymentTable.addCell(paymentTypeValueCell)

            val reference = Paragraph("Reference : ")
            val referenceCell = Cell()
            referenceCell.add(reference)
            referenceCell.setFont(PdfFontFactory.createFont("Helvetica"))
            referenceCell.setBorder(Border.NO_BORDER)
            referenceCell.setBold()
            paymentTable.addCell(referenceCell)

            val referenceValue = Paragraph(billPrintData.reference)
            val referenceValueCell = Cell(0, 3)
            referenceValueCell.add(referenceValue)
            referenceValueCell.setFont(PdfFontFactory.createFont("Helvetica"))
            referenceValueCell.setBorder(Border.NO_BORDER)
            paymentTable.addCell(referenceValueCell)

            val totalAmount = Paragraph("Amount : ")
            val totalAmountCell = Cell()
            totalAmountCell.add(totalAmount)
            totalAmountCell.setFont(PdfFontFactory.createFont("Helvetica"))
            totalAmountCell.setBorder(Border.NO_BORDER)
            totalAmountCell.setBold()
            paymentTable.addCell(totalAmountCell)

            val totalAmountValue = Paragraph("" + billPrintData.amount)
            val totalAmountValueCell = Cell()
            totalAmountValueCell.add(totalAmountValue)
            totalAmountValueCell.setFont(PdfFontFactory.createFont("Helvetica"))
            totalAmountValueCell.setBorder(Border.NO_BORDER)
            paymentTable.addCell(totalAmountValueCell)

            document.add(paymentTable)

            document.add(Paragraph("\n"))

            // Same layout as the date table: a three-column right-aligned label followed by the
            // value in the fourth column.
            val collectedByTable = Table(columnWidths)
            val collectedBY = Paragraph("Collected By : ")
            collectedBY.setTextAlignment(TextAlignment.RIGHT)
            val collectedBYCell = Cell(0, 3)
            collectedBYCell.add(collectedBY)
            collectedBYCell.setFont(PdfFontFactory.createFont("Helvetica"))
            collectedBYCell.setBorder(Border.NO_BORDER)
            collectedBYCell.setBold()
            collectedByTable.addCell(collectedBYCell)

            val collectedBYValue = Paragraph(billPrintData.collectedBy)
            val collectedBYValueCell = Cell()
            collectedBYValueCell.add(collectedBYValue)
            collectedBYValueCell.setFont(PdfFontFactory.createFont("Helvetica"))
            collectedBYValueCell.setBorder(Border.NO_BORDER)
            collectedByTable.addCell(collectedBYValueCell)
            document.add(collectedByTable)

            document.add(Paragraph("\n"))

            // With two equal columns, the right-aligned label ends at the page's horizontal
            // middle, so the label and the toll-free number meet at the centre.
            val twoColumnWidths = floatArrayOf(600f, 600f)
            val tollFreeTable = Table(twoColumnWidths)
            val tollFreeNo = Paragraph("Toll Free No : ")
            tollFreeNo.setTextAlignment(TextAlignment.RIGHT)
            val tollFreeNoCell = Cell()
            tollFreeNoCell.add(tollFreeNo)
            tollFreeNoCell.setFont(PdfFontFactory.createFont("Helvetica"))
            tollFreeNoCell.setBorder(Border.NO_BORDER)
            tollFreeNoCell.setBold()
            tollFreeTable.addCell(tollFreeNoCell)

            val tollFreeNoValue = Paragraph(billPrintData.tollFreeNo)
            val tollFreeNoValueCell = Cell()
            tollFreeNoValueCell.add(tollFreeNoValue)
            tollFreeNoValueCell.setFont(PdfFontFactory.createFont("Helvetica"))
            tollFreeNoValueCell.setBorder(Border.NO_BORDER)
            tollFreeTable.addCell(tollFreeNoValueCell)
            document.add(tollFreeTable)

            // Returning from inside try still runs the finally block, so the document is closed
            // and the file completed before true reaches the caller.
            return true

        } catch (e: Exception) {
            // Layout errors are only printed; execution falls through to return false, which the
            // subscriber turns into the failure toast.
            e.printStackTrace()
        } finally {
            // Closing writes the remaining PDF structure and closes the underlying stream; if
            // close itself throws, that exception escapes to the Single's onError.
            pdfDocument.close()
        }
        return false
    }

    /**
     * Runs on the main thread from onSuccess, after createPdfFile has closed the file.
     */
    private fun openShareDialog() {
        (mContext as BaseActivity<*>).hideLoading()
        val intent = Intent(Intent.ACTION_SEND)
        // The authority must match a FileProvider declared in the manifest, and getUriForFile
        // throws IllegalArgumentException when the file lies outside that provider's configured
        // paths; outputFile is non-null here because generatePdf set it before reporting success.
        val uri = FileProvider.getUriForFile(
            mContext,
            mContext.packageName + ".provider",
            outputFile!!
        )
        intent.type = PDF_MIME_TYPE
        // Without this flag the receiving app could not read the content URI, since the file sits
        // in this app's private external folder.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // The chooser's title reuses the pdf string resource, the same resource that names the
        // output folder.
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.pdf)))
    }

    /**
     * The title is centred at size 25 and followed by a newline paragraph that separates it from
     * the subheading.
     */
    private fun addTitle(layoutDocument: Document, value: String) {
        val title = Paragraph(value)
        title.setTextAlignment(TextAlignment.CENTER)
        title.setFontSize(25f)
        title.setFont(PdfFontFactory.createFont("Helvetica"))
        layoutDocument.add(title)
        layoutDocument.add(Paragraph("\n"))
    }

    /**
     * Unlike the other text, the subheading sets no font, so it uses the document default,
     * rendered bold, red and centred.
     */
    private fun addSubHeading(layoutDocument: Document, value: String) {
        layoutDocument.add(
            Paragraph(value)
                .setBold()
                .setFontColor(ColorConstants.RED)
                .setTextAlignment(TextAlignment.CENTER)
        )
    }

    /**
     * Puts a bold Times-Roman label and a Helvetica value, both size 10 and black, in one
     * paragraph with the given alignment.
     */
    private fun addText(
        layoutDocument: Document,
        label: String,
        value: String,
        alignment: TextAlignment
    ) {
        val textLabel = Text(label)
            .setFontSize(10f)
            .setFontColor(ColorConstants.BLACK)
            .setBold()
            .setFont(PdfFontFactory.createFont("Times-Roman"))
        val text = Text(value)
            .setFontSize(10f)
            .setFontColor(ColorConstants.BLACK)
            .setFont(PdfFontFactory.createFont("Helvetica"))

        val paragraph = Paragraph(textLabel)
            .setTextAlignment(alignment)
        // No tab stops are added to this paragraph, so the Tab moves the value to the next default
        // tab position after the label.
        paragraph.add(Tab())
        paragraph.add(text)

        layoutDocument.add(paragraph)
    }

    /**
     * Builds one paragraph with a left label and value, then a tab to a right-aligned stop, then a
     * right label and value, all size 10.
     */
    @Suppress("SameParameterValue")

    private fun addTextSameLine(
        layoutDocument: Document,
        leftLabel: String,
        leftValue: String,
        leftAlignment: TextAlignment,
        rightLabel: String,
        rightValue: String,
        rightAlignment: TextAlignment
    ) {
        val leftTextLabel = Text(leftLabel)
            .setFontSize(10f)
            .setFontColor(ColorConstants.BLACK)
            .setBold()
            .setFont(PdfFontFactory.createFont("Times-Roman"))

        val leftText = Text(leftValue)
            .setFontSize(10f)
            .setFontColor(ColorConstants.BLACK)
            .setFont(PdfFontFactory.createFont("Helvetica"))

        val rightTextLabel = Text(rightLabel)
            .setFontSize(10f)
            .setFontColor(ColorConstants.BLACK)
            .setBold()
            .setFont(PdfFontFactory.createFont("Times-Roman"))

        val rightText = Text(rightValue)
            .setFontSize(10f)
            .setFontColor(ColorConstants.BLACK)
            .setFont(PdfFontFactory.createFont("Helvetica"))

        //alignLeft
        val paragraph = Paragraph(leftTextLabel)
            .setTextAlignment(leftAlignment)
        // Paragraph.add returns the paragraph itself, so each chained setTextAlignment sets the
        // alignment of the whole paragraph. The last call, using rightAlignment, is the one that
        // takes effect.
        paragraph.add(leftText)
            .setTextAlignment(leftAlignment)

        //alignRight
        paragraph.addTabStops(TabStop(1000f, TabAlignment.RIGHT))
        // Because the stop at 1000 points is right-aligned, the text after this Tab is placed so
        // that it ends at that position.
        paragraph.add(Tab())

        paragraph.add(rightTextLabel)
            .setTextAlignment(rightAlignment)
        paragraph.add(rightText)
            .setTextAlignment(rightAlignment)

        layoutDocument.add(paragraph)
    }

    /**
     * Adds vertical space as a series of single-space paragraphs.
     */
    @Suppress("SameParameterValue")
    private fun addEmptyLine(layoutDocument: Document, number: Int) {
        // A count of zero or less adds nothing; a count of 3 adds three paragraphs, each one line
        // tall in the document's default font.
        for (i in 0 until number) {
            layoutDocument.add(Paragraph(" "))
        }
    }

    /**
     * Renders value as centred, underlined, italic, blue Helvetica-Bold text.
     */
    @Suppress("SameParameterValue")
    private fun addLink(layoutDocument: Document, value: String) {
        val text = Text(value)
            .setFontColor(ColorConstants.BLUE)
            .setFont(PdfFontFactory.createFont("Helvetica-Bold"))
        // The same string serves as the visible text and as the URI target of the paragraph's
        // action, so it must be a URI the PDF viewer can open.
        layoutDocument.add(
            Paragraph(text)
                .setAction(PdfAction.createURI(value))
                .setTextAlignment(TextAlignment.CENTER)
                .setUnderline()
                .setItalic()
        )
    }
}
