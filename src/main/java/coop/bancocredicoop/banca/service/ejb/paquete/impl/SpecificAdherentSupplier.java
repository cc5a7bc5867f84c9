/*
 * Adds new components to an explicit list of adherents. The constructor only stores the list, the
 * components, the two flags and the service. The work happens when agregarComponentesNuevos runs:
 * it forwards each adherent, with its operator ids, to the service one at a time.
 */
package coop.bancocredicoop.banca.service.ejb.paquete.impl;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.contrato.AdherenteAProcesarDTO;
import coop.bancocredicoop.dto.contrato.ComponenteNuevoDTO;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;

class SpecificAdherentSupplier extends AdherentSupplier
{

    @EJB
    PaqueteServiceLocal paqueteServiceEJB;

    /*
     * Lista de adherentes a procesar
     */
    private List<AdherenteAProcesarDTO> adherentesAProcesar;

    protected SpecificAdherentSupplier(PaqueteServiceLocal paqueteServiceEJB,
            List<AdherenteAProcesarDTO> adherentesAProcesar,
            List<ComponenteNuevoDTO> componentesNuevos, boolean addPerfil,
            boolean loggerActivated)
    {

        this.adherentesAProcesar = new ArrayList<AdherenteAProcesarDTO>();
        this.addPerfil = addPerfil;
        this.componentesNuevos = componentesNuevos;
        this.loggerActivated = loggerActivated;
        // Keeps the caller's list itself in place of the empty list made above, so later changes
        // the caller makes to that list show up here.
        this.adherentesAProcesar = adherentesAProcesar;
        // Built with new, so the container never injects the field: the service is given here.
        this.paqueteServiceEJB = paqueteServiceEJB;
    }

    @Override
    protected void agregarComponentesNuevos() throws ServiceException, Exception
    {
        if (loggerActivated)
        {
            logger.info("Cantidad de Adherentes especificados a modificar: "
                    + adherentesAProcesar.size());
            logger.info("Adherentes y Operadores a modificar:");
        }
        // indexOf searches by equals, so for three distinct entries the service gets indices 0, 1
        // and 2 with a total of 3. Entries that are equal all receive the first one's index.
        for (AdherenteAProcesarDTO aapDTO : adherentesAProcesar)
        {
            paqueteServiceEJB.agregarComponentesAAdherente(aapDTO.getIdMFAdh()
                    .toString(), aapDTO.getIdOperadores(), componentesNuevos,
                    adherentesAProcesar.indexOf(aapDTO),
                    adherentesAProcesar.size(),
                    3,
                    addPerfil, loggerActivated);
        }
    }
}
