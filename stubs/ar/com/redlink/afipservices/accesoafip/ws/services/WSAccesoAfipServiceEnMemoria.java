// Stand-in for the Red Link AFIP-access web service (not served): a small in-memory replacement
// that issues the single sign-on token a user takes to AFIP's site. The token carries the user's
// CUIT, company, channel, request number and issue time; the signature is an HMAC-SHA256 of the
// token under a key made when the replacement starts. The AFIP address comes from the system
// property afip.stub.url (this machine if unset).
package ar.com.redlink.afipservices.accesoafip.ws.services;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.StringUtils;

public class WSAccesoAfipServiceEnMemoria implements WSAccesoAfipService {

    private static final WSAccesoAfipServiceEnMemoria INSTANCE = new WSAccesoAfipServiceEnMemoria();

    private final byte[] clave = new byte[32];

    public WSAccesoAfipServiceEnMemoria() {
        new SecureRandom().nextBytes(clave);
    }

    public static WSAccesoAfipServiceEnMemoria getInstance() {
        return INSTANCE;
    }

    public WsGenerateTokenResponse obtenerTokenAFIP(WsGenerateTokenRequest request) {
        WsAfipHeaderRequest header = request.getHeaderRequest();
        WsGenerateTokenResponse response = new WsGenerateTokenResponse();
        if (header == null || StringUtils.isBlank(header.getCuitusuario()) || StringUtils.isBlank(header.getNroRequerimiento())) {
            WsAfipHeaderResponse error = new WsAfipHeaderResponse();
            error.setErrorCodigo("TK01");
            error.setErrorDescripcion("Faltan el CUIT del usuario o el numero de requerimiento");
            response.setHeaderResponse(error);
            return response;
        }
        String datos = "<token cuitusuario=\"" + header.getCuitusuario() + "\" cuitempresa=\""
                + (header.getCuitempresa() == null ? "" : header.getCuitempresa()) + "\" canal=\"" + header.getCanal()
                + "\" requerimiento=\"" + header.getNroRequerimiento() + "\" emitido=\""
                + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()) + "\"/>";
        String token = java.util.Base64.getEncoder().encodeToString(datos.getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(clave, "HmacSHA256"));
            response.setFirma(java.util.Base64.getEncoder().encodeToString(mac.doFinal(token.getBytes(StandardCharsets.US_ASCII))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        response.setToken(token);
        response.setAccion("ingresar");
        response.setURLAFIP(System.getProperty("afip.stub.url", "http://127.0.0.1/afip/"));
        return response;
    }
}
