/*
 * Mutable holder of a person's location data: three lists, free-text remarks, one date, several
 * Numeric codes and text marks. Each field has a plain getter and setter with no validation,
 * defaulting or cross-checks between fields. Every field therefore starts null and stays null
 * until its setter is called. The lists are stored and returned by reference, so a caller that
 * later changes a list it passed in or got back also changes this object. Because the class is
 * Serializable, serializing it also serializes each list's elements, and that fails unless they
 * are serializable too.
 */
package coop.bancocredicoop.common.annotation.t24.persona;

import java.io.Serializable;
import java.util.List;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;

/**
 * Location data of a person in T24: addresses, other phones, mails and their review state.
 */
public class DatosLocalizacion implements Serializable {

    /**
     * An explicit version id, so Java serialization matches streams to this class by this number
     * and does not derive one from the field layout.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Raw List: the compiler checks no element type, and nothing here checks what the setter
     * stores, so readers must cast each element themselves.
     */
    private List domicilios;
    private List mails;
    private List otrosTelefonos;
    private String comentariosDomicilio;
    private String direccionSwift;
    private DateUnit fechaUltimaActualDomi;
    private Numeric sistUltimaActDomi;
    private Numeric edoDatosDomi;
    private String marcaNoLlamarComercialmente;
    private Numeric resRevDatosDomi;
    private String obsRevDatosDomi;
    private String usuUltActDomi;

    public List getDomicilios() {
        return domicilios;
    }

    /**
     * Keeps the caller's list itself, not a copy, and accepts null.
     */
    public void setDomicilios(List domicilios) {
        this.domicilios = domicilios;
    }

    public List getMails() {
        return mails;
    }

    public void setMails(List mails) {
        this.mails = mails;
    }

    public List getOtrosTelefonos() {
        return otrosTelefonos;
    }

    public void setOtrosTelefonos(List otrosTelefonos) {
        this.otrosTelefonos = otrosTelefonos;
    }

    public String getComentariosDomicilio() {
        return comentariosDomicilio;
    }

    public void setComentariosDomicilio(String comentariosDomicilio) {
        this.comentariosDomicilio = comentariosDomicilio;
    }

    public String getDireccionSwift() {
        return direccionSwift;
    }

    public void setDireccionSwift(String direccionSwift) {
        this.direccionSwift = direccionSwift;
    }

    public DateUnit getFechaUltimaActualDomi() {
        return fechaUltimaActualDomi;
    }

    public void setFechaUltimaActualDomi(DateUnit fechaUltimaActualDomi) {
        this.fechaUltimaActualDomi = fechaUltimaActualDomi;
    }

    public Numeric getSistUltimaActDomi() {
        return sistUltimaActDomi;
    }

    public void setSistUltimaActDomi(Numeric sistUltimaActDomi) {
        this.sistUltimaActDomi = sistUltimaActDomi;
    }

    public Numeric getEdoDatosDomi() {
        return edoDatosDomi;
    }

    public void setEdoDatosDomi(Numeric edoDatosDomi) {
        this.edoDatosDomi = edoDatosDomi;
    }

    public String getMarcaNoLlamarComercialmente() {
        return marcaNoLlamarComercialmente;
    }

    public void setMarcaNoLlamarComercialmente(String marcaNoLlamarComercialmente) {
        this.marcaNoLlamarComercialmente = marcaNoLlamarComercialmente;
    }

    public Numeric getResRevDatosDomi() {
        return resRevDatosDomi;
    }

    public void setResRevDatosDomi(Numeric resRevDatosDomi) {
        this.resRevDatosDomi = resRevDatosDomi;
    }

    public String getObsRevDatosDomi() {
        return obsRevDatosDomi;
    }

    public void setObsRevDatosDomi(String obsRevDatosDomi) {
        this.obsRevDatosDomi = obsRevDatosDomi;
    }

    public String getUsuUltActDomi() {
        return usuUltActDomi;
    }

    public void setUsuUltActDomi(String usuUltActDomi) {
        this.usuUltActDomi = usuUltActDomi;
    }
}
