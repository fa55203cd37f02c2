package br.gov.tordetra.vepxml.persistenciabd.interceptador;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Ganchos da persistência MySQL: após criar as tabelas (posCriarPersistencia) e a cada inclusão
 * ou exclusão de registro (incrementaTotalizadores). Os programas estendem para criar tabelas
 * próprias ou desligar os totalizadores.
 */
public class InterceptadorPersistenciaPadrao {

	/** Operação que altera os totalizadores. */
	public enum TipoIncremento {
		INCLUSAO,
		EXCLUSAO
	}

	/** Campo do registro de abertura de bloco que indica se o bloco tem dados. */
	protected String CAMPO_INDICADOR_DE_DADOS = "IND_DAD";

	/** DAO de registros da persistência interceptada. */
	protected IRegistroDAO dao;

	public InterceptadorPersistenciaPadrao() {
	}

	public void setDao(IRegistroDAO dao) {
		this.dao = dao;
	}

	/** Chamado depois que as tabelas da escrituração são criadas. */
	public void posCriarPersistencia() throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	/** Atualiza os totalizadores (registros 9900, encerramentos de bloco) após a operação. */
	protected void incrementaTotalizadores(Registro registro, TipoIncremento tipoIncremento) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}
}
