/*
 * Holds the platform's "tabbedpaneppgd" tab pane and arranges its tabs for what is open. A
 * taxpayer gets a single tab, while a bookkeeping or OIE gets reports at index 0 plus a second
 * tab. The first getSingleton attaches an ActionTabChange and keeps tab 0's component, so the
 * reports tab can be re-added after configurarTabbedPaneContribuinteAberto removes it. Each
 * configurar method retitles the tabs, resets the selection and panel caches through resetarTabs,
 * then shows the pane. fecharTabbedPane hides the pane and empties the panel area.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.tabbedpane;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class TabbedPane {

	private static TabbedPane unicaInstancia;

	private JTabbedPane tabbedPane;
	private ActionTabChange tabChange;
	
	/**
	 * Captured once at creation and reinserted at index 0 whenever fewer than two tabs exist.
	 */
	private Component componentAbaRelatorios;

	public static synchronized TabbedPane getSingleton() {
		if (unicaInstancia == null) {
			unicaInstancia = new TabbedPane();
			unicaInstancia.tabbedPane = (JTabbedPane) PlataformaPPGD.getPlataforma().getComponent("tabbedpaneppgd");
			unicaInstancia.tabChange = new ActionTabChange();
			unicaInstancia.tabbedPane.addChangeListener(unicaInstancia.tabChange);
			unicaInstancia.componentAbaRelatorios = unicaInstancia.tabbedPane.getComponent(0);
		}
		return unicaInstancia;
	}
	
	protected JScrollPane getScroll(int indiceTabbedPane) {
		// The cast requires every tab's component to be a JScrollPane.
		return (JScrollPane) tabbedPane.getComponentAt(indiceTabbedPane);
	}
	
	public JScrollPane getScrollArvoreRelatorios(){
		return getScroll(0);
	}
	
	public JScrollPane getScrollArvoreEdicao(){
		return getScroll(1);
	}
	
	public JScrollPane getScrollArvoreContribuintes() {
		// Index 0 is shared with the reports tab because in taxpayer mode the single remaining tab
		// sits at 0.
		return getScroll(0);
	}
	
	public void configurarTabbedPaneOIEAberta(){
		// After taxpayer mode leaves one tab, the count is 1, so the reports tab goes in at 0 and
		// the former tab moves to 1 before retitling.
		if(tabbedPane.getTabCount() < 2) {
			tabbedPane.add(componentAbaRelatorios, 0);
		}
		tabbedPane.setTitleAt(0,"Relatórios");
		tabbedPane.setTitleAt(1,"Operação InterEstadual - OIE");
		resetarTabs();
		exibirTabbedPane();
	}
	
	
	public void configurarTabbedPaneEscrituracaoAberta() {
		if(tabbedPane.getTabCount() < 2) {
			tabbedPane.add(componentAbaRelatorios, 0);
		}
		tabbedPane.setTitleAt(0,"Relatórios");
		tabbedPane.setTitleAt(1,"Escrituração");
		resetarTabs();
		exibirTabbedPane();
	}
	
	public void configurarTabbedPaneContribuinteAberto() {
		// Removing index 0 leaves the former second tab alone at index 0.
		if(tabbedPane.getTabCount()>1) {
			tabbedPane.remove(0);
		}
		tabbedPane.setTitleAt(0,"Contribuinte");		
		resetarTabs();
		exibirTabbedPane();
	}
	
	
	private void exibirTabbedPane() {
		tabbedPane.setVisible(true);
		// While hidden, the split pane gave all its width to the panel area; the divider comes back
		// to the tabs' preferred width, or they stay squeezed to nothing after a close and reopen.
		if (tabbedPane.getParent() instanceof JSplitPane) {
			((JSplitPane) tabbedPane.getParent()).resetToPreferredSizes();
		}
	}
	
	public void fecharTabbedPane() {
		tabbedPane.setVisible(false);
		((Container) PlataformaPPGD.getPlataforma().getAreaPaineis()).removeAll();
		// The whole main window is repainted at once so the emptied area does not linger on
		// screen.
		PlataformaPPGD.getPlataforma().getJanelaPrincipal().update(PlataformaPPGD.getPlataforma().getJanelaPrincipal().getGraphics());
		// Cached panels are dropped so that a reopen does not bring back panels from the closed
		// item.
		tabChange.resetarPaineis();
	}

	public void resetarTabs() {
		// Caches and the panel area are cleared after selecting tab 0, so nothing the change event
		// stored or showed during the selection is kept.
		tabbedPane.setSelectedIndex(0);
		tabChange.resetarPaineis();
		Container areaPaineis = PlataformaPPGD.getPlataforma().getAreaPaineis();
		areaPaineis.removeAll();
		areaPaineis.repaint();
	}
	
	public void selecionarTabbedPaneContribuinte() {
		tabbedPane.setSelectedIndex(0);
	}
	
	public void selecionarTabbedPaneEscrituracao() {
		tabbedPane.setSelectedIndex(1);
	}
	
	public void selecionarTabbedPaneRelatorios() {
		tabbedPane.setSelectedIndex(0);
	}
	
}
