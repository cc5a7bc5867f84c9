// Stand-in for the generated Red Link AFIP-access web-service object factory (not served).
package ar.com.redlink.afipservices.accesoafip.ws.services;

public class ObjectFactory {

    public WsGenerateTokenRequest createWsGenerateTokenRequest() {
        return new WsGenerateTokenRequest();
    }

    public WsAfipHeaderRequest createWsAfipHeaderRequest() {
        return new WsAfipHeaderRequest();
    }
}
