/*
 * Feeds the pending-issues report header with exactly one row built from an Escrituracao. Jasper
 * calls next to advance and getFieldValue to read each named field. Pagination calls are accepted
 * but ignored.
 */
package br.gov.tordetra.sped.irpjpva.validador.resultado.relatorio.datasource;

import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;

import java.util.Date;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRelatorioPendenciasCabecalho implements IDataSourceRelatorio {

	protected Escrituracao escrituracao;

	/**
	 * True while the single row has not yet been handed out, and set back to true after the end so
	 * the source can be read again.
	 */
	protected boolean temProximo = true;

	public DataSourceRelatorioPendenciasCabecalho(Escrituracao escrituracao) {
		this.escrituracao = escrituracao;
	}

	@Override
	public void habilitarPaginacao(boolean habilitar) {

	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {

	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {

		if (field.getName().equals("nome")) {
			return escrituracao.getNomeContribuinte();
		}

		if (field.getName().equals("cnpj_cpf")) {
			return Formatador.getCPF_CNPJ(escrituracao.getCnpj());
		}

		if (field.getName().equals("periodo")) {
			return Formatador.dateParaString(escrituracao.getDataInicial()) + " a " + Formatador.dateParaString(escrituracao.getDataFinal());
		}

		if (field.getName().equals("localArquivo")) {
			return escrituracao.getLocalizacaoArquivo();
		}

		if (field.getName().equals("dataHoraAvaliacao")) {
			// The evaluation time is the current clock, taken at the moment Jasper asks for the
			// field rather than when the data source was built.
			return Formatador.dataHoraParaStringComBarras(new Date());
		}
		// Any field name not listed above yields an empty string instead of null or an error.
		return "";
	}

	@Override
	public boolean next() throws JRException {
		// The calls alternate true, false, true, false. The first call exposes the one row, and
		// the second ends the data while resetting the flag for a later fill.
		if (temProximo) {
			temProximo = false;
			return true;
		} else {
			temProximo = true;
			return false;
		}
	}

}
