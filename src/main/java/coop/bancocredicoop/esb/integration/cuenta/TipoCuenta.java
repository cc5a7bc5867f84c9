package coop.bancocredicoop.esb.integration.cuenta;

import java.io.Serializable;

public class TipoCuenta implements Serializable {

	private static final long serialVersionUID = 1L;
}
