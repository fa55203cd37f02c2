/*
 * Builds the input fiscal documents report for one bookkeeping file as an IRelatorio. The
 * constructor takes one DAO from the persistence layer, tags it with the bookkeeping file's
 * validation descriptor version, and passes it to the preparation controller, so preparation and
 * reporting share that DAO. Data is prepared first, then a data source, the report parameters and
 * a compiled Jasper layout are combined into a Relatorio.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato006oie.docsfiscaisentrada.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006oie.docsfiscaisentrada.datasources._DataSourceMainDocumentosFiscaisEntrada_ato006_oie;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006oie.docsfiscaisentrada.preparardados.ControlePrepararDocsFiscaisEntrada_ato006_oie;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioDocsFiscaisEntrada_ato006_oie  extends ControleGerarRelatorioAbstrato {

	/**
	 * Holds the same DAO instance as daoDocumentosFiscaisEntrada, so the data it prepares is what
	 * the data source later reads.
	 */
	private ControlePrepararDocsFiscaisEntrada_ato006_oie controlePreprararDocumentosFiscaisEntrada_ato006_oie;
	private IDaoDocumentosFiscaisEntrada daoDocumentosFiscaisEntrada;
	
	/**
	 * The descriptor id must be set before the DAO is shared, so every query, including those run
	 * during preparation, uses it.
	 */
	public ControleGerarRelatorioDocsFiscaisEntrada_ato006_oie(PersistenciaEscrituracaoFiscal persistencia, EscrituracaoFiscal escrituracao){
		daoDocumentosFiscaisEntrada = persistencia.getFabricaDAORelatoriosAtoCotepe006_oie().getDAODocumentosFiscaisEntrada_ato006_oie();
		daoDocumentosFiscaisEntrada.setIdDescritor(escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao());
		controlePreprararDocumentosFiscaisEntrada_ato006_oie = new ControlePrepararDocsFiscaisEntrada_ato006_oie(daoDocumentosFiscaisEntrada);
	}
	
	/**
	 * Preparation runs before criarRelatorio. Without it, the data source and the count query
	 * would read data that was not prepared by this call. An ExcecaoBanco from either step reaches
	 * the caller.
	 */
	public IRelatorio gerarRelatorioDocumentosFiscaisEntrada(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco{
		
		controlePreprararDocumentosFiscaisEntrada_ato006_oie.prepararDadosDocumentosFiscaisEntrada();
		return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
		
	}

	protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa,ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		
		_DataSourceMainDocumentosFiscaisEntrada_ato006_oie dataSource = new _DataSourceMainDocumentosFiscaisEntrada_ato006_oie(parametroPesquisa, daoDocumentosFiscaisEntrada);
		// Despite its name, semRegistro is true here when at least one input document exists for
		// the search ID.
		boolean semRegistro = daoDocumentosFiscaisEntrada.getQuantidadeDeDocumentosDeEntradaPorPeriodo(parametroPesquisa.getID()) > 0;
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		// The value is negated, so the report receives "semRegistro" as true only when the count
		// is zero or less. For example, a count of 3 gives false and a count of 0 gives true.
		parametros.getParametros().put("semRegistro", !semRegistro);		
		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA.getRelatorio();
		IRelatorio relatorio = new Relatorio(dataSource, desenhoRelatorio, parametros);
		return relatorio;		
	}
	
	/**
	 * Starts from the header/footer parameters and registers six subreport layouts, so the main
	 * layout can find each one through the parameter map.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {

		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_DCUMENTOS_ENTRADA);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_AJUSTES);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_ANALITICO);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_OBSERVACOES);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_RESUMO_AJUSTES);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_RESUMO_TOTAIS);
		return parametros; 
		
	}
	
}
