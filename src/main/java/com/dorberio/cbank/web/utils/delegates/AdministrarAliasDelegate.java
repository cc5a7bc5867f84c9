/*
 * Gives web code an AdministrarAliasService whose remote implementation is looked up once at
 * construction and held in one field. Every method but consultarAlias forwards its token, alias
 * data and loggerMap unchanged.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.cuenta.impl.AdministrarAliasService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.coelsa.alias.ConsultaAliasDTO;
import coop.bancocredicoop.dto.coelsa.alias.ConsultaAliasMultipleDTO;
import coop.bancocredicoop.dto.coelsa.alias.EliminarAliasDTO;
import coop.bancocredicoop.dto.coelsa.alias.TokenDTO;
import coop.bancocredicoop.dto.cuenta.AliasCuentaDTO;

import java.util.Map;

public class AdministrarAliasDelegate implements AdministrarAliasService {
	
	/**
	 * Assigned only by init during construction and read by every forwarding method.
	 */
	private AdministrarAliasService admAliasService;
	
	public AdministrarAliasDelegate() throws ServiceException {
		this.init();
	}
	
	/**
	 * A ServiceException from the locator propagates through the constructor, so no delegate
	 * exists without a resolved service.
	 */
	private void init() throws ServiceException {
		admAliasService = (AdministrarAliasService) ServiceLocator
		.getInstance().getEJBInstance(AdministrarAliasService.class);
	}

	public ConsultaAliasDTO consultarAlias(String cbuAlias, Map loggerMap) throws ServiceException {
		return null;
	}

	/**
	 * Short overload; the longer form below also passes a CBU and an ignorarWarnings flag.
	 */
	public ConsultaAliasDTO consultarAliasCOELSA(TokenDTO token, String cbuAlias, Map loggerMap) throws ServiceException {
		return admAliasService.consultarAliasCOELSA(token,cbuAlias,loggerMap);
	}

	/**
	 * The TokenDTO, presumably obtained from getToken, is forwarded with each COELSA call.
	 */
	public ConsultaAliasDTO agregarAliasCOELSA(TokenDTO token, AliasCuentaDTO aliasCuentaDTO, Map loggerMap) throws Exception {
		return admAliasService.agregarAliasCOELSA(token, aliasCuentaDTO, loggerMap);
	}

	public TokenDTO getToken(Map loggerMap) throws ServiceException {
		return admAliasService.getToken(loggerMap);
	}

	public EliminarAliasDTO eliminarAliasCoelsa(TokenDTO token, AliasCuentaDTO aliasDTO, Map loggerMap) throws Exception {
		return admAliasService.eliminarAliasCoelsa(token, aliasDTO, loggerMap);
	}

	public ConsultaAliasMultipleDTO obtenerCuentas(TokenDTO token, Long operadorId, String componente, Map loggerMap) throws Exception {
		return admAliasService.obtenerCuentas(token, operadorId, componente, loggerMap);
	}

	public ConsultaAliasDTO consultarAliasCOELSA(TokenDTO token,
			String cbuAlias, String cbu, Boolean ignorarWarnings, Map loggerMap)
			throws ServiceException {
		return admAliasService.consultarAliasCOELSA(token,cbuAlias,cbu,ignorarWarnings,loggerMap);
	}
}
