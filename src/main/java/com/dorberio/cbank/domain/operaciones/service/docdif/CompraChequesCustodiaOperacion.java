/*
 * Operacion subclass with no members of its own and no overrides.
 */
package com.dorberio.cbank.domain.operaciones.service.docdif;

import com.dorberio.cbank.domain.operaciones.Operacion;

public class CompraChequesCustodiaOperacion extends Operacion {

}
