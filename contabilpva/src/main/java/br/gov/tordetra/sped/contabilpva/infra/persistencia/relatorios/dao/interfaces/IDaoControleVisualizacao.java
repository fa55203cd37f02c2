/*
 * Contract for asking whether a given query reports a positive totalRegistros count, failing with
 * ExcecaoBanco.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

public interface IDaoControleVisualizacao {
	boolean existeVisualizacaoNoBD(String consultaBase) throws ExcecaoBanco;

 

}
