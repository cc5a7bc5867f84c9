/*
 * Declares an Operacion subtype that adds no fields or behavior of its own.
 */
package com.dorberio.cbank.domain.operaciones.service.db;

import com.dorberio.cbank.domain.operaciones.Operacion;

public class SolicitudReposicionTarjetaOperacion extends Operacion
{
}
