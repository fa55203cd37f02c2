/*
 * Saves an edited record and writes its identifying fields into the matching EscrituracaoFiscal of
 * the master database, in one transaction with the record save. actionPerformed opens a master
 * transaction, updates a modified copy of the bookkeeping and lets the inherited save run. It then
 * commits or rolls back depending on whether the record still reports itself as altered. When the
 * record's UF differs from the bookkeeping's, it may remove the B001 record after confirmation,
 * then closes and reopens the bookkeeping. getEscrituracaoComOsDadosDoRegistroAlterado copies the
 * fields, first into a clone before saving and then into the live object after the commit.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.escrituracao.action;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.fiscalpva.abrirescrituracao.controle.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumFinalidade;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumPerfil;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.ControleEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.event.ActionEvent;
import java.util.Arrays;

public class ActionAtualizarEscrituracaoNoMasterV2 extends ActionBotaoSalvar {

    @Override
    public void actionPerformed(ActionEvent e) {
        // Fetched outside the try so the catch can still reach its session to roll back.
        IDAOGenerico<EscrituracaoFiscal> daoEscrituracao = PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster()
                .getDaoEscrituracaoFiscal();
        try {
            EscrituracaoFiscal escrituracaoEmEdicao = ((IControleEditarEscrituracao) FabricaControle.getSingleton()
                    .getServico(IControleEditarEscrituracao.class)).getEscrituracaoEmEdicao();
            Registro registroAlterado = painelExibirRegistro.getRegistroExibido();
            boolean reabrir = false;
            Registro regB001ARemover = null;
            // A record UF that differs from the one stored on the bookkeeping means the state was
            // changed in this edit. The record must contain a UF field.
            if (!escrituracaoEmEdicao.getUf().equals(registroAlterado.getCampo("UF").getValor())) {
                // Se a UF era DF e o B001 indica movimento, o B001 e removido apos confirmacao.
                if (escrituracaoEmEdicao.getUf().equals("DF")) {
                    MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("B001");
                    // An empty filter list selects the first B001 without conditions. The result
                    // is used without a null check.
                    Registro regB001 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro,
                            Arrays.asList(new FiltroCampoValorComparador[0]));
                    if (regB001.getCampo("IND_MOV").getValor().equals("0")) {
                        int opcaoSelecionada = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(
                                MensagensSistema.MSG_AVISO_APAGAR_BLOCO_B.getMensagem());
                        // Any answer other than 0 abandons the whole save. Nothing has been
                        // written yet, since the transaction is only opened further down.
                        if (opcaoSelecionada != 0) {
                            return;
                        }
                        // The removal is deferred until the base save has succeeded.
                        regB001ARemover = regB001;
                    }
                }
                // Fecha e reabre logo depois.
                reabrir = true;
            }
            // Working on a clone keeps escrituracaoEmEdicao unchanged while the new values are
            // checked and saved. A rejected or rolled-back save therefore leaves the live object
            // with its old values.
            EscrituracaoFiscal escrituracaoComAlteracoes = getEscrituracaoComOsDadosDoRegistroAlterado(registroAlterado,
                    escrituracaoEmEdicao, true);
            EscrituracaoFiscal escrituracaoFiscalBanco = ControleEscrituracaoFiscal.getSingleton()
                    .obterEscrituracaoComMesmoIdentificador(escrituracaoComAlteracoes);
            // null means no bookkeeping has this identifier. A match with the same id is this very
            // bookkeeping and is allowed. Only a different bookkeeping with the same identifier
            // blocks the save.
            if (escrituracaoFiscalBanco != null && !escrituracaoFiscalBanco.getId().equals(escrituracaoEmEdicao.getId())) {
                ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
                        "Os dados não poderão ser alterados pois esta escrituração já existe.");
                return;
            }
            // The transaction is opened before both writes so the master update can still be
            // undone if the inherited save does not complete.
            daoEscrituracao.getSessao().abrirTransacao();
            daoEscrituracao.atualizar(escrituracaoComAlteracoes);
            super.actionPerformed(e);
            // The inherited save is judged by the record's alterado flag. If the flag is still
            // set, the save is taken as not done: the master update is rolled back and the B001
            // removal is skipped.
            if (registroAlterado.isAlterado()) {
                daoEscrituracao.getSessao().rollBackTransacao();
            } else {
                // The B001 removal happens only on this success path, before the commit.
                if (regB001ARemover != null) {
                    persistencia.getRegistroDAO().remover(regB001ARemover);
                }
                daoEscrituracao.getSessao().commitTransacao();
                // After the commit, the same fields are applied in place to the live bookkeeping.
                // The return value is not needed because no clone is made.
                getEscrituracaoComOsDadosDoRegistroAlterado(registroAlterado, escrituracaoEmEdicao, false);
            }
            // Reopening uses escrituracaoEmEdicao, which holds the new field values only if the
            // commit branch above ran.
            if (reabrir) {
                IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle
                        .getSingleton().getServico(IControleAbrirEscrituracao.class);
                controleAbrirEscrituracao.fecharEscrituracao();
                controleAbrirEscrituracao.abrirEscrituracao(escrituracaoEmEdicao);
            }
        } catch (ExcecaoBanco | ExcecaoAcessoPersistencia excecao) {
            // The failure can come before the transaction was opened, for example while reading
            // B001 or looking up the duplicate, so rollback is attempted only when a transaction
            // is open. A rollback failure is only printed, and the original exception still goes
            // to tratadorExcecao.
            try {
                if (daoEscrituracao.getSessao().temTransacaoAberta()) {
                    daoEscrituracao.getSessao().rollBackTransacao();
                }
            } catch (ExcecaoBanco excecaoRollback) {
                excecaoRollback.printStackTrace();
            }
            tratadorExcecao.tratarExcecao(excecao);
        }
    }

    /**
     * Atualiza a <code>EscrituracaoFiscal</code> com os dados do registro alterado
     * 
     * @param registroAlterado
     *            Registro com os dados alterados
     * @param escrituracao
     *            A <code>EscrituracaoFiscal</code> em edição
     * @param criarClone
     *            Se verdadeiro retorna um clone da escrituracao, caso contrario a
     *            modifica
     * @return Se <code>criarClone</code> for verdadeiro, Um clone da
     *         <code>EscrituracaoFiscal</code> em edição com os dados do registro, caso
     *         contrario a propria <code>EscrituracaoFiscal</code> em edição.
     */
    protected EscrituracaoFiscal getEscrituracaoComOsDadosDoRegistroAlterado(Registro registroAlterado,
            EscrituracaoFiscal escrituracao, boolean criarClone) {
        // Fields are read by name, so the record must contain COD_FIN, NOME, CNPJ, UF, IE, COD_MUN
        // and IND_PERFIL, plus CPF when CNPJ is empty.
        try {
            EscrituracaoFiscal escrituracaoAlterada;
            if (criarClone) {
                escrituracaoAlterada = escrituracao.clone();
            } else {
                escrituracaoAlterada = escrituracao;
            }
            Campo campoCodFinalidade = registroAlterado.getCampo("COD_FIN");
            // COD_FIN is parsed as an integer; for example, "0" gives EnumFinalidade.get(0).
            // Non-numeric text throws NumberFormatException, which is caught below.
            escrituracaoAlterada.setFinalidade(EnumFinalidade.get(Integer.parseInt(campoCodFinalidade.getValor())));
            Campo campoNome = registroAlterado.getCampo("NOME");
            escrituracaoAlterada.setNomeContribuinte(campoNome.getValor());
            Campo campoCNPJ = registroAlterado.getCampo("CNPJ");
            // CNPJ wins when filled. Only an empty CNPJ falls back to the CPF field, so the
            // bookkeeping always receives one of the two.
            if (!Campo.verificaVazio(campoCNPJ.getValor())) {
                escrituracaoAlterada.setCpfCnpj(campoCNPJ.getValor());
            } else {
                Campo campoCPF = registroAlterado.getCampo("CPF");
                escrituracaoAlterada.setCpfCnpj(campoCPF.getValor());
            }
            Campo campoUf = registroAlterado.getCampo("UF");
            escrituracaoAlterada.setUf(campoUf.getValor());
            Campo campoIE = registroAlterado.getCampo("IE");
            escrituracaoAlterada.setIe(campoIE.getValor());
            Campo campoCodMun = registroAlterado.getCampo("COD_MUN");
            escrituracaoAlterada.setCodigoMunicipio(campoCodMun.getValor());
            Campo campoPerfil = registroAlterado.getCampo("IND_PERFIL");
            // IND_PERFIL must match an EnumPerfil constant name exactly. Otherwise valueOf throws
            // IllegalArgumentException, which this method's catch does not handle.
            escrituracaoAlterada.setPerfil(EnumPerfil.valueOf(campoPerfil.getValor()));
            return escrituracaoAlterada;
        } catch (NumberFormatException e) {
            // A non-numeric COD_FIN is reported as an internal system error built by
            // FabricaExcecao, not as a number format error.
            throw FabricaExcecao.getExcecaoErroInternoSistema(e);
        }
    }
}
