/*
 * Helpers for report-generation controllers: they register a compiled sub-report under its id, and
 * add the default style template and logo as report parameters loaded from the classpath.
 */
package br.gov.tordetra.sped.irpjpva.relatorios;

import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;

public abstract class ControleGerarRelatorioAbstrato {

	protected final int APRESENTAR_TODAS = 0;
	protected final int OCULTAR_TODAS = 1;
	protected final int NAO_APRESENTAR_SALDO_ZERO = 2;

	/**
	 * Metodo que adiciona sub relatorios nos parametros
	 * 
	 * @param parametros
	 * @param relatorio
	 */
	public void adicionarSubRelatorioNosParametros(
			ParametrosRelatorio parametros, IEnumeracaoRelatorios relatorio) {
		// The key is the report id; for EnumRelatorioTemplate, getRelatorio compiles the jrxml on
		// first use and caches it, wrapping a JRException in a RuntimeException.
		parametros.adicionarSubRelatorio(relatorio.getId(),
				relatorio.getRelatorio());
	}

	public void adicionarFormatacaoPadrao(ParametrosRelatorio parametros) {
		// Each call opens new classpath streams, and passes null as the value when a resource is
		// not found.
		parametros
				.adicionarParametro(
						EnumFormatacaoRelatorioTemplate.STYLE_TEMPLATE_RELATORIO_PADRAO
								.getId(),
						EnumFormatacaoRelatorioTemplate.STYLE_TEMPLATE_RELATORIO_PADRAO
								.getcaminhoJrxmlDoRelatorio());

		parametros
				.adicionarParametro(
						EnumFormatacaoRelatorioTemplate.LOGO_SPEDIRPJ
								.getId(),
						EnumFormatacaoRelatorioTemplate.LOGO_SPEDIRPJ
								.getcaminhoJrxmlDoRelatorio());
	}

}
