package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.common.util.DateUtils;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Esta clase implementa la generación del archivo de logs de rechazos 
 * en la creación de Adherentes.
 * 
 */
class ArchivoRechazo {
	static Logger logger = Logger.getLogger(ArchivoRechazo.class); 
	String	fileName = null;
	String pathFile = null;
	BufferedWriter out = null;
	int cantidadRechazos;
	int nroPagina;
	String streamToWrite = "";
	String currentSucursal = "";
		
public String getPathFile() {
		return pathFile;
	}

	public void setPathFile(String pathFile) {
		this.pathFile = pathFile;
	}
	
	/**
	 * Constructor del archivo de rechazos.
	 * 
	 */
	public ArchivoRechazo() {
		// The constructor opens the output file at once, so a failure to create it fails
		// construction.
		initialize();
		cantidadRechazos = 0;
	}

	/**
	 * Inicializa todas las variables que se usan en el archivo de rechazos.
	 * 
	 */
	public void initialize() throws ProgramException {
		// The directory is fixed and must already exist, because FileOutputStream does not create
		// folders.
		setPathFile(System.getProperty("bi.datos.dir", "/BI_DATOS") + "/RECHAZOS_ALTAS_AUTOMATICA/");		
		setFileName();
		out = getBufferWriter();
	}

	/**
	 * Seteador del nombre del archivo de rechazos.
	 * 
	 */
	public void setFileName() {
		Date date = new Date(System.currentTimeMillis());
	    DateFormat formatter ; 
	    formatter = new SimpleDateFormat("yyyyMMddHHmmss");
	    String dateString = formatter.format(date);
	    // The name is built from a timestamp to the second, such as ARAE20240101120000.ERROR. Two
	    // instances created in the same second share a name, and the second one truncates the
	    // file.
	    fileName = "ARAE" + dateString;
	    fileName += ".ERROR";
	}

	/**
	 * Getter del nombre del archivo de rechazos.
	 * 
	 */
	public String getFileName() {
		return fileName;
	}

	
	/**
	 * Genera un BufferWriter para que luego sea el escritor del archivo.
	 * 
	 * @return BufferedWriter un BufferWriter para que luego sea el escritor del archivo.
	 */
	private BufferedWriter getBufferWriter() {
		try {
			return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(pathFile + fileName), "UTF-8"));
		} catch (IOException e) {
 			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException(
					"Se produjo una falla al crear el archivo de rechazo: " + fileName +  " en " 
					+ ClassUtils.getShortName(ArchivoRechazo.class), e);
		}
	}
	
	/**
	 * Genera un registro de Rechazo en el archivo de Rechazos. 
	 * 
	 * @param sucursal
	 * @param tipoCta
	 * @param nroCta
	 * @param tipoDoc
	 * @param nroDoc
	 * @param emiDoc
	 * @param mensaje
	 */
	public void registrarRechazo(String sucursal, String tipoCta, String nroCta, 
			String tipoDoc, String nroDoc, String emiDoc, String mensaje) throws ProgramException {
		try {
			cantidadRechazos++;
			// The first record always prints a header, since currentSucursal starts as "".
			if ( ! currentSucursal.equals(sucursal)) {		//cambio de banco/sucursal
				nroPagina = 1;
				imprimirEncabezado(sucursal);
			}else if (cantidadRechazos % 60 == 0) {			// divide de a 60 registros por pagina.
				nroPagina++;
				imprimirEncabezado(sucursal);
			}
			
			// rightPad only pads and is assumed not to cut text, so longer values widen the column
			// and shift the row.
			streamToWrite = "     " + StringUtils.rightPad(sucursal, 6) + 
			                "    " + StringUtils.rightPad(tipoCta, 6) + 
			                "  " + StringUtils.rightPad(nroCta, 8) + 
			                "     " + StringUtils.rightPad(tipoDoc, 3) + 
			                "     " + StringUtils.rightPad(nroDoc, 11) + 
			                "    " + StringUtils.rightPad(emiDoc, 3) + 
			                "     " + StringUtils.rightPad(mensaje, 59) + "\n";
			
			out.write(streamToWrite);
			// The branch is updated only after a successful write. After an IOException, the next
			// call prints the header again.
			currentSucursal = sucursal;
		}
		catch (IOException e) {
 			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException(
					"Se produjo una falla al registrar el rechazo en el archivo de rechazo: " + fileName + " en " 
					+ ClassUtils.getShortName(ArchivoRechazo.class), e);
		}
	}

	/**
	 * Imprime el encabezado del listado de rechazos. 
	 * 
	 * @param sucursal Nro Sucursal.
	 * @throws IOException
	 */
	public void imprimirEncabezado(String sucursal) throws IOException {
		String nroPagina = String.valueOf(this.nroPagina);
			
		// The page number is zero-padded to 7 digits, so 3 becomes "0000003".
		while(nroPagina.length() < 7) {
			nroPagina = "0" + nroPagina;
		}

		SimpleDateFormat sdf = new SimpleDateFormat(DateUtils.DATE_FORMAT_DASH);
		String fechaListado = sdf.format(DateUtils.getToday());
	
		String[] linea = {
		"\n",
		"1ALTAADHEMP   VERS.01        " + StringUtils.leftPad((new Integer(DateUtils.getToday().getHours()).toString()),2,"0") +
		":" + StringUtils.leftPad(new Integer(DateUtils.getToday().getMinutes()).toString(),2,"0") +
		"     0-000-000" +
		"                                                                                   \n",
		"                                                              " + fechaListado + 
		"                                                    "+ nroPagina +"\n",
		"                              REPORTE DE RECHAZOS DE ALTAS MASIVAS DE ADHERENTES EMPRESA A BANCA INTERNET                " + 
		fechaListado + "\n",
		"                                                                                                                                   \n",
		"BCO.191-" + sucursal + "                                                                                                                        \n",
		"   SUCURSAL  TIPO CTA  NRO CTA   TIPO DOC   NRO DOC      EMISOR                  MOTIVO DE ERROR           \n",
		"\n"};
	
		for(int i=0; i<linea.length; i++) {
			out.write(linea[i]);
		}
	}

	/**
	 * Cierre del archivo de rechazos.
	 * 
	 */
	public void cerrar() {
		try {
			// Buffered rows reach disk only on close, so cerrar() must be called or the tail of
			// the file is lost.
			out.close();
		} catch (IOException ioe) {
 			logger.error(ioe.getMessage(), ioe);
			throw ExceptionFactory.createProgramException(
					"Se produjo una falla al cerrar el rechazo en el archivo de rechazo: " + fileName + " en " 
					+ ClassUtils.getShortName(ArchivoRechazo.class), ioe);
		}
	}
}
