/*
 * Saves register 0000 from the bookkeeping editor. It validates the displayed register, compares
 * its TIP_ECF with the stored copy and asks for confirmation when that change is structural. It
 * then delegates the save to the inherited action and, if the stored TIP_ECF really changed,
 * adjusts the session Escrituracao. It also overrides the hook that copies the register's header
 * fields into an Escrituracao.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleEstrutura;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistroComScroll;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import serpro.ppgd.negocio.RetornoValidacao;

/**
 * Specialises the inherited master-update action for register 0000. Per the confirmation message,
 * a TIP_ECF change here can affect 0020.IND_QTE_SCP and register 0035.
 */
public class ActionAtualizarEscrituracaoNoMasterReg0000 extends ActionAtualizarEscrituracaoNoMasterAbstrata {

    /**
     * Copies NOME, RETIFICADORA, NUM_REC, TIP_ECF and COD_SCP from the register into either a
     * clone or the session object itself.
     */
    @Override
    protected Escrituracao getEscrituracaoComOsDadosDoRegistroAlterado(Registro registroAlterado, Escrituracao escrituracao, boolean criarClone) {
        try {
            Escrituracao escrituracaoAlterada;
            if (criarClone) {
                // With a clone, only the copy receives the five values and the passed object keeps
                // its old ones.
                escrituracaoAlterada = escrituracao.clone();
            } else {
                escrituracaoAlterada = escrituracao;
            }
            Campo campoNome = registroAlterado.getCampo("NOME");
            escrituracaoAlterada.setNomeContribuinte(campoNome.getValor());

            Campo campoRetificadora = registroAlterado.getCampo("RETIFICADORA");
            escrituracaoAlterada.setRetificadora(campoRetificadora.getValor());

            Campo campoNumRecAnterior = registroAlterado.getCampo("NUM_REC");
            escrituracaoAlterada.setNumeroReciboAnterior(campoNumRecAnterior.getValor());

            Campo campoTipEcf = registroAlterado.getCampo("TIP_ECF");
            escrituracaoAlterada.setTipEcf(campoTipEcf.getValor());

            Campo campoCodScp = registroAlterado.getCampo("COD_SCP");
            escrituracaoAlterada.setCodScp(campoCodScp.getValor());

            return escrituracaoAlterada;
        } catch (NumberFormatException e) {
            // A NumberFormatException raised while the values are set is rethrown as the unchecked
            // system-error exception built by FabricaExcecao, since the method declares no checked
            // exceptions.
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }
    }

    protected void fecharJanela(ActionEvent e) {
        // Reports a successful save to the user through the shared message singleton.
        ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("Dados gravados com sucesso.");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Assumes the panel is a PainelRegistroComScroll. Validation errors are shown and nothing
        // is saved.
        RetornoValidacao retorno = ((PainelRegistroComScroll) painelExibirRegistro).getPainelRegistro().validarRegistroExibidoObtemRetornoValidacao();
        // A null validation result counts as valid and lets the save proceed.
        if (retorno != null && !retorno.isValido()) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(retorno.getMensagemValidacao());
        } else {
            try {
                // The stored register is read before the save, so it still holds the old TIP_ECF
                // for the comparison.
                Registro original = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(painelExibirRegistro.getMetadadosRegistroExibido(),
                        new ArrayList<>());
                Registro novo = painelExibirRegistro.getRegistroExibido();
                // The result is a byte code, compared below against MODIFICACAO_ESTRUTURA and
                // SEM_MODIFICACAO.
                byte modificouTipEcf = ControleEstrutura.getSingleton().houveModificacao(original, novo, "TIP_ECF", "1");
                // Only a structural change asks for confirmation. Any other change, or no change,
                // goes straight to the save.
                if (ControleEstrutura.MODIFICACAO_ESTRUTURA == modificouTipEcf) {
                    String mensagem = String.format(MensagensSistema.MSG_CONFIRMAR_ALTERACAO_DE_ESTRUTURA.getMensagem(), "0020.IND_QTE_SCP, 0035");
                    // A return of 1 abandons the whole save, including the master update.
                    if (1 == ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(mensagem)) {
                        return;
                    }
                }
                super.actionPerformed(e);
                // Reading the register again after the save shows whether the new TIP_ECF actually
                // reached the store, rather than relying on what the panel displays.
                Registro salvo = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(painelExibirRegistro.getMetadadosRegistroExibido(),
                        new ArrayList<>());
                // Runs after the save for any persisted TIP_ECF change, structural or not, using the
                // pre-save copy as the original.
                if (ControleEstrutura.SEM_MODIFICACAO != modificouTipEcf
                        && ControleEstrutura.SEM_MODIFICACAO != ControleEstrutura.getSingleton().houveModificacao(original, salvo, "TIP_ECF", "1")) {
                    Escrituracao escrituracao = (Escrituracao) sessao.getObjetoNaSessao(Escrituracao.class);
                    // The adjustment receives the displayed register, not the re-read one,
                    // together with the Escrituracao held in the session.
                    ControleEstrutura.getSingleton().ajustarTipEcf(original, novo, escrituracao);
                }
            } catch (ExcecaoRegistroCorrompido e1) {
                tratadorExcecao.tratarExcecao(e1);
            } catch (ExcecaoAcessoPersistencia e1) {
                tratadorExcecao.tratarExcecao(e1);
            } catch (ExcecaoBanco e1) {
                tratadorExcecao.tratarExcecao(e1);
            }

        }

    }

}
