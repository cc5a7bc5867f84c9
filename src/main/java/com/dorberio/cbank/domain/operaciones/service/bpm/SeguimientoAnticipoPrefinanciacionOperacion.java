/*
 * Declares nothing, so it behaves exactly as Operacion does.
 */
package com.dorberio.cbank.domain.operaciones.service.bpm;

import com.dorberio.cbank.domain.operaciones.Operacion;

public class SeguimientoAnticipoPrefinanciacionOperacion extends Operacion {

}
