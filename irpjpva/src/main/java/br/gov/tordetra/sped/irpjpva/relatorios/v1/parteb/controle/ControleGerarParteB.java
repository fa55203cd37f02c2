/*
 * Builds the two Part B reports, LACS and LALUR, and every call also takes a descriptor of the
 * bookkeeping layout. Each gerar method pulls the period ids out of the filter. The criar method
 * turns those ids and the descriptor's id into a parameter provider holding PER_APUR and
 * SUFIXO_LAL. It then wraps that provider with the instance's DAO in a data source and pairs it
 * with the portrait main template and the report parameters. The DAOs are fetched once in the
 * constructor and shared by every report this instance builds.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.parteb.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoLacsParteB;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoLalurParteB;
import br.gov.tordetra.sped.irpjpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracaoFiltro;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.parteb.datasource.DataSourceLacsParteB;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.parteb.datasource.DataSourceLalurParteB;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarParteB extends ControleGerarRelatorioAbstrato
{
	/**
	 * Both come from the same report DAO factory; each data source built here gets the one that
	 * matches its report.
	 */
	private IDaoLalurParteB daoLalurParteB;
	private IDaoLacsParteB daoLacsParteB;

	public ControleGerarParteB(PersistenciaEscrituracao persistencia)
	{
		daoLalurParteB = persistencia.getFabricaDAORelatorios().getDaoLalurParteB();
		daoLacsParteB = persistencia.getFabricaDAORelatorios().getDaoLacsParteB();
	}

	/**
	 * The descriptor is used only to choose the table suffix in the query parameters, and the
	 * filter must be a PeriodoApuracaoFiltro.
	 */
	public Relatorio gerarRelatorioLacsParteB(IParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape, DescritorEscrituracao descritor) throws ExcecaoBanco
	{
		List<String> idPeriodos = extrairPeriodosDoParametroPesquisa(parametroPesquisa);
		return criarRelatorioLacsParteB(idPeriodos, parametroCabecalhoRodape, descritor);
	}

	public Relatorio gerarRelatorioLalurParteB(IParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape, DescritorEscrituracao descritor) throws ExcecaoBanco
	{
		List<String> idPeriodos = extrairPeriodosDoParametroPesquisa(parametroPesquisa);
		return criarRelatorioLalurParteB(idPeriodos, parametroCabecalhoRodape, descritor);
	}

	protected Relatorio criarRelatorioLacsParteB(List<String> idPeriodos, ParametroCabecalhoRodape parametroCabecalhoRodape, DescritorEscrituracao descritor)
	{
		// No query runs here; the data source runs it with this provider when the report engine
		// asks for the main field.
		DataSourceLacsParteB dataSource = new DataSourceLacsParteB(daoLacsParteB, getProvedor(idPeriodos, descritor));
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape, EnumRelatorios.LACS_PARTE_B);

		JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_PORTRAIT.getRelatorio();
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	protected Relatorio criarRelatorioLalurParteB(List<String> idPeriodos, ParametroCabecalhoRodape parametroCabecalhoRodape, DescritorEscrituracao descritor)
	{
		DataSourceLalurParteB dataSource = new DataSourceLalurParteB(daoLalurParteB, getProvedor(idPeriodos, descritor));
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape, EnumRelatorios.LALUR_PARTE_B);

		JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_PORTRAIT.getRelatorio();
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	private ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape, EnumRelatorios enumRelatorios)
	{
		// The header and footer data seed the parameters before the inherited helpers add the
		// default formatting and then the report's subreport.
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarFormatacaoPadrao(parametros);
		adicionarSubRelatorioNosParametros(parametros, enumRelatorios);
		return parametros;
	}

	private ProvedorDeParametrosDoXml getProvedor(List<String> idPeriodos, DescritorEscrituracao descritor)
	{
		String idParametroPesquisa = getParametroPesquisa(idPeriodos);
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("PER_APUR", idParametroPesquisa);

		// A partir do descritor 6001 a tabela e o campo do IndM500 levam o sufixo _LAL.
		String sufixoLalIndM500 = Long.parseLong(descritor.getId()) >= 6001 ? "_LAL" : "";
		// The descriptor id must parse as a decimal number or parseLong throws
		// NumberFormatException; an id of 6001 or higher sends SUFIXO_LAL as _LAL, while an id of
		// 5000 sends an empty suffix.
		provedor.adicionarParametro("SUFIXO_LAL", sufixoLalIndM500);

		return provedor;
	}

	private String getParametroPesquisa(List<String> listaIdPeriodos)
	{
		// Every id is appended in quotes with a comma after it, so ids A and B first build 'A','B'
		// plus a trailing comma, which the check below removes.
		StringBuilder buffer = new StringBuilder();
		for (String periodo : listaIdPeriodos)
			buffer.append('\'').append(periodo).append("',");

		// The length check keeps an empty list from calling deleteCharAt(-1), which would throw,
		// so an empty list yields an empty string.
		if (buffer.length() > 0)
			buffer.deleteCharAt(buffer.length() - 1);
		return buffer.toString();
	}

	private List<String> extrairPeriodosDoParametroPesquisa(IParametroPesquisa parametroPesquisa)
	{
		// Ids keep the filter's order, and a filter that is not a PeriodoApuracaoFiltro makes this
		// cast throw ClassCastException.
		List<String> idPeriodos = new ArrayList<String>();
		PeriodoApuracaoFiltro periodoApuracaoFiltro = (PeriodoApuracaoFiltro) parametroPesquisa;
		for (PeriodoApuracao periodoApuracao : periodoApuracaoFiltro.getPeriodos())
		{
			String strPeriodoApuracao = periodoApuracao.getPerApur();
			idPeriodos.add(strPeriodoApuracao);
		}
		return idPeriodos;
	}
}
