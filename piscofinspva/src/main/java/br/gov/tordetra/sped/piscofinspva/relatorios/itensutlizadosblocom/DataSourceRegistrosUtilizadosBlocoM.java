/*
 * Base for the data sources that feed subreports of items used in block M: it holds the row list,
 * the index of the next row and the map of current field values, which subclasses fill in next and
 * read in getFieldValue. Both paging hooks do nothing.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

/**
 * Datasource para prover dados aos subrelatorios de registros de itens de
 * documento utilizados no bloco M
 *
 */
public abstract class DataSourceRegistrosUtilizadosBlocoM extends DataSourceRelatorioObservable {

	protected List<RelatorioItensUtilizadosBlocoM> dadosRelatorio;

	protected HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	protected int index = 0;

	public DataSourceRegistrosUtilizadosBlocoM(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
		this.dadosRelatorio = dadosRelatorio;
	}

	@Override
	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	/**
	 * Empty input gives an empty string; text that does not parse as a SPED date is returned
	 * unchanged.
	 */
	protected String inserirBarraEmData(String data) {
		try {
			return Campo.verificaVazio(data) ? "" : UtilData.converteDateParaDataComBarras(UtilData.converterDataSped2Date(data));//$NON-NLS-1$
		} catch (ParseException e) {
			return data;
		}
	}

}
