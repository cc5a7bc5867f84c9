/*
 * Declares account alias operations: obtaining a TokenDTO, querying, adding and removing aliases,
 * and listing accounts. getToken is the only member here that yields a TokenDTO, and the COELSA
 * query, add, remove and obtenerCuentas calls take one as their first argument. consultarAlias
 * needs only a CBU.
 */
package coop.bancocredicoop.banca.service.ejb.cuenta.impl;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.coelsa.alias.ConsultaAliasDTO;
import coop.bancocredicoop.dto.coelsa.alias.ConsultaAliasMultipleDTO;
import coop.bancocredicoop.dto.coelsa.alias.EliminarAliasDTO;
import coop.bancocredicoop.dto.coelsa.alias.TokenDTO;
import coop.bancocredicoop.dto.cuenta.AliasCuentaDTO;

import java.util.Map;

public interface AdministrarAliasService {

    TokenDTO getToken(Map seguridad) throws ServiceException;

    ConsultaAliasDTO consultarAliasCOELSA(final TokenDTO tokenDTO, final String cuentaCoelsa, Map seguridad)
        throws ServiceException;

    ConsultaAliasDTO consultarAliasCOELSA(final TokenDTO tokenDTO, final String cuentaCoelsa, final String tipoAlias,
            final Boolean todos, Map seguridad) throws ServiceException;

    /**
     * Adding, removing and listing accounts declare Exception, while the token and query methods
     * declare only ServiceException.
     */
    ConsultaAliasDTO agregarAliasCOELSA(final TokenDTO tokenCoelsa, final AliasCuentaDTO aliasResponse, Map seguridad)
        throws Exception;

    ConsultaAliasDTO consultarAlias(final String cbu, Map seguridad)
        throws ServiceException;
    
    EliminarAliasDTO eliminarAliasCoelsa(final TokenDTO tokenCoelsa, final AliasCuentaDTO alias, Map seguridad)
        throws Exception;

    ConsultaAliasMultipleDTO obtenerCuentas(final TokenDTO tokenCoelsa, final Long idCuenta, 
            final String cuit, Map seguridad) throws Exception;
}
