/*
 * Sends a multiple transfer to the Crecer backend and applies its result per credit account.
 * getRequest builds one request with the debit account, the total amount, one credit entry per
 * movement from the multiple-transfer EJB, the numbered signatories of the operation's scheme, the
 * card number and the TEF count. tratarRespuestaExterna reads the reply status: on "Success" it
 * passes each returned account's amount and message code to the same EJB to update states, and
 * otherwise it rejects the whole operation. Business and ASSET errors fall into empty hooks, while
 * the remaining handling and the formatting helpers are inherited from
 * TransferenciasCtasTercerosCrecerController.
 */
package com.dorberio.cbank.controller.operaciones.service.wesb;

import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;

import coop.bancocredicoop.banca.connector.BIMessage;
import coop.bancocredicoop.banca.service.ejb.transferencia.impl.MovimientoTransferenciaMultipleDTO;
import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaMultipleCrecerService;
import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaMultipleCrecerServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.esb.integration.crecerxxi.domain.MessageResponse;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.MCuentaCredito;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.MDocOperador;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciaMultipleMCuentaCreditoReq;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciasMultiplesHaberesRequest;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciasMultiplesHaberesResponse;
import coop.bancocredicoop.esb.integration.plazofijo.domain.FirmanteImpl;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class HaberesBancoCrecerController extends
        TransferenciasCtasTercerosCrecerController {

    public HaberesBancoCrecerController() throws Exception {
        super();
    }

    /**
     * Empty: business exceptions are not acted on here.
     */
    protected void tratarBusinessException(BusinessException exception)
            throws Exception {
    }

    protected void tratarASSETBackendErrorException(
            ASSETBackendErrorException exception) throws Exception {
        // Nada que hacer
    }

    protected void sendMail() throws ServiceException, Exception {
    }

    @Override
    protected void tratarRespuestaExterna(Serializable response)
            throws Exception {

        TransferenciasMultiplesHaberesResponse transfMultResponse = (TransferenciasMultiplesHaberesResponse) response;

        String successIndicator = transfMultResponse.getStatus()
                .getSuccessIndicator();
        MessageResponse messageResponse = transfMultResponse.getStatus()
                .getMessages();
        // The service is looked up on every call, not cached in a field.
        TransferenciaMultipleCrecerServiceLocal transferenciaService = (TransferenciaMultipleCrecerServiceLocal) ServiceLocator
                .getInstance().getLocalEJBInstance(
                        TransferenciaMultipleCrecerService.class);

        // Any indicator other than "Success", not only an explicit failure, takes the rejection
        // branch.
        if (successIndicator.equals("Success")) {
            List<TransferenciaMultipleMCuentaCreditoReq> gCtasCredito = transfMultResponse
                    .getTransfMultiplesHabType().getgCuentaCredito();
            List<MovimientoTransferenciaMultipleDTO> resultados = new ArrayList<MovimientoTransferenciaMultipleDTO>();
            // Each returned credit entry becomes one DTO holding the account, the amount value and
            // the per-account message code. An empty list still calls actualizarEstados, with no
            // movements.
            for (TransferenciaMultipleMCuentaCreditoReq t : gCtasCredito) {
                resultados.add(new MovimientoTransferenciaMultipleDTO(t
                        .getCuentaCredito(), t.getImporte().getValue(), t
                        .getMessageCode()));
            }

            // The overall message code is passed along with the per-account results.
            transferenciaService.actualizarEstados(getOperacion().getId(),
                    getOperador().getId(), resultados,
                    messageResponse.getMessageCode(), getLoggerMap());

        } else {
            // The operation is rejected with the backend's overall message code, and no
            // per-account update takes place.
            operacionSettingsEJB.setOperationStateRejected(getOperacion()
                    .getId(), getOperador().getId(),
                    messageResponse.getMessageCode(), getLoggerMap());
        }

    }

    @Override
    protected DataTransferObject getRequest() throws Exception {

        // The TEFs are fetched only for their count, which is sent later as cantidadMovimientos.
        Set<?> tefs = operacionEJB
                .getOperacionTefs(getOperacion().getId());

        String idCanal = getIdCanal();
        // A new request object receives its header with "TR" and the channel id.
        TransferenciasMultiplesHaberesRequest request = getESBRequestHeader(
                new TransferenciasMultiplesHaberesRequest(), "TR", idCanal);

        request.setCuentaDb(getCuentaDebitoFormatoCrecer());
        // The formatted total is parsed as a BigDecimal; a string that is not a valid decimal
        // makes the constructor throw NumberFormatException.
        BigDecimal importeTotal = new BigDecimal(getImporteTotalFormateado());

        request.setImporteTotal(new MoneyUnit(importeTotal));

        TransferenciaMultipleCrecerServiceLocal transferenciaService = (TransferenciaMultipleCrecerServiceLocal) ServiceLocator
                .getInstance().getLocalEJBInstance(
                        TransferenciaMultipleCrecerService.class);

        List<MovimientoTransferenciaMultipleDTO> listadoTransferencias = transferenciaService
                .buildListadoMovimientosTransferenciasMultiples(getOperacion()
                        .getId());

        List<MCuentaCredito> gCuentaCredito = new ArrayList<MCuentaCredito>();
        // Each element is cast back to MovimientoTransferenciaMultipleDTO and yields one credit
        // account with its amount.
        for (Object o : listadoTransferencias) {
            MovimientoTransferenciaMultipleDTO transf = (MovimientoTransferenciaMultipleDTO) o;

            MCuentaCredito mCuentaCredito = new MCuentaCredito();
            mCuentaCredito.setCuentaCredito(new Numeric(transf
                    .getCuentaCredito()));
            mCuentaCredito.setImporte(new MoneyUnit(transf.getImporte()));
            gCuentaCredito.add(mCuentaCredito);
        }
        request.setgCuentaCredito(gCuentaCredito);
        
        List<MDocOperador> gDocOperador = new ArrayList<MDocOperador>();

        List<FirmanteImpl> signatureScheme = signatureSchemeEJB.getFirmantes(
                getOperacion().getEsquemaFirmaId(), getLoggerMap());
        // Signatories are numbered from 1 in the order getFirmantes returns them, each with its id
        // as the document number. For example, three signatories get operator numbers 1, 2 and 3.
        int numeroOperador = 1;

        for (FirmanteImpl firmante : signatureScheme) {
            MDocOperador mDocOperador = new MDocOperador();
            mDocOperador.setNumeroOperador(new Numeric(numeroOperador));
            mDocOperador.setNumeroDocOperador(firmante.getIdFirmante()
                    .asString());
            gDocOperador.add(mDocOperador);
            numeroOperador++;
        }

        request.setgDocOperador(gDocOperador);
        request.setTarjeta(new Numeric(getNumeroTarjeta()));
        // The count comes from the TEF set fetched at the start, not from listadoTransferencias.
        request.setCantidadMovimientos(new Numeric(tefs.size()));

        BIMessage biMessage = new BIMessage();
        biMessage.setMessage(request);

        return biMessage;
    }

    @Override
    protected void previoActivar() throws Exception {
    }

    @Override
    protected void posteriorActivar() throws Exception {
    }

}
