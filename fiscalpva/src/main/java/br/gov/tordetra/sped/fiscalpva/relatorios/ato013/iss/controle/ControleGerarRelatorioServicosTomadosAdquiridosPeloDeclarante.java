/*
 * Produces the register of services taken or acquired by the declarant as a report object ready
 * for rendering. The constructor fetches the ISS DAO once; each call to the public method then
 * runs criarRelatorio, which builds a fresh data module for this report type, derives one
 * semRegistro flag, and gives that flag both to the data source and to the report parameters. The
 * layout comes from the same enum constant that selected the data module's rows. The overridden
 * getParametrosRelatorio also registers the observations subreport alongside the header and footer
 * parameters.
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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.datasources.DataSourceServicosTomadosAdquiridosDeclarante;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.datamodule.DMISSAto013;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Builds the register of services taken or acquired by the declarant.
 */
public class ControleGerarRelatorioServicosTomadosAdquiridosPeloDeclarante extends ControleGerarRelatorioAbstrato {

	/**
	 * Set once by the constructor and shared by every report built by this instance; each call
	 * wraps it in a new data module.
	 */
	private IDAOISSAto013 daoServicosTomadosAdquiridosPeloDeclarante;

	public ControleGerarRelatorioServicosTomadosAdquiridosPeloDeclarante(PersistenciaEscrituracaoFiscal persistencia) {
		this.daoServicosTomadosAdquiridosPeloDeclarante = persistencia.getFabricaDAORelatoriosAtoCotepe018().getDAOISSAto018();
	}

	/**
	 * Only forwards to criarRelatorio, so any ExcecaoBanco raised while checking for rows reaches
	 * the caller unchanged.
	 */
	public IRelatorio gerarRelatorioRelatorioServicosTomadosAdquiridosPeloDeclarante(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco{
		return criarRelatorio(parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		DMISSAto013 dmServicosTomadosAdquiridosPeloDeclarante = new DMISSAto013(daoServicosTomadosAdquiridosPeloDeclarante, "", EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_TOMADOS_ADQUIRIDOS_DECLARANTE);

		// Uses the same existence method as the services-provided report, but with "0"; changing
		// the argument changes which rows decide semRegistro.
		boolean semRegistro = !dmServicosTomadosAdquiridosPeloDeclarante.existResumoRetencoesISSServicosTomadosPrestador("0");
		DataSourceServicosTomadosAdquiridosDeclarante dataSource = new DataSourceServicosTomadosAdquiridosDeclarante(dmServicosTomadosAdquiridosPeloDeclarante, semRegistro);

		// This calls the override below, so these parameters already include the observations
		// subreport before the flag is added.
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

		// The flag name must stay in step with the layout's parameter declaration.
		parametros.adicionarParametro("semRegistro", semRegistro);

		// Taken from the same enum constant as the data module; using a different constant would
		// pair these rows with another report's layout.
		JasperReport desenhoRelatorio = EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_TOMADOS_ADQUIRIDOS_DECLARANTE.getRelatorio();
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		// The 842 px observations layout is the one this report's design expects.
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosISSAtoCotepe018.SUB_OBSERVACOES_842_PX);
		return parametros;
	}
}
