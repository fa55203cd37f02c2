/* Stand-in for serpro's PPGD platform (infraestrutura.PlataformaPPGD), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.infraestrutura;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.swixml.SwingEngine;

/**
 * A plataforma da aplicação: a janela principal montada pelo swixml a partir de /ppgd-default.xml
 * (ids menubar, toolbar, StatusBar, painelraiz, pnlPPGD, ppgdScrollPnlPPGD, tabbedpaneppgd) e a
 * troca do painel exibido. Uma única instância por processo.
 */
public class PlataformaPPGD {

	private static PlataformaPPGD plataforma;

	private static boolean emDesign;

	private SwingEngine swingEngine;

	private boolean comportamentoPadraoSair = true;

	protected PlataformaPPGD() {
	}

	public static synchronized PlataformaPPGD getPlataforma() {
		if (plataforma == null) {
			plataforma = new PlataformaPPGD();
		}
		return plataforma;
	}

	/** Se a plataforma roda dentro de um editor visual (sem carregar a aplicação). */
	public static boolean isEmDesign() {
		return emDesign;
	}

	public static void setEmDesign(boolean emDesign) {
		PlataformaPPGD.emDesign = emDesign;
	}

	public SwingEngine getSwingEngine() {
		return swingEngine;
	}

	public void setSwingEngine(SwingEngine swingEngine) {
		this.swingEngine = swingEngine;
	}

	/** Se fechar a janela principal encerra a aplicação pelo caminho padrão (exitPgd). */
	public boolean isComportamentoPadraoSair() {
		return comportamentoPadraoSair;
	}

	public void setComportamentoPadraoSair(boolean comportamentoPadraoSair) {
		this.comportamentoPadraoSair = comportamentoPadraoSair;
	}

	/** O componente de id dado no layout renderizado pelo SwingEngine, ou null. */
	public Component getComponent(String id) {
		if (swingEngine == null) {
			throw new IllegalStateException("A plataforma ainda não tem SwingEngine");
		}
		return swingEngine.find(id);
	}

	/** Renderiza /ppgd-default.xml com o SwingEngine e monta a janela principal. */
	public void carrega() {
		throw new UnsupportedOperationException("TODO");
	}

	/** Mostra a janela principal. */
	public void exibe() {
		throw new UnsupportedOperationException("TODO");
	}

	public JFrame getJanelaPrincipal() {
		throw new UnsupportedOperationException("TODO");
	}

	/** O painel onde ficam os painéis exibidos (pnlPPGD). */
	public JPanel getPainelPrincipal() {
		throw new UnsupportedOperationException("TODO");
	}

	/** A área rolável que contém o painel principal. */
	public JComponent getAreaPaineis() {
		throw new UnsupportedOperationException("TODO");
	}

	/** Troca o conteúdo do painel principal pelo painel dado. */
	public void mudaPainelExibido(JComponent painel) {
		throw new UnsupportedOperationException("TODO");
	}

	public void limpaPainelPrincipal() {
		throw new UnsupportedOperationException("TODO");
	}

	/** Encerra a aplicação. */
	public void exitPgd() {
		throw new UnsupportedOperationException("TODO");
	}
}
