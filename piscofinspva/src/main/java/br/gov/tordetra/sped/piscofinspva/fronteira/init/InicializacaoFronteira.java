/*
 * Starts the front-end layer of the application. inicializar registers the open and edit controls
 * with FabricaControle, checks that the program can write to disk and that the Java version is
 * acceptable, and then starts a wait dialog that is given the InicializacaoSistema singleton. A
 * failed check shows a message and ends the process with exit code 1, so the dialog never opens.
 * An ExcecaoProcessoInterrompido raised in these steps goes to TratadorExcecaoFronteira.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.init;

import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.comum.util.UtilSO;
import br.gov.tordetra.sped.piscofinspva.edicao.escrituracao.controle.ControleEditarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.abrir.ControleAbrirEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.init.InicializacaoSistema;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Inicializa a camada fronteira do sistema. Instancia as peças das camadas e coloca para utilizar 
 */
public class InicializacaoFronteira {

    private static InicializacaoFronteira singleton;

    private InicializacaoFronteira() {
        super();
    }

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static InicializacaoFronteira getSingleton() {
        if (singleton == null) {
            singleton = new InicializacaoFronteira();
        }
        return singleton;
    }

    public void inicializar() {
        try {
            this.configurarServicosDaFronteira();

            // Runs after the services are registered and before the dialog is created; if a check
            // fails, the process exits here.
            verificarPreCondicoes();
            
            DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "AGUARDE_INICIALIZAR_SISTEMA", InicializacaoSistema.getSingleton(),
                new Object[0]);

            janelaAguarde.iniciar();
        }
        catch (ExcecaoProcessoInterrompido epi) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(epi);
        }
    }

    private void configurarServicosDaFronteira() {
        // Each interface is registered right before its implementation class.
        FabricaControle.getSingleton().adicionarInterfaceServico(IControleAbrirEscrituracao.class);
        FabricaControle.getSingleton().adicionarVersaoServico(ControleAbrirEscrituracao.class);
        FabricaControle.getSingleton().adicionarInterfaceServico(IControleEditarEscrituracao.class);
        FabricaControle.getSingleton().adicionarVersaoServico(ControleEditarEscrituracao.class);
    }

    private static void verificarPreCondicoes() {
        if (!verificarPermissaoEscrita()) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_USUARIO_PERMISSAO_ESCRITA.getMensagem());
            System.exit(1);
        }

        if (UtilSO.isWindowsVista()) {
            String versaoJavaUsuario = System.getProperty("java.version");
            // The version strings are compared as text, character by character. For example,
            // "1.5.0_22" sorts before "1.6.0" because '5' < '6', so the program ends, while
            // "1.6.0_45" passes.
            if (versaoJavaUsuario.compareTo("1.6.0") < 0) {
                ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(String.format(MensagensSistema.MSG_WINDOWS_VISTA.getMensagem(), versaoJavaUsuario));
                System.exit(1);
            }
        }

    }

    /**
     * Probes a path named controle twice: first with podeEscrever, then by creating it with
     * mkdirs. The result is true only if podeEscrever, mkdirs and the second delete all return
     * true. The first delete runs in a finally block, so the probe is removed even if podeEscrever
     * throws.
     */
    private static boolean verificarPermissaoEscrita() {
        boolean isArquivoOk = false;
        boolean isPastaOk = false;
        Arquivo arquivo = new Arquivo("controle");

        try {
            isArquivoOk = arquivo.podeEscrever();
        }
        finally {
            arquivo.delete();
        }

        try {
            isPastaOk = arquivo.mkdirs();
        }
        finally {
            isPastaOk &= arquivo.delete();
        }

        return isArquivoOk && isPastaOk;
    }

}
