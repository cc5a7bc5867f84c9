/*
 * Implements LiquidacionesMastercardWSService with fixed data and no remote call. getPDF reads one
 * hard-coded file fully into memory, and both lookups build the same two identical statement
 * records; the two lookups differ only in that the one keyed by document sets exito to TRUE.
 * Arguments serve no purpose beyond one log line, and no state is kept between calls, so methods
 * can run in any order.
 */
package com.dorberio.cbank.service.buzonelec.dummy;

import com.dorberio.cbank.service.ServiceEnabledImpl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.mastercard.DocumentoMasterDTO;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.mastercard.DocumentoMasterResultDTO;
import coop.bancocredicoop.service.integration.buzon.LiquidacionesMastercardWSService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

public class LiquidacionesMastercardServiceDummyImpl extends ServiceEnabledImpl implements LiquidacionesMastercardWSService {

    private static Logger logger = Logger.getLogger(LiquidacionesMastercardServiceDummyImpl.class);



    public String getName() {
        return this.getClass().getName();
    }

    /**
     * Every argument except userNumber is ignored, and userNumber only appears in the log line, so
     * each call returns the bytes of the same file path.
     */
    public byte[] getPDF(String sistema, String userNumber, String emisor, Long docId, boolean imprimible)
            throws RemoteException, BusinessException,IOException {

        logger.info("(getBytesFromFile) Hello world" + userNumber);

        File file = new File("C:\\avatar2480_0.gif");

        // If the file is absent, this constructor throws FileNotFoundException, an IOException
        // that propagates straight to the caller.
        InputStream is = new FileInputStream(file);

        long length = file.length();

        logger.info("length is: " + String.valueOf(length));


        // The buffer is sized once from the file length; a zero-length file gives an empty array
        // and the loop below never runs.
        byte[] bytes = new byte[(int)length];

        int offset = 0;
        int numRead = 0;
        // A single read may return fewer bytes than asked, so the loop keeps reading into the
        // remaining space until the buffer is full or read returns -1 at end of stream; for
        // example, a 1000-byte file read as 600 then 400 ends with offset 1000.
        while (offset < bytes.length
                && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
            offset += numRead;
        }

        // Reached only when the stream ended before the buffer filled, such as when the file
        // shrank after its length was taken.
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "+file.getName());
        }

        is.close();

        return bytes;

    }


    /**
     * Ignores all lookup arguments and returns two records with equal field values, flagged as a
     * success.
     */
    public DocumentoMasterResultDTO getMasterPorClaveBup(String tipoDoc, String nroDoc, String emisor, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException {
        DocumentoMasterResultDTO resultado= new DocumentoMasterResultDTO();
        resultado.setExito(Boolean.TRUE);
        DocumentoMasterDTO[] datos = new DocumentoMasterDTO[2];
        datos[0] = new DocumentoMasterDTO();
        datos[0].setCuentaProducto("123");
        datos[0].setDomicilioPostal(null);
        datos[0].setEstado("lalala");
        // Each Calendar.getInstance() gives the current time when it is set, while the due date
        // below is fixed.
        datos[0].setFechaCierreActual(Calendar.getInstance());
        datos[0].setFechaCierreProx(Calendar.getInstance());
        datos[0].setFechaContenidoDesde(Calendar.getInstance());
        datos[0].setFechaContenidoHasta(Calendar.getInstance());
        // GregorianCalendar months count from zero, so the middle argument 10 selects the eleventh
        // month, not the tenth.
        datos[0].setFechaVencimiento(new GregorianCalendar(2008,10,21));
        datos[0].setId(new Integer(2));
        datos[0].setPersona(null);
        datos[0].setPiezaUnica(null);
        datos[0].setSaldoActualDolares(new BigDecimal(10));
        datos[0].setSaldoActualPesos(new BigDecimal(10));
        datos[0].setSucursalRemitente("lalala");

        datos[1] = new DocumentoMasterDTO();
        datos[1].setCuentaProducto("123");
        datos[1].setDomicilioPostal(null);
        datos[1].setEstado("lalala");
        datos[1].setFechaCierreActual(Calendar.getInstance());
        datos[1].setFechaCierreProx(Calendar.getInstance());
        datos[1].setFechaContenidoDesde(Calendar.getInstance());
        datos[1].setFechaContenidoHasta(Calendar.getInstance());
        datos[1].setFechaVencimiento(new GregorianCalendar(2008,10,21));
        datos[1].setId(new Integer(2));
        datos[1].setPersona(null);
        datos[1].setPiezaUnica(null);
        datos[1].setSaldoActualDolares(new BigDecimal(10));
        datos[1].setSaldoActualPesos(new BigDecimal(10));
        datos[1].setSucursalRemitente("lalala");

        resultado.setResultado(datos);
        return resultado;
    }

   /**
    * Builds the same two records as getMasterPorClaveBup but never sets exito, so the success flag
    * keeps whatever value DocumentoMasterResultDTO starts with; the account and date arguments are
    * ignored.
    */
   public DocumentoMasterResultDTO getMasterPorCuentaProducto(String cuentaProducto, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException{
       DocumentoMasterResultDTO resultado= new DocumentoMasterResultDTO();
       DocumentoMasterDTO[] datos = new DocumentoMasterDTO[2];
       datos[0] = new DocumentoMasterDTO();
       datos[0].setCuentaProducto("123");
       datos[0].setDomicilioPostal(null);
       datos[0].setEstado("lalala");
       datos[0].setFechaCierreActual(Calendar.getInstance());
       datos[0].setFechaCierreProx(Calendar.getInstance());
       datos[0].setFechaContenidoDesde(Calendar.getInstance());
       datos[0].setFechaContenidoHasta(Calendar.getInstance());
       datos[0].setFechaVencimiento(new GregorianCalendar(2008,10,21));
       datos[0].setId(new Integer(2));
       datos[0].setPersona(null);
       datos[0].setPiezaUnica(null);
       datos[0].setSaldoActualDolares(new BigDecimal(10));
       datos[0].setSaldoActualPesos(new BigDecimal(10));
       datos[0].setSucursalRemitente("lalala");

       datos[1] = new DocumentoMasterDTO();
       datos[1].setCuentaProducto("123");
       datos[1].setDomicilioPostal(null);
       datos[1].setEstado("lalala");
       datos[1].setFechaCierreActual(Calendar.getInstance());
       datos[1].setFechaCierreProx(Calendar.getInstance());
       datos[1].setFechaContenidoDesde(Calendar.getInstance());
       datos[1].setFechaContenidoHasta(Calendar.getInstance());
       datos[1].setFechaVencimiento(new GregorianCalendar(2008,10,21));
       datos[1].setId(new Integer(2));
       datos[1].setPersona(null);
       datos[1].setPiezaUnica(null);
       datos[1].setSaldoActualDolares(new BigDecimal(10));
       datos[1].setSaldoActualPesos(new BigDecimal(10));
       datos[1].setSucursalRemitente("lalala");
       
	   // Both records are attached as one array of length two; the array is never empty here.
	   resultado.setResultado(datos);
       return resultado;
   }

}
