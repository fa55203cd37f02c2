package br.gov.tordetra.vepxml.persistencia.datasource;

import java.util.Date;
import java.util.Map;

/**
 * Item de tabela externa com período de validade (DtIni a DtFin, nulas = sem limite) e campos
 * adicionais por nome.
 */
public interface IItemDataSourceComValidade extends IItemDataSource {

	void setCodigo(String codigo);

	void setDescricao(String descricao);

	/**
	 * Both limits are inclusive (see TabelaArquivoComValidade.valeNoIntervalo).
	 */
	Date getDtIni();

	void setDtIni(Date dtIni);

	Date getDtFin();

	void setDtFin(Date dtFin);

	/** Define um campo adicional da tabela (coluna além de código, descrição e datas). */
	void setOutroCampo(String id, Object valor);

	/** Os campos adicionais, por nome. */
	Map<String, Object> getOutrosCampos();
}
