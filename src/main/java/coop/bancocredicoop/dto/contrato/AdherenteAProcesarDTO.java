/*
 * Groups the operator ids to process for one idMFAdh within a package, and two instances are equal
 * when their idMFAdh is equal. Operators accumulate in a HashSet through agregarOperador, so
 * adding the same id twice keeps one entry.
 */
package coop.bancocredicoop.dto.contrato;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.HashSet;
import java.util.Set;

public class AdherenteAProcesarDTO implements DataTransferObject {

	private Long idMFAdh;
	private Long idPaq;
	/**
	 * Starts empty rather than null so agregarOperador works on a fresh instance; after
	 * setIdOperadores, additions go into the caller's set instead.
	 */
	private Set<Long> idOperadores = new HashSet<Long>();

	private static final long serialVersionUID = 4814734111223279098L;

	public Long getIdMFAdh() {
		return idMFAdh;
	}

	public void setIdMFAdh(Long idMFAdh) {
		this.idMFAdh = idMFAdh;
	}

	public Long getIdPaq() {
		return idPaq;
	}

	public void setIdPaq(Long idPaq) {
		this.idPaq = idPaq;
	}

	public Set<Long> getIdOperadores() {
		return idOperadores;
	}

	public void setIdOperadores(Set<Long> idOperadores) {
		this.idOperadores = idOperadores;
	}

	public void agregarOperador(Long idOperador) {
		this.idOperadores.add(idOperador);
	}

	/**
	 * Equality looks only at idMFAdh and throws if it is null. hashCode is derived from idMFAdh, so
	 * hash-based collections treat equal instances as duplicates.
	 */
	public boolean equals(Object obj) {

		if (obj == null) {
			return false;
		}

		if (obj == this) {
			return true;
		}

		if (obj.getClass() != this.getClass()) {
			return false;
		}

		AdherenteAProcesarDTO adherente = (AdherenteAProcesarDTO) obj;
		return idMFAdh.equals(adherente.getIdMFAdh());

	}

	/**
	 * A null idMFAdh hashes to 0, so hashing an instance without an id does not fail.
	 */
	public int hashCode() {
		return idMFAdh == null ? 0 : idMFAdh.hashCode();
	}

}
