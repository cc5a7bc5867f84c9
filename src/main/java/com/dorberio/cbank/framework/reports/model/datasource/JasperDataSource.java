/*
 * Adapts a collection of records to the JasperReports data-source contract. next walks an iterator
 * over the collection, getFieldValue reads the named field from the current record as a map key or
 * as a bean property, and moveFirst restarts the walk. getData exposes the underlying collection
 * for exporters that read the records directly.
 */
package com.dorberio.cbank.framework.reports.model.datasource;

import coop.bancocredicoop.common.util.collections.ListBuilder;
import coop.bancocredicoop.common.util.collections.map.MapBuilder;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.apache.commons.beanutils.PropertyUtils;

public class JasperDataSource implements JRDataSource
{
    private Collection records = null;

    private Iterator iterator = null;

    private Object currentRecord = null;

    public JasperDataSource()
    {
        this(null);
    }

    public JasperDataSource(Collection data)
    {
        records = data;

        // A null or empty collection is replaced by a single record, a MapBuilder map with nothing
        // added, so the report still gets one row whose fields are looked up in that map.
        if (records == null || records.size() == 0)
        {
            records = new ListBuilder().with(new MapBuilder().build()).build();
        }

        iterator = records.iterator();
    }

    public boolean next() throws JRException
    {
        boolean hasNext = false;

        if (iterator != null)
        {
            hasNext = iterator.hasNext();

            if (hasNext)
            {
                currentRecord = iterator.next();
            }
        }

        return hasNext;
    }

    public Object getFieldValue(JRField field) throws JRException
    {
        Object value = null;
        if (currentRecord != null)
        {
            if (currentRecord instanceof Map)
            {
                value = ((Map) currentRecord).get(field.getName());
            }
            else
            {
                try
                {
                    // PropertyUtils resolves the field name as a property expression, so a name
                    // such as cliente.nombre reads a nested property.
                    value = PropertyUtils.getProperty(currentRecord, field.getName());
                }
                catch (Exception e)
                {
                    // A missing getter, an inaccessible getter or a getter that throws yields null
                    // for that field. Any other failure, such as a runtime exception from
                    // PropertyUtils, aborts the fill as a JRException.
                    if (e instanceof NoSuchMethodException || e instanceof IllegalAccessException
                                    || e instanceof InvocationTargetException)
                    {
                        value = null;
                    }
                    else
                    {
                        throw new JRException(
                                        "Error attempting to retrieve the value for field name '"
                                                        + field.getName() + "'", e);
                    }
                }
            }
        }

        return value;
    }

    public void moveFirst() throws JRException
    {
        if (records != null)
        {
            // Only the iterator is rebuilt. currentRecord still holds the last record read until
            // next is called again.
            iterator = records.iterator();
        }
    }

    public Collection getData()
    {
        return records;
    }
}
