/*
 * Read-only contract of nine String getters: an establishment's code, postal code, CUIT, address,
 * locality, name, province, rubro and phone.
 */
package com.dorberio.cbank.domain.tarjeta.establecimiento;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface Establecimiento extends DataTransferObject {

    String getCodigo();

    String getCodigoPostal();

    String getCuit();

    String getDomicilio();

    String getLocalidad();

    String getNombre();

    String getProvincia();

    String getRubro();

    String getTelefono();

}
