/*
 * Survey question with its order and text as Strings and a raw list of options, all read-only.
 * Callers cast each option, for example to OpcionItem.
 */
package coop.bancocredicoop.esb.integration.titulos.domain;

import java.io.Serializable;
import java.util.List;

public class ItemEncuesta implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ordenItem;
	private String preguntaItem;
	private List opcionesItem;

	public String getOrdenItem() {
		return ordenItem;
	}

	public String getPreguntaItem() {
		return preguntaItem;
	}

	public List getOpcionesItem() {
		return opcionesItem;
	}
}
