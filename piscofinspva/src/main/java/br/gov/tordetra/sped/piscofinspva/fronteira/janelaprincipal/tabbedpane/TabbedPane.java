package br.gov.tordetra.sped.piscofinspva.fronteira.janelaprincipal.tabbedpane;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class TabbedPane {

	private static TabbedPane unicaInstancia;

	private JTabbedPane tabbedPane;
	
	private ActionTabChange tabChange;

	private Component componentAbaRelatorios;
	

	/**
	 * Lazy, synchronized creation; the listener is attached once here, so repeated calls never
	 * register duplicates.
	 */
	public static synchronized TabbedPane getSingleton() {
		if (unicaInstancia == null) {
			unicaInstancia = new TabbedPane();
			unicaInstancia.tabbedPane = (JTabbedPane) PlataformaPPGD.getPlataforma().getComponent("tabbedpaneppgd");
			unicaInstancia.tabChange = new ActionTabChange();
			unicaInstancia.tabbedPane.addChangeListener(unicaInstancia.tabChange);
			// Keeps a reference to the first tab so it can be put back after the contributor
			// layout removes it.
			unicaInstancia.componentAbaRelatorios = unicaInstancia.tabbedPane.getComponent(0);
		}
		return unicaInstancia;
	}
	
	protected JScrollPane getScroll(int indiceTabbedPane){
		return (JScrollPane) tabbedPane.getComponentAt(indiceTabbedPane);
	}
	
	public JScrollPane getScrollArvoreRelatorios(){
		return getScroll(0);
	}
	
	public JScrollPane getScrollArvoreEdicao(){
		return getScroll(1);
	}
	
	/**
	 * Index 0 is shared: in the contributor layout only one tab remains, at position 0.
	 */
	public JScrollPane getScrollArvoreContribuintes(){
		return getScroll(0);
	}

	// Tratar aba selecionada para Abertura de Escrituração
	public void configurarTabbedPaneEscrituracaoAberta() {

		// Recoloca tab de volta para tabbedPane
		if(tabbedPane.getTabCount() < 2){
			        // Restores the saved tab at position 0, moving the other tab to 1 so the
			        // titles below match.
			        tabbedPane.add(componentAbaRelatorios, 0);
		}
		
		// Configura titulos das tabs
		tabbedPane.setTitleAt(0, "Relatórios");
		tabbedPane.setTitleAt(1, "Escrituração");
		
		// Reseta paineis e tabs
		resetarTabs();
		
		// Exibe tabbedPane
		exibirTabbedPane();
		
	}

	// Tratar aba selecionada para Abertura de Novo Contribuinte
	public void configurarTabbedPaneContribuinteAberto() {

		// Remove componente de tab de abertura de escrituração
		if(tabbedPane.getTabCount() > 1){
			// Removing index 0 shifts the remaining tab to index 0, so the title is then set at 0.
			tabbedPane.remove(0);
		}
		
		// Configura título da aba de contribuinte
		tabbedPane.setTitleAt(0, "Contribuinte");
		
		// Reseta paineis e tabs.
		resetarTabs();
		
		// Exibe tabbedPane
		exibirTabbedPane();
		
	}

	private void exibirTabbedPane() {
		tabbedPane.setVisible(true);
	}
	
	public void fecharTabbedPane() {
		tabbedPane.setVisible(false);
		((Container) PlataformaPPGD.getPlataforma().getAreaPaineis()).removeAll();
		// Forces an immediate repaint so the cleared area is not left showing old panels.
		PlataformaPPGD.getPlataforma().getJanelaPrincipal().update(PlataformaPPGD.getPlataforma().getJanelaPrincipal().getGraphics());
		tabChange.resetarPaineis();
	}

	/**
	 * Saved panels and the main panel area are cleared after the selection changes, so
	 * nothing the listener stored or showed during the selection is kept.
	 */
	public void resetarTabs() {
		tabbedPane.setSelectedIndex(0);
		tabChange.resetarPaineis();
		Container areaPaineis = PlataformaPPGD.getPlataforma().getAreaPaineis();
		areaPaineis.removeAll();
		areaPaineis.repaint();
	}
	
	public void selecionarTabbedPaneContribuinte(){
		tabbedPane.setSelectedIndex(0);
	}
	
	public void selecionarTabbedPaneEscrituracao(){
		tabbedPane.setSelectedIndex(1);
	}
	
	public void selecionarTabbedPaneRelatorios(){
		tabbedPane.setSelectedIndex(0);
	}
	
}
