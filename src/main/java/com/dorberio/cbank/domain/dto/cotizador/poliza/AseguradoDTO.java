/*
 * Holds a large set of string values in two parallel groups, fields prefixed b and fields prefixed
 * l, most of which share a suffix (tipodoc, nrodoc, apellido, calle, telefonoarea and so on), so
 * the same kind of value appears once in each group. Every field is a String that starts as null,
 * and every setter stores its argument as given with no trimming, parsing or format check, so
 * whatever fills and reads this object must agree on formats. Each getter and setter touches only
 * its own field; no accessor reads or changes another.
 */
package com.dorberio.cbank.domain.dto.cotizador.poliza;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Asegurado
 */
public class AseguradoDTO implements DataTransferObject {

	/**
	 * First group, prefixed b; values that look numeric, such as the nrodoc and altura fields, are
	 * kept as text, so leading zeros or padding survive exactly as passed in.
	 */
	private String btipodoc;
	private String bnrodoc;
	private String bpciadoc;
	private String bapellido;
	private String bnombre;
	private String bprovincia;
	private String blocalidad;
	private String bcodpostal;
	/**
	 * calle, altura, piso and depto are independent strings; a null or empty piso or depto is
	 * accepted like any other value.
	 */
	private String bcalle;
	private String baltura;
	private String bpiso;
	private String bdepto;
	/**
	 * The telefono values come in three separate parts (area, pref and nro), as do the telcel
	 * values; nothing in this class joins them or checks them against each other.
	 */
	private String btelefonoarea;
	private String btelefonopref;
	private String btelefononro;
	private String bsexo;
	private String bcuit;
	/**
	 * bfechanac is a plain String, so no parsing happens here and whatever format the caller
	 * stores is returned unchanged.
	 */
	private String bfechanac;
	private String bestcivil;
	private String bnacionalidad;
	private String bactividad;
	/**
	 * condiva has no b prefix although its counterpart in the second group is lcondiva; its
	 * accessors are getCondiva and setCondiva, so any mapping by name must use that form.
	 */
	private String condiva;
	private String btelcelarea;
	private String btelcelpref;
	private String btelcelnro;
	private String bmail;
	private String blugarnac;
	private String bdocemisor;
	private String bactividadppal;
	/**
	 * bigjfecha, bigjnro and the following bfcontrato exist only in the first group; the l group
	 * has no counterpart for them.
	 */
	private String bigjfecha;
	private String bigjnro;
	private String bfcontrato;
	/**
	 * Second group, prefixed l, mirroring most of the first group's suffixes with its own
	 * independent values; setting a field in one group never changes the other.
	 */
	private String ltipodoc;
	private String lnrodoc;
	private String lpciadoc;
	private String lapellido;
	private String lnombre;
	private String lprovincia;
	private String llocalidad;
	private String lcodpostal;
	/**
	 * estafeta has no prefix and sits among the l fields; PostalDTO declares a field of the same
	 * name, but the two objects hold separate values.
	 */
	private String estafeta;
	private String lcalle;
	private String laltura;
	private String lpiso;
	private String ldepto;
	private String ltelefonoarea;
	private String ltelefonopref;
	private String ltelefononro;
	private String lcuit;
	private String lactividad;
	private String lcondiva;
	/**
	 * Like bfechanac, lfechanac is stored as text with no parsing.
	 */
	private String lfechanac;
	private String lestcivil;
	private String lnacionalidad;
	private String lsexo;
	private String ltelcelarea;
	private String ltelcelpref;
	private String ltelcelnro;
	private String lmail;
	private String llugarnac;
	private String ldocemisor;
	private String lactividadppal;

	/**
	 * The setter for bactividad comes first, and its getter is declared at the end of the class;
	 * the two still read and write the same field.
	 */
	public void setBactividad(String bactividad) {
		this.bactividad = bactividad;
	}

	/**
	 * Accessors do not follow the field declaration order, so find a member by name rather than by
	 * position.
	 */
	public String getBaltura() {
		return baltura;
	}

	public void setBaltura(String baltura) {
		this.baltura = baltura;
	}

	public String getBapellido() {
		return bapellido;
	}

	public void setBapellido(String bapellido) {
		this.bapellido = bapellido;
	}

	public String getBcalle() {
		return bcalle;
	}

	public void setBcalle(String bcalle) {
		this.bcalle = bcalle;
	}

	public String getBcodpostal() {
		return bcodpostal;
	}

	public void setBcodpostal(String bcodpostal) {
		this.bcodpostal = bcodpostal;
	}

	public String getBcuit() {
		return bcuit;
	}

	public void setBcuit(String bcuit) {
		this.bcuit = bcuit;
	}

	public String getBdepto() {
		return bdepto;
	}

	public void setBdepto(String bdepto) {
		this.bdepto = bdepto;
	}

	public String getBestcivil() {
		return bestcivil;
	}

	public void setBestcivil(String bestcivil) {
		this.bestcivil = bestcivil;
	}

	public String getBfechanac() {
		return bfechanac;
	}

	public void setBfechanac(String bfechanac) {
		this.bfechanac = bfechanac;
	}

	public String getBlocalidad() {
		return blocalidad;
	}

	public void setBlocalidad(String blocalidad) {
		this.blocalidad = blocalidad;
	}

	public String getBnacionalidad() {
		return bnacionalidad;
	}

	public void setBnacionalidad(String bnacionalidad) {
		this.bnacionalidad = bnacionalidad;
	}

	public String getBnombre() {
		return bnombre;
	}

	public void setBnombre(String bnombre) {
		this.bnombre = bnombre;
	}

	public String getBnrodoc() {
		return bnrodoc;
	}

	/**
	 * The parameter is named nroDoc, but the value is stored in bnrodoc and returned by
	 * getBnrodoc.
	 */
	public void setBnrodoc(String nroDoc) {
		this.bnrodoc = nroDoc;
	}

	public String getBpciadoc() {
		return bpciadoc;
	}

	public void setBpciadoc(String bpciadoc) {
		this.bpciadoc = bpciadoc;
	}

	public String getBpiso() {
		return bpiso;
	}

	public void setBpiso(String bpiso) {
		this.bpiso = bpiso;
	}

	public String getBprovincia() {
		return bprovincia;
	}

	public void setBprovincia(String bprovincia) {
		this.bprovincia = bprovincia;
	}

	public String getBsexo() {
		return bsexo;
	}

	public void setBsexo(String bsexo) {
		this.bsexo = bsexo;
	}

	public String getBtelefonoarea() {
		return btelefonoarea;
	}

	public void setBtelefonoarea(String btelefonoarea) {
		this.btelefonoarea = btelefonoarea;
	}

	public String getBtelefononro() {
		return btelefononro;
	}

	public void setBtelefononro(String btelefononro) {
		this.btelefononro = btelefononro;
	}

	public String getBtelefonopref() {
		return btelefonopref;
	}

	public void setBtelefonopref(String btelefonopref) {
		this.btelefonopref = btelefonopref;
	}

	public String getBtipodoc() {
		return btipodoc;
	}

	public void setBtipodoc(String btipodoc) {
		this.btipodoc = btipodoc;
	}

	public String getCondiva() {
		return condiva;
	}

	/**
	 * Stores into condiva; the parameter name condIva differs from the field only in case.
	 */
	public void setCondiva(String condIva) {
		this.condiva = condIva;
	}

	public String getBtelcelarea() {
		return btelcelarea;
	}

	public void setBtelcelarea(String btelcelarea) {
		this.btelcelarea = btelcelarea;
	}

	public String getBtelcelpref() {
		return btelcelpref;
	}

	public void setBtelcelpref(String btelcelpref) {
		this.btelcelpref = btelcelpref;
	}

	public String getBtelcelnro() {
		return btelcelnro;
	}

	public void setBtelcelnro(String btelcelnro) {
		this.btelcelnro = btelcelnro;
	}

	public String getBmail() {
		return bmail;
	}

	public void setBmail(String bmail) {
		this.bmail = bmail;
	}

	public String getBlugarnac() {
		return blugarnac;
	}

	public void setBlugarnac(String blugarnac) {
		this.blugarnac = blugarnac;
	}

	public String getBdocemisor() {
		return bdocemisor;
	}

	public void setBdocemisor(String bdocemisor) {
		this.bdocemisor = bdocemisor;
	}

	public String getBactividadppal() {
		return bactividadppal;
	}

	public void setBactividadppal(String bactividadppal) {
		this.bactividadppal = bactividadppal;
	}

	public String getBigjfecha() {
		return bigjfecha;
	}

	public void setBigjfecha(String bigjfecha) {
		this.bigjfecha = bigjfecha;
	}

	public String getBigjnro() {
		return bigjnro;
	}

	public void setBigjnro(String bigjnro) {
		this.bigjnro = bigjnro;
	}

	public String getBfcontrato() {
		return bfcontrato;
	}

	public void setBfcontrato(String bfcontrato) {
		this.bfcontrato = bfcontrato;
	}

	/**
	 * Accessors for the l group start here, again in an order different from the field
	 * declarations.
	 */
	public String getLactividad() {
		return lactividad;
	}

	public void setLactividad(String lactividad) {
		this.lactividad = lactividad;
	}

	public String getLaltura() {
		return laltura;
	}

	public void setLaltura(String laltura) {
		this.laltura = laltura;
	}

	public String getLapellido() {
		return lapellido;
	}

	public void setLapellido(String lapellido) {
		this.lapellido = lapellido;
	}

	public String getLcalle() {
		return lcalle;
	}

	public void setLcalle(String lcalle) {
		this.lcalle = lcalle;
	}

	public String getLcodpostal() {
		return lcodpostal;
	}

	public void setLcodpostal(String lcodpostal) {
		this.lcodpostal = lcodpostal;
	}

	public String getEstafeta() {
		return estafeta;
	}

	/**
	 * setEstafeta sits between the lcodpostal and lcondiva accessors but writes only the
	 * unprefixed estafeta field.
	 */
	public void setEstafeta(String estafeta) {
		this.estafeta = estafeta;
	}

	public String getLcondiva() {
		return lcondiva;
	}

	public void setLcondiva(String lcondiva) {
		this.lcondiva = lcondiva;
	}

	public String getLcuit() {
		return lcuit;
	}

	public void setLcuit(String lcuit) {
		this.lcuit = lcuit;
	}

	public String getLdepto() {
		return ldepto;
	}

	public void setLdepto(String ldepto) {
		this.ldepto = ldepto;
	}

	public String getLlocalidad() {
		return llocalidad;
	}

	public void setLlocalidad(String llocalidad) {
		this.llocalidad = llocalidad;
	}

	public String getLnombre() {
		return lnombre;
	}

	public void setLnombre(String lnombre) {
		this.lnombre = lnombre;
	}

	public String getLnrodoc() {
		return lnrodoc;
	}

	public void setLnrodoc(String lnrodoc) {
		this.lnrodoc = lnrodoc;
	}

	public String getLpciadoc() {
		return lpciadoc;
	}

	public void setLpciadoc(String lpciadoc) {
		this.lpciadoc = lpciadoc;
	}

	public String getLpiso() {
		return lpiso;
	}

	public void setLpiso(String lpiso) {
		this.lpiso = lpiso;
	}

	public String getLprovincia() {
		return lprovincia;
	}

	public void setLprovincia(String lprovincia) {
		this.lprovincia = lprovincia;
	}

	public String getLtelefonoarea() {
		return ltelefonoarea;
	}

	public void setLtelefonoarea(String ltelefonoarea) {
		this.ltelefonoarea = ltelefonoarea;
	}

	public String getLtelefononro() {
		return ltelefononro;
	}

	public void setLtelefononro(String ltelefononro) {
		this.ltelefononro = ltelefononro;
	}

	public String getLtelefonopref() {
		return ltelefonopref;
	}

	public void setLtelefonopref(String ltelefonopref) {
		this.ltelefonopref = ltelefonopref;
	}

	public String getLtipodoc() {
		return ltipodoc;
	}

	public void setLtipodoc(String ltipodoc) {
		this.ltipodoc = ltipodoc;
	}

	public String getLestcivil() {
		return lestcivil;
	}

	public void setLestcivil(String lestcivil) {
		this.lestcivil = lestcivil;
	}

	public String getLfechanac() {
		return lfechanac;
	}

	public void setLfechanac(String lfechanac) {
		this.lfechanac = lfechanac;
	}

	public String getLnacionalidad() {
		return lnacionalidad;
	}

	public void setLnacionalidad(String lnacionalidad) {
		this.lnacionalidad = lnacionalidad;
	}

	public String getLsexo() {
		return lsexo;
	}

	public void setLsexo(String lsexo) {
		this.lsexo = lsexo;
	}

	public String getLtelcelarea() {
		return ltelcelarea;
	}

	public void setLtelcelarea(String ltelcelarea) {
		this.ltelcelarea = ltelcelarea;
	}

	public String getLtelcelpref() {
		return ltelcelpref;
	}

	public void setLtelcelpref(String ltelcelpref) {
		this.ltelcelpref = ltelcelpref;
	}

	public String getLtelcelnro() {
		return ltelcelnro;
	}

	public void setLtelcelnro(String ltelcelnro) {
		this.ltelcelnro = ltelcelnro;
	}

	public String getLmail() {
		return lmail;
	}

	public void setLmail(String lmail) {
		this.lmail = lmail;
	}

	public String getLlugarnac() {
		return llugarnac;
	}

	public void setLlugarnac(String llugarnac) {
		this.llugarnac = llugarnac;
	}

	public String getLdocemisor() {
		return ldocemisor;
	}

	public void setLdocemisor(String ldocemisor) {
		this.ldocemisor = ldocemisor;
	}

	public String getLactividadppal() {
		return lactividadppal;
	}

	public void setLactividadppal(String lactividadppal) {
		this.lactividadppal = lactividadppal;
	}

	/**
	 * Getter for the bactividad field whose setter opens the accessor list; it returns null until
	 * setBactividad is called.
	 */
	public String getBactividad() {
		return bactividad;
	}

}
