/*
 * Holds the state, currency code, amount and instance of a transfer, plus an id and a list of
 * ArchivoImportacionDTO entries, as a mutable bean. Callers set the fields, dispatch the object to
 * a TefVisitor through accept, and take a key-value record from audit. Only four of the six fields
 * go into that record.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTransferenciaAlExteriorDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.debitoautomatico.ArchivoImportacionDTO;

import java.util.List;
import java.util.Map;

@SuppressWarnings("serial")
public class TefTransferenciaAlExteriorDTO extends TefDTO implements
		VisitableTefTransferenciaAlExteriorDTO {

	private String estado;
	private String moneda;
	/**
	 * A boxed Double, so an unset amount stays null rather than 0.0.
	 */
	private Double montoTransferir;
	private String instancia;
	/**
	 * This id is kept on the DTO but audit leaves it out.
	 */
	private Long tebiId;
	
	/**
	 * The list is held by reference. The setter stores whatever list it receives and the getter
	 * hands back that same list, so changes made through either reference show up in both.
	 */
	private List<ArchivoImportacionDTO> listArchivosImportados;
	
	@Override
	public String getEstado() {
		return estado;
	}

	@Override
	public String getMoneda() {
		return moneda;
	}

	@Override
	public Double getMontoTransferir() {
		return montoTransferir;
	}
	
	@Override
	public String getInstancia() {
		return instancia;
	}
	
	@Override
	public Long getTebiId() {
		return tebiId;
	}	
	
	
	@Override
	public void setEstado(String estado) {
		this.estado = estado;
	}

	@Override
	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}

	@Override
	public void setMontoTransferir(Double montoTransferir) {
		this.montoTransferir = montoTransferir;
	}

	@Override
	public void setInstancia(String instancia){
		this.instancia = instancia;
	}
	
	@Override
	public void setTebiId(Long tebiId){
		this.tebiId = tebiId;
	}

	@Override
	public void accept(TefVisitor visitor) {
		 visitor.visit(this);
		
	}

	@Override
	public Map audit() {
		Map logMap = CollectionFactory.createMap();
		logMap.put("Estado",this.estado);
		logMap.put("Monto a Transferir",this.montoTransferir);
		logMap.put("Divisa",this.moneda);
		logMap.put("Instancia",this.instancia);

		return logMap;
	}

	public List<ArchivoImportacionDTO> getListArchivosImportados() {
		return listArchivosImportados;
	}

	public void setListArchivosImportados(
			List<ArchivoImportacionDTO> listArchivosImportados) {
		this.listArchivosImportados = listArchivosImportados;
	}

	}
