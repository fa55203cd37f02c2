/*
 * Builds the internal-movement report of the RCPE group. A DMRCPE_Ato12 data module is made from
 * the DAO, the search ID and the report-with-subreport constant. It is then asked whether any
 * internal movement exists, and the answer sets the semRegistro flag. The flag goes both into the
 * data source and into the report parameters, alongside the header/footer data, the subreport
 * stream and a period string. The compiled design, data source and parameters are wrapped in a
 * Relatorio that is returned to the caller.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato012.rcpe.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.interfaces.IDaoRCPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.EnumRelatoriosAtoCotepe010;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato012.rcpe.datamodule.DMRCPE_Ato12;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato012.rcpe.datasources.DataSourceMovimentacaoInterna;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.io.InputStream;
import java.sql.Date;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioMovimentacaoInterna extends ControleGerarRelatorioAbstrato {
	/**
	 * Fetched once in the constructor from the Ato 012 DAO factory and reused for every report
	 * this instance builds.
	 */
	private IDaoRCPE daoMovimentacaoInterna;

	public ControleGerarRelatorioMovimentacaoInterna(PersistenciaEscrituracaoFiscal persistencia) {
		daoMovimentacaoInterna = persistencia.getFabricaDAORelatoriosAtoCotepe012().getDaoRCPE();
	}

	public IRelatorio gerarRelatorioMovimentacaoInterna(ParametroPesquisa dataParametro,
			ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		// Public entry point that simply delegates to the protected criarRelatorio, which a
		// subclass can override.
		return criarRelatorio(dataParametro, parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape)
			throws ExcecaoBanco {
		DMRCPE_Ato12 dmMovimentacaoInterna = new DMRCPE_Ato12(daoMovimentacaoInterna, parametroPesquisa.getID(),
				EnumRelatoriosAtoCotepe010.MOVIMENTACAOINTERNACOMSUB);
		// The start and end strings are turned into SQL dates only to be rendered back as text in
		// the period parameter below.
		Date dataSqlInicial = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_INI());
		Date dataSqlFinal = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_FIN());		
		// True when the data module finds no internal movement for its own parameter ID. The data
		// source and the report get the same flag, so both see the same empty case.
		boolean semRegistro = !dmMovimentacaoInterna.existeMovimentacaoInterna(dmMovimentacaoInterna.getIdParametro());
		DataSourceMovimentacaoInterna dataSource = new DataSourceMovimentacaoInterna(dmMovimentacaoInterna, semRegistro);
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		// Loads the compiled subreport as a class-path resource relative to
		// EnumRelatoriosAtoCotepe010. getResourceAsStream yields null if the path is not found.
		InputStream is = EnumRelatoriosAtoCotepe010.class.getResourceAsStream(EnumRelatoriosAtoCotepe010.SUBREPORTMOVIMENTACAOINTERNA_JASPER.getCaminhoRelatorio());
		// Jasper matches parameters by name, so this key must equal the one the master design
		// reads.
		parametros.adicionarParametro("is_MasterMovInterna", is);
		parametros.adicionarParametro("semRegistro", semRegistro);
		// The text is the formatted start date, then " a ", then the formatted end date.
		parametros.adicionarParametro("periodoApuracao", Formatador.dateParaString(dataSqlInicial) + " a " + Formatador.dateParaString(dataSqlFinal));
		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe010.MOVIMENTACAOINTERNACOMSUB.getRelatorio();
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		// The base class helper adds the subreport entries for MOVIMENTACAOINTERNACOMSUB to the
		// parameters built from the header/footer data.
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe010.MOVIMENTACAOINTERNACOMSUB);
		return parametros;
	}

}
