/*
 * Generates the transmission receipt report for the V3 layout. Before handing off to the parent's
 * generation flow it adds the escrituração's SCP code to the header and footer parameters. It also
 * swaps the report design for the V3 receipt template, while keeping the parent's parameter
 * building and the receipt data source.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v3.recibotransmissao.controle;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao.Recibo;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.recibotransmissao.controle.ControleGerarRelatorioRecibo;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.recibotransmissao.controle.datasource.DataSourceRecibo;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioReciboV3 extends ControleGerarRelatorioRecibo {

	@Override
	public IRelatorio gerarRelatorioRecibo(ParametroCabecalhoRodape parametroCabecalhoRodape, Recibo recibo)
			throws JRException {
		// Must run before the super call so the parent flow already sees codScp. It changes the
		// caller's object, and getEscrituracao() must not return null.
		parametroCabecalhoRodape.put("codScp", recibo.getEscrituracao().getCodScp());
		return super.gerarRelatorioRecibo(parametroCabecalhoRodape, recibo);
	}

	@Override
	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		JasperReport desenhoRelatorio = EnumRelatorios.RELATORIO_RECIBO_TRANSMISSAOV3.getRelatorio();
		return new Relatorio(new DataSourceRecibo(), desenhoRelatorio, parametros);
	}
}
