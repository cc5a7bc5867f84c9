/*
 * Local view limited to the alias queries and account listing, without getToken, add or remove.
 * Its token-taking methods still need a TokenDTO, which this interface cannot produce, so callers
 * must obtain one first.
 */
package coop.bancocredicoop.banca.service.ejb.cuenta.impl;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.coelsa.alias.ConsultaAliasDTO;
import coop.bancocredicoop.dto.coelsa.alias.ConsultaAliasMultipleDTO;
import coop.bancocredicoop.dto.coelsa.alias.TokenDTO;

import java.util.Map;

public interface AdministrarAliasServiceLocal {

    ConsultaAliasDTO consultarAliasCOELSA(final TokenDTO tokenDTO, final String cuentaCoelsa, Map seguridad)
        throws ServiceException;

    ConsultaAliasDTO consultarAliasCOELSA(final TokenDTO tokenDTO, final String cuentaCoelsa, final String tipoAlias, 
            final Boolean todos, Map seguridad) throws ServiceException;

    /**
     * The only method here that needs no token, just a CBU.
     */
    ConsultaAliasDTO consultarAlias(final String cbu, Map seguridad)
        throws ServiceException;

    ConsultaAliasMultipleDTO obtenerCuentas(final TokenDTO tokenCoelsa, final Long idCuenta, 
            final String cuit, Map seguridad) throws Exception;
}
