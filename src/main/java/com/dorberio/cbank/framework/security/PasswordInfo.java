/*
 * Carries the identifying fields of a password record together with its bytes. setText and getText
 * copy the bytes in and out, so callers never hold the stored array through them.
 */
package com.dorberio.cbank.framework.security;

public class PasswordInfo {
  String codProv, tipoDoc, nroDoc, nroAdherente;
  byte[] text;

  public PasswordInfo() {
    tipoDoc=null;
    nroDoc=null;
    codProv=null;
    text=null;
  }

  public PasswordInfo(String tipoDoc, String nroDoc, String codProv, String nroAdherente, byte[] text) {
    this.tipoDoc=tipoDoc;
    this.nroDoc=nroDoc;
    this.codProv=codProv;
    this.nroAdherente=nroAdherente;
    setText(text);
  }

  public String getCodProv() {
    return this.codProv;
  }

  public String getNroDoc() {
    return this.nroDoc;
  }

  /**
   * Requires text to be set first: the no-argument constructor leaves it null, and text.length
   * would then throw NullPointerException.
   */
  public byte[] getText() {
    byte[] result = new byte[text.length];
    for(int i=0; i<text.length;i++)
      result[i]=text[i];
    return result;
  }

  public String getTipoDoc() {
    return this.tipoDoc;
  }

  public void setCodProv(String codProv) {
    this.codProv=codProv;
  }

  /**
   * Parses the text as a Long and stores its decimal form, so "0042" becomes "42"; non-numeric
   * text throws NumberFormatException. The constructor stores nroDoc without this step.
   */
  public void setNroDoc(String nroDocText) {
    Long auxNroDoc = new Long(nroDocText);
    this.nroDoc=auxNroDoc.toString();
  }

  /**
   * A null array throws NullPointerException, including when it is passed to the constructor.
   */
  public void setText(byte[] bs) {
    this.text=new byte[bs.length];
    for(int i=0; i<bs.length; i++)
      this.text[i]=bs[i];
  }

  public void setTipoDoc(String tipoDoc) {
    this.tipoDoc=tipoDoc;
  }

  /**
   * Joins four fields with hyphens; for example, A, 12, 3 and 9 give A-12-3-9, and an unset field
   * appears as null.
   */
  String getPasswordInfo()
  {
    return getTipoDoc()+"-"+getNroDoc()+"-"+getCodProv()+"-"+getNroAdherente();
  }

public String getNroAdherente() {
	return this.nroAdherente;
}

public void setNroAdherente(String nroAdherente) {
	this.nroAdherente = nroAdherente;
}

}
