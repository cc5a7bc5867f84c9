// Stand-in for the Red Link value-load (cval) web-service DTO (not served): plain bean.
package ar.com.link.linkpagos.ws.cval.services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WsObtenerAdhesionesResponse implements Serializable {

    private String codigoResultado;
    private String descripcionResultado;
    private WsObtenerAdhesionesResponse.Usuarios usuarios;

    public String getCodigoResultado() {
        return codigoResultado;
    }

    public void setCodigoResultado(String codigoResultado) {
        this.codigoResultado = codigoResultado;
    }

    public String getDescripcionResultado() {
        return descripcionResultado;
    }

    public void setDescripcionResultado(String descripcionResultado) {
        this.descripcionResultado = descripcionResultado;
    }

    public WsObtenerAdhesionesResponse.Usuarios getUsuarios() {
        return usuarios;
    }

    public void setUsuarios(WsObtenerAdhesionesResponse.Usuarios usuarios) {
        this.usuarios = usuarios;
    }

    public static class Usuarios implements Serializable {

        private List<WsUsuario> usuario;

        public List<WsUsuario> getUsuario() {
            if (usuario == null) {
                usuario = new ArrayList<WsUsuario>();
            }
            return usuario;
        }

        public void setUsuario(List<WsUsuario> usuario) {
            this.usuario = usuario;
        }
    }

}
