/*
 * Contract for checking, through a caller-supplied count query, whether matching records exist.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

public interface IDaoControleVisualizacao {

	public boolean existeVisualizacaoNoBD(String consultaBase) throws ExcecaoBanco ;
}
