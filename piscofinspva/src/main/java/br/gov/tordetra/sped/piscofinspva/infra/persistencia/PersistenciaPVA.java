package br.gov.tordetra.sped.piscofinspva.infra.persistencia;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.gerente.IGerenteBancoEmbutido;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.fabricabanco.FabricaBanco;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.master.dao.FabricaDAOMaster;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** O servidor de banco embutido do programa e o acesso aos bancos master e das escriturações. */
public class PersistenciaPVA {

	public static final String NOME_BD_MASTER = "master";
	public static final String NOME_BD_TABELAS = "tabelas";
	public static final String AGUARDE_CRIAR_BD = "AGUARDE_CRIAR_BD";
	/** A pasta de dados do servidor, na pasta de trabalho. */
	private static final String MYSQL_DATA = "mysql/data/";

	private static final String CONFIGURACAO_CONEXAO = "/configuracoes/serpro.sped.piscofinspva.bdembutido.conexao.configuracao";

	private static PersistenciaPVA singleton;

	private final BDEmbutidoFachada fachadaBanco;
	private final FabricaDAOMaster fabricaDaoMaster;

	private PersistenciaPVA() {
		fachadaBanco = BDEmbutidoFachada.getNovaInstanciaPadrao(getConfiguracoesConexao(NOME_BD_MASTER));
		fabricaDaoMaster = new FabricaDAOMaster(fachadaBanco);
	}

	public static synchronized PersistenciaPVA getSingleton() {
		if (singleton == null) {
			singleton = new PersistenciaPVA();
		}
		return singleton;
	}

	/** Lê as configurações a cada chamada, com o banco dado e a porta configurada no programa. */
	public static ConfiguracoesConexao getConfiguracoesConexao(String nomeBanco) {
		try {
			// Builds a new instance from the resource on each call, so changes one caller makes
			// (name, port, queries path) do not reach other connections.
			ConfiguracoesConexao configuracoes = ConfiguracoesConexao
					.getNovaInstancia(PersistenciaPVA.class.getResourceAsStream(CONFIGURACAO_CONEXAO));
			configuracoes.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_NOME_BANCO, nomeBanco);
			configuracoes.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_PORTA,
					String.valueOf(ConfiguracoesAplicacao.getSingleton().getPortaBanco()));
			return configuracoes;
		} catch (br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}

	/** Sobe o servidor na porta dada; se subiu em outra, grava a porta efetiva. */
	public synchronized void iniciarSGBD(int porta) throws ExcecaoBanco {
		IGerenteBancoEmbutido gerente = fachadaBanco.getGerenteBancoEmbutido();
		gerente.iniciarSGBDComPorta(porta);
		// When the server came up on another port, that port is saved and the singleton is rebuilt
		// so the master connection uses it. Any caller holding the old instance keeps the old
		// fachada.
		if (gerente.getPortaBanco() != porta) {
			ConfiguracoesAplicacao.getSingleton().setPortaBanco(gerente.getPortaBanco());
			ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes();
			singleton = new PersistenciaPVA();
		}
	}

	public void encerrarSGBD() throws ExcecaoBanco {
		fachadaBanco.getGerenteBancoEmbutido().encerrarSGBD();
	}

	/**
	 * Cria o banco master quando falta; o script do banco tabelas roda sempre (cria só o que
	 * falta).
	 */
	public void verificarPreCondicoesBanco() throws ExcecaoBanco {
		if (!FabricaBanco.existeBancoMaster()) {
			FabricaBanco.criarBancoMaster(NOME_BD_MASTER);
		}
		FabricaBanco.criarBancoTabelas(NOME_BD_TABELAS);
	}

	/**
	 * O nome do banco próprio de uma escrituração nova (importada ou criada): "bd" e o instante,
	 * com um sufixo se já houver um banco com esse nome; o banco e as tabelas dos registros são
	 * criados ao abrir a persistência com esse nome.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Criando banco de dados...", identificador = AGUARDE_CRIAR_BD)
	public synchronized String criarPersistenciaEscrituracao(Escrituracao escrituracao) {
		// The name is "bd" plus 14 digits in the form yyyyMMddHHmmss. A second creation in the
		// same second finds that folder and gets "_1", the next one "_2".
		String base = "bd" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String nomeBD = base;
		// Existence is checked in the server's data folder, relative to the working directory.
		// Because the method is synchronized, two calls in this process cannot pick the same name.
		for (int i = 1; new File(MYSQL_DATA + nomeBD).exists(); i++) {
			nomeBD = base + "_" + i;
		}
		// Creating the folder reserves the name before returning, so the next call in the same
		// second moves on to the next suffix.
		new File(MYSQL_DATA + nomeBD).mkdirs();
		return nomeBD;
	}

	public FabricaDAOMaster getFabricaDaoMaster() {
		return fabricaDaoMaster;
	}

	public PersistenciaEscrituracao abrirPersistenciaEscrituracaoFiscal(Escrituracao escrituracao) {
		return new PersistenciaEscrituracao(escrituracao);
	}

	public IPersistencia abrirPersistencia(Escrituracao escrituracao) throws ExcecaoBanco {
		try {
			return FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor()).abrirPersistencia(
					escrituracao.getNomeBD(), escrituracao.getDescritor(), escrituracao.getCaminhoXmlQueries(),
					PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao));
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence access failures are rethrown as the program's database-access exception.
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
	}
}
