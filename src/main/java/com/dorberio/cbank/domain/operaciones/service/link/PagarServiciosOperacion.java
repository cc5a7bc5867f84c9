/*
 * Subclasses Operacion adding nothing; only its class type tells it apart.
 */
package com.dorberio.cbank.domain.operaciones.service.link;

import com.dorberio.cbank.domain.operaciones.Operacion;

public class PagarServiciosOperacion extends Operacion {

}
