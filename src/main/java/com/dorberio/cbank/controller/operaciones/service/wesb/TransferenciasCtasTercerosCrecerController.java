/*
 * Builds and sends the ESB request for a multiple transfer from one debit account to several
 * third-party credit accounts, then records the outcome. getRequest fills the header through the
 * overridden getESBRequestHeader and the body through buildWebServiceReq. The body gathers the
 * total amount, debit account, card number, signer documents and the credit movements of the
 * current operation. tratarRespuestaExterna then either updates each movement's state from the
 * per-account results or marks the operation rejected. Backend warnings and errors both reject the
 * operation with a T24-based message code and end in a thrown BackendErrorException. Most steps
 * read the current operation and operator kept by WESBController.
 */
package com.dorberio.cbank.controller.operaciones.service.wesb;

import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.controller.operaciones.service.WESBController;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;

import coop.bancocredicoop.banca.connector.BIMessage;
import coop.bancocredicoop.banca.service.ejb.transferencia.impl.MovimientoTransferenciaMultipleDTO;
import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaMultipleCrecerService;
import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaMultipleCrecerServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.esb.integration.crecerxxi.domain.MessageResponse;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciaMultipleMCuentaCreditoReq;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciaMultipleMDocOperadorReq;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciasMultiplesRequest;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciasMultiplesResponse;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciasMultiplesWebServiceReq;
import coop.bancocredicoop.esb.integration.plazofijo.domain.FirmanteImpl;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TransferenciasCtasTercerosCrecerController extends WESBController {

    /**
     * Connector id returned by getIdSender; TransferenciasOtrosBcosProvCrecerController uses the
     * same value.
     */
    private final String ID_SENDER = "transferenciasMultiplesSenderConnector";
	/**
	 * Fixed leading digits of the card number built in getNumeroTarjeta.
	 */
	private final String PREFIJO_NRO_TARJETA = "3156";

	public TransferenciasCtasTercerosCrecerController() throws ServiceException {
		super();
	};

	@Override
	protected String getIdSender() {
		return ID_SENDER;
	}

	@Override
	protected void tratarBusinessException(BusinessException exception) throws Exception {
	}

	@Override
	protected void tratarBackendWarningException(BackendWarningException exception) throws Exception {
		// The T24 code parsed from the warning becomes the message code stored with the rejection
		// and carried by the new error.
		String messageCodeForState = SystemsMessagesCodes.makeT24Code(exception.parseT24ErrorCode());
		operacionEJB.rechazarOperacion(getOperacion().getId(), getOperador().getId(), messageCodeForState, getLoggerMap());
		// The operation is rejected first, then the warning is promoted to a BackendErrorException
		// so the caller sees a failure; the raw T24 code is copied as error code, while the
		// message code is the one built by makeT24Code.
		BackendErrorException e = ExceptionFactory.createBackendErrorException(messageCodeForState, exception);
		e.setErrorCode(exception.parseT24ErrorCode());
		throw e;
	}

	@Override
	protected void tratarBackendErrorException(BackendErrorException exception) throws Exception {
        String messageCodeForState = SystemsMessagesCodes.makeT24Code(exception.parseT24ErrorCode());
        // The operation is rejected before the same exception is rethrown, so the stored state is
        // already set when the throw ends the flow.
        operacionEJB.rechazarOperacion(getOperacion().getId(), getOperador().getId(), messageCodeForState, getLoggerMap());
        throw exception;
    }

	@Override
	protected void tratarASSETBackendErrorException(ASSETBackendErrorException exception) throws Exception {
	}

	/**
	 * Envia el mail de confirmacion con los datos de la operacion.
	 * 
	 * @see com.dorberio.cbank.controller.operaciones.service.WESBController#sendMail()
	 */
	@Override
    protected void sendMail() throws ServiceException, Exception {
        scheduleEJB.sendConfirmationMail(getOperacion(), getOperador(), getLoggerMap());
	}

	/**
	 * Cuando la operacion es exitosa, actualiza los estados de los movimientos crecer;
	 * si no, rechaza la operacion.
	 *
	 * @param response
	 * @throws Exception
	 */
	@Override
	protected void tratarRespuestaExterna(Serializable response) throws Exception {
		TransferenciasMultiplesResponse transfMultResponse = (TransferenciasMultiplesResponse) response;
		String successIndicator = transfMultResponse.getStatus().getSuccessIndicator();
		MessageResponse messageResponse = transfMultResponse.getStatus().getMessages();

		// Looked up on each response; the service stores the updated movement states.
		TransferenciaMultipleCrecerServiceLocal transferenciaService = (TransferenciaMultipleCrecerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(TransferenciaMultipleCrecerService.class);

		// Only the exact, case-sensitive text "Success" counts; anything else, including
		// "success", takes the reject branch, which throws nothing.
		if(successIndicator.equals("Success")){
			List<TransferenciaMultipleMCuentaCreditoReq> gCtasCredito = transfMultResponse.getTransfMultiplesType().getgCuentaCredito();

			List<MovimientoTransferenciaMultipleDTO> resultados = new ArrayList<MovimientoTransferenciaMultipleDTO>();

			// One DTO per credit account in the response, in response order, holding its account,
			// amount value and its own message code; the overall message code is passed next to
			// the list.
			for(TransferenciaMultipleMCuentaCreditoReq t : gCtasCredito){

				resultados.add(new MovimientoTransferenciaMultipleDTO(t.getCuentaCredito(), t.getImporte().getValue(), t.getMessageCode()));

			}
			transferenciaService.actualizarEstados(getOperacion().getId(), getOperador().getId(), resultados,messageResponse.getMessageCode(), getLoggerMap());
		}
		else{
			operacionSettingsEJB.setOperationStateRejected(getOperacion().getId(), getOperador().getId(), messageResponse.getMessageCode(), getLoggerMap());
		}

	}

	/**
	 * Si tiene empresa se envia "BIE" sino "BPI"
	 *
	 * @return "BIE", Si tiene empresa sino "BPI"
	 * @throws Exception
	 */
	@Override
	protected String getIdCanal() throws Exception {
		// Queried on every call, so each getRequest costs one lookup of whether the adherent is a
		// company.
		boolean esEmpresa = adherenteEJB.isEmpresa(getOperador().getAdherente().getId(), getLoggerMap());
		return esEmpresa ? "BIE" : "BPI";
	}

	@Override
	protected DataTransferObject getRequest() throws Exception {

		BIMessage biMessage = new BIMessage();

		String idCanal = getIdCanal();
		// Message type "TR" and the channel from getIdCanal go into the header built by the
		// override below.
		TransferenciasMultiplesRequest request = getESBRequestHeader(new TransferenciasMultiplesRequest(), "TR", idCanal);
		request.setIdESB("");

		TransferenciasMultiplesWebServiceReq webServiceReq = buildWebServiceReq();
		request.setWebServiceReq(webServiceReq);

		biMessage.setMessage(request);

		return biMessage;
	}

	@Override
	protected void previoActivar() throws Exception {

	}

	@Override
	protected void posteriorActivar() throws Exception {

	}

	@Override
	protected void setEstadoFinalExitosoOperacion(String message) throws Exception {


	}

	@Override
	protected void setEstadoFinalExitosoTef(String message) throws Exception {


	}

	private List<TransferenciaMultipleMCuentaCreditoReq> buildListadoCuentasCredito() throws Exception{

		TransferenciaMultipleCrecerServiceLocal transferenciaService = (TransferenciaMultipleCrecerServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(TransferenciaMultipleCrecerService.class);
		// Movements come from the stored operation, not from any response; only account and amount
		// are copied, so request entries carry no message code.
		List<MovimientoTransferenciaMultipleDTO> listadoTransferencias = transferenciaService.buildListadoMovimientosTransferenciasMultiples(getOperacion().getId());

		List<TransferenciaMultipleMCuentaCreditoReq> result = new ArrayList<TransferenciaMultipleMCuentaCreditoReq>();

		for(MovimientoTransferenciaMultipleDTO transf : listadoTransferencias){

			TransferenciaMultipleMCuentaCreditoReq element = new TransferenciaMultipleMCuentaCreditoReq();
			element.setCuentaCredito(transf.getCuentaCredito());
			element.setImporte(new MoneyUnit(transf.getImporte()));

			result.add(element);
		}

		return result;
	}

	private TransferenciasMultiplesWebServiceReq buildWebServiceReq() throws ServiceException, Exception{

		// The TEF count sets cantidadMovimientos on its own, apart from the credit entries built
		// from the movement list at the end.
		Set<?> tefs = operacionEJB.getOperacionTefs(getOperacion().getId());
		TransferenciasMultiplesWebServiceReq wsreq = new TransferenciasMultiplesWebServiceReq();

		// The total is parsed from the formatted string, e.g. "1234.56" becomes BigDecimal
		// 1234.56; a string BigDecimal cannot parse throws NumberFormatException.
		BigDecimal importeTotal = new BigDecimal(getImporteTotalFormateado());

		wsreq.setImporteTotal(new MoneyUnit(importeTotal));
		wsreq.setCantidadMovimientos(new Numeric(tefs.size()));

		String ctaOrigenFormatoCrecer = getCuentaDebitoFormatoCrecer();
		wsreq.setCuentaDb(ctaOrigenFormatoCrecer);
		wsreq.setTarjeta(getNumeroTarjeta());

		List<FirmanteImpl> signatureScheme = signatureSchemeEJB.getFirmantes(getOperacion().getEsquemaFirmaId(), getLoggerMap());

		List<TransferenciaMultipleMDocOperadorReq> gDocOperador = new ArrayList<TransferenciaMultipleMDocOperadorReq>();
		// Signers are numbered from 1 in the order getFirmantes returns them, e.g. three signers
		// get 1, 2 and 3, each paired with its document id.
		int numeroOperador = 1;
		for (FirmanteImpl firmante : signatureScheme)
        {
			TransferenciaMultipleMDocOperadorReq docOperadorReq = new TransferenciaMultipleMDocOperadorReq();
			docOperadorReq.setNumeroOperador(new Numeric(numeroOperador));
			docOperadorReq.setNumeroDocOperador(firmante.getIdFirmante());
			gDocOperador.add(docOperadorReq);
			numeroOperador++;
        }
		wsreq.setgDocOperador(gDocOperador);

		wsreq.setgCuentaCredito(buildListadoCuentasCredito());

		return wsreq;
	}


	/**
	 * Completa el header del mensaje con los datos de la operacion y del operador
	 *
	 * @return {@link coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest}
	 * @throws Exception
	 */
	@Override
	protected <T extends HeaderConsultaXmlRequest> T getESBRequestHeader(T request, String tipoMensaje, String idCanal) throws Exception {
		Operador operador = getOperador();
		// Business and process date both use a fresh DateUnit, and the process time uses the short
		// time format.
		request.setFechaNegocio(new DateUnit());
		request.setFechaProceso(new DateUnit());
		request.setHoraProceso(new TimeUnit(DateTimeFormat.TIME_SHORT));

		request.setTipoMensaje(tipoMensaje);

		request.setNroSecuencia(new Numeric(getOperacion().getSequenceNumber()));

		// With an operator the BUP key is looked up by operator id; without one, the logger-map
		// overload supplies it.
		if(operador != null) {
			request.setIdOperador(new Numeric(getAdhMainframe_ClaveBup(operador.getId())));
		} else {
			request.setIdOperador(new Numeric(getAdhMainframe_ClaveBup(getLoggerMap())));
		}

		request.setIdCanal(idCanal);

		// The header signer list stays empty; signers travel in the body's gDocOperador instead.
		request.setFirmantes(new ArrayList<>());

		return request;
	}

	/**
	 * Antepone el prefijo al getIdMainframe rellenado con ceros hasta completar 9 dígitos.
	 *
	 * @return
	 * @throws NumberFormatException
	 */
	protected String getNumeroTarjeta() throws NumberFormatException, ServiceException {
		String firstPart = PREFIJO_NRO_TARJETA;
		// The mainframe id must parse as a long, else NumberFormatException; it is zero-padded to
		// at least nine digits, e.g. "12345" gives "000012345" and the result "3156000012345",
		// while a longer id is kept whole.
		String secondPart = String.format("%1$09d", Long.parseLong(getOperador().getAdherente().getIdMainframe()));
		String result = firstPart + secondPart;

		return result;
	}

	/**
	 * Recupera el importe total de la operación y lo devuelve formateado como number,
	 * con '.' antes de los dos últimos dígitos.
	 *
	 * @return importe total formateado como number
	 */
	protected String getImporteTotalFormateado() throws ServiceException, Exception {

		char decimalSeparator = '.';
		String importeFormatoAsset = NumberFormaterCBK.formatNumber(new Double(getOperacion().getImporteTotal().doubleValue()));
		// All but the last two characters form the integer part and the last two become the
		// decimals, e.g. "123456" becomes "1234.56"; a string shorter than two characters makes
		// substring throw StringIndexOutOfBoundsException.
		StringBuilder builder = new StringBuilder(importeFormatoAsset.substring(0, importeFormatoAsset.length() - 2));
		return builder.append(decimalSeparator).append(importeFormatoAsset.substring(importeFormatoAsset.length() - 2)).toString();

	}

	/**
	 * Aplica el formato que requiere el servicio de Crecer:
	 *
	 * Tipo de Cuenta
	 * Sucursal: AAA
	 * numero de cta: NNNNNNN
	 *
	 * @return
	 */
	protected String getCuentaDebitoFormatoCrecer() throws Exception {

		Account account = getOperacion().getSourceAccount();

		// The source account type is mapped through the "SBL" equivalence table to the code that
		// leads the result.
		String accountType = accountEJB.retrieveEquivalenceCode(getOperacion().getSourceAccount().getType(), "SBL");

		// Branch is padded to three digits and number to seven, e.g. branch "12" and number "4567"
		// give "0120004567" after the type code; wider values are not cut, and non-numeric ones
		// throw NumberFormatException.
		String ctaOrigenFormatoAsset = String.format("%1$s%2$03d%3$07d", accountType, Integer.parseInt(account.getSucursal()), Long.parseLong(account.getNumber()));

		return ctaOrigenFormatoAsset;
	}
}
