/*
 * Declares a memberless Operacion subtype, identified solely by its type.
 */
package com.dorberio.cbank.domain.operaciones.service.sipct;

import com.dorberio.cbank.domain.operaciones.Operacion;

public class SolicitudEmisionChequesOperacion extends Operacion {

}
