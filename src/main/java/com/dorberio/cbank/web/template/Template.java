package com.dorberio.cbank.web.template;

import java.util.Set;

/**
 * Interfaz comun para un template.
 * 
 */
public interface Template {

    /**
     * Nombre del template.
     * @return El nombre del template.
     */
	public String getName();
    /**
     * Colección de nombre de campos del template
     * @return Los nombres de los campos del template.
     */
	public Set getFieldNames();
    /**
     * Valor a reemplazar del campo.
     * @param fieldName Nombre del campo a evaluar.
     * @return El valor del campo.
     */
	public Object getReplaceValue(String fieldName);
}
