/*
 * Assembles the ato 17 desmontagem de mercadorias report. The constructor takes the RCPE DAO, and
 * gerarRelatorioDesmontagemMercadorias delegates to criarRelatorio. That method wraps the DAO in a
 * DMRCPE_Ato17 keyed by the search ID, checks for records, and builds the data source from the
 * data module and that flag. It adds the subreport stream, the layout type and the period label to
 * parameters seeded by getParametrosRelatorio. Unlike the correção controllers, it adds no
 * virtualizer, so all filled pages stay in memory.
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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.datasources.DataSourceDesmontagemMercadorias_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.datamodule.DMRCPE_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.io.InputStream;
import java.sql.Date;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioDesmontagemMercadorias_Ato17 extends ControleGerarRelatorioAbstrato {

/**
 * Fetched once from the ato 17 DAO factory and shared by every report this controller produces.
 */
private IDaoRCPE daoDesmontagemMercadorias;
	
	public ControleGerarRelatorioDesmontagemMercadorias_Ato17(PersistenciaEscrituracaoFiscal persistencia){
		daoDesmontagemMercadorias = persistencia.getFabricaDAORelatoriosAtoCotepe017().getDaoRCPE();
	}
	
	public IRelatorio gerarRelatorioDesmontagemMercadorias(ParametroPesquisa dataParametro, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		return criarRelatorio(dataParametro, parametroCabecalhoRodape);
	} 
	
	protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		// The search ID keys the data module, and getIdParametro returns it for the existence
		// check two steps below.
		DMRCPE_Ato17 dmDesmontagemMercadorias = new DMRCPE_Ato17(this.daoDesmontagemMercadorias,parametroPesquisa.getID());
		Date dataSqlInicial = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_INI());
		Date dataSqlFinal = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_FIN());

		// True when nothing is found. Computed before the data source, which takes it as an
		// argument, and also published as semRegistro so the design agrees.
		boolean semRegistro = !dmDesmontagemMercadorias.existeDesmontagemMercadorias(dmDesmontagemMercadorias.getIdParametro());

		DataSourceDesmontagemMercadorias_Ato17 dataSource =
			new DataSourceDesmontagemMercadorias_Ato17(dmDesmontagemMercadorias,semRegistro);

		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		
		// The constant from EnumRelatoriosAtoCotepe011 is resolved through
		// EnumRelatoriosAtoCotepe010's class, so a relative path is searched in that enum's
		// package. An absent resource produces null rather than an exception.
		InputStream is = EnumRelatoriosAtoCotepe010.class.getResourceAsStream(EnumRelatoriosAtoCotepe011.SUBREPORTDESMONTAGEMMERCADORIA_JASPER.getCaminhoRelatorio());
		parametros.adicionarParametro("is_Master_DesmontagemMercadoria", is);
		parametros.adicionarParametro("semRegistro", semRegistro);
		
		Integer tipoLeiaute = dmDesmontagemMercadorias.isLeiauteCompleto();		
		parametros.adicionarParametro("tipoLeiaute", tipoLeiaute);
		
		// Both search dates are parsed and formatted again, giving "<start> a <end>" as the period
		// text.
		parametros.adicionarParametro("periodoApuracao", Formatador.dateParaString(dataSqlInicial) + " a " + Formatador.dateParaString(dataSqlFinal));
		
		// This must match the constant that getParametrosRelatorio hands to
		// adicionarSubRelatorioNosParametros, so change both together.
		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe017.DESMONTAGEM_MERCADORIA_ATO_17.getRelatorio();
	    return new Relatorio(dataSource,desenhoRelatorio,parametros);
	}
	
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe017.DESMONTAGEM_MERCADORIA_ATO_17);
		return parametros;
	}
	
}
