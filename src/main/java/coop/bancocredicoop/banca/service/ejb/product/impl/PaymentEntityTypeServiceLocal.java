/*
 * Local payment-entity-type service that adds nothing to what CRUDServiceLocal provides.
 */
package coop.bancocredicoop.banca.service.ejb.product.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDServiceLocal;

public interface PaymentEntityTypeServiceLocal extends CRUDServiceLocal
{

}
