/*
 * Gives callers a local object for the second-factor operations by looking up the remote
 * SegundoFactorService EJB once, in the constructor, and keeping it in a field. Because the class
 * implements the same interface, it can stand in wherever that service is expected. Each method
 * passes its arguments, in the same order, to the same-named method of the looked-up service and
 * returns its result. RemoteException and BusinessException from the remote side reach the caller
 * unchanged. A failed lookup shows up when the delegate is created, not at its first call.
 */
package coop.bancocredicoop.service.delegates.segundofactor;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.segundofactor.ByPassCombosDTO;
import coop.bancocredicoop.dto.segundofactor.DetalleCelularOperadorDTO;
import coop.bancocredicoop.dto.segundofactor.HistoricoEstadosSegundoFactorDTO;
import coop.bancocredicoop.dto.segundofactor.HistoricoSegundoFactorDTO;
import coop.bancocredicoop.dto.segundofactor.OperadorSegundoFactorDTO;
import coop.bancocredicoop.dto.segundofactor.ParametrosGlobalesSegundoFactorDTO;
import coop.bancocredicoop.dto.segundofactor.SegundoFactorCelularDTO;
import coop.bancocredicoop.service.segundofactor.impl.SegundoFactorService;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SegundoFactorDelegate implements SegundoFactorService{

	/**
	 * Set only by the constructor and never reassigned, so every call on a given delegate reaches
	 * the same service object; each new delegate performs its own lookup.
	 */
	private SegundoFactorService segundoFactorService;

	/**
	 * Looks the service up by its interface class and casts the result. A ServiceException is
	 * turned into the exception built by ExceptionFactory, which carries the service's short class
	 * name and the original cause. The constructor declares no checked exceptions, so that thrown
	 * exception must be unchecked, and callers see a failed lookup as a runtime error when they
	 * create a delegate.
	 */
	public SegundoFactorDelegate(){
    	try {
			// If the located object does not implement SegundoFactorService, the cast throws
			// ClassCastException, and that exception is not caught here.
			segundoFactorService =  (SegundoFactorService)ServiceLocator.getInstance().getEJBInstance(SegundoFactorService.class);
		} catch (ServiceException excep) {
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: "+ClassUtils.getShortName(SegundoFactorService.class), excep);
		}
    }
    
	@Override
	public void altaTarjetaCoordenadas(Long operadorId, Map loggerMap) throws RemoteException, BusinessException{
		segundoFactorService.altaTarjetaCoordenadas(operadorId,loggerMap);
	}

	@Override
	public void bajaSegundoFactor(Long operadorId, String operadorInvolucrado, Map loggerMap) throws RemoteException, BusinessException{
		segundoFactorService.bajaSegundoFactor(operadorId, operadorInvolucrado, loggerMap);
	}

	@Override
	public HistoricoEstadosSegundoFactorDTO consultaSegundoFactorVigente(Long operadorId, String operadorInvolucrado, String aplicacionOrigen, Map loggerMap)
			throws RemoteException, BusinessException {
		return segundoFactorService.consultaSegundoFactorVigente(operadorId, operadorInvolucrado,aplicacionOrigen, loggerMap);
	}
	
	/**
	 * nroHoras and nroOperacionesAutorizadas are adjacent Long parameters, so swapping them would
	 * still compile; keep this order matching the interface.
	 */
	@Override
	public void generarByPass(Long operadorId,String operadorInvolucrado, String motivo, Long nroHoras,Long nroOperacionesAutorizadas, Map loggerMap)
			throws RemoteException, BusinessException {
		segundoFactorService.generarByPass(operadorId,operadorInvolucrado,motivo,nroHoras,nroOperacionesAutorizadas,loggerMap);
	}

	@Override
	public HistoricoSegundoFactorDTO getHistoricoSegundoFactor(Long operadorId, String operadoInvolucrado, String aplicacionOrigen, Map loggerMap) throws RemoteException, BusinessException {
		return segundoFactorService.getHistoricoSegundoFactor(operadorId, operadoInvolucrado, aplicacionOrigen, loggerMap);
	}

	@Override
	public Boolean validarParesCoordenadas(Long operadorId, Collection paresCoordenadas, Map loggerMap) throws RemoteException, BusinessException {
		return segundoFactorService.validarParesCoordenadas(operadorId, paresCoordenadas, loggerMap);
	}
	
	@Override
	public Boolean validarToken(Long operadorId, String token, Map loggerMap) throws RemoteException, BusinessException {
		return segundoFactorService.validarToken(operadorId, token, loggerMap);
	}
	
	@Override
	public void vincularTarjetaCoordenadas(Long operadorId, String operadorInvolucrado, String numeroSerieTC, Map loggerMap) throws RemoteException, BusinessException{
		segundoFactorService.vincularTarjetaCoordenadas(operadorId,operadorInvolucrado,numeroSerieTC, loggerMap);
	}

	@Override
	public void solicitarAplicacionSoftToken(Long operadorId, String tokenPin, Map loggerMap) throws RemoteException, BusinessException {
		segundoFactorService.solicitarAplicacionSoftToken(operadorId, tokenPin, loggerMap);
	}

	/**
	 * NumberFormatException is unchecked, so declaring it forces no handling; if the service call
	 * throws it, it reaches the caller directly.
	 */
	@Override
	public Collection obtenerCoordenadas(Long operadorId, Map loggerMap)throws RemoteException, BusinessException,NumberFormatException {
		return segundoFactorService.obtenerCoordenadas(operadorId, loggerMap);
	}
	
	@Override
	public Boolean activarSoftToken(Long operadorId, String token, Map loggerMap) throws RemoteException, BusinessException {
		return segundoFactorService.activarSoftToken(operadorId, token, loggerMap);
	}
	
	@Override
	public Boolean activarTarjetaCoordenada(Long operadorId, Collection paresCoordenadas, Map loggerMap) throws RemoteException, BusinessException {
		return segundoFactorService.activarTarjetaCoordenada(operadorId, paresCoordenadas, loggerMap);
	}

	@Override
	public boolean isSegundoFactorByPass(Long operadorId, Map loggerMap) throws RemoteException, BusinessException {
		return segundoFactorService.isSegundoFactorByPass(operadorId, loggerMap);
	}
	
	@Override
	public boolean tuvoSegundoFactor(Long operadorId, Map loggerMap) throws RemoteException,BusinessException {
		return segundoFactorService.tuvoSegundoFactor(operadorId, loggerMap);
	}

	@Override
	public boolean isSegundoFactorObligatorio(Map loggerMap) throws RemoteException, BusinessException {
		return segundoFactorService.isSegundoFactorObligatorio(loggerMap);
	}

	@Override
	public boolean isSegundoFactorDeshabilitado(Map loggerMap) throws RemoteException, BusinessException {
		return segundoFactorService.isSegundoFactorDeshabilitado(loggerMap);
	}
	@Override
	public OperadorSegundoFactorDTO getDatosOperador(Long operadorId, boolean conDatosIdentificacion, Map loggerMap) throws RemoteException, BusinessException {
		return segundoFactorService.getDatosOperador(operadorId, conDatosIdentificacion, loggerMap);
	}

	@Override
	public Collection getEmpresasCelulares(Map loggerMap) throws BusinessException, RemoteException {
		return segundoFactorService.getEmpresasCelulares(loggerMap);
	}
	
	@Override
	public void certificarTelefono(DetalleCelularOperadorDTO detalleCelularOperadorDTO, Map loggerMap) throws RemoteException, BusinessException {
		segundoFactorService.certificarTelefono(detalleCelularOperadorDTO, loggerMap);
	}
	
	/**
	 * Both identifiers are Strings, so the document type must come first and the number second; a
	 * swapped call compiles without warning.
	 */
	@Override
	public Long getOperadorId(String tipoDocumento, String numeroDocumento, Map loggerMap) throws RemoteException, BusinessException {
		return segundoFactorService.getOperadorId(tipoDocumento, numeroDocumento, loggerMap);
	}

	@Override
	public ByPassCombosDTO getCombosByPass(Map loggerMap) throws RemoteException, BusinessException{
			return segundoFactorService.getCombosByPass(loggerMap);
	}

	/**
	 * The delegate does not check the count itself. isCantidadOperacionesByPassPermitidas forwards
	 * the same pair of values and can be called before this method.
	 */
	@Override
	public void agregarOperacionesRealizadasByPass(Long operadorId, Long cantidadOperaciones, Map loggerMap) throws RemoteException, BusinessException{
		segundoFactorService.agregarOperacionesRealizadasByPass(operadorId,cantidadOperaciones, loggerMap);
		
	}

	@Override
	public boolean isCantidadOperacionesByPassPermitidas(Long operadorId, Long cantidadOperaciones,	Map loggerMap) throws RemoteException, BusinessException {
		return segundoFactorService.isCantidadOperacionesByPassPermitidas(operadorId, cantidadOperaciones, loggerMap);
	}
	@Override
	public boolean tieneSegundoFactorActivoBanca(Long operadorId,	Map loggerMap) throws RemoteException, BusinessException {
		return segundoFactorService.tieneSegundoFactorActivoBanca(operadorId, loggerMap);
	}
	/**
	 * Unlike most methods here, this one and actualizarParametrosGlobales take no loggerMap, so
	 * nothing is forwarded for logging.
	 */
	@Override
	public ParametrosGlobalesSegundoFactorDTO getParametrosGlobales() throws RemoteException, BusinessException {
		return segundoFactorService.getParametrosGlobales();
	}

	@Override
	public void actualizarParametrosGlobales(ParametrosGlobalesSegundoFactorDTO parametrosGlobalesSegundoFactorDTO) throws RemoteException, BusinessException {
		segundoFactorService.actualizarParametrosGlobales(parametrosGlobalesSegundoFactorDTO);
	}

	@Override
	public void altaSegundoFactor(Long operadorId, String tipoSegundoFactor, Map loggerMap) throws RemoteException, BusinessException {
		segundoFactorService.altaSegundoFactor(operadorId, tipoSegundoFactor, loggerMap);
	}
	
	/**
	 * This overload is keyed by the operator's Long id. Its companion below takes a ClaveBup and
	 * returns a typed List instead of an untyped Collection. Neither Long nor ClaveBup is more
	 * specific than the other, so a call with a bare null as the first argument will not compile
	 * unless the null is cast.
	 */
	@Override
	public Collection<?> findCelularesAltaSoftToken(Long idOperador, Boolean soloCertificados, Boolean conEstados, Map loggerMap) throws RemoteException, BusinessException {
		return segundoFactorService.findCelularesAltaSoftToken(idOperador, soloCertificados, conEstados, loggerMap);
	}

	@Override
	public List<SegundoFactorCelularDTO> findCelularesAltaSoftToken(ClaveBup claveBup, Boolean soloCertificados, Boolean conEstados, Map loggerMap) throws RemoteException, BusinessException {
		return segundoFactorService.findCelularesAltaSoftToken(claveBup, soloCertificados, conEstados, loggerMap);
	}
	
	/**
	 * Follows the same ClaveBup-versus-Long overload pattern as getDatosOperador above, and
	 * forwards to the matching overload on the service.
	 */
	@Override
	public OperadorSegundoFactorDTO getDatosOperador(ClaveBup claveBup, boolean conDatosIdentificacion, Map loggerMap) throws RemoteException, BusinessException {
		return segundoFactorService.getDatosOperador(claveBup, conDatosIdentificacion, loggerMap);
	}
}
