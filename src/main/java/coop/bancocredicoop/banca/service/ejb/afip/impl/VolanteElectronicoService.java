/*
 * Declares one store operation taking a Long id and a raw Map; its BusinessException is the
 * framework one.
 */
package coop.bancocredicoop.banca.service.ejb.afip.impl;

import com.dorberio.cbank.framework.exceptions.BusinessException;

import java.rmi.RemoteException;
import java.util.Map;

public interface VolanteElectronicoService{
    public void store(Long id, Map map) throws BusinessException, RemoteException;
}
