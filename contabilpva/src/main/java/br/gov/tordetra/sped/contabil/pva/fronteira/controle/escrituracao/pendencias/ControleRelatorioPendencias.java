package br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.pendencias;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorpendencias.PainelEditorPendencias;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.EnumResultadoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class ControleRelatorioPendencias {
    private static final String MSG_CANCELAMENTO_SEM_INCONSISTENCIA = "A operação foi cancelada e nenhuma inconsistência foi\n" +
            " encontrada até o momento do cancelamento.";
    private static final String MSG_CANCELAMENTO_COM_INCONSISTENCIA = "A operação foi cancelada.";

    /**
     * Ponto de entrada para exibir o Editor de Pendências
     * 
     * @param escrituracao Pendencias das escriturações que estão sendo importadas
     * @param persistenciaEscrituracao Referência para a Escrituração que será salva na máquina cliente
     * @param processoCancelado true para mostrar uma mensagem que o processo foi cancelado
     * @throws ExcecaoAcessoPersistencia
     */
    public static void visualizarRelatorioPendencias(final EntidadeDeArquivoImportado escrituracao,
            final IPersistencia persistenciaEscrituracao, final boolean processoCancelado) throws ExcecaoAcessoPersistencia {
        final int resultado = persistenciaEscrituracao.getInconsistenciaDAO(Inconsistencia.class).getResultadoValidacao();
        // A successful validation with a cancelled run means nothing was found before cancelling,
        // so only the message is shown and no editor opens.
        if (resultado == EnumResultadoValidacao.SUCESSO.getCodigoResultado() && processoCancelado) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_CANCELAMENTO_SEM_INCONSISTENCIA);
            return;
        }
        if (processoCancelado) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_CANCELAMENTO_COM_INCONSISTENCIA);
        }
        // Se o Painel de Pendências já estiver aberto para a Escrituração o editor não deve ser aberto.
        // Se estiver aberto para outra Escrituração, pede confirmação antes de fechá-lo
        final PainelEditorPendencias paineEditorPendenciasAberto =
                ControleFronteira.getSingleton().getEditorPendenciasAberto();
        final EntidadeDeArquivoImportado escrituracaoAberta = paineEditorPendenciasAberto != null
                ? paineEditorPendenciasAberto.getEntidadeDeArquivoImportado() : null;
        // Nothing happens when the editor is already open for this same entry; equals is called on
        // the argument, so it must not be null.
        if (!escrituracao.equals(escrituracaoAberta)) {
            if (escrituracaoAberta != null) {
                // Any answer other than 0 (the confirming choice) keeps the open editor and stops
                // here.
                if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(MensagensSistema.MSG_ABRIR_PENDENCIAS_ABERTA.getMensagem()) != 0) {
                    return;
                }
                // Only one pendencies editor is open at a time, so the other entry's editor is
                // closed before opening this one.
                ControleFronteira.getSingleton().fecharEditorDePendencias(escrituracaoAberta);
            }
            ControleFronteira.getSingleton().abrirEditorDePendencias(escrituracao, persistenciaEscrituracao, EnumResultadoValidacao.get(resultado), null);
        }
    }

    /**
     * Ponto de entrada para exibir o Editor de Pendências
     * 
     * @param escrituracao Pendencias de relatório por blocos de uma escrituração que está sendo importada
     * @param persistenciaEscrituracao Referência para a Escrituração que será salva na máquina cliente
     * @param processoCancelado true para mostrar uma mensagem que o processo foi cancelado
     * @throws ExcecaoAcessoPersistencia
     */
    public static void visualizarRelatorioPendenciasBlocos(final EntidadeDeArquivoImportado escrituracao,
            final IPersistencia persistenciaEscrituracao, final boolean processoCancelado) throws ExcecaoAcessoPersistencia {
        // Unlike the plain variant, the validation result is not read; the editor always opens
        // with ERRO_IMPORTACAO.
        if (processoCancelado) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_CANCELAMENTO_COM_INCONSISTENCIA);
        }
        // Se o Painel de Pendências já estiver aberto para a Escrituração o editor não deve ser aberto.
        // Se estiver aberto para outra Escrituração, pede confirmação antes de fechá-lo
        final PainelEditorPendencias paineEditorPendenciasAberto =
                ControleFronteira.getSingleton().getEditorPendenciasAberto();
        final EntidadeDeArquivoImportado escrituracaoAberta = paineEditorPendenciasAberto != null
                ? paineEditorPendenciasAberto.getEntidadeDeArquivoImportado() : null;
        if (!escrituracao.equals(escrituracaoAberta)) {
            if (escrituracaoAberta != null) {
                if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(MensagensSistema.MSG_ABRIR_PENDENCIAS_ABERTA.getMensagem()) != 0) {
                    return;
                }
                ControleFronteira.getSingleton().fecharEditorDePendencias(escrituracaoAberta);
            }
            ControleFronteira.getSingleton().abrirEditorDePendenciasBlocos(escrituracao, persistenciaEscrituracao,
                    EnumResultadoValidacao.ERRO_IMPORTACAO);
        }
    }

    /**
     * Ponto de entrada para exibir o Editor de Pendências
     * 
     * @param escrituracao Escrituração já importada
     * @param persistenciaEscrituracao Referência para a Escrituração que será salva na máquina cliente
     * @param processoCancelado true para mostrar uma mensagem que o processo foi cancelado
     * @throws ExcecaoAcessoPersistencia
     */
    public static void visualizarRelatorioPendenciasEscrituracaoJaImportada(final Escrituracao escrituracao,
            final IControleEditarEscrituracao controleEditarEscrituracao,
            final IPersistencia persistenciaEscrituracao, final boolean processoCancelado) throws ExcecaoAcessoPersistencia {        
        final int resultado = persistenciaEscrituracao.getInconsistenciaDAO(Inconsistencia.class).getResultadoValidacao();
        // On success, the editor opens only if not cancelled and the entry has left the EM_EDICAO
        // and IMPORTADA states, since those mean it was never validated.
        if (resultado == EnumResultadoValidacao.SUCESSO.getCodigoResultado()) {
            if (processoCancelado) {
                ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_CANCELAMENTO_SEM_INCONSISTENCIA);
                return;
            }
            if (escrituracao.getEstado() == EnumEstadoEscrituracao.EM_EDICAO || escrituracao.getEstado() == EnumEstadoEscrituracao.IMPORTADA) {
                ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("A escrituração ainda não foi validada");
                return;
            }
        } else if (processoCancelado) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_CANCELAMENTO_COM_INCONSISTENCIA);
        }
        // Always closes and reopens the editor for this entry, with no confirmation, so it shows
        // the current result and edit controller even if it was already open.
        ControleFronteira.getSingleton().fecharEditorDePendencias(escrituracao);
        ControleFronteira.getSingleton().abrirEditorDePendencias(escrituracao, persistenciaEscrituracao, EnumResultadoValidacao.get(resultado), controleEditarEscrituracao);
    }

}
