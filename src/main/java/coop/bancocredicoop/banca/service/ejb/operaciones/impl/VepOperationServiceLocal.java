/*
 * Declares an empty local VEP interface with no methods.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

public interface VepOperationServiceLocal {
	

}
