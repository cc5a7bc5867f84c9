/*
 * Registers subscribers by driving the registration delegates step by step, the way the wizard
 * would. The sequence is: read the person from the mainframe, lock a draft, save each named step
 * as a map of form fields, finish, activate, generate operator keys, and return the draft as a
 * map. Every call of one draft shares the same log map and the id returned by bloquearAdherente,
 * and the steps are called in a fixed order. registrados caches three such results per JVM in a
 * static list. datos builds the field maps from key/value pairs, and con picks one row out of a
 * list of maps.
 */
package coop.bancocredicoop.banca.service.delegate.xmladherente;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jboss.Host;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.framework.exceptions.ExpiredPasswordException;
import com.dorberio.cbank.framework.exceptions.OperatorNotFoundException;
import com.dorberio.cbank.web.utils.delegates.OperatorDelegate;
import com.dorberio.cbank.web.utils.delegates.OperatorProfileDelegate;
import com.dorberio.cbank.web.utils.delegates.PackageDelegate;
import com.dorberio.cbank.web.utils.delegates.SecurityManagerServiceDelegate;

import coop.bancocredicoop.banca.service.delegates.adherente.individuo.AltaAdherenteIndividuoDelegate;
import coop.bancocredicoop.banca.service.delegates.packagecomponent.PackageComponentDelegate;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;

/**
 * A subscriber registered as the bank's staff does it through the wizard: the person read from the
 * mainframe (ARCO), the draft opened, its steps saved with what the mainframe answered, finished and
 * authorised, with the bank's package for its type.
 */
public final class Alta {

    /**
     * Filled once by registrados and then returned as is; null means the registration has not run
     * yet in this JVM.
     */
    private static List registrados;

    private Alta() {
    }

    /**
     * The three people of DATA.md registered once a JVM, in its order, before anything else takes a subscriber number or stores a
     * subscriber (Host.start calls this), so they get 200030, 200031 and 200032: individual 1 and company 1 through the wizard
     * (their authorised drafts), individual 2 by the key 517342 typed at a self-service terminal and the automatic registration
     * (adherentId, idMainframe).
     */
    public static synchronized List registrados() throws Exception {
        // The method is synchronized, so concurrent first callers still run the registration only
        // once.
        if (registrados == null) {
            Map individuo1 = individuo("12345678", "juan.perez@example.com");
            OperatorDelegate operadores = new OperatorDelegate();
            // The terminal request carries the key as the lowercase hex MD5 digest that md5
            // produces; the same map is sent twice below.
            Map tas = datos("docType", "01", "docNumber", "00023456789", "docProv", "00", "passwd", md5("517342"), "date", "261212",
                    "time", "101500", "origen", "T");
            // Before the automatic registration the person has no operator, so this call is
            // expected to throw OperatorNotFoundException; returning normally breaks that
            // precondition and the fixture stops.
            try {
                operadores.updatePasswordFromTAS(tas, new HashMap());
                throw new IllegalStateException("a key was set for a person without internet banking");
            } catch (OperatorNotFoundException pedida) {
            }
            // Runs the automatic registration job, which is expected to register the person whose
            // request the first call filed; only after it can the second call find an operator.
            new AltaAdherenteIndividuoDelegate().altaAutomaticaBancaPersonal();
            // Second call with the same map: an operator now exists, so the key is set on it.
            operadores.updatePasswordFromTAS(tas, new HashMap());
            Map individuo2 = datos();
            // Logging in with the typed key must raise ExpiredPasswordException because the key
            // has to be changed on entry; that exception carries the new subscriber id, which is
            // how the fixture learns it here.
            try {
                new SecurityManagerServiceDelegate().obtenerOperadorValidado(datos("tipoDoc", "01", "nroDoc", "23456789",
                        "LoginAdherenteID", "", "password", "517342", "idSession", "tas-1"), null, 1L,
                        MediosDeAccesoConstantes.MEDIOS.BANCA_INTERNET);
                throw new IllegalStateException("the terminal's key did not have to be changed");
            } catch (ExpiredPasswordException expirada) {
                individuo2.put("adherentId", expirada.getIdAdherente());
                // The mainframe number is read from the stored Adherente, since the exception
                // gives only the internal id.
                individuo2.put("idMainframe", Host.find(Adherente.class, expirada.getIdAdherente()).getIdMainframe());
            }
            // Arrays.asList gives a fixed-size list, so callers can read it by index (0, 1, 2) but
            // cannot add or remove entries.
            registrados = Arrays.asList(individuo1, individuo2, empresa("30712345671", "info@metalurgicadelsur.example.com", "100000.00"));
        }
        return registrados;
    }

    /** Individual: returns the authorised draft (adherentId, idMainframe). */
    public static Map individuo(String documento, String mail) throws Exception {
        // The same log map goes to every call of this draft.
        Map log = new HashMap();
        AltaXMLAdherenteIndividuoDelegate alta = new AltaXMLAdherenteIndividuoDelegate();
        Map datos = alta.buscarDatosPersonalesEnARCO("01", documento, "00", log);
        // Locks a draft for the person and returns its id, which keys every later step; the branch
        // code comes from the mainframe data read just before.
        String id = alta.bloquearAdherente("01", documento, "00", "ALTA", "alta-" + documento, null, "adm",
                (String) datos.get("codSucursal"), datos, log);
        // individuo saves 1 in this field and empresa saves 2, on the same map that is then saved
        // as the first step.
        datos.put("tipo_adherente", "1");
        // Steps are saved in the wizard's order, each under its step name with a map of form
        // fields.
        alta.guardarAdherente(datos, id, "ingresarSocio", log);
        alta.guardarAdherente(contrato(paquete("PERSONAL")), id, "informacionContrato", log);
        alta.guardarAdherente(cuentas(alta.getCuentasARCO(id, log)), id, "cuentasSocio", log);
        alta.guardarAdherente(datos("agregar_cuenta_exclusiva", "1"), id, "cuentasExclusivas", log);
        alta.guardarAdherente(adicional(mail), id, "informacionAdicional", log);
        // finalizar, activar and generarClavesOperadores run in that order on the same draft id:
        // the draft is closed, authorised, and then its operators get keys.
        alta.finalizar(id, "adm", log);
        alta.activar(id, "adm", "autorizante", "alta-" + documento, log);
        alta.generarClavesOperadores(id, "adm", "alta-" + documento, log);
        // Returns the draft as a map; callers read adherentId and idMainframe from it.
        return alta.getXMLAdherente(id, log);
    }

    /**
     * Company: its accounts (each with every component of the contract) and their signers as the mainframe gives them; the first signer
     * administers (profiles ADP and ACO), each signs alone up to the limit given and together above
     * it. Returns the authorised draft; the operators' keys are mailed.
     */
    public static Map empresa(String cuit, String mail, String limite) throws Exception {
        Map log = new HashMap();
        AltaXMLAdherenteEmpresaDelegate alta = new AltaXMLAdherenteEmpresaDelegate();
        Map datos = alta.buscarDatosPersonalesEnARCO("80", cuit, "00", log);
        String id = alta.bloquearAdherente("80", cuit, "00", "ALTA", "alta-" + cuit, null, "adm",
                (String) datos.get("codSucursal"), datos, log);
        datos.put("tipo_adherente", "2");
        alta.guardarAdherente(datos, id, "ingresarSocio", log);
        alta.guardarAdherente(contrato(paquete("EMPRESAS")), id, "informacionContrato", log);
        List cuentas = alta.getCuentasARCO(id, log);
        alta.guardarAdherente(cuentas(cuentas), id, "cuentasSocio", log);
        alta.guardarAdherente(datos("agregar_cuenta_exclusiva", "1"), id, "cuentasExclusivas", log);

        // Each signer becomes one checkbox field whose name joins document type, number, first
        // name, last name, province and trimmed cuilt with underscores; for example, type 01 and
        // number 123 start it as operador_firmante_01_123_.
        List firmantes = alta.getOperadoresARCO(id, log);
        Map operadores = datos("agregar_operadores", "1");
        for (Iterator it = firmantes.iterator(); it.hasNext();) {
            Map f = (Map) it.next();
            operadores.put("operador_firmante_" + f.get("tipo_documento") + "_" + f.get("numero_documento") + "_"
                    + f.get("nombre") + "_" + f.get("apellido") + "_" + f.get("provincia") + "_"
                    + String.valueOf(f.get("cuilt")).trim(), "on");
        }
        alta.guardarAdherente(operadores, id, "operadoresEmpresa", log);

        // The first signer in the mainframe's order becomes the administrator; an empty signer
        // list fails here with IndexOutOfBoundsException.
        Map administrador = (Map) firmantes.get(0);
        OperatorProfileDelegate perfiles = new OperatorProfileDelegate();
        // Profile ids are looked up by their business keys, so the perfil_<id> field names match
        // whatever ids the database holds.
        alta.guardarAdherente(datos("agregar_funciones_administracion", "1", "operador_administrador_",
                administrador.get("tipo_documento") + "_" + administrador.get("numero_documento"), "tipoVista", "perfiles",
                "isOperatorChange", "false", "perfil_" + perfiles.searchByBusinessPK("ADP", log).get("id"), "on",
                "perfil_" + perfiles.searchByBusinessPK("ACO", log).get("id"), "on"), id,
                "operadoresAdministradoresEmpresa", log);

        // Every signer gets both consulta and opera on every account. The key orders account
        // number, document type, document number, province and account type.
        Map atributos = datos("agregar_atributos_cuentas", "1");
        for (Iterator c = cuentas.iterator(); c.hasNext();) {
            Map cuenta = (Map) c.next();
            for (Iterator it = firmantes.iterator(); it.hasNext();) {
                Map f = (Map) it.next();
                String clave = cuenta.get("numero") + "_" + f.get("tipo_documento") + "_" + f.get("numero_documento") + "_"
                        + f.get("provincia") + "_" + cuenta.get("tipo_cuenta");
                atributos.put("consulta_" + clave, "on");
                atributos.put("opera_" + clave, "on");
            }
        }
        alta.guardarAdherente(atributos, id, "atributosCuentasEmpresa", log);

        // One signature scheme per account. For two signers A and B with limit L, the string
        // becomes new@L@A%new@L@B%new@@A@B: one entry per signer alone up to L, then a final entry
        // with no amount listing all signers.
        for (Iterator c = cuentas.iterator(); c.hasNext();) {
            Map cuenta = (Map) c.next();
            StringBuilder esquemas = new StringBuilder();
            StringBuilder todos = new StringBuilder("new@");
            for (Iterator it = firmantes.iterator(); it.hasNext();) {
                Map f = (Map) it.next();
                String firmante = f.get("tipo_documento") + "_" + f.get("numero_documento");
                esquemas.append("new@").append(limite).append("@").append(firmante).append("%");
                todos.append("@").append(firmante);
            }
            // The scheme is saved under number_currency_type of its account, so each account needs
            // its own save call inside the loop.
            alta.guardarAdherente(datos("agregar_esquema", "1", "cuenta_esquema", cuenta.get("numero") + "_" + cuenta.get("moneda")
                    + "_" + cuenta.get("tipo_cuenta"), "esquema_firma", esquemas.append(todos).toString()), id, "esquemaFirmaEmpresa", log);
        }
        alta.guardarAdherente(adicional(mail), id, "informacionAdicional", log);
        alta.finalizar(id, "adm", log);
        alta.activar(id, "adm", "autorizante", "alta-" + cuit, log);
        alta.generarClavesOperadores(id, "adm", "alta-" + cuit, log);
        return alta.getXMLAdherente(id, log);
    }

    /** The bank's package of the given name (a reference row). */
    public static String paquete(String nombre) throws Exception {
        // Picks the package by its name column from all packages. con returns null when no name
        // matches, so a missing package fails here with NullPointerException.
        return (String) con(new PackageDelegate().searchAll(new HashMap(), new HashMap()), "name", nombre).get("id");
    }

    /** The contract step: the package and each of its components. */
    private static Map contrato(String paquete) throws Exception {
        // Price and adhesion fees are saved as zero, written with a decimal comma.
        Map contrato = datos("paquete", paquete, "precio_paquete", "0,00", "adhesion_costo", "0,00",
                "adhesion_bonificacion", "0,00", "tipo_adhesion", "1");
        // Every component of the package is switched on, each as a componente_<id> field.
        for (Iterator it = new PackageComponentDelegate().searchAll(datos("packageId", paquete), new HashMap()).iterator(); it.hasNext();) {
            contrato.put("componente_" + ((Map) it.next()).get("id"), "on");
        }
        return contrato;
    }

    /** The accounts step: every account that the mainframe gave, linked. */
    private static Map cuentas(List cuentasARCO) {
        // Each account gives two fields: cuenta_<type>_<number> carries its forma_operar as given,
        // and vincular_<number>_<type> links it. Number and type come in opposite orders in the
        // two names.
        Map cuentas = datos("agregar_cuenta", "1");
        for (Iterator it = cuentasARCO.iterator(); it.hasNext();) {
            Map cuenta = (Map) it.next();
            cuentas.put("cuenta_" + cuenta.get("tipo_cuenta") + "_" + cuenta.get("numero"), cuenta.get("forma_operar"));
            cuentas.put("vincular_" + cuenta.get("numero") + "_" + cuenta.get("tipo_cuenta"), "on");
        }
        return cuentas;
    }

    private static Map adicional(String mail) {
        return datos("mail", mail, "limite_certificado", "2", "segmento", "1", "canal", "1");
    }

    /**
     * Hex of the MD5 digest of the key's ISO-8859-1 bytes, always two lowercase digits per byte,
     * so leading zeros are kept (a byte 0x0a gives 0a).
     */
    private static String md5(String clave) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(clave.getBytes("ISO-8859-1"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Builds a map from alternating keys and values. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its last value.
     */
    static Map datos(Object... pares) {
        Map datos = new HashMap();
        for (int i = 0; i < pares.length; i += 2) {
            datos.put(pares[i], pares[i + 1]);
        }
        return datos;
    }

    /**
     * Returns the first map whose value under clave equals valor, or null when none matches or the
     * list is null; valor must not be null, since equals is called on it.
     */
    public static Map con(List mapas, String clave, Object valor) {
        if (mapas != null) {
            for (Iterator it = mapas.iterator(); it.hasNext();) {
                Map mapa = (Map) it.next();
                if (valor.equals(mapa.get(clave))) {
                    return mapa;
                }
            }
        }
        return null;
    }
}
