package br.gov.tordetra.sped.fiscalpva.persistencia;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.gerente.IGerenteBancoEmbutido;
import br.gov.tordetra.bdembutido.mysql.gerente.InicializacaoMysql;
import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.arquivo.zip.Zip;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.util.UtilResources;
import br.gov.tordetra.comum.util.UtilSO;
import br.gov.tordetra.sped.fiscalpva.dominio.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorContribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorOIE;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.IEntidadeBancoDadosIndividual;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.persistencia.fabricabanco.FabricaBanco;
import br.gov.tordetra.sped.fiscalpva.persistencia.master.dao.FabricaDAOMaster;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class PersistenciaFiscalPVA {

	public static final String AGUARDE_CRIAR_BD_ESCRITURACAO = "AGUARDE_CRIAR_BD_ESCRITURACAO"; 
	public static final String AGUARDE_CRIAR_BD_OIE = "AGUARDE_CRIAR_BD_OIE";
	public static final String AGUARDE_CRIAR_BD_CONTRIBUINTE = "AGUARDE_CRIAR_BD_CONTRIBUINTE";
	public static final String AGUARDE_REINICIAR_BD = "AGUARDE_REINICIAR_BD";
	
	/** Instância estática da classe PersistenciaFiscalPVA */
	private static PersistenciaFiscalPVA singleton;
	
	/** Mantem uma instância da fachada do banco. */
	private BDEmbutidoFachada fachadaBanco;
	
	/** Fábrica de acesso aos dados do banco. */
	private FabricaDAOMaster fabricaDaoMaster;

	private PersistenciaFiscalPVA() {
		ConfiguracoesConexao configConexao = getConfiguracoesConexao("master");
		this.fachadaBanco = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
		this.fabricaDaoMaster = new FabricaDAOMaster(fachadaBanco);
	}

	public static ConfiguracoesConexao getConfiguracoesConexao(String nomeBanco)  {
		try {
			String CAMINHO_ARQUIVO_CONFIGURACAO_BD = "/configuracoes/serpro.sped.fiscalpva.bdembutido.conexao.configuracao";
			String PORTA_BANCO = String.valueOf(ConfiguracoesAplicacao.getSingleton().getPortaBanco());
			ConfiguracoesConexao configuracoesConexao = ConfiguracoesConexao.getNovaInstancia(
				FabricaDAOMaster.class.getResourceAsStream(CAMINHO_ARQUIVO_CONFIGURACAO_BD));
			configuracoesConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_NOME_BANCO,nomeBanco);
			configuracoesConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_PORTA, PORTA_BANCO);
			// Integer.MIN_VALUE as fetch size makes the MySQL driver stream rows one at a time
			// instead of loading whole result sets into memory.
			configuracoesConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_FETCH_SIZE, String.valueOf(Integer.MIN_VALUE));
			configuracoesConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_STRING_CONEXAO_OUTROS, "?useCursorFetch=true&useOldAliasMetadataBehavior=true");
			if (utilizarNamedPipe()) {
				// This replaces, not extends, the options set above: named pipe mode must repeat
				// useCursorFetch and useOldAliasMetadataBehavior. The pipe name ends in the port,
				// so with port 3307 it is SPEDFiscal3307, matching the socket name given to the
				// server in iniciarSGBD.
				configuracoesConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_STRING_CONEXAO_OUTROS, "?useOldAliasMetadataBehavior=true&socketFactory=com.mysql.jdbc.NamedPipeSocketFactory&useCursorFetch=true&logger=com.mysql.jdbc.log.NullLogger&namedPipePath=\\\\.\\pipe\\SPEDFiscal"+PORTA_BANCO);
			}
			return configuracoesConexao;
		} catch (ExcecaoArquivo e) {
			throw FabricaExcecao.getExcecaoConfiguracao();
		}		
	}

	/**
	 * Lazy creation without synchronization; the first call builds the connection settings for the
	 * "master" database.
	 */
	public static PersistenciaFiscalPVA getSingleton() {
		if (singleton==null) {
			singleton = new PersistenciaFiscalPVA();
		}
		return  singleton;
	}
	
    /**
     * Verifica se as pre-condicoes do banco sao atendidas, como
     * necessario, cria o banco master e ou a tabela OIE, quando nao
     * existem. Em seguida, garante que so existem escrituracoes que
     * apontem para um banco existente.
     * 
     * @throws ExcecaoBanco
     *
     */
    public void verificarPreCondicoesBanco() throws ExcecaoBanco, ExcecaoManipulacaoArquivo {
		// Both branches create the OIE table, so it is always ensured after the master database
		// exists.
		if (FabricaBanco.existeBancoMaster()) {
			FabricaBanco.criarTabelaOIE();
		} else { 
			FabricaBanco.criarBancoMaster();
			FabricaBanco.criarTabelaOIE();
		}
		// Runs after the master database is known to exist, since it reads bookkeeping and
		// contribuinte records from it.
		checkEscrituracoesComBancoInacessivel();
    }

	/** Garante que so existirao registros de escrituracao fiscal com 
     * bancos correspondentes a registros no banco correto. 
     * <p>
     * Converte para bdCorrompido as escrituracoes que tem banco associado,
     * mas nao achou item na pasta de dados do banco para esse item.
     * <p>
     * Remove diretamente do banco os registros de contribuinte cujo banco
     * nao existe na pasta de dados.
	 *
	 * @throws ExcecaoBanco 
	 */
	public void checkEscrituracoesComBancoInacessivel() throws ExcecaoBanco {
		// localiza pasta mysql da aplicacao
		Arquivo arquivo = new Arquivo("controle");
		// Creating a File named "controle" only resolves the working directory; cutting that name
		// off the absolute path leaves the directory with a trailing separator, to which
		// "mysql/data/" is appended.
		String caminhoPastaMysqlAplicacao = arquivo.getAbsolutePath().substring(0, arquivo.getAbsolutePath().length() - "controle".length());
		arquivo.delete();
		caminhoPastaMysqlAplicacao += "mysql" + Arquivo.separator + "data" + Arquivo.separator; 
		
		// Transforma em bdCorrompido as escrituracoes que tem banco referenciado, mas nao existente no servidor local
		IDAOGenerico<EscrituracaoFiscal> daoEscrituracao = PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal();
		List<EscrituracaoFiscal> escrituracoesNoBanco = daoEscrituracao.selecionarTodosOsObjetos();
		for (EscrituracaoFiscal escrituracaoCandidata : escrituracoesNoBanco) {
			// A missing data directory marks the bookkeeping as BANCO_CORROMPIDO, but its master
			// record is kept, unlike contribuintes below, which are removed outright.
			if (! new Arquivo(caminhoPastaMysqlAplicacao + escrituracaoCandidata.getNomeBD()).exists()) {
				escrituracaoCandidata.setEstado(EnumEstadoEscrituracao.BANCO_CORROMPIDO);
				PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().atualizar(escrituracaoCandidata);
			}
		}
		// Remove diretamente do banco os contribuintes cujo banco nao existe no servidor local
		IDAOGenerico<Contribuinte> daoContribuinte = PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoContribuinte();
		List<Contribuinte> contribuintesNoBanco = daoContribuinte.selecionarTodosOsObjetos();
		for (Contribuinte contribuinte : contribuintesNoBanco) {
			if (! new Arquivo(caminhoPastaMysqlAplicacao + contribuinte.getNomeBD()).exists()) {
				daoContribuinte.removerObjeto(contribuinte);
			}
		}
	}
	
	public void iniciarSGBD(int porta) throws ExcecaoBanco {
		try {
	        // Monta e configura a fachada do bd
			ConfiguracoesConexao configConexao = getConfiguracoesConexao("master");
			BDEmbutidoFachada fachadaBancoEmbutido = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
	        if (UtilSO.isWindows()) {
	        	// Tratamento diferenciado sob Windows, por causa do Named Pipe
				Properties propsBanco = new Properties();
				InputStream arqConfig = UtilResources.getInputStream("/configuracoes/bd-namedpipe.properties");
				propsBanco.load(arqConfig);
				// The server's socket name must equal the pipe path the clients build in
				// getConfiguracoesConexao, both being "SPEDFiscal" followed by the port.
				if (utilizarNamedPipe()) propsBanco.setProperty("socket", "SPEDFiscal"+porta);
				// The presence of unit.properties on the classpath marks a unit test run, which
				// raises max_connections to 250.
				if (this.getClass().getResource("/unit.properties") != null) propsBanco.setProperty("max_connections", "250");
				fachadaBancoEmbutido.getConfiguracoesConexao().setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD, propsBanco);
	        } else {
				if (this.getClass().getResource("/unit.properties") != null) {
					// Tratamento diferenciado sob testes unitários
					Properties propsBanco = new Properties();
					InputStream arqConfig = UtilResources.getInputStream("/configuracoes/bd.properties");
					propsBanco.load(arqConfig);
					propsBanco.setProperty("max_connections", "250");
	        		// When running as root the server is told to run as user root.
	        		if (UtilSO.isRoot()) propsBanco.setProperty("user", "root");
					fachadaBancoEmbutido.getConfiguracoesConexao().setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD, propsBanco);
				}
	        }
	        IGerenteBancoEmbutido gerenteBancoEmbutido = fachadaBancoEmbutido.getGerenteBancoEmbutido();
	        gerenteBancoEmbutido.iniciarSGBDComPorta(porta);
	        // The manager may start the server on a different port than requested, for example
	        // when the port is busy; the chosen port is saved so the next start and every new
	        // connection use it.
	        if (gerenteBancoEmbutido.getPortaBanco() != porta) {
	        	ConfiguracoesAplicacao.getSingleton().setPortaBanco(gerenteBancoEmbutido.getPortaBanco());
	        	ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes();
	        	// The singleton is replaced because its connection settings were read with the old
	        	// port; later getSingleton() calls must reach the server on the port it actually
	        	// bound.
	        	singleton = new PersistenciaFiscalPVA();  // Garante fachadaEstatica com a porta nova
	        }
		} catch (FileNotFoundException e) {
			throw FabricaExcecao.getExcecaoErroInternoSistema(e);
		} catch (IOException e) {
			throw FabricaExcecao.getExcecaoErroInternoSistema(e);
		} catch (ExcecaoArquivo e) {
			e.printStackTrace();
		}
	}

    /**
     * Reinicia o SGBD. A persistencia estatica é refeita para garantir
     * o resource adequado.
     * 
     * @throws ExcecaoBanco
     *
     */
    @Aguarde(tituloJanela="Aguarde...", tituloAcao="Reiniciando Banco de Dados...", identificador=AGUARDE_REINICIAR_BD)
    public void reiniciarSGBD() throws ExcecaoBanco {
    	// Stops the server through the current instance's facade before the instance is replaced;
    	// the restart then uses the port stored in the application configuration.
    	try { 
    		encerrarSGBD();
    		singleton = new PersistenciaFiscalPVA(); 
    		iniciarSGBD(ConfiguracoesAplicacao.getSingleton().getPortaBanco());
		} catch (ExcecaoArquivo e) {
			throw FabricaExcecao.getExcecaoConfiguracao();
		}
    }

	public void encerrarSGBD() throws ExcecaoBanco {
		this.fachadaBanco.getGerenteBancoEmbutido().encerrarSGBD();
	}
	
	public FabricaDAOMaster getFabricaDaoMaster() {
		return fabricaDaoMaster;
	}

	/**
	 * Cria um objeto que facilita o trabalho de persistencia das classes
	 * relacionadas a escrutação fiscal.
	 * @param escrituracao
	 * Escrituracao fiscal que contem os dados relacionados a sua persistencia.
	 * @return
	 * Objeto com os métodos de persistencia para classes contidas em uma
	 * escrituração fiscal.
	 */
	public PersistenciaEscrituracaoFiscal abrirPersistenciaEscrituracaoFiscal(EscrituracaoFiscal escrituracao)  {
		return new PersistenciaEscrituracaoFiscal(escrituracao);
	}
	
	/**
	 * Método de criação de banco da persistencia de uma entidade
	 * @param entidadeBancoDadosIndividual
	 * @throws ExcecaoManipulacaoArquivo 
	 * @throws ExcecaoBanco 
	 */
    @Aguarde(tituloJanela="Aguarde...", tituloAcao="Criando banco de dados...", identificador=AGUARDE_CRIAR_BD_ESCRITURACAO)
    public String criarPersistenciaEscrituracao(IEntidadeBancoDadosIndividual entidadeBancoDadosIndividual) throws ExcecaoManipulacaoArquivo, ExcecaoBanco {
		// The descriptor id chooses both the template zip and the engine alteration script, so
		// both resources must exist for every id.
		String idDescritor = entidadeBancoDadosIndividual.getDescritor().getId();		
	    String caminhoTemplate = "/templatebanco/escrituracao/estrutura-" + idDescritor + ".zip";  
		String nomeBanco = descompactarTemplate(caminhoTemplate);
		ConfiguracoesConexao configConexao = PersistenciaFiscalPVA.getConfiguracoesConexao(nomeBanco);
		// Garante que o banco esteja atualizado quanto as alterações de engine
		BDEmbutidoFachada fachadaTemp = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
		// The new database name is passed as script argument so the engine changes apply to the
		// freshly unpacked copy.
		fachadaTemp.executarScript(FabricaBanco.class.getResourceAsStream("/scripts/alteracao-engine/script-estrutura-"+idDescritor+".sql"), new String[]{nomeBanco});
		return nomeBanco;		
	}		
	
    @Aguarde(tituloJanela="Aguarde...", tituloAcao="Criando banco de dados referente ao arquivo de OIE...", identificador=AGUARDE_CRIAR_BD_OIE)
    public String criarPersistenciaOIE(IEntidadeBancoDadosIndividual entidadeBancoDadosIndividual, Date dataDescritor) throws ExcecaoManipulacaoArquivo, ExcecaoBanco {
		// The OIE template is chosen by the descriptor valid on dataDescritor; the entity argument
		// is not used.
		String idDescritor = EnumXmlDescritorOIE.get(dataDescritor).getIdDescritorCompleto();				 
	    String caminhoTemplate = "/templatebanco/oie/estrutura-oie-" + idDescritor + ".zip";  
	    System.out.println("--"+caminhoTemplate);
		String nomeBanco = descompactarTemplate(caminhoTemplate);
		return nomeBanco;		
    }

    @Aguarde(tituloJanela="Aguarde...", tituloAcao="Criando banco de dados...", identificador=AGUARDE_CRIAR_BD_CONTRIBUINTE)		
    public String criarPersistenciaCadastroContribuinte(IEntidadeBancoDadosIndividual entidadeBancoDadosIndividual) throws ExcecaoManipulacaoArquivo {
		// Always uses the current contribuinte descriptor version; the entity argument is not
		// used.
		String caminhoTemplate = "/templatebanco/contribuinte/estrutura-contribuinte-" + EnumXmlDescritorContribuinte.getDescritorContribuinteVersaoAtual().getIdDescritorCompleto() + ".zip"; 
		return descompactarTemplate(caminhoTemplate);
	}
	
	
	/**
	 * Método para criar um banco a partir de um template. <br/>
	 * O template é um arquivo zip que possui a estrutura do banco. <br/>
	 * 
	 * @throws ExcecaoManipulacaoArquivo
	 *             Problema ao ler ou descompactar o arquivo
	 */
	protected String descompactarTemplate(String caminhoTemplatePersistencia) throws ExcecaoManipulacaoArquivo {
		// cria a estrutura do arquivo do banco
		DateFormat formatoData = new SimpleDateFormat("yyyyMMddHHmmss");
		// The name has one-second resolution, such as bd20240131153045 for 15:30:45; a second call
		// within the same second (several files imported at once) takes the next free second.
		Date momento = new Date();
		String nomeBD = "bd" + formatoData.format(momento);
		while (new File("mysql/data/" + nomeBD).exists()) {
			momento = new Date(momento.getTime() + 1000);
			nomeBD = "bd" + formatoData.format(momento);
		}
		InputStream is = InicializacaoMysql.class.getResourceAsStream(caminhoTemplatePersistencia);
		// A missing template resource is reported before any directory is created.
		if (is == null) {
			throw new ExcecaoManipulacaoArquivo("não foi possivel ler o arquivo zip do Banco de Dados");
		} else {
			try {
				// A relative path, resolved against the working directory, the same base
				// checkEscrituracoesComBancoInacessivel uses to look for database folders.
				File diretorioDestino = new File("mysql/data/" + nomeBD +"/");
				diretorioDestino.mkdirs();
				Zip.unzip(is, diretorioDestino.getAbsolutePath());
			} catch (IOException e) {
				throw new ExcecaoManipulacaoArquivo("não foi possível criar o Banco de Dados", e);
			}
		}
		return nomeBD;
	}
	
	/**
	 * Cria um objeto que facilita o trabalho de persistencia das classes
	 * internas a uma entidade.
	 * @param entidadeBancoDadosIndividual
	 * Entidade que contem os dados relacionados a sua persistencia.
	 * @return
	 * Objeto com os métodos de persistencia para classes contidas em uma
	 * entidade.
	 * @throws ExcecaoBanco
	 */
	public IPersistencia abrirPersistencia(IEntidadeBancoDadosIndividual entidadeBancoDadosIndividual) throws ExcecaoBanco {
		try {
			return FachadaVepModuloPersistencia.getGerentePersistencia(entidadeBancoDadosIndividual.getDescritor()).abrirPersistencia(
					entidadeBancoDadosIndividual.getNomeBD(), entidadeBancoDadosIndividual.getDescritor(),
					entidadeBancoDadosIndividual.GetCaminhoXmlQueries(),
					PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(entidadeBancoDadosIndividual));
		} catch (ExcecaoAcessoPersistencia e) {
			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	/**
	 * Opening the persistence is used as an existence test: any ExcecaoAcessoPersistencia,
	 * whatever its cause, is read as the database not existing.
	 */
	public Boolean existeBanco(IEntidadeBancoDadosIndividual entidadeBancoDadosIndividual) throws ExcecaoBanco {
		try {
			FachadaVepModuloPersistencia.getGerentePersistencia(entidadeBancoDadosIndividual.getDescritor()).abrirPersistencia(
					entidadeBancoDadosIndividual.getNomeBD(), entidadeBancoDadosIndividual.getDescritor(),
					entidadeBancoDadosIndividual.GetCaminhoXmlQueries(),
					PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(entidadeBancoDadosIndividual));
		} catch (ExcecaoAcessoPersistencia e) {
			return false;
		}
		return true;
	}

	/** Determina quando usar namedPipe, só aplica-se em windows
	 * @throws ExcecaoArquivo */
	protected static boolean utilizarNamedPipe() throws ExcecaoArquivo {
		// Named pipes are only considered on Windows; elsewhere the configuration flag is not
		// read.
		if (UtilSO.isWindows()) {
			return ConfiguracoesAplicacao.getSingleton().getUtilizarNamedPipe();
		} else {
			return false;
		}
	}

}
