/*
 * Gives the rest of the program its data access to one escrituração database. Record access goes
 * to the RegistroDAO passed in, and inconsistency rows go to a single InconsistenciaDAO made on
 * first request. Every other annotated class gets a DaoObjetos over the bdembutido façade's
 * generic DAO, after its table has been created if it is missing. The façade and the SQL executor
 * are fixed at construction. Most operations check the façade first and fail with
 * ExcecaoAcessoPersistencia when it is null, and fecharPersistencia hands the close to the
 * façade's session.
 */
package br.gov.tordetra.vepxml.persistenciabd;

import java.sql.ResultSet;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.tordetra.vepxml.persistencia.dao.InterfaceDAO;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistenciabd.dao.DaoObjetos;
import br.gov.tordetra.vepxml.persistenciabd.dao.inconsistencia.InconsistenciaDAO;
import br.gov.tordetra.vepxml.persistenciabd.dao.registro.RegistroDAO;
import br.gov.tordetra.vepxml.persistenciabd.gerente.GerentePersistencia;
import br.gov.tordetra.vepxml.persistenciabd.util.Util;

/**
 * Persistência de uma escrituração num banco MySQL (aberta pelo GerentePersistencia): uma fachada
 * do bdembutido no banco da escrituração. Criada sem argumentos, ainda não está aberta e suas
 * operações falham com ExcecaoAcessoPersistencia.
 */
public class PersistenciaBD implements IPersistencia {

	/**
	 * Null only when built by the no-argument constructor; fachada() turns that null into the "not
	 * open" error.
	 */
	private final BDEmbutidoFachada fachada;

	/**
	 * Runs the DDL and raw SQL of this class and is handed to the InconsistenciaDAO; the
	 * no-argument constructor leaves it null as well.
	 */
	private final IExecutorSql executorSql;

	private final RegistroDAO registroDAO;

	/**
	 * Made on the first request and then reused for every type argument, so its table check runs
	 * once per persistence.
	 */
	private InconsistenciaDAO<?> inconsistenciaDAO;

	/**
	 * An unopened instance: no façade, no executor and a RegistroDAO without a database, whose
	 * operations fail as well.
	 */
	public PersistenciaBD() {
		this(null, null, new RegistroDAO());
	}

	public PersistenciaBD(BDEmbutidoFachada fachada, IExecutorSql executorSql, RegistroDAO registroDAO) {
		this.fachada = fachada;
		this.executorSql = executorSql;
		this.registroDAO = registroDAO;
	}

	/**
	 * Guard called first by the operations that need the database; only getDao uses its return
	 * value.
	 */
	private BDEmbutidoFachada fachada() {
		if (fachada == null) {
			throw new ExcecaoAcessoPersistencia("Persistência não aberta.");
		}
		return fachada;
	}

	/**
	 * Returns the field as it is, null when unopened, without going through the guard.
	 */
	public BDEmbutidoFachada getFachada() {
		return fachada;
	}

	@Override
	public IRegistroDAO getRegistroDAO() {
		return registroDAO;
	}

	/** DAO da classe anotada (@Tabela/@Campo) cuja tabela está no banco da escrituração. */
	@Override
	@SuppressWarnings("unchecked")
	public <T> InterfaceDAO<T> getDao(Class<? extends T> classe) throws ExcecaoAcessoPersistencia {
		// Inconsistencia and its subclasses do not go through the generic DAO; the adapter below
		// forwards insertion, removal of all rows and paged reading to the hand-written
		// inconsistency DAO.
		if (br.gov.tordetra.vepxml.validador.resultado.Inconsistencia.class.isAssignableFrom(classe)) {
			// As inconsistências têm a sua tabela e o seu DAO (getInconsistenciaDAO).
			final IInconsistenciaDAO<T> dao = getInconsistenciaDAO(classe);
			return new InterfaceDAO<T>() {
				public void inserir(T objeto) throws ExcecaoAcessoPersistencia { dao.inserir(objeto); }
				public void removerTodos() throws ExcecaoAcessoPersistencia { dao.removerTodos(); }
				public br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas<T> selecionarTodosPaginado(long tamanhoPagina)
						throws ExcecaoAcessoPersistencia { return dao.selecionarTodosPaginado(tamanhoPagina); }
				public void atualizar(T objeto) { throw new UnsupportedOperationException("TODO"); }
				public void remover(T objeto) { throw new UnsupportedOperationException("TODO"); }
				public java.util.List<T> selecionarTodos() { throw new UnsupportedOperationException("TODO"); }
				public java.util.List<T> selecionar(java.util.List<br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador> filtros) {
					throw new UnsupportedOperationException("TODO");
				}
			};
		}
		// Any other class gets its table created, if missing, before the generic DAO is fetched,
		// so the first query on a new annotated class finds the table; without an executor the
		// creation is skipped and fachada() then reports the unopened state.
		criarTabelaSeFalta(classe);
		return new DaoObjetos<T>((br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico<T>) fachada().getDaoGenerico(classe));
	}

	/**
	 * Cria no banco da escrituração, se falta, a tabela da classe anotada (como a das inconsistências):
	 * id e hash do ObjetoPersistente e uma coluna por @Campo (das superclasses também).
	 */
	private void criarTabelaSeFalta(Class<?> classe) throws ExcecaoAcessoPersistencia {
		// Classes without @Tabela create nothing, and the generic DAO is used as it is.
		br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela tabela = classe
				.getAnnotation(br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela.class);
		if (tabela == null || executorSql == null) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(Util.nomeSql(tabela.nome())).append(" (");
		java.util.List<String> colunas = new java.util.ArrayList<>();
		// Walks from the class up through its superclasses, so a subclass's @Campo columns are
		// listed before the ones it inherits.
		for (Class<?> c = classe; c != null && c != Object.class; c = c.getSuperclass()) {
			// On reaching ObjetoPersistente, id and hash are put at the front of the list whatever
			// was collected before. For example, a class with one @Campo of a type with no case in
			// tipoSql gives "(id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, hash BIGINT, <its
			// nomeSql name> VARCHAR(1024))".
			if (c == br.gov.tordetra.bdembutido.entidade.ObjetoPersistente.class) {
				colunas.add(0, "id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY");
				colunas.add(1, "hash BIGINT");
			}
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				br.gov.tordetra.bdembutido.querydinamica.annotations.Campo campo = f
						.getAnnotation(br.gov.tordetra.bdembutido.querydinamica.annotations.Campo.class);
				// @Campo entries named id or hash, in any case, are left out, because those two
				// columns come only from the ObjetoPersistente step.
				if (campo != null && !campo.nome().equalsIgnoreCase("id") && !campo.nome().equalsIgnoreCase("hash")) {
					colunas.add(Util.nomeSql(campo.nome()) + " " + tipoSql(campo.tipo()));
				}
			}
		}
		// IF NOT EXISTS makes repeated getDao calls harmless, and an existing table is not altered
		// to match new fields.
		sql.append(String.join(", ", colunas)).append(")");
		try {
			executorSql.executar(sql.toString(), null, true, false);
		} catch (ExcecaoBanco e) {
			// The error keeps the @Tabela name, so the failing class can be found.
			throw new ExcecaoAcessoPersistencia("Falha ao criar a tabela " + tabela.nome() + ": " + e.getMessage(), e);
		}
	}

	private static String tipoSql(br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo tipo) {
		switch (tipo) {
		case INTEGER: return "INT";
		case BIGINT: return "BIGINT";
		case SMALLINT: return "SMALLINT";
		case BOOLEAN: return "TINYINT(1)";
		case DATE: return "DATE";
		case CHAR: return "CHAR(1)";
		default: return "VARCHAR(1024)";
		}
	}

	/**
	 * synchronized so that concurrent first calls create a single DAO; the unchecked cast is what
	 * lets that one instance serve any T.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public synchronized <T> IInconsistenciaDAO<T> getInconsistenciaDAO(Class<? extends T> classe) throws ExcecaoAcessoPersistencia {
		// Called only for its check: an unopened persistence fails here instead of building a DAO
		// with a null executor.
		fachada();
		if (inconsistenciaDAO == null) {
			inconsistenciaDAO = new InconsistenciaDAO<T>(executorSql);
		}
		return (IInconsistenciaDAO<T>) inconsistenciaDAO;
	}

	/** O ResultSet (desconectado: basta fechá-lo) do último comando, se houver; senão null. */
	@Override
	public ResultSet executarComandoSql(String sql) throws ExcecaoAcessoPersistencia {
		fachada();
		try {
			// The SQL text goes to the executor unchanged, with no parameters bound.
			return executorSql.executar(sql, null, false, true);
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}

	@Override
	public void adicionarCampoEmRegistro(MetadadosCampo metadadosCampo, String idRegistro) throws ExcecaoAcessoPersistencia {
		fachada();
		try {
			// Targets the record type's table reg_<idRegistro>, and ADD COLUMN IF NOT EXISTS lets
			// the same field be added again without an error; the column definition is taken from
			// GerentePersistencia.definicaoColuna.
			executorSql.executar("ALTER TABLE " + Util.entreCrases("reg_" + idRegistro) + " ADD COLUMN IF NOT EXISTS "
					+ GerentePersistencia.definicaoColuna(metadadosCampo, false), null, true, false);
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}

	/** Desfaz a transação aberta, se houver, e fecha as conexões. */
	@Override
	public void fecharPersistencia() throws ExcecaoAcessoPersistencia {
		// An unopened persistence closes as a no-op.
		if (fachada != null) {
			try {
				fachada.fecharSessao();
			} catch (ExcecaoBanco e) {
				throw new ExcecaoAcessoPersistencia(e);
			}
		}
	}
}
