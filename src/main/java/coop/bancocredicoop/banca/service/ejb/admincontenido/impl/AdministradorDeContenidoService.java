/*
 * Content-administration contract that adds no methods beyond those inherited from CRUDDTOService.
 */
package coop.bancocredicoop.banca.service.ejb.admincontenido.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDDTOService;

public interface AdministradorDeContenidoService extends CRUDDTOService {
}
