package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.entidade.ObjetoPersistente;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Item de tabela externa guardado no banco: código, descrição e período de validade (datas nulas
 * = sem limite), mais as colunas extras da tabela ("outros campos").
 */
public class ItemTabela extends ObjetoPersistente implements IItemDataSourceComValidade, Cloneable {

	private static final long serialVersionUID = 1L;

	@Campo(nome = "codigo", tipo = EnumTiposDeCampo.VARCHAR)
	private String codigo;

	@Campo(nome = "descricao", tipo = EnumTiposDeCampo.VARCHAR)
	private String descricao;

	@Campo(nome = "dt_ini", tipo = EnumTiposDeCampo.DATE)
	private Date dtIni;

	@Campo(nome = "dt_fin", tipo = EnumTiposDeCampo.DATE)
	private Date dtFin;

	private Map<String, Object> outrosCampos = new LinkedHashMap<String, Object>();

	public ItemTabela() {
	}

	@Override
	public String getCodigo() {
		return codigo;
	}

	@Override
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	@Override
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public Date getDtIni() {
		return dtIni;
	}

	@Override
	public void setDtIni(Date dtIni) {
		this.dtIni = dtIni;
	}

	@Override
	public Date getDtFin() {
		return dtFin;
	}

	@Override
	public void setDtFin(Date dtFin) {
		this.dtFin = dtFin;
	}

	/** As colunas extras, por nome. */
	@Override
	public Map<String, Object> getOutrosCampos() {
		return outrosCampos;
	}

	/** Substitui as colunas extras, passando cada uma por setOutroCampo. */
	public void setOutrosCampos(Map<String, Object> outrosCampos) {
		this.outrosCampos = new LinkedHashMap<String, Object>();
		if (outrosCampos != null) {
			for (Map.Entry<String, Object> campo : outrosCampos.entrySet()) {
				setOutroCampo(campo.getKey(), campo.getValue());
			}
		}
	}

	/** O valor de uma coluna como texto (null fica null), para as subclasses em setOutroCampo. */
	protected static String comoTexto(Object valor) {
		return valor == null ? null : String.valueOf(valor);
	}

	/** O nome de uma coluna como as subclasses o comparam em setOutroCampo: em minúsculas, "" se nulo. */
	protected static String nomeColuna(String id) {
		return id == null ? "" : id.toLowerCase();
	}

	/** Guarda uma coluna extra; as subclasses levam as suas colunas próprias aos seus campos. */
	@Override
	public void setOutroCampo(String id, Object valor) {
		outrosCampos.put(id, valor);
	}

	@Override
	protected String[] buscarAtributosDoObjeto() {
		SimpleDateFormat formato = new SimpleDateFormat("ddMMyyyy");
		return configurarAtributosDoObjeto(new String[] { codigo, dtFin == null ? null : formato.format(dtFin),
				dtIni == null ? null : formato.format(dtIni), descricao });
	}

	@Override
	public ItemTabela clone() throws CloneNotSupportedException {
		ItemTabela copia = (ItemTabela) super.clone();
		copia.outrosCampos = new LinkedHashMap<String, Object>(outrosCampos);
		return copia;
	}

	@Override
	public String toString() {
		return codigo + " - " + descricao;
	}
}
