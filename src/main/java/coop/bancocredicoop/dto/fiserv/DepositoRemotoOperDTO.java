/*
 * Describes one operator in remote-deposit administration: identity and document data, admin and
 * signer flags, the accounts it may use, and a localizacion text. Several accessors normalize
 * values. Name and document texts go through WordUtils.capitalizeFully, the two operation flags
 * read as false when unset, and the account set is created on first access. Some of this
 * normalization happens on set and some on get, so what toString prints depends on which accessors
 * ran before it.
 */
package coop.bancocredicoop.dto.fiserv;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Set;

import org.apache.commons.lang.WordUtils;

public class DepositoRemotoOperDTO implements DataTransferObject {

  private static final long serialVersionUID = -7945800996159264296L;

  private Long idOperador;

  private Boolean isAdmin;

  private String nombre;

  private String tipoDoc;

  private String nroDoc;

  private String emisorDoc;

  private Boolean isFirmante;

  private Set<DepositoRemotoCtaDTO> cuentasRemotas;

  private Boolean opera;
  
  private String localizacion;
  

  
  public String getLocalizacion() {
    return localizacion;
  }

  public void setLocalizacion(String localizacion) {
    this.localizacion = localizacion;
  }

  public DepositoRemotoOperDTO() {
    super();

  }

  public Long getIdOperador() {
    return idOperador;
  }

  public void setIdOperador(Long idOperador) {
    this.idOperador = idOperador;
  }

  public Set<DepositoRemotoCtaDTO> getCuentasRemotas() {
    // Creates the set on first call and keeps it, so callers can add to the returned set directly.
    // Until this getter runs, toString prints cuentasRemotas as null.
    if (cuentasRemotas == null) {
      cuentasRemotas = CollectionFactory.createSet();
    }
    return cuentasRemotas;
  }

  public void setCuentasRemotas(Set<DepositoRemotoCtaDTO> cuentasRemotas) {
    this.cuentasRemotas = cuentasRemotas;
  }

  public Boolean getIsAdmin() {
    return isAdmin;
  }

  public void setIsAdmin(Boolean isAdmin) {
    this.isAdmin = isAdmin;
  }

  public String getNombre() {
    return nombre;
  }

  public void setNombre(String nombre) {
    // Capitalizes on the way in, so the stored nombre and its toString output are already
    // capitalized per word. A null value stays null.
    this.nombre = WordUtils.capitalizeFully(nombre);
  }

  public String getTipoDoc() {
    // Capitalizes on every read but leaves the field alone, so toString shows the raw value. For
    // example, "LIBRETA CIVICA" reads as "Libreta Civica".
    return WordUtils.capitalizeFully(tipoDoc);
  }

  public void setTipoDoc(String tipoDoc) {
    this.tipoDoc = tipoDoc;
  }

  public String getNroDoc() {
    return nroDoc;
  }

  public void setNroDoc(String nroDoc) {
    this.nroDoc = nroDoc;
  }

  public String getEmisorDoc() {
    // Writes the capitalized value back into the field, so after the first read toString also
    // shows the capitalized form.
    return emisorDoc = WordUtils.capitalizeFully(emisorDoc);
  }

  public void setEmisorDoc(String emisorDoc) {
    this.emisorDoc = emisorDoc;
  }

  public Boolean getIsFirmante() {
    // Returns false for an unset flag without storing it, so toString still prints null. getOpera
    // follows the same rule.
    if (this.isFirmante == null) {
      return false;
    }
    return isFirmante;
  }

  public void setIsFirmante(Boolean isFirmante) {
    this.isFirmante = isFirmante;
  }


  public Boolean getOpera() {
    if(this.opera == null){
      return false;
    }
    return opera;
  }

  public void setOpera(Boolean tipoOperaCta) {
    this.opera = tipoOperaCta;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    final StringBuffer str = new StringBuffer();

    str.append("{idOperador = ").append(idOperador).append(",\n");
    str.append("{isAdmin = ").append(isAdmin).append(",\n");
    str.append("{nombre = ").append(nombre).append(",\n");
    str.append("{tipoDoc = ").append(tipoDoc).append(",\n");
    str.append("{nroDoc = ").append(nroDoc).append(",\n");
    str.append("{emisorDoc = ").append(emisorDoc).append(",\n");
    str.append("{isFirmante = ").append(isFirmante).append(",\n");
    str.append("{opera = ").append(opera).append(",\n");
    str.append("{localizacion = ").append(localizacion).append(",\n");
    str.append("{cuentasRemotas = ").append(cuentasRemotas).append("}");
    return str.toString();

  }



}
