/*
 * Builds the Ato 17 RCPE respective-consumption report. The constructor takes the RCPE DAO, and
 * criarRelatorio binds it to the search ID and the RESPECTIVO_CONSUMO_COM_LISTA_ATO_17 entry in a
 * DMRCPE_Ato17 module. It uses that module both to check whether consumption rows exist and as the
 * source for the data source. The parameters receive the empty-report flag, the layout type, a
 * master stream from the Ato 10 resources under the key "parametroRespConsumo" and the period
 * text, with no virtualizer. Everything ends up in a Relatorio with the entry's compiled design.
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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.datasources.DataSourceRespectivoConsumo_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.datamodule.DMRCPE_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.io.InputStream;
import java.sql.Date;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioRespectivoConsumo_Ato17 extends
	ControleGerarRelatorioAbstrato {

    /**
     * RCPE data access object set in the constructor and passed to a new data module on every
     * report call.
     */
    private IDaoRCPE daoRespectivoConsumo;

    /**
     * 
     * @param persistencia
     *            o dado que façade passa para povoar o relatorio
     */
    public ControleGerarRelatorioRespectivoConsumo_Ato17(PersistenciaEscrituracaoFiscal persistencia) {
	daoRespectivoConsumo = persistencia.getFabricaDAORelatoriosAtoCotepe017().getDaoRCPE();
    }

    public IRelatorio gerarRelatorioRespectivoConsumo(ParametroPesquisa dataParametro,
	    ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
	// Forwards both arguments unchanged to criarRelatorio.
	return criarRelatorio(dataParametro, parametroCabecalhoRodape);
    }

    protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa,
	    ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

        // The module, the sub-report and the design below all use the same
        // RESPECTIVO_CONSUMO_COM_LISTA_ATO_17 entry.
        DMRCPE_Ato17 dmRespectivoConsumo = new DMRCPE_Ato17(daoRespectivoConsumo,
        	parametroPesquisa.getID(), EnumRelatoriosAtoCotepe017.RESPECTIVO_CONSUMO_COM_LISTA_ATO_17);

	Date dataSqlInicial = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_INI());
	Date dataSqlFinal = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_FIN());

	// semRegistro is true when no respective-consumption rows exist for the module's ID. The data
	// source and the "semRegistro" parameter both depend on it.
	boolean semRegistro = !dmRespectivoConsumo.existeRespectivoConsumo(dmRespectivoConsumo.getIdParametro());
	
	DataSourceRespectivoConsumo_Ato17 dataSource;
	dataSource = new DataSourceRespectivoConsumo_Ato17(dmRespectivoConsumo, semRegistro);

	ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

	// Stored right after the base parameters are built, ahead of the keys added below.
	parametros.adicionarParametro("semRegistro", semRegistro);
	
	/*
	 * Setando o parametro que indica o master 010 de Registro de Respectivo Consumo
	 */
	InputStream is = EnumRelatoriosAtoCotepe010.class
		.getResourceAsStream(EnumRelatoriosAtoCotepe010.SUBREPORTRESPECTIVOCONSUMO_JASPER
			.getCaminhoRelatorio());

	// Layout code obtained from the module as an Integer and passed on under "tipoLeiaute".
	Integer tipoLeiaute = dmRespectivoConsumo.isLeiauteCompleto();
	//IMPORTANTE - Estou usando o mesmo parametro para 010 e 011 e 017
	parametros.adicionarParametro("tipoLeiaute",tipoLeiaute);
	// Here the master stream goes under "parametroRespConsumo", unlike the "is_..." keys the other
	// RCPE controllers use. It is null if the Ato 10 resource path cannot be found.
	parametros.adicionarParametro("parametroRespConsumo", is);
	
	
	// Period label, the start date text followed by " a " and the end date text.
	parametros.adicionarParametro("periodoApuracao", Formatador.dateParaString(dataSqlInicial) + " a "
		+ Formatador.dateParaString(dataSqlFinal));

	// Setando a classe genérica de relatórios
	JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe017.RESPECTIVO_CONSUMO_COM_LISTA_ATO_17.getRelatorio();

	// Returns the data source, the entry's compiled design and the filled parameters together.
	return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }

    /**
     * Builds the parameters from the header/footer data and registers the respective-consumption
     * sub-report through the inherited helper, before criarRelatorio adds its own keys.
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
	ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
	adicionarSubRelatorioNosParametros(parametros,EnumRelatoriosAtoCotepe017.RESPECTIVO_CONSUMO_COM_LISTA_ATO_17);
	return parametros;
    }

}
