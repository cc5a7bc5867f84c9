package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.dto.consultas.ConsultaChequesDTO;
import com.dorberio.cbank.domain.dto.sistemaAerolineasPlus.AltaAerolineasRequestDTO;
import com.dorberio.cbank.domain.dto.sistemaAerolineasPlus.ConsultaMillasRequestDTO;
import com.dorberio.cbank.domain.dto.sistemaAerolineasPlus.PersonaAptaAerolineasResponseDTO;
import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.esb.stub.AerolineasPlusHost;
import coop.bancocredicoop.esb.stub.CuentasCrecerHost;
import coop.bancocredicoop.service.load.ServiceProvider;

/** Host queries and orders of the web tier: a Crecer account's movements and cheques, a DEBIN's confirmation, the miles programme. */
public class EsbJobTest {

    private static final SimpleDateFormat DIA = new SimpleDateFormat("dd/MM/yyyy");

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /** A Crecer branch's account is read from the core banking queries: movements latest first, cheques with their origin. */
    @Test
    public void aCrecerAccountsMovementsAndChequesAreRead() throws Exception {
        Account cuenta = cuentaCrecer("61", "2468");
        CuentasCrecerHost host = (CuentasCrecerHost) ServiceProvider.getInstance().lookupService("cuentasCrecerHost");
        host.altaCuenta("12", "61", "2468");
        host.movimiento("12", "61", "2468", DIA.parse("02/03/2026"), new BigDecimal("1000.00"), "Deposito", "10");
        host.movimiento("12", "61", "2468", DIA.parse("05/03/2026"), new BigDecimal("-250.00"), "Extraccion", "20");
        host.chequePorCamara("12", "61", "2468", DIA.parse("04/03/2026"), 300d, "777", "66");
        host.chequeRechazado("12", "61", "2468", DIA.parse("06/03/2026"), 90d, 5d, "888", "00", "12", "Sin fondos");

        List movimientos = new AccountGetterDelegate().getSaldosMovimientos(cuenta.getId(), "01/03/2026", "31/03/2026", sesion());
        assertEquals(2, movimientos.size());
        Map primero = (Map) movimientos.get(0);
        assertEquals("C", primero.get("simporte"));
        assertEquals("1000.00", primero.get("importe"));
        assertEquals("02/03/2026", primero.get("formated_fecha"));
        assertEquals("D", ((Map) movimientos.get(1)).get("simporte"));
        assertEquals("750.00", ((Map) movimientos.get(1)).get("saldo"));

        ConsultaChequesDTO consulta = new ConsultaChequesDTO();
        consulta.setCuenta(cuenta.getId().toString());
        consulta.setTarjeta("3156000001234");
        consulta.setFechaDesde(DIA.parse("01/03/2026"));
        consulta.setFechaHasta(DIA.parse("31/03/2026"));
        Collection camara = new AccountGetterDelegate().getChequesIngresadosxCamara(consulta, sesion());
        assertEquals("[777 300.0 Ventanilla]", describir(camara, "NroCheque", "Importe", "Origen"));

        List rechazados = new AccountDelegate().getChequesPropiosRechazados("3156000001234", cuenta.getId().toString(), sesion(),
                "01/03/2026", "31/03/2026");
        assertEquals("[888 90.0 5.0 Sin fondos]", describir(rechazados, "NroCheque", "Importe", "Multa", "Motivo"));
    }

    /** An account the core banking system lacks answers a status other than OK, which reaches the caller as a backend error with its code. */
    @Test
    public void anUnknownAccountIsABackendError() throws Exception {
        Account cuenta = cuentaCrecer("62", "1357");
        try {
            new AccountGetterDelegate().getSaldosMovimientos(cuenta.getId(), "01/03/2026", "31/03/2026", sesion());
            fail("movements of an unknown account");
        } catch (BackendErrorException e) {
            assertEquals("CTA01", e.getErrorCode());
        }
    }

    /** A person the programme admits joins it with a mail; the state then shows the enrolment and the traveller number. */
    @Test
    public void aPersonJoinsTheMilesProgramme() throws Exception {
        AerolineasPlusHost host = (AerolineasPlusHost) ServiceProvider.getInstance().lookupService("aerolineasPlusHost");
        host.altaPersona(5501L, "AR0099887", true, false);
        SistemaAerolineasPlusDelegate millas = new SistemaAerolineasPlusDelegate();

        AltaAerolineasRequestDTO alta = new AltaAerolineasRequestDTO("5501", "socio@example.com");
        alta.setIdOpeador(7L);
        millas.adhesionAerolineasPlus(alta, sesion());
        assertEquals("socio@example.com", host.mail(5501L));

        PersonaAptaAerolineasResponseDTO estado = millas.consultaEstado(consulta("5501"));
        assertTrue(estado.getAdherido());
        assertFalse(estado.getAdheridoPtosCredicoop());
        assertEquals("AR0099887", estado.getNroViajero());
    }

    /** The programme's refusals (not admitted, already joined) reach the caller as a ServiceException. */
    @Test
    public void theProgrammesRefusalsAreServiceErrors() throws Exception {
        AerolineasPlusHost host = (AerolineasPlusHost) ServiceProvider.getInstance().lookupService("aerolineasPlusHost");
        host.altaPersona(5502L, "AR0011223", false, false);
        AltaAerolineasRequestDTO alta = new AltaAerolineasRequestDTO("5502", "otro@example.com");
        alta.setIdOpeador(7L);
        try {
            new SistemaAerolineasPlusDelegate().adhesionAerolineasPlus(alta, sesion());
            fail("a person not admitted joined the programme");
        } catch (ServiceException e) {
            assertEquals("A-000123", e.getErrorCode());
            assertEquals(null, host.mail(5502L));
        }
    }

    private static ConsultaMillasRequestDTO consulta(String idCrecer) {
        ConsultaMillasRequestDTO consulta = new ConsultaMillasRequestDTO();
        consulta.setIdCrecer(idCrecer);
        consulta.setIdOpeador(7L);
        return consulta;
    }

    private static Map sesion() {
        Map sesion = new HashMap();
        sesion.put("nroAdherente", "1234");
        sesion.put("tipoAdherente", "2");
        return sesion;
    }

    private static Account cuentaCrecer(String sucursal, String numero) throws Exception {
        Sucursal filial = new Sucursal();
        filial.setCode(sucursal);
        filial.setCrecer(Boolean.TRUE);
        Host.store(filial);
        Map data = new HashMap();
        data.put("banco", "191");
        data.put("sucursal", sucursal);
        data.put("number", numero);
        data.put("description", "Caja de ahorro");
        data.put("shortDescription", "CA");
        data.put("type", "1");
        return Host.store(new Account(data));
    }

    /** Named properties of each item, space separated, one entry per item. */
    private static String describir(Collection items, String... propiedades) throws Exception {
        List<String> textos = new ArrayList<String>();
        for (Object item : items) {
            StringBuilder texto = new StringBuilder();
            for (String propiedad : propiedades) {
                texto.append(texto.length() == 0 ? "" : " ").append(item.getClass().getMethod("get" + propiedad).invoke(item));
            }
            textos.add(texto.toString());
        }
        return textos.toString();
    }
}
