package coop.bancocredicoop.banca.service.adherente;

/**
 * Interface Local del servicio encargado de obtener un Adherente existente, realizar las operaciones necesarias
 * para pasar del estado que tiene hacia otro, y por ultimo persistir el objeto modificado.
 */
public interface AdherenteMergerServiceLocal {
	
	/**
	 * Recupera el adherente con los datos minimos para cuando se pide la actualizacion (bloqueandolo).
	 * Despues actualiza cada campo desde el AdherenteDTO resultante
	 * y persiste los cambios en la BD
	 * @param minAdherente un AdherenteDTO con los datos minimos de update
	 * @return el AdherenteDTO recuperado luego del update efectuado
	 * @throws Exception al producirse algun error de ejecucion de la operacion
	 */
	public Object retrieveAndUpdate(Object minAdherente) throws Exception;

}
