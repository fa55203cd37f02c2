/*
 * Builds the Balancete Contábil report for a set of apuração periods.
 * gerarRelatorioBalanceteContabil pulls the period ids from the filter and hands them to
 * criarRelatorio. That method turns the ids and the display option into PER_APUR and
 * CONTAS_ANALITICAS parameters on a ProvedorDeParametrosDoXml, wraps the provider and the DAO in a
 * DataSourceBalanceteContabil, and pairs it with the portrait template and the report parameters
 * in a Relatorio.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.balancetecontabil.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoBalanceteContabil;
import br.gov.tordetra.sped.irpjpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.balancetecontabil.datasource.DataSourceBalanceteContabil;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracaoFiltro;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarBalanceteContabil extends ControleGerarRelatorioAbstrato {

	/**
	 * Taken from the persistence factory in the constructor and handed to every data source that
	 * criarRelatorio builds.
	 */
	private IDaoBalanceteContabil daoBalanceteContabil;

	public ControleGerarBalanceteContabil(PersistenciaEscrituracao persistencia) {
		this.daoBalanceteContabil = persistencia.getFabricaDAORelatorios().getDaoBalanceteContabil();
	}

	/**
	 * Precondition: parametroPesquisa must be a PeriodoApuracaoFiltro, or the cast throws
	 * ClassCastException; period ids are collected in the filter's order.
	 */
	public Relatorio gerarRelatorioBalanceteContabil(
			IParametroPesquisa parametroPesquisa, int apresentacaoContasAnaliticas,
			ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		List<String> idPeriodos = new ArrayList<String>();
		for (PeriodoApuracao p : ((PeriodoApuracaoFiltro) parametroPesquisa)
				.getPeriodos()) {
			idPeriodos.add(p.getPerApur());
		}

		return criarRelatorio(idPeriodos, parametroCabecalhoRodape, apresentacaoContasAnaliticas);
	}

	protected Relatorio criarRelatorio(List<String> listaIdPeriodos,
			ParametroCabecalhoRodape parametroCabecalhoRodape,
			int apresentacaoContasAnaliticas)
			throws ExcecaoBanco {

		// Turns the ids into a quoted, comma-separated list for PER_APUR. For example, ids P1 and
		// P2 give 'P1','P2', an empty list gives an empty string, and a null id becomes 'null'
		// through String.valueOf.
		StringBuffer idParametroPesquisa = new StringBuffer();
		String[] idPeriodos = listaIdPeriodos.toArray(new String[listaIdPeriodos.size()]);
		for (int i = 0; i < idPeriodos.length; i++) {
			// aspas simples duplicadas para nao quebrar o literal SQL
			idParametroPesquisa
			.append("'")
			.append(String.valueOf(idPeriodos[i]).replace("'", "''"))
			.append("'");
			// Adds a comma after every id except the last, so the list never ends with a
			// separator.
			if (i != idPeriodos.length - 1)
				idParametroPesquisa.append(",");
		}

		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("PER_APUR",	idParametroPesquisa.toString());

		// Option 0 keeps all accounts, 1 drops rows whose IND_CTA is 'A', and 2 keeps those rows
		// only when VL_SLD_FIN is non-zero; any other value adds no CONTAS_ANALITICAS parameter at
		// all.
		switch (apresentacaoContasAnaliticas) {
		case 0:
			provedor.adicionarParametro("CONTAS_ANALITICAS", "1 = 1");
			break;
		case 1:
			provedor.adicionarParametro("CONTAS_ANALITICAS", "IND_CTA != 'A'");
			break;
		case 2:
			provedor.adicionarParametro("CONTAS_ANALITICAS", "IND_CTA != 'A' OR (IND_CTA = 'A' AND VL_SLD_FIN != 0)");
			break;
		default:
			break;
		}

		DataSourceBalanceteContabil dataSource = new DataSourceBalanceteContabil(daoBalanceteContabil, provedor);

		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

		// Uses the portrait main layout; the balancete-specific subreport is registered in the
		// parameters by getParametrosRelatorio.
		JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_PORTRAIT.getRelatorio();

		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	/**
	 * Starts from the header and footer parameters, then adds the default formatting and registers
	 * the BALANCETE_CONTABIL subreport, in that order.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		this.adicionarFormatacaoPadrao(parametros);

		this.adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.BALANCETE_CONTABIL);
		return parametros;
	}

	public IDaoBalanceteContabil getDaoBalanceteContabil() {
		return daoBalanceteContabil;
	}
}
