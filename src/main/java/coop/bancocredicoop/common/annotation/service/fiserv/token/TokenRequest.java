package coop.bancocredicoop.common.annotation.service.fiserv.token;

import java.io.Serializable;

import coop.bancocredicoop.common.annotation.Request;
import coop.bancocredicoop.common.domain.time.TimeUnit;

/**
 * Request of a session token to the FiServ (remote check deposit) service: the user and the
 * company with its cut-off time.
 */
public class TokenRequest implements Request {

    private static final long serialVersionUID = 1L;

    private Usuario usuario;
    private Empresa empresa;

    public Usuario getUsuario() {
        return usuario;
    }

    public Empresa getEmpresa() {
        return empresa;
    }

    /** The user asking for the token. */
    public static class Usuario implements Serializable {

        private static final long serialVersionUID = 1L;

        private String dni;

        public String getDni() {
            return dni;
        }
    }

    /** The user's company; its cut-off time goes as its text, e.g. "18:30:00". */
    public static class Empresa implements Serializable {

        private static final long serialVersionUID = 1L;

        private TimeUnit horario;

        public TimeUnit getHorario() {
            return horario;
        }

        public void setHorario(TimeUnit horario) {
            this.horario = horario;
        }
    }
}
