/*
 * Feeds a list of RegistrosFiscaisCstAliqBloco rows to JasperReports one row at a time. next
 * copies the current row's values into a name-keyed map, and getFieldValue answers from that map.
 * The field "dataSourceSubReport" returns this same instance after resetting the cursor, so a
 * sub-report walks the whole list from its start.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioregistrosfiscais.cstaliquotabloco;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.piscofinspva.relatorios.visualizarregistrosfiscais.entidade.RegistrosFiscaisCstAliqBloco;

import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegFiscaisCstAliqBloco extends DataSourceRelatorioObservable {

	private List<RegistrosFiscaisCstAliqBloco> dadosRelatorio;
	/**
	 * Holds only the current row's values; each call to next overwrites every key.
	 */
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();
	private int index = 0;

	public DataSourceRegFiscaisCstAliqBloco(List<RegistrosFiscaisCstAliqBloco> dadosRelatorio) {
		this.dadosRelatorio = dadosRelatorio;
	}

	/**
	 * Field names must match the keys written in next, or JRException is thrown; before the first
	 * call to next, the map is empty and any other field throws.
	 */
	public Object getFieldValue(JRField jrField) throws JRException {
		if (jrField.getName().equalsIgnoreCase("dataSourceSubReport")) {
			index = 0;
			return this;
		}
		if (!fieldsValues.containsKey(jrField.getName()))
			throw new JRException("Chave não encontrada: " + jrField.getName());
		return fieldsValues.get(jrField.getName());
	}

	public boolean next() throws JRException {
		// Iteration stops when the cursor reaches the list size, so an empty list returns false on
		// the first call.
		if (index == dadosRelatorio.size())
			return false;

		RegistrosFiscaisCstAliqBloco rfcab = dadosRelatorio.get(index++);
		fieldsValues.put("cst", rfcab.getCst());
		fieldsValues.put("valorCOFINS", rfcab.getValorCOFINS());
		fieldsValues.put("valorPISPASEP", rfcab.getValorPISPASEP());
		fieldsValues.put("baseCalculoCOFINS", rfcab.getBaseCalculoCOFINS());
		fieldsValues.put("baseCalculoPISPASEP", rfcab.getBaseCalculoPISPASEP());
		fieldsValues.put("valorTotaldoBem", rfcab.getValorTotaldoBem());
		fieldsValues.put("aliquotaPis", rfcab.getAliquotaPis());
		fieldsValues.put("aliquotaCofins", rfcab.getAliquotaCofins());
		fieldsValues.put("registro", rfcab.getNomeRegistro());
		// gerarDadosRelatorio never sets bloco or nomeEstabelecimento, so for that caller these
		// keys carry whatever the entity holds when they are unset.
		fieldsValues.put("bloco", rfcab.getBloco());
		fieldsValues.put("nomeEstabelecimento", rfcab.getNomeEstabelecimento());
		fieldsValues.put("cnpjEstabelecimento", rfcab.getCnpjEstabelecimento());

		return true;
	}
	
	/**
	 * Paging requests have no effect here; the source always walks the full in-memory list.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

}
