/*
 * Runs one cash-point withdrawal from start to finish. start() brings up the host and sends mail
 * output to a fresh temporary folder. The test signs and activates a withdrawal, then checks the
 * result in four places: the operation's state, the extraction order the cash-point service holds
 * for the card, the fields stored on the transfer, and the mail file.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.jboss.Operaciones.estado;
import static org.jboss.Operaciones.logger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.puntoefectivo.impl.PuntoEfectivoLocal;
import coop.bancocredicoop.banca.service.ejb.puntoefectivo.impl.PuntoEfectivoService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.tefsdtos.TefPuntoEfectivoDTO;
import coop.bancocredicoop.dto.puntoefectivo.ODEGeneradaDTO;

/** Cash withdrawal at a Red Link cash point: the signed operation becomes an extraction order at Link, PIN kept and mailed. */
public class PuntoEfectivoJobTest {

    /**
     * Created empty in start(), so the single file expected later can only be this test's mail.
     */
    private static File buzon;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        buzon = Files.createTempDirectory("mails").toFile();
        // Set before any operation runs, so the mail written on activation goes into buzon.
        System.setProperty("mail.template.dest.file.path", buzon.getPath() + File.separator);
    }

    @Test
    public void aSignedWithdrawalBecomesAnExtractionOrderAtLink() throws Exception {
        Operador operador = Operaciones.operador("200031", "23456789");
        Account origen = Operaciones.account("59", "5900059", "CA$", Operaciones.pesos(), Operaciones.firmante(operador));
        // Individual 2's debit card, which the mainframe gives for her adherent number.
        String tarjeta = "6042010050020012";

        TefPuntoEfectivoDTO tef = new TefPuntoEfectivoDTO();
        tef.setTipoTef(PKConstants.TIPO_TEF_PUNTO_EFECTIVO);
        tef.setTipoDocumento("DNI");
        tef.setNroDocumento("27.303.132");
        tef.setImporteADebitar(1500d);
        tef.setAnotacionPersonal("Para Ana");
        tef.setCorreoElectronico("ana@example.com");
        // The operation amount of 1500 matches the transfer's importeADebitar.
        Long operacion = Operaciones.firmada(operador,
                Operaciones.operacion(operador, PKConstants.TIPO_OPER_PUNTO_EFECTIVO, origen, 1500d, tef));

        // Activation of the signed operation is what the order, PIN and mail checks below depend
        // on.
        new OperacionActivacionDelegate().activarOperacion(operador.getId(), operacion, logger(operador));

        assertEquals(PKConstants.ESTADO_OPERACION_ACEPTADA, estado(operacion));
        PuntoEfectivoLocal link = (PuntoEfectivoLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(PuntoEfectivoService.class);
        // Takes the first order for the card; if there is none, get(0) throws
        // IndexOutOfBoundsException.
        ODEGeneradaDTO orden = link.obtenerODE(tarjeta, null, null).getOdesGeneradas().get(0);
        // 1500.00 is written in cents, 150000, and zero-padded to 12 digits.
        assertEquals("000000150000", orden.getImporte());
        // The type sent as "DNI" comes back as code "1", and the dots typed in "27.303.132" are
        // gone from the number.
        assertEquals("1", orden.getDocumento().getTipoDocumento());
        assertEquals("27303132", orden.getDocumento().getNumeroDocumento());
        assertEquals("Para Ana", orden.getReferencia());
        OperacionServiceLocal operaciones = (OperacionServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(OperacionService.class);
        // Reloads the transfer as stored and expects a four-digit PIN saved on it.
        Tef cargada = (Tef) operaciones.getOperacionTefs(operacion).iterator().next();
        assertTrue(operaciones.getTefField(cargada, "pin").matches("\\d{4}"));
        // The expected expiry is tomorrow as dd/MM/yyyy, worked out from today's clock.
        Calendar manana = Calendar.getInstance();
        manana.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(manana.getTime()),
                operaciones.getTefField(cargada, "fechaVencimiento"));
        File[] mails = buzon.listFiles();
        assertEquals(1, mails.length);
        // The mail file is read as UTF-8 and must name the given address as its recipient.
        assertTrue(new String(Files.readAllBytes(mails[0].toPath()), StandardCharsets.UTF_8)
                .contains("ToAddress=ana@example.com"));
    }
}
