/*
 * Forwards account-crediting requests for the external-account service to its EJB. The constructor
 * looks the EJB up once and keeps it in a field. Each of the two methods hands its Set and logger
 * Map to the same method on the EJB, and any exception is passed on unchanged. A lookup failure
 * becomes a program exception built by ExceptionFactory.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.comex.impl.ModalidadAcreditacionCtaExteriorService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;

import java.util.Map;
import java.util.Set;

public class ModalidadAcreditacionCtaExteriorDelegate implements ModalidadAcreditacionCtaExteriorService{
    /**
     * The null initializer is always overwritten in the constructor, or construction fails.
     */
    private ModalidadAcreditacionCtaExteriorService modalidadAcreditacionCtaService = 
        null;
    
    public ModalidadAcreditacionCtaExteriorDelegate(){
        try {
        	modalidadAcreditacionCtaService = 
              (ModalidadAcreditacionCtaExteriorService)
                ServiceLocator.getInstance()
                  .getEJBInstance(ModalidadAcreditacionCtaExteriorService.class);
        } catch (ServiceException excep) {
            // The message names the service by its short class name, and the original exception is
            // kept as the cause.
            throw ExceptionFactory
            .createProgramException
              ("Se produjo una falla al intentar obtener el EJB asociado al servicio: " + ClassUtils
               .getShortName 
                 (ModalidadAcreditacionCtaExteriorService.class),
                    excep);
        }
    }

    /**
     * The Set is raw, so nothing here checks the type of its elements.
     */
    @Override
    public void validarCuentasModifPendientes(Set tefs,
                                              Map loggerMap) throws Exception {
        modalidadAcreditacionCtaService.validarCuentasModifPendientes(tefs, loggerMap);
    }

    @Override
    public void informarAcreditacionCta(Set tefs,
                                        Map loggerMap) throws Exception {
        modalidadAcreditacionCtaService.informarAcreditacionCta(tefs, loggerMap);
    }
}
