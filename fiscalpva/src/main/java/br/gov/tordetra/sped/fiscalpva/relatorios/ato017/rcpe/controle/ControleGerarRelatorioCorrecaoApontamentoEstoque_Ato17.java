/*
 * Assembles the ato 17 correção de apontamento de estoque report. The constructor takes the RCPE
 * DAO, and gerarRelatorioRelatorioCorrecaoApontamentoEstoque delegates to criarRelatorio. That
 * method builds a DMRCPE_Ato17 keyed by the search ID and checks whether records exist. It feeds
 * the data module and that flag to the data source, and adds the subreport stream, a gzip
 * virtualizer, the layout type and the period label to parameters seeded by
 * getParametrosRelatorio. The data source, the compiled design and the parameters are then
 * returned together as a Relatorio.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.controle;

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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.EnumRelatoriosAtoCotepe011;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.EnumRelatoriosAtoCotepe017;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.datasources.DataSourceCorrecaoApontamentoEstoque_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.datamodule.DMRCPE_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.io.InputStream;
import java.sql.Date;

import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

public class ControleGerarRelatorioCorrecaoApontamentoEstoque_Ato17 extends ControleGerarRelatorioAbstrato {

/**
 * Taken once from the ato 17 DAO factory when the controller is built, and shared by every report
 * it creates.
 */
private IDaoRCPE daoCorrecaoApontamentoEstoque;
	
	public ControleGerarRelatorioCorrecaoApontamentoEstoque_Ato17(PersistenciaEscrituracaoFiscal persistencia){
		daoCorrecaoApontamentoEstoque = persistencia.getFabricaDAORelatoriosAtoCotepe017().getDaoRCPE();
	}
	
	public IRelatorio gerarRelatorioRelatorioCorrecaoApontamentoEstoque(ParametroPesquisa dataParametro, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		return criarRelatorio(dataParametro, parametroCabecalhoRodape);
	} 
	
	protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		// Keeps at most 100 filled pages uncompressed in memory and gzips the rest. It acts only
		// because it is stored under REPORT_VIRTUALIZER, the parameter name JasperReports reads
		// while filling.
		JRGzipVirtualizer virtualizer = new JRGzipVirtualizer(100);

		// The search ID keys the data module, and getIdParametro hands the same ID back for the
		// existence check below.
		DMRCPE_Ato17 dmCorrecaoApontamentoEstoque = new DMRCPE_Ato17(this.daoCorrecaoApontamentoEstoque,parametroPesquisa.getID());
		Date dataSqlInicial = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_INI());
		Date dataSqlFinal = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_FIN());
		// Computed before the data source because its constructor takes the flag. The flag is also
		// exposed as semRegistro so the design sees the same result.
		boolean semRegistro = !dmCorrecaoApontamentoEstoque.existeCorrecaoApontamentoEstoque(dmCorrecaoApontamentoEstoque.getIdParametro());
		
		DataSourceCorrecaoApontamentoEstoque_Ato17 dataSource =
			new DataSourceCorrecaoApontamentoEstoque_Ato17(dmCorrecaoApontamentoEstoque,semRegistro);

		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		
		// The path constant comes from EnumRelatoriosAtoCotepe011, but it is resolved through
		// EnumRelatoriosAtoCotepe010's class. A missing resource yields null, not an exception.
		InputStream is = EnumRelatoriosAtoCotepe010.class.getResourceAsStream(EnumRelatoriosAtoCotepe011.SUBREPORTCORRECAOAPONTAMENTOESTOQUE_JASPER.getCaminhoRelatorio());
		parametros.adicionarParametro("is_MasterCorrecaoApontamentoEstoque", is);
		parametros.adicionarParametro("REPORT_VIRTUALIZER", virtualizer);
		parametros.adicionarParametro("semRegistro", semRegistro);

		Integer tipoLeiaute = dmCorrecaoApontamentoEstoque.isLeiauteCompleto();		
		parametros.adicionarParametro("tipoLeiaute", tipoLeiaute);

		// Both dates are parsed and then re-formatted, which yields a label of the form "<start> a
		// <end>".
		parametros.adicionarParametro("periodoApuracao", Formatador.dateParaString(dataSqlInicial) + " a " + Formatador.dateParaString(dataSqlFinal));
		
		// This must stay the same constant that getParametrosRelatorio passes to
		// adicionarSubRelatorioNosParametros.
		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe017.CORRECAO_APONTAMENTO_ESTOQUE_ATO_17.getRelatorio();
	    return new Relatorio(dataSource,desenhoRelatorio,parametros);
	}
	
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe017.CORRECAO_APONTAMENTO_ESTOQUE_ATO_17);
		return parametros;
	}
	
}
