/*
 * Builds the report entities for records X450 and X451 by reusing the V8 data module's query
 * helpers. Each method first fills the entity's titles from the descriptor's metadata for that
 * record, then fills its row list from a query id taken from EnumQueriesPastasEFichas. X450 takes
 * no input. X451 is narrowed to one parent: the parent id goes to setIdParametro before the
 * five-column query helper runs, so those two calls must stay in that order.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v9.pastasefichas.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.interfaces.IDaoPastasEFichas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.util.UtilRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade5Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v8.pastasefichas.datamodule.DMPastasEFichasV8;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

public class DMPastasEFichasV9 extends DMPastasEFichasV8 implements
		IDMPastasEFichas_V9 {

	public DMPastasEFichasV9(IDaoPastasEFichas dao, String parametro,
			DescritorEscrituracao descritor) throws ExcecaoBanco {
		super(dao, parametro, descritor);
	}

	public Entidade10Colunas getRegistroX450() throws ExcecaoBanco {

		Entidade10Colunas regX450 = new Entidade10Colunas();

		UtilRelatorios.preencherTitulos(regX450, descritor
				.getMetadadosRegistro("X450"));

		regX450.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX450_11000
				.getId()));

		return regX450;
	}

	public Entidade5Colunas getRegistroX451(String idPai) throws ExcecaoBanco {

		Entidade5Colunas regX451 = new Entidade5Colunas();

		UtilRelatorios.preencherTitulos(regX451, descritor
				.getMetadadosRegistro("X451"), 2, 3);

		// The parent id is set before the row query runs, so the X451 rows fetched belong to this
		// parent.
		setIdParametro(idPai);
		regX451.setListaPojos(getListaPojo5Colunas(EnumQueriesPastasEFichas.REGX451
				.getId()));

		return regX451;
	}

}
