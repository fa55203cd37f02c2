package br.gov.tordetra.vepxml.persistencia;

import java.sql.ResultSet;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.tordetra.vepxml.persistencia.dao.InterfaceDAO;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/** A persistência aberta de uma escrituração: DAOs e comandos SQL no seu banco. */
public interface IPersistencia {

	/**
	 * Registros are read and written only through this DAO; getDao and getInconsistenciaDAO serve
	 * the other objects kept with the escrituração.
	 */
	IRegistroDAO getRegistroDAO();

	/** DAO dos objetos da classe dada guardados com a escrituração. */
	<T> InterfaceDAO<T> getDao(Class<? extends T> classe) throws ExcecaoAcessoPersistencia;

	<T> IInconsistenciaDAO<T> getInconsistenciaDAO(Class<? extends T> classe) throws ExcecaoAcessoPersistencia;

	/** Executa o SQL; devolve o ResultSet quando há um (o chamador fecha a conexão dele). */
	ResultSet executarComandoSql(String sql) throws ExcecaoAcessoPersistencia;

	/** Acrescenta à tabela do registro a coluna do campo dado (se ainda não existe). */
	void adicionarCampoEmRegistro(MetadadosCampo metadadosCampo, String idRegistro) throws ExcecaoAcessoPersistencia;

	void fecharPersistencia() throws ExcecaoAcessoPersistencia;
}
