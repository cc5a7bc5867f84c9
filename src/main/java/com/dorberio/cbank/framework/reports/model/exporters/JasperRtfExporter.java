/*
 * Exports a loaded report as RTF through the project's JRRtfExporter, writing into the inherited
 * buffer and offering the result as a txt/rtf download.
 */
package com.dorberio.cbank.framework.reports.model.exporters;

import com.dorberio.cbank.framework.reports.impl.JRRtfExporter;
import com.dorberio.cbank.framework.reports.model.JasperDefaultExporter;
import com.dorberio.cbank.framework.reports.model.exception.JasperException;

import net.sf.jasperreports.engine.JRExporterParameter;

/**
 * Exporter RTF basado en la clase JRRtfExporter.
 */
public class JasperRtfExporter extends JasperDefaultExporter
{
	public static String RTF_EXTENSION = "rtf";
	public static String RTF_CONTENTTYPE = "txt/rtf";
	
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
            // Configured like the library exporters: the filled print as input, the inherited os
            // buffer as output, and a file name built from the print's name plus rtf.
            JRRtfExporter exporter = new JRRtfExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, os);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, jasperPrint.getName() + "." + this.getExtension());
            exporter.exportReport();
        }
        catch (Exception e)
        {
            // Every exception, checked or runtime, is wrapped in a JasperException that keeps the
            // original as its cause.
            throw new JasperException(e.getMessage(), e);
        }        
    }    
    
    /* contentType */
    public String getContentType()
    {
    	return RTF_CONTENTTYPE;
    }

    /* extension */
    public String getExtension()
    {
    	return RTF_EXTENSION;
    }

    /* attach */
    public boolean isAttach()
    {
    	return true;
    }    
}
