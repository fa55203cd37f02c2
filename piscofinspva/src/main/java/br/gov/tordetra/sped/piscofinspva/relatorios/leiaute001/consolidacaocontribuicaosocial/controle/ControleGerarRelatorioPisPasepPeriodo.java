package br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.consolidacaocontribuicaosocial.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoConsolidacaoPisPasepPeriodo;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.consolidacaocontribuicaosocial.datasources.DataSourcePisPasepPeriodo;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioPisPasepPeriodo extends
		ControleGerarRelatorioAbstrato {

	/**
	 * Set once in the constructor and shared by every report this instance builds.
	 */
	private IDaoConsolidacaoPisPasepPeriodo daoConsolidacaoPisPasepPeriodo;

	public ControleGerarRelatorioPisPasepPeriodo(
			PersistenciaEscrituracao persistencia) {
		daoConsolidacaoPisPasepPeriodo = persistencia.getFabricaDAORelatorios()
				.getDaoConsolidacaoPisPasepPeriodo();
	}

	/**
	 * Only delegates to criarRelatorio; the name refers to another report but the result is the
	 * PIS/PASEP period report.
	 */
	public IRelatorio gerarRelatorioRegistroFiscaisApuracaoICMSOP(
			ParametroCabecalhoRodape parametroCabecalhoRodape)
			throws ExcecaoBanco {
		return criarRelatorio(parametroCabecalhoRodape);

	}

	protected IRelatorio criarRelatorio(
			ParametroCabecalhoRodape parametroCabecalhoRodape)
			throws ExcecaoBanco {
		
		// A new data source per call, because it keeps its read position and loaded values between
		// next calls.
		DataSourcePisPasepPeriodo dataSource = new DataSourcePisPasepPeriodo(daoConsolidacaoPisPasepPeriodo);
		
		// Built by the inherited getParametrosRelatorio from the header and footer values. It must
		// exist before the sub-report is added to it.
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

		
		JasperReport desenhoRelatorio = EnumRelatorios.RELATORIO_CONSOLIDACAO_PIS_PASEP_PERIODO.getRelatorio();
		JasperReport template = EnumRelatorios.TEMPLATE_BLOCO_I.getRelatorio();

		// The period design goes in only as the "subReport" parameter, so the template is the main
		// design passed to Relatorio.
		parametros.adicionarSubRelatorio("subReport", desenhoRelatorio);
	
		// Relatorio receives the data source, the template and the parameters, including the
		// sub-report, together.
		Relatorio rel = new Relatorio(dataSource, template, parametros);

		return rel;

	}

}
