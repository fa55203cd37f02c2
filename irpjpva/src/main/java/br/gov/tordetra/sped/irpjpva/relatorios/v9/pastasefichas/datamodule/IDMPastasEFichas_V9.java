/*
 * Adds two lookups to the V8 contract: X450 returned as a ten-column entity, and X451 for one
 * parent id returned as a five-column entity. Both may throw ExcecaoBanco.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v9.pastasefichas.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade5Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v8.pastasefichas.datamodule.IDMPastasEFichas_V8;

public interface IDMPastasEFichas_V9 extends IDMPastasEFichas_V8 {

	public abstract Entidade10Colunas getRegistroX450() throws ExcecaoBanco;

	public abstract Entidade5Colunas getRegistroX451(String idPai)
			throws ExcecaoBanco;	
	
}
