/*
 * Swing panel for the management editor, laid out with GridBagLayout: the menu bar sits in row 0
 * across the full width, and a main content panel in row 1 takes all extra space. The constructor
 * first runs montarPainel, which gets the menu from the menu service and passes it this panel. It
 * then obtains the edit controller from the control factory and initializes it in edit mode with
 * this panel. Menu actions reach that controller through getControleEditarModuloGerencial, and
 * content is swapped into the main area by exibirComponenteNoPainelPrincipal.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.paineis.gerencial;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuBar;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.gerencial.IControleEditarModuloGerencial;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.gerencial.controle.IControleCriarMenuGerencial;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class PainelEditorGerencial extends JPanel {
	protected JPanel painelPrincipal;
	protected IControleEditarModuloGerencial controleEditarModuloGerencial;
	protected MenuBar barraMenu;

	public MenuBar getBarraMenu() {
		return barraMenu;
	}

	/**
	 * The menu is built before the controller field is set, so actions created during montarPainel
	 * hold this panel but find the controller only after construction ends.
	 */
	public PainelEditorGerencial() {
		super();
		montarPainel();
		boolean modoEdicao = true;
		controleEditarModuloGerencial=(IControleEditarModuloGerencial)FabricaControle.getSingleton().getServico(IControleEditarModuloGerencial.class);
		// The controller receives the front-end exception handler, the edit-mode flag (true) and
		// this panel.
		controleEditarModuloGerencial.inicializarControle(TratadorExcecaoFronteira.getSingleton(),modoEdicao, this);
		GridBagConstraints gbc_painelPrincipal = new GridBagConstraints();
		gbc_painelPrincipal.insets = new Insets(0, 0, 0, 0);
		gbc_painelPrincipal.gridx = 0;
		gbc_painelPrincipal.gridy = 0;
		gbc_painelPrincipal.weightx = 1.0;
		gbc_painelPrincipal.weighty = 1.0;
		gbc_painelPrincipal.fill = GridBagConstraints.BOTH;
	}

	public void montarPainel() {
		setLayout(new GridBagLayout());
		// criarMenu also stores the bar in barraMenu, which getBarraMenu returns.
		MenuBar menu = criarMenu();
		GridBagConstraints gbc_menu = new GridBagConstraints();
		gbc_menu.insets = new Insets(0, 0, 0, 0);
		gbc_menu.gridx = 0;
		gbc_menu.gridy = 0;
		gbc_menu.weightx = 1.0;
		gbc_menu.fill = GridBagConstraints.HORIZONTAL;
		add(menu, gbc_menu);

		int linhaPainelPrincipal = 1;
		
		painelPrincipal = new JPanel();
		painelPrincipal.setBackground(new Color(246,231,202));
		painelPrincipal.setOpaque(true);
		painelPrincipal.setLayout(new GridBagLayout());
		GridBagConstraints gbc_painelprincipal = new GridBagConstraints();
		gbc_painelprincipal.insets = new Insets(0, 0, 0, 0);
		gbc_painelprincipal.gridx = 0;
		gbc_painelprincipal.gridy = linhaPainelPrincipal;
		gbc_painelprincipal.weightx = 1.0;
		// Only this row has a nonzero weighty, so extra vertical space goes to the main panel
		// while the menu keeps its preferred height.
		gbc_painelprincipal.weighty = 1.0;
		gbc_painelprincipal.fill = GridBagConstraints.BOTH;
		add(painelPrincipal, gbc_painelprincipal);

		int linhaRodape = 2;

		GridBagConstraints constraintsRodape=new GridBagConstraints();
		constraintsRodape.insets = new Insets(0, 0, 0, 0);
		constraintsRodape.gridx = 0;
		constraintsRodape.gridy = linhaRodape;
		constraintsRodape.weightx = 1.0;
		constraintsRodape.fill = GridBagConstraints.HORIZONTAL;
	}

	public IControleEditarModuloGerencial getControleEditarModuloGerencial() {
		return controleEditarModuloGerencial;
	}

	public void exibirComponenteNoPainelPrincipal(Component component) {
		// Clearing first means each call replaces the previous content, leaving one component
		// shown at a time.
		painelPrincipal.removeAll();
		GridBagConstraints gbc_painelprincipal = new GridBagConstraints();
		gbc_painelprincipal.insets = new Insets(0, 0, 0, 0);
		gbc_painelprincipal.gridx = 0;
		gbc_painelprincipal.gridy = 1;
		gbc_painelprincipal.weightx = 1.0;
		gbc_painelprincipal.weighty = 1.0;
		gbc_painelprincipal.fill = GridBagConstraints.BOTH;
		painelPrincipal.add(component,gbc_painelprincipal);
		// painelPrincipal was added to this panel in montarPainel, so this revalidates the whole
		// editor after the swap.
		painelPrincipal.getParent().validate();
	}

	public MenuBar criarMenu() {
		// The menu service is given this panel so the actions it creates can call back into it.
		IControleCriarMenuGerencial menu = (IControleCriarMenuGerencial)FabricaControle.getSingleton().getServico(IControleCriarMenuGerencial.class);
		barraMenu = menu.criarMenu(this);
		return barraMenu;
	}

	public Container getPainelPrincipal() {
		return painelPrincipal;
	}
}
