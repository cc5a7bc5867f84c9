package coop.bancocredicoop.banca.service.ejb.component.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDService;

import java.rmi.RemoteException;

/**
 * Remote affinity group service; on top of CRUD it adds only existeAfinidad.
 */
public interface GruposAfinidadService extends CRUDService 
{

	/**
	 * La primera vez solo requiere un parametro, para verificar si podemos crear nuevas categorías de convenios de pago
	 * y la segunda si existen o no categorías relacionadas con esa afinidad
	 * @param listado
	 * @param idAfinidad
	 * @param idProgramaFidelizacion
	 * @return
	 */
	public boolean existeAfinidad(String listado , Long idAfinidad,Long idProgramaFidelizacion) throws Exception , RemoteException;
	
	
}
