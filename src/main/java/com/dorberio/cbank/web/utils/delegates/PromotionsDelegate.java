/*
 * Forwards promotion maintenance and lookup calls to a remote PromotionService obtained through
 * the ServiceLocator when the delegate is constructed. Each method hands its arguments straight to
 * the service method of the same name and returns its result.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.component.impl.PromotionService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.ClassUtils;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class PromotionsDelegate implements PromotionService {

    private PromotionService promotionService;

    /**
     * The constructor declares no checked exception, so any Exception from the lookup is wrapped,
     * with a message naming the service's short class name, and rethrown; the object
     * ExceptionFactory returns must therefore be unchecked.
     */
    public PromotionsDelegate() {
        try {
            promotionService = (PromotionService) ServiceLocator.getInstance().getEJBInstance(PromotionService.class);
        } catch (Exception e) {
            throw ExceptionFactory.createProgramException(
                    "Se produjo una falla al intentar obtener el EJB asociado al servicio: "
                            + ClassUtils.getShortName(PromotionService.class), e);
        }
    }

    @Override
    public void edit(Map component, Map hashLogger) throws RemoteException, Exception {
        promotionService.edit(component, hashLogger);
    }

    @Override
    public void store(Map promotionMap, Map hashLogger) throws RemoteException, Exception {
        promotionService.store(promotionMap, hashLogger);
    }

    @Override
    public void delete(long componentId, Map hashLogger) throws RemoteException, Exception {
        promotionService.delete(componentId, hashLogger);
    }

    @Override
    public List searchAll(Map searchParameters, Map hashLogger) throws RemoteException, Exception {
        return promotionService.searchAll(searchParameters, hashLogger);
    }

    @Override
    public Map search(Map searchParameters, Map hashLogger) throws RemoteException, Exception {
        // The result is held in a local only to be returned; no copy or check is made, so a null
        // or empty map from the service reaches the caller as is.
        Map promotionMap = promotionService.search(searchParameters, hashLogger);
        return promotionMap;
    }

    @Override
    public boolean canBeDeleted(long componentId, Map hashLogger) throws RemoteException,
            Exception {
        return promotionService.canBeDeleted(componentId, hashLogger);
    }

}
