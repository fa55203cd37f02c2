/*
 * Supplies a one-row JasperReports data source for a report header, reading the taxpayer name, the
 * formatted CNPJ/CPF, the period, the file location and the current date-time from the imported
 * bookkeeping entity. next() gives one row and then re-arms itself, so the header can be read
 * again on a later pass.
 */
package br.gov.tordetra.sped.contabilpva.validador.resultado.relatorio.datasource;

import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.comum.util.Formatador;

import java.util.Date;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRelatorioPendenciasCabecalho implements IDataSourceRelatorio {
	
	protected EntidadeDeArquivoImportado escrituracao;
	
	/**
	 * Starts true so that the first call to next() reports a row; next() flips it on every call.
	 */
	protected boolean temProximo = true;

	public DataSourceRelatorioPendenciasCabecalho(EntidadeDeArquivoImportado escrituracao) {
		this.escrituracao = escrituracao;
	}

	/**
	 * Does nothing, and neither does the page setter below, because this source only ever holds
	 * one row.
	 */
	public void habilitarPaginacao(boolean paginar) {
	}

	public void setPaginaDaProximaRequisicao(long paginaDaProximaRequisicao) {
	}


	/**
	 * Field names must match exactly; any other name returns an empty string rather than null or
	 * an exception.
	 */
	public Object getFieldValue(JRField field) throws JRException {

		// Nome do campo de texto, também nome do campo do DataSource
		if (field.getName().equals("nome")) {
			return this.escrituracao.getNomeContribuinte();
		}
		else if (field.getName().equals("cnpj_cpf")) {
			return Formatador.getCPF_CNPJ(this.escrituracao.getCnpj());
		}
		else if (field.getName().equals("periodo")) {
			// Joins the two dates with " a ", for example a start date and an end date become
			// "start a end".
			return Formatador.dateParaString(this.escrituracao.getDataInicial()) + " a "
					+ Formatador.dateParaString(this.escrituracao.getDataFinal());
		}
		else if (field.getName().equals("localArquivo")) {
			return this.escrituracao.getLocalizacaoArquivo();
		}
		else if (field.getName().equals("dataHoraAvaliacao")) {
			// The time is read on each call, so it shows when the report fills this field, not
			// when this object was built.
			return Formatador.dataHoraParaStringComBarras(new Date());
		}
		
		return "";
	}

	/**
	 * Alternates on each call: the first call returns true, the second returns false and resets
	 * the flag, and the third returns true again.
	 */
	public boolean next() throws JRException {
		if (this.temProximo) {
			this.temProximo = false;
			return true;
		} else {
			this.temProximo = true;
			return false;
		}
	}
}
