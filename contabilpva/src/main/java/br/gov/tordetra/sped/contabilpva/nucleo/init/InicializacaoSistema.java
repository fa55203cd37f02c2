/*
 * Starts and stops the application. iniciarPVA first routes uncaught exceptions to TratadorExcecao
 * and sets the default time zone to GMT. It then starts the embedded database on the configured
 * port, checks the database's preconditions, registers the core service interfaces and their
 * implementations in FabricaControle, runs the compatibility routines, loads the table updater
 * configuration and finally loads the external tables. A failure at any step is logged, shown to
 * the user as an error and ends the process through acaoSair. acaoSair opens a wait dialog under
 * the same identifier that tags encerrarPVA's @Aguarde annotation, then exits. One lazily created
 * instance is shared through getSingleton.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.init;

import br.gov.tordetra.atualizartabela.configuracao.Configuracoes;
import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.atualizartabela.excecao.ExcecaoLerConfiguracao;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAcessoBanco;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.compatibilidade.ExecutorRotinasCompatibilidade;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.InicializacaoTabelasExternas;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.atualizartabela.ControleAtualizarTabela;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.atualizartabela.IControleAtualizarTabela;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.dadoagregado.ControleConsultarSituacaoDadoAgregado;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.escrituracao.ControleConsultarSituacaoEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao.ControleCopiaSegurancaEscrituracaoV1;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao.IControleCopiaSegurancaEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.assinar.ControleAssinaturaDadoAgregado;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.assinar.IControleAssinaturaDadoAgregado;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.excluir.ControleExcluirDadoAgregado;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.excluir.IControleExcluirDadoAgregado;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.importar.ControleImportarDadoAgregado;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.importar.IControleImportarDadoAgregado;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.ControleAssinarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir.ControleExcluirEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir.IControleExcluirEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.ControleImportarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.IControleImportarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.validar.ControleValidarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.validar.IControleValidarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoDemonstracao.ControleGerarArquivoDemonstracaoV1;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoDemonstracao.IControleGerarArquivoDemonstracoes;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega.ControleGerarArquivoV1;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega.IControleGerarArquivo;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir.ControleTransmitirEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir.IControleTransmitirEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.validarcontas.ControleValidarContasResumidoAuxiliar;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.validarcontas.ControleValidarContasResumidoAuxiliarV1;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.validarcontas.IControleValidarContasResumidoAuxiliar;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

import java.util.TimeZone;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Classe responsável por inicializar o sistema.
 */
public class InicializacaoSistema {

	public static final String AGUARDE_INICIALIZAR_SISTEMA = "AGUARDE_INICIALIZAR_SISTEMA"; //$NON-NLS-1$
	public static final String AGUARDE_ENCERRAR_SISTEMA = "AGUARDE_ENCERRAR_SISTEMA"; //$NON-NLS-1$

	/**
	 * Created on the first call to getSingleton and returned on every call after that.
	 */
	private static InicializacaoSistema singleton;

	/**
	 * Private, so the only way to get an instance is getSingleton.
	 */
	private InicializacaoSistema() {

	}

	/**
	 * acaoSair passes this same instance to the wait dialog, so shutdown runs on the object that
	 * started the system.
	 */
	public static InicializacaoSistema getSingleton(){
		if(singleton==null){
			singleton = new InicializacaoSistema();
		}
		return singleton;
	}

	/**
	 * Checked exceptions raised inside the try below are caught there, so
	 * ExcecaoProcessoInterrompido can still leave this method through acaoSair.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Iniciando Recursos...", identificador = AGUARDE_INICIALIZAR_SISTEMA)
	public void iniciarPVA() throws ExcecaoBanco, ExcecaoManipulacaoArquivo, ExcecaoLeituraTabelaExterna, ExcecaoLerConfiguracao,
													ExcecaoProcessoInterrompido {
		
		// Installed before any startup step, so exceptions left unhandled on any thread, including
		// threads started during startup, go to TratadorExcecao instead of the JVM's default
		// handling.
		Thread.setDefaultUncaughtExceptionHandler( new Thread.UncaughtExceptionHandler() {
			
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				TratadorExcecao.getSingleton().tratarExcecao(e); 
			}
		});
		
		try {
			// Changes the JVM-wide default zone before the database and tables are loaded, so all
			// later date handling uses GMT instead of the machine's local zone.
			TimeZone.setDefault(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$
		
	        // The database must be running on the configured port before the precondition check
	        // below and before any later step that reads or writes data.
	        PersistenciaPVA.getSingleton().iniciarSGBD(ConfiguracoesAplicacao.getSingleton().getPortaBanco());
	
	        // Inicializa o banco de dados, cria as tabelas, a view de consultas
	        // e outras pré condições
	        PersistenciaPVA.getSingleton().verificarPreCondicoesBanco();
	        // configurar serviços do núcleo
	        configurarServicosDoNucleo();
	        // executar rotina de compatibilidade
	        executarRotinasDeCompatibilidade();
			// carregar configuração do atualizador de tabelas
			Configuracoes
					.obterUnicaInstanciaSemCarregarConfiguracao()
					.carregarConfiguracao(
							PersistenciaPVA.class
									.getResourceAsStream("/configuracoes/atualizadorTabela.conf.xml")); //$NON-NLS-1$
			// carregar tabelas
			InicializacaoTabelasExternas.getSingleton().carregarTabelas();
		} catch (ExcecaoAcessoBanco e) {
			// Logs the error, then shows the message of the wrapped cause rather than the
			// exception's own message, and ends the application.
			TratadorExcecao.getSingleton().tratarExcecao(e);
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getCause().getMessage());
			acaoSair();
		} catch (ExcecaoBanco e) {
			// Handled the same way as the case above: the message of the wrapped cause is shown,
			// then the application exits.
			TratadorExcecao.getSingleton().tratarExcecao(e);
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getCause().getMessage());
			acaoSair();
		} catch (ExcecaoAtualizarTabela e) {
			// Unlike the database cases, the updater exception's own message is shown.
			TratadorExcecao.getSingleton().tratarExcecao(e);
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
			acaoSair();
		} catch (Exception e) {
			// Any other failure shows a fixed critical startup message instead of the exception
			// text, then exits.
			TratadorExcecao.getSingleton().tratarExcecao(e);
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ERRO_CRITICO_INICIALIZACAO.getMensagem());
			acaoSair();
		}
	}

	/**
	 * <p>
	 * Método responsável por configurar as controles(serviços) da camada de
	 * núcleo.
	 * </p>
	 * 
	 */
	protected void configurarServicosDoNucleo() {
		// inclusão dos serviços
		FabricaControle.getSingleton().adicionarInterfaceServico(
				IControleValidarEscrituracao.class);
		// Each interface is registered before its implementation. Mirror that pairing when adding
		// a new service.
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleValidarEscrituracao.class);
		
		// Signing of bookkeeping files, registered as an interface and implementation pair like
		// the one above.
		FabricaControle.getSingleton().adicionarInterfaceServico(
		IControleAssinarEscrituracao.class );
		FabricaControle.getSingleton().adicionarVersaoServico(
		ControleAssinarEscrituracao.class );
		
		// The table update service is registered as an interface and its implementation.
		FabricaControle.getSingleton().adicionarInterfaceServico( IControleAtualizarTabela.class );
		FabricaControle.getSingleton().adicionarVersaoServico( ControleAtualizarTabela.class );
	
		FabricaControle.getSingleton().adicionarInterfaceServico( IControleImportarEscrituracao.class );
		FabricaControle.getSingleton().adicionarVersaoServico( ControleImportarEscrituracao.class );
		
		FabricaControle.getSingleton().adicionarInterfaceServico( IControleExcluirEscrituracao.class );
		FabricaControle.getSingleton().adicionarVersaoServico( ControleExcluirEscrituracao.class );
		
		// The backup implementation registered here is the V1 class.
		FabricaControle.getSingleton().adicionarInterfaceServico( IControleCopiaSegurancaEscrituracao.class );
		FabricaControle.getSingleton().adicionarVersaoServico( ControleCopiaSegurancaEscrituracaoV1.class );
		
		FabricaControle.getSingleton().adicionarInterfaceServico( IControleTransmitirEscrituracao.class );
		FabricaControle.getSingleton().adicionarVersaoServico( ControleTransmitirEscrituracao.class );
		
		// These two implementations are added without an interface registration of their own in
		// this method.
		FabricaControle.getSingleton().adicionarVersaoServico( ControleConsultarSituacaoEscrituracao.class );
		FabricaControle.getSingleton().adicionarVersaoServico( ControleConsultarSituacaoDadoAgregado.class );
		
		// This interface receives two implementations, registered on the next lines.
		FabricaControle.getSingleton().adicionarInterfaceServico( IControleValidarContasResumidoAuxiliar.class );

		// The base and V1 account validation implementations are both registered for the same
		// interface.
		FabricaControle.getSingleton().adicionarVersaoServico( ControleValidarContasResumidoAuxiliar.class );
		FabricaControle.getSingleton().adicionarVersaoServico( ControleValidarContasResumidoAuxiliarV1.class );
		
		
		// The services for aggregated data (import, signing and deletion) follow the same
		// interface then implementation pattern.
		FabricaControle.getSingleton().adicionarInterfaceServico(IControleImportarDadoAgregado.class);
		FabricaControle.getSingleton().adicionarVersaoServico( ControleImportarDadoAgregado.class);

		FabricaControle.getSingleton().adicionarInterfaceServico(IControleAssinaturaDadoAgregado.class);
		FabricaControle.getSingleton().adicionarVersaoServico(  ControleAssinaturaDadoAgregado.class);
		
		FabricaControle.getSingleton().adicionarInterfaceServico( IControleExcluirDadoAgregado.class );
		FabricaControle.getSingleton().adicionarVersaoServico( ControleExcluirDadoAgregado.class);
		
		// The delivery file generator and the statements generator are each registered with their
		// V1 implementation.
		FabricaControle.getSingleton().adicionarInterfaceServico( IControleGerarArquivo.class );
		FabricaControle.getSingleton().adicionarVersaoServico( ControleGerarArquivoV1.class );
		
		FabricaControle.getSingleton().adicionarInterfaceServico( IControleGerarArquivoDemonstracoes.class );
		FabricaControle.getSingleton().adicionarVersaoServico( ControleGerarArquivoDemonstracaoV1.class );
		
		// Called only after every interface and implementation above has been added.
		FabricaControle.getSingleton().configurar();
		// Versionar modulo geral
		FabricaControle.getSingleton().setarVersao("MODULO_GERAL_PVA", 1); //$NON-NLS-1$
		
	}

	/**
	 * Runs after the database preconditions are checked and the services are registered. An
	 * ExcecaoBanco thrown here propagates to iniciarPVA's ExcecaoBanco handler.
	 */
	protected void executarRotinasDeCompatibilidade() throws ExcecaoBanco {
		ExecutorRotinasCompatibilidade.executarRotinasMaster();
	}

	/**
	 * Stops the embedded database started in iniciarPVA. The identifier ties this method to the
	 * wait dialog that acaoSair opens.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Encerrando Banco de Dados...", identificador = AGUARDE_ENCERRAR_SISTEMA)
	public void encerrarPVA() throws ExcecaoBanco {
		PersistenciaPVA.getSingleton().encerrarSGBD();
	}

	/**
	 * Static, so the startup error handlers can call it. It builds the wait dialog on the
	 * platform's main window with the shutdown identifier and the shared instance.
	 */
	public static void acaoSair() throws ExcecaoProcessoInterrompido {
		final DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(
				PlataformaPPGD.getPlataforma().getJanelaPrincipal(), AGUARDE_ENCERRAR_SISTEMA,
				getSingleton());
		janelaAguarde.iniciar();
		// The process ends with status 0 right after the dialog's iniciar returns, including when
		// it is reached from a startup failure.
		System.exit(0);
	}
	
}
