package coop.bancocredicoop.common.annotation.service.fiserv.token;

import java.io.Serializable;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import coop.bancocredicoop.common.annotation.Response;

/**
 * Reply of the FiServ service to a {@link TokenRequest}:
 * &lt;response&gt;&lt;data&gt;&lt;token&gt;&lt;url/&gt;&lt;id/&gt;&lt;/token&gt;&lt;/data&gt;&lt;message/&gt;&lt;/response&gt;. A
 * refused request comes back with empty data and the reason in the message.
 */
@XStreamAlias("response")
public class TokenResponse implements Response {

    private static final long serialVersionUID = 1L;

    /**
     * Mirrors the <data> wrapper of the XML. Data stays private, and callers reach the token
     * through getToken.
     */
    private Data data;
    private String message;

    /** The token issued, or null when the service refused the request. */
    public Token getToken() {
        // Null when <data> is missing or holds no <token>.
        return data == null ? null : data.token;
    }

    public String getMessage() {
        return message;
    }

    /**
     * It is in the same package as TokenResponse, so FiServHttpParser's type permission lets
     * XStream create it.
     */
    private static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private Token token;
    }

    /** The session token and the url that opens the deposit with it. */
    public static class Token implements Serializable {

        private static final long serialVersionUID = 1L;

        private String url;
        private String id;

        public String getUrl() {
            return url;
        }

        public String getId() {
            return id;
        }
    }
}
