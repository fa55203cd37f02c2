/*
 * Saves edits to an escrituracao register and mirrors them into the master database's Escrituracao
 * table. A subclass supplies getEscrituracaoComOsDadosDoRegistroAlterado. It is called first to
 * build a copy holding the edited data, and again after a commit to apply the same data to the
 * session's object. The duplicate-identifier check runs before the inherited save. The master
 * update runs only after that save and a passing validation.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.awt.event.ActionEvent;

public abstract class ActionAtualizarEscrituracaoNoMasterAbstrata extends ActionBotaoSalvar {

    @Override
    public void actionPerformed(ActionEvent e) {
        IDAOGenerico<Escrituracao> daoEscrituracao = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao();
        try {
            Escrituracao escrituracaoEmEdicao = (Escrituracao) sessao.getObjetoNaSessao(Escrituracao.class);
            Registro registroAlterado = painelExibirRegistro.getRegistroExibido();
            Escrituracao escrituracaoComAlteracoes = getEscrituracaoComOsDadosDoRegistroAlterado(registroAlterado, escrituracaoEmEdicao, true);
            // se os dados foram alterados para uma escrituração que já exista no master, não permito.
            Escrituracao escrituracaoFiscalBanco = ControleEscrituracao.getSingleton().obterEscrituracaoComMesmoIdentificador(escrituracaoComAlteracoes);
            // Example: while editing id 5, a match with id 7 blocks the change, a match with id 5
            // is the same escrituracao, and null means there is no clash.
            if (escrituracaoFiscalBanco != null && !escrituracaoFiscalBanco.getId().equals(escrituracaoEmEdicao.getId())) {
                ExibirMensagem.obterUnicaInstancia().exibirMensagemErro("Os dados não poderão ser alterados pois esta escrituração já existe.");
                return;
            }
            super.actionPerformed(e);
            boolean registroValido = painelExibirRegistro.validarRegistroExibido();
            if (registroValido) {
                daoEscrituracao.getSessao().abrirTransacao();
                daoEscrituracao.atualizar(escrituracaoComAlteracoes);
                // If the register is still marked as altered after the inherited save, the master
                // update is rolled back. Only otherwise is it committed and the session object
                // synced.
                if (registroAlterado.isAlterado()) {
                    daoEscrituracao.getSessao().rollBackTransacao();
                } else {
                    daoEscrituracao.getSessao().commitTransacao();
                    getEscrituracaoComOsDadosDoRegistroAlterado(registroAlterado, escrituracaoEmEdicao, false); // aqui deve ser uma atualização do objeto na sessão
                    // After the in-place update, the session object also receives the hash of the
                    // copy that was written to the master.
                    escrituracaoEmEdicao.setHash(escrituracaoComAlteracoes.getHash());
                    ControleFronteira.getSingleton().getArvoreEscrituracao().repaint();
                }
            }
        } catch (Exception e1) {
            // Any failure undoes an open master transaction before the error reaches the handler;
            // a failure in that rollback is only printed.
            try {
                if (daoEscrituracao.getSessao().temTransacaoAberta()) {
                    daoEscrituracao.getSessao().rollBackTransacao();
                }
            } catch (ExcecaoBanco e2) {
                e2.printStackTrace();
            }
            tratadorExcecao.tratarExcecao(e1);
        }
    }

    /**
     * The caller uses the true form for the copy written to master and compared by id. It uses the
     * false form to update the escrituracao passed in and ignores its return value.
     */
    protected abstract Escrituracao getEscrituracaoComOsDadosDoRegistroAlterado(Registro registroAlterado, Escrituracao escrituracao, boolean criarClone);

}
