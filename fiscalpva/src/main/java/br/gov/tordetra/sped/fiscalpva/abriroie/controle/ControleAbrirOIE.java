/*
 * Opens and closes an OIE in the main window for viewing and remembers which one is open. abrirOIE
 * stores the OIE, sets up the tab, menus and report tree, and opens the database persistence. It
 * then reads the EFD signature contained in the OIE to initialise the report control and loads the
 * record tree into the tab through carregarContentPaneAbaOIE. fecharOIE ends the report control
 * and returns the window to its initial state. Database failures go to the front-end exception
 * handler instead of the caller, except from carregarContentPaneAbaOIE, which declares
 * ExcecaoBanco.
 */
package br.gov.tordetra.sped.fiscalpva.abriroie.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.abrirescrituracao.arvore.relatorios.ArvoreRelatorios;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.arvore.ArvoreEdicaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.menu.Menu;
import br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.statusbar.StatusBar;
import br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.tabbedpane.TabbedPane;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.VersaoCorrenteAplicativo;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura.IControleRecuperarDadosAssinaturaOIE;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio_OIE;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Declared as a singleton service for MODULO_LEIAUTE_OIE versions 6 to 11; the two fields below
 * are the state that abrirOIE and fecharOIE share.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_OIE", versaoInicial=6, versaoFinal=11)
@VersaoServico(interfaceServico=IControleAbrirOIE.class, versao=1, singleton=true)
public class ControleAbrirOIE implements IControleAbrirOIE{
	
	/**
	 * Set only by abrirOIE. fecharOIE calls it without a null check, so a close expects an earlier
	 * abrirOIE to have reached the lookup.
	 */
	protected IControleGerarRelatorio_OIE controleGerarRelatorio;
	
	protected OIE oieAberta;
	
	public ControleAbrirOIE() {
	}
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.abriroie.controle.IControleAbrirOIE#abrirOIE(br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE)
	 */
	public void abrirOIE(OIE oie) {
		try{
			// Stored first, so isOIEAberta turns true even if a later step of the opening fails.
			this.oieAberta = oie;
			// Always false: an OIE is opened only for viewing, and carregarContentPaneAbaOIE
			// receives false on every call from here.
			boolean modoEdicao = false;
			TabbedPane.getSingleton().configurarTabbedPaneOIEAberta();
			Menu.getSingleton().configurarMenusNoStatusOIEAberta(oie);
			ArvoreRelatorios.getSingleton().abrirArvoreRelatoriosDaOIE(oie);
			controleGerarRelatorio = (IControleGerarRelatorio_OIE) FabricaControle.getSingleton().getServico(IControleGerarRelatorio_OIE.class);
			// The OIE goes through the same persistence opening as an escrituração fiscal; an
			// ExcecaoBanco here skips to the handler at the end.
			PersistenciaEscrituracaoFiscal persistenciaEscrituracao = PersistenciaFiscalPVA.getSingleton().abrirPersistenciaEscrituracaoFiscal(oie);
			
			controleGerarRelatorio.setVersaoCorrenteAplicativo(VersaoCorrenteAplicativo.getVersao());
			
			// A failure while reading the EFD signature inside the OIE is reported. Opening
			// then stops, so the report control is not used uninitialised.
			try {
				IControleRecuperarDadosAssinaturaOIE controleRecuperarDadosAssinaturaOIE = (IControleRecuperarDadosAssinaturaOIE) FabricaControle.getSingleton().getServico(IControleRecuperarDadosAssinaturaOIE.class);
				// The signature is read whatever the OIE's state, and no receipt is looked up
				// afterwards.
				DadosAssinatura dadosAssinaturaEfdnaOie = controleRecuperarDadosAssinaturaOIE.recuperarInformacoesAssinaturaEFDnaOIE(oie.getLocalizacaoArquivo());
				controleGerarRelatorio.inicializarControleGerarRelatorio(oie, dadosAssinaturaEfdnaOie, persistenciaEscrituracao);
			} catch (Exception e) {
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				return;
			}
			
			// Reached only after the report control was initialised successfully.
			controleGerarRelatorio.carregarDadosCabecalhoRodape(oie);
			
			StatusBar.getSingleton().setTextoStatusBarOIE(oie);
			
			// Loads the record tree last; an ExcecaoBanco it throws is caught below.
			carregarContentPaneAbaOIE(oie, modoEdicao);
			
		}catch (ExcecaoBanco e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.abriroie.controle.IControleAbrirOIE#carregarContentPaneAbaOIE(br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE, boolean)
	 */
	public void carregarContentPaneAbaOIE(OIE oie, boolean modoEdicao) throws ExcecaoBanco {
		IControleEditarEscrituracao controleEditarEscrituracao = (IControleEditarEscrituracao) FabricaControle.getSingleton().getServico(IControleEditarEscrituracao.class);
		// Opens the OIE in the edit control for viewing, with the front-end exception handler and
		// the mode; the tree component is fetched after this call.
		controleEditarEscrituracao.abrirOIEVisualizacao(oie, TratadorExcecaoFronteira.getSingleton(), modoEdicao);
		
		//ajusta painel central da aba com a arvore de registros da OIE
		JPanel contentPane = new JPanel(new GridBagLayout());
		
		GridBagConstraints constraintPnlGerarRegistros = new GridBagConstraints();
		constraintPnlGerarRegistros.gridx = 0;
		constraintPnlGerarRegistros.gridy = 0;
		constraintPnlGerarRegistros.weightx = 1.0;
		constraintPnlGerarRegistros.fill = GridBagConstraints.HORIZONTAL;

		// Row 1 with weight 1.0 both ways and BOTH fill lets the tree take all the panel's space.
		GridBagConstraints constraintArvore = new GridBagConstraints();
		constraintArvore.gridx = 0;
		constraintArvore.gridy = 1;
		constraintArvore.weightx = 1.0;
		constraintArvore.weighty = 1.0;
		constraintArvore.fill = GridBagConstraints.BOTH;
		
		contentPane.add(ArvoreEdicaoEscrituracao.getSingleton().getArvore(), constraintArvore);
		
		// The viewport keeps a single view, so this replaces the panel shown before.
		TabbedPane.getSingleton().getScrollArvoreEdicao().getViewport().add(contentPane);
	}

	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.abriroie.controle.IControleAbrirOIE#fecharOIE()
	 */
	public void fecharOIE() {
		try {
			// Clears the stored OIE, restores the initial menus and closes the edition before
			// ending the report control.
			this.oieAberta = null;
			Menu.getSingleton().configurarMenusNoStatusInicialDaAplicacao();
			((IControleEditarEscrituracao)FabricaControle.getSingleton().getServico(IControleEditarEscrituracao.class)).fecharEdicao();
			this.controleGerarRelatorio.encerrarControleGerarRelatorio();
			// Closes the tab and empties the platform's panel area. It then repaints the main
			// window at once through update with its current Graphics and restores the default
			// status bar text.
			TabbedPane.getSingleton().fecharTabbedPane();
			((Container)PlataformaPPGD.getPlataforma().getAreaPaineis()).removeAll();
			PlataformaPPGD.getPlataforma().getJanelaPrincipal().update( PlataformaPPGD.getPlataforma().getJanelaPrincipal().getGraphics());
			StatusBar.getSingleton().setTextoPadraoDaStatusBar();
		} catch (ExcecaoBanco e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.abriroie.controle.IControleAbrirOIE#getEdicaoOIEAberta()
	 */
	public EdicaoEscrituracao getEdicaoOIEAberta() {
		// Returns the edition held by the edit control from FabricaControle without consulting
		// oieAberta.
		IControleEditarEscrituracao controleEditarEscrituracao = (IControleEditarEscrituracao)FabricaControle.getSingleton().getServico(IControleEditarEscrituracao.class);
		EdicaoEscrituracao edicaoEscrituracao = ((IControleEditarEscrituracao)controleEditarEscrituracao).getEdicaoEscrituracao();
		return edicaoEscrituracao;
	}

	@Override
	public OIE getOIEAberta() {
		return this.oieAberta;
	}
	
	@Override
	public boolean isOIEAberta() {
		// True from the start of abrirOIE until fecharOIE runs, even when the opening stopped part
		// way.
		return (this.oieAberta != null);
	}
	
}
