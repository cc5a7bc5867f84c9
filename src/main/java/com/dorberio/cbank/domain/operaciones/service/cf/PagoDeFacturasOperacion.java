/*
 * Subclass of Operacion that adds no fields and no methods.
 */
package com.dorberio.cbank.domain.operaciones.service.cf;

import com.dorberio.cbank.domain.operaciones.Operacion;

public class PagoDeFacturasOperacion extends Operacion {

}
