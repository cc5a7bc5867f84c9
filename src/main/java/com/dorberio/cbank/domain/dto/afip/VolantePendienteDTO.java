package com.dorberio.cbank.domain.dto.afip;

/**
 * DTO para generacion de volantes pendientes.
 */
public class VolantePendienteDTO extends VolanteDTO {

    private String establecimiento;

    /**
     * @return the fechaExpiracion
     */
    public String getFechaExpiracion() {
        // This is an alias for the base fecha field, so a pending slip has only one date.
        return super.getFecha();
    }

    /**
     * @param fechaExpiracion the fechaExpiracion to set
     */
    public void setFechaExpiracion(String fechaExpiracion) {
        super.setFecha(fechaExpiracion);
    }

    /**
     * @return the establecimiento
     */
    public String getEstablecimiento() {
        return establecimiento;
    }

    /**
     * @param establecimiento the establecimiento to set
     */
    public void setEstablecimiento(String establecimiento) {
        this.establecimiento = establecimiento;
    }
}
