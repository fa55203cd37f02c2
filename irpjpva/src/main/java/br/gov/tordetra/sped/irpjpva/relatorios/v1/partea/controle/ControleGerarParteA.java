/*
 * Builds the two Part A reports, LALUR and LACS, as Relatorio objects ready for rendering. A
 * public gerar method takes the search filter, pulls out the period ids and hands them to the
 * matching criar method. That method wraps the instance's DAO and a query-parameter provider into
 * a report data source. It then pairs that source with the shared portrait main template and the
 * header, footer and subreport parameters. The two DAOs are fetched once in the constructor and
 * reused by every report this instance builds, and no query runs here because the data source runs
 * it later.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.partea.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoLacsParteA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoLalurParteA;
import br.gov.tordetra.sped.irpjpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracaoFiltro;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.partea.datasource.DataSourceLacsParteA;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.partea.datasource.DataSourceLalurParteA;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarParteA extends ControleGerarRelatorioAbstrato
{

	/**
	 * Both DAOs come from the same report DAO factory and are only read after construction; each
	 * data source built here receives the one for its own report.
	 */
	private IDaoLalurParteA daoLalurParteA;
	private IDaoLacsParteA daoLacsParteA;

	public ControleGerarParteA(PersistenciaEscrituracao persistencia)
	{
		this.daoLalurParteA = persistencia.getFabricaDAORelatorios().getDaoLalurParteA();
		this.daoLacsParteA = persistencia.getFabricaDAORelatorios().getDaoLacsParteA();
	}

	public Relatorio gerarRelatorioLalurParteA(IParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco
	{
		// The filter must really be a PeriodoApuracaoFiltro or the cast throws ClassCastException;
		// ids keep the filter's order, and a filter with no periods yields an empty id list.
		List<String> idPeriodos = new ArrayList<String>();
		for (PeriodoApuracao p : ((PeriodoApuracaoFiltro) parametroPesquisa).getPeriodos())
			idPeriodos.add(p.getPerApur());

		return criarRelatorioLalurParteA(idPeriodos, parametroCabecalhoRodape);
	}

	public Relatorio gerarRelatorioLacsParteA(IParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco
	{
		// Same period extraction as the LALUR method; only the report built from the ids differs.
		List<String> idPeriodos = new ArrayList<String>();
		for (PeriodoApuracao p : ((PeriodoApuracaoFiltro) parametroPesquisa).getPeriodos())
			idPeriodos.add(p.getPerApur());

		return criarRelatorioLacsParteA(idPeriodos, parametroCabecalhoRodape);
	}

	protected Relatorio criarRelatorioLalurParteA(List<String> listaIdPeriodos, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco
	{
		// Passing the DAO and provider instead of data defers the query until the report engine
		// asks this data source for its main field.
		DataSourceLalurParteA dataSource = new DataSourceLalurParteA(daoLalurParteA, getProvedor(listaIdPeriodos));
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape, EnumRelatorios.LALUR_PARTE_A);

		// Both Part A reports share the portrait main layout; what sets them apart is the
		// EnumRelatorios value handed to getParametrosRelatorio.
		JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_PORTRAIT.getRelatorio();
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	protected Relatorio criarRelatorioLacsParteA(List<String> listaIdPeriodos, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco
	{
		DataSourceLacsParteA dataSource = new DataSourceLacsParteA(daoLacsParteA, getProvedor(listaIdPeriodos));
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape, EnumRelatorios.LACS_PARTE_A);

		JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_PORTRAIT.getRelatorio();
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	private ProvedorDeParametrosDoXml getProvedor(List<String> listaIdPeriodos)
	{
		StringBuffer idParametroPesquisa = getParametroPesquisa(listaIdPeriodos);
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// PER_APUR carries the quoted, comma-separated id list built below, and this provider is
		// what the DAO query later receives.
		provedor.adicionarParametro("PER_APUR", idParametroPesquisa.toString());

		return provedor;
	}

	private StringBuffer getParametroPesquisa(List<String> listaIdPeriodos)
	{
		StringBuffer idParametroPesquisa = new StringBuffer();

		String[] idPeriodos = listaIdPeriodos.toArray(new String[listaIdPeriodos.size()]);
		// Quotes every id and puts a comma between neighbours but not after the last one: ids A
		// and B give 'A','B', a single id A gives 'A', and an empty list leaves the buffer empty.
		for (int i = 0; i < idPeriodos.length; i++)
		{
			idParametroPesquisa.append("'").append(idPeriodos[i]).append("'");
			if (i != idPeriodos.length - 1)
				idParametroPesquisa.append(",");
		}
		return idParametroPesquisa;
	}

	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape, EnumRelatorios relat)
	{
		// The header and footer data seed the parameters, and then the inherited helpers add the
		// default formatting followed by the subreport for the given report.
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarFormatacaoPadrao(parametros);
		adicionarSubRelatorioNosParametros(parametros, relat);
		return parametros;
	}

}
