/*
 * Exports a loaded report as ISO-8859-1 HTML into the inherited buffer for display on screen.
 * Images are written to a directory named by report parameters, and optional header and footer
 * markup comes from the same map.
 */
package com.dorberio.cbank.framework.reports.model.exporters;

import com.dorberio.cbank.framework.reports.model.JasperDefaultExporter;
import com.dorberio.cbank.framework.reports.model.exception.JasperException;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;

public class JasperHtmlExporter extends JasperDefaultExporter
{
	public static String HTML_EXTENSION = "html";
	public static String HTML_CONTENTTYPE = "text/html";
	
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
            // Characters are encoded as ISO-8859-1 on their way into os, and CHARACTER_ENCODING
            // below declares the same charset, so the declared and actual encodings agree.
            PrintWriter pw = new PrintWriter(new OutputStreamWriter(os, "ISO-8859-1"));
            JRHtmlExporter exporter = new JRHtmlExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRExporterParameter.OUTPUT_WRITER, pw);
            // Images are written to the directory given by the imagesDirName parameter and
            // referenced from the HTML through the imagesUri prefix; both values come from the map
            // passed to loadReport.
            exporter.setParameter(JRHtmlExporterParameter.IS_OUTPUT_IMAGES_TO_DIR, new Boolean(true));
            exporter.setParameter(JRHtmlExporterParameter.IMAGES_DIR_NAME, reportParams.get("imagesDirName"));
            exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI, reportParams.get("imagesUri"));
            exporter.setParameter(JRHtmlExporterParameter.CHARACTER_ENCODING, "ISO-8859-1");

            // Opcionales
            if (reportParams.get("reportHeader") != null)
            {
                exporter.setParameter(JRHtmlExporterParameter.HTML_HEADER, reportParams
                                .get("reportHeader"));
            }

            if (reportParams.get("reportFooter") != null)
            {
                exporter.setParameter(JRHtmlExporterParameter.HTML_FOOTER, reportParams
                                .get("reportFooter"));
            }

            exporter.exportReport();
        }
        catch (Exception e)
        {
            throw new JasperException(e.getMessage(), e);
        }
    }

    /* contentType */
    public String getContentType()
    {
    	return HTML_CONTENTTYPE;
    }

    /* extension */
    public String getExtension()
    {
    	return HTML_EXTENSION;
    }

    /* attach */
    public boolean isAttach()
    {
    	// false: the HTML is meant to be shown on screen rather than downloaded as a file.
    	return false;
    }    
}
