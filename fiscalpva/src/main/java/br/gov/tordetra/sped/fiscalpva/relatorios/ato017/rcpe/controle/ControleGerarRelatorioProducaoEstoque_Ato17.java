/*
 * Builds the Ato 17 RCPE production/stock report through the same steps as the other RCPE
 * controllers. The constructor takes the RCPE DAO, and criarRelatorio wraps it in a DMRCPE_Ato17
 * module bound to the PRODUCAO_ESTOQUE_COM_SUB_ATO_17 entry. It uses the module to decide whether
 * any production/stock rows exist and builds the data source from the module and that flag. It
 * then fills the parameters with the layout type, a master stream from the Ato 10 resources, the
 * period text and a JasperReports virtualizer. The result pairs the data source, the compiled
 * design and those parameters in a Relatorio.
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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.datasources.DataSourceProducaoEstoque_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.datamodule.DMRCPE_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.io.InputStream;
import java.sql.Date;

import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

public class ControleGerarRelatorioProducaoEstoque_Ato17 extends
	ControleGerarRelatorioAbstrato {

    /**
     * RCPE data access object obtained from the Ato 17 DAO factory, and the only state this
     * controller keeps between calls.
     */
    private IDaoRCPE daoProducaoEstoque;

    /**
     * 
     * @param persistencia
     *            o dado que façade passa para povoar o relatorio
     */
    public ControleGerarRelatorioProducaoEstoque_Ato17(PersistenciaEscrituracaoFiscal persistencia) {
	daoProducaoEstoque = persistencia.getFabricaDAORelatoriosAtoCotepe017().getDaoRCPE();
    }

    public IRelatorio gerarRelatorioProducaoEstoque(ParametroPesquisa dataParametro,
	    ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
	// Delegates unchanged to criarRelatorio, which does all the work.
	return criarRelatorio(dataParametro, parametroCabecalhoRodape);
    }

    protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa,
	    ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

        // Criando um virtualizer para os subrelatórios
        JRGzipVirtualizer virtualizer = new JRGzipVirtualizer(100);
      
        // Each call builds a fresh module for the given search ID, so no query state carries over
        // between reports.
        DMRCPE_Ato17 dmProducaoEstoque = new DMRCPE_Ato17(daoProducaoEstoque,
        	parametroPesquisa.getID(), EnumRelatoriosAtoCotepe017.PRODUCAO_ESTOQUE_COM_SUB_ATO_17);

	Date dataSqlInicial = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_INI());
	Date dataSqlFinal = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_FIN());

	// semRegistro is true when the module finds no production/stock rows for its ID. It feeds both
	// the data source and the "semRegistro" parameter, so it has to be computed before either.
	boolean semRegistro = !dmProducaoEstoque.existeProducaoEstoque(dmProducaoEstoque.getIdParametro());
	
	DataSourceProducaoEstoque_Ato17 dataSource;
	dataSource = new DataSourceProducaoEstoque_Ato17(dmProducaoEstoque, semRegistro);

	ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

	/*
	 * Setando o parametro que indica o master 010 de Registro de Producao / Estoque
	 */
	InputStream is = EnumRelatoriosAtoCotepe010.class
		.getResourceAsStream(EnumRelatoriosAtoCotepe010.SUBREPORTPRODUCAOESTOQUE_JASPER
			.getCaminhoRelatorio());

	// Layout code read from the module as an Integer and stored under "tipoLeiaute".
	Integer tipoLeiaute = dmProducaoEstoque.isLeiauteCompleto();		
	//IMPORTANTE - Estou usando o mesmo parametro para 010 e 011 e 017
	parametros.adicionarParametro("tipoLeiaute",tipoLeiaute);
	// Master template stream from the Ato 10 production/stock sub-report resource. It is null if
	// getResourceAsStream cannot find the path.
	parametros.adicionarParametro("is_Master_ProducaoEstoque", is);	
	// "REPORT_VIRTUALIZER" is the JasperReports parameter under which the fill engine looks for a
	// virtualizer. The JRGzipVirtualizer created at the top keeps at most 100 pages in memory and
	// holds the rest gzip-compressed, which limits memory use when sub-reports make the output
	// large.
	parametros.adicionarParametro("REPORT_VIRTUALIZER", virtualizer);
	parametros.adicionarParametro("semRegistro", semRegistro);
	
	// Period label built as start date text, " a ", end date text, both taken from the converted
	// search dates.
	parametros.adicionarParametro("periodoApuracao", Formatador.dateParaString(dataSqlInicial) + " a "
		+ Formatador.dateParaString(dataSqlFinal));

	// Setando a classe genérica de relatórios
	JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe017.PRODUCAO_ESTOQUE_COM_SUB_ATO_17.getRelatorio();

	// Design taken from the same enum entry that was given to the module and used for the
	// sub-report.
	return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }

    /**
     * Base parameters come from the header/footer data, with the production/stock sub-report
     * registered through the inherited helper before criarRelatorio adds more keys.
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
	ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
	adicionarSubRelatorioNosParametros(parametros,EnumRelatoriosAtoCotepe017.PRODUCAO_ESTOQUE_COM_SUB_ATO_17);
	return parametros;
    }

}
