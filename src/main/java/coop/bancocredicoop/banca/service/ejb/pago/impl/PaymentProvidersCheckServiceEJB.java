/*
 * A stateless, container-managed session bean that connects this application's persistence layer
 * to a remote sipct service, which it reaches through a proxy created lazily.
 * searchPaymentProvidersCheck loads an Adherente, passes its cuit to a stored procedure and
 * returns the rows as maps. sendAndWriteFile turns lists of maps into beneficiary, retention or
 * invoice DTO arrays and sends them, raising a BackendErrorException on failure. Most of the
 * cheque methods forward to the proxy, turn a failed reply into a BusinessException and a thrown
 * exception into a ServiceException, both worded through
 * OperacionServiceLocal.getExternalSystemMessaje. The only instance state is the cached proxy and
 * the injected EntityManager.
 */
package coop.bancocredicoop.banca.service.ejb.pago.impl;

import com.dorberio.app.utilities.DB2ServerStatement;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.dto.operador.OperadorDTO;
import com.dorberio.cbank.domain.dto.paymentProvidersCheck.ChequeDTO;
import com.dorberio.cbank.domain.dto.paymentProvidersCheck.DatosProcesarSipctDTO;
import com.dorberio.cbank.domain.host.ExternalSystemMessage;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.service.integration.sipct.SipctService;
import coop.bancocredicoop.services.interfaces.client.ProxyFactory;
import coop.bancocredicoop.sipct.dto.AbstractMessage;
import coop.bancocredicoop.sipct.dto.BeneficiarioAProcesarDTO;
import coop.bancocredicoop.sipct.dto.ChequeAProcesarDTO;
import coop.bancocredicoop.sipct.dto.FacturaAProcesarDTO;
import coop.bancocredicoop.sipct.dto.FiltroChequesDTO;
import coop.bancocredicoop.sipct.dto.FirmanteDTO;
import coop.bancocredicoop.sipct.dto.MessageAutorizarLoteCheques;
import coop.bancocredicoop.sipct.dto.MessageBuscarCheques;
import coop.bancocredicoop.sipct.dto.MessageObtenerCheque;
import coop.bancocredicoop.sipct.dto.MessageProcesarCheque;
import coop.bancocredicoop.sipct.dto.MessageRechazarLoteCheques;
import coop.bancocredicoop.sipct.dto.RetencionAProcesarDTO;

import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.tools.ant.util.DateUtils;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Session Bean implementation
 * 
 */
@Stateless
@Remote(PaymentProvidersCheckService.class)
@Local(PaymentProvidersCheckServiceLocal.class)
@RemoteBinding(jndiBinding = "PaymentProvidersCheckServiceEJB/remote")
@LocalBinding(jndiBinding = "PaymentProvidersCheckServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class PaymentProvidersCheckServiceEJB extends PersistenceService implements
		PaymentProvidersCheckService, PaymentProvidersCheckServiceLocal {

	/**
	 * Holds the sipct proxy once getService has built it. Because the container pools stateless
	 * instances, each pooled instance builds and keeps its own proxy on first use.
	 */
	SipctService paymentProvidersCheckService = null;

	private static org.apache.log4j.Logger logger = Logger
			.getLogger(PaymentProvidersCheckServiceEJB.class);

	/**
	 * Entity manager for unit A0. The inherited get and retrieveByBusinessPK helpers use it to
	 * read Adherente and ExternalSystemMessage rows.
	 */
	@PersistenceContext(unitName = "A0")
	EntityManager manager;

	/**
	 * Finds the Adherente by id and calls SP_BI_PROVEE_CHEQUES with its cuit. It returns the list
	 * built by executeQueryToList, and any exception is logged with the current step text and
	 * rethrown unchanged.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List searchPaymentProvidersCheck(Long adherentID, Long operatorId,
			Map loggerMap) throws Exception {
		List result = null;
		Adherente adherente = null;
		DB2ServerStatement sttmt = null;

		String message = "";

		// The logger service is looked up before the try block, so a failed lookup escapes before
		// any statement is opened and the finally block never runs.
		LoggerServiceLocal lsl = (LoggerServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(LoggerService.class);
		// These two flags decide whether the finally block reports an unclosed session. Both are
		// flipped once the Adherente lookup succeeds. The catch block sets wasClosedTransaction
		// when the failure comes while wasAnErrorWithOpenTransaction is still true.
		boolean wasAnErrorWithOpenTransaction = true;
		String executorName = "PaymentProvidersCheckEJB.searchPaymentProvidersCheck";
		boolean wasClosedTransaction = false;
		try {
			// obtengo el cuit del adherente
			message = "Searching Adherente id=" + adherentID;
			// If get returns null for an unknown id, the getCuit call below throws a
			// NullPointerException. The catch block then logs it under the "Searching Adherente"
			// text and rethrows it.
			adherente = (Adherente) super.get(manager, Adherente.class,
					adherentID);
			logger.info(message + ".............[ OK ]\n");

			String cuitAdherent = adherente.getCuit();

			wasClosedTransaction = true;
			wasAnErrorWithOpenTransaction = false;

			// Invoco el store procedure
			sttmt = new DB2ServerStatement("{call SP_BI_PROVEE_CHEQUES(?)}");
			sttmt.setString(1, cuitAdherent);

			// Valores con los que se armara el resultado, 12 elementos
			String[] mapkeys = { "nrocheque", "cuitbenef", "beneficiario",
					"importe", "emision", "fechapago", "sucretiro", "destipo",
					"succtacomis", "ctacomis", "succtadebito", "ctadebito" };

			// Nombrecolumna con la que viene el resultado
			String[] resultSetkeys = { "Nrocheque", "Cuitbenef",
					"Beneficiario", "Importe", "Emision", "Fechapago",
					"Sucretiro", "Destipo", "Succomis", "Ctacomis",
					"Succta119", "Nrocta119" };
			result = sttmt.executeQueryToList(mapkeys, resultSetkeys);

		} catch (Exception ex) {
			logger.error(message + ".............[ FAIL ]\n", ex);
			if (wasAnErrorWithOpenTransaction) {
				wasClosedTransaction = true;
			}
			throw ex;
		} finally {
			// The statement is closed whether or not the query succeeded. It is still null when
			// the failure happens before it is built, as with a failed Adherente lookup.
			if (sttmt != null) {
				sttmt.close();
			}
			if (!wasClosedTransaction) {
				lsl.loggerSessionNotClosed(executorName);
			}
		}

		return result;
	}

	/**
	 * Prepara datos y envia los registros de tipo {fileType} al servicio
	 * sipct para su correspondiente procesamiento.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	@Override
	public void sendAndWriteFile(List<Map> registros, String fileType, String fileName, Map loggerMap)
			throws BackendErrorException, Exception {

		// respuesta is assigned in every branch of the try, and the catch always throws, so
		// respuesta is definitely assigned after the try even though it has no initial value.
		AbstractMessage respuesta;
		String message = "Preparando envio de archivo de tipo " + fileType;

		// Only used to log how many records the service reports as processed.
		int cantArchProcesados = 0;

		try {

			// "B" selects beneficiaries and "R" selects retentions. Any other value, including an
			// unknown letter, is sent as invoices. A null fileType throws here and ends as the
			// empty BackendErrorException below.
			if (fileType.equals("B")) {
				BeneficiarioAProcesarDTO[] beneficiarios = getBeneficiarios(registros);
				logger.debug(message + ".............[ OK ]\n");
				respuesta = getService().procesarBeneficiarios(beneficiarios);
			} else if (fileType.equals("R")) {
				RetencionAProcesarDTO[] retenciones = getRetenciones(registros);
				logger.debug(message + ".............[ OK ]\n");
				respuesta = getService().procesarRetenciones(retenciones);
			} else {
				FacturaAProcesarDTO[] facturas = getFacturas(registros);
				logger.debug(message + ".............[ OK ]\n");
				respuesta = getService().procesarFacturas(facturas);
			}
		} catch (Exception e) {
			logger.error(message + ".............[ FAIL ]\n", e);
			// Every failure while building the DTOs or calling the service is replaced by a
			// BackendErrorException with an empty message; a non-numeric codigoEmpresa is one
			// example. The cause appears only in the log.
			throw ExceptionFactory.createBackendErrorException("");
		}

		// Recepcion de respuesta
		cantArchProcesados = respuesta.getLength();
		// Compares the number of maps sent with the length the reply reports. A mismatch is only
		// logged; it is not treated as an error.
		logger.debug("Se enviaron " + registros.size()
				+ " y se procesaron " + cantArchProcesados);
		if (!respuesta.isSuccess()) {
			
			// The reply's error code is looked up as the business key of an ExternalSystemMessage.
			// When no row matches, the raw code itself becomes the exception text.
			ExternalSystemMessage externalSystemMessage = retrieveByBusinessPK(
					manager, ExternalSystemMessage.class,
					respuesta.getErrorCode());		
			
			String mensajeError;
			if(externalSystemMessage!=null){
				mensajeError=externalSystemMessage.getMessage();
			}else{
				mensajeError=respuesta.getErrorCode();
			}
			
			BackendErrorException e = ExceptionFactory
					.createBackendErrorException(mensajeError);
			logger.error(message + ".............[ FAIL ]\n", e);
			throw e;
		}
	}

	/**
	 * Copies each map into a FacturaAProcesarDTO in list order; an empty list yields an empty
	 * array. The map keys nroComprobante and sumaComprobantes feed setters with slightly different
	 * names. Only codigoEmpresa is converted, and new Long throws NumberFormatException if it is
	 * missing or not numeric.
	 */
	private FacturaAProcesarDTO[] getFacturas(List<Map> registros) {
		FacturaAProcesarDTO[] facturasDto = new FacturaAProcesarDTO[0];
		FacturaAProcesarDTO facturaDto;
		for (Map factura : registros) {
			facturaDto = new FacturaAProcesarDTO();
			facturaDto.setCodigoEmpresa(new Long((String) factura
					.get("codigoEmpresa")));
			facturaDto.setFechaComprobante((String) factura
					.get("fechaComprobante"));
			facturaDto.setMontoComprobante((String) factura
					.get("montoComprobante"));
			facturaDto.setNumeroComprobante((String) factura
					.get("nroComprobante"));
			facturaDto
					.setNumeroSecuencia((String) factura.get("numeroSecuencia"));
			facturaDto
					.setSumaComprobante((String) factura.get("sumaComprobantes"));
			facturaDto
					.setTipoComprobante((String) factura.get("tipoComprobante"));
			facturaDto.setTotalRetenido((String) factura.get("totalRetenido"));
			// ArrayUtils.add returns a new array one element longer each time, so the array is
			// copied on every record.
			facturasDto = (FacturaAProcesarDTO[]) ArrayUtils.add(facturasDto,
					facturaDto);
		}
		return facturasDto;
	}

	/**
	 * Copies each map into a RetencionAProcesarDTO, with six numbered slots for each retention
	 * field group. A missing key sets that field to null, except codigoEmpresa, which must parse
	 * as a Long or a NumberFormatException is thrown.
	 */
	private RetencionAProcesarDTO[] getRetenciones(List<Map> registros) {
		RetencionAProcesarDTO[] retencionesDto;
		retencionesDto = new RetencionAProcesarDTO[0];
		RetencionAProcesarDTO retencionDto;
		for (Map retencion : registros) {
			retencionDto = new RetencionAProcesarDTO();
			retencionDto.setAlicuota1((String) retencion.get("alicuota1"));
			retencionDto.setAlicuota2((String) retencion.get("alicuota2"));
			retencionDto.setAlicuota3((String) retencion.get("alicuota3"));
			retencionDto.setAlicuota4((String) retencion.get("alicuota4"));
			retencionDto.setAlicuota5((String) retencion.get("alicuota5"));
			retencionDto.setAlicuota6((String) retencion.get("alicuota6"));
			retencionDto.setCategoria1((String) retencion.get("categoria1"));
			retencionDto.setCategoria2((String) retencion.get("categoria2"));
			retencionDto.setCategoria3((String) retencion.get("categoria3"));
			retencionDto.setCategoria4((String) retencion.get("categoria4"));
			retencionDto.setCategoria5((String) retencion.get("categoria5"));
			retencionDto.setCategoria6((String) retencion.get("categoria6"));
			retencionDto.setCertificadoRetencion1((String) retencion
					.get("certificadoRetencion1"));
			retencionDto.setCertificadoRetencion2((String) retencion
					.get("certificadoRetencion2"));
			retencionDto.setCertificadoRetencion3((String) retencion
					.get("certificadoRetencion3"));
			retencionDto.setCertificadoRetencion4((String) retencion
					.get("certificadoRetencion4"));
			retencionDto.setCertificadoRetencion5((String) retencion
					.get("certificadoRetencion5"));
			retencionDto.setCertificadoRetencion6((String) retencion
					.get("certificadoRetencion6"));
			retencionDto.setCodigoEmpresa(new Long((String) retencion
					.get("codigoEmpresa")));
			retencionDto.setConceptoOperacion((String) retencion
					.get("conceptoOperacion"));
			retencionDto.setConceptoRetencion1((String) retencion
					.get("conceptoRetencion1"));
			retencionDto.setConceptoRetencion2((String) retencion
					.get("conceptoRetencion2"));
			retencionDto.setConceptoRetencion3((String) retencion
					.get("conceptoRetencion3"));
			retencionDto.setConceptoRetencion4((String) retencion
					.get("conceptoRetencion4"));
			retencionDto.setConceptoRetencion5((String) retencion
					.get("conceptoRetencion5"));
			retencionDto.setConceptoRetencion6((String) retencion
					.get("conceptoRetencion6"));
			retencionDto.setFechaRetencion1((String) retencion
					.get("fechaRetencion1"));
			retencionDto.setFechaRetencion2((String) retencion
					.get("fechaRetencion2"));
			retencionDto.setFechaRetencion3((String) retencion
					.get("fechaRetencion3"));
			retencionDto.setFechaRetencion4((String) retencion
					.get("fechaRetencion4"));
			retencionDto.setFechaRetencion5((String) retencion
					.get("fechaRetencion5"));
			retencionDto.setFechaRetencion6((String) retencion
					.get("fechaRetencion6"));
			retencionDto.setMontoComprobante((String) retencion
					.get("montoComprobante"));
			retencionDto
					.setMontoRetencion1((String) retencion.get("montoRetencion1"));
			retencionDto
					.setMontoRetencion2((String) retencion.get("montoRetencion2"));
			retencionDto
					.setMontoRetencion3((String) retencion.get("montoRetencion3"));
			retencionDto
					.setMontoRetencion4((String) retencion.get("montoRetencion4"));
			retencionDto
					.setMontoRetencion5((String) retencion.get("montoRetencion5"));
			retencionDto
					.setMontoRetencion6((String) retencion.get("montoRetencion6"));
			retencionDto.setNumeroAgenteRetencion1((String) retencion
					.get("numeroAgenteRetencion1"));
			retencionDto.setNumeroAgenteRetencion2((String) retencion
					.get("numeroAgenteRetencion2"));
			retencionDto.setNumeroAgenteRetencion3((String) retencion
					.get("numeroAgenteRetencion3"));
			retencionDto.setNumeroAgenteRetencion4((String) retencion
					.get("numeroAgenteRetencion4"));
			retencionDto.setNumeroAgenteRetencion5((String) retencion
					.get("numeroAgenteRetencion5"));
			retencionDto.setNumeroAgenteRetencion6((String) retencion
					.get("numeroAgenteRetencion6"));
			retencionDto.setNumeroIIBB((String) retencion.get("numeroIIBB"));
			retencionDto
					.setNumeroSecuencia((String) retencion.get("numeroSecuencia"));
			retencionDto.setRegimen1((String) retencion.get("regimen1"));
			retencionDto.setRegimen2((String) retencion.get("regimen2"));
			retencionDto.setRegimen3((String) retencion.get("regimen3"));
			retencionDto.setRegimen4((String) retencion.get("regimen4"));
			retencionDto.setRegimen5((String) retencion.get("regimen5"));
			retencionDto.setRegimen6((String) retencion.get("regimen6"));
			retencionesDto = (RetencionAProcesarDTO[]) ArrayUtils.add(retencionesDto, retencionDto);
		}
		return retencionesDto;
	}

	/**
	 * Copies each map into a BeneficiarioAProcesarDTO. codigoArea, codigoEmpresa, codigoPais and
	 * extension are parsed with new Long, so each must be present and numeric for every record.
	 * The keys departamento, numero and nroTelefonico feed the Depto, NumeroCalle and
	 * NumeroTelefonico setters.
	 */
	private BeneficiarioAProcesarDTO[] getBeneficiarios(List<Map> registros) {
		BeneficiarioAProcesarDTO[] beneficiariosDto;

		beneficiariosDto = new BeneficiarioAProcesarDTO[0];
		BeneficiarioAProcesarDTO beneficiarioDto;
		for (Map beneficiario : registros) {
			beneficiarioDto = new BeneficiarioAProcesarDTO();
			beneficiarioDto.setCalle((String) beneficiario.get("calle"));
			beneficiarioDto.setCodigoArea(new Long((String) beneficiario
					.get("codigoArea")));
			beneficiarioDto.setCodigoEmpresa(new Long(
					(String) beneficiario.get("codigoEmpresa")));
			beneficiarioDto.setCodigoPais(new Long((String) beneficiario
					.get("codigoPais")));
			beneficiarioDto
					.setCodigoPostal((String) beneficiario.get("codigoPostal"));
			beneficiarioDto.setCuit((String) beneficiario.get("cuit"));
			beneficiarioDto.setDepto((String) beneficiario.get("departamento"));
			beneficiarioDto.setExtension(new Long(
					(String) beneficiario.get("extension")));
			beneficiarioDto
					.setLocalidad((String) beneficiario.get("localidad"));
			beneficiarioDto.setMail((String) beneficiario.get("mail"));
			beneficiarioDto.setNombre((String) beneficiario.get("nombre"));
			beneficiarioDto
					.setNumeroCalle((String) beneficiario.get("numero"));
			beneficiarioDto.setNumeroTelefonico((String) beneficiario
					.get("nroTelefonico"));
			beneficiarioDto.setPiso((String) beneficiario.get("piso"));
			beneficiarioDto.setProvincia((String) beneficiario.get("provincia"));
			beneficiariosDto = (BeneficiarioAProcesarDTO[]) ArrayUtils.add(
					beneficiariosDto, beneficiarioDto);
		}
		return beneficiariosDto;
	}

	/**
	 * Pure pass-through: the reply is returned without checking isSuccess, and any exception from
	 * the proxy propagates unwrapped.
	 */
	@Override
	public MessageObtenerCheque getCheque(long id) throws RemoteException,
			Exception {
		logger.info("PaymentProvidersCheckEJB - Entrando al metodo obtenerCheque");
		MessageObtenerCheque cheque = getService().getCheque(id);
		return cheque;
	}

	/**
	 * Searches cheques through sipct with the given filter. A thrown exception becomes a
	 * ServiceException with the text for code BCCLBI-230, and the original cause is only logged.
	 * An unsuccessful reply becomes a BusinessException with the text for its error code.
	 */
	@Override
	public MessageBuscarCheques findBy(FiltroChequesDTO filtro)
			throws RemoteException, Exception {
		logger.info("PaymentProvidersCheckEJB - Entrando al metodo buscarCheques");
		// Looked up before the call because both error paths need it to turn a code into message
		// text.
		OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator
				.getInstance()
				.getEJBInstanceByName("OperacionServiceEJB/local");
		MessageBuscarCheques cheques;
		try {
			cheques = getService().findBy(filtro);
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createServiceException(operacionEJB
					.getExternalSystemMessaje("BCCLBI-230"));
		}
		if (!cheques.isSuccess()) {
			// Se recibio una respuesta desde sipct con error. Se lanza una
			// excepcion con el mensaje de error
			String error = cheques.getErrorCode();
			logger.debug("Error al busqueda cheques " + error + ": "
					+ cheques.getException());
			BusinessException e = ExceptionFactory
					.createBusinessException(operacionEJB
							.getExternalSystemMessaje(error));
			throw e;
		}
		return cheques;
	}

	/**
	 * Like getCheque, it returns the proxy's reply without checking isSuccess and lets exceptions
	 * propagate unwrapped.
	 */
	@Override
	public MessageObtenerCheque cambiarChequeEnEspera(Long id,
			String comentario) throws RemoteException, Exception {
		logger.info("PaymentProvidersCheckEJB - Entrando al metodo obtenerCheque");
		MessageObtenerCheque cheque = getService().cambiarChequeEnEspera(id,
				comentario);
		return cheque;
	}

	/**
	 * Creates the proxy on first call through ProxyFactory with the handler name
	 * sipctInvocationHandler, then reuses it. The container gives a stateless instance to one call
	 * at a time, so the null check needs no lock.
	 */
	public SipctService getService() {

		if (paymentProvidersCheckService == null) {
			paymentProvidersCheckService = (SipctService) ProxyFactory
					.createProxy(SipctService.class,
							"sipctInvocationHandler", false);
		}
		return paymentProvidersCheckService;
	}

	/**
	 * Runs outside any caller transaction. It converts cheques and signers, reads the Adherente
	 * cuit and sends the batch, then returns the batch id as a string. The conversion and the
	 * Adherente read happen outside the try, so their failures propagate as they are rather than
	 * as ServiceException.
	 */
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	@Override
	public String procesarCheques(DatosProcesarSipctDTO datosSipct)
			throws BusinessException, ServiceException {
		logger.debug("Preparando datos para procesar cheques en sipct");
		ChequeAProcesarDTO[] cheques = transformChequesToSipct(datosSipct
				.getCheques());
		FirmanteDTO[] firmantes = transformFirmantesToSipct(datosSipct
				.getFirmantes());
		OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator
		.getInstance()
		.getEJBInstanceByName("OperacionServiceEJB/local");
		// Se obtiene el cuit del adherente
		String cuit = ((Adherente) super.get(manager, Adherente.class,
				datosSipct.getIdAdherente())).getCuit();
		logger.debug("Enviando datos a sipct...");
		MessageProcesarCheque resultSipct = null;
		try {
			resultSipct = getService()
			.procesarLoteCheques(datosSipct.getIdOperacion(),
					datosSipct.getCantCheques(), cuit, firmantes,
					cheques);
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createServiceException(operacionEJB
					.getExternalSystemMessaje("BCCLBI-230"));
		}
		logger.debug("Recepcion de respuesta................[ OK ]\n");
		// The existence check on getException inside the loop runs once for each signer, so a
		// reply with no exception text still yields the base message.
		if (!resultSipct.isSuccess()) {
			// Se recibio una respuesta desde sipct con error. Se lanza una
			// excepcion con el mensaje de error
			String error = resultSipct.getErrorCode();
			logger.debug("Error de procesamiento de cheques " + error + ": "
					+ resultSipct.getException());
			String msg = operacionEJB.getExternalSystemMessaje(error);
			// Any signer whose claveBup appears in the error text is named in the message, so the
			// user sees which signer was rejected. If getException() is null no signer is named.
			for (FirmanteDTO firmanteDTO : firmantes) {
				if (resultSipct.getException() != null && resultSipct.getException().contains(
						firmanteDTO.getClaveBup())) {
					msg = msg +" "+ firmanteDTO.getNombre();
				}
			}
			BusinessException e = ExceptionFactory
					.createBusinessException(msg);
			throw e;
		}
		// Reached only on a successful reply; the batch id is converted with toString.
		return resultSipct.getIdLote().toString();
	}

	/**
	 * Builds one FirmanteDTO for each operator, keeping claveBup and joining the surname and first
	 * name with a single space; surname A and name B give "A B". procesarCheques later matches
	 * that claveBup against the error text.
	 */
	private FirmanteDTO[] transformFirmantesToSipct(
			List<OperadorDTO> firmantes) {
		FirmanteDTO[] firmantesSipct = new FirmanteDTO[0];
		FirmanteDTO firmanteSipct;

		for (OperadorDTO operadorDTO : firmantes) {
			firmanteSipct = new FirmanteDTO();
			firmanteSipct.setClaveBup(operadorDTO.getClaveBup());
			firmanteSipct.setNombre(operadorDTO.getApellido()+" "+operadorDTO.getNombre());
			firmantesSipct = (FirmanteDTO[]) ArrayUtils.add(firmantesSipct,
					firmanteSipct);
		}

		return firmantesSipct;
	}

	/**
	 * Converts each ChequeDTO into the fixed-width text fields sipct receives, one cheque at a
	 * time in list order.
	 */
	private ChequeAProcesarDTO[] transformChequesToSipct(List<ChequeDTO> cheques) {
		ChequeAProcesarDTO[] chequesSipct = new ChequeAProcesarDTO[0];
		ChequeAProcesarDTO chequeSipct;

		for (ChequeDTO chequeDTO : cheques) {
			chequeSipct = new ChequeAProcesarDTO();
			// Only hyphens are removed; for example, 30-11111111-1 becomes 30111111111. A null
			// cuit throws a NullPointerException.
			chequeSipct.setCuitBeneficiario(chequeDTO.getCuit().replace("-", ""));
			chequeSipct.setFechaPago(DateUtils.format(
					chequeDTO.getFechaPago().getTime(), "ddMMyyyy"));
			chequeSipct.setIdEmpresa(chequeDTO.getIdEmpresa());
			chequeSipct.setIdFilialRetiro(new Long(chequeDTO
					.getSucursalRetiro()));
			chequeSipct.setIdRegistro(chequeDTO.getIdRegistro());
			// Pattern "00000000.00" gives at least eight integer digits and exactly two decimals,
			// so 1234.5 becomes "00001234.50". Removing "," drops the decimal separator, which is
			// a comma in a locale like es-AR, leaving "0000123450". In a locale whose separator is
			// "." the dot is removed as well.
			DecimalFormat dfImporteCheque = new DecimalFormat("00000000.00");
			String importeCheque = StringUtils.replace(StringUtils.replace(dfImporteCheque
					.format(chequeDTO.getImporte()), ",", ""), ".", "");
			// leftPad only pads and never truncates. An amount of 100000000 or more keeps more
			// than ten characters.
			chequeSipct.setImporte(StringUtils.leftPad(importeCheque, 10, "0"));
			// The beneficiary name is padded on the left with spaces to 40 characters. Longer
			// names are not cut, and a null name stays null.
			chequeSipct
					.setNombreBeneficiario(StringUtils.leftPad(chequeDTO
							.getBeneficiario(), 40, " "));
			chequesSipct = (ChequeAProcesarDTO[]) ArrayUtils.add(chequesSipct,
					chequeSipct);

		}

		return chequesSipct;
	}

	/**
	 * Joins the caller's transaction if there is one and authorizes the batch for the operation
	 * and cheque count. Unlike the other cheque methods, the ServiceException for a thrown
	 * exception keeps the original cause.
	 */
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	@Override
	public void autorizarCheques(Long idOperacion, Integer cantCheques)
			throws BusinessException, ServiceException {
		logger.debug("Autorizando cheques en sipct");
		OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator
				.getInstance()
				.getEJBInstanceByName("OperacionServiceEJB/local");
		MessageAutorizarLoteCheques resultSipct;
		try {
			resultSipct = getService().autorizarLoteCheques(idOperacion,
					cantCheques);
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createServiceException(operacionEJB
					.getExternalSystemMessaje("BCCLBI-230"), e);
		}
		// A reply that arrives but reports failure is turned into a BusinessException using the
		// message text for its error code.
		if (!resultSipct.isSuccess()) {
			// Se recibio una respuesta desde sipct con error. Se lanza una
			// excepcion con el mensaje de error
			String error = resultSipct.getErrorCode();
			logger.debug("Error al autorizar cheques " + error + ": "
					+ resultSipct.getException());
			BusinessException e = ExceptionFactory
					.createBusinessException(operacionEJB
							.getExternalSystemMessaje(error));
			throw e;
		}
	}

	/**
	 * Joins the caller's transaction if there is one and rejects the operation's batch. A thrown
	 * exception becomes a ServiceException with the BCCLBI-230 text and without the cause, and a
	 * failed reply becomes a BusinessException with the text for its error code.
	 */
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	@Override
	public void rechazarCheques(Long idOperacion) throws BusinessException,
			ServiceException {
		logger.debug("Rechazando cheques en sipct");
		MessageRechazarLoteCheques resultSipct = null;
		OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator
				.getInstance()
				.getEJBInstanceByName("OperacionServiceEJB/local");
		try {
			resultSipct = getService().rechazarLoteCheques(idOperacion);
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createServiceException(operacionEJB
					.getExternalSystemMessaje("BCCLBI-230"));
		}
		if (!resultSipct.isSuccess()) {
			// Se recibio una respuesta desde sipct con error. Se lanza una
			// excepcion con el mensaje de error
			String error = resultSipct.getErrorCode();
			logger.debug("Error al rechazar cheques " + error + ": "
					+ resultSipct.getException());
			BusinessException e = ExceptionFactory
					.createBusinessException(operacionEJB
							.getExternalSystemMessaje(error));
			throw e;
		}
	}
}
