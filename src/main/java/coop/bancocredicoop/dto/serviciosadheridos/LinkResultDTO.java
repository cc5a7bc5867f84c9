package coop.bancocredicoop.dto.serviciosadheridos;

import com.dorberio.common.text.ToStringBuilder;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.text.StringUtils;

/**
 * Estructura de los resultados de las operaciones que corren en el link.
 */
public class LinkResultDTO implements DataTransferObject {
	
	/**
	 * Untyped result, so callers must cast it to the type they expect.
	 */
	private Object resultado;
	/**
	 * Si la invocación fue exitosa, este atributo debe ser nulo.
	 */
	private String codigo;
	/**
	 * En caso de que haya ocurrido un error, este atributo sera seteado segun corresponda.
	 */
	private String descripcion;
	
	/**
	 * Identifica si el pagos paso a un estado inconsistente.
	 */
	private Boolean estadoInconsistente;
	
	/**
	 * Identifica si el pagos paso a un estado final.
	 */
	private Boolean estadoFinal;
	
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
	/**
	 * Metodo que devuelve si el mensage contiene errores, verificando que el codigo este seteado.
	 * 
	 * @return boolean - indica si hay errores o no.
	 */
	public boolean hasErrors() {
		// Only codigo decides whether there is an error. A null or empty code means success, even
		// when descripcion is filled in.
		return !StringUtils.isEmpty(this.codigo);
	}
	
	public String toString(){
		return ToStringBuilder.reflectionToString(this);
	}
	
	public Object getResultado() {
		return resultado;
	}
	public void setResultado(Object resultado) {
		this.resultado = resultado;
	}
	public Boolean getEstadoInconsistente() {
		return estadoInconsistente;
	}
	public void setEstadoInconsistente(Boolean estadoInconsistente) {
		this.estadoInconsistente = estadoInconsistente;
	}
	public Boolean getEstadoFinal() {
		return estadoFinal;
	}
	public void setEstadoFinal(Boolean estadoFinal) {
		this.estadoFinal = estadoFinal;
	}

	
}
