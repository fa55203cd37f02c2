/*
 * Loads the records shown in the V3 folders-and-forms report, extending the V2 data module. Each
 * getRegistro method follows one pattern: it creates an entity of the right column width, fills
 * its titles from the descriptor's metadata for the record code, then sets its rows from a query
 * named by an EnumQueriesPastasEFichas id. The queries run through the inherited DAO and parameter
 * provider. getRegistroW250 first stores a parent id through setIdParametro, and getRegistro0021
 * picks its query from the numeric descriptor id.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v3.pastasefichas.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.interfaces.IDaoPastasEFichas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.irpjpva.relatorios.util.UtilRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade30Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade45Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo45Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datamodule.DMPastasEFichasV2;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DMPastasEFichasV3 extends DMPastasEFichasV2 implements
		IDMPastasEFichas_V3 {

	public DMPastasEFichasV3(IDaoPastasEFichas dao, String parametro, DescritorEscrituracao descritor) throws ExcecaoBanco {
		super(dao, parametro, descritor);
	}

	@Override
	public List<pojo45Colunas> getListaPojo45Colunas(String idQuery) throws ExcecaoBanco {
		List<pojo45Colunas> listaPojos45colunas = new ArrayList<pojo45Colunas>();
		try {
			// The empty list above is replaced by the mapped result; the query's parameters come
			// from the provider obtained for idQuery, and CustomResultSet turns the result into
			// pojo45Colunas objects.
			listaPojos45colunas = CustomResultSet.getListDomainEnt(new pojo45Colunas(),dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(idQuery)));

		} catch (SQLException e) {
			// A JDBC SQLException is wrapped so the method's checked exception stays ExcecaoBanco,
			// matching the other loaders.
			throw new ExcecaoBanco(e);
		}
		return listaPojos45colunas;
	}

	@Override
	public Entidade20Colunas getRegistro0010() throws ExcecaoBanco{
		Entidade20Colunas reg0010 = new Entidade20Colunas();
		UtilRelatorios.preencherTitulos(reg0010,descritor.getMetadadosRegistro("0010"));
		reg0010.setListaPojos(getListaPojo20Colunas(EnumQueriesPastasEFichas.REG0010_3001.getId()));
		return reg0010;
	}

	@Override
	public Entidade45Colunas getRegistro0020_V3() throws ExcecaoBanco {
		Entidade45Colunas reg0020 = new Entidade45Colunas();
		UtilRelatorios.preencherTitulos(reg0020,descritor.getMetadadosRegistro("0020"));
		// Record 0020 is read at 45 columns through getListaPojo45Colunas above, unlike the
		// 20-column records around it.
		reg0020.setListaPojos(getListaPojo45Colunas(EnumQueriesPastasEFichas.REG0020_3001.getId()));
		return reg0020;
	}

	@Override
	public Entidade20Colunas getRegistro0021() throws ExcecaoBanco {
		Entidade20Colunas reg0021 = new Entidade20Colunas();
		UtilRelatorios.preencherTitulos(reg0021,descritor.getMetadadosRegistro("0021"));
		// Chooses the query by descriptor id, checked from the highest threshold down; both tests
		// are strict. For example, "10500" gives REG0021_10001, "9500" gives REG0021_9001, and
		// "9000" or lower gives REG0021. A non-numeric id makes parseInt throw
		// NumberFormatException, and when the first test fails the id is parsed a second time.
		if (Integer.parseInt(descritor.getId()) > 10000) {
			reg0021.setListaPojos(getListaPojo20Colunas(EnumQueriesPastasEFichas.REG0021_10001.getId()));
		} else if (Integer.parseInt(descritor.getId()) > 9000) {
			reg0021.setListaPojos(getListaPojo20Colunas(EnumQueriesPastasEFichas.REG0021_9001.getId()));
		} else {
			reg0021.setListaPojos(getListaPojo20Colunas(EnumQueriesPastasEFichas.REG0021.getId()));
		}
		return reg0021;
	}

	@Override
	public Entidade15Colunas getRegistroW100() throws ExcecaoBanco {
		Entidade15Colunas regW100 = new Entidade15Colunas();
		UtilRelatorios.preencherTitulos(regW100,descritor.getMetadadosRegistro("W100"));
		regW100.setListaPojos(getListaPojo15Colunas(EnumQueriesPastasEFichas.REGW100.getId()));
		return regW100;
	}

	@Override
	public Entidade20Colunas getRegistroW200() throws ExcecaoBanco {
		Entidade20Colunas regW200 = new Entidade20Colunas();
		UtilRelatorios.preencherTitulos(regW200,descritor.getMetadadosRegistro("W200"));
		regW200.setListaPojos(getListaPojo20Colunas(EnumQueriesPastasEFichas.REGW200.getId()));
		return regW200;
	}

	@Override
	public Entidade30Colunas getRegistroW250(String idPai) throws ExcecaoBanco {
		Entidade30Colunas regW250 = new Entidade30Colunas();
		UtilRelatorios.preencherTitulos(regW250,descritor.getMetadadosRegistro("W250"));
		// setIdParametro must come before getListaPojo30Colunas, so the W250 query is built after
		// the parent id for this call is set.
		setIdParametro(idPai);
		regW250.setListaPojos(getListaPojo30Colunas(EnumQueriesPastasEFichas.REGW250.getId()));
		return regW250;
	}

	@Override
	public Entidade15Colunas getRegistroW300() throws ExcecaoBanco {
		Entidade15Colunas regW300 = new Entidade15Colunas();
		UtilRelatorios.preencherTitulos(regW300,descritor.getMetadadosRegistro("W300"));
		regW300.setListaPojos(getListaPojo15Colunas(EnumQueriesPastasEFichas.REGW300.getId()));
		return regW300;
	}

	@Override
	public Entidade20Colunas getRegistroY672() throws ExcecaoBanco {
		Entidade20Colunas regY672 = new Entidade20Colunas();
		UtilRelatorios.preencherTitulos(regY672,descritor.getMetadadosRegistro("Y672"));
		// Y672 rows come from the REGY672_V2 query id and are read at 20 columns.
		regY672.setListaPojos(getListaPojo20Colunas(EnumQueriesPastasEFichas.REGY672_V2.getId()));
		return regY672;
	}

}
