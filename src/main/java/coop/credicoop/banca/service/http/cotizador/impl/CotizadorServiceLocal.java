/*
 * Declares the in-process counterpart of the quoting contract: quote, policy, parameter, brand,
 * province, year lookup and activation calls. Because it does not extend Remote, its methods throw
 * only BusinessException. It repeats CotizadorService's operation, ramo and message codes, and
 * adds an activation period value plus naming values for certificate files. Certificates are
 * requested through two calls that share a SolicitudCertificadoDTO, instead of the remote side's
 * single call keyed by a Long.
 */
package coop.credicoop.banca.service.http.cotizador.impl;

import com.dorberio.cbank.domain.dto.cotizador.certificado.CertificadoPolizaDTO;
import com.dorberio.cbank.domain.dto.cotizador.certificado.SolicitudCertificadoDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ParametroGlobalAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ParametroGlobalComercioDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ParametroGlobalHogarDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.ActivacionPolizaDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.ActivacionPolizaResponseDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.PolizaAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.PolizaComercioDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.PolizaFamiliarDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.SolicitudPolizaAutomotorDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.SolicitudPolizaComercioDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.SolicitudPolizaFamiliarDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.DatosAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.PresupuestoAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.PresupuestoComercioDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.PresupuestoFamiliarDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.SolicitudCotizacionAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.SolicitudCotizacionComercioDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.SolicitudCotizacionFamiliarDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.SolicitudDatosAutoDTO;

import coop.bancocredicoop.common.exception.BusinessException;

import java.util.List;

public interface CotizadorServiceLocal {

	/**
	 * Same values as in CotizadorService, but held in a separate copy, so editing them here leaves
	 * the remote interface's constants unchanged.
	 */
	public static final String COTIZAR_AUTO_SERVICE = "C_AU";
	public static final String COTIZAR_COMERCIO_SERVICE = "C_IC";
	public static final String COTIZAR_HOGAR_SERVICE = "C_CF";

	public static final String POLIZA_AUTO_SERVICE = "P_AU";
	public static final String POLIZA_COMERCIO_SERVICE = "P_IC";
	public static final String POLIZA_HOGAR_SERVICE = "P_CF";

	public static final String PARAMETROS_AUTO_SERVICE = "PARAM_AU";
	public static final String PARAMETROS_COMERCIO_SERVICE = "PARAM_IC";
	public static final String PARAMETROS_HOGAR_SERVICE = "PARAM_CF";
	public static final String PARAMETROS_ANIOS_AUTO_SERVICE = "AU_DATOS";

	public static final String ACTIVAR_POLIZA_SERVICE = "ACT_POLIZA";

	/**
	 * Ramo codes reused as the suffixes of the C_, P_ and PARAM_ codes above.
	 */
	public static final String POLIZA_RAMO_AUTOMOTOR = "AU";
	public static final String POLIZA_RAMO_FAMILIAR = "CF";
	public static final String POLIZA_RAMO_COMERCIO = "IC";

	public static final String OBTENER_ANIOS_SERVICE_MESSAGE = "ANIOS";
	public static final String ACTIVAR_POLIZA_SERVICE_MESSAGE = "ACTIVAR";

	public static final String SOLICITUD_CERTIFICADO_SERVICE = "CERTIFICADO";

	/**
	 * The only numeric constant here: a plain int whose unit this interface does not state.
	 */
	public static final int PERIODO_ACTIVACION = 10;

	/**
	 * Suffix, directory name and file format for certificate files. This interface only supplies
	 * the parts; joining them into a path is up to the implementation.
	 */
	public static final String COBERTURA_CERTIFICADO_FILENAME_SUFFIX = "_cert";
	public static final String CERTIFICADOS_DIR_NAME = "pdf";
	public static final String CERTIFICADOS_FILE_FORMAT = "pdf";

	/**
	 * Each method takes a request DTO or no argument, returns a result DTO or a raw List, and
	 * reports failures only as BusinessException.
	 */
	public PresupuestoAutoDTO solicitarCotizacionSeguroAutomotor(
			SolicitudCotizacionAutoDTO solicitudCotizacionAutoDTO)
			throws BusinessException;

	public PresupuestoComercioDTO getCotizacionIntegralComercio(
			SolicitudCotizacionComercioDTO solicitudCotizacionComercioDTO)
			throws BusinessException;

	public PresupuestoFamiliarDTO solicitarCotizacionSeguroCombinadoFamiliar(
			SolicitudCotizacionFamiliarDTO solicitudCotizacionFamiliarDTO)
			throws BusinessException;

	public PolizaAutoDTO solicitarPolizaSeguroAutomotor(
			SolicitudPolizaAutomotorDTO solicitudPolizaAutomotorDTO)
			throws BusinessException;

	public PolizaComercioDTO getPolizaIntegralComercio(
			SolicitudPolizaComercioDTO solicitudPolizaComercioDTO) throws BusinessException;

	public PolizaFamiliarDTO solicitarPolizaSeguroCombinadoFamiliar(
			SolicitudPolizaFamiliarDTO solicitudPolizaFamiliarDTO)
			throws BusinessException;

	public ParametroGlobalAutoDTO getParametrosAutomotor()
			throws BusinessException;

	public ParametroGlobalComercioDTO getParametrosIntegralComercio()
			throws BusinessException;

	public ParametroGlobalHogarDTO getParametrosCombinadoFamiliar()
			throws BusinessException;

	public DatosAutoDTO getAniosFromDatosAutomotor(
			SolicitudDatosAutoDTO solicitudDatosAutoDTO)
			throws BusinessException;

	/**
	 * Of the catalog lookups, only brands and provinces are declared here; the fiscal condition,
	 * model and locality lookups exist only on CotizadorService.
	 */
	public List findMarcas() throws BusinessException;

	public List findSegurcoopProvinces() throws BusinessException;

	/**
	 * Returns a response DTO separate from the request, and declares no RemoteException because
	 * this is a local call.
	 */
	public ActivacionPolizaResponseDTO activarPoliza(
			ActivacionPolizaDTO activacionPolizaDTO) throws BusinessException;

	/**
	 * Both certificate calls take the same SolicitudCertificadoDTO and return a
	 * CertificadoPolizaDTO, so only the method chosen tells the request certificate apart from the
	 * coverage certificate.
	 */
	public CertificadoPolizaDTO solicitarCertificadoSolicitud(
			SolicitudCertificadoDTO solicitudCertificadoDTO)
			throws BusinessException;
	
	/**
	 * Pairs by name with COBERTURA_CERTIFICADO_FILENAME_SUFFIX, the only coverage-specific
	 * constant declared here.
	 */
	public CertificadoPolizaDTO solicitarCertificadoCobertura(
			SolicitudCertificadoDTO solicitudCertificadoDTO)
			throws BusinessException;

}
