/*
 * Writes a plain tab-separated listing built from the parameter map and the data source's records,
 * without using the filled print. In order it writes the title with a dashed underline, a blank
 * line, key: value lines for the remaining String parameters, another blank line, a row of titles,
 * a row of dashes under them, and one row per record. Text is encoded with the platform default
 * charset, and lines end with the platform line separator.
 */
package com.dorberio.cbank.framework.reports.model.exporters;

import com.dorberio.cbank.framework.reports.model.JasperDefaultExporter;
import com.dorberio.cbank.framework.reports.model.exception.JasperException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Genera salidas en modo texto.
 */
public class JasperTextExporter extends JasperDefaultExporter
{
	public static String TEXT_EXTENSION = "txt";
	public static String TEXT_CONTENTTYPE = "txt/rtf";
	
    /**
     * @see com.dorberio.cbank.framework.reports.model.JasperDefaultExporter#export()
     */    
    public void export() throws JasperException
    {
        // There is no isReportLoaded check here. reportParams and reportDataSource must already be
        // set by loadReport, or the first access throws an uncaught NullPointerException.
        try
        {
            String reportTitle = (String) reportParams.get(REPORT_TITLE);
            
            if (reportTitle == null)
            {
                // The message names the constant, such as REPORT_TITLE, not the key. This
                // JasperException passes straight out because the catch below takes only
                // IOException.
                throw new JasperException(getClass().getName() + ": Parameter " 
                                + "REPORT_TITLE" + " is required.");
            }
            
            Collection titles = (Collection) reportParams.get(TITLES_LIST);
            
            if (titles == null)
            {
                throw new JasperException(getClass().getName() + ": Parameter " 
                                + "TITLES_LIST" + " is required.");
            }
            
            String[] titlesArray = (String[]) titles.toArray(new String[0]);
            
            Collection fields = (Collection) reportParams.get(FIELDS_LIST);
            
            if (fields == null)
            {
                throw new JasperException(getClass().getName() + ": Parameter " 
                                + "FIELDS_LIST" + " is required.");
            }
            
            String[] fieldsArray = (String[]) fields.toArray(new String[0]);
            
            os.write(reportTitle.getBytes());
            os.write(LINE_SEPARATOR.getBytes());
            
            // One dash per character, so the title Saldos is underlined with six dashes.
            char[] underline = new char[ reportTitle.length() ];                
            Arrays.fill( underline, '-' );
            os.write(new StringBuffer().append(underline).toString().getBytes());
            os.write(LINE_SEPARATOR.getBytes());            
            os.write(LINE_SEPARATOR.getBytes());
            
            Iterator paramsIterator = reportParams.entrySet().iterator();            
            // The title, titles, fields, id and salida keys are left out, as are non-String
            // values; the lines follow the map's own iteration order.
            List paramsToExclude = Arrays.asList(new String[]{ 
                            REPORT_TITLE, TITLES_LIST, FIELDS_LIST, "id", "salida"
                            });
            
            while (paramsIterator.hasNext())
            {
                Map.Entry param = (Map.Entry) paramsIterator.next();
                
                if (param.getValue() instanceof String
                                && !paramsToExclude.contains(param.getKey()))
                {
                    os.write(param.getKey().toString().getBytes());
                    os.write(": ".getBytes());
                    os.write(param.getValue().toString().getBytes());                
                    os.write(LINE_SEPARATOR.getBytes());
                }
            }            
            os.write(LINE_SEPARATOR.getBytes());
            
            // Every title, the last one included, is followed by a tab, so all rows end with a tab
            // before the line break.
            for (int j = 0; j < titlesArray.length; j++)
            {
                os.write(titlesArray[j].getBytes());
                os.write(TAB_SEPARATOR.getBytes());
            }
            os.write(LINE_SEPARATOR.getBytes());
            
            for (int j = 0; j < titlesArray.length; j++)
            {
                underline = new char[ titlesArray[j].length() ];                
                Arrays.fill( underline, '-' );
                os.write(new StringBuffer().append(underline).toString().getBytes());
                os.write(TAB_SEPARATOR.getBytes());
            }
            os.write(LINE_SEPARATOR.getBytes());
            
            // Records come straight from the data source's collection, so a null or empty
            // collection still gives one row from its placeholder record. A record that is not a
            // Map throws a ClassCastException.
            Iterator tableIterator = reportDataSource.getData().iterator();
            
            while (tableIterator.hasNext())
            {
                Map elem = (Map) tableIterator.next();
                
                for (int j = 0; j < fieldsArray.length; j++)
                {
                    // A missing value leaves an empty cell: with fields a and b and a record
                    // lacking a, the row is a tab, b's value and a tab.
                    if (elem.get(fieldsArray[j]) != null)
                    {
                        os.write(elem.get(fieldsArray[j]).toString().getBytes());
                    }
                    
                    os.write(TAB_SEPARATOR.getBytes());
                }
                os.write(LINE_SEPARATOR.getBytes());
            }            
            // Closing a ByteArrayOutputStream keeps its contents, so getBytesArray still returns
            // the text.
            os.close();
        }
        catch (IOException e)
        {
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
