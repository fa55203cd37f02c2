/*
 * Menu action that opens a new DialogValidarContas for the bound editor inside that editor's main
 * area on each click.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelpassoapasso.acoes;

import br.gov.tordetra.sped.contabil.pva.fronteira.dialog.validarcontas.DialogValidarContas;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;

import java.awt.event.ActionEvent;

public class ActionVerificarContas extends MenuAction {

  protected PainelEditorArquivoImportado<Escrituracao> editorEscrituracao;

  public ActionVerificarContas(PainelEditorEscrituracao editorEscrituracao) {
    this.editorEscrituracao = editorEscrituracao;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The cast holds because the constructor only accepts PainelEditorEscrituracao; a subclass
    // assigning another editor to the protected field would break it.
    editorEscrituracao.exibirComponenteNoPainelPrincipal(new DialogValidarContas((PainelEditorEscrituracao) editorEscrituracao));
  }

}
