/*
 * Builds the referential DRE report for the chosen apuration periods. The constructor takes the
 * DAO from the report DAO factory and hands it the escrituracao. gerarRelatorioDREReferencial
 * collects the period ids, and criarRelatorio turns them and the analytic-account option into
 * query parameters for a DataSourceDREReferencial. That data source is combined with the portrait
 * template and the header/footer parameters into a Relatorio, with no account-tree step
 * beforehand.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.dre.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoDREReferencial;
import br.gov.tordetra.sped.irpjpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracaoFiltro;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.dre.datasource.DataSourceDREReferencial;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarDREReferencial extends ControleGerarRelatorioAbstrato {

		private IDaoDREReferencial dao;

		public ControleGerarDREReferencial(PersistenciaEscrituracao persistencia,
				Escrituracao escrituracao) {
				super();
				dao = persistencia.getFabricaDAORelatorios().getDaoDreReferencial();
				// Done once in the constructor, so every report built by this instance uses a DAO
				// that was given this one escrituracao.
				dao.setEscrituracao(escrituracao);
		}

		public Relatorio gerarRelatorioDREReferencial(
				IParametroPesquisa parametroPesquisa,
				int apresentacaoContasAnaliticas,
				ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco,
				ExcecaoAcessoPersistencia {

				List<String> idPeriodos = new ArrayList<String>();

				// The cast requires a PeriodoApuracaoFiltro; period ids are kept in the order
				// getPeriodos returns them, with no removal of duplicates.
				for (PeriodoApuracao p : ((PeriodoApuracaoFiltro) parametroPesquisa)
						.getPeriodos()) {
						idPeriodos.add(p.getPerApur());
				}

				return criarRelatorio(idPeriodos, apresentacaoContasAnaliticas,
						parametroCabecalhoRodape);
		}

		protected Relatorio criarRelatorio(List<String> listaIdPeriodos,
				int apresentacaoContasAnaliticas,
				ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

				// Produces the PER_APUR value as quoted ids separated by commas, for example
				// 'X1','X2'; an empty list gives an empty string.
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

				// Option 0 keeps every row, 1 drops rows whose TIPO is 'A', and 2 keeps TIPO 'A'
				// rows only when VALOR is not 0; other values add no CONTAS_ANALITICAS parameter.
				switch (apresentacaoContasAnaliticas) {
				case 0:
						provedor.adicionarParametro("CONTAS_ANALITICAS", "1 = 1");
						break;
				case 1:
						provedor.adicionarParametro("CONTAS_ANALITICAS", "TIPO != 'A'");
						break;
				case 2:
						provedor.adicionarParametro("CONTAS_ANALITICAS",
								"TIPO != 'A' OR (TIPO = 'A' AND VALOR != 0)");
						break;
				default:
						break;
				}

				DataSourceDREReferencial dataSource = new DataSourceDREReferencial(dao,
						provedor);
				ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
				JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_PORTRAIT
						.getRelatorio();
				return new Relatorio(dataSource, desenhoRelatorio, parametros);
		}

		/**
		 * Builds on the header/footer data with the default formatting and registers the
		 * DRE_REFERENCIAL subreport.
		 */
		protected ParametrosRelatorio getParametrosRelatorio(
				ParametroCabecalhoRodape parametroCabecalhoRodape) {

				ParametrosRelatorio parametros = new ParametrosRelatorio(
						parametroCabecalhoRodape);
				adicionarFormatacaoPadrao(parametros);
				adicionarSubRelatorioNosParametros(parametros,
						EnumRelatorios.DRE_REFERENCIAL);
				return parametros;
		}
}
