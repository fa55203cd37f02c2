/*
 * Builds the report tables for single record types of a bookkeeping file, adding to the set
 * already covered by DMPastasEFichasV7. Every getter takes the same path. It creates an empty
 * entity of 5, 10, 15 or 20 columns and fills its column titles from the metadata the descriptor
 * holds for one record code. It then attaches the rows returned by an inherited getListaPojo
 * helper for one query id from EnumQueriesPastasEFichas. Getters that take idPai first hand it to
 * setIdParametro, and this class never clears that setting, so the id last stored stays in place
 * for later calls on the same object.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v8.pastasefichas.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.interfaces.IDaoPastasEFichas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.util.UtilRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade5Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datamodule.DMPastasEFichasV7;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

/**
 * Declares no fields of its own. The descritor field, setIdParametro and the getListaPojo helpers
 * all come from DMPastasEFichasV7 or above, so each getter depends on the state that the
 * superclass constructor prepares.
 */
public class DMPastasEFichasV8 extends DMPastasEFichasV7 implements IDMPastasEFichas_V8 {

	/**
	 * Hands all three arguments unchanged to the V7 constructor, which is where an ExcecaoBanco
	 * can arise; nothing else is set up here.
	 */
	public DMPastasEFichasV8(IDaoPastasEFichas dao, String parametro, DescritorEscrituracao descritor) throws ExcecaoBanco {
    	super(dao, parametro, descritor);
    }

	/**
	 * This getter takes no parent id. Titles come from the two-argument preencherTitulos and rows
	 * from query REGX365, placed in a 5-column entity. It does not touch any parent id stored by
	 * an earlier getter.
	 */
	@Override
	public Entidade5Colunas getRegistroX365() throws ExcecaoBanco {
		Entidade5Colunas regX365 = new Entidade5Colunas();
		UtilRelatorios.preencherTitulos(regX365, descritor.getMetadadosRegistro("X365"));
		regX365.setListaPojos(getListaPojo5Colunas(EnumQueriesPastasEFichas.REGX365.getId()));
		return regX365;
	}

	/**
	 * The four-argument preencherTitulos receives 2 and 3 as extra arguments. getListaPojo5Colunas
	 * is given only the query id, so idPai can reach the query only through what setIdParametro
	 * stored. That is why the store must come first: swapping the two calls would run the query
	 * before this parent id is in place.
	 */
	@Override
	public Entidade5Colunas getRegistroX366(String idPai) throws ExcecaoBanco {
		Entidade5Colunas regX366 = new Entidade5Colunas();
		UtilRelatorios.preencherTitulos(regX366, descritor.getMetadadosRegistro("X366"), 2, 3);
		this.setIdParametro(idPai);
		regX366.setListaPojos(getListaPojo5Colunas(EnumQueriesPastasEFichas.REGX366.getId()));
		return regX366;
	}

	/**
	 * This is the only getter in the class that returns a 20-column entity. Its rows come from
	 * getListaPojo20Colunas with query REGX370.
	 */
	@Override
	public Entidade20Colunas getRegistroX370() throws ExcecaoBanco {
		Entidade20Colunas regX370 = new Entidade20Colunas();
		UtilRelatorios.preencherTitulos(regX370, descritor.getMetadadosRegistro("X370"));
		regX370.setListaPojos(getListaPojo20Colunas(EnumQueriesPastasEFichas.REGX370.getId()));
		return regX370;
	}

	/**
	 * Follows the same order as getRegistroX366 but fills a 10-column entity. The id stored here
	 * replaces whatever id an earlier getter left behind.
	 */
	@Override
	public Entidade10Colunas getRegistroX371(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regX371 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX371, descritor.getMetadadosRegistro("X371"), 2, 3);
		setIdParametro(idPai);
		regX371.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX371.getId()));
		return regX371;
	}

	/**
	 * Same pattern as getRegistroX371, with the same title arguments 2 and 3, but with its own
	 * record code and query REGX375.
	 */
	@Override
	public Entidade10Colunas getRegistroX375(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regX375 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX375, descritor.getMetadadosRegistro("X375"), 2, 3);
		setIdParametro(idPai);
		regX375.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX375.getId()));
		return regX375;
	}

	/**
	 * This is the only getter here that builds a 15-column entity, filled through
	 * getListaPojo15Colunas.
	 */
	@Override
	public Entidade15Colunas getRegistroX485() throws ExcecaoBanco {
		Entidade15Colunas regX485 = new Entidade15Colunas();
		UtilRelatorios.preencherTitulos(regX485, descritor.getMetadadosRegistro("X485"));
		regX485.setListaPojos(getListaPojo15Colunas(EnumQueriesPastasEFichas.REGX485.getId()));
		return regX485;
	}

	/**
	 * From here on, the query constants carry a _10001 suffix in their enum names, passed through
	 * getId like any other constant. The one exception is getRegistroN615, which uses
	 * REGN615_2001.
	 */
	@Override
	public Entidade10Colunas getRegistroY750() throws ExcecaoBanco {
		Entidade10Colunas regY750 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY750, descritor.getMetadadosRegistro("Y750"));
		regY750.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY750_10001.getId()));
		return regY750;
	}

	/**
	 * Passes 2 and 1 to preencherTitulos instead of the 2 and 3 used by most getters that take
	 * idPai; getRegistroV100 uses the same pair.
	 */
	@Override
	public Entidade10Colunas getRegistroY681(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regY681 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY681, descritor.getMetadadosRegistro("Y681"), 2, 1);
		this.setIdParametro(idPai);
		regY681.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY681_10001.getId()));
		return regY681;
	}

	/**
	 * The getters for X510, X500, X490, X480, X470, X400, X390, X292 and X291 take no parent id
	 * and build 10-column entities. They differ only in record code and query constant, so adding
	 * another one means copying this shape with both values changed together.
	 */
	@Override
	public Entidade10Colunas getRegistroX510() throws ExcecaoBanco {
		Entidade10Colunas regX510 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX510, descritor.getMetadadosRegistro("X510"));
		regX510.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX510_10001.getId()));
		return regX510;
	}

	@Override
	public Entidade10Colunas getRegistroX500() throws ExcecaoBanco {
		Entidade10Colunas regX500 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX500, descritor.getMetadadosRegistro("X500"));
		regX500.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX500_10001.getId()));
		return regX500;
	}

	@Override
	public Entidade10Colunas getRegistroX490() throws ExcecaoBanco {
		Entidade10Colunas regX490 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX490, descritor.getMetadadosRegistro("X490"));
		regX490.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX490_10001.getId()));
		return regX490;
	}

	@Override
	public Entidade10Colunas getRegistroX480() throws ExcecaoBanco {
		Entidade10Colunas regX480 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX480, descritor.getMetadadosRegistro("X480"));
		regX480.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX480_10001.getId()));
		return regX480;
	}

	@Override
	public Entidade10Colunas getRegistroX470() throws ExcecaoBanco {
		Entidade10Colunas regX470 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX470, descritor.getMetadadosRegistro("X470"));
		regX470.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX470_10001.getId()));
		return regX470;
	}

	/**
	 * After the metadata fill, the first three column titles are replaced with fixed labels.
	 * Because these setters run after preencherTitulos, they win over whatever it wrote to columns
	 * 1 to 3, while columns 4 to 10 keep the titles taken from the X460 metadata. Moving them
	 * above the fill would let the metadata overwrite them.
	 */
	@Override
	public Entidade10Colunas getRegistroX460() throws ExcecaoBanco {
		Entidade10Colunas regX460 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX460, descritor.getMetadadosRegistro("X460"));
		regX460.setTituloColuna1("Código");
		regX460.setTituloColuna2("Descrição");
		regX460.setTituloColuna3("Valor");
		regX460.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX460_10001.getId()));
		return regX460;
	}

	/**
	 * A plain getter with no parent id, built the same way as getRegistroX510.
	 */
	@Override
	public Entidade10Colunas getRegistroX400() throws ExcecaoBanco {
		Entidade10Colunas regX400 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX400, descritor.getMetadadosRegistro("X400"));
		regX400.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX400_10001.getId()));
		return regX400;
	}

	@Override
	public Entidade10Colunas getRegistroX390() throws ExcecaoBanco {
		Entidade10Colunas regX390 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX390, descritor.getMetadadosRegistro("X390"));
		regX390.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX390_10001.getId()));
		return regX390;
	}

	/**
	 * Like getRegistroX291 below, it reads whatever the X292 query returns, independent of any
	 * stored parent id as far as this method is concerned.
	 */
	@Override
	public Entidade10Colunas getRegistroX292() throws ExcecaoBanco {
		Entidade10Colunas regX292 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX292, descritor.getMetadadosRegistro("X292"));
		regX292.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX292_10001.getId()));
		return regX292;
	}

	@Override
	public Entidade10Colunas getRegistroX291() throws ExcecaoBanco {
		Entidade10Colunas regX291 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX291, descritor.getMetadadosRegistro("X291"));
		regX291.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX291_10001.getId()));
		return regX291;
	}

	/**
	 * Uses the title arguments 2 and 1, as getRegistroY681 does. The parent id is stored before
	 * the query runs, as in every getter that takes idPai.
	 */
	@Override
	public Entidade10Colunas getRegistroV100(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regV100 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regV100, descritor.getMetadadosRegistro("V100"), 2, 1);
		this.setIdParametro(idPai);
		regV100.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGV100_10001.getId()));
		return regV100;
	}

	/**
	 * This getter and the U, T, P and N getters that follow share one pattern: 10-column entity,
	 * title arguments 2 and 3, idPai stored, then the query run.
	 */
	@Override
	public Entidade10Colunas getRegistroU182(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regU182 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regU182, descritor.getMetadadosRegistro("U182"), 2, 3);
		this.setIdParametro(idPai);
		regU182.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGU182_10001.getId()));
		return regU182;
	}

	@Override
	public Entidade10Colunas getRegistroU180(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regU180 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regU180, descritor.getMetadadosRegistro("U180"), 2, 3);
		this.setIdParametro(idPai);
		regU180.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGU180_10001.getId()));
		return regU180;
	}

	/**
	 * Calls setIdParametro without the this prefix; the call is the same as in its neighbours.
	 */
	@Override
	public Entidade10Colunas getRegistroT181(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regT181 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regT181, descritor.getMetadadosRegistro("T181"), 2, 3);
		setIdParametro(idPai);
		regT181.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGT181_10001.getId()));
		return regT181;
	}

	@Override
	public Entidade10Colunas getRegistroT170(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regT170 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regT170, descritor.getMetadadosRegistro("T170"), 2, 3);
		this.setIdParametro(idPai);
		regT170.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGT170_10001.getId()));
		return regT170;
	}

	/**
	 * As in the other getters that take idPai, calling this with an id that has no child rows
	 * leaves the entity with its titles and whatever list the helper returns for an empty result.
	 */
	@Override
	public Entidade10Colunas getRegistroT150(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regT150 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regT150, descritor.getMetadadosRegistro("T150"), 2, 3);
		this.setIdParametro(idPai);
		regT150.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGT150_10001.getId()));
		return regT150;
	}

	@Override
	public Entidade10Colunas getRegistroT120(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regT120 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regT120, descritor.getMetadadosRegistro("T120"), 2, 3);
		this.setIdParametro(idPai);
		regT120.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGT120_10001.getId()));
		return regT120;
	}

	/**
	 * Part of the P group, which follows the same steps and title arguments as the U and T getters
	 * above.
	 */
	@Override
	public Entidade10Colunas getRegistroP500(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regP500 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP500, descritor.getMetadadosRegistro("P500"), 2, 3);
		this.setIdParametro(idPai);
		regP500.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP500_10001.getId()));
		return regP500;
	}

	@Override
	public Entidade10Colunas getRegistroP400(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regP400 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP400, descritor.getMetadadosRegistro("P400"), 2, 3);
		this.setIdParametro(idPai);
		regP400.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP400_10001.getId()));
		return regP400;
	}

	@Override
	public Entidade10Colunas getRegistroP300(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regP300 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP300, descritor.getMetadadosRegistro("P300"), 2, 3);
		this.setIdParametro(idPai);
		regP300.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP300_10001.getId()));
		return regP300;
	}

	@Override
	public Entidade10Colunas getRegistroP230(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regP230 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP230, descritor.getMetadadosRegistro("P230"), 2, 3);
		this.setIdParametro(idPai);
		regP230.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP230_10001.getId()));
		return regP230;
	}

	@Override
	public Entidade10Colunas getRegistroP200(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regP200 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP200, descritor.getMetadadosRegistro("P200"), 2, 3);
		this.setIdParametro(idPai);
		regP200.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP200_10001.getId()));
		return regP200;
	}

	/**
	 * Like getRegistroT181, it calls setIdParametro without this; the effect is the same.
	 */
	@Override
	public Entidade10Colunas getRegistroP130(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regP130 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP130, descritor.getMetadadosRegistro("P130"), 2, 3);
		setIdParametro(idPai);
		regP130.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP130_10001.getId()));
		return regP130;
	}

	/**
	 * The N getters from here to getRegistroN500 all store idPai before querying, so calling one
	 * of them also changes the id seen by any later parameterless query on this object that reads
	 * it.
	 */
	@Override
	public Entidade10Colunas getRegistroN670(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regN670 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN670, descritor.getMetadadosRegistro("N670"), 2, 3);
		this.setIdParametro(idPai);
		regN670.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN670_10001.getId()));
		return regN670;
	}

	@Override
	public Entidade10Colunas getRegistroN660(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regN660 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN660, descritor.getMetadadosRegistro("N660"), 2, 3);
		this.setIdParametro(idPai);
		regN660.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN660_10001.getId()));
		return regN660;
	}

	@Override
	public Entidade10Colunas getRegistroN650(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regN650 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN650, descritor.getMetadadosRegistro("N650"), 2, 3);
		this.setIdParametro(idPai);
		regN650.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN650_10001.getId()));
		return regN650;
	}

	@Override
	public Entidade10Colunas getRegistroN630(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regN630 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN630, descritor.getMetadadosRegistro("N630"), 2, 3);
		this.setIdParametro(idPai);
		regN630.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN630_10001.getId()));
		return regN630;
	}

	@Override
	public Entidade10Colunas getRegistroN620(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regN620 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN620, descritor.getMetadadosRegistro("N620"), 2, 3);
		this.setIdParametro(idPai);
		regN620.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN620_10001.getId()));
		return regN620;
	}

	/**
	 * Unlike its N neighbours, it uses the constant REGN615_2001 rather than one ending in _10001;
	 * the rest of the steps match.
	 */
	@Override
	public Entidade10Colunas getRegistroN615(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regN615 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN615, descritor.getMetadadosRegistro("N615"), 2, 3);
		this.setIdParametro(idPai);
		regN615.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN615_2001.getId()));
		return regN615;
	}

	@Override
	public Entidade10Colunas getRegistroN610(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regN610 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN610, descritor.getMetadadosRegistro("N610"), 2, 3);
		this.setIdParametro(idPai);
		regN610.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN610_10001.getId()));
		return regN610;
	}

	/**
	 * Same steps as getRegistroN610; only the record code and query constant differ.
	 */
	@Override
	public Entidade10Colunas getRegistroN600(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regN600 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN600, descritor.getMetadadosRegistro("N600"), 2, 3);
		this.setIdParametro(idPai);
		regN600.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN600_10001.getId()));
		return regN600;
	}

	/**
	 * Last of the N group, built with the same steps as getRegistroN600.
	 */
	@Override
	public Entidade10Colunas getRegistroN500(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regN500 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN500, descritor.getMetadadosRegistro("N500"), 2, 3);
		this.setIdParametro(idPai);
		regN500.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN500_10001.getId()));
		return regN500;
	}

	/**
	 * This is the only getter that passes 3 and 1 to preencherTitulos; otherwise it follows the
	 * pattern used by the other getters that take idPai. Once it returns, this idPai stays as the
	 * stored parameter for the instance.
	 */
	@Override
	public Entidade10Colunas getRegistroL210(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regL210 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regL210, descritor.getMetadadosRegistro("L210"), 3, 1);
		this.setIdParametro(idPai);
		regL210.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGL210_10001.getId()));
		return regL210;
	}

}
