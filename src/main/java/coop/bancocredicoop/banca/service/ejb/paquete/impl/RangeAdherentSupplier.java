package coop.bancocredicoop.banca.service.ejb.paquete.impl;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.contrato.ComponenteNuevoDTO;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;

/**
 * Supplies the adherents of one package that fall within a list of id bounds, and adds the new
 * components to each.
 */
class RangeAdherentSupplier extends AdherentSupplier
{

    @EJB
    PaqueteServiceLocal paqueteServiceEJB;

    /*
     * Lista de ID entre los cuales filtrar la lista de adherentes
     */
    private List<String> listaRangosID;
    /*
     * Lista de adherentes a procesar
     */
    private List<String> adhIdMFs;
    private long paqId;

    /**
     * Constructor que requiere una lista de ID que delimitan el rango de
     * adherentes a procesar
     *
     * @param listaRangosID
     */
    protected RangeAdherentSupplier(PaqueteServiceLocal paqueteServiceEJB, List<String> listaRangosID, long paqId,
            List<ComponenteNuevoDTO> componentesNuevos, boolean addPerfil,
            boolean loggerActivated) throws Exception
    {
        // Assignment before the lookup keeps the list non-null if construction stops early; the
        // lookup then replaces it.
        adhIdMFs = new ArrayList<String>();
        this.listaRangosID = new ArrayList<String>();
        this.addPerfil = addPerfil;
        // Copying the caller's list means later changes to it do not alter the range used here. A
        // null argument throws NullPointerException.
        this.listaRangosID.addAll(listaRangosID);
        this.paqId = paqId;
        this.componentesNuevos = componentesNuevos;
        this.loggerActivated = loggerActivated;
        // Built with new, so the container never injects the field: the service is given here.
        this.paqueteServiceEJB = paqueteServiceEJB;

        // Runs in the constructor, after the service is set above.
        provideAdherents();
    }

    /**
     * Obtiene los ID de los adherentes del paquete correspondientes al
     * rango pasado como parametro
     */
    private void provideAdherents() throws Exception
    {
        // A null result would make agregarComponentesNuevos throw on size().
        adhIdMFs = paqueteServiceEJB.proveerAdherentes(listaRangosID,
                Long.valueOf(paqId));
    }

    /**
     * agrega los componentes nuevos a los adherentes del rango
     */
    @Override
    protected void agregarComponentesNuevos() throws ServiceException, Exception
    {
        if (loggerActivated)
        {
            logger.info("Cantidad de Adherentes especificados a modificar: "
                    + adhIdMFs.size());
            logger.info("Adherentes y Operadores a modificar:");
        }

        if (!adhIdMFs.isEmpty())
        {
            for (String adhIdMF : adhIdMFs)
            {
                // An empty set of operators is passed, so no operator is singled out. indexOf
                // returns the first match, so a duplicated id reports the same index twice; each
                // lookup also scans the list, making the loop quadratic.
                paqueteServiceEJB.agregarComponentesAAdherente(adhIdMF,
                        CollectionFactory.createSet(), componentesNuevos,
                        adhIdMFs.indexOf(adhIdMF), adhIdMFs.size(),
                        2, addPerfil,
                        loggerActivated);
            }

        }
        else
        {
            // Logged regardless of loggerActivated.
            logger.warn("No se encontraron adherentes activos dentro del "
                    + "rango especificado");
        }
    }
}
