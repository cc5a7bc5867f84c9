/*
 * Static facade over JFig configuration read from cbankConfiguration.xml. Every getter calls init
 * first. The first such call builds the shared JFig instance, and later calls reuse it, so no
 * separate setup step is needed before reading values.
 */
package com.dorberio.cbank.framework.config;

import org.igfay.jfig.JFig;
import org.igfay.jfig.JFigException;
import org.igfay.jfig.JFigIF;
import org.igfay.jfig.JFigLocator;
import org.igfay.jfig.JFigLocatorIF;

public class BancaConfiguration {
	
	/**
	 * Shared by all callers; stays null until the first getter runs.
	 */
	private static JFigIF jFigIF ;
	
	private static void init(){
		if(jFigIF==null){
			JFigLocatorIF locator = new JFigLocator("cbankConfiguration.xml");
			jFigIF = JFig.getInstance( locator );
		}
	}
	
	public static String getValue(
            String sectionName,            // Configuration section name
            String  key )
		throws JFigException
	{
		init();
		return jFigIF.getValue(sectionName, key);
	}
	
	public static int getIntegerValue(
	        String sectionName,            // Configuration section name
	        String  key )
		throws JFigException
	{
		init();
		return jFigIF.getIntegerValue(sectionName, key);
	}
	
	/**
	 * notFoundValue is handed to JFig unchanged rather than being interpreted here.
	 */
	public static boolean getBooleanValue(
	            String sectionName,            // Configuration section name
	            String  key,
	            String notFoundValue )            // String to return if node is not found
	        throws JFigException
	{
		init();
		return jFigIF.getBooleanValue(sectionName, key, notFoundValue);
	}
}
