/*
 * Local contract for second-factor handling. It does not extend Remote, and no method declares
 * RemoteException. It repeats most business operations of the remote interface, with
 * BusinessException as the only declared failure. It adds access to SegundoFactor entities by id
 * or String personaId, and to LimitesSegundoFactor records by id, by code, or by code and date;
 * these entity methods declare ProgramException instead. Business methods keep the operator id
 * plus trailing Map convention, while the entity lookups take no Map.
 */
package coop.bancocredicoop.service.segundofactor.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.domain.general.LimitesSegundoFactor;
import coop.bancocredicoop.domain.segundofactor.SegundoFactor;
import coop.bancocredicoop.dto.segundofactor.ByPassCombosDTO;
import coop.bancocredicoop.dto.segundofactor.DetalleCelularOperadorDTO;
import coop.bancocredicoop.dto.segundofactor.HistoricoEstadosSegundoFactorDTO;
import coop.bancocredicoop.dto.segundofactor.HistoricoSegundoFactorDTO;
import coop.bancocredicoop.dto.segundofactor.OperadorSegundoFactorDTO;
import coop.bancocredicoop.dto.segundofactor.ParametrosGlobalesSegundoFactorDTO;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

public interface SegundoFactorServiceLocal {

    public void vincularTarjetaCoordenadas(Long operadorId, String numeroTarjeta, String nroSerie, Map parametros)
            throws BusinessException;

    public void altaTarjetaCoordenadas(Long operadorId, Map parametros) throws BusinessException;

    public void bajaSegundoFactor(Long operadorId, String tipoSegundoFactor, Map parametros) throws BusinessException;

    public HistoricoEstadosSegundoFactorDTO consultaSegundoFactorVigente(Long operadorId, String tipoSegundoFactor,
            String canal, Map parametros) throws BusinessException;

    public Boolean activarSoftToken(Long operadorId, String codigoActivacion, Map parametros) throws BusinessException;

    public Boolean activarTarjetaCoordenada(Long operadorId, Collection listaCoordenadas, Map parametros)
            throws BusinessException;

    public Boolean validarToken(Long operadorId, String token, Map parametros) throws BusinessException;

    public Boolean validarParesCoordenadas(Long operadorId, Collection pares, Map parametros) throws BusinessException;

    public void generarByPass(Long operadorId, String tipoByPass, String motivo, Long cantidadOperaciones,
            Long importeMaximo, Map parametros) throws BusinessException;

    /**
     * Parameter names here are operadorSF and canal, whereas the remote method uses
     * tipoSegundoFactor and estado in the same positions.
     */
    public HistoricoSegundoFactorDTO getHistoricoSegundoFactor(Long operadorId, String operadorSF, String canal,
            Map parametros) throws BusinessException;

    public void solicitarAplicacionSoftToken(Long operadorId, String dispositivo, Map parametros)
            throws BusinessException;

    public Collection obtenerCoordenadas(Long operadorId, Map parametros) throws BusinessException;

    public boolean isSegundoFactorByPass(Long operadorId, Map parametros) throws BusinessException;

    public boolean tuvoSegundoFactor(Long operadorId, Map parametros) throws BusinessException;

    public boolean isSegundoFactorObligatorio(Map parametros) throws BusinessException;

    public boolean isSegundoFactorDeshabilitado(Map parametros) throws BusinessException;

    /**
     * Only the Long-id form exists here, with its flag named soloActivo; the remote interface also
     * has a ClaveBup overload and calls the flag instancia.
     */
    public OperadorSegundoFactorDTO getDatosOperador(Long operadorId, boolean soloActivo, Map parametros)
            throws BusinessException;

    public boolean tieneSegundoFactorActivoBanca(Long operadorId, Map parametros) throws BusinessException;

    public Collection getEmpresasCelulares(Map parametros) throws BusinessException;

    public void certificarTelefono(DetalleCelularOperadorDTO telefono, Map parametros) throws BusinessException;

    /**
     * Takes claveBup and cuitTitular as plain Strings rather than a ClaveBup object or a document
     * type and number.
     */
    public Long getOperadorId(String claveBup, String cuitTitular, Map parametros) throws BusinessException;

    public ByPassCombosDTO getCombosByPass(Map parametros) throws BusinessException;

    public void agregarOperacionesRealizadasByPass(Long operadorId, Long cantidad, Map parametros)
            throws BusinessException;

    public boolean isCantidadOperacionesByPassPermitidas(Long operadorId, Long cantidad, Map parametros)
            throws BusinessException;

    public ParametrosGlobalesSegundoFactorDTO getParametrosGlobales() throws BusinessException;

    public void actualizarParametrosGlobales(ParametrosGlobalesSegundoFactorDTO parametros) throws BusinessException;

    /**
     * Appears only in this local contract. It takes a personaJuridicaId rather than an operator id
     * and has no Map argument.
     */
    public void habilitarOperadoresFirmantes(Long personaJuridicaId) throws BusinessException;

    /**
     * From here down, the entity accessors declare ProgramException rather than BusinessException
     * and take no parameter map.
     */
    public SegundoFactor retrieve(Long id) throws ProgramException;

    /**
     * Keyed by a String personaId, the same key used by findActivoByPersonaId and the two tiene
     * checks below.
     */
    public SegundoFactor retrieveSegundoFactorByPersonaId(String personaId) throws ProgramException;

    /**
     * Retorna el segundo factor ACTIVO del operador, si lo tiene asociado
     */
    public SegundoFactor findActivoByPersonaId(String personaId) throws ProgramException;

    /**
     * save is the only method in this interface that declares no exception.
     */
    public void save(SegundoFactor segundoFactor);

    /**
     * Nos indica si el operador tiene asociado un segundo factor
     */
    public boolean tieneSegundoFactor(String personaId) throws ProgramException;

    /**
     * Nos indica si el operador tiene un segundo factor en estado ACTIVO
     */
    public boolean tieneSegundoFactorActivo(String personaId) throws ProgramException;

    /**
     * Loads a limits record by numeric id, in the same way retrieve loads a SegundoFactor.
     */
    public LimitesSegundoFactor retrieveLimiteSegundoFactor(Long id) throws ProgramException;

    /**
     * Returns a raw Collection, while the two methods after it each return a single
     * LimitesSegundoFactor.
     */
    public Collection findByCodigo(String codigo) throws ProgramException;

    public LimitesSegundoFactor findVigenteByCodigo(String codigo) throws ProgramException;

    public LimitesSegundoFactor findLimitesSegundoFactorByCodigoFecha(String codigo, Date fechaConsulta)
            throws ProgramException;

    /**
     * Declares the broad Exception, so callers must catch or rethrow Exception itself. The extra
     * parameters come in a Map named additionalInfo.
     */
    public String getTipoSegundoFactorVigente(Long operador, Map additionalInfo) throws Exception;

}
