/*
 * Wraps a remote card service reached over HTTP. Each query method takes a named builder from
 * getServiceBean and adds sessionID plus card or store parameters. It then picks a Digester Rules
 * set from CredicoopVisaXmlRuleFactory and hands the built request and target class to
 * sendRequest, which maps the XML reply. login and findLastSummary instead send a token: a
 * CRLF-separated header block holding the bank code, senderIP, an expiry derived from
 * tokenExpirationTime and identifying data, passed through encriptar.
 * findAutomaticDebitInformation follows its query with per-debit findStore calls to fill blank
 * store names, and findLastSummary optionally hands raw HTML to a VisaHtmlParser.
 */
package com.dorberio.cbank.domain.service.visa;

import com.dorberio.cbank.domain.client.VisaClientSessionImpl;
import com.dorberio.cbank.domain.creditCard.consolidated.ConsolidatedPosition;
import com.dorberio.cbank.domain.creditCard.consolidated.ConsolidatedPositionImpl;
import com.dorberio.cbank.domain.creditCard.debit.AutomaticDebit;
import com.dorberio.cbank.domain.creditCard.debit.AutomaticDebitContent;
import com.dorberio.cbank.domain.creditCard.debit.AutomaticDebitImpl;
import com.dorberio.cbank.domain.creditCard.debit.DebitImpl;
import com.dorberio.cbank.domain.creditCard.debit.DebitedCreditCard;
import com.dorberio.cbank.domain.creditCard.movement.GeneralMovements;
import com.dorberio.cbank.domain.creditCard.movement.GeneralMovementsImpl;
import com.dorberio.cbank.domain.creditCard.movement.LastMonthsSummary;
import com.dorberio.cbank.domain.creditCard.movement.LastMonthsSummaryImpl;
import com.dorberio.cbank.domain.creditCard.store.Store;
import com.dorberio.cbank.domain.creditCard.store.StoreImpl;
import com.dorberio.cbank.domain.creditCard.summary.AccountSummary;
import com.dorberio.cbank.domain.creditCard.summary.AccountSummaryImpl;
import com.dorberio.cbank.domain.service.base.AbstractCredicoopServiceWebImpl;
import com.dorberio.cbank.domain.service.creational.CredicoopVisaXmlRuleFactory;
import com.dorberio.cbank.domain.visa.SessionClient;
import com.dorberio.cbank.error.BusinessServiceError;
import com.dorberio.cbank.service.http.ServiceWebBuilder;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.CheckedException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;

import java.io.InputStream;
import java.util.Date;
import java.util.Iterator;

import org.apache.commons.digester.Rules;
import org.apache.log4j.Logger;

/**
 * Servicio de Visa.
 */
public class CredicoopVisaServiceImpl extends AbstractCredicoopServiceWebImpl implements VisaService {
    /**
     * Written into both tokens as Direccion-Cliente; it is read when a token is built, so every
     * token carries whatever value was last set on this instance.
     */
    private String senderIP;
    /**
     * Minutes from now until the token expires; getExpirationTime converts it to milliseconds.
     */
    private int tokenExpirationTime;
    /**
     * Path handed to ServiceWebBuilder.newInstance in findLastSummary, combined there with the
     * access protocol and service host.
     */
    private String lastSummaryService;
    /**
     * Optional; while it is null, findLastSummary returns the response as received instead of
     * parsed output.
     */
    private VisaHtmlParser parser;

    private static Logger logger = Logger.getLogger(CredicoopVisaServiceImpl.class);

    /**
     * Metodo para consultar si hay un parser configurado.
     * @return indica si el parser de html esta activo o no
     */
    protected boolean isHtmlParserEnabled() {
        // This null test alone decides which branch findLastSummary takes.
        return parser != null;
    }

    /**
     * Retorna el parser de html activo.
     * @return el parser de html configurado
     */
    public VisaHtmlParser getParser() {
        return parser;
    }

    /**
     * Setea el parse usado.
     * @param newParser el parser de html
     */
    public void setParser(VisaHtmlParser newParser) {
        this.parser = newParser;
    }

    /**
     * Metodo para actualizar la IP del usuario.
     * @param ip ip a asignar
     */
    public void setSenderIP(String ip) {
        this.senderIP = ip;
    }

    /**
     * remitente ip.
     * @return remitente ip
     */
    public String getSenderIP() {
        return senderIP;
    }

    /**
     * Retorna la url de servicio de resumen.
     * @return retorna la url de servicio
     */
    public String getLastSummaryService() {
        return lastSummaryService;
    }

    /**
     * Asigna la url del servicio resumen.
     *
     * @param lastSummaryService path relativo al servicio de resumen
     */
    public void setLastSummaryService(String lastSummaryService) {
        this.lastSummaryService = lastSummaryService;
    }

    /**
     * tokenExpirationTime setter.
     *
     * @param expirationTime expiration time to aply
     */
    public void setTokenExpirationTime(int expirationTime) {
        this.tokenExpirationTime = expirationTime;
    }

    /**
     * tokenExpirationTime getter.
     * @return tokenExpirationTime value
     */
    public int getTokenExpirationTime() {
        return tokenExpirationTime;
    }

    /**
     * Metodo para firmar el token de login.
     *
     * @param tipoDocumento tipo de documento del titular
     * @param numero numero de documento del titular
     * @param sexo sexo del titular
     * @return token generado para el login
     * @throws BusinessException si el ocurre algun error
     */
    private String generateAutentificationLogin(String tipoDocumento, String numero, String sexo)
        throws BusinessException {
        // The header order is Codigo-Banco, Direccion-Cliente, Documento, Expiracion,
        // Tipo-Documento, each line ending in CRLF; the two branches differ only in the trailing
        // Sexo line.
        String signar;
        // When sexo is empty the Sexo line is left out entirely rather than written with an empty
        // value, so the token has five lines instead of six.
        if (StringUtils.isEmpty(sexo)) {
            signar = "Codigo-Banco: " + this.getBankCode()
                + "\r\n"
                + "Direccion-Cliente: " + getSenderIP()
                + "\r\n"
                + "Documento: " + numero
                + "\r\n"
                + "Expiracion: " + getExpirationTime()
                + "\r\n"
                + "Tipo-Documento: " + tipoDocumento
                + "\r\n";
        } else {
            signar = "Codigo-Banco: " + this.getBankCode()
                + "\r\n"
                + "Direccion-Cliente: " + getSenderIP()
                + "\r\n"
                + "Documento: " + numero
                + "\r\n"
                + "Expiracion: " + getExpirationTime()
                + "\r\n"
                + "Tipo-Documento: " + tipoDocumento
                + "\r\n"
                + "Sexo: " + sexo
                + "\r\n";
        }
        // getExpirationTime was evaluated while building the block, so two tokens built for the
        // same person at different moments carry different expiries.
        String tokenGenerado = encriptar(signar);
        logger.info("Datos Token generados");
        logger.info("Token firmado");
        return tokenGenerado;
    }

    /**
     * Metodo para firmar el token en la url de descarga del ultimo resumen.
     *
     * @param accountNumber numero de cuenta o prefijo de la cuenta
     * @param creditCardNumber el numero de la tarjeta
     * @return token generado para la descarga del resumen
     * @throws BusinessException si el ocurre algun error
     */
    private String generateAutentificacionLastSummary(String accountNumber, String creditCardNumber)
        throws BusinessException {
        // Unlike the login block, this one has no document fields; the account and card numbers
        // identify the statement, in the order bank code, client address, expiry, account, card.
        String signar = "Codigo-Banco: " + this.getBankCode()
            + "\r\n"
            + "Direccion-Cliente: " + getSenderIP()
            + "\r\n"
            + "Expiración: " + getExpirationTime()
            + "\r\n"
            + "Numero-Cuenta: " + accountNumber
            + "\r\n"
            + "Tarjeta: " + creditCardNumber
            + "\r\n";
        String tokenGenerado = encriptar(signar);
        logger.info("Datos Token generados");
        logger.info("Token firmado");
        return tokenGenerado;
    }

    /**
     * Genera el tiempo de expiracion del token.
     */
    private String getExpirationTime() {
        // The pattern is year, month and day separated by spaces, then hour:minute:second, all
        // taken from the DateUtils format constants.
        StringBuffer format = new StringBuffer();
        format.append(DateUtils.YEAR_LONG_FORMAT).append(" ").append(DateUtils.MONTH_LONG_FORMAT).append(" ")
                .append(DateUtils.DAY_LONG_FORMAT).append(" ").append(DateUtils.HOUR_FORMAT)
                .append(":").append(DateUtils.MINUTE_LONG_FORMAT)
                .append(":").append(DateUtils.SECOND_LONG_FORMAT);

        // Minutes become milliseconds in int arithmetic. For example, 5 gives 5*60*1000 = 300000
        // ms added to the current moment; the product stays within int range up to 35791 minutes.
        Date tokenExpirationDay = DateUtils.addTimeMillisecond(DateUtils.getToday(), getTokenExpirationTime() * 60 * 1000);

        return DateUtils.getDateTimeFormat(tokenExpirationDay, format.toString());
    }

    /**
     * {@inheritDoc}
     */
    public SessionClient login(String tipoDocumento, String numero, String sexo)
        throws BusinessException, CheckedException {
        ServiceWebBuilder builder;
        Rules rules;
        // Only the builder lookup, token signing and rule creation sit inside the try, so errors
        // there are logged with the login message; errors from sendRequest propagate without it.
        try {
            builder = getServiceBean("Login");
            builder.withParameter("token", generateAutentificationLogin(tipoDocumento, numero, sexo));
            rules = CredicoopVisaXmlRuleFactory.getInstance().createLoginSession();
        } catch (BusinessException e) {
            logger.error("Error en el acceso al servicio login de visa ", e);
            throw e;
        }
        // The XML reply is mapped onto VisaClientSessionImpl by the login rules and returned as
        // the SessionClient.
        return (SessionClient) sendRequest(builder.build(), VisaClientSessionImpl.class, rules);
    }

    /**
     * {@inheritDoc}
     */
    public AccountSummary findAccountSummary(String sessionID, String creditCardNumber)
        throws BusinessException, CheckedException {

        // The event name, and the sessionID and tarjeta parameter names, must match what the
        // remote service expects; the same builder, rules and sendRequest pattern repeats in the
        // other queries.
        ServiceWebBuilder builder = getServiceBean("ResumenCuenta");
        builder.withParameter("sessionID", sessionID).withParameter("tarjeta", creditCardNumber);

        Rules rules = CredicoopVisaXmlRuleFactory.getInstance().createResumenCuenta();

        return (AccountSummary) sendRequest(builder.build(), AccountSummaryImpl.class, rules);
    }

    /**
     * {@inheritDoc}
     */
    public Store findStore(String sessionID, String storeCode)
        throws BusinessException, CheckedException {

        // Also called from modifyStoresNames to resolve a store's name from its code.
        ServiceWebBuilder builder = getServiceBean("BuscadorComercios");
        builder.withParameter("sessionID", sessionID).withParameter("codigo", storeCode);
        Rules rules = CredicoopVisaXmlRuleFactory.getInstance().createConsultaEstablecimientos();
        return (Store) sendRequest(builder.build(), StoreImpl.class, rules);
    }

    /**
     * {@inheritDoc}
     */
    public LastMonthsSummary findLastMonthsSummary(String sessionID, String creditCardNumber)
        throws BusinessException, CheckedException {

        // Same parameters as the account summary, but a different event and rule set, mapping onto
        // LastMonthsSummaryImpl.
        ServiceWebBuilder builder = getServiceBean("Ultimos12Meses");
        builder.withParameter("sessionID", sessionID).withParameter("tarjeta", creditCardNumber);

        Rules rules = CredicoopVisaXmlRuleFactory.getInstance().createUltimos12Meses();

        return (LastMonthsSummary) sendRequest(builder.build(), LastMonthsSummaryImpl.class, rules);
    }

    /**
     * {@inheritDoc}
     */
    public GeneralMovements findLastAccountMovements(String sessionID, String creditCardNumber)
        throws BusinessException, CheckedException {

        ServiceWebBuilder builder = getServiceBean("UltimosMovimientos");
        builder.withParameter("sessionID", sessionID).withParameter("tarjeta", creditCardNumber);

        // GeneralMovementsImpl is shared with findAuthorization and findPendingInstalment; only
        // the event and rules differ.
        Rules rules = CredicoopVisaXmlRuleFactory.getInstance().createConsultaUltimosMovimientos();

        return (GeneralMovements) sendRequest(builder.build(), GeneralMovementsImpl.class, rules);
    }

    /**
     * {@inheritDoc}
     */
    public AutomaticDebit findAutomaticDebitInformation(String sessionID, String creditCardNumber,
                                                        Date beginDate, Date endDate)
        throws BusinessException, CheckedException {
        
        ServiceWebBuilder builder = getServiceBean("InformeDebitosAutomaticos");
        // Only the year and month of each date are sent, so the day and time of beginDate and
        // endDate are discarded and the range always covers whole months.
        builder.withParameter("sessionID", sessionID).withParameter("tarjeta", creditCardNumber)
                .withParameter("anioDesde", DateUtils.getDateTimeFormat(beginDate, DateUtils.YEAR_LONG_FORMAT))
                .withParameter("mesDesde", DateUtils.getDateTimeFormat(beginDate, DateUtils.MONTH_LONG_FORMAT))
                .withParameter("anioHasta", DateUtils.getDateTimeFormat(endDate, DateUtils.YEAR_LONG_FORMAT))
                .withParameter("mesHasta", DateUtils.getDateTimeFormat(endDate, DateUtils.MONTH_LONG_FORMAT));

        Rules rules = CredicoopVisaXmlRuleFactory.getInstance().createAutomaticDebit();

        AutomaticDebit autoDebit = (AutomaticDebit) sendRequest(builder.build(), AutomaticDebitImpl.class, rules);

        // Enrichment runs before returning, so callers receive debits whose blank store names have
        // already been looked up once.
        modifyStoresNames(sessionID, autoDebit);
        
        return autoDebit;
    }

    /**
     * Walks every debited card and every debit in it. The casts require DebitImpl and StoreImpl
     * instances, which the automatic-debit rules are expected to build, and getNombre() must not
     * return null.
     */
    private void modifyStoresNames(String sessionID, AutomaticDebit autoDebit) {

        AutomaticDebitContent autoContent = autoDebit.getAutomaticDebitContent();

        Iterator debited = autoContent.getDebitedCreditCards().iterator();
        while (debited.hasNext()) {
            DebitedCreditCard card = (DebitedCreditCard) debited.next();
            Iterator debIterator = card.getDebits().iterator();
            while (debIterator.hasNext()) {
                DebitImpl debit = (DebitImpl) debIterator.next();
                StoreImpl store = (StoreImpl) debit.getStore();
                // Only a name exactly equal to "" triggers a lookup; names already present are
                // kept as received.
                if (store.getNombre().equals("")) {
                    try {
                        // This is one remote call per blank-named debit, and a store code that
                        // repeats across debits is looked up again each time.
                        Store foundStore = findStore(sessionID, store.getCodigo());
                        store.setNombre(foundStore.getNombre());
                    } catch (Exception e) {
                        logger.error("", e);
                        store.setNombre("");
                    }
                }
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    public ConsolidatedPosition findConsolidatedPosition(String sessionID)
        throws BusinessException, CheckedException {

        ServiceWebBuilder builder = getServiceBean("PosicionConsolidada");
        // The consolidated position needs only the session, with no card number.
        builder.withParameter("sessionID", sessionID);

        Rules rules = CredicoopVisaXmlRuleFactory.getInstance().createConsolidatedPosition();

        return (ConsolidatedPosition) sendRequest(builder.build(), ConsolidatedPositionImpl.class, rules);
    }

    /**
     * {@inheritDoc}
     */
    public Object findLastSummary(String accountNumber, String creditCardNumber)
        throws BusinessException {

        // The request is built directly from the configured path rather than by event name. It
        // needs no session, only a token signed from the account and card numbers, sent by POST.
        ServiceWebBuilder serviceBuilder = ServiceWebBuilder.newInstance(getLastSummaryService());
        serviceBuilder.withProtocol(getAccessProtocol())
            .withHost(getServiceHost()).withPostWebMethod()
            .withParameter("token", generateAutentificacionLastSummary(accountNumber, creditCardNumber));
        
        // Called without rules, so the reply comes back unmapped; its toString() is what the
        // parser receives.
        Object htmlText = sendRequest(serviceBuilder.build());
        if (isHtmlParserEnabled()) {
            VisaHtmlParser visaHtmlParser = getParser();
            visaHtmlParser.setServer(getAccessProtocol() + "://" + getServiceHost());
            return visaHtmlParser.doParse(htmlText.toString());
        }
        return htmlText;
    }

    /**
     * {@inheritDoc}
     */
    public void logout(String sessionID)
        throws BusinessException {
        ServiceWebBuilder builder = getServiceBean("Logout");
        builder.withParameter("sessionID", sessionID);
        // The reply is discarded; only an exception signals failure.
        sendRequest(builder.build()); 
    }

    /**
     * {@inheritDoc}
     */
    public boolean isServerUp() {
        // The W2WPing request is built and sent, so the result reports whether the remote host
        // answered.
        try {
            // Only BusinessException is caught and turned into false; unchecked exceptions still
            // propagate to the caller.
            sendRequest(getServiceBean("W2WPing").build());
        } catch (BusinessException e) {
            logger.error("", e);
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public String getName() {
        // Returns the fully qualified name of the runtime class, so a subclass reports its own
        // name.
        return this.getClass().getName();
    }

    /**
     * {@inheritDoc}
     */
    public GeneralMovements findAuthorization(String sessionID, String creditCardNumber)
        throws BusinessException, CheckedException {
        ServiceWebBuilder builder = getServiceBean("Autorizaciones");
        builder.withParameter("sessionID", sessionID).withParameter("tarjeta", creditCardNumber);
        // Authorizations map onto the same movements type as the latest movements, with their own
        // rule set.
        Rules rules = CredicoopVisaXmlRuleFactory.getInstance().createAuthorization();
        return (GeneralMovements) sendRequest(builder.build(), GeneralMovementsImpl.class, rules);
    }

    /**
     * {@inheritDoc}
     */
    public GeneralMovements findPendingInstalment(String sessionID, String creditCardNumber)
        throws BusinessException, CheckedException {
        ServiceWebBuilder builder = getServiceBean("CuotasPendientes");
        builder.withParameter("sessionID", sessionID).withParameter("tarjeta", creditCardNumber);
        // Pending instalments also map onto GeneralMovementsImpl, using the rule set for pending
        // instalments.
        Rules rules = CredicoopVisaXmlRuleFactory.getInstance().createPendingInstalment();
        return (GeneralMovements) sendRequest(builder.build(), GeneralMovementsImpl.class, rules);
    }

    /**
     * {@inheritDoc}
     */
    protected void configureServiceBean(ServiceWebBuilder serviceBuilder, String servicio) {
        // Every builder passed here becomes a POST with format=XML and event set to the service
        // name; for example "Logout" yields event=Logout.
        serviceBuilder.withPostWebMethod().withParameter("format", "XML").withParameter("event", servicio);
    }

    /**
     * {@inheritDoc}
     */
    protected BusinessServiceError getBusinessErrorImplementation(InputStream inputData) {
        // Error replies use their own rule set and are mapped onto VisaErrorImpl, which holds
        // code, errorID and sessionID as the BusinessServiceError.
        Rules errorRules = CredicoopVisaXmlRuleFactory.getInstance().createErrorRules();
        VisaErrorImpl visaError = (VisaErrorImpl) getDtoBuilder().newInstance()
                .buildDto(inputData, errorRules, VisaErrorImpl.class);
        return visaError;
    }
}
