/*
 * Responds to navigation in the edit tree by making the chosen record panel current. Each call
 * stores the panel and hands it to the edit controller obtained from the control factory. It turns
 * off both scroll bars when the panel's first central component is a scroll pane, and finally asks
 * the platform to display the panel.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.arvore;

import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.edicao.controller.listener.arvore.INavegacaoArvoreListener;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;

import java.awt.Component;

import javax.swing.JScrollPane;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class NavegacaoArvoreEscrituracaoListener implements INavegacaoArvoreListener {

   /**
    * Last panel navigated to, null until the first navigation; subclasses can read it directly.
    */
   protected PainelEditarDadosComCabecalho painelDoRegistroNavegado;
   
   @Override
   public void painelDoRegistroNavegado(PainelEditarDadosComCabecalho painel) {
      painelDoRegistroNavegado = painel;
      IControleEditarEscrituracao controle = (IControleEditarEscrituracao) FabricaControle.getSingleton().getServico(IControleEditarEscrituracao.class);
      controle.setPainelRegistroAberto(painel);
      // getComponent(0) expects the central panel to hold at least one component.
      Component componentFilho = painelDoRegistroNavegado.getPnlCentral().getComponent(0);
      if(componentFilho instanceof JScrollPane) {
          ((JScrollPane)componentFilho).setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
          ((JScrollPane)componentFilho).setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
      }
      // The panel is shown last, after the controller and the scroll settings are in place.
      PlataformaPPGD.getPlataforma().mudaPainelExibido(painel);     
   }
   
   @Override 
   public PainelEditarDadosComCabecalho getPainelDoRegistroNavegado() {
      return painelDoRegistroNavegado;
   }
   
}
