package org.jboss;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.transaction.TransactionManager;

import org.apache.openejb.loader.SystemInstance;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.medios.MediosDeAcceso;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.operaciones.TipoTef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.utils.delegates.OperacionesDelegate;
import com.dorberio.cbank.web.utils.delegates.TarjetasPrecargadasServiceDelegate;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefDTO;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.AltaPrecargadaDTO;
import coop.credicoop.banca.domain.location.Province;

/**
 * What the job tests that drive operations share: catalogue rows stored once a JVM, an operator who signs alone,
 * accounts, and operations confirmed and signed through OperacionesDelegate.
 */
public final class Operaciones {

    private Operaciones() {
    }

    /** A catalogue row another job test of this JVM may have stored already, found by (property, value) pairs, else stored now. */
    public static <T> T catalogo(T fila, Object... propiedades) throws Exception {
        Map<String, Object> valores = new HashMap<String, Object>();
        for (int i = 0; i < propiedades.length; i += 2) {
            valores.put((String) propiedades[i], propiedades[i + 1]);
        }
        List<?> filas = Host.find(fila.getClass(), valores);
        return filas.isEmpty() ? Host.store(fila) : (T) filas.get(0);
    }

    /** The actions and states operations go through, and the internet channel. */
    public static void catalogos() throws Exception {
        for (long accion : new long[] { 1, 3, 4, 5, 6, 7, 8, 11, 12, 13, 16 }) {
            TipoAccion tipo = new TipoAccion();
            tipo.setBusinessPK(accion);
            tipo.setNombre("accion " + accion);
            catalogo(tipo, "businessPK", accion);
        }
        for (long estado : new long[] { 1, 3, 4, 5, 6, 7, 9, 10, 11, 13, 14, 17 }) {
            TipoEstado tipo = new TipoEstado();
            tipo.setBusinessPK(estado);
            tipo.setNombre("estado " + estado);
            tipo.setDescripcion("estado " + estado);
            catalogo(tipo, "businessPK", estado);
        }
        MediosDeAcceso internet = new MediosDeAcceso();
        internet.setBusinessPK("bancaInternet");
        catalogo(internet, "businessPK", "bancaInternet");
    }

    /** An operation type, activated through the refactored controllers or not, and its TEF type with the attributes its TEFs keep. */
    public static void tipo(Long tipoOperacion, Long tipoTef, boolean refactorOn, String... atributos) throws Exception {
        TipoOperacion operacion = new TipoOperacion();
        operacion.setBusinessPK(tipoOperacion);
        operacion.setShortDescription("Operacion " + tipoOperacion);
        operacion.setDescripcion("Operacion " + tipoOperacion);
        operacion.setRefactorOn(refactorOn);
        operacion.setMonitoreoTransaccional(Boolean.FALSE);
        operacion.setValidateHoraCreacion(Boolean.FALSE);
        operacion.setValidateBusinessDate(Boolean.FALSE);
        operacion.setHasOnLineActivation(Boolean.FALSE);
        operacion.setSendConfirmationMail(Boolean.FALSE);
        operacion.setMessageBufferSize((short) 10);
        catalogo(operacion, "businessPK", tipoOperacion);
        if (Host.find(TipoTef.class, Collections.singletonMap("businessPK", tipoTef)).isEmpty()) {
            TipoTef tef = new TipoTef();
            tef.setBusinessPK(tipoTef);
            Set<TefAtributoDef> definiciones = new HashSet<TefAtributoDef>();
            for (String nombre : atributos) {
                TefAtributoDef atributo = new TefAtributoDef();
                atributo.setNombre(nombre);
                atributo.setBeanField(nombre);
                definiciones.add(Host.store(atributo));
            }
            tef.setDefAtributosAsociados(definiciones);
            Host.store(tef);
        }
    }

    /** How a system names the program's account type. */
    public static AccountTypeEquivalence equivalencia(String sistema, String tipo, String codigo) throws Exception {
        AccountTypeEquivalence equivalencia = new AccountTypeEquivalence();
        equivalencia.setSystemName(sistema);
        equivalencia.setCbankCode(tipo);
        equivalencia.setSystemCode(codigo);
        return catalogo(equivalencia, "systemName", sistema, "cbankCode", tipo);
    }

    public static Currency pesos() throws Exception {
        Currency pesos = new Currency();
        pesos.setCode("ARS");
        pesos.setSymbol("$");
        return catalogo(pesos, "code", "ARS");
    }

    /** The DNI document type. */
    public static TipoDocumento dni() throws Exception {
        TipoDocumento dni = new TipoDocumento();
        dni.setBusinessPK("1");
        return catalogo(dni, "businessPK", "1");
    }

    /** An individual adherent, by its number at the mainframe, and its operator, both of the DNI given in province 02. */
    public static Operador operador(String adherente, String documento) throws Exception {
        return operador(adherente, documento, "02");
    }

    /** An individual adherent and its operator, both of the DNI given in the province given. */
    public static Operador operador(String adherente, String documento, String codigoProvincia) throws Exception {
        AdherentType individuo = new AdherentType();
        individuo.setBusinessPK(PKConstants.TIPO_ADHERENTE_INDIVIDUO);
        TipoDocumento dni = dni();
        Province provincia = new Province();
        provincia.setBusinessPK(codigoProvincia);
        provincia = catalogo(provincia, "businessPK", codigoProvincia);
        Adherente titular = new Adherente();
        titular.setIdMainframe(adherente);
        titular.setAdherentType(catalogo(individuo, "businessPK", PKConstants.TIPO_ADHERENTE_INDIVIDUO));
        titular.setTipoDoc(dni);
        titular.setNroDoc(documento);
        titular.setProvDoc(provincia);
        Operador operador = new Operador();
        operador.setNroDoc(documento);
        operador.setTipoDoc(dni);
        operador.setProvinciaEmisora(provincia);
        operador.setAdherente(Host.store(titular));
        return Host.store(operador);
    }

    /** A scheme in which the operator alone signs up to 100000 pesos. */
    public static SignatureScheme firmante(Operador operador) throws Exception {
        Limit limite = new Limit();
        limite.setAmount(100000d);
        limite.setCurrency(pesos());
        SignatureScheme esquema = new SignatureScheme();
        esquema.setEnabled(true);
        esquema.setSignatoryOperators(Collections.singleton(operador));
        esquema.setSchemeLimits(Collections.singleton(Host.store(limite)));
        return Host.store(esquema);
    }

    /** A stored account of bank 191 in the branch, its type's short description given, signed under the schemes. */
    public static Account account(String sucursal, String numero, String tipo, Currency moneda, SignatureScheme... esquemas)
            throws Exception {
        Map<String, String> data = new HashMap<String, String>();
        data.put("banco", "191");
        data.put("sucursal", sucursal);
        data.put("number", numero);
        data.put("description", "Cuenta " + numero);
        data.put("shortDescription", tipo);
        data.put("type", "1");
        Account account = new Account(data);
        account.setCurrency(moneda);
        account.setSignatureSchemes(new HashSet<SignatureScheme>(Arrays.asList(esquemas)));
        return Host.store(account);
    }

    /**
     * A new card of company 1's payroll prepaid account (DATA.md), issued through the program for individual 2 by
     * individual 1 for the company; its number.
     */
    public static String tarjetaPrecargada() throws Exception {
        Map<String, String> loggerMap = new HashMap<String, String>();
        loggerMap.put("nroAdherente", "200032");
        loggerMap.put("tipoDocumento", "1");
        loggerMap.put("nroDocumento", "12345678");
        loggerMap.put("emisorDocumento", "0");
        AltaPrecargadaDTO alta = new AltaPrecargadaDTO();
        alta.setApellidoYNombre("GOMEZ MARIA LAURA");
        alta.setSexo("F");
        alta.setEstadoCivil("S");
        alta.setFechaNacimiento("19820720");
        alta.setTipoDocumento("1");
        alta.setNumeroDocumento("23456789");
        alta.setProvDocumento("0");
        alta.setCuit("27-23456789-1");
        alta.setMsg4taLinea("");
        alta.setProfesion("0");
        alta.setClase("P1");
        alta.setNroCuentaCabal("0050030099");
        return new TarjetasPrecargadasServiceDelegate().crearTarjeta(loggerMap, alta).getNroTarjeta();
    }

    /** An operation of the type from the account, made through the internet for the operator's adherent. */
    public static OperacionDTO operacion(Operador operador, Long tipo, Account origen, double importe, TefDTO... tefs) {
        OperacionDTO dto = new OperacionDTO();
        dto.setTipoOperacion(tipo);
        dto.setSourceAccountId(origen.getId());
        dto.setAdherenteId(operador.getAdherente().getId());
        dto.setImporteTotal(importe);
        dto.setIsBatch(Boolean.FALSE);
        dto.setIsPostdatada(Boolean.FALSE);
        dto.setMedio(MediosDeAccesoConstantes.MEDIOS.BANCA_INTERNET);
        dto.setTefs(new LinkedHashSet<TefDTO>(Arrays.asList(tefs)));
        return dto;
    }

    /** The operation confirmed and signed by the operator through OperacionesDelegate; its id. */
    public static Long firmada(Operador operador, OperacionDTO dto) throws Exception {
        OperacionesDelegate operaciones = new OperacionesDelegate();
        Long operacion = operaciones.confirmar(dto, logger(operador));
        operaciones.firmarOperacion(operador.getId(), operacion, Boolean.FALSE,
                Constants.TIPO_SEGUNDO_FACTOR.SIN_SEGUNDO_FACTOR, logger(operador));
        return operacion;
    }

    /** The business key of the operation's most advanced state. */
    public static Long estado(Long operacion) throws Exception {
        OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(OperacionSettingsService.class);
        return settings.getMostAdvancedOperationState(operacion).getTipoEstado().getBusinessPK();
    }

    /** The map the delegates log an individual operator's calls with. */
    public static Map logger(Operador operador) {
        Map<String, Object> logger = new HashMap<String, Object>();
        logger.put("operatorId", operador.getId());
        logger.put("adherenteID", operador.getAdherente().getId().toString());
        logger.put("terminalName", "test");
        logger.put("tipoAdherente", PKConstants.TIPO_ADHERENTE_INDIVIDUO.toString());
        logger.put("medio", MediosDeAccesoConstantes.MEDIOS.BANCA_INTERNET);
        return logger;
    }

    /** The account linked to the operator's adherent, as requests that name no account find their signers' schemes. */
    public static void vinculada(Operador operador, Account cuenta) throws Exception {
        TransactionManager transactions = SystemInstance.get().getComponent(TransactionManager.class);
        transactions.begin();
        try {
            Account account = Host.find(Account.class, cuenta.getId());
            account.setLinked(Boolean.TRUE);
            Host.find(Adherente.class, operador.getAdherente().getId()).getAccounts().add(account);
        } catch (Exception e) {
            transactions.rollback();
            throw e;
        }
        transactions.commit();
    }
}
