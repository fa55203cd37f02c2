/*
 * Extends the V6 data-module contract with getters for the X305 and X325 child records, which take
 * the parent id, and redeclares getRegistroY750 unchanged.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v6.pastasefichas.datamodule.IDMPastasEFichas_V6;

public interface IDMPastasEFichas_V7 extends IDMPastasEFichas_V6 {

	
	/**
	 * idPai is the id of the parent X300 record.
	 */
	public Entidade10Colunas getRegistroX305(String idPai) throws ExcecaoBanco;

	
	public Entidade10Colunas getRegistroX325(String idPai) throws ExcecaoBanco;

	
	@Override
	public Entidade10Colunas getRegistroY750()  throws ExcecaoBanco ;



}
