package coop.credicoop.banca.service.delegates.connector.esb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.dto.connector.esb.titulos.EncuestaDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.OpcionDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.PreguntaDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.RespuestasDTO;
import com.dorberio.cbank.framework.exceptions.BusinessException;

import coop.bancocredicoop.common.exception.BackendErrorException;
import com.dorberio.cbank.domain.dto.monex.MonexResultadoDTO;
import com.dorberio.cbank.domain.dto.monex.MonexSolicitudDTO;
import coop.bancocredicoop.esb.stub.AfipMonexHost;
import coop.bancocredicoop.service.load.ServiceProvider;

/** Securities and foreign currency through the ESB: the investor survey and the tax agency's purchase authorisation. */
public class EsbConnectorDelegatesTest {

    @BeforeClass
    public static void start() throws Exception {
        // Started once for the whole class, before any test runs.
        Host.start();
    }

    /** The survey's questions are read with their options; the answers given are scored into the investor's profile. */
    @Test
    public void theSurveyIsAnsweredIntoAProfile() throws Exception {
        TitulosServiceDelegate titulos = new TitulosServiceDelegate();
        EncuestaDTO encuesta = titulos.getEncuestaTitulosAcciones("7", "Ana Paz");
        List<String> preguntas = new ArrayList<String>();
        for (Object p : encuesta.getPreguntas()) {
            PreguntaDTO pregunta = (PreguntaDTO) p;
            StringBuilder texto = new StringBuilder(pregunta.getId() + " " + pregunta.getTextoPregunta() + ":");
            for (Object o : pregunta.getOpciones()) {
                texto.append(" ").append(((OpcionDTO) o).getIdOpcion()).append("=").append(((OpcionDTO) o).getTextoOpcion());
            }
            preguntas.add(texto.toString());
        }
        // Each question is its id, text and a colon, then each option as id=text; List.toString
        // adds the brackets and ", " between questions.
        assertEquals("[1 Cual es el plazo de su inversion?: 1=Menos de un ano 2=Entre uno y tres anos 3=Mas de tres anos, "
                + "2 Que haria si su inversion cae un 10%?: 1=Vendo todo 2=Espero 3=Compro mas]",
                preguntas.toString());

        // Question 1 answered with option 2 and question 2 with option 2 score as "MODERADO".
        assertEquals("MODERADO", titulos.getActualizacionEncuestaTitulosAcciones("7", "1-20111222-2", "Ana Paz",
                respuestas("1", "2", "2", "2")));
    }

    /** An answer the survey lacks is refused by the back end and reaches the caller as a business error. */
    @Test
    public void anInvalidAnswerIsRefused() throws Exception {
        try {
            // Question 2 has only options 1 to 3, so option 9 lies outside the survey.
            new TitulosServiceDelegate().getActualizacionEncuestaTitulosAcciones("7", "1-20111222-2", "Ana Paz",
                    respuestas("1", "9", "2", "1"));
            // fail throws an AssertionError, which is not a BusinessException, so the catch below
            // does not swallow it.
            fail("an answer outside the survey was scored");
        } catch (BusinessException e) {
            // refused
        }
    }

    /** A purchase within the CUIT's allowance is granted and then confirmed, with its COC; the allowance is taken up. */
    @Test
    public void aPurchaseWithinTheAllowanceIsConfirmed() throws Exception {
        AfipMonexHost afip = (AfipMonexHost) ServiceProvider.getInstance().lookupService("afipMonexHost");
        // Read before the purchase, so the allowance can be compared after it.
        BigDecimal cupo = afip.cupo("20123456786");

        MonexResultadoDTO resultado = new CompraVentaMonexServiceDelegate().validarAfip(solicitud("20123456786", 40000d),
                new HashMap());
        assertEquals("CO", resultado.getEstadoSolicitud());
        assertEquals("A", resultado.getCodigoResultado());
        assertTrue(resultado.getCoc().length() > 0);
        // compareTo, not equals: BigDecimal.equals also compares scale, so 100.00 and 100 would
        // differ.
        assertEquals(0, cupo.subtract(new BigDecimal("40000")).compareTo(afip.cupo("20123456786")));
    }

    /** A purchase above the allowance is rejected by the agency: a backend error naming the rejection and its reason. */
    @Test
    public void aPurchaseAboveTheAllowanceIsRejected() throws Exception {
        AfipMonexHost afip = (AfipMonexHost) ServiceProvider.getInstance().lookupService("afipMonexHost");
        BigDecimal cupo = afip.cupo("27234567891");
        try {
            // One cent above the whole allowance.
            new CompraVentaMonexServiceDelegate().validarAfip(solicitud("27234567891", cupo.doubleValue() + 0.01d), new HashMap());
            fail("a purchase above the allowance was granted");
        } catch (BackendErrorException e) {
            assertEquals("monex.afip.solicitud.rechazada", e.getMessage());
            // The message is the rejection key and the error code carries the reason; the code is
            // the assertion message, so a failure shows it.
            assertTrue(e.getErrorCode(), e.getErrorCode().contains("capacidad de compra"));
        }
        // A rejected purchase leaves the allowance as it was.
        assertEquals(0, cupo.compareTo(afip.cupo("27234567891")));
    }

    /** A request at the bank's selling quote of the dollar (1050, written "1.050.000000" to the agency). */
    private static MonexSolicitudDTO solicitud(String cuit, double pesos) throws Exception {
        // Only the CUIT and the pesos vary between requests; every other field is fixed.
        return new MonexSolicitudDTO(cuit, 2L, "1050", pesos, "1", "4455", "DJAH-1");
    }

    /** Pairs of question and option order numbers. */
    private static List<RespuestasDTO> respuestas(String... pares) {
        List<RespuestasDTO> respuestas = new ArrayList<RespuestasDTO>();
        // Reads two entries per step, so an odd count throws ArrayIndexOutOfBoundsException at
        // pares[i + 1].
        for (int i = 0; i < pares.length; i += 2) {
            RespuestasDTO respuesta = new RespuestasDTO();
            respuesta.setId(pares[i]);
            respuesta.setOpts(pares[i + 1]);
            respuestas.add(respuesta);
        }
        return respuestas;
    }
}
