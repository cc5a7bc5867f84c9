/*
 * Declares nothing, so it behaves exactly as Operacion does.
 */
package com.dorberio.cbank.domain.operaciones.service.db;

import com.dorberio.cbank.domain.operaciones.Operacion;

public class SolicitudTarjetaAdicionalOperacion extends Operacion {

}
