/*
 * Holds an operator record tied to an adherent, with alta and baja operator ids, an administrator
 * flag and a set of ChequeMovilDepositosCuenta entries, and converts it to a
 * ChequeMovilDepositosOperadorDTO. The conversion copies the scalar fields, then walks the account
 * set and adds the DTO of each account whose fechaActivo is null.
 */
package com.dorberio.cbank.domain.cheques;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.dto.cheques.ChequeMovilDepositosOperadorDTO;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

public class ChequeMovilDepositosOperador 
    implements Serializable, Persistible {
    private static final long serialVersionUID = 1L;   
    
    private Long id;
    private Long adherenteId;
    private Long operadorAltaId;
    private Long operadorBajaId;
    private Date fechaActivo;
    private Boolean esAdministrador;
    private Long operadorId;
    
    /**
     * Raw Set: toDTO casts every element to ChequeMovilDepositosCuenta, so an element of any other
     * type ends in a ClassCastException.
     */
    private Set cuentas;
    
    public ChequeMovilDepositosOperador() { super(); }

    public Long getId() {
        return id;
    }
    public void setId(Long pId) {
        id = pId;
    }

    public Long getAdherenteId() {
        return adherenteId;
    }
    public void setAdherenteId(Long pAdherenteId) {
        adherenteId = pAdherenteId;
    }
    
    public Long getOperadorAltaId() {
        return operadorAltaId;
    }
    public void setOperadorAltaId(Long pOperadorAltaId) {
        operadorAltaId = pOperadorAltaId;
    }
    
    public Long getOperadorBajaId() {
        return operadorBajaId;
    }
    public void setOperadorBajaId(Long pOperadorBajaId) {
        operadorBajaId = pOperadorBajaId;
    }
    
    public Date getFechaActivo() {
        return fechaActivo;
    }
    public void setFechaActivo(Date pFechaActivo) {
        fechaActivo = pFechaActivo;
    }
    
    public Boolean getEsAdministrador() {
        return esAdministrador;
    }
    public void setEsAdministrador(Boolean pEsAdministrador) {
        esAdministrador = pEsAdministrador;
    }
    
    public Long getOperadorId() {
        return operadorId;
    }
    public void setOperadorId(Long pOperadorId) {
        operadorId = pOperadorId;
    }

    public Set getCuentas() {
        return cuentas;
    }
    public void setCuentas(Set pCuentas) {
        cuentas = pCuentas;
    }
    
    public ChequeMovilDepositosOperadorDTO toDTO() {
        ChequeMovilDepositosOperadorDTO result 
            = new ChequeMovilDepositosOperadorDTO();
        result.setId(id);
        result.setAdherenteId(adherenteId);
        result.setOperadorAltaId(operadorAltaId);
        result.setOperadorBajaId(operadorBajaId);
        result.setFechaActivo(fechaActivo);
        result.setEsAdministrador(esAdministrador);
        result.setOperadorId(operadorId);
        // cuentas must be non-null here. For three accounts where one has fechaActivo set, the DTO
        // receives the other two, in the set's iteration order.
        for( Object aCtaObj : cuentas ) {
            ChequeMovilDepositosCuenta aCta 
            	= (ChequeMovilDepositosCuenta)aCtaObj;
            if ( aCta.getFechaActivo() == null )
            	result.addCuenta( aCta.toDTO() );
        }
        return result;
    }
}
