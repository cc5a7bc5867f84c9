/*
 * Holds a member's document type, document number, province code, adherent number and password
 * bytes, and joins the four strings into the uid that PasswordAdmin uses to find, create or update
 * the directory record. Password bytes are copied on the way in and out, so later changes to a
 * caller's array do not reach the stored one.
 */
package coop.bancocredicoop.common.utils.security;

/**
 * Represents the uid and codprov info used for read/write passwords
 * from/to the storage.
 *
 */
public class UserLoginInfo {
	String tipoDoc;
	String nroDoc;
	String codProv;
	String nroAdherente;


	byte[] text;

	/**
	 * constructor
	 *
	 */
	public UserLoginInfo(){
		tipoDoc = null;
				nroDoc = null;
				codProv = null;
				// nroAdherente is left null too, so getPasswordInfo on a default-built object
				// returns "null-null-null-null".
				text = null;

	}
	
	/**
	 * constructor
	 *
	 */
	public UserLoginInfo(String tipodoc, String nrodoc, String codprov, String nroadherente, byte []text){
		this.tipoDoc = tipodoc;
		this.nroDoc = nrodoc;
		this.codProv = codprov;
		this.nroAdherente = nroadherente;
		setText(text);
	}

	public String getCodProv() {
		return codProv;
	}

	public String getNroDoc() {
		return nroDoc;
	}

	public byte[] getText() {
		// Throws NullPointerException if text was never set, as after the no-argument constructor.
		byte[] result = new byte[text.length];
		for(int i=0; i<text.length; i++){
			result[i] = text[i];
		}
		return result;
	}
	
	public String getTipoDoc() {
		return tipoDoc;
	}
	
	public void setCodProv(String codProv) {
		this.codProv = codProv;
	}

	public void setNroDoc(String value) {
		// Parsing through Long drops leading zeros, so "00123" is stored as "123"; non-numeric
		// input throws NumberFormatException.
		Long auxNroDoc = new Long(value);
		this.nroDoc = auxNroDoc.toString();
	}
	
	public void setText(byte []bs) {
		this.text = new byte[bs.length];
		for(int i=0; i<bs.length; i++){
			text[i] = bs[i];
		}
	}
	
	public void setTipoDoc(String tipodoc) {
		this.tipoDoc = tipodoc;
	}

	/*
	 * Returns the unique password record identifier.
	 */
	public String getPasswordInfo (){
		// Example: "DNI", "123", "2", "45" give "DNI-123-2-45"; any null part appears as "null".
		String result =  getTipoDoc()+"-"+
										 getNroDoc()+"-"+
										 getCodProv()+"-"+
										 getNroAdherente();
		return result;
	}

	/**
	 * @return Returns the nroAdherente.
	 */
	public String getNroAdherente() {
		return nroAdherente;
	}

	/**
	 * @param nroAdherente The nroAdherente to set.
	 */
	public void setNroAdherente(String nroAdherente) {
		this.nroAdherente = nroAdherente;
	}
}
