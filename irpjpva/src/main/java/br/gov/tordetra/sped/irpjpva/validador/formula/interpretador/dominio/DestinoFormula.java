/*
 * Holds the target of a formula result: a Registro, a campo name, the child and parent ids, a
 * codigoDestino and, optionally, a table name and table code. Formula keeps one as its destino.
 * Item.isTabelaIgualDestino compares an item's table against the metadata id of this object's
 * Registro, so that Registro must be set for the check to work.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public class DestinoFormula {

	private Registro registro;
	private String campo;
	//id da propriedade do filho
	private Long idRegistro;
	//id da propriedade do pai
	private Long idPaiRegistro;
	private String nomeTabela;
	private String codigoTabela;
	private String codigoDestino;

	public DestinoFormula(final Registro registro, final String campo, final Long idRegistro, final Long idPaiRegistro,
			final String codigoDestino, String nomeTabela, String codigoTabela) {
		this.registro = registro;
		this.campo = campo;
		this.idRegistro = idRegistro;
		this.idPaiRegistro = idPaiRegistro;
		this.codigoDestino = codigoDestino;
		this.nomeTabela = nomeTabela;
		this.codigoTabela = codigoTabela;
	}
	
	/**
	 * Leaves nomeTabela and codigoTabela null; use the seven-argument constructor or the setters
	 * when the table name and code are needed.
	 */
	public DestinoFormula(final Registro registro, final String campo, final Long idRegistro, final Long idPaiRegistro, final String codigoDestino) {
		this.registro = registro;
		this.campo = campo;
		this.idRegistro = idRegistro;
		this.idPaiRegistro = idPaiRegistro;
		this.codigoDestino = codigoDestino;
	}

	public Registro getRegistro() {
		return registro;
	}

	public void setRegistro(Registro registro) {
		this.registro = registro;
	}

	public Long getIdPaiRegistro() {
		return idPaiRegistro;
	}

	public void setIdPaiRegistro(Long idPaiRegistro) {
		this.idPaiRegistro = idPaiRegistro;
	}

	public String getCampo() {
		return campo;
	}

	public void setCampo(String campo) {
		this.campo = campo;
	}

	public Long getIdRegistro() {
		return idRegistro;
	}

	public void setIdRegistro(Long idRegistro) {
		this.idRegistro = idRegistro;
	}

	public String getCodigoDestino() {
		return codigoDestino;
	}

	public void setCodigoDestino(String codigoDestino) {
		this.codigoDestino = codigoDestino;
	}

	@Override
	public String toString() {
		// Prints only the metadata id of the Registro, not the whole record, so registro must be
		// non-null before this is called.
		return "DestinoFormula [registro=" + registro.getMetadadosRegistro().getId() + ", campo=" + campo + ", idRegistro=" + idRegistro + ", idPaiRegistro="
				+ idPaiRegistro + ", codigoDestino=" + codigoDestino + "]";
	}

	public String getNomeTabela() {
		return nomeTabela;
	}

	public void setNomeTabela(String nomeTabela) {
		this.nomeTabela = nomeTabela;
	}

	public String getCodigoTabela() {
		return codigoTabela;
	}

	public void setCodigoTabela(String codigoTabela) {
		this.codigoTabela = codigoTabela;
	}
	
}
