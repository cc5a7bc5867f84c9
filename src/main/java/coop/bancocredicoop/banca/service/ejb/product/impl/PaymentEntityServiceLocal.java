/*
 * Local counterpart of PaymentEntityService: CRUDServiceLocal operations plus the same Map lookup
 * by code, with no RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.product.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDServiceLocal;

import java.util.Map;

public interface PaymentEntityServiceLocal extends CRUDServiceLocal
{
  public Map searchByLinkCode( String codeEntidadPago, Map environment ) throws Exception;
}
