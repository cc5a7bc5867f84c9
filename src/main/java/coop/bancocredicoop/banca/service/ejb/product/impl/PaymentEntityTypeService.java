/*
 * Remote payment-entity-type service that declares nothing beyond what CRUDService provides.
 */
package coop.bancocredicoop.banca.service.ejb.product.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDService;

public interface PaymentEntityTypeService extends CRUDService
{

}
