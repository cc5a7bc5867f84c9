/*
 * Exports a loaded report as an Excel workbook into the inherited buffer and offers it as an
 * application/excel download.
 */
package com.dorberio.cbank.framework.reports.model.exporters;

import com.dorberio.cbank.framework.reports.model.JasperDefaultExporter;
import com.dorberio.cbank.framework.reports.model.exception.JasperException;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;

public class JasperXlsExporter extends JasperDefaultExporter
{
	public static String XLS_EXTENSION = "xls";
	public static String XLS_CONTENTTYPE = "application/excel";
	
    /**
     * @see com.dorberio.cbank.framework.reports.model.JasperDefaultExporter#export()
     */
    public void export() throws JasperException
    {
        if (!isReportLoaded())
        {
            throw new JasperException(getClass().getName() + ": Report must be loaded first.");
        }
        try
        {
            JRXlsExporter exporter = new JRXlsExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, os);
            // Unlike the CSV and PDF exporters, this uses getFileName, so an alternative name from
            // nombreAlternativoReporte carries into the file name, such as Saldos.xls.
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, this.getFileName());                
            // All pages go onto a single sheet rather than one sheet per page.
            exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);
            // Blank space between rows in the layout is dropped, so the sheet has no empty filler
            // rows.
            exporter.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,
                            Boolean.TRUE);
            exporter.exportReport();
        }
        catch (Exception e)
        {
            // Any failure, runtime exceptions included, becomes a JasperException with the
            // original as its cause.
            throw new JasperException(e.getMessage(), e);
        }
    }
    
    /* contentType */
    public String getContentType()
    {
    	return XLS_CONTENTTYPE;
    }

    /* extension */
    public String getExtension()
    {
    	return XLS_EXTENSION;
    }

    /* attach */
    public boolean isAttach()
    {
    	return true;
    }
}
