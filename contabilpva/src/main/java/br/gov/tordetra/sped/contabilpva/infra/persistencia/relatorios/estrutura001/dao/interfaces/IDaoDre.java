/*
 * Declares getDre_J150, which takes an IEntidadePesquisa and returns a JDBC ResultSet or throws
 * ExcecaoBanco.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;

import java.sql.ResultSet;

public interface IDaoDre {

	public ResultSet getDre_J150(IEntidadePesquisa entidade) throws ExcecaoBanco;

}
