/*
 * Builds the Ato 17 RCPE internal-movement report. The constructor takes the RCPE DAO from the
 * persistence layer's Ato 17 DAO factory, and each request goes through criarRelatorio. That
 * method wraps the DAO and the search ID in a DMRCPE_Ato17 data module and asks the module whether
 * internal-movement rows exist. It passes the module and that flag to the data source, then fills
 * a parameter set with the header/footer data, the sub-report, the layout type, a master template
 * stream from the Ato 10 resources and the period text. The data source, the compiled design and
 * the parameters end up together in a Relatorio.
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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.EnumRelatoriosAtoCotepe017;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.datasources.DataSourceMovimentacaoInterna_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.datamodule.DMRCPE_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.io.InputStream;
import java.sql.Date;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioMovimentacaoInterna_Ato17 extends
	ControleGerarRelatorioAbstrato {

    /**
     * RCPE data access object, set once in the constructor and handed to a new data module on
     * every criarRelatorio call.
     */
    private IDaoRCPE daoMovimentacaoInterna;

    /**
     * 
     * @param persistencia
     *            o dado que façade passa para povoar o relatorio
     */
    public ControleGerarRelatorioMovimentacaoInterna_Ato17(PersistenciaEscrituracaoFiscal persistencia) {
	daoMovimentacaoInterna = persistencia.getFabricaDAORelatoriosAtoCotepe017().getDaoRCPE();
    }

    public IRelatorio gerarRelatorioMovimentacaoInterna(ParametroPesquisa dataParametro,
	    ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
	// Public entry point that passes both arguments straight to criarRelatorio, so an ExcecaoBanco
	// raised while building the report reaches the caller unchanged.
	return criarRelatorio(dataParametro, parametroCabecalhoRodape);
    }

    protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa,
	    ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

	// The module is tied to the search ID and to the MOVIMENTACAO_INTERNA_ATO_17 entry, the same
	// entry that supplies the sub-report and the design below.
	DMRCPE_Ato17 dmMovimentacaoInterna = new DMRCPE_Ato17(daoMovimentacaoInterna, parametroPesquisa.getID(), 
		EnumRelatoriosAtoCotepe017.MOVIMENTACAO_INTERNA_ATO_17);

	Date dataSqlInicial = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_INI());
	Date dataSqlFinal = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_FIN());

	// The check uses the ID held by the module. semRegistro is true when no rows exist, and it
	// must be computed first because both the data source and the "semRegistro" parameter receive
	// it.
	boolean semRegistro = !dmMovimentacaoInterna.existeMovimentacaoInterna(dmMovimentacaoInterna.getIdParametro());
	
	DataSourceMovimentacaoInterna_Ato17 dataSource;
	dataSource = new DataSourceMovimentacaoInterna_Ato17(dmMovimentacaoInterna, semRegistro);

	ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

	/*
	 * Setando o parametro que indica o master 010 de movimentacao interna
	 */
	InputStream is = EnumRelatoriosAtoCotepe010.class
		.getResourceAsStream(EnumRelatoriosAtoCotepe010.SUBREPORTMOVIMENTACAOINTERNA_JASPER.getCaminhoRelatorio());

	// isLeiauteCompleto yields an Integer code rather than a boolean, and it is passed on
	// unchanged.
	Integer tipoLeiaute = dmMovimentacaoInterna.isLeiauteCompleto();
	//IMPORTANTE - Estou usando o mesmo parametro para 010 e 011 e 017
	parametros.adicionarParametro("tipoLeiaute",tipoLeiaute);
	// The stream comes from the Ato 10 enum's resources, so its path is resolved against that
	// class. If the resource is missing, getResourceAsStream gives null and this parameter carries
	// null.
	parametros.adicionarParametro("is_MasterMovInterna", is);	
	parametros.adicionarParametro("semRegistro", semRegistro);	
	
	// Both SQL dates are turned back into text and joined with " a ", so a search that starts and
	// ends on the same day shows that day on both sides.
	parametros.adicionarParametro("periodoApuracao", Formatador.dateParaString(dataSqlInicial) + " a "
		+ Formatador.dateParaString(dataSqlFinal));

	// Setando a classe genérica de relatórios
	JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe017.MOVIMENTACAO_INTERNA_ATO_17.getRelatorio();

	// Data module, sub-report and design all come from the same enum entry, so they stay
	// consistent with one another.
	return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }

    /**
     * Starts from the header/footer parameters and registers the internal-movement sub-report
     * through the inherited helper. criarRelatorio then adds its own keys to this set.
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
	ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
	adicionarSubRelatorioNosParametros(parametros,EnumRelatoriosAtoCotepe017.MOVIMENTACAO_INTERNA_ATO_17);
	return parametros;
    }

}
