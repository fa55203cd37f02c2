/*
 * Data module that turns rows of the V4 pastas-e-fichas queries into column entities. Each getter
 * creates an empty entity, fills its column titles from the descriptor's metadata for one record
 * code, runs one query from EnumQueriesPastasEFichas and stores the resulting POJO list. The V020,
 * V030 and V100 getters call setIdParametro with the parent id before running their query, so that
 * call has to come first.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v4.pastasefichas.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.interfaces.IDaoPastasEFichas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.util.UtilRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade45Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v3.pastasefichas.datamodule.DMPastasEFichasV3;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

public class DMPastasEFichasV4 extends DMPastasEFichasV3 implements IDMPastasEFichas_V4 {

	/**
	 * Construtor
	 * 
	 * @param dao
	 * @param parametro
	 * @param descritor
	 * @throws ExcecaoBanco
	 */
	public DMPastasEFichasV4(IDaoPastasEFichas dao, String parametro,
			DescritorEscrituracao descritor) throws ExcecaoBanco {
		super(dao, parametro, descritor);
	}

	/**
	 * Titles come from the 0020 metadata and rows from the REG0020_4001 query, placed in a
	 * 45-column entity.
	 */
	public Entidade45Colunas getRegistro0020_V4() throws ExcecaoBanco{
		Entidade45Colunas reg0020 = new Entidade45Colunas();
		
		UtilRelatorios.preencherTitulos(reg0020, descritor.getMetadadosRegistro("0020"));
		reg0020.setListaPojos(getListaPojo45Colunas(EnumQueriesPastasEFichas.REG0020_4001.getId()));
		
		return reg0020;
	}
	
	/**
	 * Top-level list: no parent id is set before the REGV010 query runs.
	 */
	public Entidade10Colunas getRegistroV010() throws ExcecaoBanco{
		Entidade10Colunas regV010 = new Entidade10Colunas();
		
		UtilRelatorios.preencherTitulos(regV010, descritor.getMetadadosRegistro("V010"));
		regV010.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGV010.getId()));
		
		return regV010;
	}
	
	public Entidade10Colunas getRegistroV020(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regV020 = new Entidade10Colunas();
		
		UtilRelatorios.preencherTitulos(regV020, descritor.getMetadadosRegistro("V020"));
		// Set before the query runs so that REGV020 gets idPai as its parameter; swapping these
		// two lines would run the query without idPai.
		setIdParametro(idPai);
		regV020.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGV020.getId()));
		
		return regV020;
	}
	
	public Entidade10Colunas getRegistroV030(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regV030 = new Entidade10Colunas();
		
		UtilRelatorios.preencherTitulos(regV030, descritor.getMetadadosRegistro("V030"));
		// Same order as V020: the parent id first, then the REGV030 query.
		setIdParametro(idPai);
		regV030.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGV030.getId()));
		
		return regV030;
	}
	
	public Entidade10Colunas getRegistroV100(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regV100 = new Entidade10Colunas();
		
		// Only this getter uses the preencherTitulos overload with two extra int arguments, here 2
		// and 1.
		UtilRelatorios.preencherTitulos(regV100,descritor.getMetadadosRegistro("V100"), 2,1);
		setIdParametro(idPai);
		regV100.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGV100.getId()));
		
		return regV100;
	}
	
}
