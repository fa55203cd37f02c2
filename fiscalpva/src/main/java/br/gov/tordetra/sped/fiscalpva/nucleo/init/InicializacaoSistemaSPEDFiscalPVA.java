/*
 * Starts and stops the application's embedded database and runs the startup sequence around it.
 * iniciarSPEDFiscalPVA starts the database on the configured port, checks its preconditions,
 * configures the control factory and applies compatibility updates to stored data. It then
 * refreshes the descriptor versions of non-validated bookkeepings, clears old external-table
 * directories, loads and verifies the external tables, and finally issues a burst of reads to warm
 * the database. Each step runs only if the earlier ones returned without throwing, so a failure
 * leaves every later step undone. encerrarSPEDFiscalPVA shuts the database down.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.init;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.sped.fiscalpva.dominio.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoIntegridadeTabelaExterna;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.ControleEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.atualizacoes.AtualizacoesTabelaUF;
import br.gov.tordetra.sped.fiscalpva.nucleo.versao.compatibilidade.CompatibilidadeAtualizarCadastroContribuinte;
import br.gov.tordetra.sped.fiscalpva.nucleo.versao.compatibilidade.CompatibilidadeCriarTabelaC130ParaDescritor4004V1;
import br.gov.tordetra.sped.fiscalpva.nucleo.versao.compatibilidade.CompatibilidadeTodasAsEscrituracoes;
import br.gov.tordetra.sped.fiscalpva.nucleo.versao.compatibilidade.CompatibilidadeVersoesSemInformacaoDescritor;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.util.ArrayList;
import java.util.List;

public class InicializacaoSistemaSPEDFiscalPVA {

	public final static String AGUARDE_INICIAR_SGBD = "AGUARDE_INICIAR_SGBD";
	public final static String AGUARDE_ENCERRAR_SGBD = "AGUARDE_ENCERRAR_SGBD";

	private static InicializacaoSistemaSPEDFiscalPVA singleton;

	private InicializacaoSistemaSPEDFiscalPVA() {
	}

	/**
	 * Creates the single instance on the first call and returns the same one afterwards.
	 */
	public static InicializacaoSistemaSPEDFiscalPVA getSingleton() {
		if (singleton == null) {
			singleton = new InicializacaoSistemaSPEDFiscalPVA();
		}

		return singleton;
	}

	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Iniciando Recursos...", identificador = AGUARDE_INICIAR_SGBD)
	public void iniciarSPEDFiscalPVA() throws ExcecaoBanco, ExcecaoManipulacaoArquivo, ExcecaoLeituraTabelaExterna,
			ExcecaoIntegridadeTabelaExterna, ExcecaoArquivo, ExcecaoAcessoPersistencia {

		PersistenciaFiscalPVA.getSingleton().iniciarSGBD(ConfiguracoesAplicacao.getSingleton().getPortaBanco());
		PersistenciaFiscalPVA.getSingleton().verificarPreCondicoesBanco();
		FabricaControle.getSingleton().configurar();
		executarRotinasDeCompatibilidade();
		ControleEscrituracaoFiscal.getSingleton().atualizarVersaoDosDescritoresDasEscrituracoesNaoValidadas();
		// Old table directories are deleted before the external tables are loaded and verified. A
		// failed integrity check throws ExcecaoIntegridadeTabelaExterna and stops startup before
		// the warm-up.
		InicializacaoTabelasExternas.getSingleton().apagarDiretorioTabelasAntigas();
		InicializacaoTabelasExternas.getSingleton().iniciarTabelasExternas();
		warmUp();
	}

	/**
	 * Runs each routine in order on a fresh instance; the first one that throws stops the rest and
	 * propagates to the caller. Being protected, the method can be overridden in a subclass.
	 */
	protected void executarRotinasDeCompatibilidade() throws ExcecaoBanco, ExcecaoAcessoPersistencia {
		new CompatibilidadeVersoesSemInformacaoDescritor().atualizarBancoComInformacoesDosDescritores();

		new CompatibilidadeAtualizarCadastroContribuinte().atualizarCadastroContribuinteParaVersaoVigente();

		new CompatibilidadeCriarTabelaC130ParaDescritor4004V1().criarTabelaC130ParaDescritor4004V1();

		new CompatibilidadeTodasAsEscrituracoes().alterarEscrituracoesTabelaInconsistencia();

		new CompatibilidadeTodasAsEscrituracoes().alterarHashSha1ParaMd5PorObjetoEscrituracao();

		// Each call passes a UF code and the secretariat name to store for it.
		new AtualizacoesTabelaUF().alterarNomeSecretariaTabelaUF("26", "Receita Federal do Brasil");
		
		new AtualizacoesTabelaUF().alterarNomeSecretariaTabelaUF("53", "Receita Federal do Brasil");

	}

	/**
	 * Opens the first stored bookkeeping and repeatedly reads the children of its register 0000;
	 * when no bookkeeping exists it returns at once.
	 */
	private void warmUp() {
		// Persistence and database exceptions stop the warm-up without reaching the caller, so
		// startup still completes when it fails.
		try {
			IDAOGenerico<EscrituracaoFiscal> daoEscrituracao = PersistenciaFiscalPVA.getSingleton()
					.getFabricaDaoMaster().getDaoEscrituracaoFiscal();
			List<EscrituracaoFiscal> escrituracoes = daoEscrituracao.selecionarTodosOsObjetos();
			if (null == escrituracoes || escrituracoes.isEmpty()) {
				return;
			}
			EscrituracaoFiscal escrituracao = escrituracoes.get(0);
			IPersistencia persistenciaEscrituracao = PersistenciaFiscalPVA.getSingleton()
					.abrirPersistencia(escrituracao);
			MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro("0000");
			// Repete a consulta do registro 0000 para aquecer o acesso ao banco
			for (int i = 0; i <= 20000; i++) {
				// Runs 20001 times because the loop index goes from 0 through 20000 inclusive.
				// Each pass reads only the first entry under parent id 0 with an empty list, then
				// closes the iterator.
				IIteradorRegistro it = persistenciaEscrituracao.getRegistroDAO().selecionarRegistrosFilhos(
						metadadosRegistro, 0L, new ArrayList<>());
				it.proximo();
				it.fechar();
			}
			persistenciaEscrituracao.fecharPersistencia();
		} catch (ExcecaoAcessoPersistencia e) {
		} catch (ExcecaoBanco e) {
		}
	}

	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Encerrando Banco de Dados...", identificador = AGUARDE_ENCERRAR_SGBD)
	public void encerrarSPEDFiscalPVA() throws ExcecaoBanco {
		PersistenciaFiscalPVA.getSingleton().encerrarSGBD();
	}
}
