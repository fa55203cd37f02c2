/*
 * Loads the entity for each bookkeeping record shown in the Pastas e Fichas report, overriding the
 * V6 data module for records whose query or layout changed. Each getter creates an entity sized by
 * column count and fills its titles from the descriptor metadata for that record code. It then
 * sets its rows from the query whose id comes from EnumQueriesPastasEFichas. Child records receive
 * the parent id, which is stored with setIdParametro before their query runs. C040 falls back to
 * its earlier query if the newer one throws.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.interfaces.IDaoPastasEFichas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.util.UtilRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade45Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v6.pastasefichas.datamodule.DMPastasEFichasV6;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

/**
 * Adiciona os registros novos a serem tratados. Inclui os rs_ das consultas
 * novas.
 */
public class DMPastasEFichasV7 extends DMPastasEFichasV6 implements
		IDMPastasEFichas_V7 {

	public DMPastasEFichasV7(IDaoPastasEFichas dao,
			String registroComParametros, DescritorEscrituracao descritor)
			throws ExcecaoBanco {

		// All setup is done by the V6 constructor, which can raise ExcecaoBanco before this object
		// is usable.
		super(dao, registroComParametros, descritor);
	}

	
	/**
	 * Classe IECF - Registro 0010 
	 * Entidade20Colunas
	 */
	@Override
	public Entidade20Colunas getRegistro0010() throws ExcecaoBanco {
		
		Entidade20Colunas reg0010 = new Entidade20Colunas();
		// Titles come from the descriptor metadata and are filled before the rows, so the entity
		// already has its headings if the query then throws.
		UtilRelatorios.preencherTitulos(reg0010,descritor.getMetadadosRegistro("0010"));
		reg0010.setListaPojos(getListaPojo20Colunas(EnumQueriesPastasEFichas.REG0010_7001.getId()));

		return reg0010;
		
	}
	
	/**
	 * Classe IECF - Registro  C040
	 * Entidade15Colunas
	 */
	@Override
	public Entidade15Colunas getRegistroC040_V2() throws ExcecaoBanco {
		
		Entidade15Colunas regC040 = new Entidade15Colunas();
		UtilRelatorios.preencherTitulos(regC040,descritor.getMetadadosRegistro("C040"));
		
		// Se a consulta nova falhar, usa a consulta anterior do C040
		try{
		    // Any exception from the newer query, not only ExcecaoBanco, switches to the older
		    // REGC040 query. If that query also fails, its exception propagates out of the method.
		    regC040.setListaPojos(getListaPojo15Colunas(EnumQueriesPastasEFichas.REGC040_7001.getId()));
		}catch(Exception e){
			regC040.setListaPojos(getListaPojo15Colunas(EnumQueriesPastasEFichas.REGC040.getId()));
		}
		
		return regC040;
	
	}
	
	/**
	 * Classe IECF - Registro 0020 
	 * Entidade45Colunas
	 */
	@Override
	public Entidade45Colunas getRegistro0020_V3() throws ExcecaoBanco {
		
		Entidade45Colunas reg0020 = new Entidade45Colunas();
		UtilRelatorios.preencherTitulos(reg0020,descritor.getMetadadosRegistro("0020"));
		reg0020.setListaPojos(getListaPojo45Colunas(EnumQueriesPastasEFichas.REG0020_7001.getId()));

		return reg0020;
		
	}
	
	/**
	 * Classe IECF  - Registro X280 
	 * Entidade10Colunas
	 */
	@Override
	public Entidade10Colunas getRegistroX280() throws ExcecaoBanco{
		
		Entidade10Colunas regX280 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX280, descritor.getMetadadosRegistro("X280"));
		regX280.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX280_7001.getId()));
		
		return regX280;
	}
	
	/**
	 * Classe IECF  - Registro X320 
	 * Entidade45Colunas
	 */
	@Override
	public Entidade45Colunas getRegistroX320() throws ExcecaoBanco{
		
		Entidade45Colunas regX320 = new Entidade45Colunas();
		UtilRelatorios.preencherTitulos(regX320, descritor.getMetadadosRegistro("X320"));
		regX320.setListaPojos(getListaPojo45Colunas(EnumQueriesPastasEFichas.REGX320_7001.getId()));

		return regX320;
	}
	
    /**
     * Classe IECF  - Registro C051 
	 * Entidade10Colunas - Registro Filho de : C050
	 */
	@Override
	public Entidade10Colunas getRegistroC051(String idPai) throws ExcecaoBanco {
	
		Entidade10Colunas regC051= new Entidade10Colunas();
		// Unlike the records without a parent, this call passes extra arguments to
		// preencherTitulos.
		UtilRelatorios.preencherTitulos(regC051, descritor.getMetadadosRegistro("C051"),3,1,49);		
		// The parent C050 id has to be stored on the data module before the query is run, so that
		// the query can use it.
		this.setIdParametro(idPai);
		regC051.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGC051_7001.getId()));
		
		return regC051;
	}
	
	
	/**
	 * Classe IECF - Registro X305 
	 * Entidade10Colunas - Registro Filho de : X300
	 */
	@Override
	public Entidade10Colunas getRegistroX305(String idPai) throws ExcecaoBanco {
	
		Entidade10Colunas regX305 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX305, descritor.getMetadadosRegistro("X305"),2,3);	
		this.setIdParametro(idPai);
		// The parent X300 id is set just before the query, as for C051. This override uses the
		// REGX305 query rather than a 7001 one.
		regX305.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX305.getId()));
		
		return regX305;
	}
	
    /**
     * Classe IECF - Registro X325 
	 * Entidade10Colunas - Registro Filho de : X320
	 */
	@Override
	public Entidade10Colunas getRegistroX325(String idPai) throws ExcecaoBanco {
	
		Entidade10Colunas regX325 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX325, descritor.getMetadadosRegistro("X325"), 2, 3);
		this.setIdParametro(idPai);
		// The same pattern applies with the parent X320 id, again using a query without the 7001
		// suffix.
		regX325.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX325.getId()));
		
		return regX325;
	}
	
	/**
	 * Classe ECF - Registro Y750 
	 * Entidade10Colunas
	 */
	@Override
	public Entidade10Colunas getRegistroY750() throws ExcecaoBanco {
		
		Entidade10Colunas regY750 = new Entidade10Colunas();
		
		UtilRelatorios.preencherTitulos(regY750, descritor.getMetadadosRegistro("Y750"));
		// Titles and rows both come from the Y750 metadata and the REGY750 query.
		regY750.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY750.getId()));
		
		return regY750;
		
	}
}
