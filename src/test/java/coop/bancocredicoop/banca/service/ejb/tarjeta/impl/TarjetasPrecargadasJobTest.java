package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.medios.MediosDeAcceso;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.operaciones.TipoTef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.web.utils.delegates.OperacionesDelegate;
import com.dorberio.cbank.web.utils.delegates.TarjetasPrecargadasServiceDelegate;

import coop.bancocredicoop.banca.connector.BIMessage;
import coop.bancocredicoop.banca.connector.BISenderConnector;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionActivacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionActivacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefTarjetaPrecargadaDTO;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.domain.tarjeta.debito.TarjetaDebitoClase;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.MovimientoPrecargadaDTO;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.CargasOnLinePrecargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.CargasOnLinePrecargadasRequest;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ItemCargasOnLinePrecargadas;
import coop.bancocredicoop.esb.stub.CabalPrepagasHost;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.credicoop.banca.domain.location.Province;

/**
 * Prepaid cards: a company's account, two cards on it, a deposit sent by the prepaid cards
 * bean, a card-to-card transfer through the loads' connector and an unload beyond the balance,
 * seen in balances and movements; then a card is blocked. A deposit operation the company's bank
 * account cannot pay is refused by the account system and ends rejected.
 */
public class TarjetasPrecargadasJobTest {

    private static final String CUIT = "30712345678";
    private static final String CUENTA = "700100";

    private static CabalPrepagasHost host;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        host = (CabalPrepagasHost) ServiceProvider.getInstance().lookupService("cabalPrepagasHost");
        host.altaCuenta(CUIT, CUENTA, "PREPAGAS DEL SUR SA");
        TarjetaDebitoClase clase = new TarjetaDebitoClase();
        clase.setCodigoClase("P1");
        clase.setImporteCabalPrecargada(5000d);
        Host.store(clase);
    }

    @Test
    public void depositsRaiseTheBalanceAndTransfersMoveIt() throws Exception {
        TarjetasPrecargadasServiceDelegate precargadas = new TarjetasPrecargadasServiceDelegate();
        TarjetasPrecargadasService servicio = (TarjetasPrecargadasService) ServiceLocator.getInstance()
                .getEJBInstance(TarjetasPrecargadasService.class);
        Map<String, String> loggerMap = loggerMap();
        assertEquals(CUENTA, precargadas.getCuentasCabal(loggerMap, CUIT).get(0).getNumeroCuenta());

        String origen = host.altaTarjeta(CUENTA, "PEREZ JUAN", "P1");
        String destino = host.altaTarjeta(CUENTA, "GOMEZ ANA", "P1");
        assertEquals(0d, precargadas.getTarjeta(loggerMap, origen).getDisponibleCompra(), 0d);

        servicio.callConnector(cargas(item(origen, 63, 1250050)), null);
        assertEquals(12500.50d, precargadas.getTarjeta(loggerMap, origen).getDisponibleCompra(), 0d);

        BIMessage traspaso = new BIMessage();
        traspaso.setMessage(cargas(item(origen, 62, 200000), item(destino, 63, 200000)));
        ((BISenderConnector) ServiceProvider.getInstance().lookupService("cabalSenderConnector")).sendMessage(traspaso, loggerMap);
        assertEquals(10500.50d, precargadas.getTarjeta(loggerMap, origen).getDisponibleCompra(), 0d);
        assertEquals(2000d, precargadas.getTarjeta(loggerMap, destino).getDisponibleCompra(), 0d);

        try {
            servicio.callConnector(cargas(item(destino, 62, 999999)), null);
            fail("an unload beyond the card's balance was applied");
        } catch (BackendErrorException e) {
            assertEquals("21", e.getErrorCode());
        }
        assertEquals(2000d, precargadas.getTarjeta(loggerMap, destino).getDisponibleCompra(), 0d);

        assertEquals(2, precargadas.getTarjetas(loggerMap, CUENTA).size());
        List<MovimientoPrecargadaDTO> movimientos = precargadas.getMovimientos(loggerMap, origen);
        assertEquals(2, movimientos.size());
        assertEquals(12500.50d, movimientos.get(0).getCredito(), 0d);
        assertEquals(2000d, movimientos.get(1).getDebito(), 0d);

        precargadas.borrarTarjetaPrecargada(loggerMap, destino);
        assertFalse(precargadas.getTarjeta(loggerMap, destino).isCausaEstadoVigente());
        try {
            precargadas.borrarTarjetaPrecargada(loggerMap, "5896579999999999");
            fail("a card the processor does not hold was removed");
        } catch (BackendErrorException e) {
        }
    }

    /**
     * A signed and activated deposit the company's bank account cannot pay: the account system refuses the load,
     * the operation ends rejected with its code and the card keeps its balance.
     */
    @Test
    public void aDepositBeyondTheAccountBalanceIsRejectedByTheAccountSystem() throws Exception {
        String tarjeta = host.altaTarjeta("700200", "DIAZ LUIS", "P1");
        Long operacion = deposito(tarjeta);

        try {
            activar(operacion);
            fail("a deposit beyond the account's balance was loaded");
        } catch (OperationRejectedByHostException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("ASSET A-000051"));
        }
        OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(OperacionSettingsService.class);
        assertEquals(PKConstants.ESTADO_OPERACION_RECHAZADA,
                settings.getMostAdvancedOperationState(operacion).getTipoEstado().getBusinessPK());
        assertEquals(0d, new TarjetasPrecargadasServiceDelegate().getTarjeta(loggerMap(), tarjeta).getDisponibleCompra(), 0d);
    }

    /**
     * A deposit to two cards, one the processor does not know: the batch is refused card by card,
     * the unknown card's TEF is rejected with the processor's code and the other's is cancelled.
     */
    @Test
    public void aCardTheProcessorRefusesRejectsItsTefAndCancelsTheOther() throws Exception {
        String vigente = host.altaTarjeta("700200", "SOSA ANA", "P1");
        String inexistente = "5896579999999999";
        Long operacion = deposito(vigente, inexistente);

        activar(operacion);

        OperacionServiceLocal operaciones = (OperacionServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(OperacionService.class);
        Map<String, String> estados = new HashMap<String, String>();
        for (Object tef : operaciones.getOperacionTefs(operacion)) {
            estados.put(operaciones.getTefField(((Tef) tef).getId(), "nroTarjeta"),
                    Host.find(EstadoTef.class, ((Tef) tef).getUltimoEstadoId()).getHostMsg());
        }
        assertEquals(SystemsMessagesCodes.makeCabalTPCode("14"), estados.get(inexistente));
        assertEquals("Cancelada", estados.get(vigente));
        assertEquals(0d, new TarjetasPrecargadasServiceDelegate().getTarjeta(loggerMap(), vigente).getDisponibleCompra(), 0d);
    }

    private static Operador operador;
    private static Account cuenta;
    private static Map<String, Object> logger;

    /** A deposit of 1500 to each card from the company's bank account, signed and ready to send; its id. */
    private static Long deposito(String... tarjetas) throws Exception {
        if (operador == null) {
            catalogos();
        }
        Set<TefTarjetaPrecargadaDTO> cargas = new HashSet<TefTarjetaPrecargadaDTO>();
        for (String tarjeta : tarjetas) {
            TefTarjetaPrecargadaDTO carga = new TefTarjetaPrecargadaDTO();
            carga.setTipoTef(PKConstants.TIPO_TEF_TARJETA_PRECARGADA_DEPOSITO);
            carga.setMonto(1500d);
            carga.setNroTarjeta(Long.valueOf(tarjeta));
            cargas.add(carga);
        }
        OperacionDTO dto = new OperacionDTO();
        dto.setTipoOperacion(PKConstants.TIPO_OPER_TARJETA_PRECARGADA_DEPOSITO);
        dto.setSourceAccountId(cuenta.getId());
        dto.setAdherenteId(operador.getAdherente().getId());
        dto.setImporteTotal(1500d * tarjetas.length);
        dto.setIsBatch(Boolean.FALSE);
        dto.setIsPostdatada(Boolean.FALSE);
        dto.setMedio(MediosDeAccesoConstantes.MEDIOS.BANCA_INTERNET);
        dto.setTefs(cargas);
        OperacionesDelegate operaciones = new OperacionesDelegate();
        Long operacion = operaciones.confirmar(dto, logger);
        operaciones.firmarOperacion(operador.getId(), operacion, Boolean.FALSE,
                Constants.TIPO_SEGUNDO_FACTOR.SIN_SEGUNDO_FACTOR, logger);
        ((OperacionActivacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionActivacionService.class))
                .activarOperacionPreparar(operacion, operador.getId(), new Boolean[1], logger);
        return operacion;
    }

    private static void activar(Long operacion) throws Exception {
        ((TarjetasPrecargadasServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(TarjetasPrecargadasService.class))
                .activarCargaOnline(operacion, operador.getId(), logger, null);
    }

    /** The operation types, states and actions, the company, its operator and its bank account (1000.00 in it). */
    private static void catalogos() throws Exception {
        for (long accion : new long[] { 1, 3, 4, 5, 6, 7, 8, 11, 13 }) {
            TipoAccion tipo = new TipoAccion();
            tipo.setBusinessPK(accion);
            tipo.setNombre("accion " + accion);
            catalogo(tipo, "businessPK", accion);
        }
        for (long estado : new long[] { 1, 3, 4, 5, 6, 7, 10, 11, 13, 14 }) {
            TipoEstado tipo = new TipoEstado();
            tipo.setBusinessPK(estado);
            tipo.setNombre("estado " + estado);
            tipo.setDescripcion("estado " + estado);
            catalogo(tipo, "businessPK", estado);
        }
        MediosDeAcceso internet = new MediosDeAcceso();
        internet.setBusinessPK("bancaInternet");
        catalogo(internet, "businessPK", "bancaInternet");
        TipoOperacion deposito = new TipoOperacion();
        deposito.setBusinessPK(PKConstants.TIPO_OPER_TARJETA_PRECARGADA_DEPOSITO);
        deposito.setShortDescription("Deposito en tarjetas precargadas");
        deposito.setRefactorOn(Boolean.FALSE);
        deposito.setValidateHoraCreacion(Boolean.FALSE);
        deposito.setValidateBusinessDate(Boolean.FALSE);
        deposito.setHasOnLineActivation(Boolean.FALSE);
        deposito.setSendConfirmationMail(Boolean.FALSE);
        deposito.setMessageBufferSize((short) 1);
        catalogo(deposito, "businessPK", PKConstants.TIPO_OPER_TARJETA_PRECARGADA_DEPOSITO);
        TipoTef tef = new TipoTef();
        tef.setBusinessPK(PKConstants.TIPO_TEF_TARJETA_PRECARGADA_DEPOSITO);
        Set<TefAtributoDef> atributos = new HashSet<TefAtributoDef>();
        for (String nombre : new String[] { "amount", "nroTarjeta", "observation", "targetBeneficiary" }) {
            TefAtributoDef atributo = new TefAtributoDef();
            atributo.setNombre(nombre);
            atributo.setBeanField(nombre);
            atributos.add(Host.store(atributo));
        }
        tef.setDefAtributosAsociados(atributos);
        catalogo(tef, "businessPK", PKConstants.TIPO_TEF_TARJETA_PRECARGADA_DEPOSITO);
        Currency pesos = new Currency();
        pesos.setCode("ARS");
        pesos.setSymbol("$");
        pesos = catalogo(pesos, "code", "ARS");
        Adherente adherente = new Adherente();
        adherente.setIdMainframe("4321");
        AdherentType individuo = new AdherentType();
        individuo.setBusinessPK(PKConstants.TIPO_ADHERENTE_INDIVIDUO);
        adherente.setAdherentType(catalogo(individuo, "businessPK", PKConstants.TIPO_ADHERENTE_INDIVIDUO));
        operador = new Operador();
        operador.setNroDoc("20111222");
        TipoDocumento dni = new TipoDocumento();
        dni.setBusinessPK("1");
        operador.setTipoDoc(catalogo(dni, "businessPK", "1"));
        Province provincia = new Province();
        provincia.setBusinessPK("02");
        operador.setProvinciaEmisora(catalogo(provincia, "businessPK", "02"));
        operador.setAdherente(Host.store(adherente));
        Host.store(operador);
        Limit limite = new Limit();
        limite.setAmount(100000d);
        limite.setCurrency(pesos);
        SignatureScheme esquema = new SignatureScheme();
        esquema.setEnabled(true);
        esquema.setSignatoryOperators(Collections.singleton(operador));
        esquema.setSchemeLimits(Collections.singleton(Host.store(limite)));
        Map<String, String> datos = new HashMap<String, String>();
        datos.put("banco", "191");
        datos.put("sucursal", "12");
        datos.put("number", "7001001");
        datos.put("description", "Cuenta 7001001");
        datos.put("shortDescription", "CA");
        datos.put("type", "1");
        cuenta = new Account(datos);
        cuenta.setCurrency(pesos);
        cuenta.setSignatureSchemes(Collections.singleton(Host.store(esquema)));
        Host.store(cuenta);
        host.altaCuentaAsset(cuenta.getNroCuentaASSET(), 100000);
        logger = new HashMap<String, Object>();
        logger.put("operatorId", operador.getId());
        logger.put("adherenteID", adherente.getId());
        logger.put("terminalName", "test");
        logger.put("tipoAdherente", PKConstants.TIPO_ADHERENTE_INDIVIDUO.toString());
        logger.put("medio", MediosDeAccesoConstantes.MEDIOS.BANCA_INTERNET);
    }

    /** A catalogue row another job test of this JVM may have stored already, else stored now. */
    private static <T> T catalogo(T fila, String propiedad, Object valor) throws Exception {
        List<?> filas = Host.find(fila.getClass(), Collections.singletonMap(propiedad, valor));
        return filas.isEmpty() ? Host.store(fila) : (T) filas.get(0);
    }

    private static Map<String, String> loggerMap() {
        Map<String, String> loggerMap = new HashMap<String, String>();
        loggerMap.put("nroAdherente", "4321");
        loggerMap.put("tipoDocumento", "1");
        loggerMap.put("nroDocumento", "20111222");
        loggerMap.put("emisorDocumento", "1");
        return loggerMap;
    }

    private static ItemCargasOnLinePrecargadas item(String tarjeta, int operacion, long centavos) {
        ItemCargasOnLinePrecargadas item = new ItemCargasOnLinePrecargadas();
        item.setTarjeta(new Numeric(tarjeta));
        item.setImpCarga(new Numeric(centavos));
        item.setCodOperacion(new Numeric(operacion));
        return item;
    }

    private static CargasOnLinePrecargadasRequest cargas(ItemCargasOnLinePrecargadas... items) {
        CargasOnLinePrecargadasRequest request = new CargasOnLinePrecargadasRequest();
        request.setMensaje(new CargasOnLinePrecargadas());
        List<ItemCargasOnLinePrecargadas> detalle = new ArrayList<ItemCargasOnLinePrecargadas>();
        for (ItemCargasOnLinePrecargadas item : items) {
            detalle.add(item);
        }
        request.getMensaje().setCargaDetalle(detalle);
        return request;
    }
}
