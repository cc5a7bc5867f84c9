package coop.bancocredicoop.esb.integration.crecerxxi.origen;

import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class TransferenciasOtrosHaberesRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;
}
