/*
 * Test double for the token web service channel: send looks up the outgoing request text in a
 * table of canned replies and stores the match as the reply. The table is the static outputMessage
 * inherited from FakeChannel and is filled once, when this class is initialized. When the
 * inherited isSendException flag is on, send throws instead of answering.
 */
package coop.credicoop.banca.service.ws.fiserv;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.service.core.request.Message;
import coop.bancocredicoop.service.core.sender.FakeChannel;

/**
 * Canal para acceder a un servicio concreto de WEB SERVICE.
 *
 */
public class FiServFakeChannel extends FakeChannel {

    static {
        // Success case: the key must equal the request text exactly, with no whitespace between
        // tags, and the reply carries a token id and a URL holding that same id.
        outputMessage.put("<request><usuario><nombre>Juan Ejemplo</nombre><dni>22888892</dni><perfilrd>A</perfilrd></usuario><empresa><cuit>2022888838021</cuit><nombre>Nomades</nombre><horariocorte>17:00:00</horariocorte><cuentas><cuenta><tipo>0</tipo><sucursal>11</sucursal><numero>1111111</numero></cuenta></cuentas><sucursales><sucursal><nombre>Central</nombre><codigo>11</codigo></sucursal></sucursales></empresa></request>",
                "<response>\n" +
                        "  <data>\n" +
                        "    <token>\n" +
                        "      <url>http://deposit-host.example:8080/RemoteDeposit/ProcessToken.aspx?tkn=f5102002-7617-4a8b-b8db-b95379522132</url>\n" +
                        "      <id>f5102002-7617-4a8b-b8db-b95379522132</id>\n" +
                        "    </token>\n" +
                        "  </data>\n" +
                        "  <message />\n" +
                        " </response>");
        // Differs from the first key only in the user name and gets an empty data element plus a
        // message, which drives the caller's error path.
        outputMessage.put("<request><usuario><nombre>error</nombre><dni>22888892</dni><perfilrd>A</perfilrd></usuario><empresa><cuit>2022888838021</cuit><nombre>Nomades</nombre><horariocorte>17:00:00</horariocorte><cuentas><cuenta><tipo>0</tipo><sucursal>11</sucursal><numero>1111111</numero></cuenta></cuentas><sucursales><sucursal><nombre>Central</nombre><codigo>11</codigo></sucursal></sucursales></empresa></request>",
                "<response>\n" +
                        "  <data />\n" +
                        "  <message>No se pudo leer el doc. xml: Object reference not set to an instance of an object.</message>\n" +
                        "</response>");
    }


    /**
     * Enviar un mensaje al servicio
     */
    public void send(Message message) throws ServiceException
    {
        // A modo de prueba iniciamos un error
        if (isSendException()) {
            // Throws before messageBack is assigned, so the previous reply stays in place.
            throw ExceptionFactory.createServiceException("Error en el send()", "ERRSND");
        }
        this.messageBack = outputMessage.get(message.getText());
    }
}
