/*
 * Follows the same flow as the action for all analytic records but is limited to the record
 * selected in the inherited painelExibirRegistro: it checks that a record is selected, asks for
 * confirmation, generates the analytic records of that single record, refreshes the open record
 * panel and reports success. It also registers the ALT+A shortcut under the action name
 * GERAR_REGISTRO_ANALITICO.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.gerarregistros.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.geradorregistro.excecao.ExcecaoGeradorRegistro;
import br.gov.tordetra.geradorregistro.fachada.GeradorRegistroFachada;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionAbstrata;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class ActionGerarRegistrosAnaliticosDeUmRegistro extends ActionAbstrata {

    /**
     * Builds a new shortcut configuration on each call, bound to this action instance; the
     * condition value 1 is passed to ConfiguracaoTeclaAtalho as it stands.
     */
    public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
        ConfiguracaoTeclaAtalho configTeclaAtalho = new ConfiguracaoTeclaAtalho();
        configTeclaAtalho.setAcao(this);
        configTeclaAtalho.setCondicao(1);
        configTeclaAtalho.setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.ALT_DOWN_MASK));
        configTeclaAtalho.setDicaTeclaAtalho("ALT+A");
        configTeclaAtalho.setNomeAcao("GERAR_REGISTRO_ANALITICO");
        return configTeclaAtalho;
    }

    /**
     * Metodo para gerar todos os registros analiticos de um unico registro
     * 
     */
    @Override
    public void actionPerformed(ActionEvent evento) {
        // With no record selected an error message is shown, and neither the confirmation nor the
        // generation runs.
        Registro registroSelecionado = painelExibirRegistro.getRegistroExibido();
        if (registroSelecionado == null) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_REGISTRO_NAO_SELECIONADO.getMensagem());
        } else {
            int opcaoSelecionada = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(
                    MensagensSistema.MSG_AVISO_GERACAO_AUT_UNICO_REG_ANALITICO.getMensagem());

            // Only the answer 0 proceeds; any other answer leaves the data untouched.
            if (opcaoSelecionada == 0) {
                try {
                    GeradorRegistroFachada.geraUnicoRegistroAnalitico(registroSelecionado, fabricaObjetos);
                    PainelEditarDadosComCabecalho painel = FabricaControle.getSingleton().getServico(IControleEditarEscrituracao.class)
                            .getPainelRegistroAberto();
                    if (painel != null) {
                        painel.getPnlRegistro().getModelRegistro().refresh();
                    }
                    ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(MensagensSistema.MSG_GERAR_REG_ANALITICO_SUCESSO.getMensagem());
                } catch (ExcecaoGeradorRegistro e) {
                    // Generator failures show their own message as a warning, while persistence
                    // failures go to the inherited handler; in both cases the panel is not
                    // refreshed and no success message appears.
                    e.printStackTrace();
                    ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(e.getMessage());
                } catch (ExcecaoAcessoPersistencia e) {
                    e.printStackTrace();
                    tratadorExcecao.tratarExcecao(e);
                }
            }
        }
    }
}
