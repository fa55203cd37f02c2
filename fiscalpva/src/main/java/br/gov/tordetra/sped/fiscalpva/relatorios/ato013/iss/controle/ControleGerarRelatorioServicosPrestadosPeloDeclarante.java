/*
 * Generates the report for the REGISTRO_SERVICOS_PRESTADOS_DECLARANTE definition. An ISS DAO is
 * pulled from the persistence factory at construction. The public method defers to criarRelatorio,
 * which wraps the DAO in a DMISSAto013 and derives semRegistro from an existence query. It then
 * builds a DataSourceServicosPrestadosDeclarante, adds the flag to the header/footer parameters,
 * and pairs both with the enum's compiled layout in a Relatorio.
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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.datasources.DataSourceServicosPrestadosDeclarante;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.datamodule.DMISSAto013;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioServicosPrestadosPeloDeclarante extends ControleGerarRelatorioAbstrato {

	/**
	 * Set once by the constructor and reused by each report generated from this instance.
	 */
	private IDAOISSAto013 daoServicosPrestadosPeloDeclarante;

	public ControleGerarRelatorioServicosPrestadosPeloDeclarante(PersistenciaEscrituracaoFiscal persistencia) {
		this.daoServicosPrestadosPeloDeclarante = persistencia.getFabricaDAORelatoriosAtoCotepe018().getDAOISSAto018();
	}

	/**
	 * Only delegates to criarRelatorio; ExcecaoBanco from the queries passes straight through.
	 */
	public IRelatorio gerarRelatoriRelatorioServicosPrestadosPeloDeclarante(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco{
		return criarRelatorio(parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		// The enum constant here matches the one whose layout is fetched below; changing one alone
		// would mismatch data and design.
		DMISSAto013 dmAServicosPrestadosPeloDeclarante = new DMISSAto013(daoServicosPrestadosPeloDeclarante, "", EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_PRESTADOS_DECLARANTE);

		// A false result from this existence query sets semRegistro to true; the value is fixed
		// before the data source and parameters that both receive it.
		boolean semRegistro = !dmAServicosPrestadosPeloDeclarante.existResumoRetencoesISSServicosTomadosPrestador("1");
		DataSourceServicosPrestadosDeclarante dataSource = new DataSourceServicosPrestadosDeclarante(dmAServicosPrestadosPeloDeclarante, semRegistro);

		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

		// Exposes the flag to the report under semRegistro, the same value the data source was
		// given.
		parametros.adicionarParametro("semRegistro", semRegistro);

		JasperReport desenhoRelatorio = EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_PRESTADOS_DECLARANTE.getRelatorio();
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	/**
	 * Overridable hook that returns a new ParametrosRelatorio per call, so the added semRegistro
	 * entry stays with one report.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		return parametros;
	}
}
