package coop.bancocredicoop.common.services;

/**
 * Read and write access by property path ("nombre", "adherente.id") to a wrapped object.
 */
public interface IModel {

    /** Sets the property, converting the value to the property's type (e.g. "12" to a Long). */
    void setValue(String property, Object value) throws Exception;

    /**
     * Reads the value at a dotted path, such as "adherente.id".
     */
    Object getValue(String property) throws Exception;
}
