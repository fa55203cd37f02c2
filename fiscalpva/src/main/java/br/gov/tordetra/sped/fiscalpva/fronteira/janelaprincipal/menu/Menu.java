package br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.menu;

import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Configura os menus da aplicaçao conforme o estado dos componentes.
 */
public class Menu
{
   /** Posição do submenu "Editar Escrituração" no primeiro menu */
   public static final int MENU_POSICAO_EDITAR_ESCRITURACAO = 2;

   /**
    * Positions below are indexes into a menu's components, so separators count; they must match
    * the order in the menu XML. Position 3 of menu 0 is Apurar ICMS.
    */
   public static final int MENU_POSICAO_APURAR_ICMS_ESCRITURACAO = 3;

   /** Posição do submenu "Importar Blocos" no primeiro menu */
   public static final int MENU_POSICAO_IMPORTAR_BLOCOS = 4;

   public static final int MENU_POSICAO_FECHAR_ESCRITURACAO = 5;

   /**
    * Index within menu 1, the contribuinte menu, not menu 0.
    */
   public static final int MENU_POSICAO_FECHAR_CONTRIBUINTE = 3;

   public static final int MENU_POSICAO_RECUPERAR_RECIBO = 15;
   public static final int MENU_POSICAO_VALIDAR = 6;
   public static final int MENU_POSICAO_GERAR_ARQUIVO_PARA_ENTREGA = 7;
   public static final int MENU_POSICAO_EXPORTAR = 17;
   public static final int MENU_POSICAO_PRE_VALIDAR = 18;

   /**
    * Toolbar indexes count every component, separators included.
    */
   public static final int TOOL_BAR_POSICAO_VALIDAR_ESCRITURACAO = 3;
   public static final int TOOL_BAR_POSICAO_GERAR_ARQUIVO_PARA_ENTREGA = 4;
   public static final int TOOL_BAR_POSICAO_EDITAR_ESCRITURACAO = 5;
   public static final int TOOL_BAR_POSICAO_FECHAR_ESCRITURACAO = 6;
   public static final int TOOL_BAR_POSICAO_FECHAR_CONTRIBUINTE = 7;

   private static Menu unicaInstancia;

   public static synchronized Menu getSingleton()
   {
      if (unicaInstancia == null)
      {
         unicaInstancia = new Menu();
      }
      return unicaInstancia;
   }

   /**
    * Initial state: both configurators run with ativar false, which enables the items they would
    * otherwise disable.
    */
   public void configurarMenusNoStatusInicialDaAplicacao()
   {
      configurarMenusNoStatusEscrituracaoAberta(null, false);
      configurarMenuNoStatusContribuinteAberto(false);
   }

   public void configurarMenusNoStatusEscrituracaoAberta(EscrituracaoFiscal escrituracao)
   {
      configurarMenusNoStatusEscrituracaoAberta(escrituracao, true);
   }

   public void configurarMenusNoStatusOIEAberta(OIE oie)
   {
      configurarMenusNoStatusOIEAberta(oie, true);
   }

   public void configurarMenuNoStatusContribuinteAberto()
   {
      configurarMenuNoStatusContribuinteAberto(true);
   }

   /**
    * Desabilita os menus e botoes, deixando disponivel apenas a opção Fechar Contribuinte.
    * 
    * Em caso de Ativar False o comportamento é inverso
    */
   public void configurarMenuNoStatusContribuinteAberto(boolean ativar)
   {
      // 1. Recuperar componentes básicos
      final JMenuBar barraMenu = (JMenuBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("menubar");
      final JToolBar toolbar = (JToolBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("toolbar");

      // 2. Recuperar e configurar menus específicos
      JMenu menu = barraMenu.getMenu(1);
      // Desabilitando todos os menus
      for (int i = 0; i < menu.getItemCount() - 1; i++)
      {
         menu.getMenuComponent(i).setEnabled(!ativar);
      }// fim de desabilitar todos os itens do menu menos o ultimo

      // Desabilitar os demais menus de topo
      barraMenu.getMenu(0).setEnabled(!ativar);
      barraMenu.getMenu(2).setEnabled(!ativar);
      barraMenu.getMenu(3).setEnabled(!ativar);
      barraMenu.getMenu(4).setEnabled(!ativar);

      // habilitando opcao Fechar Contribuinte
      menu.getMenuComponent(MENU_POSICAO_FECHAR_CONTRIBUINTE).setVisible(ativar);
      menu.getMenuComponent(MENU_POSICAO_FECHAR_CONTRIBUINTE).setEnabled(ativar);

      // 3 Recuperar barra de Botao (Toolbar) e configurar botoes
      for (int i = 0; i < toolbar.getComponentCount() - 1; i++)
      {
         toolbar.getComponentAtIndex(i).setEnabled(!ativar);
      }// fim de desabilitar todos os componentes da toolbar menos o ultimo

      // habilitando opcao Fechar Contribuinte
      toolbar.getComponentAtIndex(TOOL_BAR_POSICAO_FECHAR_CONTRIBUINTE).setVisible(ativar);
      toolbar.getComponentAtIndex(TOOL_BAR_POSICAO_FECHAR_CONTRIBUINTE).setEnabled(ativar);
   }

   /**
    * Every step is applied on each call, so the result depends only on escrituracao and ativar. A
    * null escrituracao hides Editar, Apurar ICMS and Importar Blocos.
    */
   private void configurarMenusNoStatusEscrituracaoAberta(EscrituracaoFiscal escrituracao, boolean ativar)
   {
      // 1. Recuperar componentes básicos
      final JMenuBar barraMenu = (JMenuBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("menubar");
      final JToolBar toolbar = (JToolBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("toolbar");
      // Index 6 is TOOL_BAR_POSICAO_FECHAR_ESCRITURACAO; the shared button's tooltip is swapped
      // between escrituração and OIE.
      JButton botao = (JButton) toolbar.getComponentAtIndex(6);
      botao.setToolTipText("Fechar Escrituração");

      // 2. Recuperar e configurar menus específicos
      JMenu menu = barraMenu.getMenu(0);

      // Desabilitando todos os menus
      for (int i = 0; i < menu.getItemCount() - 1; i++)
      {
         menu.getMenuComponent(i).setEnabled(!ativar);
      }// fim de desabilitar todos os itens do menu menos o ultimo

      // Desabilitar os demais menus de topo
      barraMenu.getMenu(1).setEnabled(!ativar);
      barraMenu.getMenu(2).setEnabled(!ativar);
      barraMenu.getMenu(3).setEnabled(!ativar);
      barraMenu.getMenu(4).setEnabled(!ativar);
      barraMenu.getMenu(5).setEnabled(!ativar);

      /*
       * Ativando aqui os menus que inicam apenas quando abir escrituracao (paragerar arquivo validar arquivo exportar)
       */
      // Ativando os menus
      menu.getMenuComponent(MENU_POSICAO_PRE_VALIDAR).setEnabled(true);
      // Importar Blocos conforme o estado
      menu.getMenuComponent(MENU_POSICAO_IMPORTAR_BLOCOS).setVisible(ativar);
      menu.getMenuComponent(MENU_POSICAO_IMPORTAR_BLOCOS).setEnabled(ativar);

      // Habilitando o menu fechar Escrituracao
      menu.getMenuComponent(MENU_POSICAO_FECHAR_ESCRITURACAO).setVisible(ativar);
      menu.getMenuComponent(MENU_POSICAO_FECHAR_ESCRITURACAO).setEnabled(ativar);
      menu.getMenuComponent(MENU_POSICAO_EXPORTAR).setEnabled(true);
      menu.getMenuComponent(MENU_POSICAO_EXPORTAR).setVisible(true);

      
      menu.getMenuComponent(MENU_POSICAO_VALIDAR).setEnabled(true);
      menu.getMenuComponent(MENU_POSICAO_VALIDAR).setEnabled(true);

      // 3 Recuperar barra de Botao (Toolbar) e configurar botoes
      for (int i = 0; i < toolbar.getComponentCount() - 1; i++)
      {
         toolbar.getComponentAtIndex(i).setEnabled(!ativar);
      }// fim de desabilitar todos os componentes da toolbar menos o ultimo

      // habilitando a opcao validar escrituracao
      toolbar.getComponentAtIndex(TOOL_BAR_POSICAO_VALIDAR_ESCRITURACAO).setVisible(true);
      toolbar.getComponentAtIndex(TOOL_BAR_POSICAO_VALIDAR_ESCRITURACAO).setEnabled(true);

      toolbar.getComponentAtIndex(TOOL_BAR_POSICAO_FECHAR_ESCRITURACAO).setVisible(ativar);
      toolbar.getComponentAtIndex(TOOL_BAR_POSICAO_FECHAR_ESCRITURACAO).setEnabled(ativar);

      // Editar shows only for an open escrituração not already in edition; Importar Blocos is
      // hidden in this case.
      if (escrituracao != null && escrituracao.getEstado() != EnumEstadoEscrituracao.EM_EDICAO && ativar)
      {
         // Habilitando o botao Editar escrituração
         toolbar.getComponentAtIndex(TOOL_BAR_POSICAO_EDITAR_ESCRITURACAO).setVisible(true);
         toolbar.getComponentAtIndex(TOOL_BAR_POSICAO_EDITAR_ESCRITURACAO).setEnabled(true);

         // Habilitando o menu editar escrituracao
         menu.getMenuComponent(MENU_POSICAO_EDITAR_ESCRITURACAO).setVisible(true);
         menu.getMenuComponent(MENU_POSICAO_EDITAR_ESCRITURACAO).setEnabled(true);

         // Desabilitando o menu Importar Blocos
         menu.getMenuComponent(MENU_POSICAO_IMPORTAR_BLOCOS).setVisible(false);
         menu.getMenuComponent(MENU_POSICAO_IMPORTAR_BLOCOS).setEnabled(false);

      }
      else
      {
         // Desabilitando o botao Editar escrituração
         toolbar.getComponentAtIndex(TOOL_BAR_POSICAO_EDITAR_ESCRITURACAO).setVisible(false);
         toolbar.getComponentAtIndex(TOOL_BAR_POSICAO_EDITAR_ESCRITURACAO).setEnabled(false);

         // Desativando o menu editar escrituracao
         menu.getMenuComponent(MENU_POSICAO_EDITAR_ESCRITURACAO).setVisible(false);
         menu.getMenuComponent(MENU_POSICAO_EDITAR_ESCRITURACAO).setEnabled(false);

      }

      // This block runs after the one above and sets Importar Blocos again, so its final state
      // follows the EM_EDICAO state alone.
      if (escrituracao != null && escrituracao.getEstado() == EnumEstadoEscrituracao.EM_EDICAO)
      {
         //Habilitando menu APurar ICMS
         menu.getMenuComponent(MENU_POSICAO_APURAR_ICMS_ESCRITURACAO).setVisible(true);
         menu.getMenuComponent(MENU_POSICAO_APURAR_ICMS_ESCRITURACAO).setEnabled(true);

         //Habilitar menu Importar Blocos
         menu.getMenuComponent(MENU_POSICAO_IMPORTAR_BLOCOS).setVisible(true);
         menu.getMenuComponent(MENU_POSICAO_IMPORTAR_BLOCOS).setEnabled(true);
      }
      else
      {

         //Desabilitando menu APurar ICMS
         menu.getMenuComponent(MENU_POSICAO_APURAR_ICMS_ESCRITURACAO).setVisible(false);
         menu.getMenuComponent(MENU_POSICAO_APURAR_ICMS_ESCRITURACAO).setEnabled(false);

         //Desabilitar menu Importar Blocos
         menu.getMenuComponent(MENU_POSICAO_IMPORTAR_BLOCOS).setVisible(false);
         menu.getMenuComponent(MENU_POSICAO_IMPORTAR_BLOCOS).setEnabled(false);

      }

      // Recuperar Recibo is only ever enabled here; it is not disabled in other states, so it
      // keeps any earlier enabled state.
      if (escrituracao != null && (escrituracao.getEstado() == EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO || escrituracao.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA
            || escrituracao.getEstado() == EnumEstadoEscrituracao.ASSINADA))
      {
         menu.getMenuComponent(MENU_POSICAO_RECUPERAR_RECIBO).setEnabled(true);

      }
      // Gerar arquivo para entrega only appears for VALIDADA; other states leave its visibility as
      // it was.
      if (escrituracao != null && escrituracao.getEstado() == EnumEstadoEscrituracao.VALIDADA)
      {

         toolbar.getComponentAtIndex(TOOL_BAR_POSICAO_GERAR_ARQUIVO_PARA_ENTREGA).setVisible(true);
         toolbar.getComponentAtIndex(TOOL_BAR_POSICAO_GERAR_ARQUIVO_PARA_ENTREGA).setEnabled(true);
         menu.getMenuComponent(MENU_POSICAO_GERAR_ARQUIVO_PARA_ENTREGA).setVisible(true);
         menu.getMenuComponent(MENU_POSICAO_GERAR_ARQUIVO_PARA_ENTREGA).setEnabled(true);

      }
      // Ocultando a opcao Fechar Contribuinte
      menu = barraMenu.getMenu(1);
      menu.getMenuComponent(MENU_POSICAO_FECHAR_CONTRIBUINTE).setVisible(false);
      menu.getMenuComponent(MENU_POSICAO_FECHAR_CONTRIBUINTE).setEnabled(false);

   }

   /**
    * Same layout as the escrituração configurator, but validar, exportar, importar, editar and
    * apurar are always hidden or disabled for an OIE.
    */
   private void configurarMenusNoStatusOIEAberta(OIE oie, boolean ativar)
   {
      // 1. Recuperar componentes básicos
      final JMenuBar barraMenu = (JMenuBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("menubar");
      final JToolBar toolbar = (JToolBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("toolbar");
      JButton botao = (JButton) toolbar.getComponentAtIndex(6);
      botao.setToolTipText("Fechar OIE");

      // 2. Recuperar e configurar menus específicos
      JMenu menuOIE = barraMenu.getMenu(0);

      // Desabilitando todos os menus
      for (int i = 0; i < menuOIE.getItemCount() - 1; i++)
      {
         menuOIE.getMenuComponent(i).setEnabled(!ativar);
      }

      // Desabilitar os demais menus de topo
      barraMenu.getMenu(1).setEnabled(!ativar);
      barraMenu.getMenu(2).setEnabled(!ativar);
      barraMenu.getMenu(3).setEnabled(!ativar);
      barraMenu.getMenu(4).setEnabled(!ativar);
      barraMenu.getMenu(5).setEnabled(!ativar);

      menuOIE.getMenuComponent(MENU_POSICAO_IMPORTAR_BLOCOS).setVisible(false);
      menuOIE.getMenuComponent(MENU_POSICAO_IMPORTAR_BLOCOS).setEnabled(false);

      // Habilitando o menu fechar OIE
      menuOIE.getMenuComponent(MENU_POSICAO_FECHAR_ESCRITURACAO).setVisible(ativar);
      menuOIE.getMenuComponent(MENU_POSICAO_FECHAR_ESCRITURACAO).setEnabled(ativar);
      menuOIE.getMenuComponent(MENU_POSICAO_EXPORTAR).setEnabled(false);
      menuOIE.getMenuComponent(MENU_POSICAO_EXPORTAR).setVisible(false);

      menuOIE.getMenuComponent(MENU_POSICAO_VALIDAR).setEnabled(false);
      menuOIE.getMenuComponent(MENU_POSICAO_VALIDAR).setEnabled(false);

      // 3 Recuperar barra de Botao (Toolbar) e configurar botoes
      for (int i = 0; i < toolbar.getComponentCount() - 1; i++)
      {
         toolbar.getComponentAtIndex(i).setEnabled(!ativar);
      }

      toolbar.getComponentAtIndex(TOOL_BAR_POSICAO_VALIDAR_ESCRITURACAO).setVisible(false);
      toolbar.getComponentAtIndex(TOOL_BAR_POSICAO_VALIDAR_ESCRITURACAO).setEnabled(false);

      // habilitando a opcao fechar Oie
      toolbar.getComponentAtIndex(TOOL_BAR_POSICAO_FECHAR_ESCRITURACAO).setVisible(ativar);
      toolbar.getComponentAtIndex(TOOL_BAR_POSICAO_FECHAR_ESCRITURACAO).setVisible(ativar);
      toolbar.getComponentAtIndex(TOOL_BAR_POSICAO_FECHAR_ESCRITURACAO).setEnabled(ativar);

      toolbar.getComponentAtIndex(TOOL_BAR_POSICAO_EDITAR_ESCRITURACAO).setVisible(false);
      toolbar.getComponentAtIndex(TOOL_BAR_POSICAO_EDITAR_ESCRITURACAO).setEnabled(false);

      // Desabilitando o menu editar
      menuOIE.getMenuComponent(MENU_POSICAO_EDITAR_ESCRITURACAO).setVisible(false);
      menuOIE.getMenuComponent(MENU_POSICAO_EDITAR_ESCRITURACAO).setEnabled(false);

      // Desativando o menu apuração
      menuOIE.getMenuComponent(MENU_POSICAO_APURAR_ICMS_ESCRITURACAO).setVisible(false);
      menuOIE.getMenuComponent(MENU_POSICAO_APURAR_ICMS_ESCRITURACAO).setEnabled(false);

      //Desabilitar menu Importar Blocos
      menuOIE.getMenuComponent(MENU_POSICAO_IMPORTAR_BLOCOS).setVisible(false);
      menuOIE.getMenuComponent(MENU_POSICAO_IMPORTAR_BLOCOS).setEnabled(false);

      // Ocultando a opcao Fechar Contribuinte
      menuOIE = barraMenu.getMenu(1);
      menuOIE.getMenuComponent(MENU_POSICAO_FECHAR_CONTRIBUINTE).setVisible(false);
      menuOIE.getMenuComponent(MENU_POSICAO_FECHAR_CONTRIBUINTE).setEnabled(false);

   }

}
