package coop.bancocredicoop.xt.services.ordenespago;

import coop.bancocredicoop.xt.services.ServiceException;

/**
 * Payment orders from abroad held in the foreign trade system.
 */
public interface OrdenPagoService {

   /** Whether the order (class, number, sequence) is enabled to be settled. */
   boolean isHabilitadaParaLiquidar( int clase, int numero, int secuencia ) throws ServiceException;
}
