/*
 * Supplies the single data row for a pendencies report header in JasperReports, reading each value
 * from the EscrituracaoFiscal given to the constructor. next() yields one row and then ends, and
 * getFieldValue answers by field name, returning an empty string for any name it does not handle.
 */
package br.gov.tordetra.sped.fiscalpva.validador.resultado.relatorio.datasource;

import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

import java.util.Date;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRelatorioPendenciasCabecalho implements IDataSourceRelatorio {

	protected EscrituracaoFiscal escrituracaoFiscal;
	protected boolean temProximo = true; //O relatório tem apenas uma iteração que percorre todos os elementos do datasource cabeçalho

	public DataSourceRelatorioPendenciasCabecalho(EscrituracaoFiscal escrituracaoFiscal){
		this.escrituracaoFiscal = escrituracaoFiscal;
	}

	public void habilitarPaginacao(boolean habilitar){
		
	}

	public void setPaginaDaProximaRequisicao(long pagina){
		
	}
	
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		if (field.getName().equals("nome")) {
			return escrituracaoFiscal.getNomeContribuinte();
		} else if  (field.getName().equals("cnpj_cpf")) {
			return Formatador.getCPF_CNPJ(escrituracaoFiscal.getCpfCnpj());
		} else if  (field.getName().equals("periodo")) {
			// The period is the start date, then " à", a non-breaking space and a space, then the
			// end date.
			return Formatador.dateParaString(escrituracaoFiscal.getDataInicial()) + " à\u00a0 " + Formatador.dateParaString(escrituracaoFiscal.getDataFinal());
		} else if  (field.getName().equals("perfil")) {
			return escrituracaoFiscal.getPerfil().getDescricao();
		} else if  (field.getName().equals("ie")) {
			return escrituracaoFiscal.getIe();
		} else if  (field.getName().equals("localArquivo")) {
			// A null or whitespace-only location is replaced by a fixed message, and a non-blank
			// location is returned untrimmed.
			String localizacaoArquivo = escrituracaoFiscal.getLocalizacaoArquivo() != null ? 
					(escrituracaoFiscal.getLocalizacaoArquivo().trim().equals("") ? "Estado da escrituração sem vínculo com arquivo.": escrituracaoFiscal.getLocalizacaoArquivo()) : 
						"Estado da escrituração sem vínculo com arquivo.";
			return localizacaoArquivo;
		} else if  (field.getName().equals("dataHoraAvaliacao")) {
			// The time stamped is the moment this field is read, not the time of any validation.
			return Formatador.dataHoraParaStringComBarras(new Date());
		}
		return "";
	}

	@Override
	public boolean next() throws JRException {
		// The first call returns true and clears the flag, and the second returns false and sets
		// it again, so a later pass over the same instance yields the row once more.
		if (temProximo){
			temProximo = false;
			return true;
		} else {
			temProximo = true;
			return false;
		}
	}

}
