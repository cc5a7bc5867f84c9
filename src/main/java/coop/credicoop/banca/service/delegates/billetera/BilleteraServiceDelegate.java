/*
 * Implements the billetera service interface as a thin forwarder. The constructor looks up the EJB
 * once through the service locator. Each method then passes its arguments unchanged to that
 * reference and returns its result. The only state is that reference, set before any method can
 * run, and no method adds validation, caching or exception translation.
 */
package coop.credicoop.banca.service.delegates.billetera;

import com.dorberio.cbank.domain.dto.billetera.AltaCuentaBilleteraDTO;
import com.dorberio.cbank.domain.dto.billetera.BilleteraCompraDTO;
import com.dorberio.cbank.domain.dto.billetera.BilleteraCuentaDTO;
import com.dorberio.cbank.domain.dto.billetera.ConsultaCuentaDTO;
import com.dorberio.cbank.domain.dto.billetera.MedioDePagoDTO;

import coop.bancocredicoop.banca.service.ejb.billetera.impl.BilleteraService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.domain.location.LocalidadBilleteraDTO;
import coop.bancocredicoop.domain.location.ProvinceDTO;

import java.rmi.RemoteException;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Delegado que reenvia las invocaciones al EJB de billetera.
 */
public class BilleteraServiceDelegate implements BilleteraService {
	/**
	 * Log de la aplicacion
	 */
	private static Logger logger = Logger.getLogger(BilleteraServiceDelegate.class);
	/**
	 * Servicio a invocar
	 */
	private BilleteraService service;

	/**
	 * Constructor
	 */
	public BilleteraServiceDelegate() {
		try {
			// The lookup runs once per delegate instance and every forwarding method below reuses
			// this reference, so a failed lookup surfaces at construction rather than on the first
			// call.
			this.service = (BilleteraService) ServiceLocator.getInstance().getEJBInstance(BilleteraService.class);
		} catch (ServiceException excep) {
			// Logs the lookup failure with an empty message, keeping the stack trace before the
			// cause is wrapped.
			logger.error("", excep);
			// The constructor declares no checked exceptions, so the factory's result must be
			// unchecked. Throwing it means no delegate is ever built with a null service. The
			// message names the interface by its short class name.
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: "
					+ ClassUtils.getShortName ( BilleteraService.class), excep);
		}
	}

	@Override
	public List<LocalidadBilleteraDTO> findLocalidadesByCodigoProvincial(String codigoProvincia) throws RemoteException, BusinessException {
		// Nulls and unknown codes reach the EJB untouched, and its RemoteException or
		// BusinessException propagates to the caller as thrown.
		return service.findLocalidadesByCodigoProvincial(codigoProvincia);
	}

	@Override
	public ConsultaCuentaDTO consultarCuentaActualizacionTablasDeBanca(String tipoDoc, String nroDoc, String sexo,
			Boolean esEmpresa, Long idAdherente) throws Exception {
		// Takes the same lookup arguments as consultarCuenta plus idAdherente, all forwarded in
		// the same order.
		return service.consultarCuentaActualizacionTablasDeBanca(tipoDoc, nroDoc, sexo, esEmpresa, idAdherente);
	}

	@Override
	public ConsultaCuentaDTO consultarCuenta(String tipoDoc, String nroDoc, String sexo, Boolean esEmpresa)throws Exception {
		return service.consultarCuenta(tipoDoc, nroDoc, sexo, esEmpresa);
	}

	@Override
	public String altaCuenta(AltaCuentaBilleteraDTO altaCuentaDTO, Boolean esEmpresa)throws Exception {
		return service.altaCuenta(altaCuentaDTO, esEmpresa);
	}

	@Override
	public List<BilleteraCompraDTO> consultaCompra(String idCuenta, String estado, String fechadesde, String fechaHasta, Boolean esEmpresa)throws Exception {
		return service.consultaCompra(idCuenta, estado, fechadesde, fechaHasta, esEmpresa);
	}

	@Override
	public void administrarMedioDePago(String idCuenta, MedioDePagoDTO medioDePago, Boolean esEmpresa, Long idAdherente) throws Exception {
		service.administrarMedioDePago(idCuenta, medioDePago, esEmpresa, idAdherente);
	}

	@Override
	public void administrarClave(String idCuenta, String pass, String respuestaSeguridad, String novedad, Boolean esEmpresa)throws Exception {
		service.administrarClave(idCuenta, pass, respuestaSeguridad, novedad, esEmpresa);
	}

	@Override
	public List<ProvinceDTO> findProvinciasBilletera() {
		// Declares no checked exception, so only unchecked failures from the EJB can reach the
		// caller here.
		return service.findProvinciasBilletera();
	}

	@Override
	public void adminitrarCBU(String idCuenta, BilleteraCuentaDTO billeteraCuentaDTO, String tipoNovedad, String cuit, Boolean esEmpresa, Long idAdherente) throws Exception {
		// Forwards all six arguments in interface order; tipoNovedad and cuit are not inspected
		// here.
		service.adminitrarCBU(idCuenta, billeteraCuentaDTO, tipoNovedad, cuit, esEmpresa, idAdherente);
	}

	@Override
	public void administrarMailConfirmacion(String idCuenta, Boolean esEmpresa) throws Exception {
		service.administrarMailConfirmacion(idCuenta, esEmpresa);
	}

	@Override
	public void modificarCuenta(BilleteraCuentaDTO billeteraCuentaDTO, Boolean esEmpresa) throws Exception {
		service.modificarCuenta(billeteraCuentaDTO, esEmpresa);
	}
	
	@Override
	public String findDescripcionProvincia(String codigoProvincia) throws Exception {
		return service.findDescripcionProvincia(codigoProvincia);
	}

	@Override
	public String findDescripcionLocalidad(String codigoLocalidad) throws Exception {
		return service.findDescripcionLocalidad(codigoLocalidad);
	}
	
	@Override
	public String findDescripcionNacionalidad(String codigoPais) throws Exception {
		// Like the two description lookups above, this returns the EJB's string as is, with no
		// fallback when a code is unknown.
		return service.findDescripcionNacionalidad(codigoPais);
	}
}
