/*
 * Turns a text file into a list of maps, one map per line. The stream is read one byte at a time,
 * and bytes are collected until a '\n'. Each finished line goes to parseLine, which slices it into
 * consecutive fields in fieldNames order, so every map holds those keys. A last line with no
 * trailing newline is still parsed, and the stream is closed in finally whether parsing succeeds
 * or throws.
 */
package com.dorberio.cbank.domain.alertas;

import com.dorberio.cbank.framework.config.BancaConfiguration;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.igfay.jfig.JFigException;

public class AlertSenderFileParser{

	static Logger logger = Logger.getLogger(AlertSenderFileParser.class);
	
	/**
	 * Order matters: each name is both the map key and the configuration entry that gives its
	 * width, and fields are taken left to right in this order.
	 */
	public static final String [] fieldNames = {
		"filial" ,
		"circular" ,
		"nroCertificado" ,
		"fechaEmision" ,
		"diasDePlazo" ,
		"fechaVencimiento" ,
		"nroInversor" ,
		"capitalInicial" ,
		"montoTotal" ,
		"tipoMoneda" ,
		"tipoDocumento" ,
		"nroDocumento" 
	};
	
	public List parse(File file) throws IOException
	{
		String task = "";
		InputStream inputStream = null;
		try{
			task = "getting file";
			inputStream = new FileInputStream(file);
			logger.info( task + ".............[ OK ]\n");
			
			// Read file
			byte[] buffer = new byte[1];
			String line = "";
			List returnList = new LinkedList();
			// Reading one byte at a time decodes each byte on its own, so multi-byte characters
			// are split.
			while(inputStream.read(buffer) != -1){
				String readedChar = new String(buffer);
						
				// Only '\n' ends a line, so a '\r' before it stays in the line text.
				if(!readedChar.equals("\n")){
					line += readedChar;
				}else{
					Map lineMap = parseLine(line);
					returnList.add(lineMap);
					line = "";
				}
			}
			// Keeps a last line that has no newline; an empty file, or one ending in '\n', adds
			// nothing here.
			if(line.length() > 0){
				returnList.add(parseLine(line));
			}
			logger.info("File parsing result: " + returnList.toString());
		
			return returnList;
		}catch (FileNotFoundException e) {
			logger.error( e.getMessage(), e );
			throw e;
		}
		catch (IOException e) {
			logger.error( e.getMessage(), e );
			throw e;
		}
		finally{
			if(inputStream != null){
				inputStream.close();
			}
		}
	}
	
	// Corta la linea en campos de ancho fijo segun la configuracion "alertSenderFile".
	private Map parseLine(String line){
		Map result = CollectionFactory.createMap();

		int beginIndex = 0;
		int endIndex = 0;
		int fieldLong = 0;
		String definitionName = "alertSenderFile";

		for (int i = 0; i < fieldNames.length; i++) {
			try {
				// If this lookup fails, fieldLong keeps the previous field's width (0 for the
				// first field), and slicing goes on with that width.
				fieldLong = BancaConfiguration.getIntegerValue(definitionName, fieldNames[i]);
			} catch (JFigException jFigException) {
				logger.error(jFigException.getMessage(), jFigException);
			}
			beginIndex = endIndex;
			endIndex += fieldLong;
			// Example: widths 3 and 2 give filial = chars 0..2 and circular = chars 3..4;
			// substring throws if the line is shorter than the running total, and any chars past
			// the last field are dropped.
			String field = line.substring(beginIndex, endIndex);
			result.put(fieldNames[i], field);
		}		

		return result;
	}
	
}
