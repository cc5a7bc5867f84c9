/*
 * Local contract in which store and validarActivacion both take an id plus a logger Map, and
 * getPagarVepParameters returns a RequestLinkDTO for a licence id.
 */
package coop.bancocredicoop.banca.service.ejb.afip.impl;

import com.dorberio.cbank.domain.dto.link.RequestLinkDTO;
import com.dorberio.cbank.framework.exceptions.BusinessException;

import java.util.Map;

public interface VolanteElectronicoServiceLocal{
    public void store(Long id, Map loggerMap) throws BusinessException, Exception;
    Boolean validarActivacion(Long id, Map loggerMap) throws Exception;
    RequestLinkDTO getPagarVepParameters(Long licenciaID) throws Exception;
}
