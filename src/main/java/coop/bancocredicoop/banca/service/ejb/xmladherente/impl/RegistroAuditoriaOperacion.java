/*
 * Base for the four audit registrars: alta, baja, modificacion and rehabilitacion. It holds the
 * EntityManager plus action and functionality ids, which each subclass constructor fills in. Its
 * static factories each return a new subclass instance built around the given manager.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;

import javax.persistence.EntityManager;

class RegistroAuditoriaOperacion extends RegistroAuditoria {
  
  protected EntityManager manager;
  /**
   * Null until a subclass constructor assigns it, as is idFuncionalidad.
   */
  protected Long idAccion;
  protected Long idFuncionalidad;

  protected RegistroAuditoriaOperacion(EntityManager pManager) {
    this.manager = pManager;
  }

  /**
   * Each factory call creates a new instance, so its detail set starts empty.
   */
  protected static RegistroAuditoriaAlta createRegistroAuditoriaAlta(EntityManager pManager){
    return new RegistroAuditoriaAlta(pManager);
  }

  protected static RegistroAuditoriaBaja createRegistroAuditoriaBaja(EntityManager pManager){
    return new RegistroAuditoriaBaja(pManager);
  }

  protected static RegistroAuditoriaModificacion createRegistroAuditoriaModificacion(EntityManager pManager){
    return new RegistroAuditoriaModificacion(pManager);
  }

  protected static RegistroAuditoriaRehabilitacion createRegistroAuditoriaRehabilitacion(EntityManager pManager){
    return new RegistroAuditoriaRehabilitacion(pManager);
  }
}
