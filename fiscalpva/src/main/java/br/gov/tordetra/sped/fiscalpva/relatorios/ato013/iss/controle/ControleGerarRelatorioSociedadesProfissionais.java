/*
 * Produces the professional societies report from the ISS DAO in a fixed sequence. The sequence
 * is: build the data module for SOCIEDADES_UNIPROFISSIONAIS, derive semRegistro, build the data
 * source and the parameters with that same flag, then load the matching layout and wrap all three
 * in a Relatorio. The overridden parameter builder also registers a subreport that the main layout
 * uses.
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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.datasources.DataSourceSociedadeUniProfissional;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.datamodule.DMISSAto013;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Builds the report of professional societies; it uses a main layout plus a subreport.
 */
public class ControleGerarRelatorioSociedadesProfissionais extends ControleGerarRelatorioAbstrato {

	/**
	 * Obtained from the persistence factory in the constructor and reused for every report this
	 * instance builds.
	 */
	private IDAOISSAto013 daoSociedadesUniProfissionais;

	public ControleGerarRelatorioSociedadesProfissionais(PersistenciaEscrituracaoFiscal persistencia) {
		this.daoSociedadesUniProfissionais = persistencia.getFabricaDAORelatoriosAtoCotepe018().getDAOISSAto018();
	}

	public IRelatorio gerarRelatorioSociedadesProfissionais(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco{
		return criarRelatorio(parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		// A new data module is built on each call, so nothing read for one report is kept for the
		// next.
		DMISSAto013 dmSociedadesUniProfissionais = new DMISSAto013(daoSociedadesUniProfissionais, "", EnumRelatoriosISSAtoCotepe018.SOCIEDADES_UNIPROFISSIONAIS);

		// Uses the same existence method and argument "0" as the services-taken report, so the
		// empty check follows that shared rule rather than a check specific to this report.
		boolean semRegistro = !dmSociedadesUniProfissionais.existResumoRetencoesISSServicosTomadosPrestador("0");
		// The data source receives the flag, so it can act on the empty case alongside the layout.
		DataSourceSociedadeUniProfissional dataSource = new DataSourceSociedadeUniProfissional(dmSociedadesUniProfissionais, semRegistro);

		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

		// The same value the data source received, under the name the layout reads, so both sides
		// agree on the empty state.
		parametros.adicionarParametro("semRegistro", semRegistro);

		// Must be the same enum constant used for the data module so that rows and layout match.
		JasperReport desenhoRelatorio = EnumRelatoriosISSAtoCotepe018.SOCIEDADES_UNIPROFISSIONAIS.getRelatorio();
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		// Registers the societies subreport needed by the main SOCIEDADES_UNIPROFISSIONAIS layout.
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosISSAtoCotepe018.SUBSOCIEDADES_UNIPROFISSIONAIS);
		// The returned parameters carry the header and footer data plus the subreport entry;
		// criarRelatorio then adds semRegistro to them.
		return parametros;
	}
}
