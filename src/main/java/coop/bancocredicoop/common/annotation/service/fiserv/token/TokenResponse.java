package coop.bancocredicoop.common.annotation.service.fiserv.token;

import coop.bancocredicoop.common.annotation.Response;

/**
 * Reply of the FiServ service to a {@link TokenRequest}.
 */
public class TokenResponse implements Response {

    private static final long serialVersionUID = 1L;
}
