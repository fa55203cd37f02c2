/*
 * Declares the V3 data-module operations on top of IDMPastasEFichas_V2: a 45-column list loader
 * and getters that each return one record's titled entity. DMPastasEFichasV3 implements them.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v3.pastasefichas.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade30Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade45Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo45Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datamodule.IDMPastasEFichas_V2;

import java.util.List;

public interface IDMPastasEFichas_V3 extends IDMPastasEFichas_V2 {

	/**
	 * In the implementation shown, idQuery is an EnumQueriesPastasEFichas id, and SQL failures
	 * surface as ExcecaoBanco.
	 */
	List<pojo45Colunas> getListaPojo45Colunas(String idQuery) throws ExcecaoBanco;

	Entidade45Colunas getRegistro0020_V3() throws ExcecaoBanco;

	Entidade20Colunas getRegistro0021() throws ExcecaoBanco;

	Entidade15Colunas getRegistroW100() throws ExcecaoBanco;

	Entidade20Colunas getRegistroW200() throws ExcecaoBanco;

	/**
	 * Takes the parent record id, which the implementation stores before it runs the W250 query.
	 */
	Entidade30Colunas getRegistroW250(String idPai) throws ExcecaoBanco;

	Entidade15Colunas getRegistroW300() throws ExcecaoBanco;


}
