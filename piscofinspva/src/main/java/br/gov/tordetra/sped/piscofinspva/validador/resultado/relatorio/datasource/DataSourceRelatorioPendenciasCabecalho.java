/*
 * Serves a report exactly one row with the bookkeeping's identification. The constructor formats
 * the CNPJ and dates into a map keyed by report field name, next() answers true once, and
 * getFieldValue looks each field up by its name. Paging only moves the read flag.
 */
package br.gov.tordetra.sped.piscofinspva.validador.resultado.relatorio.datasource;

import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;

import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/** Uma única linha com a identificação da escrituração, para o cabeçalho do relatório de pendências. */
public class DataSourceRelatorioPendenciasCabecalho implements IDataSourceRelatorio {

	private final Map<String, Object> campos = new HashMap<String, Object>();
	/**
	 * False until next() has handed out the single row.
	 */
	private boolean lido;

	public DataSourceRelatorioPendenciasCabecalho(Escrituracao escrituracao) {
		campos.put("cnpj", Formatador.getCNPJFormatado(escrituracao.getCnpj()));
		campos.put("nomeEmpresarial", escrituracao.getNomeContribuinte());
		campos.put("dataInicial", Formatador.dateParaString(escrituracao.getDataInicial()));
		campos.put("dataFinal", Formatador.dateParaString(escrituracao.getDataFinal()));
		// A missing SCP code is stored as an empty string, so this field is not null in the map.
		campos.put("scp", escrituracao.getCod_scp() == null ? "" : escrituracao.getCod_scp());
	}

	@Override
	public boolean next() throws JRException {
		if (lido) {
			return false;
		}
		lido = true;
		return true;
	}

	@Override
	public Object getFieldValue(JRField campo) throws JRException {
		return campos.get(campo.getName());
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		// A page above 0 marks the row as already read, so next() returns false. Page 0 or below
		// makes the row available again.
		lido = pagina > 0;
	}

	@Override
	public void habilitarPaginacao(boolean habilitar) {
		// uma linha só: não há páginas
	}
}
