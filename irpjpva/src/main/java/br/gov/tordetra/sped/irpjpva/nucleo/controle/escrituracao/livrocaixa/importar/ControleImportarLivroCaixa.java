package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.livrocaixa.importar;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoAssinatura;
import br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpj.validador.leitorescrituracao.LeitorEscrituracaoLivroCaixa;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.validador.fachada.FachadaValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;

/**
 * Registered as version 1 of the IControleImportarLivroCaixa service for module MODULO_GERAL_PVA.
 * It also listens for property changes so it can react when an import window closes.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleImportarLivroCaixa.class, versao = 1)
public class ControleImportarLivroCaixa implements IControleImportarLivroCaixa, PropertyChangeListener {
    /**
     * Set on each import call and read later by propertyChange, so it holds the last escrituração
     * imported by this instance.
     */
    private Escrituracao escrituracao;
    private IInteracaoImportacaoLivroCaixa interacaoImportacao = null;
    /**
     * Replaced on every import. It stays null if the import ends with a system error before a
     * result is built.
     */
    private ResultadoValidacao resultado = null;

    @Override
    public ResultadoValidacao getResultado() {
        return resultado;
    }

    /**
     * Importa um arquivo de livro caixa dentro do arquivo de escrituração do PVA
     *
     * @param caminhoArquivoSelecionado
     *            - caminho do arquivo a ser importado
     * @param escrituracao
     *            - Instância da escrituração
     * @param interacaoImportacao
     *            - objeto de interação com o usuário
     * @param mostrarProgresso
     *            - Indica o estado atual de conclusão de uma determinada tarefa
     * @param maximoErros
     *            - máximo número de erros
     * @param maximoAdvertencias
     *            - máximo número de advertências
     * @throws ExcecaoArquivo
     *             - Erro de acesso ao arquivo
     * @throws ExcecaoEscrituracaoInvalida
     *             - Caso a escrituração seja inválida
     * @throws ExcecaoBanco
     *             - Erro de conectividade com o banco de dados
     * @throws ExcecaoAssinatura
     *             - Erro de assinatura com a escrituração
     * @throws ExcecaoAcessoPersistencia
     *             - Erro de conectividade com a camada de persistência
     */
    @Override
    public void importarLivroCaixa(String caminhoArquivoSelecionado, Escrituracao escrituracao,
            IInteracaoImportacaoLivroCaixa interacaoImportacao, IMostrarProgresso mostrarProgresso, int maximoErros,
            int maximoAdvertencias)
            throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoBanco, ExcecaoAssinatura,
            ExcecaoAcessoPersistencia {
        // Stored before anything else so propertyChange can reopen this escrituração even when the
        // import fails.
        this.escrituracao = escrituracao;
        this.interacaoImportacao = interacaoImportacao;
        boolean usuarioCancelou = false;
        // Indica na sessao da validacao que se trata de importacao de arquivo
        SessaoVep sessao = new SessaoVep();
        // The "LIVRO_CAIXA" flag tells the validator this session is a file import. The finally
        // block resets it to an empty string on every exit path.
        sessao.putObjetoNaSessao("LIVRO_CAIXA", "IMPORTACAO_ARQUIVO");

        // Cleared first so getResultado never returns the outcome of a previous call.
        resultado = null;
        LeitorEscrituracaoLivroCaixa leitor = null;
        IPersistencia persistencia = null;
        // Stays null when no escrituração is given, and the validator then receives a null
        // database name.
        String nomePersistencia = null;
        if (escrituracao != null) {
            nomePersistencia = escrituracao.getNomeBD();
            // Opens the escrituração's own database only to read the header records. It is closed
            // again before the file is read, so the validator runs without this connection held.
            persistencia = FachadaVepModuloPersistencia
                    .getGerentePersistencia(escrituracao.getDescritor())
                    .abrirPersistencia(escrituracao.getNomeBD(),
                            escrituracao.getDescritor(),
                            PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao));
            // Le os registros 0000, 0010 e 0020 do banco de dados e os coloca na sessao
            Registro reg0000 = (persistencia.getRegistroDAO().selecionarRegistro(
                    escrituracao.getDescritor().getMetadadosRegistro("0000"),
                    Collections.emptyList()));
            // Records 0000, 0010 and 0020 are selected with an empty criteria list. Each one is
            // stored under its own session key for the validator to consult.
            sessao.putObjetoNaSessao("Registro0000", reg0000);
            Registro reg0010 = (persistencia.getRegistroDAO().selecionarRegistro(
                    escrituracao.getDescritor().getMetadadosRegistro("0010"),
                    Collections.emptyList()));
            sessao.putObjetoNaSessao("Registro0010", reg0010);
            Registro reg0020 = (persistencia.getRegistroDAO().selecionarRegistro(
                    escrituracao.getDescritor().getMetadadosRegistro("0020"),
                    Collections.emptyList()));
            sessao.putObjetoNaSessao("Registro0020", reg0020);

            if (persistencia != null) {
                persistencia.fecharPersistencia();
            }
        }

        try {
            // The file is always decoded as ISO-8859-1, whatever the platform default encoding is.
            leitor = new LeitorEscrituracaoLivroCaixa(caminhoArquivoSelecionado, escrituracao.getDescritor(), "ISO-8859-1");
            resultado = FachadaValidador.importarArquivoLivroCaixa(leitor, escrituracao, mostrarProgresso,
                    maximoErros, maximoAdvertencias, sessao, nomePersistencia);

            // Success is shown only when the validator marks the result as imported. Otherwise the
            // user gets the non-integrated report for editing.
            if (resultado.isImportado()) {
                ExibirMensagem.obterUnicaInstancia()
                        .exibirMensagemSucesso("Importação do Livro Caixa",
                        "Importação realizada com sucesso!");
            } else {
                try {
                    if (!usuarioCancelou) {
                        interacaoImportacao.exibirRelatorioNaoIntegradoComEdicao(escrituracao,
                                usuarioCancelou);
                    }
                } catch (ExcecaoAcessoPersistencia e) {
                    // A persistence failure while showing the report is rethrown as a database
                    // access error.
                    throw FabricaExcecao.getExcecaoAcessoBanco(e);
                }

            }
        } catch (ExcecaoMaximoInconsistenciasUltrapassado e) {
            // Going past the error or warning limit does not fail the call. The user is warned and
            // a non-imported result is returned.
            interacaoImportacao.exibirMensagemAviso(MensagensSistema.MSG_NUMERO_MAX_ERROS);
            resultado = new ResultadoValidacao();
            resultado.setImportado(false);
        } catch (ExcecaoVEP e) {
            // Injeta uma excecao generica passando o conteudo da excecao original
            throw FabricaExcecao.getExcecaoErroSistema(e);
        } catch (ExcecaoProcessoCanceladoOuFechado e) {
            // When the user cancels or the progress window is closed, the call returns a
            // non-imported result instead of throwing.
            resultado = new ResultadoValidacao();
            resultado.setImportado(false);
            usuarioCancelou = true;
            interacaoImportacao.exibirMensagemAviso(MensagensSistema.MSG_IMPORTACAO_CANCELADA);
        } catch (ExcecaoLeitorEscrituracao e) {
            // A reader error also yields a non-imported result, and no message is shown here.
            resultado = new ResultadoValidacao();
            resultado.setImportado(false);
        } catch (Exception e) {
            // Any other exception, including runtime ones, becomes a generic system error.
            throw FabricaExcecao.getExcecaoErroSistema(e);
        } finally {
            if (persistencia != null) {
                persistencia.fecharPersistencia();
            }
            sessao.putObjetoNaSessao("LIVRO_CAIXA", "");
        }
    }

    /**
     * Atende às mudanças do evento de fechamento de uma janela.
     *
     * @param evt
     *            - Uma instância do evento capturado
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Após o fechamento da janela
        if (evt.getPropertyName().equals("fechou") && ((Boolean) evt.getNewValue()).booleanValue()) {
            // This only reacts to "fechou" events whose new value is true. The value is cast to
            // Boolean, so a "fechou" event carrying any other type throws ClassCastException.
            if (interacaoImportacao != null) {
                try {
                    // Abre a escrituração
                    interacaoImportacao.abrirEscrituracao(escrituracao);
                } catch (Exception e) {
                    // A failure while reopening the escrituração is rethrown from the listener as
                    // a system error.
                    throw FabricaExcecao.getExcecaoErroSistema(e);
                }
            }
        }
    }
}
