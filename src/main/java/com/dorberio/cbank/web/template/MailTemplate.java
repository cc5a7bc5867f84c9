/*
 * A base mail template backed by a map of field names to values. The constructor stores the name
 * under Template and seeds default NoRetries, PGP, Priority and Attachment values. Subclasses and
 * callers overwrite entries by key through setField or setFields.
 */
package com.dorberio.cbank.web.template;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * Implementacion del template para mensajes para mail. Base para todos los otros.
 */
public abstract class MailTemplate implements Template, Serializable {

    protected Map fields = CollectionFactory.createMap();

    public MailTemplate(String theName) {
		fields.put("Template", theName);
		fields.put("NoRetries", "TRUE");
		fields.put("PGP","FALSE");
		fields.put("Priority","0");
		fields.put("Attachment","");
    }
    
    public String getName() {
    	// Gives the text "null" if Template was overwritten with null.
    	return String.valueOf(fields.get("Template"));
	}

    /**
     * Returns the map's own key set, which reflects later changes.
     */
    public Set getFieldNames() {
        return fields.keySet();
    }

    public Object getReplaceValue(String fieldName) {
        return fields.get(fieldName);
    }

    public void setField(String fieldName, Object fieldValue) {
        fields.put(fieldName, fieldValue);
    }

    public void setFields(Map someFields) {
        fields.putAll(someFields);
    }

	/**
	 * @return Returns the fields.
	 */
	public Map toHashMap() {
		// Returns the backing map itself, so any change a caller makes alters this template.
		return fields;
	}
}
