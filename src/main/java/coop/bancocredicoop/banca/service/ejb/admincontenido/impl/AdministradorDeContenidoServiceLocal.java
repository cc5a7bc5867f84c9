/*
 * Local-side contract that adds no methods beyond those inherited from CRUDDTOServiceLocal.
 */
package coop.bancocredicoop.banca.service.ejb.admincontenido.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDDTOServiceLocal;

public interface AdministradorDeContenidoServiceLocal extends CRUDDTOServiceLocal {
}
