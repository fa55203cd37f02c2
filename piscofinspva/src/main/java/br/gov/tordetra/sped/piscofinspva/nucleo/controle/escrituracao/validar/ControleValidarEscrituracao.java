/*
 * Prepares an embedded database for one bookkeeping record, runs the validator facade on it, then
 * sets the record's state from the outcome and saves it. `validarEscrituracao` drives the steps in
 * order: it checks the descriptor, rebuilds the establishments table, refreshes external tables
 * through `atualizarTabelasExternas` and `atualizar`, and inserts missing block opening and
 * closing registers for some descriptor ranges. Only after that does it call the validator. Each
 * helper opens its own persistence for the record's database. State is shared through the
 * `Registry` singleton under "nomeBancoEmUso" and "TERMINO_VALIDACAO"; the latter is reset before
 * validation and read afterwards to decide whether the run really finished.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.validar;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.metadados.v1.ValidacaoMetadadosV1;
import br.gov.tordetra.sped.piscofinspva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.piscofinspva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelasUtilizadasNaValidacao;
import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.atualizartabela.IControleAtualizarTabela;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.util.UtilEscrituracao;
import br.gov.tordetra.sped.piscofinspva.validador.fachada.FachadaValidador;
import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;

import java.util.logging.Level;
import javax.swing.JOptionPane;

/**
 * Registered as version 1 of the `IControleValidarEscrituracao` service, used by module
 * MODULO_GERAL_PVA from version 1 to version 1; instances are obtained through the
 * version-controlled service lookup.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleValidarEscrituracao.class, versao = 1)
public class ControleValidarEscrituracao implements IControleValidarEscrituracao {

    /**
     * Returns null only when the user declines to validate with an inactive descriptor. In that
     * case no state change or save happens. Every other non-throwing path ends by saving the
     * record and returning a result bound to it.
     */
    @Override
    public ResultadoValidacao validarEscrituracao(Escrituracao escrituracao,
            IInteracaoImportacaoEscrituracao interacao,
            IMostrarProgresso mostrarProgresso,
            int maximoErros,
            int maximoAdvertencias) throws ExcecaoBanco {
        ResultadoValidacao resultado;
        // The progress title is set before the try block, so it shows even when the method returns
        // early.
        mostrarProgresso.setTitulo("Validando a escrituração selecionada");
        try {
            // "TERMINO_VALIDACAO" is reset to false so that a flag left true by an earlier run
            // cannot make this run count as completed.
            Registry.getInstance().set("nomeBancoEmUso", escrituracao.getNomeBD());
            Registry.getInstance().set("TERMINO_VALIDACAO", false);

            // An active descriptor gets its version refreshed for validation. An inactive one
            // needs explicit user confirmation to go on.
            if (escrituracao.getEnumXmlDescritorEscrituracao().isAtivo()) {
                ControleEscrituracao.getSingleton().atualizarAVersaoDoDescritorUtilizadoPelaValidacao(escrituracao);
            } else if (!interacao.solicitarConfirmacao(MensagensSistema.MSG_CONFIRMAR_VALIDAR_COM_DESCRITOR_NAO_ATIVO.getMensagem())) {
                return null;
            }
            // Recria a tabela de estabelecimentos antes de realizar a validação
            IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor()).abrirPersistencia(
                    escrituracao.getNomeBD(),
                    escrituracao.getDescritor(),
                    escrituracao.getCaminhoXmlQueries(), PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao));
            // This persistence is opened only to rebuild the establishments table and is closed at
            // once. Later steps open their own.
            UtilEscrituracao.recriarTabelaEstabelecimentos(persistencia);
            persistencia.fecharPersistencia();

            // Can throw `ExcecaoProcessoCanceladoOuFechado` when the user declines to continue
            // after a table update failure; the catch below turns that into a cancelled result.
            atualizarTabelasExternas(escrituracao, interacao);
            // Verifica se, para o descritor em questão, os registros de abertura e fechamento dos blocos devem ser inseridos na base de dados.
            if (escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor() >= EnumXmlDescritorEscrituracao.DESCRITOR_3001.getIdDescritor()
                    && escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor() < EnumXmlDescritorEscrituracao.DESCRITOR_7004.getIdDescritor()) {
                // The range is half-open, 3001 inclusive and 7004 exclusive, so only those
                // descriptors get P001/P990 created.
                criaAberturaFechamentoBlocos(escrituracao, new String[]{"P001"});
            }
            // There is no upper bound here. A descriptor with an id of at least 4001 and below
            // 7004 goes through both calls and gets blocks P, A, C and D.
            if (escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor() >= EnumXmlDescritorEscrituracao.DESCRITOR_4001.getIdDescritor()) {
                criaAberturaFechamentoBlocos(escrituracao, new String[]{"A001", "C001", "D001"});
            }

            resultado = FachadaValidador.validarEscrituracao(escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias);
            // The cancel flag is set explicitly to false on the normal path; the cancel catch sets
            // it to true.
            resultado.setUsuarioCancelou(false);

            // The metadata stored in the validation session is saved as XML on the record, so the
            // save below persists it.
            ValidacaoMetadadosV1 validacaoMetadadosV1 = (ValidacaoMetadadosV1) resultado.getSessao().getObjetoNaSessao(ValidacaoMetadadosV1.class);
            escrituracao.setMetadadosValidacao(validacaoMetadadosV1.obterXmlString());

        } catch (ExcecaoProcessoCanceladoOuFechado e) {
            // A cancellation yields an invalid, cancelled result. Because it is invalid, the
            // record still drops back to editing and is saved below.
            resultado = new ResultadoValidacao();
            resultado.setValido(false);
            resultado.setUsuarioCancelou(true);
        } catch (ExcecaoRegistroCorrompido e) {
            // Rethrown, so a corrupted register skips the state change and the save.
            throw e;
        } catch (ExcecaoMaximoInconsistenciasUltrapassado e) {
            // The user is warned that the maximum error count was exceeded, and the result is
            // marked invalid.
            interacao.exibirMensagemAviso(MensagensSistema.MSG_NUMERO_MAX_ERROS);
            resultado = new ResultadoValidacao();
            resultado.setValido(false);
        } catch (ExcecaoVEP | ExcecaoAcessoPersistencia e) {
            // Validator and persistence failures are only logged at INFO. The user sees no
            // message, just an invalid result.
            LoggerSistema.getLogger().log(Level.INFO, e.getMessage(), e);
            resultado = new ResultadoValidacao();
            resultado.setValido(false);
        }

        // Se a escrituração não obtém sucesso na validação, seu estado
        // é alterado para edição.
        if (!resultado.isValido()) {
            // Any invalid result, including a cancelled one, moves the record back to the editing
            // state.
            UtilEscrituracao.alterarEstadoDoObjetoEscrituracaoParaEdicao(escrituracao);
        } else {
            Boolean terminoValidacao = (Boolean) Registry.getInstance().get("TERMINO_VALIDACAO");
            if (terminoValidacao) {
                // A completed run turns an imported record into one ready for delivery; a record
                // in any other state becomes validated.
                if (escrituracao.getEstado() == EnumEstadoEscrituracao.IMPORTADA) {
                    escrituracao.setEstado(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA);
                } else {
                    escrituracao.setEstado(EnumEstadoEscrituracao.VALIDADA);
                }
            } else {
                // A validação não chegou ao término, logo
                // não constitui um caso de sucesso.
                resultado.setValido(false);
                // Here the validator reported success but the completion flag was never set. The
                // result is flipped to invalid and an error is shown, but the state is not changed
                // to editing on this path.
                interacao.exibirMensagemErro(MensagensSistema.MSG_TERMINO_VALIDACAO);
            }
        }

        // Caso versao da PGE ainda esteja vazia, preencher com a versão do produto.
        if (Campo.verificaVazio(escrituracao.getVersaoPge())) {
            // The PGE version is filled with the product version only when empty, so an existing
            // value is kept.
            escrituracao.setVersaoPge(VersaoAplicativo.getVersaoProduto());
        }

        // The record is saved in the master database on every path that gets this far, including
        // cancellation and failure.
        PersistenciaPVA.getSingleton().getFabricaDaoMaster()
                .getDaoEscrituracao()
                .atualizar(escrituracao);

        resultado.setEscrituracao(escrituracao);
        return resultado;
    }

    /**
     * Cria os registros de abertura (X001) e fechamento (X990) dos blocos informados caso não existam para a escrituração em questão.
     *
     * @param escrituracao a escrituração em questão
     * @param blocos os registros de abertura dos blocos cujos registros de abertura e fechamento serão criados.
     */
    private void criaAberturaFechamentoBlocos(Escrituracao escrituracao, String[] blocos) {
        IPersistencia persistencia;
        MetadadosRegistro metadados = null;
        try {
            persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor()).abrirPersistencia(
                    escrituracao.getNomeBD(),
                    escrituracao.getDescritor(),
                    escrituracao.getCaminhoXmlQueries(), PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao));

            // Counts rows already present for the opening register type. Both registers are
            // inserted only when that count is zero, so repeated validations add no duplicates.
            long qtdAbertura = 0;
            for (String idRegistro : blocos) {
                metadados = escrituracao.getDescritor().getMetadadosRegistro(idRegistro);
                qtdAbertura = persistencia.getRegistroDAO().selecionarQuantidade(metadados);
                if (qtdAbertura == 0) {
                    persistencia.getRegistroDAO().inserir(new Registro(0, escrituracao.getDescritor().getMetadadosRegistro(idRegistro), true));
                    // The closing register id is taken from the block letter plus "990", for
                    // example "A001" gives "A990".
                    persistencia.getRegistroDAO().inserir(new Registro(0, escrituracao.getDescritor().getMetadadosRegistro(idRegistro.substring(0, 1) + "990"), true));
                }
            }

            persistencia.fecharPersistencia();
        } catch (ExcecaoAcessoPersistencia e) {
            // Access errors are only logged, so validation goes on without the missing block
            // registers.
            LoggerSistema.getLogger().log(Level.INFO, e.getMessage(), e);
        }
    }

    /**
     * Updates the external tables the validation needs, either automatically or after asking the
     * user. The user's checkbox choice becomes the stored "always check for updates" setting and
     * is written to the configuration file whether they answered yes or no.
     */
    private void atualizarTabelasExternas(Escrituracao escrituracao,
            IInteracaoImportacaoEscrituracao interacao) throws ExcecaoProcessoCanceladoOuFechado {
        try {
            IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor()).abrirPersistencia(
                    escrituracao.getNomeBD(),
                    escrituracao.getDescritor(),
                    escrituracao.getCaminhoXmlQueries(),
                    PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao));

            IRegistroDAO registroDAO = persistencia.getRegistroDAO();
            if (ConfiguracoesAplicacao.getSingleton().getSempreVerificarAtualizacoes()) {
                atualizar(escrituracao, registroDAO);
            } else {
                ExibirMensagem.SelecaoOptionPane selecao = interacao.solicitarConfirmacaoComCheckBox(MensagensSistema.MSG_CONFIRMAR_VERIFICAR_ATUALICAO.getMensagem(),
                        "Sempre atualizar a versão das tabelas antes de verificar pendências");
                if (selecao.getOpcao() == JOptionPane.YES_OPTION) {
                    atualizar(escrituracao, registroDAO);
                }
                ConfiguracoesAplicacao.getSingleton().setSempreVerificarAtualizacoes(selecao.isCheckBoxMarcado());
                ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes();
            }
            persistencia.fecharPersistencia();
        } catch (Exception e) {
            LoggerSistema.getLogger().log(Level.INFO, e.getMessage(), e);
            if (!interacao.solicitarConfirmacao(MensagensSistema.MSG_ERRO_ATUALIZA_TABELAS.getMensagem())) {
                throw new ExcecaoProcessoCanceladoOuFechado("Operação Cancelada");
            }
        }
    }

    /**
     * Gets the table update service from the control factory and updates the tables suggested for
     * this record's registers. If the user cancels the update, the exception is swallowed, so it
     * never reaches `atualizarTabelasExternas`.
     */
    private void atualizar(Escrituracao escrituracao,
            IRegistroDAO registroDAO) throws ExcecaoAtualizarTabela, ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia, ExcecaoProcessoInterrompido {
        try {
            IControleAtualizarTabela controleAtualizarTabela
                    = (IControleAtualizarTabela) FabricaControle.getSingleton().getServico(IControleAtualizarTabela.class);
            controleAtualizarTabela.atualizarTabelas(
                    TabelasUtilizadasNaValidacao.getSingleton().getListaTabelasSugeridas(escrituracao, registroDAO));
        } catch (ExcecaoProcessoCanceladoOuFechado fechado) {
            // o cancelamento da atualização das tabelas não interrompe a validação
        }
    }
}
