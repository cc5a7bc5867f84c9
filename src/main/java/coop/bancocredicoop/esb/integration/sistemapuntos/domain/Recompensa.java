/*
 * Read-only entry with Long idRecompensa, nombre, nombreRubro, stock, rutaImagenCh and
 * valorPuntos, all null until populated. A class with the same simple name in the recompensa
 * package is write-only and uses a String id, so imports must pick the right one.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.domain;

import java.io.Serializable;

public class Recompensa implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long idRecompensa;
	private String nombre;
	private String nombreRubro;
	private Long stock;
	private String rutaImagenCh;
	private Long valorPuntos;

	public Long getIdRecompensa() {
		return idRecompensa;
	}

	public String getNombre() {
		return nombre;
	}

	public String getNombreRubro() {
		return nombreRubro;
	}

	public Long getStock() {
		return stock;
	}

	public String getRutaImagenCh() {
		return rutaImagenCh;
	}

	public Long getValorPuntos() {
		return valorPuntos;
	}
}
