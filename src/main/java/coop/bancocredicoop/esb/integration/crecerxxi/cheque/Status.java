package coop.bancocredicoop.esb.integration.crecerxxi.cheque;

import java.io.Serializable;

public class Status implements Serializable {

	private static final long serialVersionUID = 1L;
}
