/*
 * Builds the production-and-stock report of the RCPE group along the same path as the
 * internal-movement report. A DMRCPE_Ato12 data module is made from the DAO and search ID and
 * checked for existing records. That result feeds a data source and a semRegistro parameter. The
 * parameters also carry the header/footer data, the subreport stream and the period text. Here a
 * gzip virtualizer is also handed to the filler, so a large report does not keep every filled page
 * uncompressed in memory.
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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato012.rcpe.datasources.DataSourceProducaoEstoque;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.io.InputStream;
import java.sql.Date;

import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

public class ControleGerarRelatorioProducaoEstoque extends ControleGerarRelatorioAbstrato {
	/**
	 * Taken once in the constructor from the Ato 012 DAO factory, the same factory method the
	 * internal-movement controller uses.
	 */
	private IDaoRCPE daoProducaoEstoque;
	
	public ControleGerarRelatorioProducaoEstoque(PersistenciaEscrituracaoFiscal persistencia) {
		daoProducaoEstoque = persistencia.getFabricaDAORelatoriosAtoCotepe012().getDaoRCPE();
	}
	
	public IRelatorio gerarRelatorioProducaoEstoque(ParametroPesquisa dataParametro,ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco{
		return criarRelatorio(dataParametro,parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		// JasperReports keeps up to 100 filled pages uncompressed and holds the rest
		// gzip-compressed in memory. A new virtualizer is created for each report.
		JRGzipVirtualizer virtualizer = new JRGzipVirtualizer(100);
		DMRCPE_Ato12 dmProducaoEstoque = new DMRCPE_Ato12(daoProducaoEstoque, parametroPesquisa.getID(),EnumRelatoriosAtoCotepe010.PRODUCAOESTOQUECOMSUB);
		Date dataSqlInicial = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_INI());
		Date dataSqlFinal = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_FIN());
		// True when no production/stock record exists for the data module's parameter ID. The data
		// source and the layout both receive this flag.
		boolean semRegistro = !dmProducaoEstoque.existeProducaoEstoque(dmProducaoEstoque.getIdParametro());
		DataSourceProducaoEstoque dataSource = new DataSourceProducaoEstoque(dmProducaoEstoque, semRegistro);
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		// Class-path stream of the compiled subreport, resolved relative to
		// EnumRelatoriosAtoCotepe010. It is null if the path is missing.
		InputStream is = EnumRelatoriosAtoCotepe010.class.getResourceAsStream(EnumRelatoriosAtoCotepe010.SUBREPORTPRODUCAOESTOQUE_JASPER.getCaminhoRelatorio());
		parametros.adicionarParametro("is_Master_ProducaoEstoque",is);
		// "REPORT_VIRTUALIZER" is the parameter name the JasperReports filler looks up to use a
		// virtualizer, so the key must stay exactly this.
		parametros.adicionarParametro("REPORT_VIRTUALIZER", virtualizer);
		parametros.adicionarParametro("semRegistro", semRegistro);
		// Gives "start a end", each date formatted by Formatador.dateParaString.
		parametros.adicionarParametro("periodoApuracao", Formatador.dateParaString(dataSqlInicial)+" a "+Formatador.dateParaString(dataSqlFinal));
		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe010.PRODUCAOESTOQUECOMSUB.getRelatorio();
		return new Relatorio(dataSource, desenhoRelatorio,parametros);
	}

	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		// Adds the subreport entries registered for PRODUCAOESTOQUECOMSUB through the base class
		// helper.
		adicionarSubRelatorioNosParametros(parametros,EnumRelatoriosAtoCotepe010.PRODUCAOESTOQUECOMSUB);
		return parametros;
	}

}
