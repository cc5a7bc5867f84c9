/*
 * Adds nothing to Operacion; exists only as a separate type.
 */
package com.dorberio.cbank.domain.operaciones.service.wesbspec;

import com.dorberio.cbank.domain.operaciones.Operacion;

public class SuscripcionFCIOperacion extends Operacion {

}
