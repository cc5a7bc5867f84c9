package com.dorberio.cbank.framework.reports.model;

import com.dorberio.cbank.framework.reports.model.datasource.JasperDataSource;
import com.dorberio.cbank.framework.reports.model.exception.JasperException;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Map;

/**
 * Contract for one output format: load and fill a report once, then export it to bytes.
 */
public interface JasperExporter extends Serializable
{
    /**
     * Depends on the platform, so text output ends lines with "\r\n" on Windows and "\n"
     * elsewhere.
     */
    static final String LINE_SEPARATOR = System.getProperty("line.separator");

    static final String TAB_SEPARATOR = "\t";

    /**
     * TITLES_LIST, FIELDS_LIST and REPORT_TITLE are keys into the report params map. The text
     * exporter requires all three.
     */
    static final String TITLES_LIST = "titles";

    static final String FIELDS_LIST = "fields";

    static final String REPORT_TITLE = "reportTitle";

    /**
     * The HTML exporter reads these header and footer keys as literals and passes them through
     * only when they are not null.
     */
    static final String REPORT_HEADER = "reportHeader";

    static final String REPORT_FOOTER = "reportFooter";

    /**
     * @return Nombre del reporte.
     */
    public String getName();

    /**
     * @return Nombre del archivo con la extension.
     */
    public String getFileName();

    /**
     * @return Extension.
     */
    public String getExtension();

    /**
     * @return true si hay que descargar como archivo, false si hay que mostrar en pantalla.
     */
    public boolean isAttach();

    /**
     * @return Content type de este formato.
     */
    public String getContentType();

    /**
     * Carga un reporte a partir de un archivo referenciado por un objeto File.
     * 
     * @param reportFile Archivo compilado (JASPER)
     * @param reportParams Parametros del reporte.
     * @param reportDataSource Datasource.
     * @throws JasperException
     */
    public void loadReport(File reportFile, Map reportParams, JasperDataSource reportDataSource)
                    throws JasperException;

    /**
     * Carga un reporte a partir de un archivo referenciado por un flujo de entrada.
     * 
     * @param reportFile Archivo compilado (JASPER)
     * @param reportParams Parametros del reporte.
     * @param reportDataSource Datasource.
     * @throws JasperException
     */
    public void loadReport(InputStream reportFile, Map reportParams,
                    JasperDataSource reportDataSource) throws JasperException;

    /**
     * Exporta el reporte cargado a un arreglo de bytes.
     */
    public void export() throws JasperException;

    /**
     * @return El reporte en formato de arreglo de bytes.
     */
    public byte[] getBytesArray();
}
