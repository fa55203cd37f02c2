package br.gov.tordetra.sped.piscofinspva.relatorios.blocoregistrocst;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;

import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Serves the same list to the main report and to the sub-report, field by field, as a Jasper data
 * source.
 */
public class DataSourceRelatorioBlocoRegistroCst extends DataSourceRelatorioObservable {

	private List<RelatorioBlocoRegistroCst> dadosRelatorio;

	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	private int index = 0;

	public DataSourceRelatorioBlocoRegistroCst(List<RelatorioBlocoRegistroCst> dadosRelatorio) {
		this.dadosRelatorio = dadosRelatorio;
	}

	public Object getFieldValue(JRField jrField) throws JRException {
		// The sub-report's data source is this same object. Setting index back to 0 starts the
		// sub-report at the first row.
		if (jrField.getName().equalsIgnoreCase("dataSourceSubReport")) { 
			index = 0;
			// retorna "this" para ser o objeto do DataSource do subReport
			return this;
		} else {
			// A template field that is not loaded by next() fails the fill rather than printing
			// null.
			if (!fieldsValues.containsKey(jrField.getName())) {
				throw new JRException("Chave não encontrada: " + jrField.getName());
			}
			return fieldsValues.get(jrField.getName());
		}
	}

	public boolean next() throws JRException {
		// An empty list gives no rows.
		if (index == dadosRelatorio.size()) {
			return false;
		}

		// montar mapa com os valores dos campos dos relatórios.
		RelatorioBlocoRegistroCst item = dadosRelatorio.get(index++);

		// sempre o nome do atributo da classe de Java na chave.
		fieldsValues.put("bloco", item.getBloco());
		// Map keys must match the template field names exactly, so renaming a key breaks the
		// template.
		fieldsValues.put("registro", item.getRegistro());
		fieldsValues.put("cst", item.getCst());
		fieldsValues.put("aliqPis", item.getAliqPis());
		fieldsValues.put("aliqCofins", item.getAliqCofins());
		fieldsValues.put("vlItem", item.getVlItem());
		fieldsValues.put("bcPis", item.getBcPis());
		fieldsValues.put("bcCofins", item.getBcCofins());

		return true;  
	}

	@Override
	public void habilitarPaginacao(boolean habilitar) {
		// nao está sendo utilizada paginação no DataSOurce desse relatório
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		// nao está sendo utilizada paginação no DataSOurce desse relatório
	}

}
