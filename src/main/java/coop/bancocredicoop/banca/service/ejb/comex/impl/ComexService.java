package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.cbank.framework.exceptions.ComexException;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.comex.CuentaExteriorDTO;
import coop.bancocredicoop.dto.comex.PresentacionDTO;
import coop.bancocredicoop.dto.despachos.ConsultaDespachosDTO;
import coop.bancocredicoop.dto.despachos.ConsultaMercaderiasSinDespDTO;
import coop.bancocredicoop.dto.despachos.DespachoCertificacionPagoDTO;
import coop.bancocredicoop.dto.despachos.DespachoDTO;
import coop.bancocredicoop.dto.despachos.MercaderiaSinDespachoDTO;
import coop.bancocredicoop.dto.despachos.MovimientoDespachoDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Remote view of the foreign trade query service. Most methods take a parametros map passed
 * through to the implementation.
 */
public interface ComexService {
	public List getSaldosConsolidados(final String codigoCliente, final String codigoMoneda, final Map parametros)
			throws RemoteException, ComexException;

	/**
	 * Dates are passed as strings; their format is left to the implementation.
	 */
	public List getOperacionesPorGrupo(final String codigoGrupo, final String fechaDesde, final String fechaHasta,
			final Map parametros) throws RemoteException, Exception;

	public List getOperacionesPorRubro(final String codigoCliente, final String codigoSucursal, final Integer codigoRubro,
			final Map parametros) throws RemoteException, Exception;

	public List getOperacionesPorGrupoLiq(final String codigoGrupo, final String fechaDesde, final String fechaHasta,
			final String estado, final String codigoMoneda, final Map parametros) throws RemoteException, Exception;

	public List getOperacionesPorRubroLiq(final String codigoCliente, final String codigoSucursal, Integer codigoRubro,
			final String fechaDesde, final String fechaHasta, final Map parametros) throws RemoteException,
			Exception;

	public List getCabeceraLiquidaciones(final String codigoCliente, final String codigoSucursal, final String fechaDesde,
			final String fechaHasta, final Map parametros) throws RemoteException, Exception;

	public List getDetalleLiquidaciones(final String codigoCliente, final String codigoSucursal, final String numeroLiquidacion,
			final String fechaDesde, final String fechaHasta, final String estado, final Map parametros) throws RemoteException,
			Exception;

	public List getCabeceraMensajeSWIFT(final String codigoCliente, final String codigoSucursal, final String fechaDesde,
			final String fechaHasta, final Map parametros) throws RemoteException, Exception;

	public List getDetalleMensajeSWIFT(final String idMensaje, final Map parametros) throws RemoteException, Exception;

	/**
	 * Obtiene la descripción de un rubro de ICBK indicado.
	 * 
	 * @param codigoRubro
	 * @param parametros
	 * @return
	 * @throws RemoteException
	 * @throws Exception
	 */
	public String getRubroDescripcion(final Integer codigoRubro, final Map parametros) throws RemoteException, Exception;

	/**
	 * Obtiene los grupos de un rubro de ICBK indicado.
	 * 
	 * @param codigoRubro
	 * @param parametros
	 * @return
	 * @throws RemoteException
	 * @throws Exception
	 */
	public List getGruposPorRubro(final Integer codigoRubro, final Map parametros) throws RemoteException, Exception;

	public List getDivisasTesin() throws RemoteException;

	public Double getCotizacionDivisasTesin(String fechaCotizacion, String codigoDivisa, String tipoCotizacion)
			throws RemoteException;

	public List getPaisesTesin() throws RemoteException;

	/**
	 * The first parameter is a primitive int, so a caller cannot pass null for it.
	 */
	public List getPermisosEmbarque(final int TempCuit, final String generoConsulta, final String tipoNroPermiso,
			final String nroPermiso, final String periodoPermiso, final Map parametros) throws RemoteException;

	public Map getCabezalPermiso(final String idPermiso) throws RemoteException;

	public List getOperacionesPermiso(final String idPermiso) throws RemoteException;

	/**
	 * Obtiene las ordenes de pago de un adherente.
	 * 
	 * @param CuitCuil
	 * @param TipoNroIdentificacion
	 * @param parametros
	 * @return
	 * @throws RemoteException
	 * @throws Exception
	 */
	public List getOrdenesDePago(final String CuitCuil, final String TipoNroIdentificacion, final Map parametros)
			throws RemoteException, Exception;

	public boolean isValidSwift(final String swiftCode) throws RemoteException, Exception;

	public List getOrdenesPagoExportacionLiquidar(final Integer idCliente, final String numeroTipoId, final Map parametros)
			throws RemoteException, Exception;

	public Boolean isOrdenHabilitadaTesin(final Integer idOrden, final Integer idCliente, final Integer idTipoMonedaOrden)
			throws RemoteException, Exception;

	public List getBancosTesin() throws RemoteException, Exception;

	public List getBoletosBienesTesin(final Boolean chequearVigencias) throws RemoteException, Exception;

	public List getBoletosServiciosTesin(final Boolean chequearVigencias) throws RemoteException, Exception;

	public List getCorredoresDeCambioTesin() throws RemoteException, Exception;

	public List getCobranzasLetrasTesin(final Integer idCliente, final String numeroTipoId) throws RemoteException,
			Exception;

	public List getPermisosDeEmbarquePorAdherente(final Integer idCliente, final String numeroTipoId, final Integer codigoOficina)
			throws RemoteException, Exception;

	public List getCondicionesDeVentaTesin() throws RemoteException, Exception;

	public List getPrestamosFinanciacionesPorAdherente(final Integer idCliente, final String numeroTipoId,
			final Integer codigoOficina) throws RemoteException, Exception;

	/**
	 * Here the cuit is an Integer, while importarPresentacionBCRA takes a Long.
	 */
	public List getCuentasComex(final Integer tempCuit, final String generoConsulta) throws RemoteException, Exception;

	public void importarPresentacionBCRA(final Long tempCuit, final PresentacionDTO presentacion) throws RemoteException,
			Exception;

	public String preVerificarOperacionesPresentadasBCRA(final Long idPresentacion) throws RemoteException, Exception;

	/**
	 * Carries a user, a user key and a password through to the implementation.
	 */
	public String posVerificarOperacionesPresentadasBCRA(final Long idPresentacion, final String usuario,
			final String usuarioClave, final String password) throws RemoteException, Exception;

	public boolean containsDenuncia(final String todo) throws RemoteException, Exception;

	public Map getDivisaModulo04ByCodAfip(final String aux, final Map parametros) throws RemoteException, Exception;

	/**
	 * Obtiene un lista de Despachos segun el criterio de busqueda ingresado por parametros.
	 * 
	 * @param consultaDespachosDTO
	 * @param parametros
	 * @return
	 * @throws RemoteException
	 * @throws Exception
	 */
	public List<DespachoDTO> getDespachos(final ConsultaDespachosDTO consultaDespachosDTO, Map parametros) throws RemoteException,
			Exception;

	/**
	 * Obtiene un lista de los Movimientos realizados sobre un Despacho determinado.
	 * 
	 * @param nroDespacho
	 * @param parametros
	 * @return
	 * @throws RemoteException
	 * @throws Exception
	 */
	public List<MovimientoDespachoDTO> getMovimientosDespachos(final String nroDespacho, final Map parametros)
			throws RemoteException, Exception;

	/**
	 * Obtiene un lista de las Mercaderias sin Despacho segun el criterio de busqueda ingresado por parametros.
	 * 
	 * @param consultaMercaderiasSinDespDTO
	 * @param parametros
	 * @return
	 * @throws RemoteException
	 * @throws Exception
	 */
	public List<MercaderiaSinDespachoDTO> getMercaderiasSinDespacho(
			final ConsultaMercaderiasSinDespDTO consultaMercaderiasSinDespDTO, Map parametros) throws RemoteException, Exception;

	/**
	 * Obtiene un lista de los DespachoCertificacionPagoDTO de un nro. despacho determinado.
	 * 
	 * @param nroDespacho
	 * @param parametros
	 * @return
	 * @throws RemoteException
	 * @throws Exception
	 */
	public List<DespachoCertificacionPagoDTO> getDespachosCertificacion(final String nroDespacho, Map parametros)
			throws RemoteException, Exception;

	/**
	 * Obtiene las cuentas por cliente.
	 * 
	 * @param codigoCliente
	 * @param parametro
	 * @return
	 * @throws Exception
	 */
	public abstract List<CuentaExteriorDTO> obtenerCuentasDelExterior(String codigoCliente, Map parametro) throws Exception;

	/**
	 * Obtiene descripcion de un concepto BCRA
	 * 
	 * @param codigoConcepto
	 * @param parametro
	 * @return
	 * @throws Exception
	 * @throws ServiceException
	 */
	public abstract Map<String, Object> obtenerConceptosBCRA(String codigoConcepto, Map parametro) throws Exception,
			ServiceException;

	/**
	 * Obtiene las cuentas por cliente.
	 * 
	 * @param codigoCliente
	 * @param parametros
	 * @return
	 * @throws Exception
	 * @throws ServiceException
	 */
	public abstract List<CuentaExteriorDTO> obtenerCuentasDelExteriorEnPesos(String codigoCliente, Map parametros)
			throws Exception, ServiceException;
}
