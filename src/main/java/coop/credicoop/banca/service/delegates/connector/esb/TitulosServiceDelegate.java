/*
 * Gives callers local access to the remote TitulosService for two account families named Titulos
 * and FCI. Each family has matching methods to list comitente accounts, read linked accounts,
 * validate a link, read balances, movements and movement detail, and check whether an account is
 * blocked. FCI operations and Titulos movements each have a paired validate method and process
 * method, and a survey can be fetched and updated. The constructor looks up the EJB once through
 * the ServiceLocator, and every method forwards to that reference unchanged.
 */
package coop.credicoop.banca.service.delegates.connector.esb;

import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaEspeciesDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaSaldoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaTitulosDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaVinculadasDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.CuentaComitenteDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.DetalleMovimientoCuentasComitentesDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.EncuestaDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.RespuestasDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ResultadoOperacionDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.SaldoCuentaFciDTO;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import coop.bancocredicoop.banca.service.ejb.connector.impl.esb.titulos.impl.TitulosService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.titulos.OperacionTitulosDTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class TitulosServiceDelegate implements TitulosService {
	
	/**
	 * Assigned only in the constructor.
	 */
	private TitulosService service;
	
	public TitulosServiceDelegate() throws ServiceException {
		super();
		// No catch here, so any exception from the lookup leaves the constructor as thrown and no
		// delegate is created without a reference.
		service = (TitulosService)ServiceLocator.getInstance().getEJBInstance(TitulosService.class);
	}

	/**
	 * The Titulos and FCI variants take the same ClaveBupDTO and ConsultaDTO pair; the caller
	 * picks the family by which method it calls, not by a flag in the arguments.
	 */
	public Collection getCuentasComitentesTitulos(ClaveBupDTO adherente, ConsultaDTO datosConsulta) throws RemoteException, Exception {
		return service.getCuentasComitentesTitulos(adherente, datosConsulta);
	}

	public Collection getCuentasComitentesFCI(ClaveBupDTO adherente, ConsultaDTO datosConsulta) throws Exception, RemoteException {
		return service.getCuentasComitentesFCI(adherente, datosConsulta);
	}

	/**
	 * Unlike the account listings, linked accounts are looked up from a ConsultaVinculadasDTO
	 * alone, and the result comes back as a Map rather than a Collection.
	 */
	public Map getCuentasVinculadasFCI(ConsultaVinculadasDTO datosConsulta) throws Exception, RemoteException {
		return service.getCuentasVinculadasFCI(datosConsulta);
	}

	/**
	 * Returns the service's Boolean without unboxing it, so a null from the service reaches the
	 * caller and fails only if the caller unboxes it.
	 */
	public Boolean validarVinculacionFCI(ClaveBupDTO adherente, ConsultaDTO datosConsulta, String ctaComitente, String ctaVinculada, Integer tipoCuenta) throws Exception, RemoteException {
		return service.validarVinculacionFCI(adherente, datosConsulta, ctaComitente, ctaVinculada, tipoCuenta);
	}

	public Boolean validarVinculacionTitulos(ClaveBupDTO adherente, ConsultaDTO datosConsulta,String ctaComitente, String ctaVinculada, Integer tipoCuenta) throws Exception, RemoteException {
		return service.validarVinculacionTitulos(adherente, datosConsulta, ctaComitente, ctaVinculada, tipoCuenta);
	}
	
	public List getFondosComunesInversion(ConsultaEspeciesDTO datosConsulta) throws Exception, RemoteException {
		return service.getFondosComunesInversion(datosConsulta);
	}

	/**
	 * The Titulos balance query needs both an account type and an account number, while
	 * getSaldosCuentasComitentesFCI takes only the number.
	 */
	public Collection getSaldosCuentasComitentesTitulos(ClaveBupDTO adherente,	ConsultaDTO datosConsulta, String tipoCuenta, String numeroCuenta) throws RemoteException, Exception {
		return service.getSaldosCuentasComitentesTitulos(adherente, datosConsulta, tipoCuenta, numeroCuenta);
	}

	public Collection getSaldosCuentasComitentesFCI(ClaveBupDTO adherente, ConsultaDTO datosConsulta, String numeroCuenta) throws Exception, RemoteException {
		return service.getSaldosCuentasComitentesFCI(adherente, datosConsulta, numeroCuenta);
	}

	/**
	 * The movement range dates are passed as Strings with no parsing or range check here, so the
	 * format and order of fechaDesde and fechaHasta are left to the service.
	 */
	public Collection getMovimientosCuentasComitentesTitulos(ClaveBupDTO adherente, ConsultaDTO datosConsulta, CuentaComitenteDTO cuentaComitenteDTO, String fechaDesde, String fechaHasta) throws RemoteException, Exception {
		return service.getMovimientosCuentasComitentesTitulos(adherente, datosConsulta, cuentaComitenteDTO, fechaDesde, fechaHasta);
	}

	public Collection getMovimientosCuentasComitentesFCI(ClaveBupDTO adherente, ConsultaDTO datosConsulta, CuentaComitenteDTO cuentaComitenteDTO, String fechaDesde, String fechaHasta) throws RemoteException, Exception {
		return service.getMovimientosCuentasComitentesFCI(adherente, datosConsulta, cuentaComitenteDTO, fechaDesde, fechaHasta);
	}

	public Boolean cuentaBloqueadaFCI(ClaveBupDTO adherente, ConsultaDTO datosConsulta, String ctaComitente) throws Exception, RemoteException {
		return service.cuentaBloqueadaFCI(adherente, datosConsulta, ctaComitente);
	}

	public Boolean cuentaBloqueadaTitulos(ClaveBupDTO adherente, ConsultaDTO datosConsulta, String ctaComitente)	throws Exception, RemoteException {
		return service.cuentaBloqueadaTitulos(adherente, datosConsulta, ctaComitente);
	}

	/**
	 * validarOperacionFCI and procesarOperacionFCI take the same ConsultaTitulosDTO and both
	 * return a ResultadoOperacionDTO. The delegate keeps no state between the two calls, so any
	 * link between a validation and a later processing call is left to the caller and the service.
	 */
	public ResultadoOperacionDTO validarOperacionFCI(ConsultaTitulosDTO datosConsulta) throws Exception, RemoteException {
		return service.validarOperacionFCI(datosConsulta);
	}

	public ResultadoOperacionDTO procesarOperacionFCI(ConsultaTitulosDTO datosConsulta) throws Exception, RemoteException {
		return service.procesarOperacionFCI(datosConsulta);
	}

	public DetalleMovimientoCuentasComitentesDTO getDetalleMovimientoCuentasComitentesTitulos(ClaveBupDTO adherente, ConsultaDTO datosConsulta, String operacion) throws Exception, RemoteException {
		return service.getDetalleMovimientoCuentasComitentesTitulos(adherente, datosConsulta, operacion);
	}

	public DetalleMovimientoCuentasComitentesDTO getDetalleMovimientoCuentasComitentesFCI(ClaveBupDTO adherente, ConsultaDTO datosConsulta, String operacion) throws Exception, RemoteException {
		return service.getDetalleMovimientoCuentasComitentesFCI(adherente, datosConsulta, operacion);
	}
	
	public Map getCuentasVinculadasTitulos(ConsultaVinculadasDTO datosConsulta) throws Exception, RemoteException {
		return service.getCuentasVinculadasTitulos(datosConsulta);
	}

	public Collection getEspeciesTitulos(ConsultaEspeciesDTO datosConsulta) throws Exception, RemoteException {
		return service.getEspeciesTitulos(datosConsulta);
	}

	/**
	 * The survey is read by operator id and signer name. The update method below passes the
	 * answers list on as is and returns the service's String result directly.
	 */
	public EncuestaDTO getEncuestaTitulosAcciones(String idOperador, String nombreFirmante) throws Exception, RemoteException {
		return service.getEncuestaTitulosAcciones(idOperador, nombreFirmante);
	}

	public String getActualizacionEncuestaTitulosAcciones(String idOperador, String docOperador, String nombreFirmante, List<RespuestasDTO> respuestas) throws Exception, RemoteException {
		return service.getActualizacionEncuestaTitulosAcciones(idOperador, docOperador, nombreFirmante, respuestas);
	}

	/**
	 * Titulos movement operations use OperacionTitulosDTO instead of ConsultaTitulosDTO, but
	 * follow the same validate and process pairing as the FCI operations.
	 */
	public ResultadoOperacionDTO validarOperacionMovimientoTitulos(OperacionTitulosDTO optDTO) throws Exception, RemoteException {
		return service.validarOperacionMovimientoTitulos(optDTO);
	}

	public ResultadoOperacionDTO procesarOperacionMovimientoTitulos(OperacionTitulosDTO optDTO)	throws Exception, RemoteException {
		return service.procesarOperacionMovimientoTitulos(optDTO);
	}
	
	/**
	 * Returns a single SaldoCuentaFciDTO for one account described by a ConsultaSaldoDTO, unlike
	 * the per-family balance methods, which return collections.
	 */
	public SaldoCuentaFciDTO getSaldoCuentaComitente(ConsultaSaldoDTO datosConsulta) throws Exception, RemoteException {
		return service.getSaldoCuentaComitente(datosConsulta);
	}

	public Collection getEspeciesAcciones(ConsultaEspeciesDTO datosConsulta) throws Exception, RemoteException {
		return service.getEspeciesAcciones(datosConsulta);
	}

	/**
	 * Returns the service's List for the especies of a comitente account, keyed by the same
	 * ClaveBupDTO and ConsultaDTO pair as the account listings.
	 */
	public List getEspeciesCuentaComitente(ClaveBupDTO adherente, ConsultaDTO datosConsulta) throws Exception, RemoteException {
		return service.getEspeciesCuentaComitente(adherente, datosConsulta);
	}
}
