/*
 * Drives the output-documents report. The constructor takes one DAO from the persistence factory
 * and shares it with a preparation controller and with the data sources.
 * gerarRelatorioDocumentosFiscaisSaida runs preparation first and then builds the report.
 * criarRelatorio picks a detailed or a summary data source from the search parameters, reads its
 * document count to set the semRegistro flag, and pairs that source with the compiled
 * output-documents layout and a parameter set carrying six subreports.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.datasources.DSResumoDocSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.datasources._DataSourcePrincipalDocSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.preparardados.ControlePrepararDocsFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Controla as operações da geração do Relatório dos Documentos Fiscais de Saída.
 */
public class ControleGerarRelatorioDocsFiscaisSaida extends ControleGerarRelatorioAbstrato {

	private ControlePrepararDocsFiscaisSaida controlePreprararDocumentosFiscaisSaida;
	private IDaoDocumentosFiscaisSaida daoDocumentosFiscaisSaida;
	/**
	 * Used only by the summary path, where DSResumoDocSaida parses its id as an integer for the
	 * DAO.
	 */
	protected DescritorEscrituracao descritor;
	
	public ControleGerarRelatorioDocsFiscaisSaida(PersistenciaEscrituracaoFiscal persistencia, DescritorEscrituracao descritor){
		// This single DAO instance is the one the preparation controller and whichever data source
		// criarRelatorio builds all call into.
		daoDocumentosFiscaisSaida = persistencia.getFabricaDAORelatoriosAtoCotepe002().getDaoRegistrosFiscaisSaida();
		controlePreprararDocumentosFiscaisSaida = new ControlePrepararDocsFiscaisSaida(daoDocumentosFiscaisSaida);
		this.descritor = descritor;
	}

	public IRelatorio gerarRelatorioDocumentosFiscaisSaida(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		// Preparation runs before criarRelatorio, and the summary data source's constructor
		// already queries the DAO. A failure here throws ExcecaoBanco and no report is built.
		controlePreprararDocumentosFiscaisSaida.prepararDadosDocumentosFiscaisSaida();
		return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
	}
	
	/**
	 * Cria o relatório.
	 *
	 * @param parametroPesquisa the parametro pesquisa
	 * @param parametroCabecalhoRodape the parametro cabecalho rodape
	 * @return the i relatorio
	 * @throws ExcecaoBanco 
	 */
	protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		
		DataSourceRelatorioObservable dataSource;
		boolean semRegistro;
		
		// A true detail flag gives one row per document via _DataSourcePrincipalDocSaida. A false
		// flag gives the single summary row of DSResumoDocSaida.
		if(parametroPesquisa.isExibirDetalheDocumentos()){
			dataSource = new _DataSourcePrincipalDocSaida(parametroPesquisa, daoDocumentosFiscaisSaida);
			// This local holds true when the count is above zero, and the report parameter
			// receives its negation. So a count of 0 sends semRegistro=true and a count of 5 sends
			// false.
			semRegistro = ((_DataSourcePrincipalDocSaida) dataSource).getQuantidadeDeDocumentosDeSaidaPorPeriodo() > 0;
		}
		else{
			dataSource = new DSResumoDocSaida(parametroPesquisa, daoDocumentosFiscaisSaida, descritor);
			semRegistro = ((DSResumoDocSaida) dataSource).getQuantidadeDeDocumentosDeSaidaPorPeriodo() > 0;
		}

		// The semRegistro flag goes into the same map that already holds the header/footer values
		// and the six subreports.
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		parametros.getParametros().put("semRegistro", !semRegistro);
		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA.getRelatorio();
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}
	
	/**
	 * Gets the parametros relatorio.
	 *
	 * @return the parametros relatorio
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		// Each subreport constant is handed to the inherited adicionarSubRelatorioNosParametros
		// against this one parameter object, which is then returned for criarRelatorio to extend.
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);

        // documentos de saida
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_DCUMENTOS_SAIDA);
     // ajustes
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_AJUSTES);		
	// analitico
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_ANALITICO);
    // observacoes
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_OBSERVACOES);
	// resumo ajustes
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_RESUMO_AJUSTES);
     // resumo totais
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_RESUMO_TOTAIS);
		return parametros;
	}
	
	
}
