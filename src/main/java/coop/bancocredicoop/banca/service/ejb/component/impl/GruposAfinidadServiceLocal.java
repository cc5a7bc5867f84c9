/*
 * Local contract with only the inherited CRUDServiceLocal operations.
 */
package coop.bancocredicoop.banca.service.ejb.component.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDServiceLocal;

public interface GruposAfinidadServiceLocal extends CRUDServiceLocal 
{
	
}
