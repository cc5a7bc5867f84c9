/*
 * Remote contract for an operator's second authentication factor. It covers coordinate cards, soft
 * tokens and phones, checking tokens and coordinate pairs, bypasses, history, and global
 * parameters. It extends java.rmi.Remote, and every method declares RemoteException alongside
 * BusinessException, so any call can fail in transport as well as on business rules. Nearly every
 * method ends with an untyped Map of extra parameters; getParametrosGlobales and
 * actualizarParametrosGlobales are the only ones without it. Operators are mostly identified by a
 * Long id, with ClaveBup overloads for getDatosOperador and findCelularesAltaSoftToken.
 */
package coop.bancocredicoop.service.segundofactor.impl;

import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.segundofactor.ByPassCombosDTO;
import coop.bancocredicoop.dto.segundofactor.DetalleCelularOperadorDTO;
import coop.bancocredicoop.dto.segundofactor.HistoricoEstadosSegundoFactorDTO;
import coop.bancocredicoop.dto.segundofactor.HistoricoSegundoFactorDTO;
import coop.bancocredicoop.dto.segundofactor.OperadorSegundoFactorDTO;
import coop.bancocredicoop.dto.segundofactor.ParametrosGlobalesSegundoFactorDTO;
import coop.bancocredicoop.dto.segundofactor.SegundoFactorCelularDTO;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface SegundoFactorService extends Remote {

    public void vincularTarjetaCoordenadas(Long operadorId, String numeroTarjeta, String nroSerie, Map parametros)
            throws RemoteException, BusinessException;

    public void altaTarjetaCoordenadas(Long operadorId, Map parametros) throws RemoteException, BusinessException;

    public void bajaSegundoFactor(Long operadorId, String tipoSegundoFactor, Map parametros)
            throws RemoteException, BusinessException;

    public HistoricoEstadosSegundoFactorDTO consultaSegundoFactorVigente(Long operadorId, String tipoSegundoFactor,
            String canal, Map parametros) throws RemoteException, BusinessException;

    /**
     * The activation and validation methods return a boxed Boolean, so a null result can pass
     * through this contract. The boolean queries further down use the primitive type and cannot
     * return null.
     */
    public Boolean activarSoftToken(Long operadorId, String codigoActivacion, Map parametros)
            throws RemoteException, BusinessException;

    public Boolean activarTarjetaCoordenada(Long operadorId, Collection coordenadas, Map parametros)
            throws RemoteException, BusinessException;

    public void altaSegundoFactor(Long operadorId, String tipoSegundoFactor, Map parametros)
            throws RemoteException, BusinessException;

    public Boolean validarToken(Long operadorId, String token, Map parametros) throws RemoteException, BusinessException;

    public Boolean validarParesCoordenadas(Long operadorId, Collection pares, Map parametros)
            throws RemoteException, BusinessException;

    /**
     * cantidadOperaciones and importeMaximo are boxed Long, so the signature allows null for
     * either one.
     */
    public void generarByPass(Long operadorId, String tipoByPass, String motivo, Long cantidadOperaciones,
            Long importeMaximo, Map parametros) throws RemoteException, BusinessException;

    /**
     * In the local interface the matching method names its second and third parameters operadorSF
     * and canal instead of tipoSegundoFactor and estado, so check argument positions when
     * delegating between the two.
     */
    public HistoricoSegundoFactorDTO getHistoricoSegundoFactor(Long operadorId, String tipoSegundoFactor,
            String estado, Map parametros) throws RemoteException, BusinessException;

    public void solicitarAplicacionSoftToken(Long operadorId, String tipoDispositivo, Map parametros)
            throws RemoteException, BusinessException;

    public Collection obtenerCoordenadas(Long operadorId, Map parametros) throws RemoteException, BusinessException;

    boolean isSegundoFactorByPass(Long operadorId, Map parametros) throws RemoteException, BusinessException;

    boolean tuvoSegundoFactor(Long operadorId, Map parametros) throws RemoteException, BusinessException;

    boolean isSegundoFactorObligatorio(Map parametros) throws RemoteException, BusinessException;

    boolean isSegundoFactorDeshabilitado(Map parametros) throws RemoteException, BusinessException;

    /**
     * The two getDatosOperador overloads differ only in how the operator is identified. A bare
     * null literal as the first argument is ambiguous between Long and ClaveBup and will not
     * compile without a cast.
     */
    OperadorSegundoFactorDTO getDatosOperador(Long operadorId, boolean instancia, Map parametros)
            throws RemoteException, BusinessException;

    OperadorSegundoFactorDTO getDatosOperador(ClaveBup claveBup, boolean instancia, Map parametros)
            throws RemoteException, BusinessException;

    boolean tieneSegundoFactorActivoBanca(Long operadorId, Map parametros) throws RemoteException, BusinessException;

    Collection getEmpresasCelulares(Map parametros) throws BusinessException, RemoteException;

    void certificarTelefono(DetalleCelularOperadorDTO telefono, Map parametros) throws RemoteException,
            BusinessException;

    /**
     * Turns a document type and number into the Long operator id that most other methods take.
     */
    Long getOperadorId(String tipoDocumento, String numeroDocumento, Map parametros) throws RemoteException,
            BusinessException;

    ByPassCombosDTO getCombosByPass(Map parametros) throws RemoteException, BusinessException;

    boolean isCantidadOperacionesByPassPermitidas(Long operadorId, Long cantidad, Map parametros)
            throws RemoteException, BusinessException;

    void agregarOperacionesRealizadasByPass(Long operadorId, Long cantidad, Map parametros) throws RemoteException,
            BusinessException;

    /**
     * Global parameters are read and written as a single DTO, with no Map argument in either
     * direction.
     */
    ParametrosGlobalesSegundoFactorDTO getParametrosGlobales() throws RemoteException, BusinessException;

    void actualizarParametrosGlobales(ParametrosGlobalesSegundoFactorDTO parametros) throws RemoteException,
            BusinessException;

    /**
     * The Long-id overload returns a raw Collection, while the ClaveBup overload below returns a
     * List typed to SegundoFactorCelularDTO, so only the latter gives its elements a type at
     * compile time.
     */
    Collection findCelularesAltaSoftToken(Long operadorId, Boolean soloActivo, Boolean loSolicito, Map parametros)
            throws RemoteException, BusinessException;

    List<SegundoFactorCelularDTO> findCelularesAltaSoftToken(ClaveBup claveBup, Boolean soloActivo, Boolean loSolicito,
            Map parametros) throws RemoteException, BusinessException;

}
