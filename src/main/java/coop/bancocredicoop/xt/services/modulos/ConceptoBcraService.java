package coop.bancocredicoop.xt.services.modulos;

import coop.bancocredicoop.xt.services.ServiceException;

/**
 * The central bank (BCRA) concepts of the foreign trade system.
 */
public interface ConceptoBcraService {

   /** The description of the concept with that code. */
   String getDescripcion( String codigoConcepto ) throws ServiceException;
}
