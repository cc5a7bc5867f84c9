package coop.bancocredicoop.banca.service.ejb.piezaspostales.impl;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.repactadotarjetas.PiezaPostalDTO;
import coop.bancocredicoop.dto.urbano.DatosRepactadoUrbanoDTO;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Remote view of the postal piece service. Every method can also fail with RemoteException.
 */
public abstract interface PiezaPostalService extends Remote {

    /**
     * Consulta las piezas postales pendientes de un usuario.
     *
     * @param claveBup un DTO que contiene el CUIL, que es el código BUP del usuario.
     * @return Una lista de PiezaPostalDTO que contiene los datos correspondientes a las piezas postales
     *         pendientes de entrega.
     *
     * @throws RemoteException de comunicación
     * @throws BusinessException de negocio
     */
    public abstract List<PiezaPostalDTO> buscarPiezasPostales(ClaveBupDTO claveBup)
            throws RemoteException, BusinessException;

    /**
     * Registra los datos para repactar el sistema de entrega personal-urbano de tarjetas.
     *
     * @param datosRepactado que contiene los datos del usuario para dar de alta en el urbano de tarjetas.
     * @throws RemoteException de comunicación
     * @throws BusinessException de negocio
     */
    public abstract void datosRepactadoPiezaPostal(DatosRepactadoUrbanoDTO datosRepactado)
            throws RemoteException, BusinessException;

    /**
     * Carga un archivo con datos a la base de datos.
     *
     * @throws RemoteException de comunicación
     * @throws BusinessException de negocio
     */
    public abstract void cargarTarjetasEmitidas(String nombreArchivo)
            throws RemoteException, BusinessException;
}
