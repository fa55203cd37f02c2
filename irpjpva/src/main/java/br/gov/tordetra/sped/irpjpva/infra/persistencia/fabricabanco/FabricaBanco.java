/*
 * Creates, checks and drops databases of the embedded engine by running SQL scripts bundled on the
 * classpath. Every member is static and no state is shared between calls. Most methods build a new
 * facade from PersistenciaPVA connection settings, run one or more scripts with the database name
 * and, where needed, a record name as positional parameters, and then close that facade's data
 * source. The cleanup method is different: it lists schemas through a facade supplied by the
 * caller, then removes each schema's extra files and drops the schema.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.fabricabanco;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosColuna;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.sped.irpjpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;

import java.io.File;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.List;
import java.util.logging.Level;

public class FabricaBanco {

    /**
     * Each path starts with "/", so Class.getResourceAsStream resolves it from the classpath root
     * rather than from this class's package.
     */
    private static final String PATH_SCRIPT_BANCO_MASTER =
            "/scripts/scriptBD-master.sql";

    /**
     * Run once, on the master connection, split on ";;" instead of going through executarScript.
     */
    private static final String PATH_SCRIPT_BANCO_MASTER_FUNCOES =
            "/scripts/scriptBD-master-functions.sql";

    private static final String PATH_SCRIPT_BANCO_TABELAS =
            "/scripts/scriptBD-tabelas.sql";

    /**
     * Run once for each hybrid record and each combined record, with the database name and the
     * record name as parameters.
     */
    private static final String PATH_SCRIPT_BANCO_TABELA_DINAMICA_BALANCO =
            "/scripts/scriptBD-tabela-dinamica-balanco.sql";

    private static final String PATH_SCRIPT_BANCO_TABELA_DINAMICA_COMUM =
            "/scripts/scriptBD-tabela-dinamica-comum.sql";

    private static final String PATH_SCRIPT_BANCO_TABELA_DINAMICA_LANCAMENTO =
            "/scripts/scriptBD-tabela-dinamica-lancamento.sql";

    /**
     * Run after the table script for every hybrid, common and posting record, but not for combined
     * or M010 records.
     */
    private static final String PATH_SCRIPT_BANCO_TABELA_DINAMICA_REGRAS =
            "/scripts/scriptBD-tabela-dinamica-regras.sql";

    /**
     * Read whole into memory and run as a query; the cleanup loop reads the SCHEMA_NAME column of
     * each row.
     */
    private static final String PATH_SCRIPT_SELECT_DATABASES =
            "/scripts/scriptBD-select-databases.sql";

    /**
     * Run once per database with only the database name, after all per-record tables exist.
     */
    private static final String PATH_SCRIPT_BANCO_TABELA_REG_REGRAS_GERAIS =
            "/scripts/scriptBD-tabela-reg-regras-gerais.sql";

    public static boolean existeBancoMaster() throws ExcecaoBanco {
        return FabricaBanco.existeBanco("MASTER");
    }

    public static boolean existeBancoTabelas() throws ExcecaoBanco {
        return FabricaBanco.existeBanco("TABELAS");
    }

    /**
     * Each listed name is upper-cased before an exact equals, so nomeBanco must already be upper
     * case: "TABELAS" can match a database named tabelas, but "tabelas" matches nothing.
     */
    public static boolean existeBanco(String nomeBanco) throws ExcecaoBanco {
        // The empty name gives connection settings that are not bound to a particular database,
        // which is enough to list all databases.
        ConfiguracoesConexao configs = PersistenciaPVA.getConfiguracoesConexao("");
        BDEmbutidoFachada fachadaAcessoBanco = BDEmbutidoFachada.getNovaInstanciaPadrao(configs);

        List<String> bancos = fachadaAcessoBanco.getGerenteBancoEmbutido().getBancos();
        boolean existe = false;

        for (String banco : bancos) {
            if (banco.toUpperCase().equals(nomeBanco)) {
                existe = true;
                break;
            }
        }

        // The data source is closed after the search, so the result does not depend on the
        // connection staying open.
        fachadaAcessoBanco.getSessao().getGerenteDataSource().fechar();

        return existe;
    }

    public static void criarBancoMaster(String nomeBanco) throws ExcecaoBanco, ExcecaoManipulacaoArquivo {
        FabricaBanco.criarBanco(PATH_SCRIPT_BANCO_MASTER, nomeBanco);
    }

    public static void criarBancoTabelas(String nomeBanco) throws ExcecaoBanco, ExcecaoManipulacaoArquivo {
        FabricaBanco.criarBanco(PATH_SCRIPT_BANCO_TABELAS, nomeBanco);
    }

    /**
     * Runs on the connection configured for "master", unlike the other creators, which use the
     * empty name. The script gets "master" as its only parameter.
     */
    public static void criarFuncoes(String nomeBanco) throws ExcecaoBanco, ExcecaoManipulacaoArquivo {

        ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("master");
        BDEmbutidoFachada fachadaTemp = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);

        fachadaTemp.executarScriptComDelimitador(
                FabricaBanco.class.getResourceAsStream(FabricaBanco.PATH_SCRIPT_BANCO_MASTER_FUNCOES),
                ";;",
                new String[]{"master"});

    }

    /**
     * Runs one script per entry of each record list in a fixed order, then the general-rules
     * script. With 26 hybrid, 13 combined, 50 common, 10 posting and 6 M010 records, this is 26×2
     * + 13 + 50×2 + 10×2 + 6 + 1 = 192 script runs on one facade.
     */
    public static void criarTabelasDinamicas(String nomeBanco) throws ExcecaoBanco, ExcecaoManipulacaoArquivo {

        ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("");
        BDEmbutidoFachada fachadaTemp = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);

        //TABELAS DINÂMICAS HIBRIDAS
        String[] registrosDinamicosHibridos = new String[]{"L100_A",
                "L100_B",
                "L100_C",
                "L300_A",
                "L300_B",
                "L300_C",
                "L300_R",
                "U100_A",
                "U100_B",
                "U100_C",
                "U100_D",
                "U100_E",
                "P100",
                "P150",
                "P100_B",
                "P150_B",
                "P150_R",
                "S100",
                "S150",
                "U150_A",
                "U150_B",
                "U150_C",
                "U150_D",
                "U150_E",
                "L300_A_L300_R",
                "P150_P150_R"};

        // Combined names join a parent record with its child records, for example L100_A with
        // L300_A. They get only the balance table script and no rules script.
        String[] registrosDinamicosConjuntos = new String[]{"L100_A_L300_A",
                "L100_B_L300_B",
                "L100_C_L300_C",
                "P100_P150",
                "P100_B_P150_B",
                "S100_S150",
                "U100_A_U150_A",
                "U100_B_U150_B",
                "U100_C_U150_C",
                "U100_D_U150_D",
                "U100_E_U150_E",
                "L100_A_L300_A_L300_R",
                "P100_P150_P150_R"};


        //TABELAS DINÂMICAS COMUNS
        String[] registrosDinamicosComuns = new String[]{"L210",
                "L400",
                "N500",
                "N600",
                "N610",
                "N620",
                "N630_A",
                "N630_B",
                "N630_C",
                "N650",
                "N660",
                "N670",
                "P130",
                "P200",
                "P230",
                "P300",
                "P400",
                "P500",
                "S200",
                "S300",
                "S500",
                "S700",
                "T120",
                "T150",
                "T170",
                "T181",
                "U150",
                "U180",
                "U182",
                "X291",
                "X292",
                "X360",
                "X366",
                "X375_A",
                "X375_B",
                "X375_C",
                "X375_D",
                "X375_E",
                "X390",
                "X400",
                "X451",
                "X460",
                "X470",
                "X480",
                "X490",
                "X500",
                "X510",
                "Y681",
                "Y750",
                "V100"};

        //TABELAS DINÂMICAS DE LANÇAMENTO (REGISTROS M300 E M350)
        String[] registrosDinamicosLancamento = new String[]{"M300_A",
                "M300_B",
                "M300_C",
                "M300_R",
                "M350_A",
                "M350_B",
                "M350_C",
                "M350_R",
                "M300_A_M300_R",
                "M350_A_M350_R"};

        //TABELAS DINÂMICAS DE LANÇAMENTO (REGISTROS M010)
        String[] registrosDinamicosLancamentoM010 = new String[]{"M300_A_M010", "M300_B_M010",
                "M300_C_M010", "M350_A_M010", "M350_B_M010", "M350_C_M010"};

        // Each executarScript call opens a new resource stream, because an InputStream that has
        // been read once cannot be read again for the next run.
        for (String registroDinamico : registrosDinamicosHibridos) {

            fachadaTemp.executarScript(
                    FabricaBanco.class.getResourceAsStream(FabricaBanco.PATH_SCRIPT_BANCO_TABELA_DINAMICA_BALANCO),
                    new String[]{nomeBanco, registroDinamico});

            fachadaTemp.executarScript(
                    FabricaBanco.class.getResourceAsStream(FabricaBanco.PATH_SCRIPT_BANCO_TABELA_DINAMICA_REGRAS),
                    new String[]{nomeBanco, registroDinamico});

        }

        for (String registroDinamico : registrosDinamicosConjuntos) {

            fachadaTemp.executarScript(
                    FabricaBanco.class.getResourceAsStream(FabricaBanco.PATH_SCRIPT_BANCO_TABELA_DINAMICA_BALANCO),
                    new String[]{nomeBanco, registroDinamico});

        }

        for (String registroDinamico : registrosDinamicosComuns) {

            fachadaTemp.executarScript(
                    FabricaBanco.class.getResourceAsStream(FabricaBanco.PATH_SCRIPT_BANCO_TABELA_DINAMICA_COMUM),
                    new String[]{nomeBanco, registroDinamico});

            fachadaTemp.executarScript(
                    FabricaBanco.class.getResourceAsStream(FabricaBanco.PATH_SCRIPT_BANCO_TABELA_DINAMICA_REGRAS),
                    new String[]{nomeBanco, registroDinamico});

        }

        for (String registroDinamico : registrosDinamicosLancamento) {

            fachadaTemp.executarScript(
                    FabricaBanco.class.getResourceAsStream(FabricaBanco.PATH_SCRIPT_BANCO_TABELA_DINAMICA_LANCAMENTO),
                    new String[]{nomeBanco, registroDinamico});

            fachadaTemp.executarScript(
                    FabricaBanco.class.getResourceAsStream(FabricaBanco.PATH_SCRIPT_BANCO_TABELA_DINAMICA_REGRAS),
                    new String[]{nomeBanco, registroDinamico});

        }

        // M010 variants get only the posting table script, while the plain posting records above
        // also get a rules table.
        for (String registroDinamico : registrosDinamicosLancamentoM010) {

            fachadaTemp.executarScript(
                    FabricaBanco.class.getResourceAsStream(FabricaBanco.PATH_SCRIPT_BANCO_TABELA_DINAMICA_LANCAMENTO),
                    new String[]{nomeBanco, registroDinamico});

        }

        //TABELA DE REGRAS GERAIS

        fachadaTemp.executarScript(
                FabricaBanco.class.getResourceAsStream(FabricaBanco.PATH_SCRIPT_BANCO_TABELA_REG_REGRAS_GERAIS),
                new String[]{nomeBanco});

        // Closed only after the last script; if any script throws, execution leaves the method
        // before reaching this line.
        fachadaTemp.getSessao().getGerenteDataSource().fechar();

    }

    /**
     * script is a classpath resource path such as PATH_SCRIPT_BANCO_MASTER, and its single
     * parameter is the database name.
     */
    public static void criarBanco(String script, String nomeBanco) throws ExcecaoBanco, ExcecaoManipulacaoArquivo {

        ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("");
        BDEmbutidoFachada fachadaTemp = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);

        fachadaTemp.executarScript(
                FabricaBanco.class.getResourceAsStream(script),
                new String[]{nomeBanco});

        fachadaTemp.getSessao().getGerenteDataSource().fechar();

    }

    /**
     * Unlike the other methods, this connects with the settings for nomeBanco itself, so the
     * column lookup runs inside that database.
     */
    public static List<ParametrosColuna> obterColunasTabelaMySql(String tabela, String nomeBanco) throws ExcecaoBanco {
        ConfiguracoesConexao configs = PersistenciaPVA.getConfiguracoesConexao(nomeBanco);
        BDEmbutidoFachada fachadaAcessoBanco = BDEmbutidoFachada.getNovaInstanciaPadrao(configs);

        return fachadaAcessoBanco.getGerenteBancoEmbutido().getColunas(tabela);
    }

    /**
     * The facade created here is closed after the drop, like the one in criarBanco.
     */
    public static void apagarBanco(String nomeBanco) throws ExcecaoBanco, ExcecaoManipulacaoArquivo {

        ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("");
        BDEmbutidoFachada fachadaTemp = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
        fachadaTemp.getGerenteBancoEmbutido().apagarBanco(nomeBanco);

        fachadaTemp.getSessao().getGerenteDataSource().fechar();

    }

    /**
     * Every exception is caught and logged at INFO, so callers never see a failure. An error on
     * one schema ends the loop, and later schemas are not processed.
     */
    public static void excluirDatabasesNaoUtilizados(BDEmbutidoFachada fachadaBancoEmbutido) {
		InputStream is = null;
		ResultSet rs = null;

		try {
			// Nothing is listed or dropped unless a database named MASTER exists.
			if (FabricaBanco.existeBancoMaster()) {
				is = FabricaBanco.class.getResourceAsStream(PATH_SCRIPT_SELECT_DATABASES);
				// The bytes are turned into SQL text with the platform default charset.
				byte[] bytesLidos = new byte[is.available()];
				is.read(bytesLidos);

				// The query runs on the caller's facade, not on a new one, so that facade's
				// lifetime belongs to the caller.
				rs = fachadaBancoEmbutido.executarQuery(new String(bytesLidos), false, false);

				while (rs.next()) {
					String nomeBanco = rs.getString("SCHEMA_NAME");
					// A schema's extra files are removed before the schema itself is dropped
					// through a new facade.
					FabricaBanco.apagarArquivosExtras(nomeBanco);
					FabricaBanco.apagarBanco(nomeBanco);
				}
			}
		} catch (Exception e) {
			LoggerSistema.getLogger().log(Level.INFO, e.getMessage(), e);
			e.printStackTrace();
		} finally {
			// Closes the script stream and the result set whether or not the loop finished, and
			// logs any error from closing.
			try {
				if (is != null) {
					is.close();
				}

				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				LoggerSistema.getLogger().log(Level.INFO, e.getMessage(), e);
				e.printStackTrace();
			}
		}
	}
    
    public static void apagarArquivosExtras(String nomeBanco) {
		// The relative path resolves against the process working directory, so the result depends
		// on where the application was started.
		File folder = new File("mysql/data/" + nomeBanco);
		File[] fList = folder.listFiles();

		// pasta inexistente ou ilegível: nada a apagar
		if (fList == null) {
			return;
		}

		// Only direct entries of the folder are checked, and subfolders are not visited.
		for (int i = 0; i < fList.length; i++) {
			String pes = fList[i].getName();
			// Deletes only names ending in ".rtf" or "opcoes-transporte.prop". For example,
			// "a.rtf" is removed and "a.txt" is kept.
			if (pes.endsWith(".rtf") || pes.endsWith("opcoes-transporte.prop")) {
				new File("mysql/data/" + nomeBanco + "/" + fList[i].getName()).delete();
			}
		}
	}

}
