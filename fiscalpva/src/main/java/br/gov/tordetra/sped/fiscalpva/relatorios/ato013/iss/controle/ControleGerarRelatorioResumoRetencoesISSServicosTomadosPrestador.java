/*
 * Builds the summary report of ISS withheld on services, by prestador. The constructor fetches the
 * ISS DAO from the persistence factory. criarRelatorio builds a data module around it for
 * RESUMO_RET_ISS_SERV_PRESTADOR and calls an existence check. It shares the negated result as
 * semRegistro with both the data source and the report parameters. It then wraps these with the
 * compiled design from that enum constant in a Relatorio.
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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.datasources.DataSourceResumoRetencoesISSTomadosPrestador;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.datamodule.DMISSAto013;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioResumoRetencoesISSServicosTomadosPrestador extends ControleGerarRelatorioAbstrato {

	private IDAOISSAto013 daoResumoRetencoesISSServicosTomadosPrestador;

	public ControleGerarRelatorioResumoRetencoesISSServicosTomadosPrestador(PersistenciaEscrituracaoFiscal persistencia) {
		daoResumoRetencoesISSServicosTomadosPrestador = persistencia.getFabricaDAORelatoriosAtoCotepe018().getDAOISSAto018();

	}

	/**
	 * Public entry point; it adds nothing beyond calling criarRelatorio.
	 */
	public IRelatorio gerarRelatorioResumoRetencoesISSServicosTomadosPrestador(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		return criarRelatorio(parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		DMISSAto013 dmARetencoesISSServicosTomadosPrestador = new DMISSAto013(daoResumoRetencoesISSServicosTomadosPrestador, "", EnumRelatoriosISSAtoCotepe018.RESUMO_RET_ISS_SERV_PRESTADOR);
		// The existence check is called with "0", separately from the empty string given to the
		// data module. The result is negated so that true means the report has no records.
		boolean semRegistro = !dmARetencoesISSServicosTomadosPrestador.existResumoRetencoesISSServicosTomadosPrestador("0");
		DataSourceResumoRetencoesISSTomadosPrestador dataSource = new DataSourceResumoRetencoesISSTomadosPrestador(dmARetencoesISSServicosTomadosPrestador,
				semRegistro);
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		parametros.adicionarParametro("semRegistro", semRegistro);
		JasperReport desenhoRelatorio = EnumRelatoriosISSAtoCotepe018.RESUMO_RET_ISS_SERV_PRESTADOR.getRelatorio();
		// The data source, the design and the parameters, which already hold semRegistro, are
		// joined here, and the Relatorio is returned without being run.
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	/**
	 * Starts from the header and footer values alone, and the caller appends semRegistro.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		return parametros;
	}

}
