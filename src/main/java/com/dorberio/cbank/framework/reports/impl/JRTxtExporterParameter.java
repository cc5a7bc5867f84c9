/*
 * Declares named parameter keys that pass page rows and columns, form feed and character unit
 * settings to the text exporter.
 */
package com.dorberio.cbank.framework.reports.impl;

import net.sf.jasperreports.engine.JRExporterParameter;

public class JRTxtExporterParameter extends JRExporterParameter
{	

	/**
	 * Protected, so new keys can only be created from this package or subclasses.
	 */
	protected JRTxtExporterParameter(String name) {
		super(name);
	}
	
	public static final JRTxtExporterParameter PAGE_ROWS = new JRTxtExporterParameter("PAGE_ROWS");
	
	public static final JRTxtExporterParameter PAGE_COLUMNS = new JRTxtExporterParameter("PAGE_COLUMNS");
	
	public static final JRTxtExporterParameter ADD_FORM_FEED = new JRTxtExporterParameter("ADD_FORM_FEED");
	
	public static final JRTxtExporterParameter CHAR_UNIT_H = new JRTxtExporterParameter("CHAR_UNIT_H");

	public static final JRTxtExporterParameter CHAR_UNIT_V = new JRTxtExporterParameter("CHAR_UNIT_V");
}
