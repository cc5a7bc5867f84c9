package coop.bancocredicoop.banca.domain.json.cabalaldia;

import java.io.Serializable;

public class AvisosViaje implements Serializable {

	private static final long serialVersionUID = 1L;
}
