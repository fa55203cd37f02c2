package br.gov.tordetra.vepxml.persistenciabd;

import java.sql.ResultSet;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.tordetra.vepxml.persistencia.dao.InterfaceDAO;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/** Persistência de uma escrituração num banco MySQL (aberta pelo GerentePersistencia). */
public class PersistenciaBD implements IPersistencia {

	public PersistenciaBD() {
	}

	@Override
	public IRegistroDAO getRegistroDAO() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public <T> InterfaceDAO<T> getDao(Class<? extends T> classe) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public <T> IInconsistenciaDAO<T> getInconsistenciaDAO(Class<? extends T> classe) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public ResultSet executarComandoSql(String sql) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void adicionarCampoEmRegistro(MetadadosCampo metadadosCampo, String idRegistro) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void fecharPersistencia() throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}
}
