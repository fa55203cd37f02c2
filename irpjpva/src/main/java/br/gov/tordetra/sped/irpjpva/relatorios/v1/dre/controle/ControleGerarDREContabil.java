/*
 * Builds the accounting DRE report for one or more apuration periods. gerarRelatorioDREContabil
 * first runs one MontadorArvore for each period by calling obterContasParaMapeamento.
 * criarRelatorio then turns the period ids and the analytic-account option into query parameters
 * and wraps them with the DAO in a DataSourceDREContabil. It joins that data source with the
 * portrait template and the header/footer parameters in a Relatorio. The tree step runs for every
 * period before the report is created.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.dre.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.arvore.contasreferenciais.ETipoInterfaceMapeamentoContas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.arvore.contasreferenciais.MontadorArvore;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoDREContabil;
import br.gov.tordetra.sped.irpjpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracaoFiltro;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.dre.datasource.DataSourceDREContabil;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarDREContabil extends ControleGerarRelatorioAbstrato {

		private IDaoDREContabil dao;

		public ControleGerarDREContabil(PersistenciaEscrituracao persistencia) {
				super();
				dao = persistencia.getFabricaDAORelatorios().getDaoDreContabil();
		}

		public Relatorio gerarRelatorioDREContabil(
				IParametroPesquisa parametroPesquisa,
				int apresentacaoContasAnaliticas, IPersistencia persistencia,
				ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco,
				ExcecaoAcessoPersistencia {

				// One builder is reused for all periods; carregarContasArvore overwrites its
				// period, filter and interface type on each pass.
				MontadorArvore montador = new MontadorArvore();
				montador.setPersistencia(persistencia);

				List<String> idPeriodos = new ArrayList<String>();
				// parametroPesquisa must be a PeriodoApuracaoFiltro, or the cast throws
				// ClassCastException; an empty period list skips the tree step and yields an empty
				// PER_APUR parameter.
				for (PeriodoApuracao p : ((PeriodoApuracaoFiltro) parametroPesquisa)
						.getPeriodos()) {
						carregarContasArvore(montador, p.getPerApur());
						idPeriodos.add(p.getPerApur());
				}

				return criarRelatorio(idPeriodos, apresentacaoContasAnaliticas,
						parametroCabecalhoRodape);
		}

		/**
		 * Points the builder at a single period through both setPerApur and a PER_APUR field
		 * filter and selects the DRE_CONTABIL interface. These setters come before
		 * obterContasParaMapeamento so the accounts are fetched for this period and interface.
		 */
		private void carregarContasArvore(MontadorArvore montador, String perApur)
				throws ExcecaoAcessoPersistencia {

				List<ParametroCampoValor> filtro = new ArrayList<>();
				ParametroCampoValor param = new ParametroCampoValor("PER_APUR", perApur);
				filtro.add(param);

				montador.setPerApur(perApur);
				montador.setFiltroPesquisaContas(filtro);
				montador.setTipoInterface(ETipoInterfaceMapeamentoContas.DRE_CONTABIL);
				montador.obterContasParaMapeamento();
		}

		protected Relatorio criarRelatorio(List<String> listaIdPeriodos,
				int apresentacaoContasAnaliticas,
				ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

				// Joins the ids as a comma-separated list of quoted values for the PER_APUR
				// parameter; for example, ids X1 and X2 give 'X1','X2', and a single id gives 'X1'
				// with no comma.
				StringBuffer idParametroPesquisa = new StringBuffer();
				String[] idPeriodos = listaIdPeriodos.toArray(new String[listaIdPeriodos
						.size()]);
				for (int i = 0; i < idPeriodos.length; i++) {
						idParametroPesquisa.append("'").append(idPeriodos[i]).append("'");
						if (i != (idPeriodos.length - 1)) {
								idParametroPesquisa.append(",");
						}
				}

				ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
				provedor.adicionarParametro("PER_APUR", idParametroPesquisa.toString());

				// Option 0 adds an always-true condition, 1 excludes rows whose IND_CTA is 'A',
				// and 2 keeps those rows only when SLD_FINAL is not 0; any other value adds no
				// CONTAS_ANALITICAS parameter at all.
				switch (apresentacaoContasAnaliticas) {
				case 0:
						provedor.adicionarParametro("CONTAS_ANALITICAS", "1 = 1");
						break;
				case 1:
						provedor.adicionarParametro("CONTAS_ANALITICAS", "IND_CTA != 'A'");
						break;
				case 2:
						provedor.adicionarParametro("CONTAS_ANALITICAS",
								"IND_CTA != 'A' OR (IND_CTA = 'A' AND SLD_FINAL != 0)");
						break;
				default:
						break;
				}

				DataSourceDREContabil dataSource = new DataSourceDREContabil(dao,
						provedor);
				ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
				JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_PORTRAIT
						.getRelatorio();
				return new Relatorio(dataSource, desenhoRelatorio, parametros);
		}

		/**
		 * Starts from the header/footer data, adds the default formatting and registers the
		 * DRE_CONTABIL subreport.
		 */
		protected ParametrosRelatorio getParametrosRelatorio(
				ParametroCabecalhoRodape parametroCabecalhoRodape) {

				ParametrosRelatorio parametros = new ParametrosRelatorio(
						parametroCabecalhoRodape);
				adicionarFormatacaoPadrao(parametros);
				adicionarSubRelatorioNosParametros(parametros,
						EnumRelatorios.DRE_CONTABIL);
				return parametros;
		}

		public IDaoDREContabil getDaoDREContabil() {
				return dao;
		}
}
