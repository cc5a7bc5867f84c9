/*
 * Remote promotion contract exposing only the inherited CRUDService operations.
 */
package coop.bancocredicoop.banca.service.ejb.component.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDService;

public interface PromotionService extends CRUDService {

}
