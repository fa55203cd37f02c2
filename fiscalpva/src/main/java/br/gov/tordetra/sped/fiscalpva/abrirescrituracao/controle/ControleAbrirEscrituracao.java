/*
 * Opens and closes an escrituração fiscal in the main window and remembers which one is open.
 * abrirEscrituracao stores the escrituração and sets up the tab, menus and report tree. It then
 * prepares a report control with the database persistence, adding signature data and a receipt for
 * signed, view-only or transmitted states, and finally loads the record tree into the tab through
 * carregarContentPaneAbaEscrituracao. fecharEscrituracao and fecharOIE undo the window changes and
 * clear the stored escrituração. Database failures go to the front-end exception handler instead
 * of the caller, except from carregarContentPaneAbaEscrituracao, which declares ExcecaoBanco.
 */
package br.gov.tordetra.sped.fiscalpva.abrirescrituracao.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.abrirescrituracao.arvore.relatorios.ArvoreRelatorios;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.transmissao.recibo.Recibo;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.arvore.ArvoreEdicaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.menu.Menu;
import br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.statusbar.StatusBar;
import br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.tabbedpane.TabbedPane;
import br.gov.tordetra.sped.fiscalpva.fronteira.ppgd.acoes.Acoes;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.VersaoCorrenteAplicativo;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura.IControleRecuperarDadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.recibo.ControleRecuperarRecibo;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Declared as a singleton service used by MODULO_ATO_COTEPE versions 2 to 20. The two fields below
 * are the state that the open and close methods share.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_ATO_COTEPE", versaoInicial=2, versaoFinal=20)
@VersaoServico(interfaceServico=IControleAbrirEscrituracao.class, versao=1, singleton=true)
public class ControleAbrirEscrituracao implements IControleAbrirEscrituracao{
	
	/**
	 * Looked up again from FabricaControle on every abrirEscrituracao. It stays null until an open
	 * reaches that lookup, which is why fecharEscrituracao checks it before ending it.
	 */
	protected IControleGerarRelatorio controleGerarRelatorio;
	
	/**
	 * Set at the start of abrirEscrituracao and cleared by both close methods;
	 * isEscrituracaoAberta and getEscrituracaoAberta read it.
	 */
	protected EscrituracaoFiscal escrituracaoAberta;
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.abrirescrituracao.controle.IControleAbrirEscrituracao#abrirEscrituracao(br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal)
	 */
	public void abrirEscrituracao(EscrituracaoFiscal escrituracao) {
		try{
			// Stored before any window work, so if a later step fails the escrituração still
			// counts as open until a close method runs.
			this.escrituracaoAberta = escrituracao;
			// Only EM_EDICAO opens the record tree for editing; every other state, including the
			// signed and transmitted ones, passes false to carregarContentPaneAbaEscrituracao.
			boolean modoEdicao = (escrituracao.getEstado() == EnumEstadoEscrituracao.EM_EDICAO);

			TabbedPane.getSingleton().configurarTabbedPaneEscrituracaoAberta();
			Menu.getSingleton().configurarMenusNoStatusEscrituracaoAberta(escrituracao);
			ArvoreRelatorios.getSingleton().abrirArvoreRelatoriosDaEscrituracao(escrituracao);
			
			// The application version is set on this control before either initialisation call
			// below.
			controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);

			// Opens database access for this escrituração; an ExcecaoBanco here or later in the
			// method skips the remaining steps and goes to the handler at the end.
			PersistenciaEscrituracaoFiscal persistenciaEscrituracao = PersistenciaFiscalPVA.getSingleton().abrirPersistenciaEscrituracaoFiscal(escrituracao);

			controleGerarRelatorio.setVersaoCorrenteAplicativo(VersaoCorrenteAplicativo.getVersao());
			
			// Signed, view-only and transmitted escriturações start the report control with
			// signature data and a receipt. A failure before the report control is initialised
			// stops the opening; a signed escrituração not yet transmitted has no receipt, so a
			// failure reading the receipt is ignored.
			if(escrituracao.getEstado().getCodigo() == EnumEstadoEscrituracao.ASSINADA.getCodigo() || escrituracao.getEstado().getCodigo() == EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO.getCodigo() || escrituracao.getEstado().getCodigo() == EnumEstadoEscrituracao.TRANSMITIDA.getCodigo() ){
				DadosAssinatura dadosAssinatura=null;
				try {
					IControleRecuperarDadosAssinatura controleRecuperarDadosAssinatura = (IControleRecuperarDadosAssinatura) FabricaControle.getSingleton().getServico(IControleRecuperarDadosAssinatura.class);
					// Signature data is read from the file at the escrituração's location and is
					// passed on to the receipt lookup below as well.
					dadosAssinatura = controleRecuperarDadosAssinatura.recuperarInformacoesAssinatura(escrituracao.getLocalizacaoArquivo());
					controleGerarRelatorio.inicializarControleGerarRelatorio(escrituracao, dadosAssinatura, persistenciaEscrituracao);
				} catch (Exception e) {
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
					return;
				}
				try {
					Recibo recibo = ControleRecuperarRecibo.getSingleton().recuperarRecibo(escrituracao, dadosAssinatura);
					controleGerarRelatorio.setReciboTransmissao(recibo);
				} catch (Exception e) {}
			}else{
				// Escriturações in any other state, such as EM_EDICAO, initialise the report
				// control without signature data or a receipt.
				controleGerarRelatorio.inicializarControleGerarRelatorio(escrituracao, persistenciaEscrituracao);
			}
			
			// Reached only after initialisation in either branch has succeeded.
			controleGerarRelatorio.carregarDadosCabecalhoRodape(escrituracao);
			
			StatusBar.getSingleton().setTextoStatusBarEscrituracao(escrituracao);
        	
			// Loads the record tree into the tab last, after the tab, menus, report tree and
			// status bar are set up; an ExcecaoBanco it throws is caught below.
			carregarContentPaneAbaEscrituracao(escrituracao, modoEdicao);

		}catch (ExcecaoBanco e) {
			// Only ExcecaoBanco is caught here, so abrirEscrituracao returns normally after a
			// database failure; the signature step catches its own exceptions.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.abrirescrituracao.controle.IControleAbrirEscrituracao#carregarContentPaneAbaEscrituracao(br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal, boolean)
	 */
	public void carregarContentPaneAbaEscrituracao(EscrituracaoFiscal escrituracao, boolean modoEdicao) throws ExcecaoBanco {
		// The edit control receives the front-end exception handler and the mode; the tree
		// component is fetched from ArvoreEdicaoEscrituracao only after this call.
		IControleEditarEscrituracao controleEditarEscrituracao = (IControleEditarEscrituracao) FabricaControle.getSingleton().getServico(IControleEditarEscrituracao.class);
		controleEditarEscrituracao.editarEscrituracao(escrituracao, TratadorExcecaoFronteira.getSingleton(), modoEdicao);
		
		//ajusta painel central da aba com a arvore de registros da escrituracao
		JPanel contentPane = new JPanel(new GridBagLayout());
		
		GridBagConstraints constraintPnlGerarRegistros = new GridBagConstraints();
		constraintPnlGerarRegistros.gridx = 0;
		constraintPnlGerarRegistros.gridy = 0;
		constraintPnlGerarRegistros.weightx = 1.0;
		constraintPnlGerarRegistros.fill = GridBagConstraints.HORIZONTAL;

		// The tree sits in row 1 with weight 1.0 in both directions and BOTH fill, so it takes all
		// the space the panel gets.
		GridBagConstraints constraintArvore = new GridBagConstraints();
		constraintArvore.gridx = 0;
		constraintArvore.gridy = 1;
		constraintArvore.weightx = 1.0;
		constraintArvore.weighty = 1.0;
		constraintArvore.fill = GridBagConstraints.BOTH;
		
		contentPane.add(ArvoreEdicaoEscrituracao.getSingleton().getArvore(), constraintArvore);
		
		// A Swing viewport shows a single view, so adding the panel replaces whatever the scroll
		// pane showed before.
		TabbedPane.getSingleton().getScrollArvoreEdicao().getViewport().add(contentPane);
	}
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.abrirescrituracao.controle.IControleAbrirEscrituracao#fecharEscrituracao()
	 */
	public void fecharEscrituracao() {
		try {
			// Clears the control reference held by Acoes before the stored escrituração is
			// cleared.
			Acoes.setControleEscAberta(null);
			this.escrituracaoAberta = null;
			Menu.getSingleton().configurarMenusNoStatusInicialDaAplicacao();
			((IControleEditarEscrituracao)FabricaControle.getSingleton().getServico(IControleEditarEscrituracao.class)).fecharEdicao();
			// Still null when no open has reached the report-control lookup, for example when
			// fecharEscrituracao runs before any abrirEscrituracao.
			if(null != this.controleGerarRelatorio){
				this.controleGerarRelatorio.encerrarControleGerarRelatorio();
			}
			// Closes the tab and empties the platform's panel area. It then repaints the main
			// window at once through update with its current Graphics and restores the default
			// status bar text.
			TabbedPane.getSingleton().fecharTabbedPane();
			((Container)PlataformaPPGD.getPlataforma().getAreaPaineis()).removeAll();
			PlataformaPPGD.getPlataforma().getJanelaPrincipal().update( PlataformaPPGD.getPlataforma().getJanelaPrincipal().getGraphics());
			StatusBar.getSingleton().setTextoPadraoDaStatusBar();
			
			if(this.escrituracaoAberta == null){
				return;
			}
			IControleEditarEscrituracao controleEditarEscrituracao = (IControleEditarEscrituracao)FabricaControle.getSingleton().getServico(IControleEditarEscrituracao.class);
			controleEditarEscrituracao.fecharEdicao();
		} catch (ExcecaoBanco e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.abrirescrituracao.controle.IControleAbrirEscrituracao#fecharOIE()
	 */
	public void fecharOIE() {
		try {
			// Resets the same window parts as fecharEscrituracao, but leaves the Acoes reference
			// and the report control untouched.
			this.escrituracaoAberta = null;
			Menu.getSingleton().configurarMenusNoStatusInicialDaAplicacao();
			((IControleEditarEscrituracao)FabricaControle.getSingleton().getServico(IControleEditarEscrituracao.class)).fecharEdicao();
			TabbedPane.getSingleton().fecharTabbedPane();
			((Container)PlataformaPPGD.getPlataforma().getAreaPaineis()).removeAll();
			PlataformaPPGD.getPlataforma().getJanelaPrincipal().update( PlataformaPPGD.getPlataforma().getJanelaPrincipal().getGraphics());
			StatusBar.getSingleton().setTextoPadraoDaStatusBar();
		} catch (ExcecaoBanco e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.abrirescrituracao.controle.IControleAbrirEscrituracao#getEdicaoEscrituracaoAberta()
	 */
	public EdicaoEscrituracao getEdicaoEscrituracaoAberta() {
		// Returns the edition held by the edit control from FabricaControle without consulting
		// escrituracaoAberta.
		IControleEditarEscrituracao controleEditarEscrituracao = (IControleEditarEscrituracao)FabricaControle.getSingleton().getServico(IControleEditarEscrituracao.class);
		EdicaoEscrituracao edicaoEscrituracao = ((IControleEditarEscrituracao)controleEditarEscrituracao).getEdicaoEscrituracao();
		return edicaoEscrituracao;
	}
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.abrirescrituracao.controle.IControleAbrirEscrituracao#getEscrituracaoAberta()
	 */
	public EscrituracaoFiscal getEscrituracaoAberta() {
		return this.escrituracaoAberta;
	}
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.abrirescrituracao.controle.IControleAbrirEscrituracao#isEscrituracaoAberta()
	 */
	public boolean isEscrituracaoAberta() {
		// True from the start of abrirEscrituracao, even if that call later failed, until a close
		// method clears the field.
		return (this.escrituracaoAberta != null);
	}
	
}
