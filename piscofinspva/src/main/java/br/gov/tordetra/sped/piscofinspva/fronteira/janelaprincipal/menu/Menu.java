/*
 * Enables and disables the items of the main menu bar and toolbar, which are looked up by name
 * through the platform's Swing engine, to match either the start-up state or an open escrituração
 * and its estado. The constants are positions: MENU_* constants index components of the first menu
 * of the bar, and TOOL_BAR_* constants index toolbar components. They must be updated whenever
 * items are added, removed or reordered in those containers.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.janelaprincipal.menu;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Centraliza as configurações dos menus e barras de ferramentas do sistema tanto no status inicial
 * quanto em um status específico. 
 */
public class Menu {
	/**
	 * Zero-based indexes into the component list of the first menu; separators count as
	 * components.
	 */
	private static final int MENU_EDITAR = 2;
	private static final int MENU_GERAR_APURACAO = 3;
	private static final int MENU_GERAR_BLOCOI = 4;
	private static final int MENU_VALIDAR = 5;
	private static final int MENU_FECHAR = 9;
	private static final int MENU_EXPORTAR_REGISTRO_CSV = 17;

    /**
     * Zero-based indexes into the toolbar's components.
     */
    private static final int TOOL_BAR_GERAR_APURACAO = 3;
    private static final int TOOL_BAR_VALIDAR = 4; 
    private static final int TOOL_BAR_EDITAR = 6;
    private static final int TOOL_BAR_FECHAR = 7;

    private static Menu unicaInstancia;
    
    /**
     * @return Instância única de acesso ao objeto Menu.
     */
    public static synchronized Menu getSingleton() {
    	if (unicaInstancia == null) {
    		unicaInstancia = new Menu();
    	}
    	
    	return unicaInstancia;
    }

	/**
	 * Ajusta os menus com a configuração inicial da aplicação.
	 */
    public void configurarMenusNoStatusInicialDaAplicacao() {

    	JMenuBar barraMenu = (JMenuBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("menubar");
        JToolBar toolbar = ((JToolBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("toolbar"));
    	
        // Enables every menu, every component inside each menu and every toolbar component, so the
        // selective disabling below starts from a known state whatever the earlier configuration
        // was.
        for (int i = 0; i < barraMenu.getMenuCount(); i++) {
            JMenu menu = barraMenu.getMenu(i);
            menu.setEnabled(true);
            for (int j = 0; j < menu.getMenuComponentCount(); j++) {
                menu.getMenuComponent(j).setEnabled(true);
            }
        }

        for (int i = 0; i < toolbar.getComponentCount(); i++) {
            toolbar.getComponentAtIndex(i).setEnabled(true);
        }

        // Editing, generating apuração and bloco I, closing and CSV export stay disabled here;
        // validate is not disabled.
        JMenu menu = barraMenu.getMenu(0);
        
        menu.getMenuComponent(MENU_EDITAR).setEnabled(false);
        menu.getMenuComponent(MENU_GERAR_APURACAO).setEnabled(false);
        menu.getMenuComponent(MENU_GERAR_BLOCOI).setEnabled(false);
        menu.getMenuComponent(MENU_FECHAR).setEnabled(false);
        menu.getMenuComponent(MENU_EXPORTAR_REGISTRO_CSV).setEnabled(false);
        
        toolbar.getComponentAtIndex(TOOL_BAR_GERAR_APURACAO).setEnabled(false);
        toolbar.getComponentAtIndex(TOOL_BAR_EDITAR).setEnabled(false);
        toolbar.getComponentAtIndex(TOOL_BAR_FECHAR).setEnabled(false);
	}
    
	/**
	 * Ajusta os menus com a configuração da aplicação no momento em que a escrituração
	 * é aberta.<br>
	 * Esse método atende toda a lógica requerida para os menus, baseando se na informação
	 * do estado atual da escrituração.
	 * 
	 * @param escrituracao Escrituração para a qual os menus serão configurados.
	 */
    public void configurarMenusNoStatusEscrituracaoAberta(Escrituracao escrituracao) {
    	// A null escrituração leaves the menus unchanged.
    	if (escrituracao == null) {
    		return;
    	}
    	
    	JMenuBar barraMenu = (JMenuBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("menubar");
        JToolBar toolbar = ((JToolBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("toolbar"));
        
        JMenu menu = barraMenu.getMenu(0);
        // Because of the - 1 in these loops, the last item of the first menu, the last menu of the
        // bar and the last toolbar component are not disabled; everything else is switched off
        // before the selective re-enabling.
        for (int i = 0; i < menu.getItemCount() - 1; i++) {
        	menu.getMenuComponent(i).setEnabled(false);
        }
    	
        for (int i = 1; i < barraMenu.getMenuCount() - 1; i++) {
        	barraMenu.getMenu(i).setEnabled(false);
        }
        
        for (int i = 0; i < toolbar.getComponentCount() - 1; i++) {
        	toolbar.getComponentAtIndex(i).setEnabled(false);
        }

        // Close and CSV export are enabled for every state.
        menu.getMenuComponent(MENU_FECHAR).setEnabled(true);
        toolbar.getComponentAtIndex(TOOL_BAR_FECHAR).setEnabled(true);
        
        menu.getMenuComponent(MENU_EXPORTAR_REGISTRO_CSV).setEnabled(true);
        
        if (escrituracao.getEstado() == EnumEstadoEscrituracao.EM_EDICAO) {
            toolbar.getComponentAtIndex(TOOL_BAR_EDITAR).setEnabled(false);
        	toolbar.getComponentAtIndex(TOOL_BAR_GERAR_APURACAO).setEnabled(true);
        	menu.getMenuComponent(MENU_GERAR_APURACAO).setEnabled(true);
        	menu.getMenuComponent(MENU_GERAR_BLOCOI).setEnabled(true);
        	menu.getMenuComponent(MENU_EDITAR).setEnabled(false);
        }
        else {
        	toolbar.getComponentAtIndex(TOOL_BAR_EDITAR).setEnabled(true);
        	toolbar.getComponentAtIndex(TOOL_BAR_GERAR_APURACAO).setEnabled(false);
        	menu.getMenuComponent(MENU_GERAR_APURACAO).setEnabled(false);
        	menu.getMenuComponent(MENU_GERAR_BLOCOI).setEnabled(false);
        	menu.getMenuComponent(MENU_EDITAR).setEnabled(true);
        }
        
        if (escrituracao.getEstado() == EnumEstadoEscrituracao.EM_EDICAO || escrituracao.getEstado() == EnumEstadoEscrituracao.IMPORTADA) {
        	menu.getMenuComponent(MENU_VALIDAR).setEnabled(true);
        	toolbar.getComponentAtIndex(TOOL_BAR_VALIDAR).setEnabled(true);	
        }
        else {
            menu.getMenuComponent(MENU_VALIDAR).setEnabled(false);
            toolbar.getComponentAtIndex(TOOL_BAR_VALIDAR).setEnabled(false); 	
        }
    	
    }
    
}
