/*
 * Wraps a remote AdministrarDebinService EJB in a class that implements the same interface, so web
 * code can call it like a local object. The constructor looks the EJB up once through the
 * ServiceLocator singleton and keeps it in a single field. Every method then forwards its
 * arguments unchanged, including the loggerMap, and returns the remote result or lets the remote
 * exception propagate.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.debin.impl.AdministrarDebinService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.cuenta.CBU;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.coelsa.alias.ConsultaAliasMultipleDTO;
import coop.bancocredicoop.dto.coelsa.alias.TokenDTO;
import coop.bancocredicoop.dto.coelsa.debin.AdhesionDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.ConsultaDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.DebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.FiltroConsultaDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.ListaDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.NuevoDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.NuevoDebinResultadoDTO;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Delegate del Administrar Debin.
 *
 */
public class AdministrarDebinDelegate implements AdministrarDebinService {

    /**
     * Admninistrar Debin Service.
     */
    private AdministrarDebinService admDebinService;

    /**
     * Delegate del Administrar Debin.
     *
     * @throws ServiceException
     *             Ocurrio un error al buscar el EJB
     */

    public AdministrarDebinDelegate() throws ServiceException {
        // The lookup runs inside the constructor, so a ServiceException from the locator aborts
        // construction and no instance exists with an unset service reference.
        init();

    }

    /**
     * Metodo para inicializar la referencia al EJB AdministrarDebinService.
     *
     * @throws ServiceException
     *             Ocurrio un error al buscar el EJB
     */
    private void init() throws ServiceException {
	// The cast expects the locator to return an object implementing AdministrarDebinService; any
	// other type fails here with an unchecked ClassCastException, which is not wrapped in
	// ServiceException.
	this.admDebinService = (AdministrarDebinService) ServiceLocator
		.getInstance().getEJBInstance(AdministrarDebinService.class);
    }

    /**
     * Metodo para obtener las cuentas del vendedor.
     *
     * @return ConsultaAliasMultipleDTO Obtenemos la lista de cuentas a elegir
     */
    public ConsultaAliasMultipleDTO obtenerCuentasVendedor(
	    TokenDTO tokenDebin, TokenDTO token, String cuit,
	    String componente, Map loggerMap) throws Exception {
	// This overload takes a cuit in addition to the two tokens and the componente. The overload
	// below omits the cuit, and both call the matching remote method.
	return this.admDebinService.obtenerCuentasVendedor(tokenDebin,
		token, cuit, componente, loggerMap);
    }

    /**
     * Metodo para modificar el estado de adheridon de una DebinDTO.
     *
     * @return ConsultaDebinDTO Retorna el DebinDTO con el estado y fecha modificada
     */
    public ConsultaDebinDTO modificarAdhesion(TokenDTO tokenDebin,
	    AdhesionDebinDTO adhesionDebinDTO, Map loggerMap) throws Exception {
	return this.admDebinService.modificarAdhesion(tokenDebin,
		adhesionDebinDTO, loggerMap);
    }

    /**
     * Same call as the cuit variant above, without the cuit; Java chooses between them by argument
     * count, four versus five.
     */
    public ConsultaAliasMultipleDTO obtenerCuentasVendedor(
	    TokenDTO tokenDebin, TokenDTO tokenAlias, String componente,
	    Map loggerMap) throws Exception {
	return admDebinService.obtenerCuentasVendedor(tokenDebin, tokenAlias,
		componente, loggerMap);
    }

    public NuevoDebinResultadoDTO crearDebin(TokenDTO tokenDebin,
	    NuevoDebinDTO operacion, Map loggerMap) throws Exception {
	return admDebinService.crearDebin(tokenDebin, operacion, loggerMap);
    }

    public ConsultaDebinDTO consultarCuentasCompradorDebin(TokenDTO tokenDebin,
	    Map loggerMap) throws Exception {
	return admDebinService
		.consultarCuentasCompradorDebin(tokenDebin, loggerMap);
    }

    public ConsultaDebinDTO consultarCuentasVendedorDebin(TokenDTO tokenDebin,
	    Long operadorId, String cuit, Map loggerMap) throws Exception {
	return admDebinService.consultarCuentasVendedorDebin(tokenDebin,
		operadorId, cuit, loggerMap);
    }

    public DebinDTO eliminarDebin(TokenDTO tokenDebin, String idDebin,
	    Map loggerMap) throws Exception {
	return admDebinService.eliminarDebin(tokenDebin, idDebin, loggerMap);
    }

    /**
     * Returns a TokenDTO, the same type that every other method here accepts as tokenDebin.
     */
    public TokenDTO getToken(Map loggerMap) throws Exception {
	return admDebinService.getToken(loggerMap);
    }

    /**
     * Two consultarDebin overloads share this name: this one takes a FiltroConsultaDebinDTO, and
     * the next takes a single idDebin string. Both return a ListaDebinDTO.
     */
    public ListaDebinDTO consultarDebin(TokenDTO tokenDebin,
	    FiltroConsultaDebinDTO filtros, Map loggerMap) throws Exception {
	return admDebinService.consultarDebin(tokenDebin, filtros, loggerMap);
    }

    public ListaDebinDTO consultarDebin(TokenDTO tokenDebin, String idDebin,
	    Map loggerMap) throws Exception {
	return admDebinService.consultarDebin(tokenDebin, idDebin, loggerMap);
    }

    /**
     * The buyer is identified here by a Numeric account id, and in the next overload by a CBU;
     * both return a TokenDTO.
     */
    public TokenDTO verificarYAdherirComprador(TokenDTO tokenDebin,
	    final Numeric idCuenta, Map loggerMap) throws Exception {
	return admDebinService.verificarYAdherirComprador(tokenDebin,
		idCuenta, loggerMap);
    }

    public TokenDTO verificarYAdherirComprador(TokenDTO tokenDebin, CBU cbu,
	    Map loggerMap) throws Exception {
	return admDebinService.verificarYAdherirComprador(tokenDebin, cbu,
		loggerMap);
    }

	/**
	 * Here idCuenta is a plain Long rather than the Numeric used by verificarYAdherirComprador.
	 * The monto stays an exact BigDecimal all the way to the remote call.
	 */
	@Override
	public DebinDTO sendConfirmarDebito(TokenDTO tokenDebin, Long idCuenta, String idDebin,
			BigDecimal monto, String codAccion, Map loggerMap) throws Exception {
		return admDebinService.sendConfirmarDebito(tokenDebin, idCuenta, idDebin, monto, codAccion, loggerMap);
	}

}
