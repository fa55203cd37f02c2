/*
 * Controls the embedded MySQL server and its shared databases. A lazily built singleton holds a
 * facade and DAO factory on the master database and a DAO factory on the tabelas database.
 * iniciarSGBD and reiniciarSGBD replace that singleton, so holders of an older reference keep the
 * older connection settings. The static getConfiguracoesConexao produces the per-database settings
 * that the escrituração persistence classes build on. New databases are made by unzipping a
 * classpath template into the server's data directory under a timestamped name.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.gerente.IGerenteBancoEmbutido;
import br.gov.tordetra.bdembutido.mysql.gerente.InicializacaoMysql;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.arquivo.zip.Zip;
import br.gov.tordetra.comum.dominio.entidade.IEntidadeComPersistenciaPropria;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.persistencia.tabelas.dao.FabricaDAOTabelas;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.util.UtilResources;
import br.gov.tordetra.comum.util.UtilSO;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.fabricabanco.FabricaBanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.master.dao.FabricaDAOMaster;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class PersistenciaPVA {

    public final static String AGUARDE_CRIAR_BD = "AGUARDE_CRIAR_BD";
    public final static String AGUARDE_REINICIAR_BD = "AGUARDE_REINICIAR_BD";

    public static final String NOME_BD_MASTER = "master";
    public static final String NOME_BD_TABELAS = "tabelas";
    public static final String NOME_BD_INFORMATION_SCHEMA = "information_schema";

    /**
     * It is created on the first getSingleton call, and iniciarSGBD and reiniciarSGBD overwrite it
     * directly.
     */
    private static PersistenciaPVA singleton;

    private BDEmbutidoFachada fachadaBanco;
    private FabricaDAOMaster fabricaDaoMaster;
    private FabricaDAOTabelas fabricaDaoTabelas;

    /**
     * Each database gets its own facade; the tabelas facade lives only inside fabricaDaoTabelas,
     * so encerrarSGBD and fecharSessao act on the master facade alone.
     */
    private PersistenciaPVA() {
	ConfiguracoesConexao configConexao = getConfiguracoesConexao(NOME_BD_MASTER);
	fachadaBanco = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
	fabricaDaoMaster = new FabricaDAOMaster(fachadaBanco);

	configConexao = getConfiguracoesConexao(NOME_BD_TABELAS);
	BDEmbutidoFachada fachadaBancoTabelas = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
	fabricaDaoTabelas = new FabricaDAOTabelas(fachadaBancoTabelas);
    }

    /**
     * The port comes from ConfiguracoesAplicacao at call time, so settings fetched before a port
     * change keep the old port. A failure to read the base configuration resource surfaces as a
     * configuration exception.
     */
    public static ConfiguracoesConexao getConfiguracoesConexao(String nomeBanco) {

	try {
	    String caminhoArquivoConfiguracaoBd = "/configuracoes/serpro.sped.irpjpva.bdembutido.conexao.configuracao";
	    String portaBanco = String.valueOf(ConfiguracoesAplicacao.getSingleton().getPortaBanco());

	    ConfiguracoesConexao configuracoesConexao = ConfiguracoesConexao.getNovaInstancia(FabricaDAOMaster.class.getResourceAsStream(caminhoArquivoConfiguracaoBd));
	    configuracoesConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_NOME_BANCO, nomeBanco);
	    configuracoesConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_PORTA, portaBanco);
	    configuracoesConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_FETCH_SIZE, "1000");
	    configuracoesConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_STRING_CONEXAO_OUTROS,
		    "?useCursorFetch=true&useOldAliasMetadataBehavior=true");

	    // Configurações para uso de NamedPipes
	    if (UtilSO.isWindows() && usarNamedPipe()) {

		// Named-pipe transport is applied only when the lookup for /unit.properties returns null.
		// The pipe name matches the socket that iniciarSGBD gives the server: with port 3307 the
		// client path is \\.\pipe\SpedEcf3307 and the server socket is SpedEcf3307.
		if (PersistenciaPVA.class.getClass().getResource("/unit.properties") == null) {
		    configuracoesConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_STRING_CONEXAO_OUTROS,
			    "?useCursorFetch=true&useOldAliasMetadataBehavior=true&socketFactory=com.mysql.jdbc.NamedPipeSocketFactory&namedPipePath=\\\\.\\pipe\\SpedEcf" + portaBanco);
		}
	    }
	    return configuracoesConexao;
	} catch (ExcecaoArquivo e) {
	    throw FabricaExcecao.getExcecaoConfiguracao(e);
	}
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public synchronized static PersistenciaPVA getSingleton() {

	if (singleton == null) {

	    singleton = new PersistenciaPVA();
	}

	return singleton;
    }

    /**
     * The master database is created only when missing, while creation of the tabelas database and
     * its dynamic tables is requested on every call, leaving any existence check to FabricaBanco.
     */
    public void verificarPreCondicoesBanco() throws ExcecaoBanco, ExcecaoManipulacaoArquivo {

	if (!FabricaBanco.existeBancoMaster()) {

	    FabricaBanco.criarBancoMaster(NOME_BD_MASTER);
	}
	FabricaBanco.criarBancoTabelas(NOME_BD_TABELAS);
	FabricaBanco.criarTabelasDinamicas(NOME_BD_TABELAS);
    }

    public void iniciarSGBD(int porta) throws ExcecaoBanco {

	iniciarSGBD(porta, true);
    }

    /**
     * The method builds its own master facade instead of using this instance's. Server properties
     * come from bd.properties when /unit.properties is on the classpath, and otherwise from
     * bd-namedpipe.properties on Windows. On other systems no server properties are set.
     */
    public synchronized void iniciarSGBD(int porta, boolean apagarDatabasesNaoUtilizados) throws ExcecaoBanco {

	try {
	    ConfiguracoesConexao configConexao = getConfiguracoesConexao(NOME_BD_MASTER);
	    BDEmbutidoFachada fachadaBancoEmbutido = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);

	    Properties propsBanco = new Properties();
	    if (this.getClass().getResource("/unit.properties") != null) {

		InputStream arqConfig = UtilResources.getInputStream("/configuracoes/bd.properties");
		propsBanco.load(arqConfig);

		// Ajuste das configurações de conexão
		propsBanco.setProperty("max_connections", "250");

		if (UtilSO.isRoot()) {
		    propsBanco.setProperty("user", "root");
		}

		fachadaBancoEmbutido.getConfiguracoesConexao().setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD, propsBanco);

	    } else if (UtilSO.isWindows()) {

		InputStream arqConfig = UtilResources.getInputStream("/configuracoes/bd-namedpipe.properties");
		propsBanco.load(arqConfig);
		if (usarNamedPipe()) {
		    propsBanco.setProperty("socket", "SpedEcf" + porta);
		}

		fachadaBancoEmbutido.getConfiguracoesConexao().setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD, propsBanco);
	    }

	    IGerenteBancoEmbutido gerenteBancoEmbutido = fachadaBancoEmbutido.getGerenteBancoEmbutido();
	    gerenteBancoEmbutido.iniciarSGBDComPorta(porta);

	    // se o SGBD subiu em outra porta, o arquivo de configuracao
	    // e o singleton sao atualizados com a porta efetiva
	    if (gerenteBancoEmbutido.getPortaBanco() != porta) {

		ConfiguracoesAplicacao.getSingleton().setPortaBanco(gerenteBancoEmbutido.getPortaBanco());
		ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes();
		// Rebuilding after saving the port makes the new singleton's master and tabelas
		// connections use the effective port, because getConfiguracoesConexao reads it from
		// ConfiguracoesAplicacao.
		singleton = new PersistenciaPVA();
	    }

	    if (apagarDatabasesNaoUtilizados) {

		// This is skipped only when the caller passes false; the one-argument iniciarSGBD always
		// passes true.
		FabricaBanco.excluirDatabasesNaoUtilizados(fachadaBancoEmbutido);
	    }
	} catch (IOException e) {
	    throw FabricaExcecao.getExcecaoErroSistema(e);
	}
    }

    @Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Reiniciando Banco de Dados...", identificador = AGUARDE_REINICIAR_BD)
    public void reiniciarSGBD() throws ExcecaoBanco {

	// The server is stopped through this instance's master facade before the singleton is
	// replaced. It then starts on the port saved in ConfiguracoesAplicacao, with unused databases
	// removed.
	try {
	    encerrarSGBD();
	    singleton = new PersistenciaPVA();
	    iniciarSGBD(ConfiguracoesAplicacao.getSingleton().getPortaBanco());
	} catch (ExcecaoArquivo e) {
	    throw FabricaExcecao.getExcecaoConfiguracao(e);
	}
    }

    public void encerrarSGBD() throws ExcecaoBanco {

	// This stops the server itself, unlike fecharSessao, which only closes the master data source.
	fachadaBanco.getGerenteBancoEmbutido().encerrarSGBD();
    }

    public FabricaDAOMaster getFabricaDaoMaster() {
	return fabricaDaoMaster;
    }

    public FabricaDAOTabelas getFabricaDaoTabelas() {
	return fabricaDaoTabelas;
    }

    public PersistenciaEscrituracao abrirPersistenciaEscrituracao(Escrituracao escrituracao) {
	return new PersistenciaEscrituracao(escrituracao);
    }

    public static final String MYSQL_DATA = "mysql/data/";

    @Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Criando banco de dados...", identificador = AGUARDE_CRIAR_BD)
    public String criarPersistenciaEscrituracao(IEntidadeComPersistenciaPropria entidadeComPersistenciaPropria) throws ExcecaoManipulacaoArquivo {
	String idDescritor = entidadeComPersistenciaPropria.getDescritor().getId();
	String caminhoTemplate = "/templatebanco/escrituracao/estrutura-" + idDescritor + ".zip";
	return descompactarTemplate(caminhoTemplate);
    }

    protected String descompactarTemplate(String caminhoTemplatePersistencia) throws ExcecaoManipulacaoArquivo {
	DateFormat formatoData = new SimpleDateFormat("yyyyMMddHHmmss");
	// The name is "bd" followed by 14 digits, from year down to seconds, so two calls within the
	// same second produce the same name and unzip into the same folder.
	String nomeBD = "bd" + formatoData.format(new Date());

	InputStream is = InicializacaoMysql.class.getResourceAsStream(caminhoTemplatePersistencia);
	// A missing template fails before any folder is created.
	if (is == null) {
	    throw new ExcecaoManipulacaoArquivo("Não foi possivel ler o arquivo zip do Banco de Dados");
	}
	try {
	    File diretorioDestino = new File(MYSQL_DATA + nomeBD + "/");
	    // mkdirs also creates mysql/data if absent. An IOException from the unzip is rethrown as
	    // ExcecaoManipulacaoArquivo with the cause kept.
	    diretorioDestino.mkdirs();

	    Zip.unzip(is, diretorioDestino.getAbsolutePath());
	} catch (IOException e) {
	    throw new ExcecaoManipulacaoArquivo("Não foi possível criar o Banco de Dados", e);
	}
	return nomeBD;
    }

    /**
     * Opens through the VEP module's manager for the entity's descriptor, passing connected-mode
     * settings from PersistenciaEscrituracao, so the fetch size is Integer.MIN_VALUE. Access
     * failures are rethrown as a database access exception.
     */
    public IPersistencia abrirPersistencia(IEntidadeComPersistenciaPropria entidadeComPersistenciaPropria) throws ExcecaoBanco {
	try {
	    return FachadaVepModuloPersistencia.getGerentePersistencia(entidadeComPersistenciaPropria.getDescritor()) //
		    .abrirPersistencia(entidadeComPersistenciaPropria.getNomeBD(), entidadeComPersistenciaPropria.getDescritor(), entidadeComPersistenciaPropria.getCaminhoXmlQueries(),
			    PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(entidadeComPersistenciaPropria));
	} catch (ExcecaoAcessoPersistencia e) {
	    throw FabricaExcecao.getExcecaoAcessoBanco(e);
	}

    }

    public PersistenciaEscrituracao abrirPersistenciaDeEntidadeDeArquivoImportado(Escrituracao entidadeDeArquivoImportado) {
	return new PersistenciaEscrituracao(entidadeDeArquivoImportado);
    }

    /**
     * The flag is read on each call, so a value saved in ConfiguracoesAplicacao applies to the
     * next connection settings and server start.
     */
    private static boolean usarNamedPipe() {
	return ConfiguracoesAplicacao.getSingleton().getUsarNamedPipe();
    }

    /**
     * Only the master facade's data source is closed: the session is not ended as in the
     * escrituração classes, and the server keeps running.
     */
    public void fecharSessao() {
	fachadaBanco.getSessao().getGerenteDataSource().fechar();
    }

}
