/*
 * Carries the location section of a person's record: address bookkeeping strings plus three raw
 * lists of addresses, mails and other phones. The lists are untyped; getListaMailsUnicos casts
 * each mail entry to MailDatosPersonalesDTO and returns the distinct addresses in the order they
 * first appear. The list setters store the caller's list as given, and the list fields start null,
 * so a newly built instance has no lists until they are set.
 */
package coop.bancocredicoop.dto.datospersonales;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.ArrayList;
import java.util.List;

public class DatosLocalizacionDatosPersonalesDTO implements DataTransferObject {

	private static final long serialVersionUID = -7675746067179195898L;

	private String comentariosDomicilio;
	private String direccionSwift;
	private String fechaUltimaActualDomi;
	private String sistUltimaActDomi;
	private String edoDatosDomi;
	private String marcaNoLlamarComercialmente;
	private String resRevDatosDomi;
	private String obsRevDatosDomi;
	private String usuUltActDomi;

	/**
	 * These raw lists start null, so code reading them must check for null or set them first.
	 */
	private List listaDomicilios;
	private List listaMails; //MailDatosPersonalesDTO
	private List listaOtrosTelefonos;
	
	public void setListaDomicilios(List listaDomicilios) {
		this.listaDomicilios = listaDomicilios;
	}

	public List getListaDomicilios() {
		return listaDomicilios;
	}

	
	public List getListaMails() {
		return listaMails;
	}
	public void setListaMails(List listaMails) {
		this.listaMails = listaMails;
	}

	/**
	 * devuelve una lista de mails sin repetidos
	 */
	public List<String> getListaMailsUnicos() {
		List<String> correos = new ArrayList<String>();
		// listaMails must be set before this call: a null list fails at this loop, and any entry
		// that is not a MailDatosPersonalesDTO fails the cast below.
		for(Object valor : this.listaMails){
			MailDatosPersonalesDTO dto = (MailDatosPersonalesDTO)valor;
			// contains scans the result list each time, so the work grows with the square of the
			// mail count; matching uses String equality, so entries x, y, x give [x, y], while
			// copies that differ only in case are both kept, and a null correo is kept once.
			if(!correos.contains(dto.getCorreo())){
				correos.add(dto.getCorreo());
			}
		}
		return correos;
	}
	
	public void setListaOtrosTelefonos(List listaOtrosTelefonos) {
		this.listaOtrosTelefonos = listaOtrosTelefonos;
	}

	public List getListaOtrosTelefonos() {
		return listaOtrosTelefonos;
	}

	public String getComentariosDomicilio() {
		return comentariosDomicilio;
	}

	public void setComentariosDomicilio(String comentariosDomicilio) {
		this.comentariosDomicilio = comentariosDomicilio;
	}

	public String getDireccionSwift() {
		return direccionSwift;
	}

	public void setDireccionSwift(String direccionSwift) {
		this.direccionSwift = direccionSwift;
	}

	public String getFechaUltimaActualDomi() {
		return fechaUltimaActualDomi;
	}

	public void setFechaUltimaActualDomi(String fechaUltimaActualDomi) {
		this.fechaUltimaActualDomi = fechaUltimaActualDomi;
	}

	public String getSistUltimaActDomi() {
		return sistUltimaActDomi;
	}

	public void setSistUltimaActDomi(String sistUltimaActDomi) {
		this.sistUltimaActDomi = sistUltimaActDomi;
	}

	public String getEdoDatosDomi() {
		return edoDatosDomi;
	}

	public void setEdoDatosDomi(String edoDatosDomi) {
		this.edoDatosDomi = edoDatosDomi;
	}

	public String getMarcaNoLlamarComercialmente() {
		return marcaNoLlamarComercialmente;
	}

	public void setMarcaNoLlamarComercialmente(String marcaNoLlamarComercialmente) {
		this.marcaNoLlamarComercialmente = marcaNoLlamarComercialmente;
	}

	public String getResRevDatosDomi() {
		return resRevDatosDomi;
	}

	public void setResRevDatosDomi(String resRevDatosDomi) {
		this.resRevDatosDomi = resRevDatosDomi;
	}

	public String getObsRevDatosDomi() {
		return obsRevDatosDomi;
	}

	public void setObsRevDatosDomi(String obsRevDatosDomi) {
		this.obsRevDatosDomi = obsRevDatosDomi;
	}

	public String getUsuUltActDomi() {
		return usuUltActDomi;
	}

	public void setUsuUltActDomi(String usuUltActDomi) {
		this.usuUltActDomi = usuUltActDomi;
	}

	
}
