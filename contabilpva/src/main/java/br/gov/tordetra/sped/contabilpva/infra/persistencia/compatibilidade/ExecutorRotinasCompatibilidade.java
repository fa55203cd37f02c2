/*
 * Brings existing embedded databases up to the current schema: it adds missing columns, widens a
 * column still typed INT, reorders a table and creates a missing I157 index. Every query is looked
 * up by name in an XML file and filled from a ProvedorDeParametrosDoXml. All of them run through
 * one static facade opened on the "master" configuration. Most steps first run a check query and
 * only change the schema when the check's result calls for it. The two entry points,
 * executarRotinasMaster and executarRotinasEscrituracao, run their steps in a fixed order and then
 * end the facade's session and close its data source.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.compatibilidade;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

public class ExecutorRotinasCompatibilidade {

    /**
     * Shared by every method and built once in the static block. It is never rebuilt after the
     * entry points close its session and data source.
     */
    private static BDEmbutidoFachada fachadaBanco;


    static {

        ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("master");

        // Query names such as COLUNA_EXIST resolve against this XML, so the path must be set on
        // the configuration before the facade is created from it.
        configConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, "/descritor/comum/queries/queries.xml");
        fachadaBanco = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
    }

    /**
     * <pre>
     * Verifica se o banco master já possui a coluna que identifica a matriz ou filial
     * Se não possuir então cria essa coluna nas tabelas escrituracao e dadoagregado do banco master
     * </pre>
     * @throws ExcecaoBanco
     */
    public static void alterarCampoIdentMfBdMaster() throws ExcecaoBanco {

        // LinkedHashMap keeps insertion order, so escrituracao is handled before dadoagregado.
        Map<String, String> mapeamentoTabelaQuery = new LinkedHashMap<String, String>(2);
        mapeamentoTabelaQuery.put("escrituracao", "CRIAR_IDENT_MF_BD_MASTER_ESCRITURACAO");
        mapeamentoTabelaQuery.put("dadoagregado", "CRIAR_IDENT_MF_BD_MASTER_DADO_AGREGADO");
        for (Map.Entry<String, String> entry : mapeamentoTabelaQuery.entrySet()) {
            String tabela = entry.getKey();
            String query  = entry.getValue();
            criarColunaIdentMf(tabela, query);
        }
    }


    public static void alterarCampoNumeroLivroEscrituracaoBdMaster() throws ExcecaoBanco {

        try {
            ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
            provedor.adicionarParametro("BD", "master");
            provedor.adicionarParametro("TABELA", "escrituracao");
            provedor.adicionarParametro("COLUNA", "numero_livro");

            // Returns at most the column's metadata row. If no row comes back (the column is
            // absent), nothing is altered.
            ResultSet resultTipoColuna = fachadaBanco.executarQueryDoXml("TIPO_COLUNA", provedor, false, false);

            if (resultTipoColuna.next()) {
                // The alteration runs only while numero_livro still reports DATA_TYPE INT. The
                // escrituracao_auxiliar column is altered only in that same case.
                if ("INT".equalsIgnoreCase(resultTipoColuna.getString("DATA_TYPE"))) {
                    fachadaBanco.executarQueryDoXml("ALTERA_COLUNA", provedor, false, false);
                    
                    // The same provider is reused with TABELA and COLUNA set again. BD stays
                    // "master".
                    provedor.adicionarParametro("TABELA", "escrituracao_auxiliar");
                    provedor.adicionarParametro("COLUNA", "numero");
                    fachadaBanco.executarQueryDoXml("ALTERA_COLUNA", provedor, false, false);
                }
            }

            fecharResultSetEConexao(resultTipoColuna);

        } catch (SQLException e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            // Wrapping the SQLException lets callers handle a single exception type, ExcecaoBanco.
            throw new ExcecaoBanco(e.getMessage(), e);
        }

    }

    public static void alterarCampoSCPBdMaster() throws ExcecaoBanco {

        try {
            ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
            provedor.adicionarParametro("BD", "master");
            provedor.adicionarParametro("TABELA", "escrituracao");
            provedor.adicionarParametro("NOME_COLUNA", "cod_scp");

            ResultSet resultExisteColuna = fachadaBanco.executarQueryDoXml("COLUNA_EXIST", provedor, false, false);

            // COLUNA_EXIST yields a row when the column exists. Only escrituracao is checked, yet
            // both escrituracao and dadoagregado get the cod_scp column when it is missing.
            if (!resultExisteColuna.next()) {
                fachadaBanco.executarQueryDoXml("CRIAR_SCP_BD_MASTER_ESCRITURACAO", provedor, false, false);
                fachadaBanco.executarQueryDoXml("CRIAR_SCP_BD_MASTER_DADO_AGREGADO", provedor, false, false);
            }

            fecharResultSetEConexao(resultExisteColuna);

        } catch (SQLException e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            throw new ExcecaoBanco(e.getMessage(), e);
        }

    }

    public static void alterarTabelaAssinante(String nomeBD) throws ExcecaoBanco {

        try {

            ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
            provedor.adicionarParametro("TABELA", "assinante");
            provedor.adicionarParametro("NOME_COLUNA", "responsavellegal");
            // USE switches the shared connection to the target database before the check runs.
            // nomeBD is also passed as the BD parameter for the XML query.
            fachadaBanco.executarQuery("USE " + nomeBD, false, false);

            provedor.adicionarParametro("BD", nomeBD);

            ResultSet resultExisteColuna = fachadaBanco.executarQueryDoXml("COLUNA_EXIST", provedor, false, false);

            if (!resultExisteColuna.next()) {
                fachadaBanco.executarQueryDoXml("ALTERAR_TABELA_ASSINANTE", provedor, false, false);
            }

            fecharResultSetEConexao(resultExisteColuna);

        } catch (SQLException e) {
            // Errors are only logged here, not rethrown, so executarRotinasEscrituracao still goes
            // on to criarIndicesI157.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        } catch (ExcecaoBanco e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
    }

    public static void reordenaTabela(String nomeBD, String nomeTabela, String colunaParaOrdem, boolean desc ) throws ExcecaoBanco {

        try {
            ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
            provedor.adicionarParametro("BD", nomeBD);
            provedor.adicionarParametro("TABELA", nomeTabela);
            provedor.adicionarParametro("COLUNA_ORDENACAO", colunaParaOrdem);
            // For example, desc=true gives "DESC" and desc=false gives "ASC".
            provedor.adicionarParametro("ASC_DESC", desc ? "DESC" : "ASC" );
            fachadaBanco.executarQuery("USE " + nomeBD, false, false);
            fachadaBanco.executarQueryDoXml("REORDENA_TABELA", provedor, false, false);
       } catch (ExcecaoBanco e) {
            // Only ExcecaoBanco is caught, and it is logged without being rethrown.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
      }
    }

    public static void criarIndicesI157(String nomeBD) throws ExcecaoBanco{
    	try {

    		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
    		fachadaBanco.executarQuery("USE " + nomeBD, false, false);
    		provedor.adicionarParametro("BD", nomeBD);
    		ResultSet rs = fachadaBanco.executarQueryDoXml("EXISTE_TABELA_I157", provedor, false, false);
    		// The index is created only when EXISTE_TABELA_I157 returns 1 in its first column and
    		// the index check then returns 0. Each result set is closed before the next query
    		// reuses rs.
    		if (rs != null && rs.next() && rs.getInt(1) == 1) {
    			fecharResultSetEConexao(rs);

    			rs = fachadaBanco.executarQueryDoXml("EXISTE_I157_IDX_COD_CTA_COD_CCUS", provedor, false, false);    			
    			if (rs != null && rs.next() && rs.getInt(1) == 0) {
    				fecharResultSetEConexao(rs);
    				rs = fachadaBanco.executarQueryDoXml("CRIAR_I157_IDX_COD_CTA_COD_CCUS", provedor, false, false);
        			fecharResultSetEConexao(rs);
    			}
    		}

    	} catch (ExcecaoBanco e) {
    		// Both exception types go to the application's exception handler instead of reaching
    		// the caller.
    		TratadorExcecao.getSingleton().tratarExcecao(e);
    	} catch (SQLException e) {
    		TratadorExcecao.getSingleton().tratarExcecao(e);
    	}
    }

    public static void executarRotinasEscrituracao(String nomeBD) throws ExcecaoBanco {
        alterarTabelaAssinante(nomeBD);
        criarIndicesI157(nomeBD);
        // The session is ended before the data source is closed, and both happen only after every
        // routine above has returned.
        fachadaBanco.getGerenteSessao().encerrarSessao();
        fachadaBanco.getSessao().getGerenteDataSource().fechar();
    }

    public static void executarRotinasMaster() throws ExcecaoBanco {
        // The three column routines run in this order. Any of them may throw ExcecaoBanco, which
        // stops the rest and skips the closing steps.
        alterarCampoIdentMfBdMaster();
        alterarCampoNumeroLivroEscrituracaoBdMaster();
        alterarCampoSCPBdMaster();
        fachadaBanco.getGerenteSessao().encerrarSessao();
        fachadaBanco.getSessao().getGerenteDataSource().fechar();
    }

    /**
     * <pre>
     * Cria a coluna ident_mf em uma tabela master
     * Método específico para criação da coluna apenas nas tabelas do banco master
     * </pre>
     * @param tabela nome da tabela na qual será criado a coluna
     * @param query nome da query do xml que cria a coluna
     * @throws ExcecaoBanco
     */
    private static void criarColunaIdentMf(String tabela, String query) throws ExcecaoBanco {
        // BD is fixed to "master", so this helper cannot target other databases.
        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
        provedor.adicionarParametro("BD", "master");
        provedor.adicionarParametro("TABELA", tabela);
        provedor.adicionarParametro("NOME_COLUNA", "ident_mf");

        try {

            ResultSet resultExisteColuna = fachadaBanco.executarQueryDoXml("COLUNA_EXIST", provedor, false, false);
            // The create query named by the caller runs only when no row says ident_mf already
            // exists, so repeated runs do not add the column twice.
            if (!resultExisteColuna.next()) {
                fachadaBanco.executarQueryDoXml(query, provedor, false, false);
            }
            fecharResultSetEConexao(resultExisteColuna);

        } catch (SQLException e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            throw new ExcecaoBanco(e.getMessage(), e);
        }

    }
    
    /**
     * Fecha o result set e sua conexão.
     * Como o result set é gerado através da conexão
     * a abertura para fechar a conexão é feita a partir do próprio result set.
     * 
     * @param resultSet resultset
     * @throws SQLException problema fechar conexão
     * @throws ExcecaoBanco problema abertura conexão 
     */
   private static void fecharResultSetEConexao(ResultSet resultSet)
           throws SQLException, ExcecaoBanco {
      // A null result set is ignored. Otherwise the connection is reached through the result set's
      // statement.
      if (null != resultSet) {
         // The connection is closed through a ConnectionDelegator wrapper, and the result set is
         // closed after it.
         new ConnectionDelegator(resultSet.getStatement().getConnection()).close();
         resultSet.close();
      }
   }

}
