/*
 * Local contract for foreign-trade queries and actions: consolidated balances, operations by group
 * or rubro, settlements, SWIFT messages, Tesin reference data, shipment permits, export payment
 * orders, and import and verification of BCRA presentations. Most query methods take a parameter
 * map as their last argument.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.cbank.framework.exceptions.ComexException;

import coop.bancocredicoop.dto.comex.PresentacionDTO;

import java.util.List;
import java.util.Map;

public interface ComexServiceLocal {

	/**
	 * This is the only method here that declares ComexException. The other queries declare plain
	 * Exception, and the Tesin lookups from getDivisasTesin to getOperacionesPermiso declare no
	 * checked exception, so callers need no try block for those.
	 */
	public List getSaldosConsolidados(final String CuitCuil, final String TipoNroIdentificacion, final Map parametros)
			throws ComexException;

	/**
	 * The parameter names here (CuitCuil, FechaDesde and so on) differ from those of the
	 * same-named methods in ComexService. Java binds arguments by position, so the order of the
	 * arguments, not their names, is what must line up with the implementation.
	 */
	public List getOperacionesPorGrupo(final String CuitCuil, final String FechaDesde, final String FechaHasta,
			final Map parametros) throws Exception;

	public List getOperacionesPorRubro(final String CuitCuil, final String FechaDesde, final Integer CodigoRubro,
			final Map parametros) throws Exception;

	public List getOperacionesPorGrupoLiq(final String CuitCuil, final String TipoNroIdentificacion, final String FechaDesde,
			final String FechaHasta, final String CodigoMoneda, final Map parametros) throws Exception;

	public List getOperacionesPorRubroLiq(final String CuitCuil, final String TipoNroIdentificacion, final Integer CodigoRubro,
			final String FechaDesde, final String FechaHasta, final Map parametros) throws Exception;

	public List getCabeceraLiquidaciones(final String CuitCuil, final String TipoNroIdentificacion, final String FechaDesde,
			final String FechaHasta, final Map parametros) throws Exception;

	public List getDetalleLiquidaciones(final String CuitCuil, final String TipoNroIdentificacion, final String FechaDesde,
			final String FechaHasta, final String Referencia, final String Estado, final Map parametros) throws Exception;

	/**
	 * The header-message lookup is named getCaumeroOperabeceraMensajeSWIFT here, not
	 * getCabeceraMensajeSWIFT as in ComexService, so callers through this interface must use this
	 * exact name.
	 */
	public List getCaumeroOperabeceraMensajeSWIFT(final String CuitCuil, final String TipoNroIdentificacion,
			final String FechaDesde, final String FechaHasta, final Map parametros) throws Exception;

	public List getDetalleMensajeSWIFT(final String Referencia, final Map parametros) throws Exception;

	/**
	 * Obtiene la descripción de un rubro de ICBK indicado.
	 * 
	 * @param codigoRubro
	 * @param parametros
	 * @return
	 * @throws Exception
	 */
	public String getRubroDescripcion(final Integer codigoRubro, final Map parametros) throws Exception;

	/**
	 * Obtiene los grupos de un rubro de ICBK indicado.
	 * 
	 * @param codigoRubro
	 * @param parametros
	 * @return
	 * @throws Exception
	 */
	public List getGruposPorRubro(final Integer codigoRubro, final Map parametros) throws Exception;

	public List getDivisasTesin();

	/**
	 * Its three Strings are named divisaOrigen, divisaDestino and importe, whereas ComexService
	 * names them fechaCotizacion, codigoDivisa and tipoCotizacion. Only their positions carry
	 * meaning to the implementation.
	 */
	public Double getCotizacionDivisasTesin(String divisaOrigen, String divisaDestino, String importe);

	public List getPaisesTesin();

	public List getPermisosEmbarque(final int TempCuit, final String generoConsulta, final String tipoNroPermiso,
			final String nroPermiso, final String periodoPermiso, final Map parametros);

	public Map getCabezalPermiso(final String idPermiso);

	public List getOperacionesPermiso(final String idPermiso);

	public List getOrdenesPagoExportacionLiquidar(final Integer idCliente, final String numeroTipoId, final Map parametros)
			throws Exception;

	public Boolean isOrdenHabilitadaTesin(final Integer idOrden, final Integer idCliente, final Integer idTipoMonedaOrden)
			throws Exception;
	
	public List getBancosTesin()throws Exception;
	
	public List getCorredoresDeCambioTesin()throws Exception;
	
	public List getCobranzasLetrasTesin(final Integer idCliente, final String numeroTipoId)throws Exception;

	public List getPermisosDeEmbarquePorAdherente(final Integer idCliente, final String numeroTipoId, final Integer codigoOficina)throws Exception;

	public List getCondicionesDeVentaTesin()throws Exception;

	public List getPrestamosFinanciacionesPorAdherente(final Integer idCliente, final String numeroTipoId, final Integer codigoOficina)throws Exception;

	public List getBoletosBienesTesin(final Boolean chequearVigencias)throws Exception;

	public List getBoletosServiciosTesin(final Boolean chequearVigencias)throws Exception;

	public void importarPresentacionBCRA(final Long tempCuit, final PresentacionDTO presentacion)throws Exception;

	/**
	 * preVerificar and posVerificar both identify the presentation by its Long id alone and return
	 * a String. posVerificar also takes a user, a user key and a password.
	 */
	public String preVerificarOperacionesPresentadasBCRA(final Long idPresentacion)throws Exception;

	public String posVerificarOperacionesPresentadasBCRA(final Long idPresentacion, final String usuario, final String usuarioClave, final String password)throws Exception;

	public boolean containsDenuncia(final String todo)throws Exception;
}
