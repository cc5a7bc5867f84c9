package coop.bancocredicoop.common.annotation.service.fiserv.token;

import java.io.Serializable;
import java.util.List;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import coop.bancocredicoop.common.annotation.Request;
import coop.bancocredicoop.common.annotation.xml.converter.TimeUnitConverter;
import coop.bancocredicoop.common.domain.time.TimeUnit;

/**
 * Request of a session token to the FiServ (remote check deposit) service, sent as the XML
 * &lt;request&gt;&lt;usuario&gt;..&lt;/usuario&gt;&lt;empresa&gt;..&lt;/empresa&gt;&lt;/request&gt;: the user and
 * the company with its cut-off time, accounts and branches.
 */
@XStreamAlias("request")
public class TokenRequest implements Request {

    private static final long serialVersionUID = 1L;

    /**
     * Only getters exist. XStream reads the fields by reflection, so field names are the element
     * names unless an alias is given, and null fields are left out.
     */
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

        private String nombre;
        private String dni;
        private String perfilrd;

        public String getDni() {
            return dni;
        }
    }

    /** The user's company; its cut-off time goes as its text, e.g. "18:30:00". */
    public static class Empresa implements Serializable {

        private static final long serialVersionUID = 1L;

        private String cuit;
        private String nombre;
        /**
         * Sent as <horariocorte>, written by TimeUnitConverter instead of XStream's default form
         * of TimeUnit.
         */
        @XStreamAlias("horariocorte")
        @XStreamConverter(TimeUnitConverter.class)
        private TimeUnit horario;
        /**
         * Each list is written as a <cuentas> or <sucursales> element holding one aliased element
         * per item. A null list is omitted.
         */
        private List<Cuenta> cuentas;
        private List<Sucursal> sucursales;

        public TimeUnit getHorario() {
            return horario;
        }

        public void setHorario(TimeUnit horario) {
            this.horario = horario;
        }
    }

    /**
     * Names each item of the cuentas list <cuenta>.
     */
    @XStreamAlias("cuenta")
    public static class Cuenta implements Serializable {

        private static final long serialVersionUID = 1L;

        private String tipo;
        private String sucursal;
        private String numero;
    }

    /**
     * Names each item of the sucursales list <sucursal>.
     */
    @XStreamAlias("sucursal")
    public static class Sucursal implements Serializable {

        private static final long serialVersionUID = 1L;

        private String nombre;
        private String codigo;
    }
}
