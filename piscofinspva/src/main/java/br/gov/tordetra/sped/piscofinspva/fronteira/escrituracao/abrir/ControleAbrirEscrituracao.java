/*
 * Opens an escrituração in the main window and closes it again. abrirEscrituracao publishes the
 * database name, saves the configuration, stores the escrituração in escrituracaoAberta, and then
 * sets up the tab pane, the menus and the report tree. It also starts a report controller on a
 * persistence opened for this escrituração, builds the edit tab and rebuilds the establishments
 * table. fecharEscrituracao clears the field and tears the same pieces down.
 * controleGerarRelatorio is only assigned in abrirEscrituracao, so fecharEscrituracao needs a
 * prior open.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.abrir;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.edicao.escrituracao.arvore.ArvoreEdicaoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.abrir.arvore.ArvoreRelatorios;
import br.gov.tordetra.sped.piscofinspva.fronteira.janelaprincipal.menu.Menu;
import br.gov.tordetra.sped.piscofinspva.fronteira.janelaprincipal.statusbar.StatusBar;
import br.gov.tordetra.sped.piscofinspva.fronteira.janelaprincipal.tabbedpane.TabbedPane;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.util.UtilEscrituracao;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.IControleGerarRelatorio;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleAbrirEscrituracao.class, versao = 1, singleton = true)
public class ControleAbrirEscrituracao implements IControleAbrirEscrituracao {

	protected Escrituracao escrituracaoAberta;
	
	protected IControleGerarRelatorio controleGerarRelatorio;
	
	public void abrirEscrituracao(Escrituracao escrituracao) {
		// The database name goes into the shared Registry under nomeBancoEmUso before any
		// persistence is opened below.
		Registry.getInstance().set("nomeBancoEmUso", escrituracao.getNomeBD());
		// The value is zeroed and written to the configuration file at once, so it is persisted on
		// every open.
		ConfiguracoesAplicacao.getSingleton().setTempoTabTempItens(0);
		ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes(); 
		
		escrituracaoAberta = escrituracao;
		// Only EM_EDICAO opens in edit mode; every other state passes false to the edit
		// controller.
		boolean modoEdicao = escrituracao.getEstado() == EnumEstadoEscrituracao.EM_EDICAO;
		
		// configura (layout, icones, etc.) e seleciona a TabbedPane de escrituracao
		TabbedPane.getSingleton().configurarTabbedPaneEscrituracaoAberta();
		TabbedPane.getSingleton().selecionarTabbedPaneEscrituracao();
		
		// configura os menus
		Menu.getSingleton().configurarMenusNoStatusEscrituracaoAberta(escrituracao);
		
		// abre a arvore de relatorios da  escrituracao
		ArvoreRelatorios.getSingleton().abrirArvoreRelatoriosDaEscrituracao(escrituracao);
		
		// obtem o controle de relatorios e o inicializa com a persistencia da escrituracao
		controleGerarRelatorio = (IControleGerarRelatorio) 
		    FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);
		
		// A new persistence is opened for this escrituração; encerrarControleGerarRelatorio in
		// fecharEscrituracao is what closes it.
		PersistenciaEscrituracao persistenciaEscrituracao = 
		    PersistenciaPVA.getSingleton().abrirPersistenciaEscrituracaoFiscal(escrituracao);
		
		controleGerarRelatorio.inicializarControleRelatorios(persistenciaEscrituracao);
		
		// carregar dados do cabecalho e rodape
		controleGerarRelatorio.carregarDadosCabecalhoRodape(escrituracao);

		// atualiza a label da status bar
		StatusBar.getSingleton().setTextoStatusBarEscrituracao(escrituracao);
		
		// This step must run before the establishments step below. That step reads the edition
		// from the edit controller, and editarEscrituracao inside this call is what loads it.
		carregarContentPaneAbaEscrituracao(escrituracao, modoEdicao);
		
		// reconstruir a tabela de estabelecimentos
		IPersistencia persistencia = 
			((IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(IControleAbrirEscrituracao.class))
				.getEdicaoEscrituracaoAberta().getPersistencia();
		
		UtilEscrituracao.recriarTabelaEstabelecimentos(persistencia);
	}

	/**
	 * Starts the edit controller for the escrituração with the front-end exception handler and the
	 * chosen mode. It then wraps the edit tree in a GridBagLayout panel and puts that panel in the
	 * edit tree's scroll pane.
	 */
	public void carregarContentPaneAbaEscrituracao(Escrituracao escrituracao, boolean modoEdicao){
		IControleEditarEscrituracao controleEditarEscrituracao =
			(IControleEditarEscrituracao) FabricaControle.getSingleton().getServico(IControleEditarEscrituracao.class);
		
		controleEditarEscrituracao.editarEscrituracao(escrituracao,	TratadorExcecaoFronteira.getSingleton(), modoEdicao);
		
		// monta o contentPane da tab de edicao
		JPanel contentPane = new JPanel(new GridBagLayout());
		GridBagConstraints constraintPnlGerarRegistros = new GridBagConstraints();
		constraintPnlGerarRegistros.gridx = 0;
		constraintPnlGerarRegistros.gridy = 0;
		constraintPnlGerarRegistros.weightx = 1.0;
		constraintPnlGerarRegistros.fill = GridBagConstraints.HORIZONTAL;
		
		// Column 0, row 1, with both weights 1 and fill BOTH, so the tree takes all extra width
		// and height of the panel.
		GridBagConstraints constraintArvore = new GridBagConstraints();
		constraintArvore.gridx = 0;
		constraintArvore.gridy = 1;
		constraintArvore.weightx = 1;
		constraintArvore.weighty = 1;
		constraintArvore.fill = GridBagConstraints.BOTH;
		
		contentPane.add(ArvoreEdicaoEscrituracao.getSingleton().getArvore(),constraintArvore);
		
		// The panel becomes the view of the edit-tree scroll pane's viewport.
		TabbedPane.getSingleton().getScrollArvoreEdicao().getViewport().add(contentPane);
	}
	
	/**
	 * The field is cleared first, so isEscrituracaoAberta is already false if a later step fails.
	 * Only ExcecaoBanco is caught and routed to the front-end handler; other exceptions propagate.
	 */
	public void fecharEscrituracao() {
		
		try {
			escrituracaoAberta = null;
			Menu.getSingleton().configurarMenusNoStatusInicialDaAplicacao();
			
			((IControleEditarEscrituracao) FabricaControle.getSingleton().getServico(IControleEditarEscrituracao.class))
				.fecharEdicao();
			
			// encerrar o controle de gerar relatorios fecha o objeto de persistencia 
			// (Database) que conecta no banco da escrituracao que esta sendo fechada
			controleGerarRelatorio.encerrarControleGerarRelatorio();
			
			// fecha o tabbedPane
			TabbedPane.getSingleton().fecharTabbedPane();
			
			((Container)PlataformaPPGD.getPlataforma().getAreaPaineis()).removeAll();
			// Repaints the main window at once with its current Graphics, so the emptied panel
			// area shows without waiting.
			PlataformaPPGD.getPlataforma().getJanelaPrincipal().update(PlataformaPPGD.getPlataforma().getJanelaPrincipal().getGraphics());
			StatusBar.getSingleton().setTextoPadraoDaStatusBar();
		} catch(ExcecaoBanco e){
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}

	}

	/**
	 * Gives whatever edition the edit controller currently holds; no escrituracaoAberta check is
	 * made here.
	 */
	public EdicaoEscrituracao getEdicaoEscrituracaoAberta() {
		return ((IControleEditarEscrituracao) FabricaControle.getSingleton().getServico(IControleEditarEscrituracao.class))
			.getEdicaoEscrituracao();
	}

	public Escrituracao getEscrituracaoAberta() {
		return escrituracaoAberta;
	}
	
	/**
	 * True from abrirEscrituracao until fecharEscrituracao clears the field.
	 */
	public boolean isEscrituracaoAberta() {
		return escrituracaoAberta != null;
	}
}
