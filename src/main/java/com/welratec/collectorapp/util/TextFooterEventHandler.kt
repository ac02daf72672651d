package com.welratec.collectorapp.util

import com.itextpdf.kernel.colors.ColorConstants
import com.itextpdf.kernel.events.Event
import com.itextpdf.kernel.events.IEventHandler
import com.itextpdf.kernel.events.PdfDocumentEvent
import com.itextpdf.layout.Canvas
import com.itextpdf.layout.Document
import com.itextpdf.layout.property.TextAlignment

/**
 * Draws "Page N" on each page event it is registered for, placed relative to the document margins.
 */
class TextFooterEventHandler(val doc: Document) : IEventHandler {

    override fun handleEvent(event: Event) {

        val docEvent = event as PdfDocumentEvent
        val pageSize = docEvent.page.pageSize
        // The 1-based number of this page.
        val pageNumber = docEvent.document.getPageNumber(docEvent.page)

        val left = pageSize.left + doc.leftMargin
        val right = pageSize.right - doc.rightMargin
        val y = doc.bottomMargin
        // x is midway between the margins. The label is centred 200 points right of it, halfway
        // between the page's bottom edge and the bottom margin.
        val x = (left + right) / 2

        Canvas(docEvent.page, pageSize)
            .setFontColor(ColorConstants.BLACK)
            .setFontSize(8f)
            .showTextAligned(
                "Page $pageNumber",
                x+200,
                y/2,
                TextAlignment.CENTER)
            .setLineThrough()
            .close()

    }
}
