/*
 * Exports a loaded report as PDF into the inherited buffer and offers it as an application/pdf
 * download.
 */
package com.dorberio.cbank.framework.reports.model.exporters;

import com.dorberio.cbank.framework.reports.model.JasperDefaultExporter;
import com.dorberio.cbank.framework.reports.model.exception.JasperException;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;

public class JasperPdfExporter extends JasperDefaultExporter
{
	public static String PDF_EXTENSION = "pdf";
	public static String PDF_CONTENTTYPE = "application/pdf";
	
    /**
     * @see com.dorberio.cbank.framework.reports.model.JasperDefaultExporter#export()
     */
    public void export() throws JasperException
    {
        // Refuses to export before a successful loadReport, since jasperPrint would still be null.
        if (!isReportLoaded())
        {
            throw new JasperException(getClass().getName() + ": Report must be loaded first.");
        }        
        try
        {            
            JRPdfExporter exporter = new JRPdfExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, os);
            // The file is named after the filled print rather than getName, so an alternative name
            // given at load time is not used; a print named Saldos gives Saldos.pdf.
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, jasperPrint.getName() + "." + this.getExtension());
            exporter.exportReport();
        }
        catch (Exception e)
        {
            // Any failure, runtime exceptions included, is rethrown as a JasperException that
            // carries the original as its cause.
            throw new JasperException(e.getMessage(), e);
        }        
    }

    /* contentType */
    public String getContentType()
    {
    	return PDF_CONTENTTYPE;
    }

    /* extension */
    public String getExtension()
    {
    	return PDF_EXTENSION;
    }

    /* attach */
    public boolean isAttach()
    {
    	return true;
    }    
}
