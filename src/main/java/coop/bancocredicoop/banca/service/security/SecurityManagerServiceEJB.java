/*
 * Authenticates banking operators for the internet, mobile and admin channels, changes and
 * provisions their passwords, and tracks failed logins and certificate checks in a stateless
 * session bean. The main login path looks up the operator by document and optional adherent id,
 * then runs status, secure-user, password, block, enablement and expiry checks in a fixed order,
 * updates the adherent status and returns the operator as a map with extra login facts. Any
 * LoginException on that path raises the stored failure counter, may block the operator and writes
 * a failed-attempt record. The expiry-day instance fields are set just before each expiry check
 * reads them, and the static message table turns error codes into stored failure text.
 */
package coop.bancocredicoop.banca.service.security;

import static com.dorberio.cbank.domain.utils.PKConstants.*;

import com.dorberio.cbank.common.ElapsedTimeLogger;
import com.dorberio.cbank.common.PasswordUtilities;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.EstadoAdherente;
import com.dorberio.cbank.domain.adherente.EstadoOperador;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.Profile;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.component.FunctionProfile;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.BlockedUserException;
import com.dorberio.cbank.framework.exceptions.DuplicateUserException;
import com.dorberio.cbank.framework.exceptions.ExpiredPasswordException;
import com.dorberio.cbank.framework.exceptions.InvalidUserPasswordException;
import com.dorberio.cbank.framework.exceptions.LdapSettingsException;
import com.dorberio.cbank.framework.exceptions.LoginException;
import com.dorberio.cbank.framework.exceptions.PrincipalViewerException;
import com.dorberio.cbank.framework.exceptions.ProfileNotFoundException;
import com.dorberio.cbank.framework.exceptions.ServiceLocatorException;
import com.dorberio.cbank.framework.exceptions.UserNotFoundException;
import com.dorberio.cbank.framework.exceptions.adherente.MalformedAdherentException;
import com.dorberio.cbank.framework.exceptions.adherente.MalformedOperatorException;
import com.dorberio.cbank.framework.exceptions.security.AmbiguousAdherentLoginException;
import com.dorberio.cbank.framework.exceptions.security.BancaSecurityException;
import com.dorberio.cbank.framework.exceptions.security.ChangePassException;
import com.dorberio.cbank.framework.exceptions.security.DuplicateLogedUserException;
import com.dorberio.cbank.framework.exceptions.security.NewPasswordException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.services.security.FailedLoginAttempt;
import com.dorberio.cbank.services.security.LoginAdmin;
import com.dorberio.cbank.services.security.LoginBanca;
import com.dorberio.cbank.services.security.OperatorBlock;
import com.dorberio.cbank.utils.security.ca.CAFacade;
import com.dorberio.cbank.utils.security.ca.EJBCAFacadeImpl;
import com.dorberio.cbank.web.utils.delegates.CommonQueriesDelegate;
import com.dorberio.cbank.web.utils.wellknowninstance.MediosWellKnownInstanceHome;

import coop.bancocredicoop.banca.domain.auditoria.LogAuditoria;
import coop.bancocredicoop.banca.domain.auditoria.LogAuditoriaDetalle;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorServiceLocal;
import coop.bancocredicoop.banca.service.ejb.component.impl.FunctionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.captcha.CaptchaServiceImpl;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.utils.security.PasswordAdmin;
import coop.bancocredicoop.common.utils.security.UserLoginInfo;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes.MEDIOS;
import coop.bancocredicoop.dto.seguridad.UsuarioOperadorDTO;
import coop.bancocredicoop.service.segundofactor.impl.SegundoFactorService;
import coop.bancocredicoop.service.segundofactor.impl.SegundoFactorServiceLocal;
import coop.credicoop.banca.domain.location.Province;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.ejb.CreateException;
import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Exposed both locally and remotely under the JNDI names given, with container-managed
 * transactions. Only mostrarAlertaSegundoFactor and monitorearLogin declare REQUIRED explicitly,
 * which is also the default for container-managed beans, so every business method runs in a
 * transaction.
 */
@Stateless
@Remote(SecurityManagerService.class)
@Local(SecurityManagerServiceLocal.class)
@RemoteBinding(jndiBinding = "SecurityManagerServiceEJB/remote")
@LocalBinding(jndiBinding = "SecurityManagerServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class SecurityManagerServiceEJB extends RegistroAuditoria implements SecurityManagerService, SecurityManagerServiceLocal {

    /**
     * Map key shared by the admin profile map, which getProfileCode fills and
     * construirOperadorFicticio reads, and by both audit-detail maps.
     */
    private static final String DOC_TYPE = "tipoDocumento";

    /**
     * Exact length demanded of the numeric password set through ingresarOperToLDAP.
     */
    private static final int NON_SECURE_PASS_LENGTH = 4;

    private static final String LOGIN_STAMP = "LOGIN ..... ";

    /**
     * Static table from message code to display text, filled once in the static initialiser and
     * read by actualizarLogIntentosFallidos to build the failed-attempt detail. Several methods
     * declare a local list with the same name, which hides this field inside them.
     */
    private static Map errorMSGs = null;

    /**
     * Milliseconds in one day: 24 * 60 * 60 * 1000 = 86,400,000. Used to turn the expiry days into
     * a millisecond offset.
     */
    private static long DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Month 0 is January in GregorianCalendar, so this is 1 January 1900. ingresarOperToLDAP
     * stores it as the last password-change date.
     */
    private static final Calendar FECHA_SENTINELA = new GregorianCalendar(1900, 0, 1);

    static Logger logger = Logger.getLogger(SecurityManagerServiceEJB.class);

    private static String LOG_HEAD = "bcclbiservices - ";

    /**
     * Password lifetime in days for Individuo adherents. The static initialiser can override this
     * default from a system property.
     */
    private static long DIAS_EXPIRACION_PASSWORD_INDIVIDUO = 45;

    /**
     * Password lifetime in days for every adherent type other than Individuo. It can be overridden
     * in the same way.
     */
    private static long DIAS_EXPIRACION_PASSWORD_NO_INDIVIDUO = 30;

    /**
     * Days that a password-change date stays valid for an operator with an active second factor,
     * Individuo case. At the default of 999, such an operator skips the password-expiry check
     * until the last change is more than 999 days old.
     */
    private static Long DIAS_EXPIRACION_SEGFACTOR_INDIVIDUO = new Long(999);

    private static Long DIAS_EXPIRACION_SEGFACTOR_NOINDIVIDUO = new Long(999);

    /**
     * Per-instance copies set by setDiasExpiracion from the adherent type, just before
     * validarExpiracionDePassword reads them. Both methods must run in that order inside one call.
     */
    private Long DIAS_EXPIRACION_PASSWORD;

    private Long DIAS_EXPIRACION_SEGUNDO_FACTOR;

    /**
     * Failure limit. cambiarPassword blocks once the stored count reaches it (>=), and
     * actualizarIntentosFallidos blocks once the count exceeds it (>).
     */
    private static final int MAX_LOGIN_ATTEMPS = 3;

    /**
     * Province code used when an operator has no issuing province, in password info, audit details
     * and log events.
     */
    private static String DEFAULT_PROVINCE_CODE = "00";

    /**
     * Minimum login password length for secure Individuo operators; shorter input fails
     * validarReglasUsuarioSeguro with MSG0385.
     */
    private static final int MIN_SECURE_USER_PASS_TAS_LENGTH = 6;

    /**
     * Raised once in the static initialiser, so it counts class initialisations, not bean
     * instances.
     */
    private static int instanceCount = 0;

    /**
     * Used only by buildComponentsOperator to turn each function-operator link into its Function.
     */
    @EJB(mappedName = "FunctionServiceEJB/local")
    private FunctionServiceLocal fsl;

    /**
     * Used by mostrarAlertaSegundoFactor to read the global DIAS_ALERTA_SEGUNDO_FACTOR parameter.
     */
    @EJB
    private CommonQueriesServiceLocal commonQueriesEJB;

    /**
     * Persistence context passed to every inherited retrieve, select, store and audit helper in
     * this class.
     */
    @PersistenceContext(unitName = "A0")
    private EntityManager entityManager;

    static {
        // Times the static setup so it can be logged with the counter at the end.
        long profileTimeTook = 0;
        profileTimeTook = System.currentTimeMillis();
        String message = "";
        message = "Getting LoggerEJB instance";
        logger.info(LOG_HEAD + message + ".............[ OK ]\n");
        // The field is null on first load, so this branch fills the message table and reads the
        // expiry overrides exactly once per class initialisation.
        if (errorMSGs == null) {
            errorMSGs = CollectionFactory.createMap();
            errorMSGs.put("MSG0029", "OPERADOR NO EXISTE");
            errorMSGs.put("MSG0030", "INGRESE EL NUMERO DE ADHERENTE PARA INGRESAR A LA BANCA");
            errorMSGs.put("MSG0031", "ADHERENTE/OPERADOR INVALIDO PARA ACCESO A LA BANCA");
            errorMSGs.put("MSG0032", "OPERADOR NO HABILITADO PARA OPERAR");
            errorMSGs.put("MSG0033", "EL ADHERENTE FUE DADO DE BAJA");
            errorMSGs.put("MSG0034", "EL CERTIFICADO SE ENCUENTRA REVOCADO");
            errorMSGs.put("MSG0035", "CLAVE INVALIDA - REINGRESELA");
            errorMSGs.put("MSG0036", "SU CLAVE SE ENCUENTRA BLOQUEADA");
            errorMSGs.put("MSG0038", "OPERADOR NO TIENE ASIGNADO UN PERFIL PARA EL ACCESO");
            errorMSGs.put("MSG0385", "LA CLAVE NUEVA INGRESADA NO POSEE 8 CARACTERES ALFANUMERICOS. POR FAVOR REINGRESELA NUEVAMENTE");
            errorMSGs.put("MSG0152", "SU PASSWORD HA EXPIRADO.");
            errorMSGs.put("MSG0153", "DEBE INGRESAR EL CODIGO DE ADHERENTE.");
            errorMSGs.put("MSG0666", "EL ADHERENTE NO TIENE VINCULADO UN STATUS CONSULTE CON SISTEMAS.");
            errorMSGs.put("MSG0667", "EL OPERADOR NO CUENTA CON LOS DATOS NECESARIOS PARA EL LOGIN");
            errorMSGs.put("MSG0668", "REGISTRO DUPLICADO EN EL LDAP");
            errorMSGs.put("MSG0669", "OPERADOR SIN CLAVE HABILITADA");
            errorMSGs.put("MSG0670", "PROBLEMAS CON EL SERVIDOR LDAP");
            errorMSGs.put("MSG0214", "La clave debe estar compuesta por 8 caracteres alfanuméricos.");
            errorMSGs.put("MSG0215", "La clave actual es igual a la nueva clave");
            errorMSGs.put("MSG0216", "La nueva clave es igual a una de la 6 (seis) claves anteriores");
            errorMSGs.put("MSG0217", "LAS CLAVES NO COINCIDEN.");

            // A missing or empty property keeps the compiled default. A non-numeric value makes
            // Long.parseLong throw NumberFormatException, which fails class initialisation, so the
            // bean cannot load.
            String diasExpiracionIndividuo = System.getProperty("security.password.diasExpiracion.individuo");
            String diasExpiracionNoIndividuo = System.getProperty("security.password.diasExpiracion.noIndividuo");

            String diasSegundoFactorIndividuo = System.getProperty("security.password.diasSegFactor.Expiracion.individuo");
            String diasSegundoFactorNoIndividuo = System.getProperty("security.password.diasSegFactor.Expiracion.noIndividuo");
            if ( (diasExpiracionIndividuo != null) && (!diasExpiracionIndividuo.equals(""))) {
                DIAS_EXPIRACION_PASSWORD_INDIVIDUO = Long.parseLong(diasExpiracionIndividuo);
            }
            if ( (diasExpiracionNoIndividuo != null) && (!diasExpiracionNoIndividuo.equals(""))) {
                DIAS_EXPIRACION_PASSWORD_NO_INDIVIDUO = Long.parseLong(diasExpiracionNoIndividuo);
            }
            if ( (diasSegundoFactorIndividuo != null) && (!diasSegundoFactorIndividuo.equals(""))) {
                DIAS_EXPIRACION_SEGFACTOR_INDIVIDUO = Long.parseLong(diasSegundoFactorIndividuo);
            }
            if ( (diasSegundoFactorNoIndividuo != null) && (!diasSegundoFactorNoIndividuo.equals(""))) {
                DIAS_EXPIRACION_SEGFACTOR_NOINDIVIDUO = Long.parseLong(diasSegundoFactorNoIndividuo);
            }
        }
        // Each static initialisation logs the running count and the time the setup took.
        instanceCount++;
        profileTimeTook = System.currentTimeMillis() - profileTimeTook;
        message = "ejbCreate = SecurityManaferEJB, InstanceCount = " + instanceCount + ", PROFILER = " + profileTimeTook + " ms.";
        logger.info(LOG_HEAD + message);
    }

    /**
     * Looks up the logger bean through ServiceLocator on every call. If the lookup fails it logs
     * and returns null, so the caller gets null instead of an exception.
     */
    private LoggerServiceLocal getLoggerEJB() {
        try {
            return (LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
        } catch (ServiceException e) {
            logger.error("No se pudo obtener el la instancia de : LoggerServiceLocal", e);
            return null;
        }
    }

    /**
     * Looks up the operator bean on every call. A lookup failure is logged and gives null rather
     * than an exception.
     */
    private OperatorServiceLocal getOperManager() {
        try {
            return (OperatorServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperatorService.class);
        } catch (ServiceException e) {
            logger.error("No se pudo obtener el la instancia de : OperatorServiceLocal", e);
            return null;
        }
    }

    /**
     * 
     * Validates the login information of an operator.
     * 
     * @param datosLogin Data to log in (ie user session, operator number, etc.)
     * @param certificados the certificates
     * @param idFuncionalidad the functionality id
     * @param medio the access channel
     * @return a map with the operator data and the information resulting from
     *         the login validation, among others:
     * | Name                            | Type         | Description
     * | esEmpresa                       | Boolean      | If the operator belongs to a company adherent
     * | adh_type                        | String       | Adherent type business PK
     * | certified                       | Boolean      | Is a certificate validated?
     * | namePc                          | String       | Computer name
     */
    @Override
    public Map obtenerOperadorValidado(Map datosLogin, X509Certificate[] certificados, Long idFuncionalidad, MEDIOS medio) throws LoginException,
            ExpiredPasswordException, Exception {
        // Declared before the try so the LoginException handler can tell a failure before the
        // operator was resolved (still null) from a failure after it (wrong password, blocked, and
        // so on).
        Operador operadorLogueado = null;
        boolean hasCertificates = false;
        String pcCertificate = "";
        // A local list that hides the static message table. It collects the codes for this
        // attempt, and the validators add to it or clear it before throwing.
        List errorMSGs = new LinkedList();
        Boolean esEmpresa = null;
        AdherentType adhType = null;
        List operadores = null;
        // Starts as "0". The adherent-id value read from the login data replaces it before use.
        String idAdherente = "0";
        try {
            String nroDoc = (String) datosLogin.get("nroDoc");
            String tipoDoc = (String) datosLogin.get("tipoDoc");
            X509Certificate certificado = null;
            // Every certificate received is logged with its subject and issuer, but only the first
            // in the array is used for validation.
            if (certificados != null) {
                logger.info(LOG_HEAD + "CERTIFICADOS LOG " + " - Llegaron " + certificados.length + " certificados");
                String datos = "";
                for (int i = 0; i < certificados.length; i++) {
                    X509Certificate x509Certificate = certificados[i];
                    datos = "Datos del Certificado " + i;
                    if (x509Certificate.getSubjectDN() != null) {
                        datos += ", SubjectDN=" + x509Certificate.getSubjectDN().getName();
                    }
                    if (x509Certificate.getIssuerDN() != null) {
                        datos += "; IssuerDN=" + x509Certificate.getIssuerDN().getName();
                    }
                    logger.info(LOG_HEAD + "CERTIFICADOS LOG - " + datos + ", version=" + x509Certificate.getVersion());
                }
                certificado = certificados[0];
            } else {
                logger.info(LOG_HEAD + "CERTIFICADOS LOG - Datos del Certificado llego null");
            }
            idAdherente = (String) datosLogin.get("LoginAdherenteID");
            // Non-empty ids are normalised through Long, so "000123" becomes "123". This lets them
            // compare equal to the mainframe id and to the id parsed from a certificate CN, which
            // getIdAdherenteFromCertificate normalises the same way. A non-numeric value throws
            // NumberFormatException, which the general handler logs and rethrows.
            if (!idAdherente.equals("")) {
                idAdherente = String.valueOf(Long.parseLong(idAdherente));
            }
            String receivedPassword = (String) datosLogin.get("password");
            // All operators sharing this document number and type, possibly under several
            // adherents. An empty or null result fails with MSG0029 before the failure counter
            // runs, because no operator is known yet.
            operadores = getOperManager().searchByDocumentAndType(nroDoc, tipoDoc);
            if ( (operadores == null) || (operadores.isEmpty())) {
                errorMSGs.add("MSG0029");
                throw new LoginException(errorMSGs);
            }
            // the method checks if an adherent may have more than one BIP
            // profile for the same operator
            operadorLogueado = obtenerOperadorLogueado(idAdherente, operadores, errorMSGs);
            if (operadorLogueado == null) {
                errorMSGs.add("MSG0029");
                throw new LoginException(errorMSGs);
            }
            // The adherent is checked before the operator. Each failure adds its code and throws
            // LoginException, so only the first failing check is reported.
            validarStatusAdherente(operadorLogueado.getAdherente(), errorMSGs);
            validarStatusOperador(operadorLogueado, errorMSGs);
            adhType = operadorLogueado.getAdherente().getAdherentType();
            // Certificates are only valid for Empresa type of adherent (not Individuo)
            if (adhType.getBusinessPK().equals(TIPO_ADHERENTE_EMPRESA)) {
                esEmpresa = Boolean.TRUE;
                if (certificado != null) {
                    logger.info(LOG_HEAD + "CERTIFICADOS LOG" + " Adherente id=" + idAdherente + " selecciono un certificado a validar");
                    hasCertificates = validarStatusCertificado(idAdherente, certificado);
                    if (hasCertificates) {
                        // The PC name is read only from a certificate that passed validation, and
                        // otherwise stays empty in the result map.
                        pcCertificate = getCertificatePCName(certificado);
                    }
                }
                // if the user does not explicitly selects a certificate but
                // it's a secure operator, nevertheless it's considered to have
                // certificates and is treated as such
            } else {
                esEmpresa = Boolean.FALSE;
                // For non-Empresa adherents no certificate is checked. An operator flagged as
                // secure is still reported as certified, which later lets
                // actualizarStatusPostLogin move the adherent to the certificado state.
                if (operadorLogueado.getIsSecure() != null && Boolean.TRUE.equals(operadorLogueado.getIsSecure())) {
                    hasCertificates = true;
                }
            }
            // Runs before the password comparison, so a secure Individuo operator who types fewer
            // than 6 characters gets MSG0385 without a password check. That exception still goes
            // through the failure counter below.
            validarReglasUsuarioSeguro(operadorLogueado, receivedPassword, errorMSGs);
            if (operadorLogueado.getOrigenClave() != null) {
                // Passwords whose origin is "migracion" are compared in upper case, so the user's
                // input is upper-cased first. cambiarPassword and checkOperatorPassword do the
                // same.
                if (operadorLogueado.getOrigenClave().equals("migracion")) {
                    receivedPassword = receivedPassword.toUpperCase();
                }
            }
            validarPassword(operadorLogueado, receivedPassword, errorMSGs);
            // An Empresa operator still pending first login skips the block, enablement and expiry
            // checks, because that operator must still set a first password.
            if ( (operadorLogueado.getAdherente().getAdherentType().getBusinessPK().equals(TIPO_ADHERENTE_EMPRESA))
                    && (operadorLogueado.getStatus().getTipoEstado().getBusinessPK().equals(ESTADO_OPERADOR_PENDIENTE_PRIMER_INGRESO))) {
                //nothing
            } else {
                validarOperadorBloqueado(operadorLogueado, errorMSGs);
                validarOperadorHabilitado(operadorLogueado, errorMSGs);
                validarExpiracionDePassword(operadorLogueado);
            }
            // Reached only after every check above passed. It moves the adherent status, stamps
            // the login dates and resets the failure counter.
            actualizarStatusPostLogin(operadorLogueado, hasCertificates, medio);
            // The operator is turned into a map and enriched with login facts. Several of these
            // values are read through chained getters, so they assume the adherent has a document
            // type and a contract with a package.
            Map operadorLogueadoMap = operadorLogueado.toHashMapFull();
            operadorLogueadoMap.put("adh_type", adhType.getBusinessPK().toString());
            operadorLogueadoMap
                    .put("idCrecer", (operadorLogueado.getAdherente().getIdPersonaT24() == null) ? null : operadorLogueado.getAdherente().getIdPersonaT24()
                            .toString());
            operadorLogueadoMap.put("esEmpresa", esEmpresa);
            operadorLogueadoMap.put("certified", new Boolean(hasCertificates));
            operadorLogueadoMap.put("namePc", pcCertificate);
            operadorLogueadoMap.put("nroDocAdherente", operadorLogueado.getAdherente().getNroDoc().toString());
            operadorLogueadoMap.put("tipoDocAdherente", operadorLogueado.getAdherente().getTipoDoc().getBusinessPK().toString());
            operadorLogueadoMap.put("packageId", operadorLogueado.getAdherente().getContract().get_package().getId().toString());
            operadorLogueadoMap.put("lastLogin", operadorLogueado.getLastLogin());
            operadorLogueadoMap.put("status", operadorLogueado.getStatus().getTipoEstado().getBusinessPK());
            // Computed last. It is true only for signatory operators on the mobile channel, as
            // mostrarAlertaSegundoFactor decides.
            operadorLogueadoMap.put("alertaSegundoFactor", mostrarAlertaSegundoFactor(operadorLogueado, medio));
            return operadorLogueadoMap;
        } catch (LoginException lex) {
            // La excepcion puede tener dos causales de logueo fallido
            // 1. Usuario incorrecto -> Deberia existir al menos un operladorLogueado
            // 2. Password incorrecto
            if (operadorLogueado != null) {
                // Counts the failure against the resolved operator with captchaValidado false. The
                // same error list is passed in, so if the operator is already blocked that method
                // clears the list and leaves only MSG0036.
                actualizarIntentosFallidos(operadorLogueado.getId(), datosLogin, lex.getErrorMSGs(), operadorLogueado.getAdherente().getId(), datosLogin.get(
                        "idSession").toString(), idFuncionalidad, medio, lex, false);
                // como se esta reutilizando el metodo de validacion, hay que verificar si el error de operador bloqueado es porque esta bloqueado el adherente (no el operador)
                if (lex.getErrorMSGs().contains("MSG0036")) {
                    if (operadorLogueado.getAdherente() != null && operadorLogueado.getAdherente().getAdherentType() != null
                            && operadorLogueado.getAdherente().getAdherentType().getBusinessPK() != null) {
                        lex.getErrorMSGs().remove("MSG0036");
                        if (operadorLogueado.getAdherente().getAdherentType().getBusinessPK()
                                .equals(PKConstants.TIPO_ADHERENTE_EMPRESA)) {
                            lex.getErrorMSGs().add("MSG0036.1");
                        } else {
                            lex.getErrorMSGs().add("MSG0036.2");
                        }
                    }
                }
            }else{
                // With no resolved operator, the variant is chosen by whether an adherent id was
                // sent: no id gives MSG0036.2, and any id gives MSG0036.1.
                if (lex.getErrorMSGs().contains("MSG0036")) {
                    lex.getErrorMSGs().remove("MSG0036");
                    String adherenteSTR = (String) datosLogin.get("LoginAdherenteID");
                    if (adherenteSTR == null || adherenteSTR.equalsIgnoreCase("") || adherenteSTR.isEmpty()) {
                        lex.getErrorMSGs().add("MSG0036.2");
                    } else {
                        lex.getErrorMSGs().add("MSG0036.1");
                    }
                }
            }
            throw lex;
        } catch (com.dorberio.cbank.framework.exceptions.security.AmbiguousAdherentLoginException aalex) {
            // Gives the caller every candidate adherent (mainframe id and name) so the user can
            // choose one and retry with an explicit adherent id. The operator list is always
            // filled here, because the ambiguity check runs only after the search returned
            // operators.
            List relatedAdherents = new LinkedList();
            Iterator iter = operadores.iterator();
            while (iter.hasNext()) {
                Operador currentOp = (Operador) iter.next();
                Map relatedAdherent = CollectionFactory.createMap();
                relatedAdherent.put("adherentId", currentOp.getAdherente().getIdMainframe());
                relatedAdherent.put("adherentName", currentOp.getAdherente().getRazonSocial());
                relatedAdherents.add(relatedAdherent);
            }
            aalex.setRelatedAdherents(relatedAdherents);
            throw aalex;
        } catch (MalformedAdherentException e) {
            logger.error(e.getMessage());
            throw e;
        } catch (ServiceLocatorException ex) {
            throw ex;
        } catch (CreateException cex) {
            throw cex;
        } catch (Exception ex) {
            logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
            throw ex;
        }
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Boolean mostrarAlertaSegundoFactor(Operador operador, MEDIOS medio) throws Exception {
        if (MEDIOS.BANCA_MOVIL.equals(medio)) {
            if (operador.esFirmante()) {
                String cantDias = commonQueriesEJB.getParamGlobalBancaValor("login", "DIAS_ALERTA_SEGUNDO_FACTOR");
                Date primerIngresoBM = operador.getFechaPrimerIngresoBM();
                // The && binds tighter than ||. So the alert shows when there is no first mobile
                // login yet, or when the parameter exists and DateUtils.subtract between the first
                // mobile login and now is below the configured number. On other channels, or for
                // non-signatories, the result is FALSE.
                return primerIngresoBM == null || cantDias != null && primerIngresoBM != null
                        && DateUtils.subtract(primerIngresoBM, new Date()) < Integer.valueOf(cantDias);
            }
        }
        return Boolean.FALSE;

    }

    @Override
    public void cambiarPasswordOperadorPrimerIngreso(Map datosLogin, Map loggerMap, Long idFuncionalidad) throws LoginException, ExpiredPasswordException,
            NewPasswordException, Exception, RemoteException {
        Long idOperador = (Long) datosLogin.get("operador");
        Operador operador = retrieveByPK(entityManager, Operador.class, idOperador);
        EstadoOperador estadoOperador = this.crearEstadoOperadorPendienteHabilitacion();
        // The adherent's mainframe id is parsed as a Long for the block audit. A non-numeric
        // mainframe id throws NumberFormatException here, before anything changes.
        cambiarPassword(datosLogin, loggerMap, new Long(operador.getAdherente().getIdMainframe()), datosLogin.get("idSession").toString(), estadoOperador,
                idFuncionalidad);
        operador.setStatus(estadoOperador);
        store(entityManager, operador);

    }

    /**
     * Builds an unsaved status of type pending-habilitacion with the login status-change action
     * and the current time. The caller persists it through the operator.
     */
    private EstadoOperador crearEstadoOperadorPendienteHabilitacion() {
        EstadoOperador estadoOperador = new EstadoOperador();
        estadoOperador.setFechaCreacion(new Date(System.currentTimeMillis()));
        estadoOperador.setMsg("operador primer ingreso");
        TipoAccion accion = retrieveByBusinessPK(entityManager, TipoAccion.class, PKConstants.ACCION_LOGIN_CAMBIO_STATUS);
        estadoOperador.setTipoAccion(accion);
        TipoEstado tipoEstado = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERADOR_PENDIENTE_HABILITACION);
        estadoOperador.setTipoEstado(tipoEstado);
        return estadoOperador;
    }

    /**
     * Changes an operator's password.
     * 
     * @param datos operator id, old password, new password and new password verify
     * @param loggerMap transaction log data
     * @param idAdherente adherent id
     * @param idSession session id
     * @param estadoOperador operator status recorded in the audit log
     * @param idFuncionalidad functionality id
     * @throws LoginException Login error
     * @throws NewPasswordException New password validation error
     */
    @Override
    public void cambiarPassword(Map datos, Map loggerMap, Long idAdherente, String idSession, EstadoOperador estadoOperador, Long idFuncionalidad)
            throws Exception, LoginException, ExpiredPasswordException, NewPasswordException {
        logger.info(LOG_HEAD + "in cambiarPassword .. parche");
        List errorMSGs = CollectionFactory.createList();
        Long idOperador = (Long) datos.get("operador");
        String newPassword = (String) datos.get("newPassword");
        String newPasswordVerif = (String) datos.get("newPasswordVerif");
        String oldPassword = (String) datos.get("oldPassword");
        // An empty logger map gets a default method name. The caller's map is changed in place,
        // and the operator id is always added to it.
        if (loggerMap.size() == 0) {
            loggerMap.put("metodo", "changePassword");
        }
        loggerMap.put("operadorId", idOperador);
        TransactionLogEvent event = this.getLoggerEJB().getTransactionLogEvent(loggerMap);
        event.log("descripcion-proceso", "modificarPassword");
        Operador operador = null;
        boolean wasClosedTransaction = false;
        try {
            operador = retrieveByPK(entityManager, Operador.class, idOperador);
            // Migrated passwords are upper-cased before the old-password check, matching how the
            // login path compares them.
            if (operador.getOrigenClave() != null) {
                if (operador.getOrigenClave().equals("migracion")) {
                    oldPassword = oldPassword.toUpperCase();
                }
            }
            // The old-password check also runs the block check. A blocked operator therefore gets
            // MSG0036 even with the right old password, and that failure goes to the
            // LoginException handler below, where the counter is raised.
            this.validarPasswordViejo(errorMSGs, oldPassword, event, operador);
            this.validarCoincidenciaPasswordsNuevos(errorMSGs, newPassword, newPasswordVerif, event);
            String oldOrigen = operador.getOrigenClave() != null ? operador.getOrigenClave() : "";
            // Secure means the operator flag is set or the adherent is Empresa. Secure operators
            // need exactly 8 alphanumeric characters, and everyone else needs 4 to 8 digits.
            boolean isASecureOperator = ( (operador.getIsSecure() != null) && (operador.getIsSecure().booleanValue()) || operador.getAdherente()
                    .getAdherentType().getBusinessPK().equals(TIPO_ADHERENTE_EMPRESA));
            if (isASecureOperator) {
                validarUsuarioSeguro(errorMSGs, newPassword, event);
            } else {
                validarUsuarioNoSeguro(errorMSGs, newPassword, event);
            }
            validarPassEspaciosEnBlanco(errorMSGs, newPassword, event);
            // The ASCII bytes are what UserLoginInfo carries to PasswordAdmin.
            byte[] pass = validarPassFormatoASCII(newPassword, errorMSGs, operador);
            Province prov = operador.getProvinciaEmisora();
            // Example: an operator with no issuing province is sent to PasswordAdmin with province
            // "00".
            String provCode = (prov != null) ? prov.getBusinessPK() : DEFAULT_PROVINCE_CODE;
            UserLoginInfo passInfo = new UserLoginInfo(operador.getTipoDoc().getBusinessPK(), operador.getNroDoc(), provCode, operador.getAdherente()
                    .getIdMainframe(), pass);
            PasswordAdmin passAdmin = new PasswordAdmin();
            passAdmin.updatePassword(passInfo);
            // After a successful write, the failure counter is reset and the change date is set to
            // now, which restarts the expiry window measured in validarExpiracionDePassword.
            operador.setCantIntentosClaveFallida(new Long(0));
            operador.setFechaUltCambioClave(new Date(System.currentTimeMillis()));
            // From here on the password counts as set in the internet banking channel, so later
            // logins stop upper-casing it.
            if (!oldOrigen.equals("bancaInternet")) {
                operador.setOrigenClave("bancaInternet");
            }
            store(entityManager, operador);
            event.log("resultado-cambio-password", "correcto");
            event.save(entityManager);
            //EJECUTADO EXITOSAMENTE
            /****** LOGEO AUDITORIA ******/
            /***** COMIENZO *****/
            String sOperador = operador.getId().toString() + " - " + operador.getCompleteName() + " - " + operador.getTipoDoc().getBusinessPK() + "-"
                    + operador.getNroDoc() + "-" + provCode;
            LogAuditoria logAuditoria = crearLogAuditoria(entityManager, sOperador, sOperador, idFuncionalidad, operador.getAdherente().getId(), idSession);
            LogAuditoriaDetalle logAuditoriaDetalle = crearLogAuditoriaDetalleCambioClave(ACCION_MODIFICACION, DESCRIPCION_CAMBIO_CLAVE, operador.getId(),
                    operador.getTipoDoc().getBusinessPK(), operador.getNroDoc(), provCode, operador.getCompleteName(),
                    estadoOperador, "", logAuditoria);
            logAuditoria.addDetalle(logAuditoriaDetalle);
            store(entityManager, logAuditoria);
            /***** FIN LOGEO AUDITORIA ******/
            wasClosedTransaction = true;
        } catch (LoginException e) {
            //ERROR ENTREGADO
            operador.setId(idOperador);
            // Only LoginException from the old-password check reaches here, so only a wrong or
            // blocked old password raises the counter. Example: a stored count of 2 becomes 3,
            // which is >= 3, and the operator is blocked unless its current state type is already
            // a blocker.
            operador.setCantIntentosClaveFallida(new Long(operador.getCantIntentosClaveFallida().longValue() + 1));
            store(entityManager, operador);
            if ( (operador.getCantIntentosClaveFallida() >= MAX_LOGIN_ATTEMPS) && Boolean.FALSE.equals(operador.getStatus().getTipoEstado().getIsBlocker())) {
                // The list is cleared before blocking, so bloquearOperador leaves MSG0036 as its
                // only code. The exception thrown afterwards still carries its own earlier list.
                errorMSGs.clear();
                this.bloquearOperador(operador, errorMSGs, idAdherente, idSession, idFuncionalidad);
            }
            throw e;
        } catch (NewPasswordException e) {
            //ERROR ENTREGADO
            throw e;
        } catch (Exception e) {
            //ERROR ENTREGADO
            throw e;
        } finally {
            // Any path that did not finish (validation failure, PasswordAdmin error, audit error)
            // saves a failing event here.
            if (!wasClosedTransaction) {
                event.log("resultado-cambio-password", "fallo");
                event.save(entityManager);
                logger.warn("VERIFIQUE:  en el cambio de clave no se ha cerrado la session, he forzado el cirre con un rollback ");
            }
        } // finally
    }

    /**
     * Wraps the inherited audit-detail factory with the change-password detail map below.
     */
    private LogAuditoriaDetalle crearLogAuditoriaDetalleCambioClave(Long idAccion, Long idDescripcion, Long idOperador, String tipoDocumento,
            String numeroDocumento, String provinciaDocumento, String nombreOperador, EstadoOperador estadoOperador, String motivo, LogAuditoria logAuditoria) {
        return crearLogAuditoriaDetalle(entityManager, idAccion, idDescripcion, crearMapaDetalleCambioClave(idOperador, tipoDocumento, numeroDocumento,
                provinciaDocumento, nombreOperador, estadoOperador), motivo);

    }

    /**
     * Keys of the detail map stored with the password-change audit. The status description is
     * added only when a status is given.
     */
    private Map<String, Object> crearMapaDetalleCambioClave(Long idOperador, String tipoDocumento, String numeroDocumento, String provinciaDocumento,
            String nombreOperador, EstadoOperador estadoOperador) {
        Map<String, Object> detalle = new HashMap<>();
        detalle.put(DOC_TYPE, tipoDocumento);
        detalle.put("numeroDocumento", numeroDocumento);
        detalle.put("provinciaDocumento", provinciaDocumento);
        detalle.put("nombre", nombreOperador);
        detalle.put("idOperador", idOperador);
        if (estadoOperador != null) {
            detalle.put("estado", estadoOperador.getTipoEstado().getDescripcion());
        }
        return detalle;
    }

    /**
     * Returns the ASCII bytes of the new password. If the charset is unavailable it throws
     * NewPasswordException with the current code list.
     */
    private byte[] validarPassFormatoASCII(String newPassword, List errorMSGs, Operador operador) throws NewPasswordException {
        try {
            return newPassword.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            logger.debug("El operador id:" + operador.getId() + " intento poner una nueva clave que no es de formato ASCII", e);
            e.printStackTrace();
            throw new NewPasswordException(errorMSGs);
        }
    }

    private void validarPassEspaciosEnBlanco(List errorMSGs, String newPassword, TransactionLogEvent event) throws NewPasswordException {
        // Any whitespace character rejects the password with a message key rather than a numbered
        // code.
        if (PasswordUtilities.hasWhiteSpaces(newPassword)) {
            errorMSGs.clear();
            errorMSGs.add("errors.security.changePassword.newPassword.hasBlankSpaces");
            event.log("resultado-cambio-password", "fallo");
            event.save(entityManager);
            throw new NewPasswordException(errorMSGs);
        }
    }

    private void validarUsuarioNoSeguro(List errorMSGs, String newPassword, TransactionLogEvent event) throws NewPasswordException {
        // Non-secure rule: the length must be within 4 and 8 (MSG0222) and every character must be
        // a digit (MSG0223b). Example: "12345" passes and "12a4" fails the digit check.
        if (!PasswordUtilities.isInRange(newPassword, new Integer(4), new Integer(8))) {
            errorMSGs.clear();
            errorMSGs.add("MSG0222");
            event.log("resultado-cambio-password", "fallo");
            event.save(entityManager);
            throw new NewPasswordException(errorMSGs);
        }
        if (!PasswordUtilities.isNumeric(newPassword)) {
            errorMSGs.clear();
            errorMSGs.add("MSG0223b");
            event.log("resultado-cambio-password", "fallo");
            event.save(entityManager);
            throw new NewPasswordException(errorMSGs);
        }
    }

    private void validarUsuarioSeguro(List errorMSGs, String newPassword, TransactionLogEvent event) throws NewPasswordException {
        // Secure rule: the length must be exactly 8 (MSG0385) and the password must be
        // alphanumeric (MSG0223). Example: "abc12345" passes and "abc1234" fails on length.
        if (!PasswordUtilities.isInRange(newPassword, new Integer(8), new Integer(8))) {
            errorMSGs.clear();
            errorMSGs.add("MSG0385");
            event.log("resultado-cambio-password", "fallo");
            event.save(entityManager);
            throw new NewPasswordException(errorMSGs);
        }
        if (!PasswordUtilities.isAlphaNumeric(newPassword)) {
            errorMSGs.clear();
            errorMSGs.add("MSG0223");
            event.log("resultado-cambio-password", "fallo");
            event.save(entityManager);
            throw new NewPasswordException(errorMSGs);
        }
    }

    private void validarCoincidenciaPasswordsNuevos(List errorMSGs, String newPassword, String newPasswordVerif, TransactionLogEvent event)
            throws NewPasswordException {
        // The new password and its confirmation must match exactly, or MSG0215 is reported. This
        // throws NewPasswordException, so the failure counter is not raised.
        if (!newPassword.equals(newPasswordVerif)) {
            errorMSGs.clear();
            errorMSGs.add("MSG0215");
            event.log("resultado-cambio-password", "fallo");
            event.save(entityManager);
            throw new NewPasswordException(errorMSGs);
        }
    }

    private void validarPasswordViejo(List errorMSGs, String oldPassword, TransactionLogEvent event, Operador operador) throws LoginException {
        try {
            // The block check runs before the password comparison, so a blocked operator is told
            // it is blocked whatever old password it sent. Both failures are rethrown as a plain
            // LoginException after the failing event is saved.
            this.validarOperadorBloqueado(operador, errorMSGs);
            this.validarPassword(operador, oldPassword, errorMSGs);
        } catch (LoginException ex) {
            event.log("resultado-cambio-password", "fallo");
            event.save(entityManager);
            throw new LoginException(ex.getErrorMSGs());
        }
    }

    @Override
    public void ingresarOperToLDAP(String idOperador, String password, String passConfirm, Map loggerMap) throws Exception {
        List errorsList = new LinkedList();
        String executorName = "SecurityManagerServiceEJB.ingresarOperToLDAP";
        boolean wasClosedTransaction = false;
        try {
            //validaciones de la clave
            Integer.parseInt(password);
            // el password es de 4 digitos numericos
            if (password.length() != NON_SECURE_PASS_LENGTH) {
                //NUEVO PASSWORD DEBE TENER 4 CARACTERES ALFANUMERICOS. POR FAVOR  REINGRESELA NUEVAMENTE
                errorsList.add("error.operator.entitleNewPassword.newPassword.malformed");
                throw new ChangePassException(errorsList);
            }
            //son iguales el password y la confirmacion del password
            if (!password.equals(passConfirm)) {
                errorsList.add("error.operator.entitleNewPassword.newPassword.and.newPasswordConfirm.Mismatch");
                throw new ChangePassException(errorsList);
            }
            Long operID = new Long(idOperador);
            Operador oper = retrieveByPK(entityManager, Operador.class, operID);
            Adherente adherente = oper.getAdherente();
            AdherentType tipoAdherente = adherente.getAdherentType();
            //el tipo de adherente es individuo
            Boolean esIndividuo = new Boolean(tipoAdherente.getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_INDIVIDUO));
            // Only Individuo adherents may receive such a password. Other adherent types are
            // rejected before any write.
            if (!esIndividuo.booleanValue()) {
                errorsList.add("error.operator.entitleNewPassword.newPassword.and.newPasswordConfirm.incorrectAdhType");
                throw new ChangePassException(errorsList);
            }
            //el adherente no esta baja logica
            EstadoAdherente estadoAdhActual = adherente.getStatus();
            // An adherent with no status is treated as bad data and raised as
            // MalformedAdherentException, not as a user-facing message.
            if (estadoAdhActual == null) {
                throw new MalformedAdherentException("El adherente con ID = " + adherente.getId() + " no tiene un status asociado.");
            }
            if (estadoAdhActual.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA)) {
                errorsList.add("error.operator.entitleNewPassword.newPassword.and.newPasswordConfirm.expiredAdherent");
                throw new ChangePassException(errorsList);
            }
            //solo se guarda en el ldap despues de ver todas las validaciones
            UserLoginInfo passInfo = buildPassInfo(oper, password);
            PasswordAdmin passAdmin = new PasswordAdmin();
            // Updates an existing password entry in place, or creates one when none exists for
            // this document, province and adherent.
            if (passAdmin.checkUserExistence(passInfo)) {
                logger.info("actualizacion del password en elLDAP");
                passAdmin.forcePasswordUpdate(passInfo);
            } else {
                logger.info("entrada de operador agregada al LDAP");
                passAdmin.setPasword(passInfo);
            }
            //se actualiza la fecha de ultimo cambio del operador
            oper.setFechaUltCambioClave(FECHA_SENTINELA.getTime());
            // The operator stops being secure, so its next change follows the 4-to-8-digit rule,
            // and the origin "bancaAdmin" stops the upper-casing used for migrated passwords.
            oper.setIsSecure(Boolean.FALSE);
            oper.setFechaUltimaGeneracionClave(new Date(System.currentTimeMillis()));
            oper.setPedidoGeneracionClave(new Date(System.currentTimeMillis()));
            oper.setOrigenClave("bancaAdmin");
            store(entityManager, oper);
            // las personas fisicas que se certificaron por primera vez se normalizan de estado
            if (estadoAdhActual.getTipoEstado().getBusinessPK().equals(ESTADO_ADHERENTE_CERTIFICADO)) {
                Long adhNextStatusPK = PKConstants.ESTADO_ADHERENTE_NORMAL;
                EstadoAdherente estadoAdh = new EstadoAdherente();
                estadoAdh.setFechaCreacion(new Date());
                estadoAdh.setMsg("Creado por generar pin desde ADMINISTRACION");
                TipoAccion tipoAccion = retrieveByBusinessPK(entityManager, TipoAccion.class, PKConstants.ACCION_NUEVO_NIP_CAMBIO_STATUS);
                estadoAdh.setTipoAccion(tipoAccion);
                TipoEstado tipoEstadoAdh = retrieveByBusinessPK(entityManager, TipoEstado.class, adhNextStatusPK);
                estadoAdh.setTipoEstado(tipoEstadoAdh);
                adherente.setStatus(estadoAdh);
                store(entityManager, adherente);
            }
            //se crea un log de la transaccion
            TransactionLogEvent event = this.getLoggerEJB().getTransactionLogEvent(loggerMap);
            event.setAdherenteID(oper.getAdherente().getId());
            event.setOperatorID(oper.getId());
            event.setTipoDocumentoID(new Long(oper.getTipoDoc().getBusinessPK()));
            event.setNroDocumento(oper.getNroDoc());
            event.setEmisorDocumento(oper.getProvinciaEmisora() != null ? oper.getProvinciaEmisora().getBusinessPK() : DEFAULT_PROVINCE_CODE);
            event.setFechaProceso(new Date(System.currentTimeMillis()));
            event.setIsIndividuo(esIndividuo);
            event.log("operatorId", idOperador);
            event.save(entityManager);
        } catch (NumberFormatException nfex) {
            //"NUEVO PASSWORD DEBE TENER 4 CARACTERES ALFANUMERICOS. POR FAVOR  REINGRESELA NUEVAMENTE"
            errorsList.add("error.operator.entitleNewPassword.newPassword.malformed");
            throw new ChangePassException(errorsList);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            logger.error("problemas con el Charset por default");
            throw e;
        } catch (LdapSettingsException e) {
            e.printStackTrace();
            logger.error("problemas con el LDAP");
            errorsList.add("MSG0670");
            throw new ChangePassException(errorsList);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Builds the key PasswordAdmin uses to find the operator's password: document type, number,
     * province ("00" when absent) and adherent mainframe id, plus the password as ASCII bytes.
     */
    private UserLoginInfo buildPassInfo(Operador operador, String password) throws UnsupportedEncodingException {
        String nroDoc = operador.getNroDoc();
        String tipoDoc = operador.getTipoDoc().getBusinessPK();
        Province province = operador.getProvinciaEmisora();
        String prov;
        if (province == null) {
            // sin provincia emisora se usa el codigo por defecto
            prov = "00";
        } else {
            prov = province.getBusinessPK();
        }
        String nroAdherente = operador.getAdherente().getIdMainframe();
        byte[] pass;
        pass = password.getBytes("ASCII");
        UserLoginInfo passInfo = new UserLoginInfo(tipoDoc, nroDoc, prov, nroAdherente, pass);
        return passInfo;
    }

    @Override
    public Map obtenerOperadorValidadoAdmin(Map datosLogin) throws Exception, CreateException, LoginException, ExpiredPasswordException {
        List errors = new LinkedList();
        Map loginAdminMap = CollectionFactory.createMap();
        String executorName = "SecurityManagerServiceEJB.obtenerOperadorValidadoAdmin";
        boolean wasClosedTransaction = false;
        try {
            //LOGIN ADMIN
            Map profileMap = getProfileCode(datosLogin);
            // getProfileCode already turns authentication failures into LoginException, so a null
            // map here means the login gave no profile data at all.
            if (profileMap == null) {
                //ERROR DE APLICACION EL PERFIL IMPUESTO ES NULL
                errors.add("MSG9901b");
                throw new LoginException(errors);
            }
            //VALIDAR PERFIL
            int cantidadPerfiles = 0;
            Profile profile = null;
            Map parameters = CollectionFactory.createMap();
            // Each code is looked up as an active profile. cantidadPerfiles counts the codes that
            // matched, and profile keeps the last match, so several matches under one code still
            // count once.
            List funActDir = (ArrayList) profileMap.get("funciones");
            Iterator funIt = funActDir.iterator();
            while (funIt.hasNext()) {
                String sFunName = (String) funIt.next();
                parameters.put("businessPK", sFunName);
                List medium = select(entityManager, "profile.search.active.by.code", parameters);
                if (!medium.isEmpty()) {

                    for (Iterator iter = medium.iterator(); iter.hasNext();) {
                        Profile element = (Profile) iter.next();
                        profile = element;
                    }
                    cantidadPerfiles++;
                }
            }
            // Example: codes A and B both match active profiles, so the count is 2 and the login
            // fails with MSG9905. No match at all fails with MSG9904.
            if (cantidadPerfiles > 1) {
                //Mas de un perfil encontrado para el usuario
                errors.add("MSG9905");
                throw new LoginException(errors);
            }
            if (profile == null) {
                //No se encontro un perfil para el usuario
                errors.add("MSG9904");
                throw new LoginException(errors);
            }

            // The enabled flag must be exactly TRUE, so null also blocks. A profile whose active
            // field is set fails with MSG9902.
            if (!Boolean.TRUE.equals(profile.getEnabled())) {
                //Perfil bloqueado obtenido
                errors.add("MSG9903");
                throw new LoginException(errors);
            }
            if (profile.getActive() != null) {
                //El perficl de esta persona no es un perfil valido
                errors.add("MSG9902");
                throw new LoginException(errors);
            }

            // The operator is built in memory from the profile and the login data and is not
            // stored here. The menu and permissions come from the operator service.
            Operador operador = construirOperadorFicticio(profile, profileMap);
            List menu = getOperManager().getMenu(operador);
            List functions = this.buildFunctionsList(profile.getFunctionProfile());
            // Permissions are limited to the profile's own functions, and the filter text names
            // the profile's business key.
            Hashtable permissionsTable = getOperManager().getFunctionsPermissions(functions, "idProfile= " + profile.getBusinessPK());
            Map operadorMap = operador.toHashMap();
            operadorMap.put("adherentId", profile.getAdherente().getId());
            operadorMap.put("idMainframe", profile.getAdherente().getIdMainframe());
            operadorMap.put("adh_type", profile.getAdherente().getAdherentType().getBusinessPK().toString());
            operadorMap.put("sucursal", profileMap.get("sucursal"));
            loginAdminMap.put("operador", operadorMap);
            loginAdminMap.put("menu", menu);
            loginAdminMap.put("profile", profile.getBusinessPK());
            loginAdminMap.put("tabla_de_permisos", permissionsTable);
        } catch (ServiceLocatorException sex) {
            throw sex;
        } catch (CreateException cex) {
            throw cex;
        } catch (LoginException lex) {
            throw lex;
        } catch (Exception ex) {
            throw ex;
        }
        return loginAdminMap;
    }

    /**
     * Perform the login for an ADMIN user, and send the response back to the
     * client.
     * 
     * @param datosLogin Data to log in
     * @return Map of the login for an ADMIN user
     * <ul>
     * <li>Key: <strong>operador</strong><br/>
     * Value: <em>Map</em></li>
     * <li>Key: <strong>menu</strong><br/>
     * Value: <em>List</em></li>
     * <li>Key: <strong>profile</strong><br/>
     * Value: <em>Profile business PK</em></li>
     * <li>Key: <strong>tabla_de_permisos</strong><br/>
     * Value: <em>Hashtable</em>
     * </ul>
     */
    @Override
    public Map admin(Map datosLogin) throws Exception, CreateException, LoginException, ExpiredPasswordException {

        Map result = obtenerOperadorValidadoAdmin(datosLogin);
        return result;
    }

    /**
     * Collects the Function of each function-profile link, in the set's iteration order.
     */
    private List buildFunctionsList(Set functionsProfiles) {
        List functionList = new LinkedList();
        Iterator iter = functionsProfiles.iterator();
        while (iter.hasNext()) {
            FunctionProfile fProfile = (FunctionProfile) iter.next();
            functionList.add(fProfile.getFunction());
        }
        return functionList;
    }

    /**
     * Validates the loging information from the simulation module
     * 
     * @param datosSimulacion Data to log in
     * @return a map with the all the information resulting from the login
     *         validation <br/>
     *         Note: The returned map is the map of the simulated operator
     */
    @Override
    public Map obtenerOperatorToSim(Map datosSimulacion) throws Exception, CreateException, LoginException {
        // Simulation login: it resolves the operator from the document data and an adherent id
        // with the same selection rule as the real login, but runs no status, password or
        // certificate checks and changes nothing.
        String executorName = "SecurityManagerServiceEJB.obtenerOperadorToSim";
        try {
            List errorsMSGs = new LinkedList();
            String idMainframe = (String) datosSimulacion.get("LoginAdherenteID");
            String opDocNumber = (String) datosSimulacion.get("nroDoc");
            String opDocType = (String) datosSimulacion.get("tipoDoc");
            List operators = getOperManager().searchByDocumentAndType(opDocNumber, opDocType);
            if ( (operators == null) || (operators.size() == 0)) {
                errorsMSGs.add("SIM001");
                throw new LoginException(errorsMSGs);
            }
            // When the operator cannot be resolved, obtenerOperadorLogueado throws. That is a
            // LoginException, or AmbiguousAdherentLoginException when no id was sent and several
            // active Individuo adherents match.
            Operador oper = this.obtenerOperadorLogueado(idMainframe, operators, errorsMSGs);
            Map operMap = oper.toHashMap();
            return operMap;
        } catch (LoginException e) {
            throw e;
        } catch (ServiceLocatorException e) {
            throw e;
        } catch (CreateException e) {
            throw e;
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Obtiene el mapa de un operador a partir de su id.
     */
    @Override
    public Map obtenerOperadorByID(Long idOperador) throws Exception {
        // Loads the operator by primary key and returns its short map form. Any failure is logged
        // with the id and rethrown.
        String executorName = "SecurityManagerServiceEJB.obtenerOperadorByID";
        boolean wasClosedTransaction = false;
        String msg = "Getting operator [" + idOperador.toString() + "] ";
        try {
            Operador operador = retrieveByPK(entityManager, Operador.class, idOperador);
            Map result = operador.toHashMap();
            logger.info(msg + ".............[ OK ]\n");
            return result;
        } catch (Exception ex) {
            logger.error(msg + ".............[ FAIL ]\n");
            throw ex;
        }
    }

    /**
     * Authenticates the admin user through LoginAdmin and turns each failure type into a message
     * code. For example, a wrong password gives MSG0026 and a blocked user gives MSG9003.
     */
    private Map getProfileCode(Map datosLogin) throws LoginException {
        List errors = new LinkedList();
        List list = CollectionFactory.createList();
        // LOGIN ADMIN
        String user = (String) datosLogin.get("name");
        String pass = (String) datosLogin.get("password");
        LoginAdmin loginModule = new LoginAdmin(user, pass);
        Map profileMap = null;
        try {
            profileMap = loginModule.login();
        } catch (DuplicateUserException e) {
            // usuario duplicado
            errors.add("MSG9002");
        } catch (UserNotFoundException e) {
            // usuario no encontrado
            errors.add("MSG0025");
        } catch (PrincipalViewerException e) {
            // ERROR DE APLICACION P00
            errors.add("MSG9002");
        } catch (InvalidUserPasswordException e) {
            // constraseña incorrecta
            errors.add("MSG0026");
        } catch (ProfileNotFoundException e) {
            // ERROR DE APLICACION F00
            errors.add("MSG9001");
        } catch (BlockedUserException e) {
            //Este es un usuario bloqueado
            errors.add("MSG9003");
        }
        // At most one code can be collected, because login stops at the first exception. Any code
        // turns into a LoginException.
        if (errors.size() > 0) {
            throw new LoginException(errors);
        }
        if (profileMap != null) {
            // Fixes the document type key to "00", which construirOperadorFicticio then looks up
            // as a TipoDocumento.
            profileMap.put(DOC_TYPE, "00");
        }
        return profileMap;
    }

    /**
     * The operator carries the profile's adherent, one function link per profile function, one
     * enabled component per distinct component, the admin flag, no signatory flag, and the name
     * and document from the login map.
     */
    private Operador construirOperadorFicticio(Profile profile, Map userMap) {
        Operador operador = new Operador();
        operador.setAdherente(profile.getAdherente());
        Set functionsOperators = this.buildFunctionsOperator(profile.getFunctionProfile());
        operador.setFunctionsOperator(functionsOperators);
        Set componentsOperator = this.buildComponentsOperator(functionsOperators);
        operador.setComponents(componentsOperator);
        operador.setIsAdmin(new Boolean(true));
        operador.setIsSignatory(new Boolean(false));
        operador.setLastName((String) userMap.get("lastName"));
        operador.setName((String) userMap.get("name"));
        operador.setNroDoc((String) userMap.get("nroDoc"));
        TipoDocumento tipoDocumento = retrieveByBusinessPK(entityManager, TipoDocumento.class, userMap.get(DOC_TYPE).toString());
        operador.setTipoDoc(tipoDocumento);
        return operador;
    }

    /**
     * Components are keyed by code, so several functions in the same component give one entry.
     * Example: functions F1 and F2 both in component "C" produce a single enabled
     * ComponentOperator for "C".
     */
    private Set buildComponentsOperator(Set functionsOperators) {
        Map componentsOperator = CollectionFactory.createMap();
        Iterator iterFunctionsOperators = functionsOperators.iterator();
        while (iterFunctionsOperators.hasNext()) {
            FunctionOperator functionOperator = (FunctionOperator) iterFunctionsOperators.next();
            Function function = fsl.getFunction(functionOperator);
            Component component = function.getComponent();
            String componentCode = component.getCode();
            ComponentOperator compOperator = new ComponentOperator();
            compOperator.setComponent(component);
            compOperator.setEnabled(new Boolean(true));
            componentsOperator.put(componentCode, compOperator);
        }
        Set compSet = CollectionFactory.createSet(componentsOperator.values());
        return compSet;
    }

    /**
     * Wraps each profile function in a new, unsaved FunctionOperator.
     */
    private Set buildFunctionsOperator(Set functionsProfile) {
        Set functionsOperator = CollectionFactory.createSet();
        Iterator iterFuncProfile = functionsProfile.iterator();
        while (iterFuncProfile.hasNext()) {
            FunctionProfile functionProfile = (FunctionProfile) iterFuncProfile.next();
            FunctionOperator functionOperator = new FunctionOperator();
            functionOperator.setFunction(functionProfile.getFunction());
            functionsOperator.add(functionOperator);
        }
        return functionsOperator;
    }

    /**
     * Updates the adherent status, depending on the previous status and the
     * validation made, records the last login date and resets the operator's
     * failed password attempts.
     * 
     * @param operador operator to login with
     * @param hasCertificates whether the login was made with a valid certificate
     * @param medio the access channel
     * @throws MalformedAdherentException the adherent or the operator has no status
     */
    private Operador actualizarStatusPostLogin(Operador operador, boolean hasCertificates, MEDIOS medio) throws MalformedAdherentException {
        Adherente adherente = operador.getAdherente();
        Long adhNextStatusPK = null;
        // Both statuses are required. A missing one is raised as MalformedAdherentException and
        // stops the login after the password was already accepted.
        if (adherente.getStatus() == null) {
            throw new MalformedAdherentException("El adherente con ID = " + adherente.getId() + " no tiene un status asociado.");
        }
        if (operador.getStatus() == null) {
            throw new MalformedAdherentException("El Operador con ID = " + operador.getId() + " no tiene un status asociado.");
        }
        EstadoAdherente estadoAdhActual = operador.getAdherente().getStatus();
        EstadoOperador estadoOpActual = operador.getStatus();
        // las empresas pendientes de primer ingreso con NIP generado no
        // cambian de estado
        if ( (operador.getAdherente().getAdherentType().getBusinessPK().equals(TIPO_ADHERENTE_EMPRESA))
                && (estadoOpActual.getTipoEstado().getBusinessPK().equals(ESTADO_OPERADOR_PENDIENTE_PRIMER_INGRESO))
                && (estadoOpActual.getTipoAccion().getBusinessPK().equals(ACCION_GENERACION_NIP))) {
            return operador;
        }
        // Transitions: pending first login goes to certificado with a certificate, or to normal
        // without one. Normal goes to certificado only with a certificate. Every other state is
        // left as it is.
        if (estadoAdhActual.getTipoEstado().getBusinessPK().equals(ESTADO_ADHERENTE_PENDIENTE_PRIMER_INGRESO)) {
            if (hasCertificates) {
                adhNextStatusPK = PKConstants.ESTADO_ADHERENTE_CERTIFICADO;
            } else {
                adhNextStatusPK = PKConstants.ESTADO_ADHERENTE_NORMAL;
            }
        } else if (estadoAdhActual.getTipoEstado().getBusinessPK().equals(ESTADO_ADHERENTE_NORMAL) && hasCertificates) {
            adhNextStatusPK = PKConstants.ESTADO_ADHERENTE_CERTIFICADO;
        }
        if (adhNextStatusPK != null) {
            EstadoAdherente estadoAdh = new EstadoAdherente();
            estadoAdh.setFechaCreacion(new Date());
            estadoAdh.setMsg("Creado por el proceso de login");
            TipoAccion tipoAccion = retrieveByBusinessPK(entityManager, TipoAccion.class, PKConstants.ACCION_LOGIN_CAMBIO_STATUS);
            estadoAdh.setTipoAccion(tipoAccion);
            TipoEstado tipoEstadoAdh = retrieveByBusinessPK(entityManager, TipoEstado.class, adhNextStatusPK);
            estadoAdh.setTipoEstado(tipoEstadoAdh);
            adherente.setStatus(estadoAdh);
        }
        // Mobile logins record the first mobile login once and the latest mobile login every time.
        // Other channels record only the general last-login date.
        if (MEDIOS.BANCA_MOVIL.equals(medio)) {
            if (adherente.getFechaPrimerIngresoBM() == null) {
                adherente.setFechaPrimerIngresoBM(new Date());
            }
            adherente.setFechaUltimoIngresoBM(new Date());
        } else {
            adherente.setFechaUltimoIngreso(new Date());
        }
        store(entityManager, adherente);
        //se incializa el contador de logueo fallidos
        operador.setCantIntentosClaveFallida(new Long(0));
        store(entityManager, operador);
        // The login transaction event is written here only when the adherent status did not change
        // in this call.
        if (adhNextStatusPK == null) {
            this.getLoggerEJB().storeTransactionLogEventForLogin(operador, operador.getStatus());
        }
        return operador;
    }

    private void validarStatusOperador(Operador operador, List errorMSGs) throws ServiceLocatorException, CreateException, LoginException {
        // The operator service decides whether the operator may operate. A negative answer fails
        // the login with MSG0032.
        Boolean isEnabled = getOperManager().isEnabled(operador);
        if (!isEnabled.booleanValue()) {
            errorMSGs.add("MSG0032");
            throw new LoginException(errorMSGs);
        }
    }

    /**
     * Returns only the operators whose adherent the adherent service reports as enabled, keeping
     * their order.
     */
    private List filtrarInhabilitados(List operadores) throws Exception, CreateException {
        AdherenteServiceLocal adherenteEJB = (AdherenteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AdherenteService.class);
        List result = new LinkedList();
        Iterator operIterator = operadores.iterator();
        while (operIterator.hasNext()) {
            Operador operador = (Operador) operIterator.next();
            Adherente adherente = operador.getAdherente();
            Boolean isEnabled = adherenteEJB.isEnabled(adherente);
            if (isEnabled.booleanValue()) {
                result.add(operador);
            }
        }
        return result;
    }

    private void validarStatusAdherente(Adherente adherente, List errorMSGs) throws ServiceLocatorException, CreateException, LoginException, Exception {
        // The adherent service decides whether the adherent is enabled. A negative answer fails
        // with MSG0033.
        AdherenteServiceLocal adherenteEJB = (AdherenteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AdherenteService.class);
        Boolean isEnabled = adherenteEJB.isEnabled(adherente);
        if (!isEnabled.booleanValue()) {
            errorMSGs.add("MSG0033");
            throw new LoginException(errorMSGs);
        }
    }

    /**
     * Casos de uso:
     * 1. Llega id de adherente : a) El Adherente id coincide? -> si ->
     * ir al paso 2 : idem 1, adherent[0] : b) -> el id de adherente en dellta
     * es banca individuo? (con estado normal o vigentes) -> si -> ir al paso 2
     * : 2. Simular : Se puede simular como mucho a un operador - Hay que
     * revisar si aparece mas de una vez el perfil de banca individuo en las
     * dellta ?
     */
    private Operador obtenerOperadorLogueado(String adherenteId, List operadores, List errorMSGs) throws LoginException, AmbiguousAdherentLoginException {
        // automatically assume that ther's no more than 1 AdherentType for one adherent
        boolean hasAnyIndividualAdherentType = false;
        boolean multipleIndividualAdherentType = false;
        Operador operadorConAdherenteBancaIndividuo = null;
        boolean doesAdherentIDMatch = false;
        Operador operadorAdherenteMatchedID = null;
        Operador operadorLogueado = null;
        Iterator operIter = operadores.iterator();
        // iterate over operators for the same doc number
        // find the existence of an Individuo adh, or a matching adherentID
        while (operIter.hasNext()) {
            Operador currentOperador = (Operador) operIter.next();
            Adherente currentAdherente = currentOperador.getAdherente();
            AdherentType currentAdherentType = currentAdherente.getAdherentType();
            // Individuo adherents in baja logica state are ignored, so they neither count toward
            // ambiguity nor get selected. Example: two Individuo adherents, one in baja logica,
            // leave only the other as the candidate.
            if (currentAdherentType.getBusinessPK().compareTo(TIPO_ADHERENTE_INDIVIDUO) == 0) {
                // check if an operator has already been encountered for a APD adherent
                // considering that the inflow brought an empty adherent id
                if (hasAnyIndividualAdherentType
                // the operator must not belong to a "baja lógica" adherent
                        && !currentAdherente.getStatus().getTipoEstado().getBusinessPK().equals(ESTADO_ADHERENTE_BAJA_LOGICA)) {
                    multipleIndividualAdherentType = true;
                }
                if (!currentAdherente.getStatus().getTipoEstado().getBusinessPK().equals(ESTADO_ADHERENTE_BAJA_LOGICA)) {
                    hasAnyIndividualAdherentType = true;
                    operadorConAdherenteBancaIndividuo = currentOperador;
                }
            }
            // When several operators share the id, the last one in list order wins.
            if (currentAdherente.getIdMainframe().equals(adherenteId)) {
                doesAdherentIDMatch = true;
                operadorAdherenteMatchedID = currentOperador;
            }
        }
        // assert that either there's a matching adhID, either there's no previously sent adhID and there is only one operator to validate
        if (!adherenteId.equals("0") && !adherenteId.equals("")) {
            if (doesAdherentIDMatch) {
                logger.info("Coinciden los ids");
                operadorLogueado = operadorAdherenteMatchedID;
                logger.info("Operador logueado " + operadorLogueado.getId() + "adherente " + operadorLogueado.getAdherente().getId());
            } else if (adherenteId.equals("") && operadorConAdherenteBancaIndividuo != null) {
                // only an operator with an Individuo APD adherent may log in
                operadorLogueado = operadorConAdherenteBancaIndividuo;
            } else {
                try {
                    // no information about the number of adherents belonging to the operator is available
                    validarStatusAdherente(operadorLogueado.getAdherente(), errorMSGs);
                } catch (LoginException e) {
                    throw e;
                } catch (Exception e) {
                    // ignore this exception
                }
                // An id that matches none of the document's operators fails with MSG0031.
                errorMSGs.add("MSG0031");
                throw new LoginException(errorMSGs);
            }
        } else {
            // no adherent id was received
            if (!hasAnyIndividualAdherentType) {
                // al menos uno de los adherentes debera tener APD
                errorMSGs.add("MSG0032");
                throw new LoginException(errorMSGs);
            }
            if (multipleIndividualAdherentType) {
                logger.info("Sin id y multiple banca Individuo");
                throw new AmbiguousAdherentLoginException();
            }
            // the single operator with an APD adherent is logged in
            operadorLogueado = operadorConAdherenteBancaIndividuo;
        }
        return operadorLogueado;
    }

    /**
     * Fails with MSG0031 when no adherent has this mainframe id. Other errors during the query are
     * logged and not rethrown.
     */
    private void checkAdherentExistence(String idAdherenteMainframe) throws LoginException {
        String executorName = "SecurityManagerServiceEJB.checkAdherentExistence";
        boolean wasClosedTransaction = false;
        try {
            Map parameters = CollectionFactory.createMap();
            parameters.put("mainfraimeId", idAdherenteMainframe);
            List list = select(entityManager, "adherente.view.by.mainfraimeid", parameters);
            if (list.isEmpty()) {
                List auxErrorMSGs = new ArrayList();
                auxErrorMSGs.add("MSG0031");
                throw new LoginException(auxErrorMSGs);
            }
        } catch (LoginException exception) {
            throw exception;
        } catch (Exception ex) {
            logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
        }
    }

    @Override
    public void checkCertificateStatus(X509Certificate[] certificados) throws RemoteException, LoginException, ExpiredPasswordException, Exception {
        X509Certificate certificado = null;
        if (certificados != null && certificados.length >= 0) {
            String datos = "";
            for (int i = 0; i < certificados.length; i++) {
                X509Certificate x509Certificate = certificados[i];
                datos = "Datos del Certificado " + i;
                if (x509Certificate.getSubjectDN() != null) {
                    datos += ", SubjectDN=" + x509Certificate.getSubjectDN().getName();
                }
                if (x509Certificate.getIssuerDN() != null) {
                    datos += "; IssuerDN=" + x509Certificate.getIssuerDN().getName();
                }
                logger.info(LOG_HEAD + datos + ", version=" + x509Certificate.getVersion());
            }
            certificado = certificados[0];
            String dnString = certificado.getSubjectDN().getName();
            String idAdherenteCN = getIdAdherenteFromCertificate(dnString);
            // The id is normalised through Long before the lookup, for example "00123" becomes
            // "123".
            long idAdherente = Long.parseLong(idAdherenteCN);
            checkAdherentExistence(String.valueOf(idAdherente));
            checkCertificateStatus(certificado);
        } else if (certificados == null) {
            logger.info(LOG_HEAD + "Datos del Certificado llego null");
        }
    }

    /**
     * Validates the certificate: the adherent ID in its CN must match the
     * given adherent ID and the certificate must not be revoked.
     * 
     * @param idAdherente Adherent's ID
     * @param certificado Certificate to validate
     * @return true if the certificate belongs to the adherent and is valid
     * @throws Exception An error occurred while interpreting the certificate or
     *             retrieving the certificate's data from the database
     */
    private boolean validarStatusCertificado(String idAdherente, X509Certificate certificado) throws Exception {
        String dnString = certificado.getSubjectDN().getName();
        String idAdherenteCN = getIdAdherenteFromCertificate(dnString);
        logger.info(LOG_HEAD + "CERTIFICADOS LOG" + " funcion validarStatusCertificado para Adherente id=" + idAdherente + " SubjectDN=" + dnString
                + " idAdherenteCN=" + idAdherenteCN);
        if (idAdherente.equals(idAdherenteCN)) {
            logger.info(LOG_HEAD + "CERTIFICADOS LOG" + " idAdherente igual a idadherenteCN para Adherente id=" + idAdherente);
            return checkCertificateStatus(certificado);
        }
        return false;
    }

    /**
     * Checks that the certificate given as an argument has not been revoked.
     * 
     * @param certificado Certificate to validate
     * @throws LoginException Error with the certificate validity
     */
    private boolean checkCertificateStatus(X509Certificate certificado) throws LoginException {
        String dnString = certificado.getSubjectDN().getName();
        List auxErrorMSGs = new LinkedList();
        int emailIndex = dnString.indexOf("EMAILADDRESS");
        if (emailIndex == -1) {
            // new approach
            CAFacade caFacade = new EJBCAFacadeImpl();
            if (caFacade.isRevoked(certificado)) {
                auxErrorMSGs.add("MSG0034");
                logger.info(LOG_HEAD + "CERTIFICADOS LOG" + " certificado revocado");
                throw new LoginException(auxErrorMSGs);
            }
        } else {
            // old approach
            String dnShortString = dnString.substring(emailIndex);
            StringTokenizer dnTokenizer = new StringTokenizer(dnShortString, ",");
            String emailString = dnTokenizer.nextToken();
            String password = emailString.substring(emailString.indexOf("@") + 1);
            Map parameters = CollectionFactory.createMap();
            parameters.put("password", password);
            List list = select(entityManager, "certificate.consulta.oldcertificate.revoked", parameters);
            if (list.isEmpty()) {
                auxErrorMSGs.add("MSG0034");
                logger.info(LOG_HEAD + "CERTIFICADOS LOG" + " Lista vacia");
                throw new LoginException(auxErrorMSGs);
            }
        }
        logger.info(LOG_HEAD + "CERTIFICADOS LOG" + " checkCertificateStatus true");
        return true;
    }

    /**
     * The certificate contains the operator's PC Name. This function extracts
     * the PC Name from the T (or OU) attribute of the certificate's SubjectDN.
     * 
     * @param certificado Certificate to extract the name from
     * @return The PC name taken from the certificate.
     * @throws Exception
     */
    private String getCertificatePCName(X509Certificate certificado) throws Exception {
        String pcName = "";
        String dnString = certificado.getSubjectDN().getName();
        int pcNameIndex = dnString.indexOf(", T=");
        if (pcNameIndex == -1) {
            // new approach
            pcNameIndex = dnString.indexOf(", OU=");
        }
        if (pcNameIndex != -1) {
            String dnShortString = dnString.substring(pcNameIndex);
            StringTokenizer dnTokenizer = new StringTokenizer(dnShortString, "=");
            if (dnTokenizer.hasMoreTokens()) dnTokenizer.nextToken();
            if (dnTokenizer.hasMoreTokens()) {
                pcName = dnTokenizer.nextToken();
                StringTokenizer pcNameTokenizer = new StringTokenizer(pcName, ",");
                if (pcNameTokenizer.hasMoreTokens()) {
                    pcName = pcNameTokenizer.nextToken().trim();
                }
            }
        }
        return pcName;
    }

    /**
     * The certificate contains the operator's Adherente ID. This function
     * extracts the Adherente ID via the SubjectDN field of the certificate.
     * 
     * @param dnString Certificate's SubjectDN field string
     * @return The Adherente ID taken from the certificate.
     */
    private String getIdAdherenteFromCertificate(String dnString) {
        int cnIndex = dnString.indexOf("CN=");
        String cnShortString = dnString.substring(cnIndex);
        StringTokenizer cnTokenizer = new StringTokenizer(cnShortString, ",");
        String cnString = cnTokenizer.nextToken();
        String idAdherenteCN = cnString.substring(cnString.indexOf('=') + 1, cnString.indexOf('-')).trim();
        idAdherenteCN = idAdherenteCN.replace('"', ' ');
        idAdherenteCN = idAdherenteCN.replace('\'', ' ');
        idAdherenteCN = idAdherenteCN.trim();
        Long temp = new Long(idAdherenteCN.trim());
        idAdherenteCN = String.valueOf(temp.longValue());
        return idAdherenteCN;
    }

    /**
     * Requires application permissions from the operator service, or fails with MSG0038.
     */
    private void validarPermisosOperador(Operador operador, List errorMSGs) throws Exception, ServiceLocatorException, CreateException, LoginException {
        ElapsedTimeLogger time = new ElapsedTimeLogger("SecurityManagerServiceEJB.validarPermisosOperador");
        time.start();
        time.end("Obtencion de operatorEJB");
        Boolean hasApplicationPermisions = getOperManager().hasApplicationPermissions(operador);
        if (!hasApplicationPermisions) {
            errorMSGs.add("MSG0038");
            throw new LoginException(errorMSGs);
        }
    }

    /**
     * LoginBanca compares the password for this operator. Bad operator data gives MSG0667, and a
     * service failure adds its message as the code. A wrong password gives MSG0035 and carries the
     * operator and adherent ids.
     */
    private void validarPassword(Operador operador, String receivedPassword, List errorMSGs) throws LoginException {
        logger.info("validarCoincidenciaPassword");
        LoginBanca loginModule = new LoginBanca(operador);
        boolean doesPasswordMatch = false;
        try {
            doesPasswordMatch = loginModule.checkPassword(receivedPassword);
        } catch (MalformedOperatorException e) {
            errorMSGs.add("MSG0667");
            throw new LoginException(errorMSGs);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            errorMSGs.add(e.getMessage());
            throw new LoginException(errorMSGs);
        }
        if (doesPasswordMatch) {
            return;
        } else {
            errorMSGs.add("MSG0035");
            throw new LoginException(errorMSGs, operador.getId(), operador.getAdherente().getId());
        }
    }

    @Override
    public void actualizarIntentosFallidos(Long operadorId, Map datosLogin, List errorMSGs, Long idAdherente, String idSession, Long idFuncionalidad,
            MEDIOS medio, LoginException lex, Boolean captchaValidado) throws Exception {
        String executorName = "SecurityManagerServiceEJB.actualizarIntentosFallidos";
        String message = "Actualizando intentos Fallido de clave";
        try {
            Operador operador = retrieveByPK(entityManager, Operador.class, operadorId);
            Adherente adherente = operador.getAdherente();
            if (!errorMSGs.contains("MSG0670") && !errorMSGs.contains("MSG0669")) {
                logger.info("password incorrecto se guardara el intento");
                message = "password incorrecto se guardara el intento fallido del operador id=" + operador.getId();
                Long cantIntentosFallidosClave = operador.getCantIntentosClaveFallida();
                if (cantIntentosFallidosClave == null) {
                    cantIntentosFallidosClave = new Long(0);
                }
                cantIntentosFallidosClave = new Long(cantIntentosFallidosClave.longValue() + 1);
                if (lex != null) {
                    lex.setCantIntentosFallidosClave(cantIntentosFallidosClave);
                }
                Boolean operadorBloqueado = Boolean.FALSE;
                try {
                    // Runs the block check only to find out whether the operator is already
                    // blocked. If it is, the check clears the shared list to MSG0036 and a second
                    // block record is not created.
                    validarOperadorBloqueado(operador, errorMSGs);
                    if (MEDIOS.BANCA_INTERNET.equals(medio)) {
                        // The captcha applies only on BANCA_INTERNET, when the global CAPTCHA
                        // parameter is "TRUE", for Individuo adherents. Example: a stored count of
                        // 3 gives 4, which is above 3. With no validated captcha the exception is
                        // marked as needing one, and the method returns without storing the count
                        // or writing a failed-attempt record.
                        String captchaActivo = new CommonQueriesDelegate().getParamGlobalBancaValor("login", "CAPTCHA");
                        if (captchaActivo != null && "TRUE".equals(captchaActivo)) {
                            if (adherente.isIndividuo()) {
                                if (cantIntentosFallidosClave > 3 && !captchaValidado) {
                                    lex.setSolicitaCaptcha(Boolean.TRUE);
                                    return;
                                }
                            }
                        }
                    }
                } catch (LoginException e) {
                    logger.info("El operador " + operadorId + " ya esta bloqueado no se genera un registro nuevo de bloqueo");
                    operadorBloqueado = Boolean.TRUE;
                }
                operador.setCantIntentosClaveFallida(cantIntentosFallidosClave);
                store(entityManager, operador);
                // The new count must exceed 3, so the fourth consecutive failure blocks. MSG0035
                // is then removed and MSG0036 from the block is kept.
                if ( (operador.getCantIntentosClaveFallida() > MAX_LOGIN_ATTEMPS) && (!operadorBloqueado)) {
                    message = "bloquendo el operador id=" + operador.getId();
                    bloquearOperador(operador, errorMSGs, idAdherente, idSession, idFuncionalidad);
                    errorMSGs.remove("MSG0035");
                }
                message = "Creado el objeto que representa los intentos fallidos del login del operador id=" + operador.getId();
                // Every counted failure that did not stop for a captcha leaves a failed-attempt
                // record with the error text.
                actualizarLogIntentosFallidos(operador, datosLogin, errorMSGs, medio);
            }
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
        } catch (Exception e) {
            logger.info(LOG_HEAD + message + ".............[ FAIL ]\n");
            logger.error(LOG_HEAD + "Message Exception :" + e.getMessage(), e);
            logger.error(LOG_HEAD + "Ocurrio un error al guardar el intento fallido de ingreso de password.");
            throw e;
        }
    }

    /**
     * Acualiza el estado del operador al estado 'bloqueado'
     * 
     * @param operador
     */
    private void bloquearOperador(Operador operador, List errorMSGs, Long idAdherente, String idSession, Long idFuncionalidad) {
        // Sets a blocked-by-password status, stores an OperatorBlock record with the same status,
        // adds MSG0036 to the caller's list and writes a block audit entry under a fixed Banca
        // Internet user label.
        logger.info("La cantidad de intentos fallidos de password alcanzo el maximo se bloquea al operador");
        EstadoOperador estadoOperador = new EstadoOperador();
        estadoOperador.setFechaCreacion(new Date());
        estadoOperador.setMsg("El operador fue bloqueado por exceder los intentos fallidos");
        TipoAccion tipoAccion = retrieveByBusinessPK(entityManager, TipoAccion.class, ACCION_BLOQUEAR_OPERADOR);
        estadoOperador.setTipoAccion(tipoAccion);
        TipoEstado tipoEstado = retrieveByBusinessPK(entityManager, TipoEstado.class, PKConstants.ESTADO_OPERADOR_BLOQ_CLAVE);
        estadoOperador.setTipoEstado(tipoEstado);
        operador.setStatus(estadoOperador);
        store(entityManager, operador);
        logger.info("se genera una instancia de bloqueo");
        OperatorBlock blockInstance = new OperatorBlock();
        blockInstance.setOperatorID(operador.getId());
        blockInstance.setStatus(estadoOperador);
        store(entityManager, blockInstance);
        errorMSGs.add("MSG0036");
        //EJECUTADO EXITOSAMENTE
        /****** LOGEO AUDITORIA ******/
        /***** COMIENZO *****/
        LogAuditoria logAuditoria = crearLogAuditoria(entityManager, "00000400 - BancaInternet", "00000400 - BancaInternet",
                FUNCIONALIDAD_BLOQUEO_OPERADOR_BANCA_ADMIN, idAdherente, idSession);
        LogAuditoriaDetalle logAuditoriaDetalle = crearLogAuditoriaDetalleDesbloqueoOperador(ACCION_MODIFICACION, DESCRIPCION_BLOQUEO_OPERADOR, operador
                .getId(), operador.getTipoDoc().getBusinessPK(), operador.getNroDoc(),
                operador.getProvinciaEmisora() != null ? operador.getProvinciaEmisora().getBusinessPK() : DEFAULT_PROVINCE_CODE, operador.getCompleteName(),
                tipoEstado.getDescripcion(), estadoOperador.getMsg(), logAuditoria);
        logAuditoria.addDetalle(logAuditoriaDetalle);
        store(entityManager, logAuditoria);
        /***** FIN LOGEO AUDITORIA ******/

    }

    /**
     * Despite its name, this builds the detail for the block audit, using the map below.
     */
    private LogAuditoriaDetalle crearLogAuditoriaDetalleDesbloqueoOperador(Long idAccion, Long idDescripcion, Long idOperador, String tipoDocumento,
            String numeroDocumento, String provinciaDocumento, String nombreOperador, String descripcionEstado, String motivo, LogAuditoria logAuditoria) {

        return crearLogAuditoriaDetalle(entityManager, idAccion, idDescripcion, crearMapaDetalleBloquearOperador(idOperador, tipoDocumento, numeroDocumento,
                provinciaDocumento, nombreOperador, descripcionEstado), motivo);
    }

    /**
     * Keys of the detail map stored with the block audit.
     */
    private Map<String, Object> crearMapaDetalleBloquearOperador(Long idOperador, String tipoDocumento, String numeroDocumento, String provinciaDocumento,
            String nombreOperador, String descripcionEstado) {
        Map<String, Object> detalle = new HashMap<>();
        detalle.put("estado", descripcionEstado);
        detalle.put("nombre", nombreOperador);
        detalle.put("provinciaDocumento", provinciaDocumento);
        detalle.put("numeroDocumento", numeroDocumento);
        detalle.put(DOC_TYPE, tipoDocumento);
        detalle.put("idOperador", idOperador);
        return detalle;
    }

    private void validarOperadorHabilitado(Operador operador, List errorMSGs) throws LoginException {
        EstadoOperador estadoOp = operador.getStatus();
        EstadoAdherente estadoAdh = operador.getAdherente().getStatus();
        // An operator pending habilitation has no usable password yet. The list is cleared so
        // MSG0669 is the only code, and that code is not counted as a failed attempt.
        if (estadoOp.getTipoEstado().getBusinessPK().equals(ESTADO_OPERADOR_PENDIENTE_HABILITACION)) {
            errorMSGs.clear();
            errorMSGs.add("MSG0669");
            throw new LoginException(errorMSGs, operador.getId(), operador.getAdherente().getId());
        }
    }

    private void validarOperadorBloqueado(Operador operador, List errorMSGs) throws LoginException {
        logger.info(LOG_HEAD + "in validarOperadorBloqueado");
        EstadoOperador estadoOp = operador.getStatus();
        EstadoAdherente estadoAdh = operador.getAdherente().getStatus();
        if (estadoOp != null) {
            // A state blocks unless its blocker flag is exactly FALSE, so null counts as blocking.
            // Either the operator's state or the adherent's state can block. When the operator has
            // no status, nothing is checked.
            if (!Boolean.FALSE.equals(estadoOp.getTipoEstado().getIsBlocker()) || !Boolean.FALSE.equals(estadoAdh.getTipoEstado().getIsBlocker())) {
                errorMSGs.clear();
                errorMSGs.add("MSG0036");
                throw new LoginException(errorMSGs);
            }
        }
        logger.info(LOG_HEAD + "out validarOperadorBloqueado");
    }

    private void validarReglasUsuarioSeguro(Operador operador, String receivedPassword, List errorMSGs) throws LoginException {
        logger.info("validarReglasUsuarioSeguro");
        AdherentType tipoAdherente = operador.getAdherente().getAdherentType();
        Boolean isSecure = operador.getIsSecure();
        if (isSecure == null) {
            isSecure = Boolean.FALSE;
        }
        boolean isShortPassword = receivedPassword.length() < MIN_SECURE_USER_PASS_TAS_LENGTH;
        // Applies only to Individuo adherents flagged secure (null counts as not secure). Example:
        // a 5-character password fails with MSG0385, and a 6-character one goes on to the real
        // comparison.
        if (tipoAdherente.getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_INDIVIDUO) && isSecure.booleanValue() && isShortPassword) {
            errorMSGs.add("MSG0385");
            throw new LoginException(errorMSGs);
        }
    }

    /**
     * 
     * @param operador
     * @throws ExpiredPasswordException the operator's password has expired
     */
    private void validarExpiracionDePassword(Operador operador) throws ExpiredPasswordException, ServiceException, BusinessException {
        // Decides whether the password has expired. The lifetime depends on the adherent type, and
        // an active second factor postpones the check while the last change is recent enough.
        Date fechaUltCambio = operador.getFechaUltCambioClave();
        SegundoFactorServiceLocal segundoFactorService = (SegundoFactorServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
                SegundoFactorService.class);
        Boolean tieneSegundoFactor = segundoFactorService.tieneSegundoFactorActivoBanca(operador.getId(), CollectionFactory.createMap());
        // Must run before the day fields are read below, because it sets them for this operator's
        // adherent type.
        this.setDiasExpiracion(operador.getAdherente().getAdherentType().getBusinessPK());
        logger.info("Operador[" + operador.getClaveBupText() + "] - validarExpiracionDePassword");
        // The password lifetime is checked when the operator has no active second factor, or when
        // the last change is older than the second-factor window (999 days by default).
        if (!tieneSegundoFactor || DateUtils.increase(DateUtils.getToday(), -DIAS_EXPIRACION_SEGUNDO_FACTOR.intValue()).after(operador.getFechaUltCambioClave())) {
            // Example: an Individuo operator who changed the password on day 0 gets 45 *
            // 86,400,000 = 3,888,000,000 ms added. A login after that instant throws
            // ExpiredPasswordException.
            long fechaExpiracion = fechaUltCambio.getTime() + (DIAS_EXPIRACION_PASSWORD.longValue() * DAY_MILLIS);
            if (System.currentTimeMillis() > fechaExpiracion) {
                logger.info("Operador[" + operador.getClaveBupText() + "] => Fecha de ultimo cambio de clave < " + DIAS_EXPIRACION_PASSWORD + " dias de la fecha actual - [Expired]");
                throw new ExpiredPasswordException(operador.getId(), operador.getAdherente().getId());
            } else {
                logger.info("Operador[" + operador.getClaveBupText() + "] => Fecha de ultimo cambio de clave >= " + DIAS_EXPIRACION_PASSWORD + " dias de la fecha actual - [OK]");
            }
        }
    }

    /**
     * Individuo adherents get the Individuo limits, and every other adherent type gets the
     * non-Individuo ones.
     */
    private void setDiasExpiracion(Long tipoAdherente) {
        if (tipoAdherente.equals(PKConstants.TIPO_ADHERENTE_INDIVIDUO)) {
            this.DIAS_EXPIRACION_PASSWORD = DIAS_EXPIRACION_PASSWORD_INDIVIDUO;
            this.DIAS_EXPIRACION_SEGUNDO_FACTOR = DIAS_EXPIRACION_SEGFACTOR_INDIVIDUO;
        } else {
            this.DIAS_EXPIRACION_PASSWORD = DIAS_EXPIRACION_PASSWORD_NO_INDIVIDUO;
            this.DIAS_EXPIRACION_SEGUNDO_FACTOR = DIAS_EXPIRACION_SEGFACTOR_NOINDIVIDUO;
        }
    }

    /**
     * Writes one failed-attempt record. The error codes are deduplicated, turned into text through
     * the static table, joined with spaces and cut to 250 characters.
     */
    private void actualizarLogIntentosFallidos(Operador operador, Map datosLogin, List errorsList, MEDIOS medio) {
        logger.info(LOGIN_STAMP + "guardando intento de logueo fallido operador id=" + operador.getId());
        FailedLoginAttempt failledAttempt = new FailedLoginAttempt();
        failledAttempt.setFecha(new Date());
        Set errorsSet = CollectionFactory.createSet();
        if (errorsList != null) {
            Iterator iter = errorsList.iterator();
            while (iter.hasNext()) {
                String error = (String) iter.next();
                errorsSet.add(error);
            }
        }
        String errorMSG = "";
        Iterator errorsIter = errorsSet.iterator();
        while (errorsIter.hasNext()) {
            String errorCode = (String) errorsIter.next();
            errorMSG += " " + (String) errorMSGs.get(errorCode);
        }
        errorMSG = errorMSG.trim();
        if (errorMSG.length() >= 250) {
            errorMSG = errorMSG.substring(0, 250);
        }
        failledAttempt.setDetalle(errorMSG);
        if (operador != null) {
            failledAttempt.setIdOperador(operador.getId());
            failledAttempt.setIdAdherente(operador.getAdherente().getId());
        }
        // Masks the password and takes the IP out of the caller's map before storing the rest of
        // the map as text, so both changes are visible to the caller afterwards.
        datosLogin.put("password", "XXXXXXX");
        failledAttempt.setIp((String) datosLogin.get("nroIP"));
        datosLogin.remove("nroIP");
        logger.info("\nDEBUG : IP ADDRESS " + failledAttempt.getIp() + "\n");
        failledAttempt.setInfo(datosLogin.toString());
        // Stores the channel description found for the access medium.
        failledAttempt.setMedio(MediosWellKnownInstanceHome.findMediosByCode(medio).getDescription());
        store(entityManager, failledAttempt);
        logger.info(LOGIN_STAMP + "guardando intento de logueo fallido operador id=" + operador.getId() + ".............[ OK ]\n");
    }

    @Override
    public void checkOperatorPassword(Long idOperador, String receivedPassword, Long idAdherente, String idSession, Long idFuncionalidad, MEDIOS medio)
            throws Exception {
        List errorMSGs = new LinkedList();
        Operador operador = null;
        try {
            operador = retrieveByPK(entityManager, Operador.class, idOperador);
            if (operador.getOrigenClave() != null) {
                if (operador.getOrigenClave().equals("migracion")) {
                    receivedPassword = receivedPassword.toUpperCase();
                }
            }
            validarPassword(operador, receivedPassword, errorMSGs);
            validarOperadorBloqueado(operador, errorMSGs);
            validarExpiracionDePassword(operador);
        } catch (LoginException lex) {
            Map datosIntento = CollectionFactory.createMap();
            datosIntento.put("password", "XXXXXXXX");
            errorMSGs = lex.getErrorMSGs();
            actualizarIntentosFallidos(idOperador, datosIntento, errorMSGs, idAdherente, idSession, idFuncionalidad, medio, lex, true);
            throw new BancaSecurityException(errorMSGs);

        } catch (ExpiredPasswordException e) {
            // An expired password is not counted as a failure. It is reported as MSG0152.
            errorMSGs.add("MSG0152");
            throw new BancaSecurityException(errorMSGs);
        } catch (Exception ex) {
            logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
            throw ex;
        }
    }

    @Override
    public Map checkAdminPassword(String user, String receivedPassword) throws BancaSecurityException {
        LoginAdmin loginModule = new LoginAdmin(user, receivedPassword);
        List errorMSGs = new LinkedList();
        Map userData = null;
        try {
            userData = loginModule.login();
        } catch (DuplicateUserException e) {
            // usuario duplicado
            errorMSGs.add("MSG9002");
        } catch (UserNotFoundException e) {
            // usuario no encontrado
            errorMSGs.add("MSG0025");
        } catch (PrincipalViewerException e) {
            // ERROR DE APLICACION P00
            errorMSGs.add("MSG9002");
        } catch (InvalidUserPasswordException e) {
            // constraseña incorrecta
            errorMSGs.add("MSG0026");
        } catch (ProfileNotFoundException e) {
            // ERROR DE APLICACION F00
            errorMSGs.add("MSG9001");
        } catch (BlockedUserException e) {
            //Este es un usuario bloqueado
            errorMSGs.add("MSG9003");
        }
        if (errorMSGs.size() > 0) {
            throw new BancaSecurityException(errorMSGs);
        }
        return userData;
    }

    @Override
    public String crearCaptcha() throws Exception {
        try {
            // Returns the JSON that CaptchaServiceImpl creates for a new captcha. Failures are
            // logged and rethrown.
            return new CaptchaServiceImpl().createJson();
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
    }

    @Override
    public Boolean validarCaptcha(String bcclcatch, String bccltext) throws Exception {
        try {
            // The captcha token must be a decimal integer. Any other text makes the BigInteger
            // constructor throw NumberFormatException, which is logged and rethrown.
            return new CaptchaServiceImpl().validate(new BigInteger(bcclcatch), bccltext);
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
    }

    @Override
    public Boolean checkUsuario(UsuarioOperadorDTO usuario, Map ctxData) throws Exception {
        // A user exists when the operator service returns a non-null user for the operator id.
        return new Boolean(getOperManager().getUsuario(usuario.getIdOperador(), ctxData) != null);
    }

    @Override
    public Boolean isUsuarioHabilitado(UsuarioOperadorDTO usuario, Map ctxData) throws Exception {
        return getOperManager().isUsuarioHabilitado(usuario.getIdOperador(), ctxData);
    }

    @Override
    public void crearUsuario(UsuarioOperadorDTO usuario, Map ctxData) throws Exception {
        // Creation and change both go through the same setUsuario call with the operator id and
        // certificate.
        getOperManager().setUsuario(usuario.getIdOperador(), usuario.getCertificado(), ctxData);
    }

    @Override
    public void cambiarUsuario(UsuarioOperadorDTO usuario, Map ctxData) throws Exception {
        getOperManager().setUsuario(usuario.getIdOperador(), usuario.getCertificado(), ctxData);
    }

    @Override
    public void eliminarUsuario(UsuarioOperadorDTO usuario, Map ctxData) throws Exception {
        // Passes the requester and the observation along with the operator id so the operator
        // service can record the removal.
        getOperManager().eliminarUsuario(usuario.getIdOperador(), usuario.getIdSolicitante(), usuario.getObservacion(), ctxData);
    }

    /**
     * Registers the login of the operator (a map as obtenerOperador returns it) in the transaction log.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void monitorearLogin(Map datosLogin, Map operadorMap, MEDIOS medio) throws Exception {
        // The id is read from the map as text and parsed with Long.decode, so a value like "0x1F"
        // would also be accepted.
        Operador operador = retrieveByPK(entityManager, Operador.class, Long.decode(operadorMap.get("id").toString()));
        this.getLoggerEJB().storeTransactionLogEventForLogin(operador, operador.getStatus());
    }

    @Override
    public Map obtenerOperador(Map datosLogin, X509Certificate[] certificados, Long idFuncionalidad, MEDIOS medio) throws LoginException,
            ExpiredPasswordException, Exception {
        // Same behaviour as obtenerOperadorValidado, with the same arguments.
        return obtenerOperadorValidado(datosLogin, certificados, idFuncionalidad, medio);
    }

    /**
     * Opens the connection log of the login and returns its id.
     */
    @Override
    public Long obtenerLogId(Long idOperador, Long idAdherente, String browser, String os, String serverNameJsessionId, MEDIOS medio,
            String versionBM, String tecnologiaBM) throws Exception, DuplicateLogedUserException {
        // The logger bean opens the session record and returns its id. It may raise
        // DuplicateLogedUserException.
        return this.getLoggerEJB().getLogSessionId(idOperador, idAdherente, browser, os, serverNameJsessionId, medio, versionBM, tecnologiaBM);
    }

}
