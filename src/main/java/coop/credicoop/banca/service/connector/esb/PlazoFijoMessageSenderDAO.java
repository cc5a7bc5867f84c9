/*
 * Connector contract for plazos fijos: fetching parameters, constituting one from an
 * AltaPlazoFijoDTO, and listing the vigentes ones. Every method reports failures as
 * ServiceException.
 */
package coop.credicoop.banca.service.connector.esb;

import com.dorberio.cbank.domain.dto.connector.esb.AltaPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.ConsultaParametrosPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.ConsultaPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.PlazoFijoDTO;

import coop.bancocredicoop.common.exception.ServiceException;

import java.util.Collection;

public interface PlazoFijoMessageSenderDAO {

    /**
     * Returns a raw Collection whose element type the signature does not fix; the boolean
     * manejarCriticidades flag travels with the query.
     */
    Collection getParametrosPlazoFijo(ConsultaParametrosPlazoFijoDTO consultaParametrosPlazoFijoDTO, boolean manejarCriticidades) throws ServiceException;

    /**
     * Unlike the two queries, this returns a single PlazoFijoDTO rather than a raw Collection.
     */
    PlazoFijoDTO constituirPlazoFijo(AltaPlazoFijoDTO altaPlazoFijoDTO) throws ServiceException;

    Collection getPlazosFijosVigentes(ConsultaPlazoFijoDTO consultaPlazoFijoDTO) throws ServiceException;

}
