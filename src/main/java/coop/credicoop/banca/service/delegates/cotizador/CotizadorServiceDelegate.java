/*
 * Quote, policy and catalog requests for car, commerce and family insurance pass through this
 * delegate to a CotizadorService implementation. The constructor gets that implementation once
 * from the ServiceLocator singleton. The delegate implements the same interface it wraps, so
 * callers can use it wherever a CotizadorService is expected. Every operation forwards its
 * arguments unchanged to the held instance and returns that instance's result. RemoteException and
 * BusinessException from the service propagate without logging or translation. The only state is
 * the looked-up instance, written in the constructor and read by all later calls.
 */
package coop.credicoop.banca.service.delegates.cotizador;

import com.dorberio.cbank.domain.dto.cotizador.certificado.CertificadoPolizaDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ModeloDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ParametroGlobalAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ParametroGlobalComercioDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ParametroGlobalHogarDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.ActivacionPolizaDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.ActivacionPolizaResponseDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.PolizaAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.PolizaComercioDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.PolizaFamiliarDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.SolicitudPolizaAutomotorDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.SolicitudPolizaComercioDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.SolicitudPolizaFamiliarDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.DatosAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.PresupuestoAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.PresupuestoComercioDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.PresupuestoFamiliarDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.SolicitudCotizacionAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.SolicitudCotizacionComercioDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.SolicitudCotizacionFamiliarDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.SolicitudDatosAutoDTO;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.credicoop.banca.service.http.cotizador.impl.CotizadorService;

import java.rmi.RemoteException;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Because this class implements the interface it forwards to, each new abstract method added to
 * CotizadorService needs a matching forwarding method here before the class compiles again.
 */
public class CotizadorServiceDelegate implements CotizadorService {

	/**
	 * Static logger shared by all instances; in this class it is used only to record a failed
	 * lookup before construction is aborted.
	 */
	private static Logger logger = Logger.getLogger(CotizadorServiceDelegate.class);

	/**
	 * Assigned only in the constructor and never reassigned. A lookup that throws ServiceException
	 * aborts construction, so no delegate is left with this field unset by that failure.
	 */
	private CotizadorService service;

	/**
	 * The lookup runs eagerly, so a missing service makes construction fail at once instead of
	 * failing at the first quote or policy call. Each new delegate performs its own ServiceLocator
	 * call.
	 */
	public CotizadorServiceDelegate() {
		try {
			// The cast assumes getEJBInstance returns an object implementing CotizadorService.
			// Only ServiceException is caught below, so a ClassCastException here leaves the
			// constructor unlogged.
			service = (CotizadorService) ServiceLocator.getInstance().getEJBInstance(CotizadorService.class);
		} catch (ServiceException excep) {
			logger.error("", excep);
			// The constructor declares no checked exceptions, so whatever createProgramException
			// returns must be unchecked. The ServiceException is kept as the cause, and the
			// message names the interface through ClassUtils.getShortName.
			throw ExceptionFactory.createProgramException("Se produjo una falla al" + " intentar obtener el EJB " + "asociado al servicio: " + ClassUtils.getShortName(CotizadorService.class),
						excep);
		}
	}

	@Override
	public PresupuestoAutoDTO solicitarCotizacionSeguroAutomotor(SolicitudCotizacionAutoDTO parameter)
				throws RemoteException, BusinessException {
		// The request object goes to the service as given; a null or incomplete parameter is not
		// checked here and is left for the service to accept or reject.
		return service.solicitarCotizacionSeguroAutomotor(parameter);
	}

	@Override
	public PresupuestoComercioDTO getCotizacionIntegralComercio(SolicitudCotizacionComercioDTO parameter)
				throws RemoteException, BusinessException {
		return service.getCotizacionIntegralComercio(parameter);
	}

	@Override
	public PresupuestoFamiliarDTO solicitarCotizacionSeguroCombinadoFamiliar(SolicitudCotizacionFamiliarDTO parameter)
				throws RemoteException, BusinessException {
		return service.solicitarCotizacionSeguroCombinadoFamiliar(parameter);
	}

	@Override
	public PolizaAutoDTO solicitarPolizaSeguroAutomotor(SolicitudPolizaAutomotorDTO parameter)
				throws RemoteException, BusinessException {
		return service.solicitarPolizaSeguroAutomotor(parameter);
	}

	@Override
	public PolizaComercioDTO getPolizaIntegralComercio(SolicitudPolizaComercioDTO parameter)
				throws RemoteException, BusinessException {
		return service.getPolizaIntegralComercio(parameter);
	}

	@Override
	public PolizaFamiliarDTO solicitarPolizaSeguroCombinadoFamiliar(SolicitudPolizaFamiliarDTO parameter)
				throws RemoteException, BusinessException {
		return service.solicitarPolizaSeguroCombinadoFamiliar(parameter);
	}

	@Override
	public ParametroGlobalAutoDTO getParametrosAutomotor()
				throws RemoteException, BusinessException {
		return service.getParametrosAutomotor();
	}

	@Override
	public ParametroGlobalComercioDTO getParametrosIntegralComercio()
				throws RemoteException, BusinessException {
		return service.getParametrosIntegralComercio();
	}

	@Override
	public ParametroGlobalHogarDTO getParametrosCombinadoFamiliar()
				throws RemoteException, BusinessException {
		return service.getParametrosCombinadoFamiliar();
	}

	@Override
	public DatosAutoDTO getAniosFromDatosAutomotor(SolicitudDatosAutoDTO param)
				throws RemoteException, BusinessException {
		return service.getAniosFromDatosAutomotor(param);
	}

	/**
	 * This and the other find methods that return a raw List leave the element type to the
	 * service, so callers must cast each element themselves.
	 */
	@Override
	public List findMarcas()
				throws RemoteException, BusinessException {
		return service.findMarcas();
	}

	@Override
	public List findSegurcoopProvinces()
				throws RemoteException, BusinessException {
		return service.findSegurcoopProvinces();
	}

	@Override
	public List findCondicionesFiscales()
				throws RemoteException, BusinessException {
		return service.findCondicionesFiscales();
	}

	/**
	 * The t24Code string is passed through untouched, with no trimming, null check or caching, so
	 * repeated lookups for the same code each reach the service.
	 */
	@Override
	public String findSegurcoopCode4CondicionFiscal(String t24Code)
				throws RemoteException, BusinessException {
		return service.findSegurcoopCode4CondicionFiscal(t24Code);
	}

	@Override
	public ActivacionPolizaResponseDTO activarPoliza(ActivacionPolizaDTO xml)
				throws RemoteException, BusinessException {
		return service.activarPoliza(xml);
	}

	@Override
	public List findModelosByMarca(String marca)
				throws RemoteException, BusinessException {
		return service.findModelosByMarca(marca);
	}

	@Override
	public ModeloDTO findModeloAutomotorByMarcaModelo(String marca, String modelo)
				throws RemoteException, BusinessException {
		return service.findModeloAutomotorByMarcaModelo(marca, modelo);
	}
	@Override
	public List findLocalidadesSegurcoopByCodigoPostal(String codigoPostal)
				throws RemoteException, BusinessException {
		return service.findLocalidadesSegurcoopByCodigoPostal(codigoPostal);
	}

	/**
	 * This method and solicitarCertificado take the same operation id, but the delegate enforces
	 * no order between them and keeps no record of earlier calls.
	 */
	@Override
	public boolean isSolicitudSeguroOperation(Long operationId)
				throws BusinessException, RemoteException {
		return service.isSolicitudSeguroOperation(operationId);
	}

	@Override
	public CertificadoPolizaDTO solicitarCertificado(Long operationId)
				throws RemoteException, BusinessException {
		return service.solicitarCertificado(operationId);
	}

}
