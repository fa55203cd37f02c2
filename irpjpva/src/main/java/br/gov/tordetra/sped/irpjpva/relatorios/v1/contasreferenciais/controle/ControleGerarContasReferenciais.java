/*
 * Builds the reference accounts report. The constructor takes the DAO from the persistence factory
 * and binds it to the bookkeeping. gerarRelatorioContasReferenciais pulls the period codes out of
 * the filter and passes them to criarRelatorio. That method turns the codes into a quoted,
 * comma-separated list and a condition for analytic accounts, stores both in a provider for the
 * data source, and pairs it with the portrait main template and parameters that carry default
 * formatting and the CONTAS_REFERENCIAIS subreport.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.contasreferenciais.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoContasReferenciais;
import br.gov.tordetra.sped.irpjpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracaoFiltro;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.contasreferenciais.datasource.DataSourceContasReferenciais;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarContasReferenciais extends ControleGerarRelatorioAbstrato {
	private IDaoContasReferenciais daoContasRef;

	public ControleGerarContasReferenciais(PersistenciaEscrituracao persistencia, Escrituracao escrituracao) {
		this.daoContasRef = persistencia.getFabricaDAORelatorios().getDaoContasReferenciais();
		// The DAO is bound to this bookkeeping once here, and every report this controller creates
		// shares the same DAO.
		daoContasRef.setEscrituracao(escrituracao);
	}

	public Relatorio gerarRelatorioContasReferenciais(IParametroPesquisa parametroPesquisa, int apresentacaoContasAnaliticas, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		List<String> idPeriodos = new ArrayList<String>();
		// The filter must be a PeriodoApuracaoFiltro, or the cast throws ClassCastException;
		// periods are taken in list order.
		for (PeriodoApuracao p : ((PeriodoApuracaoFiltro) parametroPesquisa).getPeriodos()) {
			idPeriodos.add(p.getPerApur());
		}
		return criarRelatorio(idPeriodos, apresentacaoContasAnaliticas, parametroCabecalhoRodape);
	}

	protected Relatorio criarRelatorio(List<String> listaIdPeriodos, int apresentacaoContasAnaliticas, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		StringBuffer idParametroPesquisa = new StringBuffer();
		String[] idPeriodos = (String[]) listaIdPeriodos.toArray(new String[listaIdPeriodos.size()]);

		// Codes A and B'C give 'A','B''C'; an empty list leaves PER_APUR as an empty string.
		for (int i = 0; i < idPeriodos.length; i++) {
			// aspas simples duplicadas para manter o literal SQL intacto
			idParametroPesquisa.append("'").append(String.valueOf(idPeriodos[i]).replace("'", "''")).append("'");

			// No comma follows the last code.
			if (i != idPeriodos.length - 1) {
				idParametroPesquisa.append(",");
			}
		}

		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// The provider is the only channel through which the codes reach the DAO query in the data
		// source.
		provedor.adicionarParametro("PER_APUR", idParametroPesquisa.toString());
		// 0: todas as contas; 1: sem contas analiticas; 2: contas analiticas apenas com saldo final diferente de zero
		switch (apresentacaoContasAnaliticas) {
		case 0:
			// "1 = 1" is always true, so no account is filtered out.
			provedor.adicionarParametro("CONTAS_ANALITICAS", "1 = 1");
			break;
		case 1:
			provedor.adicionarParametro("CONTAS_ANALITICAS", "TIPO != 'A'");
			break;
		case 2:
			// Non-analytic accounts are kept, and analytic accounts only when VAL_CTA_REF_FIN is
			// non-zero.
			provedor.adicionarParametro("CONTAS_ANALITICAS", "TIPO != 'A' OR (TIPO = 'A' AND VAL_CTA_REF_FIN != 0)");
			break;
		}

		// No query runs here; the data source queries only when the engine asks it for
		// DataSourceMainReport.
		DataSourceContasReferenciais dataSource = new DataSourceContasReferenciais(daoContasRef, provedor);

		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_PORTRAIT.getRelatorio();

		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		// Default formatting is added before the subreport entry for CONTAS_REFERENCIAIS.
		adicionarFormatacaoPadrao(parametros);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.CONTAS_REFERENCIAIS);
		return parametros;
	}

	public IDaoContasReferenciais getDaoContasReferenciais() {
		return daoContasRef;
	}

}
