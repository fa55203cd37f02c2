/*
 * Builds the Ato 17 RCPE reprocessing report. The constructor takes the RCPE DAO, and
 * criarRelatorio wraps it in a DMRCPE_Ato17 module built from the search ID alone, then asks the
 * module whether reprocessing rows exist for that ID. The module and the resulting flag feed the
 * data source, while the parameters receive the layout type, a master stream from the Ato 11
 * resources, a gzip virtualizer, the flag and the period text. Unlike the other RCPE controllers,
 * the master template comes from the Ato 11 report set, and the design comes from the
 * REPROCESSAMENTO_ATO_17 entry.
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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.EnumRelatoriosAtoCotepe011;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.EnumRelatoriosAtoCotepe017;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.datasources.DataSourceReprocessamento_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.datamodule.DMRCPE_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.io.InputStream;
import java.sql.Date;

import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

public class ControleGerarRelatorioReprocessamento_Ato17 extends ControleGerarRelatorioAbstrato{

	/**
	 * RCPE data access object taken from the Ato 17 DAO factory at construction and reused by
	 * every report this controller builds.
	 */
	private IDaoRCPE daoReprocessamento;
	
	   public ControleGerarRelatorioReprocessamento_Ato17(
		    PersistenciaEscrituracaoFiscal persistencia) {
		daoReprocessamento = persistencia.getFabricaDAORelatoriosAtoCotepe017().getDaoRCPE();
	    }
	    
	    
	    public IRelatorio gerarRelatorioReprocessamento(ParametroPesquisa parametroPesquisa,ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco{
	    	// Entry point that only forwards to criarRelatorio.
	    	return criarRelatorio(parametroPesquisa,parametroCabecalhoRodape);
	    }
	    
	    protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa,
	    		ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
	    	 
	        // Criando um virtualizer para os subrelatórios
	        JRGzipVirtualizer virtualizer = new JRGzipVirtualizer(100);
	    	
	    	// Starts as null but is always assigned once, right after the existence check below.
	    	DataSourceReprocessamento_Ato17 dataSource = null;    	
	    			// Uses the two-argument constructor, so unlike the other RCPE controllers no
	    			// report enum entry is given to the module.
	    			DMRCPE_Ato17 dmReprocessamento = new DMRCPE_Ato17(daoReprocessamento,
	    		    parametroPesquisa.getID());
	    	    	

	    	    	/*
	    	    	 * Verifica se existem dados de reprocessamento para o idParametro
	    	    	 * selecionado. Caso contrario, o relatorio sai sem registros.
	    	    	 */
	    	    	Date dataSqlInicial = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_INI());
	    	    	Date dataSqlFinal = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_FIN());

	    	    	// semRegistro is true when the module reports no reprocessing data for its ID.
	    	    	// In that case the report still comes out, and the flag tells both the data
	    	    	// source and the template that it is empty.
	    	    	boolean semRegistro = !dmReprocessamento.existeReprocessamento(dmReprocessamento.getIdParametro());
	    	    	// The data source receives the flag directly, so it must be built after the
	    	    	// check.
	    	    	dataSource = new DataSourceReprocessamento_Ato17(dmReprocessamento, semRegistro);    				

	    	ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

	    	/*
	    	 * Setando o parametro que indica o master 011 de reprocessamento
	    	 */
	    	InputStream is = EnumRelatoriosAtoCotepe011.class
	    		.getResourceAsStream(EnumRelatoriosAtoCotepe011.SUBREPORTREPROCESSAMENTO_JASPER.getCaminhoRelatorio());

	    	// Layout code read from the module and forwarded as "tipoLeiaute".
	    	Integer tipoLeiaute = dmReprocessamento.isLeiauteCompleto();
	    	// IMPORTANTE - Estou usando o mesmo parametro para 010 e 011 e 017
	    	parametros.adicionarParametro("tipoLeiaute", tipoLeiaute);
	    	// Master template stream loaded relative to the Ato 11 enum class from the
	    	// reprocessing sub-report path. It is null if that resource is not found.
	    	parametros.adicionarParametro("is_MasterReprocessamento", is);
	    	// Under this JasperReports parameter name the fill engine uses the virtualizer created
	    	// at the top, which keeps at most 100 pages in memory and compresses the rest with
	    	// gzip.
	    	parametros.adicionarParametro("REPORT_VIRTUALIZER", virtualizer);
	    	parametros.adicionarParametro("semRegistro", semRegistro);

	    	// Period label, start date text joined to end date text with " a ". Both come from the
	    	// converted DT_INI and DT_FIN values.
	    	parametros.adicionarParametro("periodoApuracao",
	    		Formatador.dateParaString(dataSqlInicial) + " a " + Formatador.dateParaString(dataSqlFinal));

	    	// Setando a classe genérica de relatórios
	    	JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe017.REPROCESSAMENTO_ATO_17.getRelatorio();

	            // Pairs the data source with the REPROCESSAMENTO_ATO_17 design and the assembled
	            // parameters.
	            return new Relatorio(dataSource, desenhoRelatorio, parametros);
	    	    }    
	    


	    /**
	     * Creates the parameters from the header/footer data and registers the reprocessing
	     * sub-report through the inherited helper. criarRelatorio adds its own keys afterwards.
	     */
	    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
	    	ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
	    	adicionarSubRelatorioNosParametros(parametros,EnumRelatoriosAtoCotepe017.REPROCESSAMENTO_ATO_17);
	    	return parametros;
	    }
	}
