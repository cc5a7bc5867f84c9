/*
 * Declares nothing, so it behaves exactly as Operacion does.
 */
package com.dorberio.cbank.domain.operaciones.service.jcaps;

import com.dorberio.cbank.domain.operaciones.Operacion;

public class SolicitudOperacion extends Operacion {

}
