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

	private final BDEmbutidoFachada fachada;

	private final IExecutorSql executorSql;

	private final RegistroDAO registroDAO;

	private InconsistenciaDAO<?> inconsistenciaDAO;

	public PersistenciaBD() {
		this(null, null, new RegistroDAO());
	}

	public PersistenciaBD(BDEmbutidoFachada fachada, IExecutorSql executorSql, RegistroDAO registroDAO) {
		this.fachada = fachada;
		this.executorSql = executorSql;
		this.registroDAO = registroDAO;
	}

	private BDEmbutidoFachada fachada() {
		if (fachada == null) {
			throw new ExcecaoAcessoPersistencia("Persistência não aberta.");
		}
		return fachada;
	}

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
		return new DaoObjetos<T>((br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico<T>) fachada().getDaoGenerico(classe));
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized <T> IInconsistenciaDAO<T> getInconsistenciaDAO(Class<? extends T> classe) throws ExcecaoAcessoPersistencia {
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
			return executorSql.executar(sql, null, false, true);
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}

	@Override
	public void adicionarCampoEmRegistro(MetadadosCampo metadadosCampo, String idRegistro) throws ExcecaoAcessoPersistencia {
		fachada();
		try {
			executorSql.executar("ALTER TABLE " + Util.q("reg_" + idRegistro) + " ADD COLUMN IF NOT EXISTS "
					+ GerentePersistencia.definicaoColuna(metadadosCampo, false), null, true, false);
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}

	/** Desfaz a transação aberta, se houver, e fecha as conexões. */
	@Override
	public void fecharPersistencia() throws ExcecaoAcessoPersistencia {
		if (fachada != null) {
			try {
				fachada.fecharSessao();
			} catch (ExcecaoBanco e) {
				throw new ExcecaoAcessoPersistencia(e);
			}
		}
	}
}
