package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.ws.buzonmensajes.impl.BuzonMensajeService;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.domain.dto.mensajes.MensajeResultDTO;

import java.rmi.RemoteException;
import java.util.Calendar;

/**
 * <p>El Delegate del Buzon Mensajes.</p>
 *
 */
public class BuzonMensajeDelegate implements BuzonMensajeService {

    /**
     * La referencia al servicio para la obtencion de mensajesFull y en pdf.
     */
    private BuzonMensajeService buzonMensajeService;


    /**
     * <p>Crea una nueva instancia de BuzonMensajeDelegate y busca el EJB del servicio.</p>
     *
     * Si ocurre un error al buscar el EJB se lanza una excepcion de programa.
     */
    public BuzonMensajeDelegate(){
    	// Same lookup-or-fail pattern as the other Buzon delegates; construction never yields an
    	// instance without the service reference.
    	super();
        try {
			this.buzonMensajeService = (BuzonMensajeService) ServiceLocator.getInstance().
			                                getEJBInstance(BuzonMensajeService.class);
		} catch (Exception e) {
			// Lookup failures become an unchecked program exception, keeping the original cause.
			throw ExceptionFactory.createProgramException(
			        "Se produjo una falla al intentar obtener el EJB asociado al servicio: " +
			        ClassUtils.getShortName(BuzonMensajeService.class), e);
		}
    }

    /**
     *
     * @param idAdherente tipo de documento del adherente.
     * @param nroAdherente nro de documento del adherente.
     * @param emisorAdherente emisor de documento del adherente.
     * @param fechaDesde primero de los rango de fechas.
     * @param fechaHasta segundo de los rango de fechas.
     * @param idMensajes lista de identificadores para la obtencion de Mensaje.
     * @return MensajeResultDTO resultado final.
     * @throws RemoteException Excepci&oacute;n lanzada cuandio ocurre un error
     * durante la comunicacion remota.
     * @throws BusinessException Si no se puede obtener el listado de mensajes por error de negocio.
     */
    public MensajeResultDTO getMensajes(String idAdherente,
                                        String nroAdherente,
                                        String emisorAdherente,
                                        Calendar fechaDesde,
                                        Calendar fechaHasta,
                                        String[] idMensajes)
        throws RemoteException, BusinessException
    {

       // The date range and id list go through untouched; there is no check here that fechaDesde
       // precedes fechaHasta, and no null handling.
       return this.buzonMensajeService.getMensajes(idAdherente, nroAdherente, emisorAdherente,
				fechaDesde, fechaHasta, idMensajes);
    }


    /**
     *
     * @param idMensaje nro de mensaje para el cual se quiere obtener en formato PDF.
     * @param idAdherente tipo de documento del adherente.
     * @param nroAdherente nro de documento del adherente.
     * @param emisorAdherente emisor de documento del adherente.
     * @param imprimible imprimible si o no.
     * @return byte[] con el docuento en formato PDF.
     * @throws RemoteException Excepci&oacute;n lanzada cuandio ocurre un error
     * durante la comunicacion remota.
     * @throws BusinessException Si no se puede obtener el mensaje en PDF por error de negocio.
     */
    public byte[] getMensajePDF(Long idMensaje,
                                String idAdherente,
                                String nroAdherente,
                                String emisorAdherente,
                                boolean imprimible)
        throws RemoteException, BusinessException
    {

        // Note the order: idMensaje comes first here, while getMensajes leads with the adherente
        // fields.
        return this.buzonMensajeService.getMensajePDF(idMensaje, idAdherente, nroAdherente,
        				emisorAdherente, imprimible);

    }
}
