/*
 * Supplies version 5 register data to the folder-and-sheet report. Each getter creates an entity
 * sized by column count (5, 10, 15 or 20) and fills its column titles from the descriptor metadata
 * of one register. It then fills the rows by running a query, chosen by an
 * EnumQueriesPastasEFichas id, through the inherited list loaders. Getters that take idPai first
 * store it with setIdParametro, because the loader call itself takes only the query id, so that
 * order must be kept. Getters without idPai leave whatever value was stored before.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.interfaces.IDaoPastasEFichas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.util.UtilRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade5Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v4.pastasefichas.datamodule.DMPastasEFichasV4;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.List;

public class DMPastasEFichasV5 extends DMPastasEFichasV4 implements IDMPastasEFichas_V5 {

	public DMPastasEFichasV5(IDaoPastasEFichas dao, String parametro, DescritorEscrituracao descritor) throws ExcecaoBanco {

		super(dao, parametro, descritor);
	}

	@SuppressWarnings("unchecked")
	public Entidade10Colunas getRegistroE020() throws ExcecaoBanco {

		Entidade10Colunas regE020 = new Entidade10Colunas();

		UtilRelatorios.preencherTitulos(regE020, this.descritor.getMetadadosRegistro("E020"));

		// The query id is taken with getId on the enum constant, the pattern every getter here
		// follows.
		regE020.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGE020_V5.getId()));

		return regE020;
	}

	@SuppressWarnings("unchecked")
	public Entidade10Colunas getRegistroL100_V5(String idPai) throws ExcecaoBanco {

		Entidade10Colunas regL100 = new Entidade10Colunas();

		// TIPO, NIVEL, COD_NAT and COD_CTA_SUP are removed from the field list before the titles
		// are built, so those columns get no heading. The removal acts on a copy: the descriptor is
		// shared, and its L100 fields make the reg_L100 table of every database created later.
		MetadadosRegistro l100 = this.descritor.getMetadadosRegistro("L100");
		MetadadosRegistro metaDadosL100 = UtilRelatorios.copiarComCampos(l100);
		List<MetadadosCampo> listaMetaDadosL100 = metaDadosL100.getMetadadosCampos();
		// Each field is looked up by name on the copy and then removed from the copy's list. The
		// remaining fields keep their relative order.
		listaMetaDadosL100.remove(metaDadosL100.getMetadadosCampo("TIPO"));
		listaMetaDadosL100.remove(metaDadosL100.getMetadadosCampo("NIVEL"));
		listaMetaDadosL100.remove(metaDadosL100.getMetadadosCampo("COD_NAT"));
		listaMetaDadosL100.remove(metaDadosL100.getMetadadosCampo("COD_CTA_SUP"));

		UtilRelatorios.preencherTitulos(regL100, metaDadosL100);

		// This is set after the titles and before the query, so the query runs with idPai as the
		// stored parameter.
		this.setIdParametro(idPai);
		regL100.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGL100_V5.getId()));

		return regL100;
	}

	@SuppressWarnings("unchecked")
	public Entidade10Colunas getRegistroP100_V5(String idPai) throws ExcecaoBanco {

		Entidade10Colunas regP100 = new Entidade10Colunas();

		// The same four fields are removed as for L100, from a copy too.
		MetadadosRegistro p100 = this.descritor.getMetadadosRegistro("P100");
		MetadadosRegistro metaDadosP100 = UtilRelatorios.copiarComCampos(p100);
		List<MetadadosCampo> listaMetaDadosP100 = metaDadosP100.getMetadadosCampos();
		listaMetaDadosP100.remove(metaDadosP100.getMetadadosCampo("TIPO"));
		listaMetaDadosP100.remove(metaDadosP100.getMetadadosCampo("NIVEL"));
		listaMetaDadosP100.remove(metaDadosP100.getMetadadosCampo("COD_NAT"));
		listaMetaDadosP100.remove(metaDadosP100.getMetadadosCampo("COD_CTA_SUP"));

		UtilRelatorios.preencherTitulos(regP100, metaDadosP100);

		this.setIdParametro(idPai);
		regP100.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP100_V5.getId()));

		return regP100;
	}

	@SuppressWarnings("unchecked")
	public Entidade15Colunas getRegistroU100_V5(String idPai) throws ExcecaoBanco {

		Entidade15Colunas regU100 = new Entidade15Colunas();

		UtilRelatorios.preencherTitulos(regU100, this.descritor.getMetadadosRegistro("U100"));

		this.setIdParametro(idPai);
		regU100.setListaPojos(this.getListaPojo15Colunas(EnumQueriesPastasEFichas.REGU100_V5.getId()));

		return regU100;
	}

	@SuppressWarnings("unchecked")
	public Entidade10Colunas getRegistroK156_V5(String idPai) throws ExcecaoBanco {

		Entidade10Colunas regK156 = new Entidade10Colunas();

		// This is the only getter here that uses the preencherTitulos overload with two extra
		// integer arguments, 3 and 1.
		UtilRelatorios.preencherTitulos(regK156, this.descritor.getMetadadosRegistro("K156"), 3, 1);

		this.setIdParametro(idPai);
		regK156.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGK156_V5.getId()));

		return regK156;
	}

	@SuppressWarnings("unchecked")
	public Entidade10Colunas getRegistroX353_5001(String idPai) throws ExcecaoBanco {

		Entidade10Colunas regX353 = new Entidade10Colunas();

		UtilRelatorios.preencherTitulos(regX353, descritor.getMetadadosRegistro("X353"));

		this.setIdParametro(idPai);
		regX353.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX353_5001.getId()));

		return regX353;
	}

	@SuppressWarnings("unchecked")
	public Entidade20Colunas getRegistroY672() throws ExcecaoBanco {

		Entidade20Colunas regY672 = new Entidade20Colunas();

		UtilRelatorios.preencherTitulos(regY672, descritor.getMetadadosRegistro("Y672"));

		regY672.setListaPojos(this.getListaPojo20Colunas(EnumQueriesPastasEFichas.REGY672_5001V1.getId()));

		return regY672;
	}

	@SuppressWarnings("unchecked")
	public Entidade5Colunas getRegistroX357(String idPai) throws ExcecaoBanco {

		Entidade5Colunas regX357 = new Entidade5Colunas();

		UtilRelatorios.preencherTitulos(regX357, descritor.getMetadadosRegistro("X357"));

		this.setIdParametro(idPai);
		regX357.setListaPojos(this.getListaPojo5Colunas(EnumQueriesPastasEFichas.REGX357.getId()));

		return regX357;
	}

	public Entidade20Colunas getRegistroK915() throws ExcecaoBanco {

		Entidade20Colunas regK915 = new Entidade20Colunas();

		UtilRelatorios.preencherTitulos(regK915, descritor.getMetadadosRegistro("K915"));

		regK915.setListaPojos(this.getListaPojo20Colunas(EnumQueriesPastasEFichas.REGK915.getId()));

		return regK915;
	}

	/**
	 * K935 rows are read with a query id that has no version suffix and without setting a parent
	 * id.
	 */
	public Entidade10Colunas getRegistroK935() throws ExcecaoBanco {

		Entidade10Colunas regK935 = new Entidade10Colunas();

		UtilRelatorios.preencherTitulos(regK935, descritor.getMetadadosRegistro("K935"));

		regK935.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGK935.getId()));
		return regK935;
	}

	public Entidade10Colunas getRegistroM010_Tributo_I() throws ExcecaoBanco {

		Entidade10Colunas regM010 = new Entidade10Colunas();

		UtilRelatorios.preencherTitulos(regM010, descritor.getMetadadosRegistro("M010"));

		regM010.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM010_TRIBUTO_I_V5.getId()));

		return regM010;
	}

	public Entidade10Colunas getRegistroM010_Tributo_C() throws ExcecaoBanco {

		Entidade10Colunas regM010 = new Entidade10Colunas();

		UtilRelatorios.preencherTitulos(regM010, descritor.getMetadadosRegistro("M010"));

		regM010.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM010_TRIBUTO_C_V5.getId()));

		return regM010;
	}
}
