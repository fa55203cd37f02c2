/*
 * Runs one-time schema compatibility routines against embedded databases through one shared
 * façade, which the static initializer builds from the "master" connection settings and points at
 * a queries XML. executarRotinasMaster runs the routines in a fixed order, then ends the session
 * and closes the data source, leaving the façade closed. Each routine adds a column only when
 * COLUNA_EXISTS returns no row, so a rerun does not add it twice. Three routines also walk the
 * databases listed by RECUPERA_NOMES_BDS_MENOR_ID_VERSAO and skip names with no matching schema.
 * Every result set read goes through fecharResultSetEConexao, which also closes its connection.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.compatibilidade;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ExecutorRotinasCompatibilidade{

	/**
	 * Shared by every routine; it is set once in the static initializer, before any method can
	 * run.
	 */
	private static BDEmbutidoFachada fachadaBanco;

	static {
		// The queries XML path must be set before the façade is created, because every
		// executarQueryDoXml id below is looked up in that file.
		ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("master");
		configConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, "/descritor/comum/queries/queries.xml");
		ExecutorRotinasCompatibilidade.fachadaBanco = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
	}

	/**
	 * The column-creating routines run before the fill routines that depend on them, and teardown
	 * comes last, so any query after this returns fails on the closed data source.
	 */
	public static void executarRotinasMaster() throws ExcecaoBanco {
		criarColunaHashSeguranca();
		criarColunaHashSegurancaBlocoCeE();
		alterarRegistro9100();
		criarFormaTribMaster();
		criarTipEcf();
		fachadaBanco.getGerenteSessao().encerrarSessao();
		fachadaBanco.getSessao().getGerenteDataSource().fechar();
	}

	/**
	 * The same provider (BD, TABELA, NOME_COLUNA) feeds both the existence check and the creation
	 * query, so the creation query id must expect those three parameters. An SQLException is
	 * printed and rethrown wrapped in ExcecaoBanco.
	 */
	private static void criarColunaEmBanco(String banco, String tabela, String coluna, String idConsultaCriacao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("BD", banco);
		provedor.adicionarParametro("TABELA", tabela);
		provedor.adicionarParametro("NOME_COLUNA", coluna);
		try {
			ResultSet resultExisteColuna = fachadaBanco.executarQueryDoXml(
					"COLUNA_EXISTS", provedor, false, false);
			// An empty result means the column is missing. For example, a first run creates
			// hashSeguranca, and a second run finds the row and skips creation.
			if (!resultExisteColuna.next()) {
				fachadaBanco.executarQueryDoXml(idConsultaCriacao,
						provedor, false, false);
			}
			fecharResultSetEConexao(resultExisteColuna);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ExcecaoBanco(e.getMessage(), e);
		}
	}

	/**
	 * Adds tipEcf to master.escrituracao, then, for each listed database, copies the first column
	 * of RECUPERA_TIP_ECF into master through PREENCHE_TIP_ECF.
	 */
	private static void criarTipEcf() throws ExcecaoBanco {
		criarColunaEmBanco("master", "escrituracao", "tipEcf", "CRIAR_COLUNA_TIP_ECF_BD_MASTER_ESCRITURACAO");
		try {
			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			provedor.adicionarParametro("ID", "6001");
			provedor.adicionarParametro("VERSAO", "1");
			ResultSet listaBds = fachadaBanco.executarQueryDoXml("RECUPERA_NOMES_BDS_MENOR_ID_VERSAO", provedor, false, false);
			String nomeBD = "";
			while (listaBds.next()) {
				nomeBD = listaBds.getString("nomeBD");
				// The name is checked against INFORMATION_SCHEMA so listed databases whose schema
				// does not exist are skipped rather than queried.
				ResultSet rs = fachadaBanco.executarQuery("SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = '" + nomeBD + "'", false,false);
				if (rs.next()) {
					// A fresh provider per database drops ID and VERSAO, so RECUPERA_TIP_ECF
					// receives only BD.
					provedor = new ProvedorDeParametrosDoXml();
					provedor.adicionarParametro("BD", nomeBD);
					ResultSet resultTipEcf = fachadaBanco.executarQueryDoXml("RECUPERA_TIP_ECF", provedor, false, false);
					// When RECUPERA_TIP_ECF returns no row, nothing is written for that database.
					if(resultTipEcf.next()){
						int tipEcf = resultTipEcf.getInt(1);
						provedor = new ProvedorDeParametrosDoXml();
						provedor.adicionarParametro("BD", nomeBD);
						provedor.adicionarParametro("TIP_ECF", tipEcf);
						fachadaBanco.executarQueryDoXml("PREENCHE_TIP_ECF", provedor, false, false);
					}
					fecharResultSetEConexao(resultTipEcf);
				}
				fecharResultSetEConexao(rs);
			}
			// Leaves master as the current database once the loop ends.
			fachadaBanco.executarQuery("USE master", false, false);
			fecharResultSetEConexao(listaBds);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ExcecaoBanco(e.getMessage(), e);
		}
	}

	private static void criarColunaHashSeguranca() throws ExcecaoBanco {
		criarColunaEmBanco("master", "escrituracao", "hashSeguranca", "CRIAR_COLUNA_HASH_SEGURANCA_BD_MASTER_ESCRITURACAO");
	}

	private static void criarColunaHashSegurancaBlocoCeE() throws ExcecaoBanco {
		criarColunaEmBanco("master", "escrituracao", "hashSegurancaBlocosCeE", "CRIAR_COLUNA_HASH_SEGURANCA_BLOCO_C_E_BD_MASTER_ESCRITURACAO");
	}

	/**
	 * For each database listed for ID 5001 and version 1 that has a schema, runs ALTERAR_REG_9100
	 * only when reg_9100 lacks PER_APUR. This provider is reused across iterations instead of
	 * being recreated.
	 */
	private static void alterarRegistro9100() throws ExcecaoBanco {
		try {
			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			provedor.adicionarParametro("ID", "5001");
			provedor.adicionarParametro("VERSAO", "1");
			ResultSet listaBds = fachadaBanco.executarQueryDoXml("RECUPERA_NOMES_BDS_MENOR_ID_VERSAO", provedor, false, false);
			String nomeBD = "";
			while (listaBds.next()) {
				nomeBD = listaBds.getString("nomeBD");
				ResultSet rs = fachadaBanco.executarQuery("SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = '" + nomeBD + "'", false,false);
				if (rs.next()) {
					provedor.adicionarParametro("BD", nomeBD);
					provedor.adicionarParametro("TABELA", "reg_9100");
					provedor.adicionarParametro("NOME_COLUNA", "PER_APUR");
					ResultSet resultExisteColuna = fachadaBanco.executarQueryDoXml("COLUNA_EXISTS", provedor, false, false);
					if(!resultExisteColuna.next()){
						// Makes nomeBD the current database before ALTERAR_REG_9100 runs; master
						// is restored after the loop.
						fachadaBanco.executarQuery("USE " + nomeBD, false, false);
						fachadaBanco.executarQueryDoXml("ALTERAR_REG_9100", provedor, false, false);
					}
					fecharResultSetEConexao(resultExisteColuna);
				}
				fecharResultSetEConexao(rs);
			}
			fachadaBanco.executarQuery("USE master", false, false);
			fecharResultSetEConexao(listaBds);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ExcecaoBanco(e.getMessage(), e);
		}
	}
	
	/**
	 * Same flow as criarTipEcf, but for formaTrib, with RECUPERA_FORMA_TRIB read per database and
	 * PREENCHE_FORMA_TRIB writing the value.
	 */
	private static void criarFormaTribMaster() throws ExcecaoBanco {
		criarColunaEmBanco("master", "escrituracao", "formaTrib", "CRIAR_COLUNA_FORMA_TRIB_BD_MASTER_ESCRITURACAO");
		try {
			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			provedor.adicionarParametro("ID", "6001");
			provedor.adicionarParametro("VERSAO", "1");
			ResultSet listaBds = fachadaBanco.executarQueryDoXml("RECUPERA_NOMES_BDS_MENOR_ID_VERSAO", provedor, false, false);
			String nomeBD = "";
			while (listaBds.next()) {
				nomeBD = listaBds.getString("nomeBD");
				ResultSet rs = fachadaBanco.executarQuery("SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = '" + nomeBD + "'", false,false);
				if (rs.next()) {
					provedor = new ProvedorDeParametrosDoXml();
					provedor.adicionarParametro("BD", nomeBD);
					ResultSet resultFormaTrib = fachadaBanco.executarQueryDoXml("RECUPERA_FORMA_TRIB", provedor, false, false);
					if(resultFormaTrib.next()){
						int formaTrib = resultFormaTrib.getInt(1);
						provedor = new ProvedorDeParametrosDoXml();
						provedor.adicionarParametro("BD", nomeBD);
						provedor.adicionarParametro("FORMA_TRIB", formaTrib);
						fachadaBanco.executarQueryDoXml("PREENCHE_FORMA_TRIB", provedor, false, false);
					}
					fecharResultSetEConexao(resultFormaTrib);
				}
				fecharResultSetEConexao(rs);
			}
			fachadaBanco.executarQuery("USE master", false, false);
			fecharResultSetEConexao(listaBds);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ExcecaoBanco(e.getMessage(), e);
		}
	}

	/**
	 * A null result set is ignored. Otherwise the statement's connection is closed through a
	 * ConnectionDelegator, then the result set itself.
	 */
	private static void fecharResultSetEConexao(ResultSet resultSet) throws SQLException, ExcecaoBanco{
		if(null != resultSet){
			new ConnectionDelegator(resultSet.getStatement().getConnection()).close();
			resultSet.close();
		}
	}
}
