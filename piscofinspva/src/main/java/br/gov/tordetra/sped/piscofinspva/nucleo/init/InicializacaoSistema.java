/*
 * Starts and shuts down the PVA in a fixed order: iniciarPVA installs a global handler for
 * uncaught exceptions, starts the embedded database and checks it, registers every service
 * interface with its implementation in FabricaControle, runs database compatibility routines,
 * loads external tables and finally warms up record reading. A single lazily created instance is
 * shared through getSingleton, and acaoSair uses that instance. Any startup failure is logged,
 * shown to the user and ends in acaoSair. acaoSair clears the main panel, runs the shutdown step
 * through a wait dialog and terminates the JVM.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.init;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoAcessoBanco;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.InicializacaoTabelasExternas;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.assinar.ControleAssinarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.excluir.ControleExcluirAssinatura;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.excluir.IControleExcluirAssinatura;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.visualizar.ControleVisualizarAssinatura;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.visualizar.IControleVisualizarAssinatura;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.atualizartabela.ControleAtualizarTabela;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.atualizartabela.IControleAtualizarTabela;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.consultarsituacao.ControleConsultarSituacao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.consultarsituacao.IControleConsultarSituacao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.copiaseguranca.escrituracao.ControleCopiaSegurancaEscrituracaoV1;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.copiaseguranca.escrituracao.IControleCopiaSegurancaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.excluir.ControleExcluirEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.excluir.IControleExcluirEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.exportar.ControleExportarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.exportar.IControleExportarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.importar.ControleImportarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.importar.IControleImportarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.validar.ControleValidarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.validar.IControleValidarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.mensagensusuario.ControleMensagensUsuario;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.mensagensusuario.IControleMensagensUsuario;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.transmitir.ControleTransmitirEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.transmitir.IControleTransmitirEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.versao.compatibilidade.CompatibilidadeBDMasterCampoNatEscr;
import br.gov.tordetra.sped.piscofinspva.nucleo.versao.compatibilidade.ExecutorRotinasCompatibilidade;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.ControleGerarRelatorio;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.IControleGerarRelatorio;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Utilizado para executar a iniciação do PVA EFD
 * 
 */
public class InicializacaoSistema {
	
	/**
	 * Possui a instancia de InicializacaoSistema
	 */
	private static InicializacaoSistema singleton;

	public static final String AGUARDE_INICIALIZAR_SISTEMA = "AGUARDE_INICIALIZAR_SISTEMA";
	public static final String AGUARDE_ENCERRAR_SISTEMA = "AGUARDE_ENCERRAR_SISTEMA";

	/**
	 * Construtor privado
	 */
	private InicializacaoSistema() {
		super();
	}

	/**
	 * Obtém a instância do InicializacaoSistema
	 * 
	 * @return Instância do InicializacaoSistema
	 */
	public static InicializacaoSistema getSingleton() {
		// Created on the first call; every later call returns that same instance.
		if (singleton == null) {
			singleton = new InicializacaoSistema();
		}
		return singleton;
	}

	/**
	 * Inicia o PVA EFD
	 * @throws ExcecaoManipulacaoArquivo 
	 * @throws ExcecaoBanco 
	 * @throws ExcecaoLeituraTabelaExterna 
	 * @throws ExcecaoAcessoPersistencia 
	 * @throws ExcecaoProcessoInterrompido 
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Iniciando Recursos...", identificador = InicializacaoSistema.AGUARDE_INICIALIZAR_SISTEMA)
	public void iniciarPVA() throws ExcecaoBanco, ExcecaoManipulacaoArquivo, ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia, ExcecaoProcessoInterrompido
	{

		// Define o novo tratador de Exceção, com essa linha de código os erros
		// de runtime tb serão tratados pelo PVA.
		Thread
			.setDefaultUncaughtExceptionHandler((thread, erro) -> TratadorExcecao.getSingleton().tratarExcecao(erro));

		// The database is started and checked before the remaining steps, since the service setup,
		// compatibility routines, table loading and warmUp that follow come after it and warmUp
		// reads through PersistenciaPVA.
		try {
			// Inicia o serviço do SGDB
			PersistenciaPVA.getSingleton().iniciarSGBD(ConfiguracoesAplicacao.getSingleton().getPortaBanco());
			// Verifica se o banco está em condições de ser acessado.
			PersistenciaPVA.getSingleton().verificarPreCondicoesBanco();
			// Registers the services and pins the module version before any compatibility routine
			// or table load runs.
			configurarServicosDoNucleo();
			executarRotinasDeCompatibilidade();
			InicializacaoTabelasExternas.getSingleton().iniciarTabelasExternas();
			warmUp();
			
		} catch (ExcecaoAtualizarTabela e) {
			// Each failure path logs through TratadorExcecao, shows a message and then calls
			// acaoSair, which ends in System.exit, so iniciarPVA returns normally only when every
			// step succeeded. An ExcecaoProcessoInterrompido thrown by acaoSair inside a catch
			// block is not caught by the sibling catches and propagates to the caller.
			TratadorExcecao.getSingleton().tratarExcecao(e);
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
			InicializacaoSistema.acaoSair();
		} 
		catch (ExcecaoAcessoBanco e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
			// For a database access failure the user sees the message of the wrapped cause rather
			// than that of the outer exception.
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getCause().getMessage());
			InicializacaoSistema.acaoSair();
		} 
		catch (Exception e) {
			// Every other exception, including the checked ones declared by this method, gets the
			// generic critical initialization message instead of its own text.
			TratadorExcecao.getSingleton().tratarExcecao(e);
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ERRO_CRITICO_INICIALIZACAO.getMensagem());
			InicializacaoSistema.acaoSair();
		}
	}

	/**
	 * Executa repetidamente a leitura do registro 0000 da primeira escrituração
	 * para aquecer os laços de leitura da escrituração.
	 * 
	 */
	private void warmUp() {
		// Both persistence errors are only logged at INFO level, so a failed warm-up never stops
		// startup.
		try {
			IDAOGenerico<Escrituracao> daoEscrituracao = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao();
			List<Escrituracao> escrituracoes = daoEscrituracao.selecionarTodosOsObjetos();
			
			// With no registered escrituração there is nothing to read, and the warm-up is
			// skipped.
			if (null == escrituracoes || escrituracoes.isEmpty()) {
				return;
			}
			
			// Only the first escrituração returned by the DAO is used; it is opened through its
			// own persistence.
			Escrituracao escrituracao = escrituracoes.get(0);
			IPersistencia persistenciaEscrituracao = PersistenciaPVA.getSingleton().abrirPersistencia(escrituracao);
			
			MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("0000");
			// The bound is inclusive, so the query runs 20001 times.
			for (int i=0; i<=20000; i++) {
		    // Each pass selects the children of registro 0000 for parent id 0 with an empty filter
		    // list, advances once and closes the iterator, so only the query and first read are
		    // exercised.
		    IIteradorRegistro it = persistenciaEscrituracao.getRegistroDAO().selecionarRegistrosFilhos(metadadosRegistro, 0l, new ArrayList<>());
			  it.proximo();
			  it.fechar();
			  
			}
			// The opened persistence is closed once all iterations have finished.
			persistenciaEscrituracao.fecharPersistencia();
	  } catch (ExcecaoAcessoPersistencia e) {
	  	LoggerSistema.getLogger().log(Level.INFO, e.getMessage(), e);
	  } catch (ExcecaoBanco e) {
	  	LoggerSistema.getLogger().log(Level.INFO, e.getMessage(), e);
    }
  }

	/**
	 * Configura os serviços do núcleo
	 */
	protected void configurarServicosDoNucleo() {
		// Each interface is registered immediately before its implementation, in thirteen pairs;
		// configurar is called only after all of them are added, and the version is set after
		// that.
		FabricaControle.getSingleton().adicionarInterfaceServico(IControleValidarEscrituracao.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleValidarEscrituracao.class);

		FabricaControle.getSingleton().adicionarInterfaceServico(IControleAssinarEscrituracao.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleAssinarEscrituracao.class);
		
		FabricaControle.getSingleton().adicionarInterfaceServico(IControleAtualizarTabela.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleAtualizarTabela.class);
		
		FabricaControle.getSingleton().adicionarInterfaceServico(IControleImportarEscrituracao.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleImportarEscrituracao.class);
		
		FabricaControle.getSingleton().adicionarInterfaceServico(IControleExportarEscrituracao.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleExportarEscrituracao.class);

		FabricaControle.getSingleton().adicionarInterfaceServico(IControleExcluirEscrituracao.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleExcluirEscrituracao.class);

		FabricaControle.getSingleton().adicionarInterfaceServico(IControleCopiaSegurancaEscrituracao.class);
		// The backup service is bound to its V1 implementation class.
		FabricaControle.getSingleton().adicionarVersaoServico(ControleCopiaSegurancaEscrituracaoV1.class);

		// IControleTransmitirEscrituracao is annotated with module id MODULO_GERAL_PVA, the same
		// id that setarVersao fixes to version 1 below, so transmission uses the version 1
		// implementation.
		FabricaControle.getSingleton().adicionarInterfaceServico(IControleTransmitirEscrituracao.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleTransmitirEscrituracao.class);

		FabricaControle.getSingleton().adicionarInterfaceServico(IControleExcluirAssinatura.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleExcluirAssinatura.class);

		FabricaControle.getSingleton().adicionarInterfaceServico(IControleGerarRelatorio.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleGerarRelatorio.class);

		FabricaControle.getSingleton().adicionarInterfaceServico(IControleVisualizarAssinatura.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleVisualizarAssinatura.class);

		FabricaControle.getSingleton().adicionarInterfaceServico(IControleConsultarSituacao.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleConsultarSituacao.class);

		FabricaControle.getSingleton().adicionarInterfaceServico(IControleMensagensUsuario.class);
		// After this last pair the factory is marked as configured; a service added after
		// configurar would come after that call.
		FabricaControle.getSingleton().adicionarVersaoServico(ControleMensagensUsuario.class);
		
		// Seta que a configuração dos serviços foi feita.
		FabricaControle.getSingleton().configurar();
		
		// Força a versão do PVA para sempre pegar a 1
		FabricaControle.getSingleton().setarVersao("MODULO_GERAL_PVA", 1);
	}
	
	/**
	 * Executa rotinas de compatibilidade entre versões.
	 * @throws ExcecaoBanco 
	 */
	protected void executarRotinasDeCompatibilidade() throws ExcecaoBanco{
		// Atualiza o campo natureza da escrituração no bdMaster.
		CompatibilidadeBDMasterCampoNatEscr compatibilidadeNatEscr = new CompatibilidadeBDMasterCampoNatEscr();
		// The natureza field in the master database is adjusted before the executor creates
		// missing fields and tables.
		compatibilidadeNatEscr.alterarCampoNaturezaEscritBdMaster();
		
		// Cria campos e tabelas ausentes e atualiza o estado das escriturações.
		ExecutorRotinasCompatibilidade executor = new ExecutorRotinasCompatibilidade();
		// The escrituração state update runs last, after the SCP field, the tables and the PGE
		// version field have been created.
		executor.criarCampoScpBdMaster();
		executor.criarTabelas();
		executor.criarCampoVersaoPge();
		executor.atualizarEstadoEscrituracao();
	}

	/**
	 * Encerra o SGBD
	 * 
	 * @throws ExcecaoBanco
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Encerrando Banco de Dados...", identificador = AGUARDE_ENCERRAR_SISTEMA)
	public void encerrarSPEDFiscalPVA() throws ExcecaoBanco {
		// Stops the database service started by iniciarSGBD in iniciarPVA; acaoSair reaches this
		// method through the wait dialog identified by AGUARDE_ENCERRAR_SISTEMA.
		PersistenciaPVA.getSingleton().encerrarSGBD();
	}

	/**
	 * Encerrar o sistema.
	 * @throws ExcecaoProcessoInterrompido 
	 */
	public static void acaoSair() throws ExcecaoProcessoInterrompido {
		// The main panel is cleared before the shutdown wait dialog is built.
		PlataformaPPGD.getPlataforma().limpaPainelPrincipal();
		
		// The dialog receives the identifier used on the @Aguarde of encerrarSPEDFiscalPVA, the
		// shared instance as target and an empty argument array, matching that method's empty
		// parameter list.
		DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(
				PlataformaPPGD.getPlataforma().getJanelaPrincipal(), AGUARDE_ENCERRAR_SISTEMA, InicializacaoSistema
						.getSingleton(), new Object[0]);
		janelaAguarde.iniciar();
		
		// The process always exits with status 0, including when acaoSair is reached from a failed
		// iniciarPVA.
		System.exit(0);
	}
}
