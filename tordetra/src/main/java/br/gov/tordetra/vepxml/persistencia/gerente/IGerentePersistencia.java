package br.gov.tordetra.vepxml.persistencia.gerente;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/** Cria, abre, altera e apaga a persistência (banco) de uma escrituração. */
public interface IGerentePersistencia {

	/** Abre (criando as tabelas, se preciso) a persistência do banco dado. */
	IPersistencia abrirPersistencia(String nomeBanco, DescritorEscrituracao descritor,
			ConfiguracaoConexaoPersistencia configuracao) throws ExcecaoAcessoPersistencia;

	/** Como a anterior, com o arquivo XML de consultas dado. */
	IPersistencia abrirPersistencia(String nomeBanco, DescritorEscrituracao descritor, String caminhoXmlQueries,
			ConfiguracaoConexaoPersistencia configuracao) throws ExcecaoAcessoPersistencia;

	/** Ajusta as tabelas do banco ao descritor dado. */
	void alterarPersistencia(String nomeBanco, DescritorEscrituracao descritor,
			ConfiguracaoConexaoPersistencia configuracao) throws ExcecaoAcessoPersistencia;

	/**
	 * Like the other operations, failures arrive as the unchecked ExcecaoAcessoPersistencia, so
	 * callers are not forced to catch them.
	 */
	void apagarPersistencia(String nomeBanco, ConfiguracaoConexaoPersistencia configuracao)
			throws ExcecaoAcessoPersistencia;
}
