/*
 * Serves the A170 item rows of the list one at a time: next copies six values of the row at index
 * into the inherited fieldsValues map and advances, and getFieldValue reads them back by name.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Datasource para prover dados aos subrelatórios de registros A170
 * de itens de documento utilizados no bloco M
 *
 */
public class DataSourceRegistrosUtilizadosBlocoM_A170 extends DataSourceRegistrosUtilizadosBlocoM {

	public DataSourceRegistrosUtilizadosBlocoM_A170(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
		super(dadosRelatorio);
	}

	@Override
	public Object getFieldValue(JRField jrField) throws JRException {

		// Matched ignoring case; resetting index lets each subreport that receives this same
		// object read the list from its first row.
		if (jrField.getName().equalsIgnoreCase("dataSourceSubReport")) {//$NON-NLS-1$

			index = 0;

			return this;
		}
		if (!fieldsValues.containsKey(jrField.getName())) {
			throw new JRException("Chave não encontrada: " + jrField.getName());//$NON-NLS-1$
		}
		return fieldsValues.get(jrField.getName());
	}

	@Override
	public boolean next() throws JRException {

		// An empty list yields no rows at once.
		if (index == dadosRelatorio.size()) {
			return false;
		}

		RelatorioItensUtilizadosBlocoM registro = dadosRelatorio.get(index++);

		fieldsValues.put("indEmit", registro.getIndEmit());//$NON-NLS-1$
		// An empty document number becomes a single space.
		fieldsValues.put("numDoc", Campo.verificaVazio(registro.getNumDoc()) ? " " : registro.getNumDoc());//$NON-NLS-1$ //$NON-NLS-2$
		fieldsValues.put("serie", registro.getSerie());//$NON-NLS-1$
		fieldsValues.put("sub", registro.getSub());//$NON-NLS-1$
		fieldsValues.put("codPart", registro.getCodPart());//$NON-NLS-1$
		fieldsValues.put("numItem", registro.getNumero());//$NON-NLS-1$

		return true;
	}
}
