/*
 * Builds the report of ISS apuração a recolher. The constructor takes the ISS DAO from the
 * persistence factory. criarRelatorio wraps the DAO in a data module and asks whether any record
 * exists. It then joins the data source, the header and footer parameters and the compiled design
 * from the enum into a Relatorio. The same semRegistro flag goes to the data source and to the
 * report parameters, so both treat the empty case alike.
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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.datasources.DataSourceDApuracaoISSRecolher;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.datamodule.DMISSAto013;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioDApuracaoISSRecolher extends ControleGerarRelatorioAbstrato {

	private IDAOISSAto013 daoApuracaoISSRecolher;

	public ControleGerarRelatorioDApuracaoISSRecolher(PersistenciaEscrituracaoFiscal persistencia) {
		daoApuracaoISSRecolher = persistencia.getFabricaDAORelatoriosAtoCotepe018().getDAOISSAto018();

	}

	/**
	 * Public entry point that only delegates to criarRelatorio, so changes to how the report is
	 * built belong there.
	 */
	public IRelatorio gerarRelatorioDApuracaoISSRecolher(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		return criarRelatorio(parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		DMISSAto013 dmApuracaoISSRecolher = new DMISSAto013(daoApuracaoISSRecolher, "", EnumRelatoriosISSAtoCotepe018.APURACOES_ISS_RECOLHER);
		// Computed before the data source is built because both the data source and the
		// semRegistro parameter need it. An ExcecaoBanco from the check reaches the caller
		// unchanged.
		boolean semRegistro = !dmApuracaoISSRecolher.existeApuracaoISSRecolher("");
		DataSourceDApuracaoISSRecolher dataSource = new DataSourceDApuracaoISSRecolher(dmApuracaoISSRecolher, semRegistro);
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		parametros.adicionarParametro("semRegistro", semRegistro);
		JasperReport desenhoRelatorio = EnumRelatoriosISSAtoCotepe018.APURACOES_ISS_RECOLHER.getRelatorio();
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	/**
	 * Carries only the header and footer values; criarRelatorio adds semRegistro to the returned
	 * object afterwards.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		return parametros;
	}

}
