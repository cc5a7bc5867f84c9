/*
 * Carries the input of one recharge as nine string fields, among them personal note, card and
 * identifier numbers, rubro and empresa codes, an account with its type, an amount code and an
 * amount. Only the implicit no-argument constructor exists, so a caller creates an empty instance
 * and fills it through the setters. Any field left unset stays null, and nothing here validates
 * formats.
 */
package coop.bancocredicoop.dto.adhesioncargacredito;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AdhesionCargaCreditoRecargaValorDTO implements DataTransferObject {

    private static final long serialVersionUID = 1L;
    private String anotacionPersonal;
    private String numeroTarjetaDebito;
    private String nroIdentificador;
    private String codigoRubro;
    /**
     * This class defines no equals or hashCode, unlike AdhesionCargaCreditoEmpresaDTO. Two
     * instances holding the same codes are therefore compared by identity.
     */
    private String codigoEmpresa;
    private String cuentaPBF;
    private String tipoCuenta;
    private String codImporteCVAL;
    /**
     * The amount is kept as text, so no parsing or rounding happens here. A caller that needs
     * arithmetic must parse it and handle malformed input itself.
     */
    private String importe;

    public String getAnotacionPersonal() {
        return anotacionPersonal;
    }

    public void setAnotacionPersonal(String anotacionPersonal) {
        this.anotacionPersonal = anotacionPersonal;
    }

    public String getNumeroTarjetaDebito() {
        return numeroTarjetaDebito;
    }

    public void setNumeroTarjetaDebito(String numeroTarjetaDebito) {
        this.numeroTarjetaDebito = numeroTarjetaDebito;
    }

    public String getNroIdentificador() {
        return nroIdentificador;
    }

    public void setNroIdentificador(String nroIdentificador) {
        this.nroIdentificador = nroIdentificador;
    }

    public String getCodigoRubro() {
        return codigoRubro;
    }

    public void setCodigoRubro(String codigoRubro) {
        this.codigoRubro = codigoRubro;
    }

    public String getCodigoEmpresa() {
        return codigoEmpresa;
    }

    public void setCodigoEmpresa(String codigoEmpresa) {
        this.codigoEmpresa = codigoEmpresa;
    }

    public String getCuentaPBF() {
        return cuentaPBF;
    }

    public void setCuentaPBF(String cuentaPBF) {
        this.cuentaPBF = cuentaPBF;
    }

    public String getTipoCuenta() {
        return tipoCuenta;
    }

    public void setTipoCuenta(String tipoCuenta) {
        this.tipoCuenta = tipoCuenta;
    }

    public String getCodImporteCVAL() {
        return codImporteCVAL;
    }

    public void setCodImporteCVAL(String codImporteCVAL) {
        this.codImporteCVAL = codImporteCVAL;
    }

    public String getImporte() {
        return importe;
    }

    public void setImporte(String importe) {
        this.importe = importe;
    }

}
