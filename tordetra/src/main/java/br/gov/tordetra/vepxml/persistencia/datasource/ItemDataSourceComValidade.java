/*
 * Mutable bean for one table value: code, description, an optional validity window and extra named
 * columns. TabelaArquivoComValidade creates one per file line through preencherItem, and
 * DataSourcePersistenciaVep creates one per stored record, setting only code and description.
 */
package br.gov.tordetra.vepxml.persistencia.datasource;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** Item de tabela externa com validade (bean). */
public class ItemDataSourceComValidade implements IItemDataSourceComValidade, Cloneable {

	private String codigo;

	private String descricao;

	private Date dtIni;

	private Date dtFin;

	/**
	 * A LinkedHashMap keeps the extra fields in insertion order, so columns read from a file stay
	 * in the order they have on the line.
	 */
	private Map<String, Object> outrosCampos = new LinkedHashMap<>();

	public ItemDataSourceComValidade() {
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

	@Override
	public void setOutroCampo(String id, Object valor) {
		// A repeated id overwrites the earlier value but keeps the key's original position in the
		// map.
		outrosCampos.put(id, valor);
	}

	@Override
	public Map<String, Object> getOutrosCampos() {
		return outrosCampos;
	}

	/** Cópia com as datas e o mapa de campos adicionais copiados. */
	@Override
	public ItemDataSourceComValidade clone() {
		try {
			// super.clone copies the fields shallowly; the next lines replace the mutable Date and
			// map references so that changing the copy does not reach this item.
			ItemDataSourceComValidade copia = (ItemDataSourceComValidade) super.clone();
			copia.dtIni = dtIni == null ? null : (Date) dtIni.clone();
			copia.dtFin = dtFin == null ? null : (Date) dtFin.clone();
			copia.outrosCampos = new LinkedHashMap<>(outrosCampos);
			return copia;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Exibido nas listas: "código - descrição". */
	@Override
	public String toString() {
		return codigo + " - " + descricao;
	}
}
