/*
 * Summarises a wallet account lookup: whether the user exists, whether the user is blocked, and,
 * for an existing user, one BilleteraCuentaDTO per returned account.
 */
package com.dorberio.cbank.domain.dto.billetera;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.esb.integration.billetera.cuenta.ConsultarCuentaResponse;
import coop.bancocredicoop.esb.integration.billetera.cuenta.CuentasBilleteraResponse;

import java.util.ArrayList;
import java.util.List;

public class ConsultaCuentaDTO implements DataTransferObject {
    
    private boolean existeUsuario;
    private boolean usuarioBloqueado;
    private List<BilleteraCuentaDTO> billeteraCuentas;
    
    private static final long serialVersionUID = 1L;
    
    public ConsultaCuentaDTO () {
        
    }
    
    public ConsultaCuentaDTO (ConsultarCuentaResponse consulta) {
        this.billeteraCuentas = new ArrayList<BilleteraCuentaDTO>();
        BilleteraCuentaDTO billeteraCuentaDTO = null;
        
        // Both flags come from the same response field, so at most one is true. "S" sets
        // existeUsuario, "B" sets usuarioBloqueado, and any other value, including null, leaves
        // both false.
        existeUsuario = "S".equals(consulta.getExisteUsuario());
        usuarioBloqueado = "B".equals(consulta.getExisteUsuario());
        
        // Accounts are copied only for "S", so a blocked or unknown user gets an empty list, while
        // the no-argument constructor leaves the list null. If the response has a null account
        // list alongside "S", the loop throws NullPointerException.
        if(existeUsuario){
            
            for(CuentasBilleteraResponse cuenta : consulta.getCuentas()){
                billeteraCuentaDTO = new BilleteraCuentaDTO(cuenta);
                this.billeteraCuentas.add(billeteraCuentaDTO);
            }
        }
    }

    public boolean isExisteUsuario() {
        return existeUsuario;
    }

    public void setExisteUsuario(boolean existeUsuario) {
        this.existeUsuario = existeUsuario;
    }

    public boolean isUsuarioBloqueado() {
        return usuarioBloqueado;
    }

    public void setUsuarioBloqueado(boolean usuarioBloqueado) {
        this.usuarioBloqueado = usuarioBloqueado;
    }

    public List<BilleteraCuentaDTO> getBilleteraCuentas() {
        return billeteraCuentas;
    }

    public void setBilleteraCuentas(List<BilleteraCuentaDTO> billeteraCuentas) {
        this.billeteraCuentas = billeteraCuentas;
    }
    
    
}
