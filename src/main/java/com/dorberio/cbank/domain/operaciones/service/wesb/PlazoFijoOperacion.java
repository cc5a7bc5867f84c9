/*
 * Operacion subclass with an empty body, inheriting all its behavior.
 */
package com.dorberio.cbank.domain.operaciones.service.wesb;

import com.dorberio.cbank.domain.operaciones.Operacion;

public class PlazoFijoOperacion extends Operacion {

}
