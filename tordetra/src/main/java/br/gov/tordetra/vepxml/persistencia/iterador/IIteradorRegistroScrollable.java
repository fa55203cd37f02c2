package br.gov.tordetra.vepxml.persistencia.iterador;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/** Cursor de registros com acesso por posição (para listas e tabelas de tela). */
public interface IIteradorRegistroScrollable extends IIteradorRegistro {

	/** O registro na posição dada (0 = primeiro). */
	Registro indice(long indice) throws ExcecaoAcessoPersistencia;

	Registro primeiro() throws ExcecaoAcessoPersistencia;

	/** Quantidade de registros do cursor. */
	long getQuantidade() throws ExcecaoAcessoPersistencia;
}
