/*
 * Builds the summary report of ISS withheld on services, by tomador. The constructor obtains the
 * ISS DAO from the persistence factory. criarRelatorio wraps the DAO in a data module for
 * RESUMO_RET_ISS_SERV_TOMADOR and checks whether records exist. It passes the resulting
 * semRegistro flag to the data source and to the report parameters. It then pairs them with the
 * compiled design from the same enum constant in a Relatorio.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe013.interfaces.IDAOISSAto013;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.EnumRelatoriosISSAtoCotepe018;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.datasources.DataSourceResumoRetencoesISSPrestadosTomador;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.datamodule.DMISSAto013;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioResumoRetencoesISSServicosPrestadosTomador extends ControleGerarRelatorioAbstrato {

	private IDAOISSAto013 daoResumoRetencoesISSServicosPrestadosTomador;

	public ControleGerarRelatorioResumoRetencoesISSServicosPrestadosTomador(PersistenciaEscrituracaoFiscal persistencia) {
		daoResumoRetencoesISSServicosPrestadosTomador = persistencia.getFabricaDAORelatoriosAtoCotepe018().getDAOISSAto018();

	}

	/**
	 * Thin public wrapper around criarRelatorio. An ExcecaoBanco raised while building passes
	 * through to the caller.
	 */
	public IRelatorio gerarRelatorioResumoRetencoesISSServicosPrestadosTomador(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		return criarRelatorio(parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		// The enum constant given here names the same report whose design is loaded below, so the
		// data module and the layout refer to one report.
		DMISSAto013 dmARetencoesISSServicosPrestadosTomador = new DMISSAto013(daoResumoRetencoesISSServicosPrestadosTomador, "", EnumRelatoriosISSAtoCotepe018.RESUMO_RET_ISS_SERV_TOMADOR);
		// The existence check receives "1", while the data module constructor above received an
		// empty string. The negation makes semRegistro true when nothing is found.
		boolean semRegistro = !dmARetencoesISSServicosPrestadosTomador.existeResumoRetencoesISSServicosPrestadosTomador("1");
		DataSourceResumoRetencoesISSPrestadosTomador dataSource = new DataSourceResumoRetencoesISSPrestadosTomador(dmARetencoesISSServicosPrestadosTomador,
				semRegistro);
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		parametros.adicionarParametro("semRegistro", semRegistro);
		JasperReport desenhoRelatorio = EnumRelatoriosISSAtoCotepe018.RESUMO_RET_ISS_SERV_TOMADOR.getRelatorio();
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	/**
	 * Builds parameters from the header and footer only; semRegistro is added later in
	 * criarRelatorio.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		return parametros;
	}

}
