/*
 * Starts and stops the application around an embedded database, and locates a sibling program's
 * folder. iniciarPVA first installs a JVM-wide handler for uncaught exceptions. It then starts the
 * database, checks its preconditions, registers service interfaces with their implementation
 * versions in FabricaControle, runs compatibility routines and loads external tables. Any failure
 * is logged, shown to the user and ends the process through acaoSair. acaoSair opens a wait dialog
 * under the same identifier as encerrarSistema's @Aguarde annotation, passes it the shared
 * singleton, and then exits the JVM.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.init;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoAcessoBanco;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.nucleo.controle.atualizartabela.IControleAtualizarTabela;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir.IControleExcluirEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.exportar.IControleExportarEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.importar.IControleImportarEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.validar.IControleValidarEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.gerararquivoentrega.IControleGerarArquivo;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.comum.util.UtilSO;
import br.gov.tordetra.irpj.nucleo.controle.balanco.ControleCopiarBalanco;
import br.gov.tordetra.irpj.nucleo.controle.balanco.IControleCopiarBalanco;
import br.gov.tordetra.irpj.nucleo.controle.copia.elalur.elacs.ControleCopiarElalurElacs;
import br.gov.tordetra.irpj.nucleo.controle.copia.elalur.elacs.ControleCopiarElalurElacsV2;
import br.gov.tordetra.irpj.nucleo.controle.copia.elalur.elacs.IControleCopiarElalurElacs;
import br.gov.tordetra.irpj.nucleo.controle.lancamentospartea.ControleLancamentosParteA;
import br.gov.tordetra.irpj.nucleo.controle.lancamentospartea.IControleLancamentosParteA;
import br.gov.tordetra.irpj.nucleo.controle.relacionamentocontasreferenciais.ControleRelacionamentoContasReferenciais;
import br.gov.tordetra.irpj.nucleo.controle.relacionamentocontasreferenciais.IControleRelacionamentoContasReferenciais;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.ControleRecuperarDadosEcdV3;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.IControleRecuperarDadosEcdV3;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior.ControleRecuperarDadosEcfAnterior;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior.ControleRecuperarDadosEcfAnteriorV2;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior.ControleRecuperarDadosEcfAnteriorV3;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior.ControleRecuperarDadosEcfAnteriorV4;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior.IControleRecuperarDadosEcfAnterior;
import br.gov.tordetra.sped.irpjpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.compatibilidade.ExecutorRotinasCompatibilidade;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.InicializacaoTabelasExternas;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.atualizardescritor.ControleAtualizarDescritor;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.atualizardescritor.IControleAtualizarDescritor;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.atualizartabela.ControleAtualizarTabela;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.copiaseguranca.escrituracao.ControleCopiaSegurancaEscrituracaoV1;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.copiaseguranca.escrituracao.IControleCopiaSegurancaEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.assinar.ControleAssinarEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.excluir.ControleExcluirEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.exportar.ControleExportarEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.importar.ControleImportarEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.livrocaixa.importar.ControleImportarLivroCaixa;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.livrocaixa.importar.IControleImportarLivroCaixa;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.transmitir.ControleTransmitirEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.transmitir.IControleTransmitirEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.validar.ControleValidarEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.gerarArquivoEntrega.ControleGerarArquivoV1;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.io.File;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Classe que efetua a inicialização do sistema.
 * 
 * @see br.gov.tordetra.sped.irpjpva.infra.configuracao.ConfiguracoesAplicacao
 * @see br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA
 * @see br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao
 */
public class InicializacaoSistema {

    public static final String AGUARDE_INICIALIZAR_SISTEMA = "AGUARDE_INICIALIZAR_SISTEMA";
    public static final String AGUARDE_ENCERRAR_SISTEMA = "AGUARDE_ENCERRAR_SISTEMA";

    /**
     * construtor privado
     */
    private InicializacaoSistema() {
    }

    /**
     * Created on the first getSingleton call; acaoSair hands this same instance to the shutdown
     * wait dialog.
     */
    private static InicializacaoSistema singleton;

    /**
     * Returns the single instance, building it with the private constructor the first time it is
     * asked for.
     */
    public static InicializacaoSistema getSingleton() {
        if (singleton == null) {
            singleton = new InicializacaoSistema();
        }
        return singleton;
    }

    /**
     * Realiza a inicialização do sistema. </p> Recupera a porta do banco de
     * dados nas configurações e inicia o SGBD embutido. </p> Solicita a
     * validação das pré-condições para o SGBD embutido. </p> Configura os
     * serviços do núcleo, executa as rotinas de compatibilidade e inicia as
     * tabelas externas. Em caso de erro, exibe a mensagem e encerra o sistema.
     * </p>
     * 
     * @throws ExcecaoBanco
     * @throws ExcecaoManipulacaoArquivo
     * @throws ExcecaoArquivo
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     * @throws ExcecaoProcessoInterrompido
     * 
     * @see br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA
     * @see br.gov.tordetra.sped.irpjpva.infra.configuracao.ConfiguracoesAplicacao
     */
    @Aguarde(identificador = AGUARDE_INICIALIZAR_SISTEMA, tituloJanela = "Aguarde...", tituloAcao = "Iniciando Recursos...")
    public void iniciarPVA() throws ExcecaoBanco, ExcecaoManipulacaoArquivo, ExcecaoArquivo, ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia, ExcecaoProcessoInterrompido {

        // Installed before anything else starts, so an exception escaping any thread without its
        // own handler, including threads started later during start-up, is passed to
        // TratadorExcecao.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread t, Throwable e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        });

        // The last catch takes every Exception, so none of the checked exceptions declared on this
        // method leaves the try. Only an ExcecaoProcessoInterrompido thrown by acaoSair inside a
        // handler, or an Error, can reach the caller.
        try {
            // The database is started on the port read from ConfiguracoesAplicacao. Its
            // preconditions can only be checked once it is running, and the first step that throws
            // skips every later step.
            PersistenciaPVA.getSingleton().iniciarSGBD(ConfiguracoesAplicacao.getSingleton().getPortaBanco());
            PersistenciaPVA.getSingleton().verificarPreCondicoesBanco();
            // Services are registered before compatibility routines and external tables run, so
            // those later steps find FabricaControle already configured.
            this.configurarServicosDoNucleo();
            // Goes through the protected hook, so a subclass that overrides it changes what runs
            // at this point of start-up.
            executarRotinasDeCompatibilidade();
            
            // External tables load last, only after the database is up, the services are
            // registered and compatibility routines have finished.
            InicializacaoTabelasExternas.getSingleton().iniciarTabelasExternas();
        }
        catch (ExcecaoAcessoBanco e) {
            // The user sees the message of the wrapped cause rather than the wrapper's own.
            // acaoSair then ends the process, so execution never continues past this block.
            TratadorExcecao.getSingleton().tratarExcecao(e);
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getCause().getMessage());
            acaoSair();
        }
        catch (ExcecaoBanco e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
            // Same handling as the previous block for database errors: log, show the cause's
            // message, exit.
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getCause().getMessage());
            acaoSair();
        }
        catch (ExcecaoArquivo e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
            // For file errors the exception's own message is shown, not its cause's.
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
            acaoSair();
        }
        catch (Exception e) {
            // Any other exception, runtime ones included, gets the fixed critical start-up message
            // from MensagensSistema instead of its own text.
            TratadorExcecao.getSingleton().tratarExcecao(e);
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ERRO_CRITICO_INICIALIZACAO.getMensagem());
            acaoSair();
        }
    }

	/**
	 * Runs ExecutorRotinasCompatibilidade's master routines; it is protected so subclasses can
	 * replace this step while keeping its place in iniciarPVA.
	 */
	protected void executarRotinasDeCompatibilidade() throws ExcecaoBanco {
		
		ExecutorRotinasCompatibilidade.executarRotinasMaster();
	}

    /**
     * Registers each service interface with FabricaControle, followed by the implementation
     * classes added for it. iniciarPVA calls it after the database checks pass. The method is
     * public, and configurar is only invoked once everything has been added.
     */
    public void configurarServicosDoNucleo() {
        // Serviços de Validação
        FabricaControle.getSingleton().adicionarInterfaceServico(IControleValidarEscrituracao.class);
        // Pattern followed by every block below: one adicionarInterfaceServico call, then one or
        // more adicionarVersaoServico calls for the implementations listed with it.
        FabricaControle.getSingleton().adicionarVersaoServico(ControleValidarEscrituracao.class);
        FabricaControle.getSingleton().adicionarInterfaceServico(IControleAtualizarTabela.class);
        FabricaControle.getSingleton().adicionarVersaoServico(ControleAtualizarTabela.class);
        // Serviços de Importação 
        FabricaControle.getSingleton().adicionarInterfaceServico(IControleImportarEscrituracao.class);
        FabricaControle.getSingleton().adicionarVersaoServico(ControleImportarEscrituracao.class);
        FabricaControle.getSingleton().adicionarInterfaceServico(IControleImportarLivroCaixa.class);
        FabricaControle.getSingleton().adicionarVersaoServico(ControleImportarLivroCaixa.class);
        // Serviços de Exportação 
        FabricaControle.getSingleton().adicionarInterfaceServico(IControleExportarEscrituracao.class);
        FabricaControle.getSingleton().adicionarVersaoServico(ControleExportarEscrituracao.class);
        // Serviços de Exclusão de Escrituração
        FabricaControle.getSingleton().adicionarInterfaceServico(IControleExcluirEscrituracao.class);
        FabricaControle.getSingleton().adicionarVersaoServico(ControleExcluirEscrituracao.class);
        // Servicos de recuperacao de dados da ECD
        FabricaControle.getSingleton().adicionarInterfaceServico(IControleRecuperarDadosEcdV3.class);
        FabricaControle.getSingleton().adicionarVersaoServico(ControleRecuperarDadosEcdV3.class);
        // Servicos de recuperacao de dados da ECF anterior
        FabricaControle.getSingleton().adicionarInterfaceServico(IControleRecuperarDadosEcfAnterior.class);
        // This interface gets four implementation classes, added one after another; a new one is
        // registered by adding one more adicionarVersaoServico line in this group.
        FabricaControle.getSingleton().adicionarVersaoServico(ControleRecuperarDadosEcfAnterior.class);
        FabricaControle.getSingleton().adicionarVersaoServico(ControleRecuperarDadosEcfAnteriorV2.class);
        FabricaControle.getSingleton().adicionarVersaoServico(ControleRecuperarDadosEcfAnteriorV3.class);
        FabricaControle.getSingleton().adicionarVersaoServico(ControleRecuperarDadosEcfAnteriorV4.class);
        // Servicos de relacionamento das contas referenciais
        FabricaControle.getSingleton().adicionarInterfaceServico(IControleRelacionamentoContasReferenciais.class);
        FabricaControle.getSingleton().adicionarVersaoServico(ControleRelacionamentoContasReferenciais.class);
        // Servicos de lancamentos da parte A
        FabricaControle.getSingleton().adicionarInterfaceServico(IControleLancamentosParteA.class);
        FabricaControle.getSingleton().adicionarVersaoServico(ControleLancamentosParteA.class);
        // Servicos de assinatura da escrituracao 
        FabricaControle.getSingleton().adicionarInterfaceServico(IControleAssinarEscrituracao.class);
        FabricaControle.getSingleton().adicionarVersaoServico(ControleAssinarEscrituracao.class);
        // Servicos de copia do balanco para outros livros
        FabricaControle.getSingleton().adicionarInterfaceServico(IControleCopiarBalanco.class);
        FabricaControle.getSingleton().adicionarVersaoServico(ControleCopiarBalanco.class);
        // Servicos de copia dos dados do ELALUR para o ELACS
        FabricaControle.getSingleton().adicionarInterfaceServico(IControleCopiarElalurElacs.class);
        // Two implementation classes are registered for this interface, the plain one and V2.
        FabricaControle.getSingleton().adicionarVersaoServico(ControleCopiarElalurElacs.class);
        FabricaControle.getSingleton().adicionarVersaoServico(ControleCopiarElalurElacsV2.class);
        // Servico de geração do arquivo de entrega.
        FabricaControle.getSingleton().adicionarInterfaceServico(IControleGerarArquivo.class);
        FabricaControle.getSingleton().adicionarVersaoServico(ControleGerarArquivoV1.class);
        // Servico de cópia de segurança da escrituração
        FabricaControle.getSingleton().adicionarInterfaceServico(IControleCopiaSegurancaEscrituracao.class);
        FabricaControle.getSingleton().adicionarVersaoServico(ControleCopiaSegurancaEscrituracaoV1.class);
        // Transmissão da escrituração
        FabricaControle.getSingleton().adicionarInterfaceServico(IControleTransmitirEscrituracao.class);
        FabricaControle.getSingleton().adicionarVersaoServico(ControleTransmitirEscrituracao.class);
        // Atualizacao do descritor de arquivo.
        FabricaControle.getSingleton().adicionarInterfaceServico(IControleAtualizarDescritor.class);
        FabricaControle.getSingleton().adicionarVersaoServico(ControleAtualizarDescritor.class);
        
        // Configuracao das Implementacoes
        FabricaControle.getSingleton().configurar();
        // configurar has already run over every interface and version added above. The module
        // versions are then fixed at 1 for MODULO_GERAL_PVA and 2 for MODULO_GERAL_ECF.
        FabricaControle.getSingleton().setarVersao("MODULO_GERAL_PVA", 1);
        FabricaControle.getSingleton().setarVersao("MODULO_GERAL_ECF", 2);
    }

    /**
     * Realiza o encerramento do sistema. </p>
     * 
     * @throws ExcecaoBanco
     * 
     * @see br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA
     */
    @Aguarde(identificador = AGUARDE_ENCERRAR_SISTEMA, tituloJanela = "Aguarde...", tituloAcao = "Encerrando Banco de Dados...")
    public void encerrarSistema() throws ExcecaoBanco {
        // Stops the database started by iniciarPVA; the @Aguarde annotation gives the wait dialog
        // the title "Encerrando Banco de Dados...".
        PersistenciaPVA.getSingleton().encerrarSGBD();
    }

    /**
     * Builds a path two directories above the working directory plus the program folder and
     * SpedContabil. Example on Linux: working directory /home/u/Programas_SPED/Ecf gives parents
     * /home/u/Programas_SPED and then /home/u, so the result is
     * /home/u/Programas_SPED/SpedContabil. Returns null when there are fewer than two ancestors;
     * for /x the second parent of / is null.
     */
    public String obterCaminhoEcd() {
        // An empty path made absolute resolves to the current working directory.
        File f = new File(new File("").getAbsolutePath());
        if (f != null) {
            f = f.getParentFile();
        }
        if (f != null) {
            f = f.getParentFile();
        }
        if (f != null) {
            // The folder name uses an underscore on Linux and a space on every other system.
            String programasSped = UtilSO.isLinux() ? "Programas_SPED" : "Programas SPED";
            // file.separator makes the joined path use the running platform's separator, for
            // example / on Linux and \ on Windows.
            return f.getPath() + System.getProperty("file.separator") + programasSped + System.getProperty("file.separator") + "SpedContabil";
        }
        return null;
    }

    /**
     * Encerra o banco de dados exibindo a janela de aguarde e finaliza a
     * aplicação.
     * 
     * @throws ExcecaoProcessoInterrompido
     * 
     * @see br.gov.tordetra.comum.swing.progresso.DialogAguarde#iniciar()
     */
    public static void acaoSair() throws ExcecaoProcessoInterrompido {
        // The dialog sits on the platform's main window and uses the AGUARDE_ENCERRAR_SISTEMA
        // identifier, with the singleton as its target and an empty argument array. It must run
        // before System.exit.
        DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
                AGUARDE_ENCERRAR_SISTEMA, getSingleton(), new Object[] {});
        janelaAguarde.iniciar();

        // Exits with status 0 in every case, including when reached from a start-up failure in
        // iniciarPVA.
        System.exit(0);
    }

}
