package coop.bancocredicoop.banca.service.ejb.solicitud.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDServiceLocal;

/**
 * Local.
 *
 */
public interface TipoItemSolicitudServiceLocal extends CRUDServiceLocal {
}
