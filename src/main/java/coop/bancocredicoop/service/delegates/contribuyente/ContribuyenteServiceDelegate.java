/*
 * Forwards obtenerContribuyentes, adherirContribuyentes and eliminarContribuyente calls to a
 * service that the ServiceLocator finds. The constructor looks up the service once. If the lookup
 * fails, it logs the error and throws a wrapped exception instead, so callers never handle the
 * checked ServiceException. Every other method passes its arguments in the same order to the
 * matching service method and returns the LinkResultDTO it gets back.
 */
package coop.bancocredicoop.service.delegates.contribuyente;

import com.dorberio.cbank.domain.dto.afip.ContribuyenteDTO;

import coop.bancocredicoop.banca.service.ejb.contribuyente.impl.ContribuyenteService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * 
 * @see ContribuyenteService
 * 
 */
public class ContribuyenteServiceDelegate implements ContribuyenteService {

    private ContribuyenteService contribuyenteService;

    static Logger logger = Logger.getLogger(ContribuyenteServiceDelegate.class);
    
    public ContribuyenteServiceDelegate() {
        try {
            // This constructor declares no checked exception, so the exception built at the throw
            // below must be unchecked. Its message carries the service's short class name, and its
            // cause is the original ServiceException.
            contribuyenteService = (ContribuyenteService) ServiceLocator.getInstance().getEJBInstance(ContribuyenteService.class);
        } catch (ServiceException excep) {
            logger.error("", excep);
            throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " + ClassUtils.getShortName(ContribuyenteService.class), excep);
        }
    }

    /**
     * The four leading parameters are all Strings, so the compiler will not catch a swapped pair.
     * They are passed on in the order received, as are the same four in the two methods below.
     */
    public LinkResultDTO obtenerContribuyentes(String nroTarjeta, String cuitAdh, String canal, String cuitOp) throws BusinessException, IOException {
        return contribuyenteService.obtenerContribuyentes(nroTarjeta, cuitAdh, canal, cuitOp);
    }

    public LinkResultDTO eliminarContribuyente(String nroTarjeta, String cuitAdh, String canal, String cuitOp, ContribuyenteDTO contribuyenteDTO) throws BusinessException, IOException {
        return contribuyenteService.eliminarContribuyente(nroTarjeta, cuitAdh, canal, cuitOp, contribuyenteDTO);
    }

    public LinkResultDTO adherirContribuyentes(String nroTarjeta, String cuitAdh, String canal, String cuitOp, ContribuyenteDTO contribuyente) throws BusinessException, IOException {
        return contribuyenteService.adherirContribuyentes(nroTarjeta, cuitAdh, canal, cuitOp, contribuyente);
    }

}
