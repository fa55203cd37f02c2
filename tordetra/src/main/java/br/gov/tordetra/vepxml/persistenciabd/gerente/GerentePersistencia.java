/*
 * Creates, updates and deletes MySQL databases for an escrituração and opens PersistenciaBD
 * instances over them. Opening and altering first make sure the database exists through a separate
 * server-level facade, then ajustarTabelas reads INFORMATION_SCHEMA to create missing record
 * tables, optionally add missing columns, and register each table in META_INF with its row count
 * and hash. Table DDL comes from sqlCriarTabela, which sizes each field column with tamanhoColuna
 * and turns the widest ones into TEXT until the estimated row fits LIMITE_LINHA. Every facade
 * opened here is closed through fechar, except the one handed to the returned persistence on
 * success.
 */
package br.gov.tordetra.vepxml.persistenciabd.gerente;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao.EnumConfiguracaoConexao;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObjetoConfigurador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.gerente.IGerentePersistencia;
import br.gov.tordetra.vepxml.persistenciabd.PersistenciaBD;
import br.gov.tordetra.vepxml.persistenciabd.dao.registro.RegistroDAO;
import br.gov.tordetra.vepxml.persistenciabd.entidade.MetaInf;
import br.gov.tordetra.vepxml.persistenciabd.interceptador.InterceptadorPersistenciaPadrao;
import br.gov.tordetra.vepxml.persistenciabd.util.Util;

/**
 * Gerente de persistência em MySQL: um banco por escrituração, uma tabela reg_&lt;ID&gt; por registro
 * (ID BIGINT chave, ID_PAI, LINHA_ARQUIVO, HASH e uma coluna VARCHAR por campo, TEXT para os
 * longos), mais META_INF (uma linha por tabela de registro). A conexão vem da
 * ConfiguracoesConexao guardada em CHAVE_CONFIGURACAO_PERSISTENCIA_BD, com o banco trocado pelo
 * dado.
 */
public class GerentePersistencia implements IGerentePersistencia {

	/**
	 * Columns mirror the MetaInf entity; hash stays null on insert and is filled in afterwards,
	 * once the generated id it depends on is known.
	 */
	private static final String SQL_META_INF = "CREATE TABLE IF NOT EXISTS META_INF (id BIGINT NOT NULL AUTO_INCREMENT "
			+ "PRIMARY KEY, hash BIGINT, NOME_TABELA VARCHAR(100) NOT NULL, TAMANHO_TABELA BIGINT NOT NULL DEFAULT 0)";

	/** Orçamento de bytes por linha (limite do MySQL: 65535; 4 bytes por caractere no pior caso). */
	private static final int LIMITE_LINHA = 60000;

	public GerentePersistencia() {
	}

	@Override
	public IPersistencia abrirPersistencia(String nomeBanco, DescritorEscrituracao descritor,
			ConfiguracaoConexaoPersistencia configuracao) throws ExcecaoAcessoPersistencia {
		// A null query path means CONFIGURACAO_CAMINHO_XML_QUERIES is left as copied from the
		// stored configuration.
		return abrirPersistencia(nomeBanco, descritor, null, configuracao);
	}

	/**
	 * Cria o banco e as tabelas que faltam; banco novo (criado aqui, ou descompactado de um modelo e ainda sem
	 * META_INF): chama posCriarPersistencia do interceptador. Sem nome
	 * (entidade ainda sem banco, como na importação antes de criá-lo): só a conexão ao servidor, nada criado.
	 */
	@Override
	public IPersistencia abrirPersistencia(String nomeBanco, DescritorEscrituracao descritor, String caminhoXmlQueries,
			ConfiguracaoConexaoPersistencia configuracao) throws ExcecaoAcessoPersistencia {
		boolean semBanco = nomeBanco == null;
		// Short-circuit keeps a null name from reaching criarBancoSeFalta; criado starts true only
		// when the database itself was just created.
		boolean criado = !semBanco && criarBancoSeFalta(nomeBanco, configuracao);
		ConfiguracoesConexao conexao = configuracoes(configuracao, semBanco ? "" : nomeBanco);
		if (caminhoXmlQueries != null) {
			conexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, caminhoXmlQueries);
		}
		BDEmbutidoFachada fachada = BDEmbutidoFachada.getNovaInstanciaPadrao(conexao);
		IExecutorSql executor = Util.getExecutorSql(fachada);
		try {
			if (!semBanco) {
				// Also becomes true for an existing database that had no META_INF yet, so both
				// cases trigger posCriarPersistencia.
				criado |= ajustarTabelas(executor, nomeBanco, descritor, false);
			}
			InterceptadorPersistenciaPadrao interceptador = criarInterceptador(descritor);
			// The DAO and the interceptor reference each other, so the DAO is built first and then
			// injected back into the interceptor.
			RegistroDAO dao = new RegistroDAO(executor, nomeBanco, fachada.getDaoGenerico(MetaInf.class), interceptador);
			PersistenciaBD persistencia = new PersistenciaBD(fachada, executor, dao);
			interceptador.setDao(dao);
			// All three setters run before posCriarPersistencia, so that call sees the DAO, the
			// persistence and the descriptor.
			interceptador.setPersistencia(persistencia);
			interceptador.setDescritor(descritor);
			if (criado) {
				interceptador.posCriarPersistencia();
			}
			return persistencia;
		} catch (ExcecaoBanco | RuntimeException e) {
			// On failure the facade is closed here because no persistence took ownership of it; on
			// success it stays open inside PersistenciaBD.
			fechar(fachada);
			// ExcecaoAcessoPersistencia is unchecked (criarBancoSeFalta throws it without a throws
			// clause), so it is caught as RuntimeException and rethrown unwrapped; anything else
			// is wrapped with the database name.
			throw e instanceof ExcecaoAcessoPersistencia ? (ExcecaoAcessoPersistencia) e
					: new ExcecaoAcessoPersistencia("Falha ao abrir a persistência " + nomeBanco + ": " + e.getMessage(), e);
		}
	}

	/** Cria as tabelas que faltam e acrescenta às existentes as colunas dos campos que faltam. */
	@Override
	public void alterarPersistencia(String nomeBanco, DescritorEscrituracao descritor,
			ConfiguracaoConexaoPersistencia configuracao) throws ExcecaoAcessoPersistencia {
		criarBancoSeFalta(nomeBanco, configuracao);
		BDEmbutidoFachada fachada = BDEmbutidoFachada.getNovaInstanciaPadrao(configuracoes(configuracao, nomeBanco));
		try {
			// colunas=true is the only difference from opening: existing tables also get missing
			// columns added.
			ajustarTabelas(Util.getExecutorSql(fachada), nomeBanco, descritor, true);
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia("Falha ao alterar a persistência " + nomeBanco + ": " + e.getMessage(), e);
		} finally {
			fechar(fachada);
		}
	}

	@Override
	public void apagarPersistencia(String nomeBanco, ConfiguracaoConexaoPersistencia configuracao)
			throws ExcecaoAcessoPersistencia {
		BDEmbutidoFachada fachada = BDEmbutidoFachada.getNovaInstanciaPadrao(configuracoes(configuracao, ""));
		try {
			// IF EXISTS makes deleting an absent database succeed silently.
			fachada.executarQuery("DROP DATABASE IF EXISTS " + Util.entreCrases(nomeBanco), true, false);
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia("Falha ao apagar a persistência " + nomeBanco + ": " + e.getMessage(), e);
		} finally {
			fechar(fachada);
		}
	}

	/** Definição SQL da coluna do campo: VARCHAR com folga sobre o tamanho (valores inválidos cabem), TEXT se longo. */
	public static String definicaoColuna(MetadadosCampo campo, boolean texto) {
		int tamanho = tamanhoColuna(campo);
		// Example: a field of size 10 with 2 decimals gets VARCHAR(28); forcing texto, or a size
		// above 255, yields TEXT regardless.
		return Util.entreCrases(campo.getId()) + (texto || tamanho > 255 ? " TEXT" : " VARCHAR(" + tamanho + ")");
	}

	private static int tamanhoColuna(MetadadosCampo campo) {
		// Multiline text and Base64 fields always map to TEXT through the sentinel
		// Integer.MAX_VALUE.
		if (campo.getTipo() == EnumTipoCampo.CARACTER_COM_QUEBRA_DE_LINHA || campo.getTipo() == EnumTipoCampo.BASE_64) {
			return Integer.MAX_VALUE;
		}
		// The +2 leaves room for sign and decimal separator; unknown size (<= 0) falls back to
		// 255.
		int tamanho = campo.getTamanho() <= 0 ? 255 : campo.getTamanho() + campo.getCasasDecimais() + 2;
		// Doubling gives the slack for invalid values, with a floor of 20 and cap of 255: size 3
		// gives 5 -> 20; size 10 with 2 decimals gives 14 -> 28; size 200 gives 202 -> 255; size
		// 300 gives 302 -> TEXT.
		return tamanho > 255 ? Integer.MAX_VALUE : Math.min(255, Math.max(2 * tamanho, 20));
	}

	/** CREATE TABLE da tabela do registro; se as colunas passam do limite de linha, as maiores viram TEXT. */
	static String sqlCriarTabela(MetadadosRegistro meta) {
		List<MetadadosCampo> campos = new ArrayList<>();
		Set<String> ids = new HashSet<>();
		for (MetadadosCampo mc : meta.getMetadadosCampos()) {
			// Field ids that differ only in case would clash as MySQL columns, so only the first
			// occurrence is kept.
			if (ids.add(mc.getId().toUpperCase(Locale.ROOT))) {
				campos.add(mc);
			}
		}
		boolean[] texto = new boolean[campos.size()];
		long total = 0;
		for (int i = 0; i < campos.size(); i++) {
			int t = tamanhoColuna(campos.get(i));
			texto[i] = t > 255;
			// Estimate: a VARCHAR(t) costs 4 bytes per character plus 2 length bytes; a TEXT
			// column is counted as 12 bytes of row space.
			total += texto[i] ? 12 : 4L * t + 2;
		}
		// Example: 70 VARCHAR(255) columns cost 70 * 1022 = 71540; each conversion removes 1010,
		// so 12 conversions bring it to 59420.
		while (total > LIMITE_LINHA) {
			int maior = -1;
			for (int i = 0; i < campos.size(); i++) {
				// Strict comparison makes ties go to the earliest field, so the choice is stable
				// for a given descriptor.
				if (!texto[i] && (maior < 0 || tamanhoColuna(campos.get(i)) > tamanhoColuna(campos.get(maior)))) {
					maior = i;
				}
			}
			texto[maior] = true;
			// Equals removing 4t+2 and adding back 12 for the new TEXT column.
			total -= 4L * tamanhoColuna(campos.get(maior)) - 10;
		}
		// Fixed columns precede the fields; ID_PAI gets an index for lookups of children by
		// parent.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(Util.entreCrases(Util.nomeTabela(meta)))
				.append(" (`ID` BIGINT NOT NULL AUTO_INCREMENT, `ID_PAI` BIGINT NOT NULL DEFAULT 0, `LINHA_ARQUIVO` BIGINT, `HASH` BIGINT");
		for (int i = 0; i < campos.size(); i++) {
			sql.append(", ").append(definicaoColuna(campos.get(i), texto[i]));
		}
		return sql.append(", PRIMARY KEY (`ID`), KEY `IDX_ID_PAI` (`ID_PAI`))").toString();
	}

	/** Cria as tabelas que faltam (e, com colunas, as colunas que faltam); acerta META_INF. true se não havia META_INF. */
	private static boolean ajustarTabelas(IExecutorSql executor, String nomeBanco, DescritorEscrituracao descritor,
			boolean colunas) throws ExcecaoBanco {
		Map<String, Set<String>> existentes = new HashMap<>();
		// One query loads every table and column of the schema; table names are lowercased and
		// column names uppercased so later lookups ignore case.
		ResultSet rs = executor.executar("SELECT TABLE_NAME, COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = ?",
				List.of(nomeBanco), false, true);
		try {
			while (rs.next()) {
				existentes.computeIfAbsent(rs.getString(1).toLowerCase(Locale.ROOT), k -> new HashSet<>())
						.add(rs.getString(2).toUpperCase(Locale.ROOT));
			}
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		} finally {
			executor.fechar(rs);
		}
		// The key is lowercase because table names were lowercased above.
		boolean semMetaInf = !existentes.containsKey("meta_inf");
		if (semMetaInf) {
			executor.executar(SQL_META_INF, null, true, false);
		}
		Set<String> registradas = new HashSet<>();
		// Tables already registered are skipped below, so repeated runs never duplicate META_INF
		// rows.
		ResultSet metaInf = executor.executar("SELECT NOME_TABELA FROM META_INF", null, false, true);
		try {
			while (metaInf.next()) {
				registradas.add(metaInf.getString(1).toLowerCase(Locale.ROOT));
			}
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		} finally {
			executor.fechar(metaInf);
		}
		for (MetadadosRegistro meta : descritor.getMetadadosRegistros().values()) {
			String tabela = Util.nomeTabela(meta);
			Set<String> existentesDaTabela = existentes.get(tabela.toLowerCase(Locale.ROOT));
			if (existentesDaTabela == null) {
				// New tables get the full DDL with the row-size budget applied.
				executor.executar(sqlCriarTabela(meta), null, true, false);
			} else if (colunas) {
				for (MetadadosCampo mc : meta.getMetadadosCampos()) {
					// add is true only for a column not yet present, which also skips a duplicate
					// id repeated within the same record.
					if (existentesDaTabela.add(mc.getId().toUpperCase(Locale.ROOT))) {
						// Each added column is sized on its own, becoming TEXT only by its own
						// size.
						executor.executar("ALTER TABLE " + Util.entreCrases(tabela) + " ADD COLUMN " + definicaoColuna(mc, false), null, true, false);
					}
				}
			}
			if (!registradas.contains(tabela.toLowerCase(Locale.ROOT))) {
				MetaInf linha = new MetaInf();
				linha.setNomeTabela(tabela);
				// Counting the rows makes the registered size match a table that already holds
				// data.
				ResultSet qtd = executor.executar("SELECT COUNT(*) FROM " + Util.entreCrases(tabela), null, false, true);
				try {
					linha.setTamanhoTabela(qtd.next() ? qtd.getLong(1) : 0);
				} catch (SQLException e) {
					throw new ExcecaoBanco(e);
				} finally {
					executor.fechar(qtd);
				}
				Long id = executor.executarInsercao("INSERT INTO META_INF (NOME_TABELA, TAMANHO_TABELA) VALUES (?, ?)",
						List.of(tabela, linha.getTamanhoTabela()));
				// The id is set before hashing because buscarAtributosDoObjeto includes it in the
				// hashed attributes; hashing before the insert would cover a null id.
				linha.setId(id);
				// Insert then update: the hash can only be computed after the database generates
				// the id.
				executor.executar("UPDATE META_INF SET hash = ? WHERE id = ?", List.of(linha.obterHashCalculado(), id), true, false);
			}
		}
		return semMetaInf;
	}

	/** true se o banco não existia (e foi criado). */
	private static boolean criarBancoSeFalta(String nomeBanco, ConfiguracaoConexaoPersistencia configuracao) {
		Util.nomeSql(nomeBanco);
		BDEmbutidoFachada servidor = BDEmbutidoFachada.getNovaInstanciaPadrao(configuracoes(configuracao, ""));
		try {
			IExecutorSql executor = Util.getExecutorSql(servidor);
			// The existence check happens first so the return value can report whether this call
			// created the database.
			ResultSet rs = executor.executar("SELECT 1 FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = ?",
					List.of(nomeBanco), false, true);
			boolean existe;
			try {
				existe = rs.next();
			} finally {
				executor.fechar(rs);
			}
			if (!existe) {
				// IF NOT EXISTS keeps a database created concurrently between the check and this
				// statement from failing the call.
				executor.executar("CREATE DATABASE IF NOT EXISTS " + Util.entreCrases(nomeBanco), null, true, false);
			}
			return !existe;
		} catch (ExcecaoBanco | SQLException e) {
			throw new ExcecaoAcessoPersistencia("Falha ao criar o banco " + nomeBanco + ": " + e.getMessage(), e);
		} finally {
			fechar(servidor);
		}
	}

	/** Cópia da configuração do banco (CHAVE_CONFIGURACAO_PERSISTENCIA_BD) com o banco dado. */
	private static ConfiguracoesConexao configuracoes(ConfiguracaoConexaoPersistencia configuracao, String nomeBanco) {
		// A null configuration, or a stored value that is not a ConfiguracoesConexao, leaves a
		// copy holding only the database name.
		Object bd = configuracao == null ? null
				: configuracao.getConfiguracao(ConfiguracaoConexaoPersistencia.CHAVE_CONFIGURACAO_PERSISTENCIA_BD);
		ConfiguracoesConexao copia = new ConfiguracoesConexao();
		if (bd instanceof ConfiguracoesConexao) {
			ConfiguracoesConexao origem = (ConfiguracoesConexao) bd;
			for (EnumConfiguracaoConexao chave : EnumConfiguracaoConexao.values()) {
				// Copying into a new instance lets each caller swap the database name without
				// touching the shared stored configuration.
				copia.setConfiguracao(chave, origem.getConfiguracao(chave));
			}
			// The SGBD properties are copied separately after the loop, overriding whatever the
			// loop put under that key.
			copia.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD, origem.getPropriedadesSGBD());
		}
		copia.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_NOME_BANCO, nomeBanco);
		return copia;
	}

	/** A classe do objeto "interceptadorPersistencia" do configurador do descritor, ou o padrão. */
	private static InterceptadorPersistenciaPadrao criarInterceptador(DescritorEscrituracao descritor) {
		MetadadosObjetoConfigurador objeto = descritor.getConfigurador() == null ? null
				: descritor.getConfigurador().getMetadadosObjetoConfiguradorPeloId(InterceptadorPersistenciaPadrao.ID_OBJETO_CONFIGURADOR);
		if (objeto == null || objeto.getNomeClasse() == null) {
			return new InterceptadorPersistenciaPadrao();
		}
		try {
			// The configured class must extend InterceptadorPersistenciaPadrao and have an
			// accessible no-argument constructor; failing either is reported with the class name.
			return (InterceptadorPersistenciaPadrao) Class.forName(objeto.getNomeClasse()).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new ExcecaoAcessoPersistencia("Interceptador de persistência inválido: " + objeto.getNomeClasse(), e);
		}
	}

	private static void fechar(BDEmbutidoFachada fachada) {
		try {
			// Close errors are swallowed so that cleanup in a catch or finally never replaces the
			// exception already being thrown.
			fachada.fecharSessao();
		} catch (ExcecaoBanco e) {
			// as conexões são descartadas de qualquer forma
		}
	}
}
