/*
 * Service contract that declares nothing beyond the CRUD DTO operations it inherits from
 * CRUDDTOService.
 */
package coop.bancocredicoop.banca.service.ejb.versiones.bancamovil.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDDTOService;

public interface VersionesBancaMovilService extends CRUDDTOService {

}
