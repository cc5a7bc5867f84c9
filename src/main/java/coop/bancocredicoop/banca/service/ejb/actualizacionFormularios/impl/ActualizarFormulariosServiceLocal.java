/*
 * Repeats the five operations of ActualizarFormulariosService with identical signatures, so one
 * implementation can serve both interfaces with the same methods.
 */
package coop.bancocredicoop.banca.service.ejb.actualizacionFormularios.impl;

import coop.bancocredicoop.domain.actualizacionFormularios.Formulario;
import coop.bancocredicoop.domain.actualizacionFormularios.HistoricoFormulario;

import java.util.List;

public interface ActualizarFormulariosServiceLocal {

	public List<Formulario> getFormulariosVigentes() throws Exception;
	
	public List<HistoricoFormulario> getHistoricoFormulario() throws Exception;
	
	public void eliminarFormulario(Long id) throws Exception;
	
	public void guardarFormulario(Formulario formulario) throws Exception;
	
	public void guardarRegistroHistorico(String registro) throws Exception;
	
}
