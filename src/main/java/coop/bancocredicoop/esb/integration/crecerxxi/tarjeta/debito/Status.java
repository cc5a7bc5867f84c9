package coop.bancocredicoop.esb.integration.crecerxxi.tarjeta.debito;

import java.io.Serializable;

public class Status implements Serializable {

	private static final long serialVersionUID = 1L;
}
