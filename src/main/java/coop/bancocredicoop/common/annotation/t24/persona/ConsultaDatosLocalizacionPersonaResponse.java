/*
 * Getters only: nothing in the class assigns the three parts. Each getter therefore returns null
 * unless the instance was filled by field access, and callers should expect nulls.
 */
package coop.bancocredicoop.common.annotation.t24.persona;

import java.io.Serializable;

/**
 * Reply of the T24 person-location query: header, administrative and location data.
 */
public class ConsultaDatosLocalizacionPersonaResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private DatosEncabezado datosEncabezado;
    private DatosAdministrativos datosAdministrativos;
    private DatosLocalizacion datosLocalizacion;

    public DatosEncabezado getDatosEncabezado() {
        return datosEncabezado;
    }

    public DatosAdministrativos getDatosAdministrativos() {
        return datosAdministrativos;
    }

    public DatosLocalizacion getDatosLocalizacion() {
        return datosLocalizacion;
    }
}
