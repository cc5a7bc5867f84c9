/*
 * Links an Account to a ChequeMovilDepositosOperador, records the alta and baja operator ids and a
 * fechaActivo date, and converts itself to a ChequeMovilDepositosCuentaDTO.
 * ChequeMovilDepositosOperador.toDTO calls this toDTO for each of its accounts whose fechaActivo
 * is null.
 */
package com.dorberio.cbank.domain.cheques;

import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.dto.cheques.ChequeMovilDepositosCuentaDTO;

import java.io.Serializable;
import java.util.Date;

public class ChequeMovilDepositosCuenta 
implements Serializable, Persistible {
    private static final long serialVersionUID = 1L;
    
    private Long id;
    private Long operadorAltaId;
    private Long operadorBajaId;
    private Date fechaActivo;
    private Account cuenta;
    /**
     * Reference to the operator record. toDTO leaves it out, which keeps the conversion from
     * calling back into ChequeMovilDepositosOperador.toDTO, itself a caller of this method.
     */
    private ChequeMovilDepositosOperador operador;
    
    public ChequeMovilDepositosCuenta() { super(); }
    
    public Long getId() {
        return id;
    }
    public void setId(Long pId) {
        this.id = pId;
    }
    
    public Long getOperadorAltaId() {
        return operadorAltaId;
    }
    public void setOperadorAltaId(Long pOperadorAltaId) {
        this.operadorAltaId = pOperadorAltaId;
    }
    
    public Long getOperadorBajaId() {
        return operadorBajaId;
    }
    public void setOperadorBajaId(Long pOperadorBajaId) {
        this.operadorBajaId = pOperadorBajaId;
    }
    
    public Date getFechaActivo() {
        return fechaActivo;
    }
    public void setFechaActivo(Date pFechaActivo) {
        this.fechaActivo = pFechaActivo;
    }
    
    public Account getCuenta() {
        return cuenta;
    }
    public void setCuenta(Account pCuenta) {
        this.cuenta = pCuenta;
    }
    
    public ChequeMovilDepositosOperador getOperador() {
        return operador;
    }
    public void setOperador(ChequeMovilDepositosOperador pOperador) {
        operador = pOperador;
    }
    
    /**
     * Copies the ids and fechaActivo as they are, passing the raw Date rather than a date wrapper.
     * cuenta must be non-null because its own toDTO is called.
     */
    public ChequeMovilDepositosCuentaDTO toDTO() {
        ChequeMovilDepositosCuentaDTO result 
            = new ChequeMovilDepositosCuentaDTO();
        result.setId(id);
        result.setOperadorAltaId(operadorAltaId);
        result.setOperadorBajaId(operadorBajaId);
        result.setFechaActivo(fechaActivo);
        result.setCuenta(cuenta.toDTO());
        return result;
    }
}
