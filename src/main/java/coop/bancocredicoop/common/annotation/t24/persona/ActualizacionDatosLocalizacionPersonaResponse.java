package coop.bancocredicoop.common.annotation.t24.persona;

import java.io.Serializable;

/**
 * Reply of the T24 person-location update (rejections come back as service errors).
 */
public class ActualizacionDatosLocalizacionPersonaResponse implements Serializable {

    /**
     * Has no fields, so an instance carries no data beyond arriving at all.
     */
    private static final long serialVersionUID = 1L;
}
