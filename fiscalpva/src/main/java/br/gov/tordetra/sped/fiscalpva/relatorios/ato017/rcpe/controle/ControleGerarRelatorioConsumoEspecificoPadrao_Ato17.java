/*
 * Assembles the ato 17 consumo específico padrão report. The constructor takes the RCPE DAO, and
 * each call to gerarRelatorioConsumoEspecificoPadrao goes to criarRelatorio. That method wraps the
 * DAO in a DMRCPE_Ato17 data module, asks it whether any record exists, and combines a data
 * source, the compiled JasperReport design and a parameter set into a Relatorio. The parameter set
 * comes from getParametrosRelatorio and then receives the empty flag, the subreport stream, the
 * layout type and the period label.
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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.datasources.DataSourceConsumoEspecificoPadrao_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.datamodule.DMRCPE_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.io.InputStream;
import java.sql.Date;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioConsumoEspecificoPadrao_Ato17 extends ControleGerarRelatorioAbstrato {

	/**
	 * Taken once from the ato 17 DAO factory in the constructor and reused by every report this
	 * instance builds.
	 */
	private IDaoRCPE daoConsumoEspecificoPadrao;
	
	public ControleGerarRelatorioConsumoEspecificoPadrao_Ato17(PersistenciaEscrituracaoFiscal persistencia){
		daoConsumoEspecificoPadrao = persistencia.getFabricaDAORelatoriosAtoCotepe017().getDaoRCPE();
	}
	
	public IRelatorio gerarRelatorioConsumoEspecificoPadrao(ParametroPesquisa dataParametro, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		return criarRelatorio(dataParametro, parametroCabecalhoRodape);
	}
	
	protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		// The data module gets the literal "SEM PARAMETRO" rather than the search ID, so
		// parametroPesquisa supplies only the period dates here.
		DMRCPE_Ato17 dmConsumoEspecificoPadrao = new DMRCPE_Ato17(this.daoConsumoEspecificoPadrao,"SEM PARAMETRO",EnumRelatoriosAtoCotepe017.CONSUMO_ESPECIFICO_PADRAO_COM_SUB_ATO_17);
		Date dataSqlInicial = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_INI());
		Date dataSqlFinal = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_FIN());

		// True when the existence query finds nothing. The single value feeds both the data source
		// and the semRegistro parameter, so the two cannot disagree.
		boolean semRegistro = !dmConsumoEspecificoPadrao.existeConsumoEspecificoPadrao(dmConsumoEspecificoPadrao.getIdParametro());

		DataSourceConsumoEspecificoPadrao_Ato17 dataSource =
			new DataSourceConsumoEspecificoPadrao_Ato17(dmConsumoEspecificoPadrao,semRegistro);

		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		
		parametros.adicionarParametro("semRegistro", semRegistro);
		
		// A relative path is resolved against EnumRelatoriosAtoCotepe010's package.
		// getResourceAsStream returns null instead of throwing when the resource is absent, and
		// that null would be passed on as is_masterConsumoPadrao.
		InputStream is = EnumRelatoriosAtoCotepe010.class.getResourceAsStream(EnumRelatoriosAtoCotepe010.SUBREPORTCONSUMOPADRAO_JASPER.getCaminhoRelatorio());
		parametros.adicionarParametro("is_masterConsumoPadrao", is);

		Integer tipoLeiaute = dmConsumoEspecificoPadrao.isLeiauteCompleto();		
		parametros.adicionarParametro("tipoLeiaute", tipoLeiaute);
		
		// Both dates are parsed from the search strings and then formatted again, so the label
		// reads "<start> a <end>".
		parametros.adicionarParametro("periodoApuracao", Formatador.dateParaString(dataSqlInicial) + " a " + Formatador.dateParaString(dataSqlFinal));
		
		// This is the same enum constant that getParametrosRelatorio registers as subreport, so
		// change the two together.
		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe017.CONSUMO_ESPECIFICO_PADRAO_COM_SUB_ATO_17.getRelatorio();
	    return new Relatorio(dataSource,desenhoRelatorio,parametros);
	}
	
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe017.CONSUMO_ESPECIFICO_PADRAO_COM_SUB_ATO_17);
		return parametros;
	}
	
}
