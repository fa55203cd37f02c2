package br.gov.tordetra.sped.fiscalpva.persistencia.fabricabanco;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Classe responsável por criar elementos no banco de dados Master
 */
public class FabricaBanco {

    private static final String PATH_SCRIPT_BANCO_MASTER = "/scripts/scriptBD-master.sql";

    private static final String PATH_SCRIPT_CRIA_TABELA_OIE_NO_BANCO_MASTER = "/scripts/scriptCriaTabelaOIE.sql";

    /**
     * Verifica se o banco Master já existe
     * 
     * @return <code>true</code> se o banco existir
     * @throws ExcecaoBanco em caso de alguma falha na verificação
     */
    public static boolean existeBancoMaster() throws ExcecaoBanco {
        // The empty name asks for connection settings without a specific database, so the server's
        // list of databases can be read.
        ConfiguracoesConexao configs = PersistenciaFiscalPVA.getConfiguracoesConexao("");
        BDEmbutidoFachada fachadaAcessoBanco = BDEmbutidoFachada.getNovaInstanciaPadrao(configs);
        List<String> bancos = fachadaAcessoBanco.getGerenteBancoEmbutido().getBancos();

        boolean existeMaster = false;
        // The comparison ignores case, so a database listed as "master" or "Master" also counts.
        for (String banco : bancos) {
            if (banco.equalsIgnoreCase("MASTER")) {
                existeMaster = true;
                break;
            }
        }

        // An empty list of databases gives false.
        return existeMaster;
    }

    /**
     * Cria o banco de dados Master
     * 
     * @throws ExcecaoBanco em caso de alguma falha na criação do banco
     * @throws ExcecaoManipulacaoArquivo em caso de falha na leitura do script
     */
    public static void criarBancoMaster() throws ExcecaoBanco, ExcecaoManipulacaoArquivo {
        // Each call builds its own facade from fresh settings and keeps no reference to it
        // afterwards.
        ConfiguracoesConexao configConexao = PersistenciaFiscalPVA.getConfiguracoesConexao("");
        BDEmbutidoFachada fachadaTemp = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
        // The script runs with the single argument "master", which names the database it is
        // created in.
        fachadaTemp.executarScript(FabricaBanco.class.getResourceAsStream(PATH_SCRIPT_BANCO_MASTER), new String[] { "master" });
    }

    /**
     * Cria a tabela OIE no banco Master
     * 
     * @throws ExcecaoBanco em caso de alguma falha na criação da tabela
     * @throws ExcecaoManipulacaoArquivo em caso de falha na leitura do script
     */
    public static void criarTabelaOIE() throws ExcecaoBanco, ExcecaoManipulacaoArquivo {
        ConfiguracoesConexao configConexao = PersistenciaFiscalPVA.getConfiguracoesConexao("");
        BDEmbutidoFachada fachadaTemp = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
        // The table is created inside "master", so that database has to exist first, as
        // criarBancoMaster leaves it.
        fachadaTemp.executarScript(FabricaBanco.class.getResourceAsStream(PATH_SCRIPT_CRIA_TABELA_OIE_NO_BANCO_MASTER), new String[] { "master" });
    }

    /**
     * Apaga o banco de dados informado, caso ele exista
     * 
     * @throws ExcecaoBanco em caso de alguma falha na remoção do banco
     */
    public static void apagarBanco(String nomeBanco) throws ExcecaoBanco, ExcecaoManipulacaoArquivo {
        // The existence check goes through INFORMATION_SCHEMA so that a database that is not there
        // is left alone instead of reaching apagarBanco.
        ConfiguracoesConexao configConexao = PersistenciaFiscalPVA.getConfiguracoesConexao("");
        BDEmbutidoFachada fachadaTemp = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
        // aspas simples duplicadas para que o nome não altere a consulta
        String nomeBancoEscapado = nomeBanco == null ? null : nomeBanco.replace("'", "''");
        // The match is exact, unlike the case-insensitive check in existeBancoMaster, so a name
        // whose case differs from the stored schema name finds no row and nothing is removed. A
        // null name becomes the text 'null' in the query.
        ResultSet rs = fachadaTemp.executarQuery("SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = '" + nomeBancoEscapado + "'", false, false);
        try {
            if (rs.next()) {
                // The unescaped name is used here because apagarBanco receives the name itself and
                // not SQL text.
                fachadaTemp.getGerenteBancoEmbutido().apagarBanco(nomeBanco);
            }
        } catch (SQLException e) {
            throw new ExcecaoBanco(e);
        } finally {
            // The result set is closed on every path. A failure while closing is thrown from the
            // finally block and replaces any exception already on its way out.
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new ExcecaoBanco(e);
                }
            }                
        }
    }

}
