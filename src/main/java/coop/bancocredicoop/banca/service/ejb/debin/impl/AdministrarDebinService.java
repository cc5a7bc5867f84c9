/*
 * Declares the remote contract for DEBIN operations: getting a TokenDTO, looking up seller
 * accounts, managing buyer adhesion, and creating, deleting, querying and confirming DEBINs.
 * getToken needs only the headerInfo map and returns the TokenDTO type that every other method
 * takes as its first argument. Every method declares Exception.
 */
package coop.bancocredicoop.banca.service.ejb.debin.impl;

import coop.bancocredicoop.common.domain.cuenta.CBU;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.dto.coelsa.alias.ConsultaAliasMultipleDTO;
import coop.bancocredicoop.dto.coelsa.alias.TokenDTO;
import coop.bancocredicoop.dto.coelsa.debin.AdhesionDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.ConsultaDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.DebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.FiltroConsultaDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.ListaDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.NuevoDebinDTO;
import coop.bancocredicoop.dto.coelsa.debin.NuevoDebinResultadoDTO;

import java.math.BigDecimal;
import java.util.Map;

public interface AdministrarDebinService {

    TokenDTO getToken(Map headerInfo) throws Exception;

    /**
     * Two overloads: one identifies the seller by CUIT alone, the other adds an alias string. Both
     * take the caller's token and a bank token.
     */
    ConsultaAliasMultipleDTO obtenerCuentasVendedor(TokenDTO token, TokenDTO tokenBanca,
                                                    String cuitVendedor, Map headerInfo) throws Exception;
    ConsultaAliasMultipleDTO obtenerCuentasVendedor(TokenDTO token, TokenDTO tokenBanca,
                                                    String cuitVendedor, String aliasVendedor, Map headerInfo) throws Exception;

    ConsultaDebinDTO modificarAdhesion(TokenDTO tokenDTO, AdhesionDebinDTO adhesionDebinDTO, Map headerInfo) throws Exception;

    /**
     * Takes a NuevoDebinDTO and returns a separate result type instead of a DebinDTO.
     */
    NuevoDebinResultadoDTO crearDebin(TokenDTO tokenDTO, NuevoDebinDTO nuevoDebinDTO, Map headerInfo) throws Exception;

    /**
     * The DEBIN id is a String here but a Long in consultarCuentasVendedorDebin and
     * sendConfirmarDebito, so callers must convert between the two forms.
     */
    DebinDTO eliminarDebin(TokenDTO tokenDTO, String idDebin, Map headerInfo) throws Exception;

    ConsultaDebinDTO consultarCuentasCompradorDebin(TokenDTO tokenDTO, Map headerInfo) throws Exception;
    /**
     * Besides the TokenDTO, this takes a Long DEBIN id and a separate String token.
     */
    ConsultaDebinDTO consultarCuentasVendedorDebin(TokenDTO tokenDTO, Long idDebin, String token, Map headerInfo) throws Exception;
    /**
     * consultarDebin is overloaded with either a FiltroConsultaDebinDTO or a String id, and both
     * return ListaDebinDTO.
     */
    ListaDebinDTO consultarDebin(TokenDTO token, FiltroConsultaDebinDTO filtroConsultaDebinDTO, Map headerInfo) throws Exception;
    ListaDebinDTO consultarDebin(TokenDTO token, String id, Map headerInfo) throws Exception;

    /**
     * The buyer is identified either by a Numeric document number or by a CBU. Each overload
     * returns a TokenDTO, and its parameters are final.
     */
    TokenDTO verificarYAdherirComprador(final TokenDTO tokenBancaCompradora,
                                        final Numeric numeroDocumento, Map headerInfo) throws Exception;
    TokenDTO verificarYAdherirComprador(final TokenDTO tokenBancaCompradora,
                                        final CBU cbuCuentaAdherida, Map headerInfo) throws Exception;

    /**
     * Confirms with a respuesta string, an applied amount as BigDecimal and a currency string, all
     * tied to a Long DEBIN id.
     */
    DebinDTO sendConfirmarDebito(TokenDTO token, Long idDebin, String respuesta, BigDecimal importeApl, String monedaApl, Map headerInfo) throws Exception;
    
}
