/*
 * Returns the next value of a named sequence by asking the SequenceService EJB, which it looks up
 * through ServiceLocator on every call.
 */
package com.dorberio.cbank.web.utils;

import coop.bancocredicoop.banca.service.ejb.sequencer.impl.SequenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;

public class Sequencer {
  private static Logger logger = Logger.getLogger(Sequencer.class);

  /**
   * Both lookup and remote failures are logged and rethrown wrapped in an unchecked
   * RuntimeException, so callers get no checked exception and no fallback value.
   */
  public static long nextValue(String sequenceName) {
    try {
      SequenceService sequence = 
        (SequenceService) ServiceLocator.getInstance().getEJBInstance(SequenceService.class);
      
      return sequence.getNextSequenceNumber(sequenceName);
      
    } catch (ServiceException e) {
      logger.error("", e);
      throw new RuntimeException(e);
    } catch (RemoteException e) {
      logger.error("", e);
      throw new RuntimeException(e);
    }
  }
  
}
