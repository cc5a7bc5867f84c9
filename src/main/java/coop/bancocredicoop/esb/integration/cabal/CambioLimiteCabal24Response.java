package coop.bancocredicoop.esb.integration.cabal;

import java.io.Serializable;

public class CambioLimiteCabal24Response implements Serializable {

	private static final long serialVersionUID = 1L;
}
