package coop.bancocredicoop.dto.adhesioncargacredito;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * A user that can be picked for a recarga, with its code and a description.
 */
public class AdhesionCargaCreditoUsuarioDTO implements DataTransferObject {

    private static final long serialVersionUID = 1L;

    private String codigoUsuario;

    private String descripcionUsuario;
    
    public AdhesionCargaCreditoUsuarioDTO(String codigoUsuario, String descripcionUsuario) {
    	this.codigoUsuario = codigoUsuario;
    	this.descripcionUsuario = descripcionUsuario;
    }

    /**
     * @return the codigoUsuario
     */
    public String getCodigoUsuario() {
        return codigoUsuario;
    }

    /**
     * @param codigoUsuario
     *            the codigoUsuario to set
     */
    public void setCodigoUsuario(String codigoUsuario) {
        this.codigoUsuario = codigoUsuario;
    }

    /**
     * @return the descripcionUsuario
     */
    public String getDescripcionUsuario() {
        return descripcionUsuario;
    }

    /**
     * @param descripcionUsuario
     *            the descripcionUsuario to set
     */
    public void setDescripcionUsuario(String descripcionUsuario) {
        this.descripcionUsuario = descripcionUsuario;
    }

    /**
     * Two users are equal when their codigoUsuario values are equal; the description is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        // Only another user can be equal; the argument is cast once its type is checked.
        if (!(obj instanceof AdhesionCargaCreditoUsuarioDTO)) {
            return false;
        }
        AdhesionCargaCreditoUsuarioDTO usuario = (AdhesionCargaCreditoUsuarioDTO) obj;
        return getCodigoUsuario() == null ? usuario.getCodigoUsuario() == null
                : getCodigoUsuario().equals(usuario.getCodigoUsuario());
    }

    @Override
    public int hashCode() {
        return getCodigoUsuario() == null ? 0 : getCodigoUsuario().hashCode();
    }

}
