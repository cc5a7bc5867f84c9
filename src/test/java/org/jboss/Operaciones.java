package org.jboss;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.transaction.TransactionManager;

import org.apache.openejb.loader.SystemInstance;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.EstadoAdherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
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
 * What the job tests that drive operations share: the bank's reference rows found by business key, an operator who signs alone,
 * accounts, and operations confirmed and signed through OperacionesDelegate.
 */
public final class Operaciones {

    private Operaciones() {
    }

    /** A reference row of the bank (src/main/resources/import.sql), found by (property, value) pairs. */
    public static <T> T catalogo(Class<T> tipo, Object... propiedades) throws Exception {
        // The arguments alternate name and value. An odd count throws
        // ArrayIndexOutOfBoundsException at i + 1, and a name that is not a String throws
        // ClassCastException.
        Map<String, Object> valores = new HashMap<String, Object>();
        for (int i = 0; i < propiedades.length; i += 2) {
            valores.put((String) propiedades[i], propiedades[i + 1]);
        }
        List<?> filas = Host.find(tipo, valores);
        // No match is an error that names the class and values. With several matches, the first
        // row select returns is taken.
        if (filas.isEmpty()) {
            throw new IllegalStateException("No reference row " + tipo.getSimpleName() + " " + valores);
        }
        return tipo.cast(filas.get(0));
    }

    public static Currency pesos() throws Exception {
        return catalogo(Currency.class, "businessPK", PKConstants.CURRENCY_PESO_PK);
    }

    /** The DNI document type. */
    public static TipoDocumento dni() throws Exception {
        // "01" is the business key of the DNI row.
        return catalogo(TipoDocumento.class, "businessPK", "01");
    }

    /** An individual adherent, by its number at the mainframe, and its operator, both of the DNI given in province 00. */
    public static Operador operador(String adherente, String documento) throws Exception {
        // Each call stores a new adherent and operator, even for a document already used. Two
        // calls with one DNI give two operators.
        TipoDocumento dni = dni();
        Province provincia = catalogo(Province.class, "businessPK", PKConstants.PROV_EMISORA_DEFAULT);
        Adherente titular = new Adherente();
        titular.setIdMainframe(adherente);
        titular.setAdherentType(catalogo(AdherentType.class, "businessPK", PKConstants.TIPO_ADHERENTE_INDIVIDUO));
        titular.setTipoDoc(dni);
        titular.setNroDoc(documento);
        titular.setProvDoc(provincia);
        titular.setStatus(normal());
        Operador operador = new Operador();
        operador.setNroDoc(documento);
        operador.setTipoDoc(dni);
        operador.setProvinciaEmisora(provincia);
        // The adherent is stored first so that the operator is stored pointing at the stored
        // adherent. The stored operator is returned.
        operador.setAdherente(Host.store(titular));
        return Host.store(operador);
    }

    /** A subscriber's status: normal, as a registered adherent's is once in use. */
    public static EstadoAdherente normal() throws Exception {
        EstadoAdherente estado = new EstadoAdherente();
        estado.setTipoEstado(catalogo(TipoEstado.class, "businessPK", PKConstants.ESTADO_ADHERENTE_NORMAL));
        // The creation date is the moment of the call.
        estado.setFechaCreacion(new Date());
        return estado;
    }

    /** A scheme in which the operator alone signs up to 100000 pesos, stored with the account it is given to. */
    public static SignatureScheme firmante(Operador operador) throws Exception {
        Limit limite = new Limit();
        // A limit of 100000 pesos for a scheme with this single signatory, so any amount up to it
        // needs only this operator's signature.
        limite.setAmount(100000d);
        limite.setCurrency(pesos());
        SignatureScheme esquema = new SignatureScheme();
        esquema.setEnabled(true);
        esquema.setSignatoryOperators(Collections.singleton(operador));
        esquema.setSchemeLimits(Collections.singleton(limite));
        // Returned unstored. account() stores it together with the account that receives it.
        return esquema;
    }

    /** A stored account of bank 191 in the branch, its type's short description given, signed under the schemes. */
    public static Account account(String sucursal, String numero, String tipo, Currency moneda, SignatureScheme... esquemas)
            throws Exception {
        Map<String, String> data = new HashMap<String, String>();
        // Bank 191 and type "1" are fixed for every account made here. Only branch, number and
        // type description vary.
        data.put("banco", "191");
        data.put("sucursal", sucursal);
        data.put("number", numero);
        data.put("description", "Cuenta " + numero);
        data.put("shortDescription", tipo);
        data.put("type", "1");
        Account account = new Account(data);
        account.setCurrency(moneda);
        // Duplicate schemes collapse in the set. With none given, the account has an empty set.
        account.setSignatureSchemes(new HashSet<SignatureScheme>(Arrays.asList(esquemas)));
        return Host.store(account);
    }

    /**
     * A new card of company 1's payroll prepaid account (DATA.md), issued through the program for individual 2 by
     * individual 1 for the company; its number.
     */
    public static String tarjetaPrecargada() throws Exception {
        // The caller: adherent 200032, document type 1, number 12345678.
        Map<String, String> loggerMap = new HashMap<String, String>();
        loggerMap.put("nroAdherente", "200032");
        loggerMap.put("tipoDocumento", "1");
        loggerMap.put("nroDocumento", "12345678");
        loggerMap.put("emisorDocumento", "0");
        AltaPrecargadaDTO alta = new AltaPrecargadaDTO();
        alta.setApellidoYNombre("GOMEZ MARIA LAURA");
        alta.setSexo("F");
        alta.setEstadoCivil("S");
        // The date is written yyyyMMdd: 19820720 is 20 July 1982.
        alta.setFechaNacimiento("19820720");
        alta.setTipoDocumento("1");
        alta.setNumeroDocumento("23456789");
        alta.setProvDocumento("0");
        // The CUIT embeds the cardholder's document number: 27-23456789-1 holds 23456789.
        alta.setCuit("27-23456789-1");
        alta.setMsg4taLinea("");
        alta.setProfesion("0");
        alta.setClase("P1");
        // The company's payroll prepaid account at Cabal, under which the card is issued.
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
        // A LinkedHashSet keeps the transfers in the order given and drops repeated ones.
        dto.setTefs(new LinkedHashSet<TefDTO>(Arrays.asList(tefs)));
        return dto;
    }

    /** The operation confirmed and signed by the operator through OperacionesDelegate; its id. */
    public static Long firmada(Operador operador, OperacionDTO dto) throws Exception {
        OperacionesDelegate operaciones = new OperacionesDelegate();
        // Signing needs the id that confirmar returns, so confirming must come first.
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
        // operatorId is stored as the id object, but adherenteID and tipoAdherente as strings.
        logger.put("operatorId", operador.getId());
        logger.put("adherenteID", operador.getAdherente().getId().toString());
        logger.put("terminalName", "test");
        logger.put("tipoAdherente", PKConstants.TIPO_ADHERENTE_INDIVIDUO.toString());
        logger.put("medio", MediosDeAccesoConstantes.MEDIOS.BANCA_INTERNET);
        return logger;
    }

    /** The account linked to the operator's adherent, as requests that name no account find their signers' schemes. */
    public static void vinculada(final Operador operador, final Account cuenta) throws Exception {
        // The account and adherent are read again inside the transaction, so that changes to them
        // are written at commit. The objects passed in stay unchanged.
        enTransaccion(new Callable<Object>() {
            public Object call() throws Exception {
                Account account = Host.find(Account.class, cuenta.getId());
                account.setLinked(Boolean.TRUE);
                // The boolean that add returns is not used.
                return Host.find(Adherente.class, operador.getAdherente().getId()).getAccounts().add(account);
            }
        });
    }

    /** Changes stored rows, read in the transaction, as it commits. */
    public static void enTransaccion(Callable<Object> cambio) throws Exception {
        TransactionManager transactions = SystemInstance.get().getComponent(TransactionManager.class);
        transactions.begin();
        try {
            cambio.call();
        } catch (Exception e) {
            // Any exception from the change rolls the transaction back and is rethrown. Commit
            // runs only after call returns.
            transactions.rollback();
            throw e;
        }
        transactions.commit();
    }
}
