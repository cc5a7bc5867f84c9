/*
 * Generates PDF detail reports after several foreign-trade operation types are activated and
 * writes them to disk. Each public generarReporte method gets a local EJB from ServiceLocator,
 * loads the operation's DTO, and has ComexExport turn it into report rows. It then builds an
 * underscore-separated file path under the bi.datos.dir system property (default /BI_DATOS) plus a
 * subfolder for its type, and hands everything to exportar. exportar fills header parameters from
 * the operator entity, renders the compiled .jasper template from /reports/ on the classpath, and
 * writes the bytes. Each public method catches and logs its own exceptions instead of rethrowing
 * them.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.reports.JasperReportManager;
import com.dorberio.cbank.framework.reports.model.JasperExporter;
import com.dorberio.cbank.framework.reports.model.datasource.JasperDataSource;

import coop.bancocredicoop.banca.reports.ComexExport;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.dto.comex.tae.TransferenciaAlExteriorDTO;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.comex.sap.SeguimientoAnticipoPrefinDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoDTO;
import coop.bancocredicoop.dto.despachos.PagoMercaderiaEmbarcadaDTO;
import coop.bancocredicoop.dto.pagoAnticipado.PagoAnticipadoDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * The Class ComexExportarOperacionEJB.
 */
@Stateless
@TransactionManagement(TransactionManagementType.CONTAINER)
@Remote(ComexExportarOperacionService.class)
@Local(ComexExportarOperacionServiceLocal.class)
@RemoteBinding(jndiBinding = "ComexExportarOperacionServiceEJB/remote")
@LocalBinding(jndiBinding = "ComexExportarOperacionServiceEJB/local")
public class ComexExportarOperacionEJB extends PersistenceService implements
		ComexExportarOperacionService, ComexExportarOperacionServiceLocal {

	/**
	 * Used through the inherited retrieveByPK to load the Operador for report headers and the
	 * Operacion for its confection date.
	 */
	@PersistenceContext(unitName = "A0")
	EntityManager entityManager;

	/**
	 * One logger shared by all instances; every call passes the caller's loggerMap as logging
	 * context.
	 */
	private static LoggerBI logger = LoggerBI
			.getLogger(ComexExportarOperacionEJB.class);

	/**
	 * operationId arrives as a String and is parsed with Long.valueOf, so a non-numeric id fails
	 * inside the try and is only logged. No file is produced and the caller is not told.
	 */
	@Override
	public void generarReporteDespuesActivarOperacionPME(String operationId,
			Long operatorId,Map loggerMap) {

		String nombreReporte = "pago_mercaderia_embarcada_detalle_activacion";
		String extensionReporte = "pdf";
		String nombreArchivo = null;
		try {
			PagoMercaderiaEmbarcadaServiceLocal pmeEJB = (PagoMercaderiaEmbarcadaServiceLocal) ServiceLocator
					.getInstance().getLocalEJBInstance(
							PagoMercaderiaEmbarcadaService.class);
			PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO = pmeEJB
					.searchPagoMercaderiaEmbarcadaByOperationId(Long
							.valueOf(operationId));

			ComexExport comexExport = new ComexExport();
			@SuppressWarnings("rawtypes")
			List datos = comexExport.loadPagoMercaderiaEmbarcadaActivacion(
					pagoMercaderiaEmbarcadaDTO, operationId);

			// Conformacion del nombre del archivo
			String ubicacionDisco = System.getProperty("bi.datos.dir", "/BI_DATOS") + "/PIME/";
			// The dispatch number and the file number are fixed, so activating the same operation
			// again yields the same path and overwrites the earlier PDF.
			String nroDespacho = "0";
			String tipologiaDocumento = "Solicitud";
			String tipoDoc = pagoMercaderiaEmbarcadaDTO.getAdherenteTipoDoc();
			String nroDoc = pagoMercaderiaEmbarcadaDTO.getAdherenteNroDoc();
			String emisorDoc = pagoMercaderiaEmbarcadaDTO
					.getAdherenteEmisorDoc();
			String fecha = DateUtils.getDateTimeFormat(pagoMercaderiaEmbarcadaDTO.getFechaNegocio(), "yyyyMMdd");
			String nroArchivo = "1";

			// For example, operation 123 gives
			// bi.datos.dir/PIME/123_0_Solicitud_tipoDoc_nroDoc_emisorDoc_yyyyMMdd_1.pdf. The date
			// part comes from the business date (fechaNegocio).
			nombreArchivo = ubicacionDisco + operationId.toString() + "_" + nroDespacho + "_"
					+ tipologiaDocumento + "_" + tipoDoc + "_" + nroDoc + "_" +
					emisorDoc + "_" + fecha + "_" + nroArchivo + "." + extensionReporte;

			exportar(nombreReporte, nombreArchivo, extensionReporte,
					datos, operatorId,loggerMap);

		} catch (Exception e) {
			// nombreArchivo is still null here if the failure happened before the path was built,
			// for example during lookup or data loading.
			logger.error("Pago Mercaderia Embarcaga - Generacion pdf : "
							+ nombreArchivo,loggerMap, e);
		}

	}

	/**
	 * Unlike the shipped-goods variant, the id is already a Long and the date comes from the
	 * activation date.
	 */
	@Override
	public void generarReporteDespuesActivarOperacionPAGANTIC(
			Long operationId, Long operatorId,Map loggerMap) throws Exception, RemoteException  {

		String nombreReporte = "pago_anticipado_detalle_activacion";
		String extensionReporte = "pdf";
		String nombreArchivo = null;
		try {
			PagoAnticipadoServiceLocal pagoAnticipadoEJB = (PagoAnticipadoServiceLocal) ServiceLocator
					.getInstance()
					.getLocalEJBInstance(PagoAnticipadoService.class);

			PagoAnticipadoDTO pagoAnticipadoDTO = pagoAnticipadoEJB
					.searchPagoPagoAnticipadoByOperation(operationId,loggerMap);

			ComexExport comexExport = new ComexExport();
			@SuppressWarnings("rawtypes")
			List datos = comexExport.loadPagoAnticipadoActivacion(
					pagoAnticipadoDTO, operationId);

			// Conformacion del nombre del archivo
			String ubicacionDisco = System.getProperty("bi.datos.dir", "/BI_DATOS") + "/PAGANTIC/";
			String tipoDoc = pagoAnticipadoDTO.getAdherenteTipoDoc();
			String nroDoc = pagoAnticipadoDTO.getAdherenteNroDoc();
			String emisorDoc = pagoAnticipadoDTO.getAdherenteEmisorDoc();
			String fecha = DateUtils.getDateTimeFormat(pagoAnticipadoDTO.getFechaActivacion(), "yyyyMMdd");
			// The file number is one past the count of invoices already sent, so with 2 invoices
			// sent the file ends in _3.pdf. A null count throws NullPointerException, which the
			// catch below logs.
			Integer cantArchivos = pagoAnticipadoDTO.getCantFacturasEnviadas().intValue();
			cantArchivos++;
			String nroArchivo = cantArchivos.toString();
			// This name has no dispatch-number or document-type segments:
			// id_tipoDoc_nroDoc_emisorDoc_date_n.pdf.
			nombreArchivo = ubicacionDisco + operationId.toString() + "_"
					 + tipoDoc + "_"
					+ nroDoc + "_" + emisorDoc + "_" + fecha + "_"
					+ nroArchivo + "." + extensionReporte;

			exportar(nombreReporte, nombreArchivo, extensionReporte,
					datos, operatorId,loggerMap);

		} catch (Exception e) {
			logger.error(
					"Pago Anticipado - Generacion pdf : " + nombreArchivo,loggerMap,
					e);
		}

	}

	/**
	 * Fills the given jasper report with the data and writes it to the output file.
	 * 
	 * @throws Exception
	 *             the exception
	 */

	public void exportar(String nombreReporte,String nombreArchivoSalida,String extensionReporte,
			List datos, Long operatorId,Map loggerMap)
			throws Exception {

		// The elapsed time logged at the end covers parameter filling, report rendering and the
		// disk write.
		long inicioMillis = System.currentTimeMillis();

		// Receives the report header values that fillBasicParameters puts in.
		Map parameters = CollectionFactory.createMap();

		String title = "Detalle Operación";
		fillBasicParameters(parameters, title,operatorId);

		// Para levantar el archivo con los jasper
		InputStream url = this.getClass().getResourceAsStream(
				"/reports/" + nombreReporte + ".jasper");

		// The exporter is chosen by extension; every caller in this class passes "pdf".
		JasperExporter exporter = JasperReportManager
				.getExporter(extensionReporte);
		// The list rows become the report's data source. loadReport has to run before export, and
		// export before getBytesArray, because the bytes only exist after rendering.
		exporter.loadReport(url, parameters, new JasperDataSource(datos));
		exporter.export();

		byte[] bytes = exporter.getBytesArray();

		// Lo generamos fisicamente
		File newFile = new File(nombreArchivoSalida);
		// createNewFile returns false when the file already exists, and the FileOutputStream below
		// then truncates it, so an existing report is replaced. A missing parent directory raises
		// an IOException that reaches the caller's catch.
		newFile.createNewFile();

		FileOutputStream fos = new FileOutputStream(newFile);
		fos.write(bytes);
		fos.close();

		long diferenciaMillis = System.currentTimeMillis() - inicioMillis;
		// The log line pairs the output path with the total generation time in milliseconds.
		logger.info(nombreArchivoSalida + " - Tiempo (ml): " + diferenciaMillis,loggerMap);
	}

	/**
	 * Fill basic parameters.
	 * 
	 * @param parameters
	 *            the parameters
	 * @param title
	 *            the title
	 * @throws Exception
	 *             the exception
	 */
	private void fillBasicParameters(Map parameters, String title,
			Long operatorId) throws Exception {
		// reportTitle is the fixed title from exportar, and date is the current moment formatted
		// as dd/MM/yyyy - HH:mm.
		parameters.put("reportTitle", title);
		parameters.put("date", DateUtils.getDateTimeFormat(DateUtils.getToday(), "dd/MM/yyyy - HH:mm"));

		// The operator is loaded by primary key from the A0 persistence unit. A null result makes
		// the next lines throw, and the exception propagates up through exportar.
		Operador operador = retrieveByPK(entityManager, Operador.class, operatorId);
		String nombreOperador = operador.getName() + " " + operador.getLastName();
		// The operator id and full name are joined with three spaces, for example "42   name
		// lastName".
		parameters.put("operador", operatorId + "   " + nombreOperador);
		parameters.put("docOperador", operador.getTipoDoc().getBusinessPK() + " " + operador.getNroDoc() + "   "
				+ nombreOperador);
		// The adherent is shown by its mainframe id and business name, read through the operator's
		// association.
		parameters.put("adherente", operador.getAdherente().getIdMainframe() + "   " + operador.getAdherente().getRazonSocial());
	}

	@Override
	public void generarReporteDespuesActivarOperacionSLOP(String operacionId,
			Long operatorId, Map loggerMap) throws Exception, RemoteException {

		String nombreReporte = "sol_liquidacion_pago_detalle_activacion";
		String extensionReporte = "pdf";
		String nombreArchivo = null;
		try {
			// Two services are needed here: one for the liquidation data and one for the
			// operation's state history.
			LiquidacionOrdenPagoServiceLocal  liqOrdenPago = (LiquidacionOrdenPagoServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LiquidacionOrdenPagoService.class);
			OperacionServiceLocal operacionService = (OperacionServiceLocal) ServiceLocator
			                   .getInstance().getLocalEJBInstance(
                                  OperacionService.class);

			// Today's date is the fallback used when no confectioned state is found in the loop
			// below.
			String fechaConfeccion = DateUtils.getDateTimeFormat(DateUtils.getToday(), "yyyyMMdd");
			Operacion operacion = operacionService.getOperacion(new Long(operacionId));
			Set<EstadoOperacion> estadosOperacion = operacion.getEstadosOperacion();
			// The loop stops at the first state whose type matches the confectioned key. If
			// several match, which one is found first depends on the Set's iteration order.
			for (EstadoOperacion estado : estadosOperacion) {
				if(estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_CONFECCIONADA)){
					fechaConfeccion = DateUtils.getDateTimeFormat(estado.getFechaCreacion(), DateUtils.DATE_FORMAT_PLAIN_INVERSE);
					break;
				}
			}

			String ubicacionDisco = System.getProperty("bi.datos.dir", "/BI_DATOS") + "/LIQORDPAGO/";

			ComexExport comexExport = new ComexExport();

			// operacionId is parsed again here, so a non-numeric value would already have failed
			// when getOperacion was called above.
			SolLiquidacionOrdenPagoDTO liquidacionOrdenPago = liqOrdenPago.obtenerLiquidacionOrdenPago(new Long(operacionId));
			@SuppressWarnings("rawtypes")
			List datos = comexExport.loadSolicitudOrdenDePagoActivacion(liquidacionOrdenPago, operacionId);

			String clase = liquidacionOrdenPago.getClase().toString();
			ClaveBupDTO clave = new ClaveBupDTO();
			clave = liquidacionOrdenPago.getDatosBasicos().getClaveBup();
			String tipoDoc = clave.getCodTipoDoc();
			// Slashes are stripped from the payment order number so it cannot add directory levels
			// to the path; for example, "A/15" becomes "A15".
			String nroOrdenPago = liquidacionOrdenPago.getNumeroOrdenDePago().replaceAll("/", "");
			String nroDoc = clave.getNumeroDoc();
			String emisorDoc = clave.getCodProvincia();
			// This report type uses file number 0, while the other types use 1 or a computed
			// count.
			String nroArchivo = "0";

			// The resulting name is
			// id_clase_tipoDoc_nroDoc_emisorDoc_orderNumber_confectionDate_0.pdf under the
			// LIQORDPAGO folder.
			nombreArchivo = ubicacionDisco + operacionId.toString() + "_"
					+ clase + "_" + tipoDoc + "_" + nroDoc + "_"
					+ emisorDoc + "_" + nroOrdenPago + "_" + fechaConfeccion + "_"
					+ nroArchivo + "." + extensionReporte;

			exportar(nombreReporte, nombreArchivo, extensionReporte,
					datos, operatorId, loggerMap);

		} catch (Exception e) {
			logger.error(
					"Solicitud Liquidacion de Exportacion - Generacion pdf : " + nombreArchivo,loggerMap,
					e);
		}

	}

	@Override
	public void generarReporteDespuesActivarOperacionSAP(String operationId, Long operatorId,Map loggerMap) throws Exception, RemoteException {

		String nombreReporte = "seg_anticipo_prefin_detalle_activacion";
		String extensionReporte = "pdf";
		String nombreArchivo = null;
		try {
			// This service is looked up by its JNDI name, while the other methods look up their
			// services by interface class.
			SeguimientoAnticPrefinServiceLocal seguimientoAnticipoEJB = (SeguimientoAnticPrefinServiceLocal) ServiceLocator
					.getInstance().getEJBInstanceByName("SeguimientoAnticPrefinServiceEJB/local");
			SeguimientoAnticipoPrefinDTO seguimientoAnticipoPrefinDTO = seguimientoAnticipoEJB.searchSeguimAnticipoPrefinByOperationId(Long.valueOf(operationId),loggerMap);

			ComexExport comexExport = new ComexExport();
			@SuppressWarnings("rawtypes")
			List datos = comexExport.loadSeguimientoAnticipoPrefinanciacion(seguimientoAnticipoPrefinDTO, operationId);

			// Conformacion del nombre del archivo
			String ubicacionDisco = System.getProperty("bi.datos.dir", "/BI_DATOS") + "/SAP/";
			String nroPermisoEmbarque = "0";
			String tipologiaDocumento = "Solicitud";
			String tipoDoc = seguimientoAnticipoPrefinDTO.getAdherenteTipoDocumento();
			String nroDoc = seguimientoAnticipoPrefinDTO.getAdherenteNroDocumento();
			String emisorDoc = seguimientoAnticipoPrefinDTO.getAdherenteEmisorDocumento();
			String nroArchivo = "1";
			// If the operation has no confectioned state, fecha is null and the concat below
			// throws NullPointerException. The failure is then logged and no file is written.
			String fecha = ObtenerFechaConfeccion(new Long(operationId));
			nombreArchivo = ubicacionDisco.concat(operationId.toString()).concat("_").concat(nroPermisoEmbarque).concat("_")
					.concat(tipologiaDocumento).concat("_").concat(tipoDoc).concat("_").concat(nroDoc).concat("_")
					.concat(emisorDoc).concat("_").concat(fecha).concat("_").concat(nroArchivo).concat(".")
					.concat(extensionReporte);

			exportar(nombreReporte, nombreArchivo, extensionReporte, datos, operatorId, loggerMap);

		} catch (Exception e) {
			logger.error("Seguimiento Anticipo Prefinanciacion - Generacion pdf : " + nombreArchivo,loggerMap,e);
		}

	}

	@Override
	public void generarReporteDespuesActivarOperacionTEBI(String operationId, Long operatorId, Map loggerMap) throws Exception, RemoteException {

		String nombreReporte = "transferencia_exterior_detalle_activacion";
		String extensionReporte = "pdf";
		String nombreArchivo = null;
		try {
			TransferenciasAlExteriorServiceLocal transferenciasEJB = (TransferenciasAlExteriorServiceLocal) ServiceLocator
					.getInstance().getLocalEJBInstance(TransferenciasAlExteriorService.class);
			TransferenciaAlExteriorDTO transferenciaDTO = transferenciasEJB.searchTransferenciaAlExteriorByOperationId(Long.valueOf(operationId));

			ComexExport comexExport = new ComexExport();
			@SuppressWarnings("rawtypes")
			List datos = comexExport.loadTransferenciaAlExteriorActivacion(transferenciaDTO, operationId, loggerMap);

			// With + concatenation, a null confection date or person id becomes the text "null" in
			// the name instead of causing an error.
			nombreArchivo = System.getProperty("bi.datos.dir", "/BI_DATOS") + "/TEBI/" + operationId + "_" + transferenciaDTO.getIdPersona() + "_"
					+ ObtenerFechaConfeccion(new Long(operationId)) + "_1." + extensionReporte;

			exportar(nombreReporte, nombreArchivo, extensionReporte, datos, operatorId, loggerMap);

		} catch (Exception e) {
			logger.error("Transferencia al Exterior - Generacion pdf : " + nombreArchivo, loggerMap, e);
		}
	}

	/**
	 * Formats the creation date of the operation's confectioned state. Because there is no break,
	 * the last matching state in iteration order wins. The method returns null when no state
	 * matches, unlike the inline lookup in the liquidation method, which falls back to today.
	 */
	private String ObtenerFechaConfeccion(Long idOperacion ) {

		Operacion operacion = retrieveByPK(entityManager, Operacion.class, idOperacion);
		Set<EstadoOperacion> estadosOperacion = operacion.getEstadosOperacion();

		String fechaConfeccion = null;
		for (EstadoOperacion estado : estadosOperacion) {
			if (estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_CONFECCIONADA)) {
				fechaConfeccion = DateUtils.getDateTimeFormat(estado.getFechaCreacion(), DateUtils.DATE_FORMAT_PLAIN_INVERSE);
			}
		}
		return fechaConfeccion;
	}

}
