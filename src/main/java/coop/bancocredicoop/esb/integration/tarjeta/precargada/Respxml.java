package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import java.io.Serializable;

public class Respxml implements Serializable {

	private static final long serialVersionUID = 1L;
}
