/*
 * Exports a loaded report as JasperReports XML into the inherited buffer and offers it as a
 * text/xml download.
 */
package com.dorberio.cbank.framework.reports.model.exporters;

import com.dorberio.cbank.framework.reports.model.JasperDefaultExporter;
import com.dorberio.cbank.framework.reports.model.exception.JasperException;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.export.JRXmlExporter;

import org.apache.log4j.Logger;

public class JasperXmlExporter extends JasperDefaultExporter
{
	private static Logger logger = Logger.getLogger(JasperXmlExporter.class);
	public static String XML_EXTENSION = "xml";
	public static String XML_CONTENTTYPE = "text/xml";
	
    /**
     * @see com.dorberio.cbank.framework.reports.model.JasperDefaultExporter#export()
     */
    public void export() throws JasperException
    {
        // Export is refused until loadReport has filled jasperPrint.
        if (!isReportLoaded())
        {
            throw new JasperException(getClass().getName() + ": Report must be loaded first.");
        }
        try
        {
            JRXmlExporter exporter = new JRXmlExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            // Output goes into the inherited os buffer, which getBytesArray reads back.
            exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, os);
            // Uses getFileName, so the name includes any nombreAlternativoReporte value, for
            // example Saldos.xml.
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, this.getFileName());
            exporter.exportReport();
            logger.info(this.getBytesArray());
        }
        catch (Exception e)
        {
            // Any exception, runtime ones included, is wrapped in a JasperException with the
            // original as its cause.
            throw new JasperException(e.getMessage(), e);
        }
    }

    /* contentType */
    public String getContentType()
    {
    	return XML_CONTENTTYPE;
    }

    /* extension */
    public String getExtension()
    {
    	return XML_EXTENSION;
    }

    /* attach */
    public boolean isAttach()
    {
    	return true;
    }    
}
