/*
 * Gives a report exactly one row built from the first Assinatura in the collection. The first call
 * to next copies six of its values into fieldsValues under the report's field names, and
 * getFieldValue then serves them from that map. index works as a one-shot flag that nothing
 * resets, so every later next returns false.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.informacoesassinaturas.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.piscofinspva.relatorios.informacoesassinaturas.entidade.Assinatura;

import java.util.Collection;
import java.util.HashMap;
import java.util.NoSuchElementException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDadosAssinatura extends DataSourceRelatorioObservable {

	private Collection<Assinatura> _assinaturas;

	private int index = 0;
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	public DataSourceDadosAssinatura(Collection<Assinatura> assinaturas) {
		_assinaturas = assinaturas;
	}

	@Override
	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	@Override
	public Object getFieldValue(JRField jrField) throws JRException {
		// Before next has run the map is empty, so every name fails here.
		if (!fieldsValues.containsKey(jrField.getName())) {
			throw new JRException("Chave não encontrada: " + jrField.getName());
		}
		return fieldsValues.get(jrField.getName());
	}

	@Override
	public boolean next() throws JRException {

		try {
			if (index != 0) {
				return false;
			}

			index++;

			// An empty collection throws NoSuchElementException here, which is turned below into a
			// JRException.
			Assinatura assinatura = _assinaturas.iterator().next();

			fieldsValues.put("tipoCertificado", assinatura.getTipoCertificado());
			// The key cpfCnpj holds the formatted value, not the raw one.
			fieldsValues.put("cpfCnpj", assinatura.getCpfCnpjFormatado());
			fieldsValues.put("numeroSerieCertificado", assinatura.getNumeroSerieCertificado());
			fieldsValues.put("nomeSignatarioCertificado", assinatura.getNomeSignatarioCertificado());
			fieldsValues.put("autoridadeCertificadoEmissora", assinatura.getAutoridadeCertificadoEmissora());
			fieldsValues.put("validade", assinatura.getValidade());

			return true;

		} catch (NoSuchElementException e) {
			throw new JRException("Nenhuma assinatura a ser mostrada no relatório", e);
		}

	}

}
