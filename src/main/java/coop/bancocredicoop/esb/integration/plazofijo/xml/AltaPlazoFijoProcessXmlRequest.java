/*
 * Same fields as AltaPlazoFijoValidateXmlRequest under a separate type for the processing step.
 */
package coop.bancocredicoop.esb.integration.plazofijo.xml;

import java.io.Serializable;

public class AltaPlazoFijoProcessXmlRequest extends AltaPlazoFijoValidateXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;
}
