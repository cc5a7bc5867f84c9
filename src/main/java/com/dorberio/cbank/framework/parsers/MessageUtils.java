package com.dorberio.cbank.framework.parsers;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class MessageUtils {

	private static Logger logger = Logger.getLogger(MessageUtils.class);

	protected ResourceBundle resourceBundle = null;

	/**
	 * Create a new message resources.
	 * 
	 * @param resourceBundleName
	 */
	public MessageUtils(String resourceBundleName) {
		try {
			// Loads the Spanish locale, falling back through ResourceBundle's usual lookup rules.
			Locale locale = new Locale("es");
			resourceBundle = ResourceBundle.getBundle(resourceBundleName,
					locale);
		} catch (Exception ex) {
			// If loading fails, the bundle stays null and every later call throws
			// NullPointerException.
			logger.error("",ex);
		}
	}

	/**
	 * Logs every key, then returns a new enumeration.
	 */
	public Enumeration getKeys() {
		Enumeration keys = resourceBundle.getKeys();
		int countKey = 0;
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			logger.info("key " + countKey++ + " = " + key + " length = "
					+ key.length());
		}
		// The logged enumeration is exhausted, so hand out a fresh one
		return resourceBundle.getKeys();
	}

	/**
	 * Return the fields names of message in the same order that are declared.
	 * 
	 * @return
	 */
	public String[] getFieldsNames() {
		String[] result = null;
		// Throws MissingResourceException when the bundle has no "fieldsNames" key.
		String allFieldsNames = resourceBundle.getString("fieldsNames");
		StringTokenizer fieldsNamesArray = new StringTokenizer(allFieldsNames,
				"|", false);

		// Count the field names
		int countFieldsName = 0;
		// A first pass only counts the tokens so the array can be sized; empty segments between
		// pipes are skipped by StringTokenizer.
		while (fieldsNamesArray.hasMoreTokens()) {
			fieldsNamesArray.nextToken();
			countFieldsName++;
		}
		result = new String[countFieldsName];

		// Get the field names
		fieldsNamesArray = new StringTokenizer(allFieldsNames,
				"|", false);
		countFieldsName = 0;
		while (fieldsNamesArray.hasMoreElements()) {
			String fieldName = (String) fieldsNamesArray.nextElement();
			// Names are trimmed, so "a | b" gives "a" and "b".
			fieldName = fieldName.trim();
			result[countFieldsName] = fieldName;
			logger.info("fieldName[" + countFieldsName + "] = " + fieldName
					+ ", length = " + fieldName.length());
			countFieldsName++;
		}
		return result;
	}

	/**
	 * Get the value of the specified property.
	 * 
	 * @param key
	 * @return
	 */
	public String getValue(String key) {
		// Throws MissingResourceException if the key is absent, instead of returning null.
		String value = resourceBundle.getString(key);
		return value;
	}

}
