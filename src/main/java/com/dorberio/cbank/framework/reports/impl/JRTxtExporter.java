package com.dorberio.cbank.framework.reports.impl;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;

/**
 * Plain text export on a fixed character grid, taking its grid from {@link JRTxtExporterParameter}:
 * rows and columns per page, or the size in report units of one character, and whether a form
 * feed separates the pages. Without any of them a character is 7 by 14 units.
 */
public class JRTxtExporter extends JRTextExporter {

	private static final Float DEFAULT_CHAR_UNIT_H = new Float(7);
	private static final Float DEFAULT_CHAR_UNIT_V = new Float(14);

	public void exportReport() throws JRException {
		Object rows = parameters.get(JRTxtExporterParameter.PAGE_ROWS);
		Object columns = parameters.get(JRTxtExporterParameter.PAGE_COLUMNS);
		Object unitH = parameters.get(JRTxtExporterParameter.CHAR_UNIT_H);
		Object unitV = parameters.get(JRTxtExporterParameter.CHAR_UNIT_V);

		// Columns take precedence: once a page width is given, any character width unit is
		// ignored.
		if (columns != null) {
			setParameter(JRTextExporterParameter.PAGE_WIDTH, toInteger(columns));
		} else {
			setParameter(JRTextExporterParameter.CHARACTER_WIDTH, unitH != null ? toFloat(unitH) : DEFAULT_CHAR_UNIT_H);
		}
		// Rows likewise take precedence over the character height unit.
		if (rows != null) {
			setParameter(JRTextExporterParameter.PAGE_HEIGHT, toInteger(rows));
		} else {
			setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, unitV != null ? toFloat(unitV) : DEFAULT_CHAR_UNIT_V);
		}
		// Accepts Boolean.TRUE or the text "true" in any case. An absent value becomes "null"
		// through String.valueOf, so it adds no form feed.
		if (Boolean.TRUE.equals(parameters.get(JRTxtExporterParameter.ADD_FORM_FEED))
				|| "true".equalsIgnoreCase(String.valueOf(parameters.get(JRTxtExporterParameter.ADD_FORM_FEED)))) {
			setParameter(JRTextExporterParameter.BETWEEN_PAGES_TEXT, "\f");
		}
		// The translated parameters must be set before this call, because the superclass reads
		// them during export.
		super.exportReport();
	}

	private static Integer toInteger(Object value) {
		// Numbers are truncated, so 80.9 gives 80. Text is trimmed first, and non-numeric text
		// throws NumberFormatException.
		return (value instanceof Number) ? new Integer(((Number) value).intValue()) : Integer.valueOf(value.toString().trim());
	}

	private static Float toFloat(Object value) {
		return (value instanceof Number) ? new Float(((Number) value).floatValue()) : Float.valueOf(value.toString().trim());
	}

	/** Kept for callers that pass the standard parameters. */
	public void setParameter(JRExporterParameter parameter, Object value) {
		super.setParameter(parameter, value);
	}
}
