/*
 * Subclass of Operacion that declares no members and inherits all behaviour.
 */
package com.dorberio.cbank.domain.operaciones.service;

import com.dorberio.cbank.domain.operaciones.Operacion;

public class EmptyOperacion extends Operacion {

}
