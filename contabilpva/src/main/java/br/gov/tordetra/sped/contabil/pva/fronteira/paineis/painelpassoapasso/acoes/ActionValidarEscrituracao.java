/*
 * Validates the bookkeeping open in an editor panel, shows the integrated report and, when the
 * result is valid, puts the editor back into view mode. It gets the validation controller from
 * FabricaControle, builds the modal dialogs and reads the error and warning limits. It also builds
 * a fresh SessaoVep seeded from the editor's own editing session, and hands all of this to the
 * controller in one call. Any exception raised along the way goes to TratadorExcecaoFronteira, so
 * none escapes into the Swing event handler.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelpassoapasso.acoes;

import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.DialogAtualizarTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.DialogAtualizarTabelaMonitorTransferencia;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario.InteracaoImportarEscrituracao;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.validar.IControleValidarEscrituracao;
import br.gov.tordetra.sped.contabilpva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionValidarEscrituracao extends MenuAction {

  /**
   * Typed as the generic editor, but the constructor only accepts PainelEditorEscrituracao, which
   * is what the cast in ActionVerificarContas relies on.
   */
  protected PainelEditorArquivoImportado<Escrituracao> editorEscrituracao;

  public ActionValidarEscrituracao(PainelEditorEscrituracao editorEscrituracao) {
    this.editorEscrituracao = editorEscrituracao;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    validarEscrituracao();
  }

  private void validarEscrituracao() {
    try {

      IControleValidarEscrituracao controle = (IControleValidarEscrituracao) FabricaControle.getSingleton().getServico(
          IControleValidarEscrituracao.class);

      Escrituracao escrituracao = editorEscrituracao.getEntidadeDeArquivoImportado();

      // Only the IMPORTADA state triggers the forced switch to editing; bookkeeping in any other
      // state is validated as it stands. A null state would throw here and end up in the catch
      // below.
      if (escrituracao.getEstado().equals(EnumEstadoEscrituracao.IMPORTADA)) {
        IControleEditarEscrituracao controleEditarEscrituracao = editorEscrituracao.getControleEditarEscrituracao();
        controleEditarEscrituracao.mudarEstadoDaEscrituracaoParaEdicaoForcado();
      }
      JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
      // The three dialogs are created modal and owned by the main window; the controller receives
      // them and decides whether and when they appear.
      DialogAtualizarTabela seletorTabela = new DialogAtualizarTabela(janelaPrincipal, true);
      DialogAtualizarTabelaMonitorTransferencia monitor = new DialogAtualizarTabelaMonitorTransferencia(janelaPrincipal, true);
      DialogProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal, "Validando a escrituração selecionada");
      // Both limits are read on every run, so a settings change applies to the next validation
      // without reopening the editor.
      int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
      int maximoAdvertencias = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias();
      // A new session is used for each validation, so nothing from an earlier run leaks in; only
      // the two entries put below are carried over.
      SessaoVep sessao = new SessaoVep();

      EnumFormaEscrituracao forma = escrituracao.getFormaEscrituracao();
      sessao.putObjetoNaSessao(EnumFormaEscrituracao.class, forma);

      IControleEditarEscrituracao controleEditarEscrituracao = editorEscrituracao.getControleEditarEscrituracao();

      EdicaoEscrituracao edicaoEscrituracao = controleEditarEscrituracao.getEdicaoEscrituracao();

      // Copies the RegistroC040 entry from the editing session under the same string key, so the
      // validator sees whatever the editor currently holds for it.
      sessao.putObjetoNaSessao("RegistroC040", edicaoEscrituracao.getSessao().getObjetoNaSessao("RegistroC040"));

      IInteracaoImportacaoEscrituracao interacao = InteracaoImportarEscrituracao.getSingleton();
      ResultadoValidacao resultado = controle.validarEscrituracao(escrituracao, interacao, mostrarProgresso, maximoErros,
          maximoAdvertencias, seletorTabela, monitor, sessao);
      // A null result means no report is shown and nothing is refreshed.
      if (resultado != null) {
        try {
          interacao.exibirRelatorioIntegradoComEdicao(resultado.getEscrituracao(), resultado.getUsuarioCancelou());
        } finally {
          if (resultado.isValido()) {
            // The order matters: the step panel is updated, view mode is loaded and the first tab
            // selected before the editor is laid out again and repainted at once through update on
            // its own Graphics.
            ControleFronteira.getSingleton().atualizarPainelPassoAPasso(editorEscrituracao);
            controleEditarEscrituracao.carregarModoVisualizacao();
            ControleFronteira.getSingleton().selecionarAbaInicial();
            editorEscrituracao.doLayout();
            editorEscrituracao.update(editorEscrituracao.getGraphics());
          }
        }
      }

    } catch (Exception e) {
      // Catches every Exception, including runtime ones such as a null estado or a failed service
      // lookup.
      TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
    }
  }

}
