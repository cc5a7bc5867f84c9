package com.dorberio.cbank.domain.creditCard.store;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * <p>
 * Title: Store
 * </p>
 */


public interface Store extends DataTransferObject
{

	/*
	 * <Store> 
		 <codigo/>
		 <codigoPostal/> 
		 <cuit/>
		 <domicilio/> 
		 <localidad/> 
		 <nombre/> 
		 <provincia/> 
		 <rubro/> 
		 <telefono/>
	 </Store>
	 */

	public abstract String getCodigo();

	/**
	 * All store values are returned as text; none is validated or formatted here.
	 */
	public abstract String getCodigoPostal();

	public abstract String getCuit() ;

	public abstract String getDomicilio();

	public abstract String getLocalidad();

	public abstract String getNombre();

	public abstract String getProvincia();

	public abstract String getRubro() ;

	public abstract String getTelefono();

}
