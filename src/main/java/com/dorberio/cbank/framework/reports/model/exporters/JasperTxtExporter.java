/*
 * Exports a loaded report as plain text through the project's JRTxtExporter into the inherited
 * buffer and offers it for download with the txt extension.
 */
package com.dorberio.cbank.framework.reports.model.exporters;

import com.dorberio.cbank.framework.reports.impl.JRTxtExporter;
import com.dorberio.cbank.framework.reports.model.JasperDefaultExporter;
import com.dorberio.cbank.framework.reports.model.exception.JasperException;

import net.sf.jasperreports.engine.JRExporterParameter;

public class JasperTxtExporter extends JasperDefaultExporter
{
	public static String TEXT_EXTENSION = "txt";
	public static String TEXT_CONTENTTYPE = "txt/rtf";
	
    /**
     * @see com.dorberio.cbank.framework.reports.model.JasperDefaultExporter#export()
     */
    public void export() throws JasperException
    {
        // Requires a successful loadReport first, since jasperPrint is only set there.
        if (!isReportLoaded())
        {
            throw new JasperException(getClass().getName() + ": Report must be loaded first.");
        }
        try
        {
            JRTxtExporter exporter = new JRTxtExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, os);
            // The file name is the filled print's name plus txt, for example Saldos.txt,
            // regardless of any alternative name given at load time.
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, jasperPrint.getName() + "." + this.getExtension());
            exporter.exportReport();
        }
        catch (Exception e)
        {
            // Any exception is rewrapped as a JasperException that keeps the original as its
            // cause.
            throw new JasperException(e.getMessage(), e);
        }
    }

    /* contentType */
    public String getContentType()
    {
    	return TEXT_CONTENTTYPE;
    }

    /* extension */
    public String getExtension()
    {
    	return TEXT_EXTENSION;
    }

    /* attach */
    public boolean isAttach()
    {
    	return true;
    }
}
