/*
 * Declares the billetera account operations: lookups, account creation, purchase queries,
 * modification and administration. Account, client and account-type ids travel as strings, and
 * several flags are boxed Booleans, so null can be passed where true or false is expected. Only
 * findLocalidadesByCodigoProvincial declares RemoteException, even though the interface does not
 * extend java.rmi.Remote.
 */
package coop.bancocredicoop.banca.service.ejb.billetera.impl;

import com.dorberio.cbank.domain.dto.billetera.AltaCuentaBilleteraDTO;
import com.dorberio.cbank.domain.dto.billetera.BilleteraCompraDTO;
import com.dorberio.cbank.domain.dto.billetera.BilleteraCuentaDTO;
import com.dorberio.cbank.domain.dto.billetera.ConsultaCuentaDTO;
import com.dorberio.cbank.domain.dto.billetera.MedioDePagoDTO;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.domain.location.LocalidadBilleteraDTO;
import coop.bancocredicoop.domain.location.ProvinceDTO;

import java.rmi.RemoteException;
import java.util.List;

public interface BilleteraService {
    
    // Consultas
    List<LocalidadBilleteraDTO> findLocalidadesByCodigoProvincial(String codigoProvincial) throws RemoteException,BusinessException;
    String findDescripcionProvincia(String codigoProvincia) throws Exception;
    String findDescripcionLocalidad(String codigoLocalidad) throws Exception;    

    /**
     * Takes the same inputs as consultarCuenta plus a Long tablaActualizacion, a boxed value that
     * may be null.
     */
    ConsultaCuentaDTO consultarCuentaActualizacionTablasDeBanca(String idCliente, String numeroCuenta, String tipoCuenta, Boolean esMiCuenta, Long tablaActualizacion) throws Exception;
    ConsultaCuentaDTO consultarCuenta(String idCliente, String numeroCuenta, String tipoCuenta, Boolean esMiCuenta) throws Exception;
    /**
     * Declares no checked exceptions, unlike its neighbours, so any failure here can surface only
     * as an unchecked exception.
     */
    List<ProvinceDTO> findProvinciasBilletera();
    
    // Altas
    String altaCuenta(AltaCuentaBilleteraDTO datosAltaCuenta, Boolean esAlta) throws Exception;
    
    // Consultas
    List<BilleteraCompraDTO> consultaCompra(String cuentaId, String tipoDeCuenta, String fechaDesde, String fechaHasta, Boolean aGuardar) throws Exception;
    
    // Modificaciones
    void modificarCuenta(BilleteraCuentaDTO datosCuentaBilletera, Boolean esClienteVinculado) throws Exception;
    
    // Metodos administrar
    void administrarMedioDePago(String accountId, MedioDePagoDTO medioDePagoDTO, Boolean esClienteVinculado, Long billeteraId) throws Exception;
    void administrarClave(String accountId, String clienteId, String tipoDeCuentaId, String publicId, Boolean esClienteVinculado) throws Exception;
    /**
     * Takes both an accountId and a BilleteraCuentaDTO, with a Long table id as the last argument.
     */
    void adminitrarCBU(String accountId, BilleteraCuentaDTO billeteradto, String tipoCuentaId, String publicId, Boolean esClienteVinculado, Long tablaBillineraId) throws Exception;

    // Otros metodos
    void administrarMailConfirmacion(String publicId, Boolean estado) throws Exception;
    String findDescripcionNacionalidad(String codigoNacionalidad) throws Exception;    
}
