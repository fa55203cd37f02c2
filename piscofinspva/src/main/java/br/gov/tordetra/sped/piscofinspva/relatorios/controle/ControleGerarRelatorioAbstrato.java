/*
 * Base for report-generation controllers: it creates report parameters from header and footer
 * data, and registers sub-reports in those parameters under each report's id.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.controle;

import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.piscofinspva.relatorios.IEnumRelatorios;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.cabecalhorodape.entidade.ParametroCabecalhoRodape;

public abstract class ControleGerarRelatorioAbstrato {

	public void adicionarSubRelatorioNosParametros(ParametrosRelatorio parametros, IEnumRelatorios relatorio){
		// The report's own id is the key under which its sub-report is stored.
		parametros.adicionarSubRelatorio(relatorio.getId(), relatorio.getRelatorio());
	}
	
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		// Each call builds a new parameter set.
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		return parametros;
	}
}
