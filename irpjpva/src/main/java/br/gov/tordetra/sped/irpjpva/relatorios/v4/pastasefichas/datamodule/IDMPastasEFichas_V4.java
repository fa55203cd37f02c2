/*
 * Contract for the V4 data module that adds to the V3 contract a 45-column getter for record 0020
 * and 10-column getters for V010, V020, V030 and V100.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v4.pastasefichas.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade45Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v3.pastasefichas.datamodule.IDMPastasEFichas_V3;

public interface IDMPastasEFichas_V4 extends IDMPastasEFichas_V3 {
	
	Entidade45Colunas getRegistro0020_V4 () throws ExcecaoBanco;
	Entidade10Colunas getRegistroV010() throws ExcecaoBanco;
	/**
	 * In DMPastasEFichasV4, idPai goes to setIdParametro before the query runs.
	 */
	Entidade10Colunas getRegistroV020(String idPai) throws ExcecaoBanco;
	Entidade10Colunas getRegistroV030(String idPai) throws ExcecaoBanco;
	Entidade10Colunas getRegistroV100(String idPai) throws ExcecaoBanco;

}
