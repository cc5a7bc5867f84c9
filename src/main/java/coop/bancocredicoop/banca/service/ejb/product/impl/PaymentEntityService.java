/*
 * Declares the remote payment-entity service: the operations inherited from CRUDService plus a Map
 * lookup by a String code, which may throw RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.product.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDService;

import java.rmi.RemoteException;
import java.util.Map;

public interface PaymentEntityService extends CRUDService
{
  public Map searchByLinkCode( String cuentaBanco, Map environment ) throws RemoteException, Exception;
}
