/*
 * Keeps the gad_ fields of an affinity group, as its class comment names it, as a persistent
 * entity. The map constructor fills a new instance from values that are already typed, stamps
 * gad_fecha_alta with the current time and leaves the id unset. toHasMap writes the fields back
 * under the same key names the constructor reads, plus a province description, so its output can
 * feed the constructor again. The rest are plain accessors.
 */
package com.dorberio.cbank.domain.component.contract;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.banca.domain.location.Province;

import java.util.Date;
import java.util.Map;

/**
 * Representa un Grupo de Afinidad
 */
public class Afinidad implements Persistible {

  /**
   * The map constructor does not set this; it stays null until setGad_id is called.
   */
  private Long gad_id;

  private Long gad_business_id;

  private String gad_calle;

  private Long gad_numero;

  private String gad_localidad;

  private Long gad_codigo_postal;

  private Long gad_provincia_id;

  private String gad_departamento;

  private String gad_cuit;

  private String gad_operador_involucrado;

  private Date gad_fecha_alta;

  private Date gad_fecha_modificacion;

  private Long gad_piso;

  private String gad_cuenta_cabal;

  /**
   * Assigned only through its setter, separately from gad_provincia_id; nothing here keeps the two
   * in step.
   */
  private Province gad_provincia;

  private Date gad_activo;

  public Afinidad() { }

  /**
   * Values are cast, not converted, so each must already be the declared Long or String; a String
   * under gad_numero, for example, throws ClassCastException. A missing key leaves null, except
   * gad_business_id, which defaults to 0.
   */
  public Afinidad(Map data) {
    gad_business_id = (data.get("gad_business_id") == null) ? new Long(0) : (Long) data.get("gad_business_id");
    gad_calle = (String) data.get("gad_calle");
    gad_numero = (Long) data.get("gad_numero");
    gad_localidad = (String) data.get("gad_localidad");
    gad_codigo_postal = (Long) data.get("gad_codigo_postal");
    gad_provincia_id = (Long) data.get("gad_provincia_id");
    gad_departamento =  (data.get("gad_departamento") == null) ? null : (String) data.get("gad_departamento");
    gad_piso =  (data.get("gad_piso") == null) ? null : (Long) data.get("gad_piso");
    gad_cuit = (String) data.get("gad_cuit");
    // Reads the key spelled gad_operardor_involucrado, the same spelling toHasMap writes, so the
    // value survives a round trip.
    gad_operador_involucrado = (String) data.get("gad_operardor_involucrado");
    // Every map-built instance gets the current time here, and gad_fecha_modificacion and
    // gad_activo start null whatever the map holds.
    gad_fecha_alta = new Date();
    gad_fecha_modificacion = null;
    gad_cuenta_cabal = (String) data.get("gad_cuenta_cabal");
    gad_activo = null;
  }

  /**
   * Writes every key even when its value is null. gad_provincia_desc comes from the gad_provincia
   * object, which only the setter assigns, so a map-built instance reports null there even when
   * gad_provincia_id is set.
   */
  public Map toHasMap() {
    Map result = CollectionFactory.createMap();
    result.put("gad_id", gad_id);
    result.put("gad_cuenta_cabal", gad_cuenta_cabal);
    result.put("gad_business_id", gad_business_id);
    result.put("gad_calle", gad_calle);
    result.put("gad_numero", gad_numero);
    result.put("gad_localidad", gad_localidad);
    result.put("gad_codigo_postal", gad_codigo_postal);
    result.put("gad_provincia_id", gad_provincia_id);
    result.put("gad_provincia_desc", (gad_provincia != null) ? gad_provincia.getDescription() : null);
    result.put("gad_departamento", gad_departamento);
    result.put("gad_cuit", gad_cuit);
    result.put("gad_operardor_involucrado", gad_operador_involucrado);
    result.put("gad_piso", gad_piso);
    result.put("gad_fecha_alta", gad_fecha_alta);
    result.put("gad_fecha_modificacion", gad_fecha_modificacion);
    result.put("gad_activo", gad_activo);
    return result;
  }

  public Long getGad_id() {
    return gad_id;
  }

  public void setGad_id(Long gad_id) {
    this.gad_id = gad_id;
  }

  public Long getGad_business_id() {
    return gad_business_id;
  }

  public void setGad_business_id(Long gad_business_id) {
    this.gad_business_id = gad_business_id;
  }

  public String getGad_calle() {
    return gad_calle;
  }

  public void setGad_calle(String gad_calle) {
    this.gad_calle = gad_calle;
  }

  public Long getGad_numero() {
    return gad_numero;
  }

  public void setGad_numero(Long gad_numero) {
    this.gad_numero = gad_numero;
  }

  public String getGad_localidad() {
    return gad_localidad;
  }

  public void setGad_localidad(String gad_localidad) {
    this.gad_localidad = gad_localidad;
  }

  public Long getGad_codigo_postal() {
    return gad_codigo_postal;
  }

  public void setGad_codigo_postal(Long gad_codigo_postal) {
    this.gad_codigo_postal = gad_codigo_postal;
  }

  public Long getGad_provincia_id() {
    return gad_provincia_id;
  }

  public void setGad_provincia_id(Long gad_provincia_id) {
    this.gad_provincia_id = gad_provincia_id;
  }

  public String getGad_departamento() {
    return gad_departamento;
  }

  public void setGad_departamento(String gad_departamento) {
    this.gad_departamento = gad_departamento;
  }

  public String getGad_cuit() {
    return gad_cuit;
  }

  public void setGad_cuit(String gad_cuit) {
    this.gad_cuit = gad_cuit;
  }

  public String getGad_operador_involucrado() {
    return gad_operador_involucrado;
  }

  public void setGad_operador_involucrado(String gad_operador_involucrado) {
    this.gad_operador_involucrado = gad_operador_involucrado;
  }

  public Date getGad_fecha_alta() {
    return gad_fecha_alta;
  }

  public void setGad_fecha_alta(Date gad_fecha_alta) {
    this.gad_fecha_alta = gad_fecha_alta;
  }

  public Date getGad_fecha_modificacion() {
    return gad_fecha_modificacion;
  }

  public void setGad_fecha_modificacion(Date gad_fecha_modificacion) {
    this.gad_fecha_modificacion = gad_fecha_modificacion;
  }

  public String getGad_cuenta_cabal() {
    return gad_cuenta_cabal;
  }

  public void setGad_cuenta_cabal(String gad_cuenta_cabal) {
    this.gad_cuenta_cabal = gad_cuenta_cabal;
  }

  public Long getGad_piso() {
    return gad_piso;
  }

  public void setGad_piso(Long gad_piso) {
    this.gad_piso = gad_piso;
  }

  public Province getGad_provincia() {
    return gad_provincia;
  }

  public void setGad_provincia(Province gad_provincia) {
    this.gad_provincia = gad_provincia;
  }

  public Date getGad_activo() {
    return gad_activo;
  }

  public void setGad_activo(Date gad_activo) {
    this.gad_activo = gad_activo;
  }

}
