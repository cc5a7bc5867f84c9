package coop.bancocredicoop.esb.integration.cabal;

import coop.bancocredicoop.common.annotation.Response;

import java.io.Serializable;

public class CambioLimiteCabal24Response implements Response, Serializable {

	private static final long serialVersionUID = 1L;
}
