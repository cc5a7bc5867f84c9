/*
 * Shared base for the format exporters: loadReport fills a compiled report with a parameter map
 * and a data source, keeps the filled print, map and source in protected fields, and marks the
 * exporter as loaded. A subclass's export then writes its format into the os buffer that
 * getBytesArray returns, so calls go loadReport, then export, then getBytesArray. os is never
 * reset, so a second export appends to the bytes already written.
 */
package com.dorberio.cbank.framework.reports.model;

import com.dorberio.cbank.framework.reports.model.datasource.JasperDataSource;
import com.dorberio.cbank.framework.reports.model.exception.JasperException;

import coop.bancocredicoop.common.text.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

public abstract class JasperDefaultExporter implements JasperExporter
{
    protected ByteArrayOutputStream os = new ByteArrayOutputStream();

    protected JasperPrint jasperPrint = null;

    protected Map reportParams = null;

    protected JasperDataSource reportDataSource = null;

    private String name = null;

    private boolean reportLoaded = false;

    public void loadReport(File reportFile, Map reportParams, JasperDataSource reportDataSource)
                    throws JasperException
    {
        try
        {
            // Writes BaseDir into the caller's own map. A null map throws a NullPointerException
            // here, which the JRException catch does not intercept.
            reportParams.put("BaseDir", reportFile.getParentFile());
            JasperReport jasperReport = (JasperReport) JRLoader.loadObjectFromFile(reportFile.getPath());
            jasperPrint = JasperFillManager.fillReport(jasperReport, reportParams, reportDataSource);
            // Tiene prioridad el nombre especificado para el reporte.
            String nombreAlternativo = (String) reportParams.get("nombreAlternativoReporte");
            // With nombreAlternativoReporte set to Saldos, the name is Saldos whatever the print
            // is called; otherwise the print's own name is used.
            if (StringUtils.isNotBlank(nombreAlternativo))
            {
                this.name = nombreAlternativo;
            }
            else
            {
                this.name = jasperPrint.getName();
            }
            this.reportDataSource = reportDataSource;
            this.reportParams = reportParams;
        }
        catch (JRException e)
        {
            // Keeps the JRException's message and its cause, but not the JRException itself, so
            // the cause may be null.
            throw new JasperException(e.getMessage(), e.getCause());
        }
        reportLoaded = true;
    }

    public void loadReport(InputStream reportFile, Map reportParams,
                    JasperDataSource reportDataSource) throws JasperException
    {
        try
        {
            // Unlike the File variant, this adds no BaseDir parameter and ignores
            // nombreAlternativoReporte.
            jasperPrint = JasperFillManager.fillReport(reportFile, reportParams, reportDataSource);
            this.name = jasperPrint.getName();
            this.reportDataSource = reportDataSource;
            this.reportParams = reportParams;
        }
        catch (JRException e)
        {
            throw new JasperException(e.getMessage(), e.getCause());
        }
        reportLoaded = true;
    }

    /**
     * @return true si un objeto JasperPrint ya ha sido cargado en este exportador.
     */
    public boolean isReportLoaded()
    {
        return reportLoaded;
    }

    public byte[] getBytesArray()
    {
        return os.toByteArray();
    }

    public String getName()
    {
        return name;
    }

    public String getFileName()
    {
        // A report named Saldos on the PDF exporter gives Saldos.pdf.
        return getName() + "." + getExtension();
    }
}
