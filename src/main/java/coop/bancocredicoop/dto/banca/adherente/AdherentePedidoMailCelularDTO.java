package coop.bancocredicoop.dto.banca.adherente;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AdherentePedidoMailCelularDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
}
