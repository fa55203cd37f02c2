/*
 * Central access point to the embedded database server. It builds connection settings for any
 * named database, starts, restarts and stops the server, and creates or opens per-entity
 * databases. A lazily created singleton holds facades for the "master" and "tabelas" databases and
 * their DAO factories. Connection settings always take the port from ConfiguracoesAplicacao, so
 * whenever the server ends up on another port the singleton is rebuilt to pick it up. A new entity
 * database is made by unzipping a template chosen by descriptor id into the data directory, then
 * running a per-descriptor script and the compatibility routines against it.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.gerente.IGerenteBancoEmbutido;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.arquivo.zip.Zip;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.util.UtilSO;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.IEntidadeComPersistenciaPropria;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.compatibilidade.ExecutorRotinasCompatibilidade;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.fabricabanco.FabricaBanco;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.master.dao.FabricaDAOMaster;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.dao.FabricaDAOTabelas;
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

    /**
     * Constante de conexão das configurações de fetch size.
     */
    public static final String FETCH_SIZE = String.valueOf(Integer.MIN_VALUE);

    public static final String AGUARDE_CRIAR_BD = "AGUARDE_CRIAR_BD";
    public static final String AGUARDE_REINICIAR_BD = "AGUARDE_REINICIAR_BD";

    /**
     * getSingleton creates it lazily. iniciarSGBD and reiniciarSGBD replace it with a new object,
     * rather than changing the existing one, when connections must be rebuilt.
     */
    private static PersistenciaPVA singleton;

    /**
     * Facade of the master database. encerrarSGBD and fecharSessao both go through it, while the
     * tables facade is held only inside its DAO factory.
     */
    private BDEmbutidoFachada fachadaBanco;

    private FabricaDAOMaster fabricaDaoMaster;
    private FabricaDAOTabelas fabricaDaoTabelas;

    /**
     * Both facades use settings built here, so the application port they use is the one current at
     * construction time.
     */
    private PersistenciaPVA() {
        ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("master");
        fachadaBanco = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
        fabricaDaoMaster = new FabricaDAOMaster(fachadaBanco);

        configConexao = PersistenciaPVA.getConfiguracoesConexao("tabelas");
        BDEmbutidoFachada fachadaBancoTabelas = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
        fabricaDaoTabelas = new FabricaDAOTabelas(fachadaBancoTabelas);
    }

    /**
     * Loads the base connection file from the classpath on every call. It then sets the database
     * name, the current application port, the fetch size and the extra driver options on top of
     * it.
     */
    public static ConfiguracoesConexao getConfiguracoesConexao(String nomeBanco) {
        try {
            String caminhoArquivoConfiguracao = "/configuracoes/serpro.sped.fiscalpva.bdembutido.conexao.configuracao";
            String portaBanco = String.valueOf(ConfiguracoesAplicacao.getSingleton().getPortaBanco());

            ConfiguracoesConexao configuracoesConexao = ConfiguracoesConexao.getNovaInstancia(
                FabricaDAOMaster.class.getResourceAsStream(caminhoArquivoConfiguracao));
            configuracoesConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_NOME_BANCO, nomeBanco);
            configuracoesConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_PORTA, portaBanco);
            configuracoesConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_FETCH_SIZE, FETCH_SIZE);
            // The default extra options enable cursor fetching, keep the older alias metadata
            // behaviour and send driver logging to a null logger.
            configuracoesConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_STRING_CONEXAO_OUTROS,
                    "?useOldAliasMetadataBehavior=true&logger=com.mysql.jdbc.log.NullLogger&useCursorFetch=true" );

            // On Windows with named pipes enabled, this string replaces the options set above
            // instead of being added to them, so it repeats those options and adds the pipe socket
            // factory. The pipe path ends with the port, matching the socket name iniciarSGBD
            // gives the server.
            if (UtilSO.isWindows() && usarNamedPipe()){
                configuracoesConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_STRING_CONEXAO_OUTROS,
                        "?socketFactory=com.mysql.jdbc.NamedPipeSocketFactory&useCursorFetch=true&useOldAliasMetadataBehavior=true&logger=com.mysql.jdbc.log.NullLogger&namedPipePath=\\\\.\\pipe\\SPEDContabil"+portaBanco);
            }

            return configuracoesConexao;
        } catch (ExcecaoArquivo e) {
            // The method declares no checked exceptions, so the file error is rethrown as the
            // unchecked configuration exception the factory builds.
            throw FabricaExcecao.getExcecaoConfiguracao(e);
        }
    }

    /**
     * The first call builds both facades. Later calls return the same object until a start on a
     * new port or a restart replaces it.
     */
    public static PersistenciaPVA getSingleton() {
        if (singleton == null) {
            singleton = new PersistenciaPVA();
        }
        return singleton;
    }

    public void verificarPreCondicoesBanco() throws ExcecaoBanco, ExcecaoManipulacaoArquivo, IOException {
        // The master database is created only when missing, but criarBancoTabelas runs on every
        // check. Dynamic tables are then added only if the tables database exists after that call.
        if (!FabricaBanco.existeBancoMaster()) {
            FabricaBanco.criarBancoMaster("master");
        }

        FabricaBanco.criarBancoTabelas("tabelas");

        if (FabricaBanco.existeBancoTabelas()) {
            FabricaBanco.criarTabelasDinamicas("tabelas");
        }

    }

    /**
     * Builds a master-database facade only to reach the server manager, attaches server properties
     * chosen by platform, then starts the server on the requested port.
     */
    public void iniciarSGBD(int porta) throws ExcecaoBanco {
        try {

            final ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("master");
            final BDEmbutidoFachada fachadaBancoEmbutido = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);

            if (UtilSO.isWindows()){
                final Properties propsBanco = new Properties();
                // Windows reads the named-pipe property file. The socket property is set only when
                // named pipes are enabled, using the same prefix plus port as the client pipe
                // path.
                final InputStream arqConfig = PersistenciaPVA.class.getResourceAsStream("/configuracoes/bd-namedpipe.properties");
                propsBanco.load(arqConfig);

                if (usarNamedPipe()){
                    propsBanco.setProperty("socket", "SPEDContabil"+porta);
                }

                fachadaBancoEmbutido.getConfiguracoesConexao().setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD,
                    propsBanco);
                arqConfig.close();
            } else{
                // Other systems use the plain property file, with user forced to root only when
                // deveMudarUsuario holds; all three branches fill the same property slot.
                if (deveMudarUsuario()){
                    final Properties propsBanco = new Properties();
                    final InputStream arqConfig = PersistenciaPVA.class.getResourceAsStream("/configuracoes/bd.properties");
                    propsBanco.load(arqConfig);

                    propsBanco.setProperty("user", "root");

                    fachadaBancoEmbutido.getConfiguracoesConexao().setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD,
                        propsBanco);
                    arqConfig.close();
                }else {
                    final Properties propsBanco = new Properties();
                    final InputStream arqConfig = PersistenciaPVA.class.getResourceAsStream("/configuracoes/bd.properties");
                    propsBanco.load(arqConfig);

                    fachadaBancoEmbutido.getConfiguracoesConexao().setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD,
                        propsBanco);
                    arqConfig.close();
                }
                
            }

            IGerenteBancoEmbutido gerenteBancoEmbutido = fachadaBancoEmbutido.getGerenteBancoEmbutido();

            gerenteBancoEmbutido.iniciarSGBDComPorta(porta);

            // Suppose port 5000 was requested and the manager reports 5001. The new port is saved
            // to the configuration file and the singleton is rebuilt, because
            // getConfiguracoesConexao reads the port on each call while the old facades were built
            // with 5000.
            if (gerenteBancoEmbutido.getPortaBanco() != porta) {
                ConfiguracoesAplicacao.getSingleton().setPortaBanco(gerenteBancoEmbutido.getPortaBanco());
                ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes();
                singleton = new PersistenciaPVA();
            }
        } catch (IOException e) {
            // Only I/O errors from reading the property files are wrapped here; ExcecaoBanco from
            // the manager propagates as declared.
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }

    }

    /**
     * True only when a /unit.properties resource is on the classpath and UtilSO.isRoot() reports
     * true.
     */
    private boolean deveMudarUsuario() {
        return getClass().getResource("/unit.properties")!= null
            && UtilSO.isRoot();
    }

    @Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Reiniciando Banco de Dados...", identificador = AGUARDE_REINICIAR_BD)
    public void reiniciarSGBD() throws ExcecaoBanco {
        try {
            // Stops the server through this instance's master facade before anything is rebuilt.
            encerrarSGBD();
            
            // Depois de fechar a instancia atual deve-se forçar a recriação do objeto
            singleton = new PersistenciaPVA();
            
            // Runs on this instance, not the new singleton. Callers still holding this object keep
            // its old facades and must call getSingleton() again after a restart.
            iniciarSGBD(ConfiguracoesAplicacao.getSingleton().getPortaBanco());
        } catch (ExcecaoArquivo e) {
            throw FabricaExcecao.getExcecaoConfiguracao(e);
        }
    }

    public void encerrarSGBD() throws ExcecaoBanco {
        fachadaBanco.getGerenteBancoEmbutido().encerrarSGBD();
    }

    public FabricaDAOMaster getFabricaDaoMaster() {
        return fabricaDaoMaster;
    }

    public FabricaDAOTabelas getFabricaDaoTabelas() {
        return fabricaDaoTabelas;
    }

    /**
     * Abre e retorna a persistência da entidade de arquivo importado.
     *
     * @param entidadeDeArquivoImportado
     *            entidade cujo banco será aberto.
     * @return PersistenciaEscrituracao
     */
    public PersistenciaEntidadeDeArquivoImportado abrirPersistenciaDeEntidadeDeArquivoImportado
                                                    (EntidadeDeArquivoImportado entidadeDeArquivoImportado) {
        // Always returns a PersistenciaEscrituracao, which opens its own facade on the entity's
        // database; the caller closes it with fecharPersistencia.
        return new PersistenciaEscrituracao(entidadeDeArquivoImportado);
    }

    @Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Criando banco de dados...", identificador = AGUARDE_CRIAR_BD)
    public String criarPersistenciaEscrituracao(IEntidadeComPersistenciaPropria entidadeBancoDadosIndividual)
            throws ExcecaoManipulacaoArquivo, ExcecaoBanco {
        // The descriptor id selects both the zipped template and the engine script, so each
        // supported structure needs a matching pair of resources.
        final String idDescritor = entidadeBancoDadosIndividual.getDescritor().getId();
        final String caminhoTemplate = "/templatebanco/escrituracao/estrutura-" + idDescritor + ".zip";
        // Creates the database files under a new timestamp name before any connection is made, so
        // the facade below opens a database that already exists on disk.
        final String nomeBanco = descompactarTemplate(caminhoTemplate);

        final ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao(nomeBanco);
        final BDEmbutidoFachada fachadaTemp = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);

        // The new database name is passed as the script's only parameter.
        fachadaTemp.executarScript(
                FabricaBanco.class.getResourceAsStream("/scripts/alteracao-engine/script-estrutura-" + idDescritor + ".sql"),
                new String[] { nomeBanco });

        ExecutorRotinasCompatibilidade.executarRotinasEscrituracao(nomeBanco);

        //Fecha a conexão para liberar o banco utilizado como modelo.
        fachadaTemp.getSessao().getGerenteDataSource().fechar();

        // This generated name is the caller's only handle to the new database.
        return nomeBanco;
    }

    /**
     * Names the database "bd" followed by a 14-digit year-to-second timestamp, creates
     * mysql/data/<name>/ relative to the working directory and unzips the template into it. Two
     * calls within the same second get the same name and directory.
     */
    protected String descompactarTemplate(String caminhoTemplatePersistencia) throws ExcecaoManipulacaoArquivo {
        final DateFormat formatoData = new SimpleDateFormat("yyyyMMddHHmmss");
        final String nomeBD = "bd" + formatoData.format(new Date());

        final InputStream is = PersistenciaPVA.class.getResourceAsStream(caminhoTemplatePersistencia);

        // A missing template resource gives a null stream, which is rejected before any directory
        // is created.
        if (is == null) {
            throw new ExcecaoManipulacaoArquivo("Não foi possivel ler o arquivo zip do Banco de Dados");
        }
        try {
            final File diretorioDestino = new File("mysql/data/" + nomeBD + "/");
            diretorioDestino.mkdirs();
            Zip.unzip(is, diretorioDestino.getAbsolutePath());
            return nomeBD;
        } catch (IOException e) {
            throw new ExcecaoManipulacaoArquivo("Não foi possível criar o Banco de Dados", e);
        }
    }

    /**
     * 
     * Cria uma nova instância da classe de persistência principal do SPED-Lib, com base em um objeto de
     * configuração usado pela camada de persistência.
     * 
     * @throws ExcecaoBanco
     * 
     */
    public IPersistencia abrirPersistencia(IEntidadeComPersistenciaPropria entidadeBancoDadosIndividual)
            throws ExcecaoBanco {
        try {
            // The manager is chosen by the entity's descriptor, and the connected configuration
            // variant is passed, so the streaming fetch size applies.
            return FachadaVepModuloPersistencia.getGerentePersistencia(entidadeBancoDadosIndividual.getDescritor())
                    .abrirPersistencia(entidadeBancoDadosIndividual.getNomeBD(), entidadeBancoDadosIndividual.getDescritor(),
                            entidadeBancoDadosIndividual.getCaminhoXmlQueries(),
                            PersistenciaEntidadeDeArquivoImportado.getConfiguracaoCamadaPersistenciaVep(
                                    entidadeBancoDadosIndividual));
        } catch (ExcecaoAcessoPersistencia e) {
            // Access errors are converted to the application's database-access exception.
            throw FabricaExcecao.getExcecaoAcessoBanco(e);
        }
    }

    private static boolean usarNamedPipe() {
        // Read from the application settings on every call, so a changed setting applies to the
        // next connection settings built.
        return ConfiguracoesAplicacao.getSingleton().getUsarNamedPipe();
    }
    
    public void fecharSessao(){
        // Closes only the master facade's data source; the server itself is not stopped.
        fachadaBanco.getSessao().getGerenteDataSource().fechar();
    }
    
}
