/*
 * Local view of the postal-piece service with the same three operations as the remote interface.
 * It drops Remote and RemoteException, so local callers only handle BusinessException.
 */
package coop.bancocredicoop.banca.service.ejb.piezaspostales.impl;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.repactadotarjetas.PiezaPostalDTO;
import coop.bancocredicoop.dto.urbano.DatosRepactadoUrbanoDTO;

import java.util.List;

public abstract interface PiezaPostalServiceLocal
{
  public abstract List<PiezaPostalDTO> buscarPiezasPostales(ClaveBupDTO claveBup)
    throws
      BusinessException;

  public abstract void datosRepactadoPiezaPostal(DatosRepactadoUrbanoDTO datosRepactado)
    throws
      BusinessException;

  public abstract void cargarTarjetasEmitidas(String nombreArchivo)
    throws
      BusinessException;
}
