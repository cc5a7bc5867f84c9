/*
 * Declares the form operations: listing the current forms and the form history, deleting a form by
 * id, saving a form and recording a history entry given as a string. Every method declares
 * Exception.
 */
package coop.bancocredicoop.banca.service.ejb.actualizacionFormularios.impl;

import coop.bancocredicoop.domain.actualizacionFormularios.Formulario;
import coop.bancocredicoop.domain.actualizacionFormularios.HistoricoFormulario;

import java.util.List;

public interface ActualizarFormulariosService {

	public List<Formulario> getFormulariosVigentes() throws Exception;
	
	public List<HistoricoFormulario> getHistoricoFormulario() throws Exception;
	
	public void eliminarFormulario(Long id) throws Exception;
	
	public void guardarFormulario(Formulario formulario) throws Exception;
	
	public void guardarRegistroHistorico(String registro) throws Exception;
	
}
