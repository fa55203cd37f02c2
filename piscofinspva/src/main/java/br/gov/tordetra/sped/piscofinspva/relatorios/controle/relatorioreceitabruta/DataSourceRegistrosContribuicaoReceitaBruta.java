/*
 * Feeds a list of ReceitaBrutaConsolidado rows to JasperReports one row at a time. next() copies
 * the current row's six fields into a map, and getFieldValue reads from that map. The main report
 * and the gross-revenue subreport share this same instance, because requesting the
 * dataSourceSubReport field returns it after rewinding it.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioreceitabruta;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.piscofinspva.relatorios.visualizarreceitabruta.entidade.ReceitaBrutaConsolidado;

import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosContribuicaoReceitaBruta extends DataSourceRelatorioObservable {

	private List<ReceitaBrutaConsolidado> dadosRelatorio;
	/**
	 * Reused for every row: each call to next overwrites all six keys, so it only ever holds the
	 * current row.
	 */
	private HashMap<String,Object> fieldsValues = new HashMap<String,Object>();
	private int index = 0;

	public DataSourceRegistrosContribuicaoReceitaBruta(List<ReceitaBrutaConsolidado> dadosRelatorio) {
		this.dadosRelatorio = dadosRelatorio;
	}

	@Override
	public Object getFieldValue(JRField jrField) throws JRException {
		// Rewinds to the first row and returns this same object, so the subreport iterates the
		// whole list from the start.
		if (jrField.getName().equalsIgnoreCase("dataSourceSubReport")) {
			index = 0;
			return this;
		}
		// Before the first next call, or for any name other than the six copied keys, this throws
		// instead of returning null.
		if (!fieldsValues.containsKey(jrField.getName())) {
			throw new JRException("Chave não encontrada: " + jrField.getName());
		}
		return fieldsValues.get(jrField.getName());
	}

	@Override
	public void habilitarPaginacao(boolean _habilitar) {
		// ESSE METODO DEVE FICAR VAZIO SEMPRE
	}

	@Override
	public void setPaginaDaProximaRequisicao(long _novaPagina) {
		// ESSE METODO DEVE FICAR VAZIO SEMPRE
	}

	@Override
	public boolean next() throws JRException {
		// A null list yields no rows, which is how an empty report is produced.
		if ((dadosRelatorio == null) || (index == dadosRelatorio.size())) {
			return false;
		}

		ReceitaBrutaConsolidado registros = dadosRelatorio.get(index++);

		fieldsValues.put("aliquota", registros.getAliquota());
		fieldsValues.put("atividadeOuEstabelecimento", registros.getAtividadeOuEstabelecimento());
		fieldsValues.put("valorBC",registros.getValorBC());
		fieldsValues.put("valorContribuicao", registros.getValorContribuicao());
		fieldsValues.put("valorExclusoes", registros.getValorExclusoes());
		fieldsValues.put("valorRB", registros.getValorRB());



		return true;
	}

}
