package coop.bancocredicoop.common.api.dtoInterfaces;

import java.util.Map;

/**
 * Este interface se usa en los DTOs para exponer los datos a registrar.
 */
public interface Auditable {

	/**
	 * Returns the field names and values to be recorded for the operation.
	 */
	Map audit();

}
