/*
 * Report controller for the Ato Cotepe module that extends the version 11 controller and adds the
 * production/stock and internal-movement reports. inicializarControleGerarRelatorio must run
 * before either report method, because it creates the two helper controllers those methods
 * delegate to. Until then both fields are null. Each report method stamps its title on the shared
 * header/footer parameters and hands them, with the search parameters, to its helper.
 * encerrarControleGerarRelatorio runs the inherited teardown and then clears the report cache of
 * every title constant.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato012.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.EnumRelatoriosTitulosExibidoAto010;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.controle.ControleGerarRelatoriosAtoCotepe011;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato012.rcpe.controle.ControleGerarRelatorioMovimentacaoInterna;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato012.rcpe.controle.ControleGerarRelatorioProducaoEstoque;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.util.logging.Logger;

/**
 * Registered as a singleton for IControleGerarRelatorio, with a module version range that starts
 * and ends at 12, so one instance and its helper fields serve all calls.
 */
@VersaoServico(versao = 1, interfaceServico = IControleGerarRelatorio.class, singleton = true)
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_ATO_COTEPE", versaoInicial = 12, versaoFinal = 12)
public class ControleGerarRelatoriosAtoCotepe012 extends ControleGerarRelatoriosAtoCotepe011 {
	
	private static Logger LOGGER = RelatorioLogger.getLogger(ControleGerarRelatoriosAtoCotepe012.class.getName());
	/**
	 * Both helper fields are replaced with new instances on each initialisation, so a later
	 * initialisation with other persistence discards the earlier helpers.
	 */
	private ControleGerarRelatorioProducaoEstoque controleGerarRelatorioProducaoEstoque;
	private ControleGerarRelatorioMovimentacaoInterna controleGerarRelatorioMovimentacaoInterna;
	
	public ControleGerarRelatoriosAtoCotepe012() {
	}
	
	@Override
	public void encerrarControleGerarRelatorio() throws ExcecaoBanco{
		// The inherited teardown runs first, and the title caches are cleared only after it
		// returns without throwing ExcecaoBanco.
		super.encerrarControleGerarRelatorio();
		//Limpar cache 
		IRelatoriosTitulosExibido[] arrayEnum = EnumRelatoriosTitulosExibidoAto010.values();
		// Walks every constant of the Ato 010 title enum through the IRelatoriosTitulosExibido
		// interface, clearing each one's cached reports.
		for (int i = 0; i < arrayEnum.length; i++) {
			arrayEnum[i].limparTodosRelatorioCache();
		}	
	}
	
	@Override
	public void inicializarControleGerarRelatorio(EscrituracaoFiscal escrituracao, PersistenciaEscrituracaoFiscal persistenciaEscrituracao) {	
		super.inicializarControleGerarRelatorio(escrituracao, persistenciaEscrituracao);
		// Built after the base initialisation from getPersistencia(). Each helper fetches its own
		// RCPE DAO from that persistence in its constructor.
		controleGerarRelatorioProducaoEstoque = new ControleGerarRelatorioProducaoEstoque(getPersistencia());
		controleGerarRelatorioMovimentacaoInterna = new ControleGerarRelatorioMovimentacaoInterna(getPersistencia());
	}
	
	@Override
	public IRelatorio gerarRelatorioProducaoEstoque(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(
				EnumRelatoriosTitulosExibidoAto010.PRODUCAOESTOQUE.getTitulo()
				);
		// The title is written into the shared header/footer object before delegating, so the
		// generated report carries this title. It stays set until the next report overwrites it.
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto010.PRODUCAOESTOQUE);
		return controleGerarRelatorioProducaoEstoque.gerarRelatorioProducaoEstoque(parametroPesquisa,getParametroCabecalhoRodape());
	}

	@Override
	public IRelatorio gerarRelatorioMovimentacaoInterna(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(
				EnumRelatoriosTitulosExibidoAto010.MOVIMENTACAOINTERNA.getTitulo()
				);
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto010.MOVIMENTACAOINTERNA);
		return controleGerarRelatorioMovimentacaoInterna.gerarRelatorioMovimentacaoInterna(parametroPesquisa,getParametroCabecalhoRodape());
	}
}
