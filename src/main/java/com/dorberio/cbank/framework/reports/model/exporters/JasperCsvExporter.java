/*
 * Exports a loaded report as CSV into the inherited buffer and offers it as a download under the
 * application/excel content type.
 */
package com.dorberio.cbank.framework.reports.model.exporters;

import com.dorberio.cbank.framework.reports.model.JasperDefaultExporter;
import com.dorberio.cbank.framework.reports.model.exception.JasperException;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.export.JRCsvExporter;

public class JasperCsvExporter extends JasperDefaultExporter
{
	public static String CSV_EXTENSION = "csv";
	public static String CSV_CONTENTTYPE = "application/excel";
	
    /**
     * @see com.dorberio.cbank.framework.reports.model.JasperDefaultExporter#export()
     */
    public void export() throws JasperException
    {
        // Without a prior successful loadReport, jasperPrint is still null, so export refuses to
        // run.
        if (!isReportLoaded())
        {
            throw new JasperException(getClass().getName() + ": Report must be loaded first.");
        }        
        try
        {            
            JRCsvExporter exporter = new JRCsvExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            // The CSV goes into the inherited os buffer, which getBytesArray reads back
            // afterwards.
            exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, os);
            // The file name comes from the filled print's name, not from getName, so a
            // nombreAlternativoReporte value does not change it.
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, jasperPrint.getName() + "." + this.getExtension());
            exporter.exportReport();
        }
        catch (Exception e)
        {
            // Any failure, including runtime exceptions, becomes a JasperException that carries
            // the original exception as its cause.
            throw new JasperException(e.getMessage(), e);
        }        
    }
    
    /* contentType */
    public String getContentType()
    {
    	return CSV_CONTENTTYPE;
    }

    /* extension */
    public String getExtension()
    {
    	return CSV_EXTENSION;
    }

    /* attach */
    public boolean isAttach()
    {
    	// true: per the interface contract, the result is downloaded as a file rather than shown
    	// on screen.
    	return true;
    }        
}
