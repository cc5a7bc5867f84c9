/*
 * Implements LiquidacionesVisaWSServiceDummy with fixed data and no remote call. getPDF reads one
 * hard-coded file fully into memory, and both lookups build the same two identical Visa statement
 * records; only the lookup keyed by document sets exito to TRUE. Arguments are not used beyond one
 * log line, and no state is kept between calls, so the methods can run in any order.
 */
package com.dorberio.cbank.service.buzonelec.dummy;

import com.dorberio.cbank.service.ServiceEnabledImpl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.domain.dto.tarjetas.usuariosVisa.DocumentoUsuarioVisaDTO;
import coop.bancocredicoop.domain.dto.tarjetas.usuariosVisa.DocumentoUsuarioVisaResultDTO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

public class LiquidacionesVisaServiceDummyImpl extends ServiceEnabledImpl implements LiquidacionesVisaWSServiceDummy {

    private static Logger logger = Logger.getLogger(LiquidacionesVisaServiceDummyImpl.class);

    public String getName() {
        return this.getClass().getName();
    }


    /**
     * All arguments except userNumber are ignored, and userNumber only reaches the log, so every
     * call returns the bytes of the same file.
     */
    public byte[] getPDF(String sistema, String userNumber, String emisor, Long docId, boolean imprimible)
            throws RemoteException, BusinessException,IOException {

        logger.info("(getBytesFromFile) Hello world" + userNumber);

        File file = new File("/opt/avatar2480_0.gif");

        // A missing file makes this constructor throw FileNotFoundException, an IOException that
        // propagates to the caller.
        InputStream is = new FileInputStream(file);

        long length = file.length();

        logger.info("length is: " + String.valueOf(length));


        // Sized once from the file length, so an empty file yields an empty array without entering
        // the loop.
        byte[] bytes = new byte[(int)length];

        int offset = 0;
        int numRead = 0;
        // read can fill only part of the request, so the loop advances offset until the buffer is
        // full or read returns -1; for example, a 500-byte file read as 200 then 300 stops at
        // offset 500.
        while (offset < bytes.length
                && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
            offset += numRead;
        }

        // True only if the stream ended before the expected length was read, for instance when the
        // file shrank after its length was taken.
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "+file.getName());
        }

        is.close();

        return bytes;
    }


    /**
     * Ignores every argument and returns two records with equal values, flagged as a success;
     * unlike the Mastercard records, piezaUnica is set to false rather than null.
     */
    public DocumentoUsuarioVisaResultDTO getVisaPorClaveBup(String tipoDoc, String nroDoc, String emisor, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException {
        DocumentoUsuarioVisaResultDTO resultado= new DocumentoUsuarioVisaResultDTO();
        resultado.setExito(Boolean.TRUE);
        DocumentoUsuarioVisaDTO[] datos = new DocumentoUsuarioVisaDTO[2];
        datos[0] = new DocumentoUsuarioVisaDTO();
        datos[0].setCuentaProducto("123");
        datos[0].setDomicilioPostal(null);
        datos[0].setEstado("lalala");
        datos[0].setFechaCierreActual(Calendar.getInstance());
        datos[0].setFechaCierreProx(Calendar.getInstance());
        datos[0].setFechaContenidoDesde(Calendar.getInstance());
        datos[0].setFechaContenidoHasta(Calendar.getInstance());
        // Months count from zero in GregorianCalendar, so 10 here is the eleventh month; the other
        // dates are the current time when set.
        datos[0].setFechaVencimiento(new GregorianCalendar(2008,10,21));
        datos[0].setId(new Integer(2));
        datos[0].setPersona(null);
        datos[0].setPiezaUnica(false);
        datos[0].setSaldoActualDolares(new BigDecimal(10));
        datos[0].setSaldoActualPesos(new BigDecimal(10));
        datos[0].setSucursalRemitente("lalala");

        datos[1] = new DocumentoUsuarioVisaDTO();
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
        datos[1].setPiezaUnica(false);
        datos[1].setSaldoActualDolares(new BigDecimal(10));
        datos[1].setSaldoActualPesos(new BigDecimal(10));
        datos[1].setSucursalRemitente("lalala");

        resultado.setResultado(datos);
        return resultado;
    }

    /**
     * Same two records as getVisaPorClaveBup, but exito is never set here, so the result keeps the
     * DTO's initial flag; cuentaProducto and the dates are ignored.
     */
    public DocumentoUsuarioVisaResultDTO getVisaPorCuentaProducto(String cuentaProducto, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException{
       DocumentoUsuarioVisaResultDTO resultado= new DocumentoUsuarioVisaResultDTO();
       DocumentoUsuarioVisaDTO[] datos = new DocumentoUsuarioVisaDTO[2];
       datos[0] = new DocumentoUsuarioVisaDTO();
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
       datos[0].setPiezaUnica(false);
       datos[0].setSaldoActualDolares(new BigDecimal(10));
       datos[0].setSaldoActualPesos(new BigDecimal(10));
       datos[0].setSucursalRemitente("lalala");

       datos[1] = new DocumentoUsuarioVisaDTO();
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
       datos[1].setPiezaUnica(false);
       datos[1].setSaldoActualDolares(new BigDecimal(10));
       datos[1].setSaldoActualPesos(new BigDecimal(10));
       datos[1].setSucursalRemitente("lalala");

	   resultado.setResultado(datos);
        
        
       return resultado;
   }





}
