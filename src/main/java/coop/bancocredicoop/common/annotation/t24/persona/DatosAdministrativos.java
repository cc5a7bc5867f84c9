/*
 * A mutable serializable bean of fifteen fields, each with a plain getter and setter and no
 * checks, so any field may be null and values pass through exactly as assigned. Five fields are
 * Numeric, one is a ClaveBup and nine are String. No equals, hashCode or toString is defined, so
 * two instances with equal fields are still distinct keys in a set or map and print as object
 * identities.
 */
package coop.bancocredicoop.common.annotation.t24.persona;

import java.io.Serializable;

import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.numeric.Numeric;

/**
 * Administrative data of a person in T24: BUP key, unification and verification results.
 */
public class DatosAdministrativos implements Serializable {

    /**
     * Fixed at 1, so it does not change by itself when fields change. Serialized forms stay
     * readable only across compatible changes, such as an added field.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Held as the ClaveBup domain type rather than as text; the setter stores the given reference
     * without copying it.
     */
    private ClaveBup claveBup;
    private String codProvinciaDocGenuinoAnterior;
    private Numeric estadoGralDatosAptoCarteras;
    /**
     * The two unification ids are separate Numeric fields, each set on its own; nothing here keeps
     * them in step.
     */
    private Numeric idUnificado;
    private Numeric idVigenteUnificacion;
    private String nemonico;
    private String nombreCorto;
    /**
     * The previous CUIT number is a Numeric, while the previous document number below is a String,
     * so the two are set and read through different types.
     */
    private Numeric numeroCUITGenuinoAnterior;
    private String numeroDocumentoGenuinoAnterior;
    /**
     * Numeric, like estadoGralDatosAptoCarteras, rather than a String code.
     */
    private Numeric origenAlta;
    private String resultadoVerificacionCUIT;
    private String resultadoVerificacionDocumento;
    /**
     * All three verification results are plain String values, not booleans or dates, and are
     * stored unchecked.
     */
    private String resultadoVerificacionFechaNacConsti;
    private String tipoCUITGenuinoAnterior;
    private String tipoDocumentoGenuinoAnterior;

    /**
     * Returns the stored reference, or null when it was never set.
     */
    public ClaveBup getClaveBup() {
        return claveBup;
    }

    public void setClaveBup(ClaveBup claveBup) {
        this.claveBup = claveBup;
    }

    public String getCodProvinciaDocGenuinoAnterior() {
        return codProvinciaDocGenuinoAnterior;
    }

    public void setCodProvinciaDocGenuinoAnterior(String codProvinciaDocGenuinoAnterior) {
        this.codProvinciaDocGenuinoAnterior = codProvinciaDocGenuinoAnterior;
    }

    public Numeric getEstadoGralDatosAptoCarteras() {
        return estadoGralDatosAptoCarteras;
    }

    public void setEstadoGralDatosAptoCarteras(Numeric estadoGralDatosAptoCarteras) {
        this.estadoGralDatosAptoCarteras = estadoGralDatosAptoCarteras;
    }

    public Numeric getIdUnificado() {
        return idUnificado;
    }

    public void setIdUnificado(Numeric idUnificado) {
        this.idUnificado = idUnificado;
    }

    public Numeric getIdVigenteUnificacion() {
        return idVigenteUnificacion;
    }

    public void setIdVigenteUnificacion(Numeric idVigenteUnificacion) {
        this.idVigenteUnificacion = idVigenteUnificacion;
    }

    public String getNemonico() {
        return nemonico;
    }

    public void setNemonico(String nemonico) {
        this.nemonico = nemonico;
    }

    public String getNombreCorto() {
        return nombreCorto;
    }

    public void setNombreCorto(String nombreCorto) {
        this.nombreCorto = nombreCorto;
    }

    public Numeric getNumeroCUITGenuinoAnterior() {
        return numeroCUITGenuinoAnterior;
    }

    public void setNumeroCUITGenuinoAnterior(Numeric numeroCUITGenuinoAnterior) {
        this.numeroCUITGenuinoAnterior = numeroCUITGenuinoAnterior;
    }

    public String getNumeroDocumentoGenuinoAnterior() {
        return numeroDocumentoGenuinoAnterior;
    }

    public void setNumeroDocumentoGenuinoAnterior(String numeroDocumentoGenuinoAnterior) {
        this.numeroDocumentoGenuinoAnterior = numeroDocumentoGenuinoAnterior;
    }

    public Numeric getOrigenAlta() {
        return origenAlta;
    }

    public void setOrigenAlta(Numeric origenAlta) {
        this.origenAlta = origenAlta;
    }

    public String getResultadoVerificacionCUIT() {
        return resultadoVerificacionCUIT;
    }

    public void setResultadoVerificacionCUIT(String resultadoVerificacionCUIT) {
        this.resultadoVerificacionCUIT = resultadoVerificacionCUIT;
    }

    public String getResultadoVerificacionDocumento() {
        return resultadoVerificacionDocumento;
    }

    public void setResultadoVerificacionDocumento(String resultadoVerificacionDocumento) {
        this.resultadoVerificacionDocumento = resultadoVerificacionDocumento;
    }

    public String getResultadoVerificacionFechaNacConsti() {
        return resultadoVerificacionFechaNacConsti;
    }

    public void setResultadoVerificacionFechaNacConsti(String resultadoVerificacionFechaNacConsti) {
        this.resultadoVerificacionFechaNacConsti = resultadoVerificacionFechaNacConsti;
    }

    public String getTipoCUITGenuinoAnterior() {
        return tipoCUITGenuinoAnterior;
    }

    public void setTipoCUITGenuinoAnterior(String tipoCUITGenuinoAnterior) {
        this.tipoCUITGenuinoAnterior = tipoCUITGenuinoAnterior;
    }

    public String getTipoDocumentoGenuinoAnterior() {
        return tipoDocumentoGenuinoAnterior;
    }

    public void setTipoDocumentoGenuinoAnterior(String tipoDocumentoGenuinoAnterior) {
        this.tipoDocumentoGenuinoAnterior = tipoDocumentoGenuinoAnterior;
    }
}
