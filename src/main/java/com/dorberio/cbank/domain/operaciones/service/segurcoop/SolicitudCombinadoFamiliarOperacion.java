/*
 * Declares an Operacion subtype that adds no fields or behavior.
 */
package com.dorberio.cbank.domain.operaciones.service.segurcoop;

import com.dorberio.cbank.domain.operaciones.Operacion;

public class SolicitudCombinadoFamiliarOperacion extends Operacion {

}
