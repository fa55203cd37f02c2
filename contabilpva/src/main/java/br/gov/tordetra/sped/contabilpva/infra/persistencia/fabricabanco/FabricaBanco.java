package br.gov.tordetra.sped.contabilpva.infra.persistencia.fabricabanco;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Classe utilizada para armazenar um grupo de operacoes referentes ao banco.
 */
public class FabricaBanco {

    private static final String PATH_SCRIPT_BANCO_MASTER = "/scripts/scriptBD-master.sql";

    private static final String PATH_SCRIPT_BANCO_TABELAS = "/scripts/scriptBD-tabelas.sql";

    private static final String PATH_SCRIPT_BANCO_TABELA_DINAMICA_BALANCO = "/scripts/scriptBD-tabela-dinamica-balanco.sql";

    /**
     * Responsavel por verificar se existe o banco de dados Master.
     *
     * @return Verdadeiro ou falso, de acordo com existencia do Master.
     * @throws ExcecaoBanco Excecao BD Embutido.
     */
    public static boolean existeBancoMaster() throws ExcecaoBanco {
        // Shortcut for existeBanco with the fixed name MASTER.
        return existeBanco("MASTER");
    }

    /**
     * Responsavel por verificar se existe o banco de dados Tabelas.
     *
     * @return Verdadeiro ou falso, de acordo com existencia do Tabelas.
     * @throws ExcecaoBanco Excecao BD Embutido.
     */
    public static boolean existeBancoTabelas() throws ExcecaoBanco {
        return existeBanco("TABELAS");
    }

    /**
     * Responsavel por verificar se existe o banco passado por parametro.
     *
     * @param nomeBanco Nome do banco a ser verificado.
     * @return Verdadeiro ou falso, de acordo com existencia do banco passado por parametro.
     * @throws ExcecaoBanco Excecao BD Embutido.
     */
    public static boolean existeBanco(String nomeBanco) throws ExcecaoBanco {
        // The connection is opened with an empty name, so the lookup goes through the default
        // configuration and not through the database being checked.
        ConfiguracoesConexao configs = PersistenciaPVA.getConfiguracoesConexao("");
        BDEmbutidoFachada fachadaAcessoBanco = BDEmbutidoFachada.getNovaInstanciaPadrao(configs);
        List<String> bancos = fachadaAcessoBanco.getGerenteBancoEmbutido().getBancos();
        boolean existeMaster = false;
        for (String banco : bancos) {
            // Names are compared ignoring case, so "master" and "MASTER" count as the same
            // database.
            if (banco.equalsIgnoreCase(nomeBanco)) {
                existeMaster = true;
                break;
            }
        }
        // Each call builds its own facade, so its data source must be closed here; an exception
        // thrown by getBancos skips this close.
        fachadaAcessoBanco.getSessao().getGerenteDataSource().fechar();
        return existeMaster;
    }

    /**
     * Responsavel por criar o banco de dados master.
     *
     * @param nomeBanco Nome do banco a ser criado.
     * @throws ExcecaoBanco Excecao BD Embutido.
     * @throws ExcecaoManipulacaoArquivo Excecao BD Embutido.
     * @throws IOException Excecao caso nao encontre o arquivo.
     */
    public static void criarBancoMaster(String nomeBanco) throws ExcecaoBanco, ExcecaoManipulacaoArquivo,
            IOException {
        criarBanco(PATH_SCRIPT_BANCO_MASTER, nomeBanco);
    }

    /**
     * Responsavel por criar o banco de dados de tabelas.
     *
     * @param nomeBanco Nome do banco a ser criado.
     * @throws ExcecaoBanco Excecao BD Embutido.
     * @throws ExcecaoManipulacaoArquivo Excecao BD Embutido.
     * @throws IOException Excecao caso nao encontre o arquivo.
     */
    public static void criarBancoTabelas(String nomeBanco) throws ExcecaoBanco, ExcecaoManipulacaoArquivo,
            IOException {
        criarBanco(FabricaBanco.PATH_SCRIPT_BANCO_TABELAS, nomeBanco);
    }

    /**
     * Responsavel por criar o banco de dados.
     *
     * @param script Caminho do script de criacao.
     * @param nomeBanco Nome do banco a ser criado.
     * @throws ExcecaoBanco Excecao BD Embutido.
     * @throws ExcecaoManipulacaoArquivo Excecao BD Embutido.
     * @throws IOException Excecao caso nao encontre o arquivo.
     */
    public static void criarBanco(String script, String nomeBanco) throws ExcecaoBanco, ExcecaoManipulacaoArquivo,
            IOException {
        ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("");
        BDEmbutidoFachada fachadaTemp = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
        // The script is read from the classpath; if the path does not resolve, getResourceAsStream
        // returns null.
        InputStream st = FabricaBanco.class.getResourceAsStream(script);
        // The database name is passed as the only script parameter, so the script is expected to
        // take exactly one argument.
        fachadaTemp.executarScript(st, new String[]{nomeBanco});
        // The stream and data source are closed only after the script succeeds; a failure in
        // executarScript leaves both open.
        st.close();
        fachadaTemp.getSessao().getGerenteDataSource().fechar();
    }

    /**
     * Responsavel por criar as tabelas dinamicas de balanco no banco informado.
     *
     * @param nomeBanco Nome do banco onde as tabelas serao criadas.
     * @throws ExcecaoBanco Excecao BD Embutido.
     * @throws ExcecaoManipulacaoArquivo Excecao BD Embutido.
     * @throws IOException Excecao caso nao encontre o arquivo.
     */
    public static void criarTabelasDinamicas(String nomeBanco) throws ExcecaoBanco, ExcecaoManipulacaoArquivo,
            IOException {
        ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("");
        BDEmbutidoFachada fachadaTemp = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);

        // One copy of the balance table script is run per entry, so adding a record type here
        // means one more table in the database.
        String[] registrosDinamicosHibridos = new String[]{"L100_A", "L100_B", "L100_C", "L300_A", "L300_B",
                "L300_C", "L300_R", "U100_A", "U100_B", "U100_C", "U100_D", "U100_E", "P100", "P150", "U150_A",
                "U150_B", "U150_C", "U150_D", "U150_E", "L100_A_L300_A", "L100_B_L300_B", "L100_A_L300_A_L300_R",
                "L100_C_L300_C", "P100_P150", "P100_B", "P150_B", "P150_R", "U100_A_U150_A", "U100_B_U150_B",
                "U100_C_U150_C", "U100_D_U150_D", "U100_E_U150_E", "P100_B_P150_B", "P100_B_P150_B_P150_R",
                "P100_P150_P150_R", "S100", "S150", "S100_S150", "NULA"};

        for (String registroDinamico : registrosDinamicosHibridos) {
            // A fresh stream is opened on every pass because each run consumes the previous one.
            InputStream st = FabricaBanco.class.getResourceAsStream(PATH_SCRIPT_BANCO_TABELA_DINAMICA_BALANCO);
            // Parameters go in a fixed order, database name first and record type second, matching
            // the script's placeholders.
            fachadaTemp.executarScript(st, new String[]{nomeBanco, registroDinamico});

            st.close();
        }

        // The one facade is shared by every pass of the loop and is closed only once, after all
        // tables are made.
        fachadaTemp.getSessao().getGerenteDataSource().fechar();
    }

    /**
     * Apaga o banco de dados.
     *
     * @param nomeBanco Nome do banco de dados a ser apagado.
     * @throws ExcecaoBanco Excecao Banco Embutido.
     * @throws ExcecaoManipulacaoArquivo Excecao Banco Embutido.
     */
    public static void apagarBanco(String nomeBanco) throws ExcecaoBanco, ExcecaoManipulacaoArquivo {
        ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("");
        BDEmbutidoFachada fachadaTemp = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
        // The drop goes through the default connection from an empty configuration name, as in the
        // other methods here.
        fachadaTemp.getGerenteBancoEmbutido().apagarBanco(nomeBanco);
        fachadaTemp.getSessao().getGerenteDataSource().fechar();
    }
}
