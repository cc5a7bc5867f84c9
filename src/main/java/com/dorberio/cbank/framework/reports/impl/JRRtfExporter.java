package com.dorberio.cbank.framework.reports.impl;

import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Table;
import com.lowagie.text.rtf.RtfWriter2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintRectangle;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.export.JRExportProgressMonitor;
import net.sf.jasperreports.export.ExporterConfiguration;
import net.sf.jasperreports.export.ReportExportConfiguration;

/**
 * This class all the functionality to export decided JasperReport to Rtf.
 */

public class JRRtfExporter extends JRAbstractExporter {

    protected Document document = null;

    int tableWidth = 0;

    protected JRExportProgressMonitor progressMonitor = null;

    protected int startPageIndex = 0;

    protected int endPageIndex = -1;

    /**
     * Executes the rtf export.
     *
     * @throws JRException Case the system cannot initialize the document
     * and cannot open the output stream to write the rtf final code.
     */
    public void exportReport() throws JRException {
        // Read before export so every exported page can report progress; null means no monitoring.
        progressMonitor =
                (JRExportProgressMonitor) parameters.get(
                        JRExporterParameter.PROGRESS_MONITOR);

        // Input and page range must be set before exportReportToWriter, which reads jasperPrint,
        // startPageIndex and endPageIndex.
        setInput();

        setPageRange();

        /*
         * CharacterEncoding
         *
         * */
        String encoding =
                (String) parameters.get(JRExporterParameter.CHARACTER_ENCODING);
        // The encoding is resolved here but not passed to the RTF writer.
        if (encoding == null)
            encoding = "ISO-8859-1";

        OutputStream os =
                (OutputStream) parameters.get(
                        JRExporterParameter.OUTPUT_STREAM);

        if (os == null) {
            throw new JRException(
                    getClass().getName() + ": Parameter OUTPUT_STREAM is required.");
        }
        document = new Document();

        try {
            // The writer must be attached before open(), otherwise nothing is written to the
            // stream.
            RtfWriter2.getInstance(document, os);
            document.open();
            exportReportToWriter();
        } catch (Exception e) {
            // Any failure, including a checked JRException, is rewrapped with only its message.
            throw new JRException(e.getMessage());
        } finally {
            // The document is closed even on failure so the writer flushes what it already wrote.
            if (document.isOpen())
                document.close();
        }
    }

    /**
     * Exports the whole report to the document obtained from the iText library.
     */
    protected void exportReportToWriter() throws JRException, IOException {
        // Kept from the page width of the report.
        tableWidth = jasperPrint.getPageWidth();

        List pages = jasperPrint.getPages();
        if (pages != null && pages.size() > 0) {
            JRPrintPage page = null;
            // The range is inclusive; with pages 0..2, indexes 0, 1 and 2 are exported.
            for (int i = startPageIndex; i <= endPageIndex; i++) {
                // Checked once per page so a long export can be stopped between pages.
                if (Thread.currentThread().isInterrupted()) {
                    throw new JRException("Current thread interrupted.");
                }
                page = (JRPrintPage) pages.get(i);
                exportPage(page);
            }
        }
    }

    /**
     * Exports the page to the document obtained from the iText library.
     */
    protected void exportPage(JRPrintPage page) throws JRException,
            IOException {

        Collection elems = page.getElements();
        // agrupo los textos en una tabla por cada posicion x
        Map rows = new HashMap();

        try {
            // recorro todos los elementos del page
            Iterator it = elems.iterator();
            while (it.hasNext()) {
                // saco el proximo elemento
                JRPrintElement element = (JRPrintElement) it.next();

                // Si trata de un JRPrintText
                if (element instanceof JRPrintText) {
                    JRPrintText pt = (JRPrintText) element;
                    // Null, blank or whitespace-only texts are dropped.
                    if (pt.getText() != null && pt.getText().trim().length() > 0) {
                        // Texts are grouped by x position plus one; texts at x 0 and x 10 go into
                        // two separate column tables keyed 1 and 11.
                        Integer x = new Integer(pt.getX() + 1);
                        // me abro el row
                        Table rowTable = (Table) rows.get(x);
                        if (rowTable == null) {
                            rowTable = new Table(1);
                        } else {
                            // Each further text at the same x adds one column, so a group of three
                            // texts is one row three cells wide.
                            rowTable.addColumns(1);
                        }
                        Cell cell = new Cell(pt.getText());
                        rowTable.addCell(cell);
                        rows.put(x, rowTable);
                    }

                } else if (element instanceof JRPrintRectangle) {
                    JRPrintRectangle pr = (JRPrintRectangle) element;
                }
            }


            Table table = new Table(1);
            // recorro to do y lo agrego al contenido del documento
            int i = 1;
            // HashMap order is unspecified, so the x groups may appear in any order in the output.
            Iterator rowIt = rows.entrySet().iterator();
            while (rowIt.hasNext()) {
                Map.Entry me = (Map.Entry) rowIt.next();
                // The index advances twice per group, so tables are inserted at rows 1, 3, 5 and
                // so on.
                table.insertTable((Table) me.getValue(), i++, 0);
                i++;
            }
            document.add(table);

        } catch (DocumentException e) {
            throw new JRException(e);
        }


        if (progressMonitor != null) {
            progressMonitor.afterPageExport();
        }
    }


    protected String replaceLineRegion(String text, int start_at, int len,
                                       byte alignment) {
        int side = 0;
        // 2: alineacion centrada
        if (alignment == 2) {
            // For centering, half the free width is padded on the left; text of 4 in a field of 10
            // gets 3 leading spaces.
            side = len - text.length();

            if (side > 0) {
                side = side / 2;
            }
        }

        for (int k = 0; k < side; k++) {
            text = " " + text;
        }

        // 3: alineacion a la derecha
        if (alignment == 3) {
            // Right alignment pads on the left up to len; text longer than len is never cut.
            while (text.length() < len) {
                text = " " + text;
            }
        }

        // Any remaining width is filled on the right, so the result is at least len characters.
        while (text.length() < len) {
            text = text + " ";
        }

        return text;
    }

    /**
     * Takes the report to export from the exporter input (JasperReports 5 form of setInput).
     */
    protected void setInput() {
        ensureJasperReportsContext();
        ensureInput();
        crtItem = exporterInput.getItems().get(0);
    }

    /**
     * Sets the configured page range, or every page when none is given.
     */
    protected void setPageRange() {
        PageRange pageRange = getPageRange();
        startPageIndex = pageRange == null || pageRange.getStartPageIndex() == null ? 0 : pageRange.getStartPageIndex().intValue();
        endPageIndex = pageRange == null || pageRange.getEndPageIndex() == null
                ? (jasperPrint.getPages() == null ? -1 : jasperPrint.getPages().size() - 1) : pageRange.getEndPageIndex().intValue();
    }

    protected Class getConfigurationInterface() {
        return ExporterConfiguration.class;
    }

    protected Class getItemConfigurationInterface() {
        return ReportExportConfiguration.class;
    }

    protected void ensureOutput() {
        // The output stream is read from the OUTPUT_STREAM parameter in exportReport.
    }

    public String getExporterKey() {
        return net.sf.jasperreports.engine.export.JRRtfExporter.RTF_EXPORTER_KEY;
    }

    public String getExporterPropertiesPrefix() {
        return "net.sf.jasperreports.export.rtf.";
    }

}
