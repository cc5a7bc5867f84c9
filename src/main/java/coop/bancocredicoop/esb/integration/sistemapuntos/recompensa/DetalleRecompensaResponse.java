/*
 * Read-only detail with descripcion, nombre, Long stock, rutaImgGde and Long valorPuntos. Compared
 * with the domain Recompensa it adds descripcion, drops idRecompensa and nombreRubro, and has
 * rutaImgGde in place of rutaImagenCh. All getters return null until populated.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.recompensa;

import java.io.Serializable;

public class DetalleRecompensaResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String descripcion;
	private String nombre;
	private Long stock;
	private String rutaImgGde;
	private Long valorPuntos;

	public String getDescripcion() {
		return descripcion;
	}

	public String getNombre() {
		return nombre;
	}

	public Long getStock() {
		return stock;
	}

	public String getRutaImgGde() {
		return rutaImgGde;
	}

	public Long getValorPuntos() {
		return valorPuntos;
	}
}
