package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Redeclares FECHA as its own Date field, and the overridden accessors read and write this field
 * rather than the inherited one.
 */
public class ListarAvisosViajeResponse extends CabalResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Declared as ArrayList rather than List, so setters only accept that concrete type.
	 */
	@JsonProperty("AVISOSVIAJE")
	private ArrayList<AvisosViaje> avisosViaje;
	@JsonProperty("FECHA")
	private Date fecha;

	public ListarAvisosViajeResponse() {

	}

	/**
	 * @return el avisosViaje
	 */
	public ArrayList<AvisosViaje> getAvisosViaje() {
		return avisosViaje;
	}

	/**
	 * @param avisosViaje
	 * el avisosViaje a establecer
	 */
	public void setAvisosViaje(ArrayList<AvisosViaje> avisosViaje) {
		this.avisosViaje = avisosViaje;
	}

	/**
	 * @return el fecha
	 */
	@Override
	public Date getFecha() {
		return fecha;
	}

	/**
	 * @param fecha
	 * el fecha a establecer
	 */
	@Override
	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

}
