/*
 * Service contract that declares nothing beyond the operations it inherits from
 * CRUDDTOServiceLocal.
 */
package coop.bancocredicoop.banca.service.ejb.versiones.bancamovil.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDDTOServiceLocal;

public interface VersionesBancaMovilServiceLocal extends CRUDDTOServiceLocal {

}
