/*
 * Holds one coded entry with a description and a validity window from a start date to an end date,
 * mapped to columns dt_ini, dt_fin, codigo and descricao. The ObjetoPersistente base gets the
 * values as strings from buscarAtributosDoObjeto, with the dates formatted by Formatador. The
 * validity dates come from getDtIni and getDtFin, and the extra-field methods keep nothing.
 */
package br.gov.tordetra.sped.contabilpva.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.entidade.ObjetoPersistente;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ItemTabela extends ObjetoPersistente implements IItemDataSourceComValidade, Cloneable {

	private static final long serialVersionUID = 1L;

	@Campo(nome = "dt_ini", tipo = EnumTiposDeCampo.DATE)
	private Date dtIni;

	@Campo(nome = "dt_fin", tipo = EnumTiposDeCampo.DATE)
	private Date dtFin;

	@Campo(nome = "codigo", tipo = EnumTiposDeCampo.VARCHAR)
	private String codigo;

	@Campo(nome = "descricao", tipo = EnumTiposDeCampo.VARCHAR)
	private String descricao;

	protected String[] buscarAtributosDoObjeto() {
		// Attribute order is fixed: code, end date, start date, description; changing it changes
		// what configurarAtributosDoObjeto receives.
		return configurarAtributosDoObjeto(new String[] { codigo, Formatador.dateParaString(dtFin),
				Formatador.dateParaString(dtIni), descricao });
	}

	public Date getDtFin() {
		return dtFin;
	}

	public Date getDtIni() {
		return dtIni;
	}

	public void setDtFin(Date dtFin) {
		this.dtFin = dtFin;
	}

	/**
	 * The setters store the given Date reference without copying, so later changes the caller
	 * makes to that Date show up here.
	 */
	public void setDtIni(Date dtIni) {
		this.dtIni = dtIni;
	}

	/**
	 * Returns a new empty map on every call and the two setters below ignore their input, so this
	 * item carries no extra fields.
	 */
	public Map<String, Object> getOutrosCampos() {
		return new HashMap<String, Object>();
	}

	public void setOutroCampo(String id, Object valor) {
	}

	public void setOutrosCampos(Map<String, Object> outrosCampos) {
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * The return type is narrowed to ItemTabela, so callers need no cast, but they must still
	 * handle CloneNotSupportedException.
	 */
	@Override
	public ItemTabela clone() throws CloneNotSupportedException {
		return (ItemTabela) super.clone();
	}

}
