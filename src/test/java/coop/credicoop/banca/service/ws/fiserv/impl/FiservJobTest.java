/*
 * Parses a token request from XML with XStream, sends it through FiservDelegate, and then checks
 * the reply against what FiservHost recorded. That record is the token issued for the DNI and
 * CUIT, and the cut-off hour stored with it.
 */
package coop.credicoop.banca.service.ws.fiserv.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.thoughtworks.xstream.XStream;

import coop.bancocredicoop.common.annotation.service.fiserv.token.TokenRequest;
import coop.bancocredicoop.common.annotation.service.fiserv.token.TokenResponse;
import coop.bancocredicoop.esb.stub.FiservHost;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.credicoop.banca.service.delegates.fiserv.FiservDelegate;

/** A remote cheque deposit token asked for by the web tier, through the FiServ service. */
public class FiservJobTest {

    /**
     * The 17:00:00 cut-off here is the caller's value, which the test shows is replaced.
     */
    private static final String PEDIDO = "<request><usuario><nombre>Juan Ejemplo</nombre><dni>22888892</dni><perfilrd>A</perfilrd></usuario>"
            + "<empresa><cuit>2022888838021</cuit><nombre>Nomades</nombre><horariocorte>17:00:00</horariocorte>"
            + "<cuentas><cuenta><tipo>0</tipo><sucursal>11</sucursal><numero>1111111</numero></cuenta></cuentas>"
            + "<sucursales><sucursal><nombre>Central</nombre><codigo>11</codigo></sucursal></sucursales></empresa></request>";

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /** The request goes with the configured cut-off hour, not the caller's, and the reply carries the token issued for the user and company. */
    @Test
    public void theUserGetsTheTokenIssuedForHimUnderTheConfiguredCutOff() throws Exception {
        XStream xstream = new XStream();
        // XStream refuses types outside its allow list; the wildcard admits this package and its
        // subpackages, and processAnnotations applies TokenRequest's XML mapping.
        xstream.allowTypesByWildcard(new String[] { "coop.bancocredicoop.common.annotation.**" });
        xstream.processAnnotations(TokenRequest.class);

        TokenResponse response = new FiservDelegate().getToken((TokenRequest) xstream.fromXML(PEDIDO));

        FiservHost host = (FiservHost) ServiceProvider.getInstance().lookupService("fiservHost");
        // The host keys issued tokens by user DNI and company CUIT.
        String token = host.token("22888892", "2022888838021");
        assertEquals(token, response.getToken().getId());
        assertTrue(response.getToken().getUrl().endsWith("?tkn=" + token));
        // The stored cut-off is 18:00:00, not the request's 17:00:00.
        assertEquals("18:00:00", host.horarioCorte(token));
    }
}
