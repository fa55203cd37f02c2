/*
 * Exposes one pre-validation web service return as a single-row JasperReports data source. next()
 * is true only on its first call. getFieldValue maps each known field name to a getter of the
 * return, and any other name yields null.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizaprevalidacao.controle.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoWSPreValidacao;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRelatorioPreValidacao extends
		DataSourceRelatorioObservable {
	
	private RetornoWSPreValidacao retorno;
	private Object[][] data;
	private int index = -1;
	
	public DataSourceRelatorioPreValidacao(RetornoWSPreValidacao retorno){
		this.retorno = retorno;
		// The array only fixes the row count at one, since getFieldValue never reads its content;
		// a null return fails here on toString.
		data    = new Object[][] { { retorno.toString(retorno) } };
	}

	public boolean next() throws JRException {
		index++;
		// Index 0 is the only row, so the second and any later call returns false.
		return index < data.length;	
	}

	
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String fieldName = field.getName();
		if ("ni".equals(fieldName)) {
			value = retorno.getNi();
		} else if ("ie".equals(fieldName)) {
			value = retorno.getIe();
		} else if ("nomeContribuinte".equals(fieldName)) {
			value = retorno.getNomeContribuinte();
		} else if ("periodoApuracao".equals(fieldName)) {
			value = retorno.getPeriodoApuracao();
		} else if ("finalidadeArquivo".equals(fieldName)) {
			value = retorno.getFinalidadeArquivo();
		} else if ("identificacaoArquivoHash".equals(fieldName)) {
			value = retorno.getIdentificacaoArquivoHash();
		} else if ("dataHoraRealizacaoConsulta".equals(fieldName)) {
			// dataHoraRealizacaoConsulta and dataHora both read the same formatted date-time
			// value.
			value = retorno.getDataHoraHoraFormatadaString();
		}
		else if ("dataInicioEsc".equals(fieldName)) {
            value = retorno.getDataInicioEsc();
        } else if ("dataFimEsc".equals(fieldName)) {
            value = retorno.getDataFinEsc();
        } else if ("emailSeFaz".equals(fieldName)) {
            value = retorno.getEmailSefaz();
        } else if ("dataHora".equals(fieldName)) {
            value = retorno.getDataHoraHoraFormatadaString();
        } else if ("codigo".equals(fieldName)) {
            // Unlike the other fields, codigo is handed to the report in its String form.
            value = String.valueOf(retorno.getCodigo());
        } else if ("mensagem".equals(fieldName)) {
            value = retorno.getMensagem();
        }
		
		return value;
	}

	public void habilitarPaginacao(boolean habilitar) {

	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		
	}
}
