package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.pendencias;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.EnumResultadoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/**
 * Classe responsável pelo gerenciamento no uso dos pendencias da
 * escrituracao.
 * 
 * O ControleRelatorioPendencias funciona apenas com a interface IPersistencia.
 * 
 */
public class ControleRelatorioPendencias {

    private static final String MSG_CANCELAMENTO_SEM_INCONSISTENCIA = "A opera" + "\u00e7\u00e3o foi cancelada e nenhuma inconsist" + "\u00eancia foi\n"
            + " encontrada at" + "\u00e9 o momento do cancelamento.";

    private static final String MSG_CANCELAMENTO_COM_INCONSISTENCIA = "A opera" + "\u00e7\u00e3o foi cancelada.";

    /**
     * Prepara o visualizador de pendencias
     * 
     * @param escrituracao
     * @param persistenciaEscrituracao
     * @param processoCancelado
     * @throws ExcecaoAcessoPersistencia
     */
    public static void visualizarRelatorioPendencias(Escrituracao escrituracao, IPersistencia persistenciaEscrituracao, boolean processoCancelado)
            throws ExcecaoAcessoPersistencia {

        visualizarRelatorioPendencias(escrituracao, persistenciaEscrituracao, processoCancelado, false);
    }

    /**
     * Prepara o visualizador de pendencias indicando se o relatorio foi gerado
     * pela importacao da escrituracao
     * 
     * @param escrituracao
     * @param persistenciaEscrituracao
     * @param processoCancelado
     * @param isImportacao
     * @throws ExcecaoAcessoPersistencia
     */
    public static void visualizarRelatorioPendencias(Escrituracao escrituracao, IPersistencia persistenciaEscrituracao, boolean processoCancelado,
            boolean isImportacao) throws ExcecaoAcessoPersistencia {
        int resultado = persistenciaEscrituracao.getInconsistenciaDAO(Inconsistencia.class).getResultadoValidacao();

        // A cancelled run with no inconsistency only shows a notice and never opens the pendencies
        // editor.
        if (resultado == EnumResultadoValidacao.SUCESSO.getCodigoResultado() && processoCancelado) {
            // Mensagem: "A operacao foi cancelada e nenhuma inconsistencia
            // foi encontrada ate o momento do cancelamento."
            ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_CANCELAMENTO_SEM_INCONSISTENCIA);
            return;
        } else {
            // A cancelled run that did find inconsistencies warns and then still goes on to show
            // them.
            if (processoCancelado) {
                // Mensagem: "A operacao foi cancelada."
                ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_CANCELAMENTO_COM_INCONSISTENCIA);
            }
        }

        // During an import, a warning result is turned into the import-specific warning code
        // before it is passed to the editor.
        if (resultado == EnumResultadoValidacao.ADVERTENCIA.getCodigoResultado() && isImportacao) {
            resultado = EnumResultadoValidacao.ADVERTENCIA_IMPORTACAO.getCodigoResultado();
        }

        // An import closes the previous editor through the variant that keeps the database of the
        // escrituracao that was not imported; any other case uses the ordinary close.
        if (isImportacao) {
            ControleFronteira.getSingleton().fecharEditorDePendenciasSemEscluirBancoEscrituracaoNaoImportada(escrituracao);
        } else {
            ControleFronteira.getSingleton().fecharEditorDePendencias(escrituracao);
        }

        // The editor is always closed before it is reopened, so at most one pendencies editor
        // stays open per escrituracao.
        ControleFronteira.getSingleton().abrirEditorDePendencias(escrituracao, persistenciaEscrituracao, EnumResultadoValidacao.get(resultado), null);
    }

    /**
     * Prepara o visualizador de pendencias de uma escrituracao ja importada
     * 
     * @param escrituracao
     * @param controleEditarEscrituracao
     * @param persistenciaEscrituracao
     * @param processoCancelado
     * @throws ExcecaoAcessoPersistencia
     */
    public static void visualizarRelatorioPendenciasEscrituracaoJaImportada(Escrituracao escrituracao, IControleEditarEscrituracao controleEditarEscrituracao,
            IPersistencia persistenciaEscrituracao, boolean processoCancelado) throws ExcecaoAcessoPersistencia {

        int resultado = persistenciaEscrituracao.getInconsistenciaDAO(Inconsistencia.class).getResultadoValidacao();

        // With a successful result there is nothing to list. A cancelled run, or an escrituracao
        // still in edition and never validated, only gets a notice and returns before any editor
        // opens.
        if (resultado == EnumResultadoValidacao.SUCESSO.getCodigoResultado()) {
            if (processoCancelado) {
                // Mensagem: "A operacao foi cancelada e nenhuma
                // inconsistencia foi encontrada ate o momento do
                // cancelamento."
                ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_CANCELAMENTO_SEM_INCONSISTENCIA);
                return;
            } else if (escrituracao.getEstado() == EnumEstadoEscrituracao.EM_EDICAO) {
                // Mensagem: "A escrituracao  ainda nao foi validada"
                ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("A escritura" + "\u00e7\u00e3o ainda n\u00e3o foi validada");
                return;
            }
        } else if (processoCancelado) {
            // Mensagem: "A operacao foi cancelada."
            ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG_CANCELAMENTO_COM_INCONSISTENCIA);
        }

        ControleFronteira.getSingleton().fecharEditorDePendencias(escrituracao);

        // The editing controller is passed on here, whereas the other method passes null.
        ControleFronteira.getSingleton().abrirEditorDePendencias(escrituracao, persistenciaEscrituracao, EnumResultadoValidacao.get(resultado),
                controleEditarEscrituracao);
    }
}
