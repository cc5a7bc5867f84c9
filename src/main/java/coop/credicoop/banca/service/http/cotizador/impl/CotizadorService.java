/*
 * Declares the RMI remote contract for insurance quoting: quotes, policy requests, global
 * parameters, vehicle and location lookups, policy activation and certificate requests, each
 * passing DTOs, strings, ids or lists. Because it extends Remote, every method declares
 * RemoteException alongside BusinessException, so callers must handle both transport failures and
 * business failures. The string constants group the operation codes for these calls. They repeat
 * values declared in CotizadorServiceLocal, but the two interfaces are independent, so changing a
 * value in one does not change the other.
 */
package coop.credicoop.banca.service.http.cotizador.impl;

import com.dorberio.cbank.domain.dto.cotizador.certificado.CertificadoPolizaDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ModeloDTO;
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

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface CotizadorService extends Remote {

	/**
	 * Each quote code is C_ followed by a ramo code declared below; for example, C_AU ends with
	 * POLIZA_RAMO_AUTOMOTOR's "AU".
	 */
	public static final String COTIZAR_AUTO_SERVICE = "C_AU";
	public static final String COTIZAR_COMERCIO_SERVICE = "C_IC";
	public static final String COTIZAR_HOGAR_SERVICE = "C_CF";
	
	/**
	 * Policy codes follow the same pattern with a P_ prefix, and the parameter codes below use a
	 * PARAM_ prefix.
	 */
	public static final String POLIZA_AUTO_SERVICE = "P_AU";
	public static final String POLIZA_COMERCIO_SERVICE = "P_IC";
	public static final String POLIZA_HOGAR_SERVICE = "P_CF";
	
	public static final String PARAMETROS_AUTO_SERVICE = "PARAM_AU";
	public static final String PARAMETROS_COMERCIO_SERVICE = "PARAM_IC";
	public static final String PARAMETROS_HOGAR_SERVICE = "PARAM_CF";
	/**
	 * Does not follow the PARAM_ pattern: it begins with the ramo code AU instead.
	 */
	public static final String PARAMETROS_ANIOS_AUTO_SERVICE = "AU_DATOS";

	public static final String ACTIVAR_POLIZA_SERVICE = "ACT_POLIZA";
	
	public static final String SOLICITUD_CERTIFICADO_SERVICE = "CERTIFICADO";
	
	/**
	 * These ramo codes are the suffixes reused by the quote, policy and parameter codes above.
	 */
	public static final String POLIZA_RAMO_AUTOMOTOR = "AU";
	public static final String POLIZA_RAMO_FAMILIAR = "CF";
	public static final String POLIZA_RAMO_COMERCIO = "IC";
	
	/**
	 * Message values, kept separate from the service codes; by their names they pair with the year
	 * lookup and the activation operation.
	 */
	public static final String OBTENER_ANIOS_SERVICE_MESSAGE = "ANIOS";
	public static final String ACTIVAR_POLIZA_SERVICE_MESSAGE = "ACTIVAR";

	public PresupuestoAutoDTO solicitarCotizacionSeguroAutomotor(
			SolicitudCotizacionAutoDTO solicitudCotizacionAutoDTO)
			throws RemoteException, BusinessException;

	/**
	 * The commerce quote and policy methods are named get- where the auto and family ones use
	 * solicitar-. All three still follow the same pattern of a request DTO in and a result DTO
	 * out.
	 */
	public PresupuestoComercioDTO getCotizacionIntegralComercio(
			SolicitudCotizacionComercioDTO solicitudCotizacionComercioDTO)
			throws RemoteException, BusinessException;

	public PresupuestoFamiliarDTO solicitarCotizacionSeguroCombinadoFamiliar(
			SolicitudCotizacionFamiliarDTO solicitudCotizacionFamiliarDTO)
			throws RemoteException, BusinessException;

	public PolizaAutoDTO solicitarPolizaSeguroAutomotor(
			SolicitudPolizaAutomotorDTO solicitudPolizaAutomotorDTO)
			throws RemoteException, BusinessException;

	public PolizaComercioDTO getPolizaIntegralComercio(
			SolicitudPolizaComercioDTO solicitudPolizaComercioDTO)
			throws RemoteException, BusinessException;

	public PolizaFamiliarDTO solicitarPolizaSeguroCombinadoFamiliar(
			SolicitudPolizaFamiliarDTO solicitudPolizaFamiliarDTO)
			throws RemoteException, BusinessException;

	public ParametroGlobalAutoDTO getParametrosAutomotor()
			throws RemoteException, BusinessException;

	public ParametroGlobalComercioDTO getParametrosIntegralComercio()
			throws RemoteException, BusinessException;

	public ParametroGlobalHogarDTO getParametrosCombinadoFamiliar()
			throws RemoteException, BusinessException;

	public DatosAutoDTO getAniosFromDatosAutomotor(
			SolicitudDatosAutoDTO solicitudDatosAutoDTO)
			throws RemoteException, BusinessException;

	/**
	 * Returns a raw List: the signature fixes no element type, so callers must cast each entry.
	 */
	public List findMarcas() throws RemoteException, BusinessException;

	public List findSegurcoopProvinces() throws RemoteException,
			BusinessException;

	public List findCondicionesFiscales() throws RemoteException,
			BusinessException;
	
	/**
	 * The only member here that returns a plain String code instead of a DTO, List or boolean.
	 */
	public String findSegurcoopCode4CondicionFiscal(String cfCode) throws RemoteException,
		BusinessException;

	/**
	 * Activation takes a request DTO and returns a separate response DTO rather than a policy
	 * type.
	 */
	public ActivacionPolizaResponseDTO activarPoliza(
			ActivacionPolizaDTO activacionPolizaDTO) throws RemoteException, BusinessException;
	
	/**
	 * Keyed only by a Long id, whereas CotizadorServiceLocal's two certificate calls take a
	 * SolicitudCertificadoDTO.
	 */
	public CertificadoPolizaDTO solicitarCertificado(Long idSolicitud)
		throws RemoteException, BusinessException;
	
	/**
	 * Declares BusinessException before RemoteException; the order in a throws clause has no
	 * effect on callers.
	 */
	public boolean isSolicitudSeguroOperation(Long idOperation)
		throws BusinessException, RemoteException;
	
	/**
	 * Looks models up by brand description and returns a raw List, while the next method returns a
	 * single ModeloDTO for a marca and modelo pair.
	 */
	public List findModelosByMarca(String descripcionMarca)
	throws RemoteException, BusinessException;
	
	public ModeloDTO findModeloAutomotorByMarcaModelo(String marca, String modelo)
	throws RemoteException, BusinessException;
	
	/**
	 * Looks up by a postal code string and returns a raw List with no element type fixed.
	 */
	public List findLocalidadesSegurcoopByCodigoPostal(String postalCode)
	throws RemoteException, BusinessException;
}
