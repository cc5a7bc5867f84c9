/*
 * Holds four string values as a mutable bean; each is read and written by its own getter and
 * setter with no checks, so any of them may be null.
 */
package coop.bancocredicoop.dto.pas;

import com.dorberio.common.text.ToStringBuilder;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TokenDTO implements DataTransferObject {
    private String token;
    private String urlAfip;
    private String firma;
    private String accion;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUrlAfip() {
        return urlAfip;
    }

    public void setUrlAfip(String urlAfip) {
        this.urlAfip = urlAfip;
    }

    public String getFirma() {
        return firma;
    }

    public void setFirma(String firma) {
        this.firma = firma;
    }

    public String getAccion() {
        return accion;
    }

    public void setAccion(String accion) {
        this.accion = accion;
    }

    /**
     * The text form comes entirely from ToStringBuilder.reflectionToString, and no field is
     * formatted by hand here.
     */
    @Override
    public String toString() {
    	return ToStringBuilder.reflectionToString(this);
    }
}
