/*
 * Local counterpart of the components contract, adding the same code lookup to CRUDServiceLocal
 * without the remote exception.
 */
package coop.bancocredicoop.banca.service.ejb.component.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDServiceLocal;

import java.util.Map;

/**
 * Servicio de componentes de negocio.
 */
public interface ComponentsServiceLocal extends CRUDServiceLocal
{
	/**
	 * Same arguments as the remote variant; failures reach the caller only as Exception.
	 */
	public boolean existCode(String code,String businessPK,Map otrosFiltros) throws Exception ;
	
}
