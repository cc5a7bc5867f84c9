/*
 * Serves as the base for controllers that send operations through an ESB sender connector. The
 * subclass names the sender via getIdSender; callConnector looks it up through ServiceProvider and
 * sends the request with the logger map and transaction logger. updateOperacion stores the next
 * mainframe sequence number on the operation. getESBRequestHeader later copies that number into
 * the request header, along with the current dates, message type, channel, operator key and an
 * empty signer list. getIdCanal picks the channel from whether the member is a company.
 */
package com.dorberio.cbank.controller.operaciones.service;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.services.connector.ConnectionException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.connector.BISenderConnector;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import coop.bancocredicoop.service.load.ServiceProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public abstract class WESBController extends OperacionController {

    private static LoggerBI logger = LoggerBI.getLogger(WESBController.class);

    /**
     * Builds the operator key from the logger map as a fixed-width 24-digit string: member number
     * (9), document type (2), document number (11) and issuer (2). For nroAdherente "123",
     * tipoDocumento "1", nroDocumento "20123456" and emisorDocumento "5" it gives "000000123" +
     * "01" + "00020123456" + "05". A null map yields an empty string.
     */
    protected String getAdhMainframe_ClaveBup(Map loggerMap) {
        StringBuffer sb = new StringBuffer();
        if (loggerMap != null) {
            // Parsing fails on a missing or non-numeric entry; the document number is parsed as a
            // long so that all 11 reserved digits fit.
            sb.append(String.format("%09d", Integer.valueOf((String) loggerMap.get("nroAdherente"))))
                    .append(String.format("%02d", Integer.valueOf((String) loggerMap.get("tipoDocumento"))))
                    .append(String.format("%011d", Long.valueOf((String) loggerMap.get("nroDocumento"))))
                    .append(String.format("%02d", Integer.valueOf((String) loggerMap.get("emisorDocumento"))));
        }

        return sb.toString();
    }

    /**
     * Gives the key for a known operator, taken from the operator service instead of the logger
     * map.
     */
    protected String getAdhMainframe_ClaveBup(Long idOperador) throws Exception {
        return operatorEJB.getAdhMainframeMasClaveBup(idOperador);
    }

    @Override
    protected Serializable callConnector(DataTransferObject request, TransactionLogEvent transactionLogger, Map loggerMap) throws Exception {
        Serializable response = getSender(getIdSender(), loggerMap).sendMessage(request, loggerMap, transactionLogger);

        return response;
    }

    protected BISenderConnector getSender(String idSender, Map loggerMap) throws ConnectionException {

        BISenderConnector sender = null;

        // A failure of the lookup or of the cast to BISenderConnector is logged with the sender
        // id. It is then rethrown as a ConnectionException with send status 1 and the
        // no-connection-to-host flag set.
        try {
            sender = (BISenderConnector) ServiceProvider.getInstance().lookupService(idSender);
        } catch (Exception exSNService) {
            logger.error("Error obteniendo la instancia de " + idSender, loggerMap, exSNService);
            ConnectionException coEx = new ConnectionException(null, false, exSNService);
            coEx.setSendStatus(1);
            coEx.setNoConnectionToHost(true);
            throw coEx;
        }
        return sender;
    }

    protected abstract String getIdSender();

    @Override
    public void updateOperacion() throws Exception {
        // The next mainframe sequence value is set on the in-memory operation first and then
        // persisted, so a header built afterwards carries the same number.
        getOperacion().setSequenceNumber(getMainFrameSequenceNextValue().longValue());
        operacionEJB.updateOperacion(getOperacion().getId(), getOperacion().getSequenceNumber(), null, null);
    }

    /**
     *
     * @param <T>
     * @param request (T)Request a llenar
     * @param tipoMensaje tipo de Mensaje
     * @param idCanal Identificacion de Canal 'BIE' o 'BPI'
     * @return el mismo request cargado con los valores correspondientes
     * @throws Exception
     */

    protected <T extends HeaderConsultaXmlRequest> T getESBRequestHeader(T request, String tipoMensaje, String idCanal) throws Exception {

        Operador operador = getOperador();

        request.setFechaNegocio(new DateUnit());
        request.setFechaProceso(new DateUnit());
        request.setHoraProceso(new TimeUnit(DateTimeFormat.TIME_SHORT));
        request.setTipoMensaje(tipoMensaje);

        // Reads the sequence number currently on the operation, so updateOperacion must run first
        // for the header to carry a fresh value.
        request.setNroSecuencia(new Numeric(getOperacion().getSequenceNumber()));
        // With an operator, the key comes from the operator service; without one, it is rebuilt
        // from the logger map.
        if (operador != null) {
            request.setIdOperador(new Numeric(getAdhMainframe_ClaveBup(operador.getId())));
        } else {
            request.setIdOperador(new Numeric(getAdhMainframe_ClaveBup(getLoggerMap())));
        }

        request.setIdCanal(idCanal);
        request.setFirmantes(new ArrayList<>());

        return request;
    }

    /**
     * Company members get channel "BIE" and all others "BPI"; this needs a non-null operator with
     * its member.
     */
    protected String getIdCanal() throws Exception {
        boolean esEmpresa = adherenteEJB.isEmpresa(getOperador().getAdherente().getId(), getLoggerMap());
        return esEmpresa ? "BIE" : "BPI";
    }
}
