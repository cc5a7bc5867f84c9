/*
 * Local contract exposing corregirEstadoOperaciones over a list of Long operation ids, alongside
 * the inherited BatchOperation members.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.utils.interfaces.BatchOperation;

import java.util.List;

public interface CorrectorEstadoOperacionesServiceLocal extends BatchOperation {

	public void corregirEstadoOperaciones(List<Long> operaciones);

}
