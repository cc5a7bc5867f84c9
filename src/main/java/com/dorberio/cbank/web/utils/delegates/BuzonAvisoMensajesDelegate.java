package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.ws.buzonavisos.impl.BuzonAvisoMensajeService;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.domain.dto.mensajes.MensajeDTO;

import java.util.List;

/**
 * <p>El Delegate del Buzon Aviso Mensajes.</p>
 *
 */
public class BuzonAvisoMensajesDelegate implements BuzonAvisoMensajeService {

    /**
     * La referencia al servicio para la obtencion de avisos.
     */
    private BuzonAvisoMensajeService avisosService;


    /**
     * <p>Crea una nueva instancia de BuzonAvisoMensajesDelegate y busca el EJB del servicio.</p>
     *
     * Si ocurre un error al buscar el EJB se lanza una excepcion de programa.
     */
    public BuzonAvisoMensajesDelegate(){
    	// Unlike the delegates that declare ServiceException, this constructor declares none;
    	// lookup failures are rethrown unchecked through ExceptionFactory.
    	super();
        try {
			this.avisosService = (BuzonAvisoMensajeService) ServiceLocator.
			                        getInstance().getEJBInstance(BuzonAvisoMensajeService.class);
		} catch (Exception e) {
			// The message names the service by short class name and the cause is kept, so the
			// original lookup error stays in the stack trace.
			throw ExceptionFactory.createProgramException(
			        "Se produjo una falla al intentar obtener el EJB asociado al servicio: " +
			        ClassUtils.getShortName(BuzonAvisoMensajeService.class), e);
		}
    }


    /**
     * Meotodo que delega el llamado a <code>getBIE()</code> del servicio <code>BuzonAvisoMensajeService</code>.
     *
     * @return lista de avisos de mensajes.
     *
     * @throws BusinessException .
     */
    public List<MensajeDTO> getBIE() throws BusinessException {
        // No caching; every call goes to the service.
        return this.avisosService.getBIE();
    }
}
