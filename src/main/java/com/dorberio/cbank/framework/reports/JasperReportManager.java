/*
 * Maps output-type names to exporter classes and creates a new exporter for each request by
 * reflection. The static map is filled once when the class loads with seven lowercase keys, and it
 * is shared by every caller. getExporter lowercases the requested type before lookup, while
 * addExporter stores its key unchanged.
 */
package com.dorberio.cbank.framework.reports;

import com.dorberio.cbank.framework.reports.model.JasperExporter;
import com.dorberio.cbank.framework.reports.model.exception.JasperException;
import com.dorberio.cbank.framework.reports.model.exporters.JasperCsvExporter;
import com.dorberio.cbank.framework.reports.model.exporters.JasperHtmlExporter;
import com.dorberio.cbank.framework.reports.model.exporters.JasperPdfExporter;
import com.dorberio.cbank.framework.reports.model.exporters.JasperRtfExporter;
import com.dorberio.cbank.framework.reports.model.exporters.JasperTxtExporter;
import com.dorberio.cbank.framework.reports.model.exporters.JasperXlsExporter;
import com.dorberio.cbank.framework.reports.model.exporters.JasperXmlExporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Clase utilizada para obtener los diferentes exportadores de los reportes
 */
public class JasperReportManager{
    /**
     * Raw map from output-type string to exporter Class; addExporter can change it at runtime.
     */
    private static Map exporters;


    static {
        exporters = new HashMap();

        exporters.put("html", JasperHtmlExporter.class);
        exporters.put("xls", JasperXlsExporter.class);
        exporters.put("csv", JasperCsvExporter.class);
        exporters.put("pdf", JasperPdfExporter.class);
        exporters.put("rtf", JasperRtfExporter.class);
        exporters.put("txt", JasperTxtExporter.class);
        exporters.put("xml", JasperXmlExporter.class);
    }


    /**
     * Obtiene un exportador para un tipo de output (html, xls, csv,
     * pdf, rtf, txt, xml)
     * @param output
     * @return
     * @throws JasperException
     */
    public static JasperExporter getExporter(String output)
                                      throws JasperException
    {
        // A null output throws NullPointerException here, before any lookup.
        if (exporters.containsKey(output.toLowerCase())) {
            try {
                // Uses the class's no-argument constructor, so callers never share an instance;
                // for example "PDF" becomes "pdf" and yields a new JasperPdfExporter.
                return (JasperExporter)((Class)exporters.get(output.toLowerCase())).
                                                       newInstance();
            }
            catch (Exception e) {
                // Reflection and cast failures are rethrown with the caught exception's message
                // and cause.
                throw new JasperException(e.getMessage(), e.getCause());
            }
        } else {
            throw new JasperException(
                       "Does not exist an Exporter for output type '" + output +
                       "'");
        }
    }


    /**
     * Adds or replaces the class for an output type; getExporter only finds lowercase keys.
     */
    public static void addExporter(String output, Class exporterClass) {
        exporters.put(output, exporterClass);
    }
}
