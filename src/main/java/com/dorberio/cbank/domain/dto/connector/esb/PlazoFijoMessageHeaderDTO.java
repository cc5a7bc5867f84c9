/*
 * Carries the context sent with a fixed-term deposit message: a sequence number, the adherent's
 * number and key, the operator's key, an account-type key, a company flag and the list of signers'
 * keys. It only stores and returns values; nothing is derived or checked, and the signer list is
 * kept as the same List instance that was passed in.
 */
package com.dorberio.cbank.domain.dto.connector.esb;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

public class PlazoFijoMessageHeaderDTO implements DataTransferObject {
    /**
     * Primitive long, so unlike the other fields it reads as 0 rather than null when never set.
     */
    private long sequencia;
    private String nroAdherente;
    private String tipoCuentaBusinessPK;
    private ClaveBupDTO claveBupOperador;
    private ClaveBupDTO claveBupAdherente;
    private Boolean isEmpresa;
    private List<ClaveBupDTO> firmantesList;
    
    public long getSequencia() {
        return sequencia;
    }
    public void setSequencia(long sequencia) {
        this.sequencia = sequencia;
    }
    public String getNroAdherente() {
        return nroAdherente;
    }
    public void setNroAdherente(String nroAdherente) {
        this.nroAdherente = nroAdherente;
    }
    public ClaveBupDTO getClaveBupOperador() {
        return claveBupOperador;
    }
    /**
     * The parameter name differs from the field, but the method only stores the given key as the
     * operator's key.
     */
    public void setClaveBupOperador(ClaveBupDTO clavePAP) {
        this.claveBupOperador = clavePAP;
    }
    public List<ClaveBupDTO> getFirmantesList() {
        return firmantesList;
    }
    public void setFirmantesList(List<ClaveBupDTO> firmantesList) {
        this.firmantesList = firmantesList;
    }
    public String getTipoCuentaBusinessPK() {
        return tipoCuentaBusinessPK;
    }
    public void setTipoCuentaBusinessPK(String tipoCuentaBusinessPK) {
        this.tipoCuentaBusinessPK = tipoCuentaBusinessPK;
    }

    public ClaveBupDTO getClaveBupAdherente() {
        return claveBupAdherente;
    }
    public void setClaveBupAdherente(ClaveBupDTO claveBupAdherente) {
        this.claveBupAdherente = claveBupAdherente;
    }

    /**
     * Returns the Boolean wrapper, so the result is null until setIsEmpresa is called; unboxing it
     * in a condition then throws NullPointerException.
     */
    public Boolean isEmpresa() {
        return isEmpresa;
    }
    
    public void setIsEmpresa(Boolean isEmpresa) {
        this.isEmpresa = isEmpresa;
    }
}
