/*
 * Forwards loan operations from the web layer to a remote loan service that is looked up once,
 * when the delegate is built. The constructor gets the service through the ServiceLocator
 * singleton and stores it. From then on, each method passes its arguments unchanged to the method
 * of the same name on that reference and returns its result. The delegate adds no logic, caching
 * or exception handling of its own. Because the delegate implements the service interface itself,
 * it can be used wherever that interface is expected.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.dto.prestamos.CuotaPrestamoDTO;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;

import coop.bancocredicoop.banca.service.ejb.prestamo.impl.PrestamosService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.batch.TipoOperacionProcesable;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.prestamos.ConsultaPosibilidadDePagoDTO;
import coop.bancocredicoop.dto.prestamos.PosibilidadDePagoDTO;
import coop.bancocredicoop.dto.prestamos.PropuestasDTO;
import coop.bancocredicoop.dto.prestamos.ResultadoSolicitudDTO;
import coop.bancocredicoop.dto.prestamos.SolicitudProductoDTO;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PrestamosDelegate implements PrestamosService, TipoOperacionProcesable {

    /**
     * Remote service reference, assigned only in the constructor and read by every forwarding
     * method; it is the only state an instance holds.
     */
    private PrestamosService prestamosEJB;

    /**
     * Any checked exception from the lookup can only be a ServiceException, since that is all this
     * constructor declares, and it goes to the caller of new. Lookup problems therefore show up at
     * construction rather than on the first call.
     */
    public PrestamosDelegate() throws ServiceException {
        // The cast depends on the locator returning an object that implements PrestamosService for
        // this class key; any other object causes a ClassCastException here.
        prestamosEJB = (PrestamosService)ServiceLocator.getInstance().getEJBInstance(PrestamosService.class);
    }

    @Override
    public List getPrestamosPersonales(String banco, String sucursal, String tipoCuenta, String cuenta, String tipoServicio, String tipoInf, Map hashLogger)
            throws RemoteException, Exception {
        // Arguments go to the remote call in the same order, with the hashLogger map passed
        // through as is; RemoteException and any other exception from the service propagate
        // untouched.
        return prestamosEJB.getPrestamosPersonales(banco, sucursal, tipoCuenta, cuenta, tipoServicio, tipoInf, hashLogger);
    }

    @Override
    public void sendToSign(Map hashValues, Map hashLogger) throws RemoteException, Exception {
        // This method, store and confirm all take the same (hashValues, hashLogger) pair and
        // return nothing, so their outcome reaches callers only as a normal return or a thrown
        // exception.
        prestamosEJB.sendToSign(hashValues, hashLogger);
    }

    @Override
    public void store(Map hashValues, Map hashLogger) throws RemoteException, Exception {
        prestamosEJB.store(hashValues, hashLogger);
    }

    @Override
    public void confirm(Map hashValues, Map hashLogger) throws RemoteException, Exception {
        prestamosEJB.confirm(hashValues, hashLogger);
    }

    @Override
    public Collection getPrestamosArco(String documentType, String documentNumber, String tipoServicio, Map hashLogger)
            throws RemoteException, Exception {
        return prestamosEJB.getPrestamosArco(documentType, documentNumber, tipoServicio, hashLogger);
    }

    @Override
    public Collection getPrestamosCuotas(Map hashValues, int tipoInf, Map hashLogger) throws ElementNotFoundException, RemoteException {
        // Declares only ElementNotFoundException and RemoteException, a narrower set than the
        // methods above, so callers need handle only those checked types.
        return prestamosEJB.getPrestamosCuotas(hashValues, tipoInf, hashLogger);
    }

    @Override
    public Map getPrestamosDatos(Map hashValues, Map hashLogger) throws ElementNotFoundException, RemoteException {
        return prestamosEJB.getPrestamosDatos(hashValues, hashLogger);
    }

    @Override
    public Map getPrestamosCuotasDetalles(Map hashValues, Map hashLogger) throws ElementNotFoundException, RemoteException {
        return prestamosEJB.getPrestamosCuotasDetalles(hashValues, hashLogger);
    }

    @Override
    public Map getUsuarioPreclasificado(String cuit, String cms, String sesionId, Map hashLogger) throws RemoteException {
        return prestamosEJB.getUsuarioPreclasificado(cuit, cms, sesionId, hashLogger);
    }

    @Override
    public Map getDatosMontoCuota(Double montoSolicitado, Integer cantCuotas, Map hashLogger) throws RemoteException {
        return prestamosEJB.getDatosMontoCuota(montoSolicitado, cantCuotas, hashLogger);
    }

    @Override
    public List cargarMontosCuotasSolicOnLine(Date hastaFechaVigencia, Double importeCalculoCuota, Map hashLogger) throws RemoteException {
        return prestamosEJB.cargarMontosCuotasSolicOnLine(hastaFechaVigencia, importeCalculoCuota, hashLogger);
    }

    @Override
    public Long sendToSignSolicOnLine(Map hashPrestamo, Map hashLogger) throws RemoteException {
        // The Long from the remote call is returned without unboxing, so whatever the service
        // gives back, null included, reaches the caller unchanged.
        return prestamosEJB.sendToSignSolicOnLine(hashPrestamo, hashLogger);
    }

    @Override
    public Long confirmSolicOnLine(Map hashValues, Map hashLogger) throws RemoteException {
        return prestamosEJB.confirmSolicOnLine(hashValues, hashLogger);
    }

    @Override
    public Boolean validarMontoMaximo(String sesionId, String cmsId, Double importeSolicitado, Map hashLogger) throws Exception {
        // The Boolean result stays boxed as it comes from the service; callers that test it in a
        // plain if would unbox it themselves.
        return prestamosEJB.validarMontoMaximo(sesionId, cmsId, importeSolicitado, hashLogger);
    }

    @Override
    public void updateImporteSolicitado(String sesionId, String cmsId, Double importeSolicitado, Map hashLogger) throws Exception {
        prestamosEJB.updateImporteSolicitado(sesionId, cmsId, importeSolicitado, hashLogger);
    }

    @Override
    public String getHoraCorteOperatoriaDiariaParaCredito() throws RemoteException {
        return prestamosEJB.getHoraCorteOperatoriaDiariaParaCredito();
    }

    @Override
    public CuotaPrestamoDTO getDetalleCuotaParaPagar(String sesionId, String contratoMultiOperacional, String nroVencimiento, Map hashLogger) throws BusinessException,
            RemoteException {
        return prestamosEJB.getDetalleCuotaParaPagar(sesionId, contratoMultiOperacional, nroVencimiento, hashLogger);
    }

    @Override
    public void debitarCuenta(Long cuentaId, BigDecimal monto, Long contratoMultiProductoId, Long ordenPagoId, Map hashLogger) throws BusinessException, RemoteException {
        prestamosEJB.debitarCuenta(cuentaId, monto, contratoMultiProductoId, ordenPagoId, hashLogger);
    }

    @Override
    public void cerrarPagoCuotaPendientes() throws BusinessException, RemoteException {
        // This call and the two below take no arguments, not even hashLogger, so the delegate has
        // nothing to pass but the call itself.
        prestamosEJB.cerrarPagoCuotaPendientes();
    }

    @Override
    public void procesarPagoCuotaPendientes() throws BusinessException, RemoteException {
        prestamosEJB.procesarPagoCuotaPendientes();
    }

    @Override
    public void procesarOperaciones() throws RemoteException, BusinessException {
        prestamosEJB.procesarOperaciones();
    }

    @Override
    public void pagarCuotaPrestamo(Long cuentaId, Long operacionPagoId, String contratoCuoMork, String nroOperacion, BigDecimal importe, Map hashLogger)
            throws BusinessException, RemoteException {
        prestamosEJB.pagarCuotaPrestamo(cuentaId, operacionPagoId, contratoCuoMork, nroOperacion, importe, hashLogger);
    }

    /**
     * Overload with an extra Boolean flag that forwards to the four-argument remote method. The
     * three-argument version above calls the remote method without the flag, and the delegate does
     * not supply a default for it.
     */
    public List cargarMontosCuotasSolicOnLine(Date hastaFechaVigencia, Double importeCalculoCuota, Map hashLogger, Boolean filtrarPorMontoIncremento) throws RemoteException {
        return prestamosEJB.cargarMontosCuotasSolicOnLine(hastaFechaVigencia, importeCalculoCuota, hashLogger, filtrarPorMontoIncremento);
    }

	/**
	 * @see coop.bancocredicoop.banca.service.ejb.prestamo.impl.PrestamosService#consultarPropuestas(java.util.Map)
	 */
	public PropuestasDTO consultarPropuestas(Map hashLogger) throws Exception {
		return prestamosEJB.consultarPropuestas(hashLogger);
	}

	/**
	 * @see coop.bancocredicoop.banca.service.ejb.prestamo.impl.PrestamosService#consultarPosibilidadDePago(coop.bancocredicoop.dto.prestamos.ConsultaPosibilidadDePagoDTO, java.util.Map)
	 */
	public PosibilidadDePagoDTO consultarPosibilidadDePago(ConsultaPosibilidadDePagoDTO consultaPosibilidadDePagoDTO, Map hashLogger) throws Exception {
		return prestamosEJB.consultarPosibilidadDePago(consultaPosibilidadDePagoDTO, hashLogger);
	}

	/**
	 * @see coop.bancocredicoop.banca.service.ejb.prestamo.impl.PrestamosService#solicitarProducto(coop.bancocredicoop.dto.prestamos.SolicitudProductoDTO, java.util.Map)
	 */
	public ResultadoSolicitudDTO solicitarProducto(SolicitudProductoDTO solicitudProductoDTO, Map hashLogger) throws Exception {
		// Like the two methods above, it declares the general Exception, so callers must catch or
		// rethrow that type.
		return prestamosEJB.solicitarProducto(solicitudProductoDTO, hashLogger);
	}

}
