/*
 * Declares the local DEBIN contract: a subset of the remote operations plus two builders that
 * produce a Request for confirming a DEBIN. Every method declares Exception.
 */
package coop.bancocredicoop.banca.service.ejb.debin.impl;

import coop.bancocredicoop.common.annotation.Request;
import coop.bancocredicoop.common.domain.cuenta.CBU;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.dto.coelsa.alias.ConsultaAliasMultipleDTO;
import coop.bancocredicoop.dto.coelsa.alias.TokenDTO;
import coop.bancocredicoop.dto.coelsa.debin.AdhesionDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.ConsultaDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.DebinDTO;

import java.math.BigDecimal;
import java.util.Map;

public interface AdministrarDebinServiceLocal {

    /**
     * Only the overload that includes the alias is declared locally.
     */
    ConsultaAliasMultipleDTO obtenerCuentasVendedor(TokenDTO token, TokenDTO tokenBanca,
                                                    String cuitVendedor, String aliasVendedor, Map headerInfo) throws Exception;

    ConsultaDebinDTO modificarAdhesion(TokenDTO tokenDTO, AdhesionDebinDTO adhesionDebinDTO, Map headerInfo) throws Exception;

    ConsultaDebinDTO consultarCuentasCompradorDebin(TokenDTO tokenDTO, Map headerInfo) throws Exception;

    /**
     * As in the remote contract, the buyer is identified by either a Numeric document or a CBU.
     */
    TokenDTO verificarYAdherirComprador(final TokenDTO tokenBancaCompradora,
                                        final Numeric numeroDocumento, Map headerInfo) throws Exception;
    TokenDTO verificarYAdherirComprador(final TokenDTO tokenBancaCompradora,
                                        final CBU cbuCuentaAdherida, Map headerInfo) throws Exception;

    /**
     * The short overload takes only the id and headerInfo. The long one adds respuesta, importe,
     * moneda, motivoRechazo and a DateUnit timestamp, and both return a Request.
     */
    Request buildConfirmacionRequest(final Long idDebin, Map headerInfo)
            throws Exception;
    Request buildConfirmacionRequest(final Long idDebin, final String respuesta,
                                     final BigDecimal importeApl, final String monedaApl,
                                     final String motivoRechazo, final DateUnit fechaHora, Map headerInfo)
            throws Exception;
    /**
     * Unlike the long builder overload, this takes no motivoRechazo or DateUnit, and it returns a
     * DebinDTO instead of a Request.
     */
    DebinDTO sendConfirmarDebito(TokenDTO token, Long idDebin, String respuesta, BigDecimal importeApl, String monedaApl, Map headerInfo) throws Exception;
}
