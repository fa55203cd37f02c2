package br.gov.tordetra.vepxml.persistenciabd.gerente;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.gerente.IGerentePersistencia;

/** Gerente de persistência em MySQL: um banco por escrituração, uma tabela reg_<ID> por registro. */
public class GerentePersistencia implements IGerentePersistencia {

	public GerentePersistencia() {
	}

	@Override
	public IPersistencia abrirPersistencia(String nomeBanco, DescritorEscrituracao descritor,
			ConfiguracaoConexaoPersistencia configuracao) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public IPersistencia abrirPersistencia(String nomeBanco, DescritorEscrituracao descritor, String caminhoXmlQueries,
			ConfiguracaoConexaoPersistencia configuracao) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void alterarPersistencia(String nomeBanco, DescritorEscrituracao descritor,
			ConfiguracaoConexaoPersistencia configuracao) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void apagarPersistencia(String nomeBanco, ConfiguracaoConexaoPersistencia configuracao)
			throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}
}
