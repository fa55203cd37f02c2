/*
 * Assembles the ato 17 correção de apontamento report. The constructor takes the RCPE DAO, and
 * gerarRelatorioCorrecaoApontamento forwards to criarRelatorio. That method wraps the DAO in a
 * DMRCPE_Ato17 keyed by the search ID and asks whether records exist. It then hands the data
 * module and that flag to the data source. The parameters, seeded by getParametrosRelatorio, also
 * receive the subreport stream, a gzip virtualizer, the layout type and the period label before
 * everything is packed into a Relatorio.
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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.datasources.DataSourceCorrecaoApontamento_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.datamodule.DMRCPE_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.io.InputStream;
import java.sql.Date;

import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

public class ControleGerarRelatorioCorrecaoApontamento_Ato17 extends ControleGerarRelatorioAbstrato {

/**
 * Obtained in the constructor from the ato 17 DAO factory and reused across all calls on this
 * instance.
 */
private IDaoRCPE daoCorrecaoApontamento;
	
	public ControleGerarRelatorioCorrecaoApontamento_Ato17(PersistenciaEscrituracaoFiscal persistencia){
		daoCorrecaoApontamento = persistencia.getFabricaDAORelatoriosAtoCotepe017().getDaoRCPE();
	}
	
	public IRelatorio gerarRelatorioCorrecaoApontamento(ParametroPesquisa dataParametro, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		return criarRelatorio(dataParametro, parametroCabecalhoRodape);
	} 
	
	protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		// A new virtualizer per report keeps up to 100 filled pages uncompressed in memory and
		// compresses the rest. JasperReports picks it up only through the REPORT_VIRTUALIZER
		// parameter added below.
		JRGzipVirtualizer virtualizer = new JRGzipVirtualizer(100);

		// Keyed by the search ID, which getIdParametro returns again for the existence query.
		DMRCPE_Ato17 dmCorrecaoApontamento = new DMRCPE_Ato17(this.daoCorrecaoApontamento,parametroPesquisa.getID());
		Date dataSqlInicial = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_INI());
		Date dataSqlFinal = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_FIN());
		// Must be computed before the data source is created because it is a constructor argument.
		// The same value goes into semRegistro, so data and layout agree on emptiness.
		boolean semRegistro = !dmCorrecaoApontamento.existeCorrecaoApontamento(dmCorrecaoApontamento.getIdParametro());
				
		DataSourceCorrecaoApontamento_Ato17 dataSource =
			new DataSourceCorrecaoApontamento_Ato17(dmCorrecaoApontamento,semRegistro);

		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		
		// The path is taken from EnumRelatoriosAtoCotepe011 and looked up relative to
		// EnumRelatoriosAtoCotepe010's package. If the lookup fails, null is stored under
		// is_Master_CorrecaoApontamento without an error here.
		InputStream is = EnumRelatoriosAtoCotepe010.class.getResourceAsStream(EnumRelatoriosAtoCotepe011.SUBREPORTCORRECAOAPONTAMENTO_JASPER.getCaminhoRelatorio());
		parametros.adicionarParametro("is_Master_CorrecaoApontamento", is);
		parametros.adicionarParametro("REPORT_VIRTUALIZER", virtualizer);
		parametros.adicionarParametro("semRegistro", semRegistro);

		Integer tipoLeiaute = dmCorrecaoApontamento.isLeiauteCompleto();		
		parametros.adicionarParametro("tipoLeiaute", tipoLeiaute);
		
		// Dates are parsed from the search strings and formatted back, joined as "<start> a
		// <end>".
		parametros.adicionarParametro("periodoApuracao", Formatador.dateParaString(dataSqlInicial) + " a " + Formatador.dateParaString(dataSqlFinal));
		
		// Uses the same enum constant that getParametrosRelatorio registers as subreport, so keep
		// the two in step.
		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe017.CORRECAO_APONTAMENTO_ATO_17.getRelatorio();
		
	    return new Relatorio(dataSource,desenhoRelatorio,parametros);
	}
	
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe017.CORRECAO_APONTAMENTO_ATO_17);
		return parametros;
	}
	
}
