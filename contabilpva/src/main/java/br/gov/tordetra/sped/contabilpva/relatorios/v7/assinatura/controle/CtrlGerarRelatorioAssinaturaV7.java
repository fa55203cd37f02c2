/*
 * Signature report controller for version 7. It overrides only the building of the parameters: it
 * applies the default formatting and registers the version 7 signature-data sub-report. This
 * override adds no footer message.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v7.assinatura.controle;

import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.assinatura.controle.ControleGerarRelatorioAssinatura;

public class CtrlGerarRelatorioAssinaturaV7 extends ControleGerarRelatorioAssinatura{

	@Override
	protected ParametrosRelatorio getParametrosRelatorio(
			ParametroCabecalhoRodape parametroCabecalhoRodape) {
		 ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		 adicionarFormatacaoPadrao(parametros);
		 adicionarSubRelatorioNosParametros(parametros,EnumRelatorios.RELATORIO_DADOS_ASSINATURA_V7);
		return parametros;
	}
}
