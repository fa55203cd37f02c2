/*
 * Assembles tabular data sets, one per register code: each getRegistro method creates an entity of
 * a fixed column width, fills its column titles from the descriptor's metadata for that code, then
 * attaches rows fetched by a named query. Rows come from the getListaPojo methods, which turn a
 * query id into a parameter provider through the inherited obterProvedorParametrosDoXml, run it
 * through dao and pass the result with a fresh prototype pojo to CustomResultSet.getListDomainEnt.
 * Methods taking idPai store it in idParametro before querying; that field is instance state
 * shared by all methods and is never reset, so it carries into later calls that don't set it. A
 * few methods try one query id and fall back to another on any exception, and two skip all work
 * when the register's metadata is absent.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.interfaces.IDaoPastasEFichas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.irpjpva.relatorios.util.UtilRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.DMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade30Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade45Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade5Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo30Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo5Colunas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends DMPastasEFichas and keeps its own references to dao and descritor, which every method
 * here reads directly; no method in this class reassigns them after construction, while
 * idParametro changes on every call that takes idPai.
 */
public class DMPastasEFichasV2 extends  DMPastasEFichas implements IDMPastasEFichas_V2{

	/**
	 * Metadata source: each getRegistro method looks up its register code here to fill the
	 * entity's column titles; assigned once in the constructor.
	 */
	protected DescritorEscrituracao descritor;
	/**
	 * Parameter id shared by the queries: it starts as the constructor's parametro and is
	 * overwritten by every method that takes idPai, and nothing resets it after a query, so a
	 * later call without idPai runs while it still holds the last stored value.
	 */
	private String idParametro;
	/**
	 * Executes the parameter providers built from query ids; it is the same object handed to the
	 * superclass constructor.
	 */
	protected IDaoPastasEFichas dao;

	/**
	 * The superclass receives the same three arguments first, and it is the only step here that
	 * can raise ExcecaoBanco; the fields below are assigned only after it returns, so while the
	 * superclass constructor runs, dao, descritor and idParametro of this class are still null.
	 */
	public DMPastasEFichasV2(IDaoPastasEFichas dao, String parametro, DescritorEscrituracao descritor) throws ExcecaoBanco{
		super(dao, parametro, descritor);
		this.dao = dao;
		this.descritor = descritor;
		// Going through the setter instead of assigning the field means a subclass override of
		// setIdParametro also sees the initial value.
		setIdParametro(parametro);
	}
	
	
	/**
	 * Returns the constructor's parametro until a method taking idPai replaces it; after that, it
	 * returns the most recent idPai.
	 */
	public String getIdParametro() {
		return idParametro;
	}
	
	/**
	 * Stores the value as given, with no check, so null or an empty string is kept unchanged and
	 * used by the next query built.
	 */
	public void setIdParametro(String parametro){
		this.idParametro = parametro;
	}
	/**
	 * Consulta que retorna a lista de <code>pojo30Colunas</code>.
	 * 
	 * @return <code>List<pojo30Colunas></code>
	 */
	public List<pojo30Colunas> getListaPojo30Colunas(String idQuery) throws ExcecaoBanco{
		List<pojo30Colunas> listaPojos35colunas = new ArrayList<pojo30Colunas>();
			try{
				// Query flow shared by the list methods of this class:
				// obterProvedorParametrosDoXml turns idQuery into a parameter provider, dao
				// executes it, and getListDomainEnt receives a new pojo30Colunas as prototype
				// together with the result. The cast to the typed list is unchecked, so the
				// element type is not verified here. Callers are getRegistro0020 and
				// getRegistroY700.
				listaPojos35colunas = (List<pojo30Colunas>) CustomResultSet.getListDomainEnt(new pojo30Colunas(),dao.executarConsultaComProvedorDeParametros(this.obterProvedorParametrosDoXml(idQuery)));
				return listaPojos35colunas;
			}catch(SQLException e){
				throw new ExcecaoBanco(e);
			}
	}
	/**
	 * Consulta que retorna a lista de <code>pojo20Colunas</code>.
	 * 
	 * @return <code>List<pojo20Colunas></code>
	 */
	public List<pojo20Colunas> getListaPojo20Colunas(String idQuery) throws ExcecaoBanco{
		List<pojo20Colunas> listaPojos20colunas = new ArrayList<pojo20Colunas>();
			try{
				// Same flow as the 30-column method with pojo20Colunas as prototype;
				// getRegistro0000, 0010, 0021, X350, Y600, Y620 and Y672 read their rows from
				// here.
				listaPojos20colunas = (List<pojo20Colunas>) CustomResultSet.getListDomainEnt(new pojo20Colunas(),dao.executarConsultaComProvedorDeParametros(this.obterProvedorParametrosDoXml(idQuery)));
				return listaPojos20colunas;
			}catch(SQLException e){
				throw new ExcecaoBanco(e);
			}
	}
	
	
	/**
	 * Consulta que retorna a lista de <code>pojo10Colunas</code>.
	 * 
	 * @return <code>List<pojo10Colunas></code>
	 */
	public List<pojo10Colunas> getListaPojo10Colunas(String idQuery) throws ExcecaoBanco{
		List<pojo10Colunas> listaPojos10colunas = new ArrayList<pojo10Colunas>();
			try{
				// Same flow with pojo10Colunas as prototype; most getRegistro methods use this
				// width, so a change here affects nearly every register in the class.
				listaPojos10colunas = (List<pojo10Colunas>) CustomResultSet.getListDomainEnt(new pojo10Colunas(),dao.executarConsultaComProvedorDeParametros(this.obterProvedorParametrosDoXml(idQuery)));
				return listaPojos10colunas;
			}catch(SQLException e){
				throw new ExcecaoBanco(e);
			}
	}
	
	/**
	 * Consulta que retorna a lista de <code>pojo15Colunas</code>.
	 * 
	 * @return <code>List<pojo15Colunas></code>
	 */
	public List<pojo15Colunas> getListaPojo15Colunas(String idQuery) throws ExcecaoBanco{
		List<pojo15Colunas> listaPojos15colunas = new ArrayList<pojo15Colunas>();
			try{
				// Same flow with pojo15Colunas as prototype; used by getRegistro0030, C040_V2,
				// X351, Y665 and Y671.
				listaPojos15colunas = (List<pojo15Colunas>) CustomResultSet.getListDomainEnt(new pojo15Colunas(),dao.executarConsultaComProvedorDeParametros(this.obterProvedorParametrosDoXml(idQuery)));
				return listaPojos15colunas;
			}catch(SQLException e){
				throw new ExcecaoBanco(e);
			}
	}
	
	/**
	 * Consulta que retorna a lista de <code>pojo5Colunas</code>.
	 * 
	 * @return <code>List<pojo5Colunas></code>
	 */
	public List<pojo5Colunas> getListaPojo5Colunas(String idQuery) throws ExcecaoBanco{
		List<pojo5Colunas> listaPojos5colunas = new ArrayList<pojo5Colunas>();
			try{
				// Same flow with pojo5Colunas as prototype; used only by getRegistroX352, X353,
				// X354 and X356.
				listaPojos5colunas = (List<pojo5Colunas>) CustomResultSet.getListDomainEnt(new pojo5Colunas(),dao.executarConsultaComProvedorDeParametros(this.obterProvedorParametrosDoXml(idQuery)));
				return listaPojos5colunas;
			}catch(SQLException e){
				throw new ExcecaoBanco(e);
			}
	}
	
	
	/**
	 * Entidade que encapsula o <code>pojo20Colunas</code>.
	 * 
	 * @return <code>Entidade20Colunas</code>
	 */
	public Entidade20Colunas getRegistro0000() throws ExcecaoBanco{
		// Pattern of the parameterless getRegistro methods: create an empty entity, fill its
		// titles from the metadata of one register code, then attach the rows of the query with
		// the matching enum id. None of them touches idParametro, so the query is built while it
		// holds whatever the constructor or the last idPai call stored.
		Entidade20Colunas reg0000 = new Entidade20Colunas();
		UtilRelatorios.preencherTitulos(reg0000, descritor.getMetadadosRegistro("0000"));
		reg0000.setListaPojos(this.getListaPojo20Colunas(EnumQueriesPastasEFichas.REG0000.getId()));
		return reg0000;
	}

	/**
	 * Entidade que encapsula o <code>pojo20Colunas</code>.
	 * 
	 * @return <code>Entidade20Colunas</code>
	 */
	public Entidade20Colunas getRegistro0010() throws ExcecaoBanco{
		// Same 20-column shape as 0000; only the register code and query id differ.
		Entidade20Colunas reg0010 = new Entidade20Colunas();
		UtilRelatorios.preencherTitulos(reg0010, descritor.getMetadadosRegistro("0010"));
		reg0010.setListaPojos(this.getListaPojo20Colunas(EnumQueriesPastasEFichas.REG0010.getId()));
		return reg0010;
	}

	/**
	 * Entidade que encapsula o <code>pojo30Colunas</code>.
	 * 
	 * @return <code>Entidade30Colunas</code>
	 */
	public Entidade30Colunas getRegistro0020() throws ExcecaoBanco{
		// 0020 is one of two registers, with Y700, read as 30-column rows, so its entity and list
		// method must stay paired at that width.
		Entidade30Colunas reg0020 = new Entidade30Colunas();
		UtilRelatorios.preencherTitulos(reg0020, descritor.getMetadadosRegistro("0020"));
		reg0020.setListaPojos(this.getListaPojo30Colunas(EnumQueriesPastasEFichas.REG0020.getId()));
		return reg0020;
	}

	/**
	 * Parameterless 20-column register; like 0000 and 0010 it relies on the stored idParametro
	 * instead of setting one.
	 */
	public Entidade20Colunas getRegistro0021() throws ExcecaoBanco{
		Entidade20Colunas reg0021 = new Entidade20Colunas();
		UtilRelatorios.preencherTitulos(reg0021, descritor.getMetadadosRegistro("0021"));
		reg0021.setListaPojos(this.getListaPojo20Colunas(EnumQueriesPastasEFichas.REG0021.getId()));
		return reg0021;
	}
	
	/**
	 * Entidade que encapsula o <code>pojo15Colunas</code>.
	 * 
	 * @return <code>Entidade15Colunas</code>
	 */
	public Entidade15Colunas getRegistro0030() throws ExcecaoBanco{
		// 15-column register; titles and rows both use the 15-column types, keeping entity and
		// pojo widths matched.
		Entidade15Colunas reg0030 = new Entidade15Colunas();
		UtilRelatorios.preencherTitulos(reg0030, descritor.getMetadadosRegistro("0030"));
		reg0030.setListaPojos(this.getListaPojo15Colunas(EnumQueriesPastasEFichas.REG0030.getId()));
		return reg0030;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistro0035() throws ExcecaoBanco{
		// 10-column register with default title filling; no idParametro change before the query.
		Entidade10Colunas reg0035 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(reg0035, descritor.getMetadadosRegistro("0035"));
		reg0035.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REG0035.getId()));
		return reg0035;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistro0930() throws ExcecaoBanco{
		// Same parameterless 10-column shape as 0035.
		Entidade10Colunas reg0930 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(reg0930, descritor.getMetadadosRegistro("0930"));
		reg0930.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REG0930.getId()));
		return reg0930;
	}
	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroE010() throws ExcecaoBanco{
		// Top-level 10-column register; it does not set idParametro, unlike E015, which narrows
		// its query with idPai.
		Entidade10Colunas regE010 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regE010, descritor.getMetadadosRegistro("E010"));
		regE010.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGE010.getId()));
		return regE010;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroE015(String idPai) throws ExcecaoBanco{
		// Pattern of the methods taking idPai: titles are filled with extra integer arguments
		// passed straight to preencherTitulos, then idPai is stored through setIdParametro before
		// the query is built. The id remains stored after return, so a following parameterless
		// call also runs with it.
		Entidade10Colunas regE015 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regE015, descritor.getMetadadosRegistro("E015"),2,1);
		// This must come before the query call; moved after it, the query would be built with the
		// previous id instead of idPai.
		this.setIdParametro(idPai);
		regE015.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGE015.getId()));
		return regE015;
	}

	/**
	 * C040 variant with a fallback query, using 15-column rows.
	 */
	public Entidade15Colunas getRegistroC040_V2() throws ExcecaoBanco{
	  Entidade15Colunas regC040 = new Entidade15Colunas();
	  // Titles are filled outside the try, so a failure here reaches the caller without any retry.
	  UtilRelatorios.preencherTitulos(regC040, descritor.getMetadadosRegistro("C040"));
	  try {
	      // REGC040_2001 is tried first; if it throws, setListaPojos is never reached, so the
	      // entity keeps no rows from the failed attempt and can be reused.
	      regC040.setListaPojos(this.getListaPojo15Colunas(EnumQueriesPastasEFichas.REGC040_2001.getId()));
  	  } catch (Exception e) {
        // Any Exception from the first query, ExcecaoBanco or runtime, switches to REGC040; a
        // failure of this second query propagates to the caller.
        regC040.setListaPojos(this.getListaPojo15Colunas(EnumQueriesPastasEFichas.REGC040.getId()));
      }
	  return regC040;
	}
	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroC050(String idPai) throws ExcecaoBanco{
		// Child register read with idPai; preencherTitulos receives three extra integers here
		// instead of the usual two.
		Entidade10Colunas regC050 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regC050, descritor.getMetadadosRegistro("C050"), 2, 3, 5);
		this.setIdParametro(idPai);
		regC050.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGC050.getId()));
		return regC050;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroC051(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regC051 = new Entidade10Colunas();
		// C051 passes the same three extra integers as C053, then stores idPai before querying.
		UtilRelatorios.preencherTitulos(regC051, descritor.getMetadadosRegistro("C051"),3, 1,49);
		this.setIdParametro(idPai);
		regC051.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGC051.getId()));
		return regC051;
	}

	/**
	 * Mirrors getRegistroC051 except for the register code and query id; changes to one usually
	 * apply to both.
	 */
	public Entidade10Colunas getRegistroC053(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regC053 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regC053, descritor.getMetadadosRegistro("C053"),3, 1,49);
		this.setIdParametro(idPai);
		regC053.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGC053.getId()));
		return regC053;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroC100(String idPai) throws ExcecaoBanco{
		// idPai is stored after the titles and before REGC100 is built, the same order as the
		// other child registers.
		Entidade10Colunas regC100 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regC100, descritor.getMetadadosRegistro("C100"), 2, 1);
		this.setIdParametro(idPai);
		regC100.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGC100.getId()));
		return regC100;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroC150(String idPai) throws ExcecaoBanco{
		// Takes idPai but fills titles with no extra arguments, like L100, P100, U100 and several
		// X and Y registers.
		Entidade10Colunas regC150 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regC150, descritor.getMetadadosRegistro("C150"));
		this.setIdParametro(idPai);
		regC150.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGC150.getId()));
		return regC150;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroC155(String idPai) throws ExcecaoBanco{
		// Child register: idPai replaces the shared id before REGC155 runs and stays stored
		// afterwards.
		Entidade10Colunas regC155 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regC155, descritor.getMetadadosRegistro("C155"),2,1);
		this.setIdParametro(idPai);
		regC155.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGC155.getId()));
		return regC155;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroC157(String idPai) throws ExcecaoBanco{
		// Same order as C155: titles, then idPai, then the query; only the title arguments and
		// codes differ.
		Entidade10Colunas regC157 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regC157, descritor.getMetadadosRegistro("C157"),3,1);
		this.setIdParametro(idPai);
		regC157.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGC157.getId()));
		return regC157;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroC350(String idPai) throws ExcecaoBanco{
		// Child register whose title call passes 2 and 0; the integers go to preencherTitulos
		// unchanged.
		Entidade10Colunas regC350 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regC350, descritor.getMetadadosRegistro("C350"),2,0);
		this.setIdParametro(idPai);
		regC350.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGC350.getId()));
		return regC350;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroC355(String idPai) throws ExcecaoBanco{
		// Same steps as C350 with different title arguments; idPai stays stored after the call.
		Entidade10Colunas regC355 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regC355, descritor.getMetadadosRegistro("C355"),3,0);
		this.setIdParametro(idPai);
		regC355.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGC355.getId()));
		return regC355;
	}	
	
		/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroE030() throws ExcecaoBanco{
		// Parameterless 10-column register; the query runs with the id currently held in
		// idParametro.
		Entidade10Colunas regE030 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regE030, descritor.getMetadadosRegistro("E030"));
		regE030.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGE030.getId()));
		return regE030;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroE155(String idPai) throws ExcecaoBanco{
		// Child register: idPai is stored before REGE155 is built.
		Entidade10Colunas regE155 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regE155, descritor.getMetadadosRegistro("E155"),2,1);
		this.setIdParametro(idPai);
		regE155.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGE155.getId()));
		return regE155;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroE355(String idPai) throws ExcecaoBanco{
		// Same shape as E155; the title arguments differ, the order of steps does not.
		Entidade10Colunas regE355 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regE355, descritor.getMetadadosRegistro("E355"),2,3);
		this.setIdParametro(idPai);
		regE355.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGE355.getId()));
		return regE355;
	}
	
	
	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroJ050() throws ExcecaoBanco{
		// Parameterless register whose query depends on no idPai from the caller.
		Entidade10Colunas regJ050 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regJ050, descritor.getMetadadosRegistro("J050"));
		regJ050.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGJ050.getId()));
		return regJ050;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroJ051(String idPai) throws ExcecaoBanco{
		// Child register of the J group; idPai set before REGJ051 runs.
		Entidade10Colunas regJ051 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regJ051, descritor.getMetadadosRegistro("J051"),2,3);
		this.setIdParametro(idPai);
		regJ051.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGJ051.getId()));
		return regJ051;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroJ053(String idPai) throws ExcecaoBanco{
		// Same steps as J051 for J053, with the same title arguments.
		Entidade10Colunas regJ053 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regJ053, descritor.getMetadadosRegistro("J053"),2,3);
		this.setIdParametro(idPai);
		regJ053.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGJ053.getId()));
		return regJ053;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroJ100() throws ExcecaoBanco{
		// Parameterless; runs with the stored id, so calling it right after a J051 or J053 call
		// means the query is built while idParametro holds that idPai.
		Entidade10Colunas regJ100 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regJ100, descritor.getMetadadosRegistro("J100"));
		regJ100.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGJ100.getId()));
		return regJ100;
	}
	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroK030() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regK030 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regK030, descritor.getMetadadosRegistro("K030"));
		regK030.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGK030.getId()));
		return regK030;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroK155(String idPai) throws ExcecaoBanco{
		// Child register: titles, then idPai, then REGK155.
		Entidade10Colunas regK155 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regK155, descritor.getMetadadosRegistro("K155"),2,1);
		this.setIdParametro(idPai);
		regK155.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGK155.getId()));
		return regK155;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroK156(String idPai) throws ExcecaoBanco{
		// Same order as K155, with different title arguments.
		Entidade10Colunas regK156 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regK156, descritor.getMetadadosRegistro("K156"),3,1);
		this.setIdParametro(idPai);
		regK156.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGK156.getId()));
		return regK156;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroK355(String idPai) throws ExcecaoBanco{
		// Child register; the stored id is replaced by idPai before the query.
		Entidade10Colunas regK355 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regK355, descritor.getMetadadosRegistro("K355"),2,1);
		this.setIdParametro(idPai);
		regK355.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGK355.getId()));
		return regK355;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroK356(String idPai) throws ExcecaoBanco{
		// Same steps as K355 for K356.
		Entidade10Colunas regK356 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regK356, descritor.getMetadadosRegistro("K356"),3,1);
		this.setIdParametro(idPai);
		regK356.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGK356.getId()));
		return regK356;
	}
	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroL030() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regL030 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regL030, descritor.getMetadadosRegistro("L030"));
		regL030.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGL030.getId()));
		return regL030;
	}
	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroL100(String idPai) throws ExcecaoBanco{
		// Stores idPai but fills titles without extra arguments.
		Entidade10Colunas regL100 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regL100, descritor.getMetadadosRegistro("L100"));
		this.setIdParametro(idPai);
		regL100.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGL100.getId()));
		return regL100;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroL200(String idPai) throws ExcecaoBanco{
		// Child register; idPai precedes the query, as in every method taking it.
		Entidade10Colunas regL200 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regL200, descritor.getMetadadosRegistro("L200"),2,3);
		this.setIdParametro(idPai);
		regL200.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGL200.getId()));
		return regL200;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroL210(String idPai) throws ExcecaoBanco{
		// Same steps as L200 with different title arguments.
		Entidade10Colunas regL210 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regL210, descritor.getMetadadosRegistro("L210"),3,1);
		this.setIdParametro(idPai);
		regL210.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGL210.getId()));
		return regL210;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroL300(String idPai) throws ExcecaoBanco{
		// Child register; idParametro keeps idPai after return.
		Entidade10Colunas regL300 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regL300, descritor.getMetadadosRegistro("L300"),2,1);
		this.setIdParametro(idPai);
		regL300.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGL300.getId()));
		return regL300;
	}
	
	
	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroM030_M010(String idPai) throws ExcecaoBanco{
		// Titles come from M030 metadata and rows from REG_M030, built after idPai is stored.
		Entidade10Colunas regM030 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM030, descritor.getMetadadosRegistro("M030"));
		this.setIdParametro(idPai);
		regM030.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REG_M030.getId()));
		return regM030;
	}

	/**
	 * Uses the same M030 titles but a separate query id and no idPai, so it runs with whatever id
	 * is currently stored.
	 */
	public Entidade10Colunas getRegistroM030_M010_Tributo_I() throws ExcecaoBanco{
		Entidade10Colunas regM030 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM030, descritor.getMetadadosRegistro("M030"));
		regM030.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM030_TRIBUTO_I.getId()));
		return regM030;
	}

	/**
	 * Differs from the Tributo_I variant only in the query id.
	 */
	public Entidade10Colunas getRegistroM030_M010_Tributo_C() throws ExcecaoBanco{
		Entidade10Colunas regM030 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM030, descritor.getMetadadosRegistro("M030"));
		regM030.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM030_TRIBUTO_C.getId()));
		return regM030;
	}

	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroM300(String idPai) throws ExcecaoBanco{
		// Child register: idPai stored, then REGM300 run.
		Entidade10Colunas regM300 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM300, descritor.getMetadadosRegistro("M300"),2,1);
		this.setIdParametro(idPai);
		regM300.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM300.getId()));
		return regM300;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroM305(String idPai) throws ExcecaoBanco{
		// Same order as M300 with different title arguments.
		Entidade10Colunas regM305 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM305, descritor.getMetadadosRegistro("M305"),3,1);
		this.setIdParametro(idPai);
		regM305.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM305.getId()));
		return regM305;
	}

	/**
	 * Child register; same title arguments as M305.
	 */
	public Entidade10Colunas getRegistroM310(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regM310 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM310, descritor.getMetadadosRegistro("M310"),3,1);
		this.setIdParametro(idPai);
		regM310.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM310.getId()));
		return regM310;
	}

	/**
	 * Child register whose title call passes 4 and 1, the only M register here with a leading 4
	 * besides M362.
	 */
	public Entidade10Colunas getRegistroM312(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regM312 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM312, descritor.getMetadadosRegistro("M312"),4,1);
		this.setIdParametro(idPai);
		regM312.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM312.getId()));
		return regM312;
	}

	/**
	 * Same steps and title arguments as M310.
	 */
	public Entidade10Colunas getRegistroM315(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regM315 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM315, descritor.getMetadadosRegistro("M315"),3,1);
		this.setIdParametro(idPai);
		regM315.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM315.getId()));
		return regM315;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */

	public Entidade10Colunas getRegistroM010_Tributo_I() throws ExcecaoBanco{
		// M010 titles with a query id of its own; no idPai, so the stored id stays as it was.
		Entidade10Colunas regM010 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM010, descritor.getMetadadosRegistro("M010"));
		regM010.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM010_TRIBUTO_I.getId()));
		return regM010;
	}

	/**
	 * Differs from the Tributo_I variant only in the query id.
	 */
	public Entidade10Colunas getRegistroM010_Tributo_C() throws ExcecaoBanco{
		Entidade10Colunas regM010 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM010, descritor.getMetadadosRegistro("M010"));
		regM010.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM010_TRIBUTO_C.getId()));
		return regM010;
	}

	/**
	 * Child register: idPai stored before REGM350.
	 */
	public Entidade10Colunas getRegistroM350(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regM350 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM350, descritor.getMetadadosRegistro("M350"),2,1);
		this.setIdParametro(idPai);
		regM350.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM350.getId()));
		return regM350;
	}

	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroM355(String idPai) throws ExcecaoBanco{
		// Child register; idPai replaces the shared id first.
		Entidade10Colunas regM355 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM355, descritor.getMetadadosRegistro("M355"),3,3);
		this.setIdParametro(idPai);
		regM355.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM355.getId()));
		return regM355;
	}

	/**
	 * Same steps and title arguments as M355.
	 */
	public Entidade10Colunas getRegistroM360(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regM360 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM360, descritor.getMetadadosRegistro("M360"),3,3);
		this.setIdParametro(idPai);
		regM360.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM360.getId()));
		return regM360;
	}

	/**
	 * Same steps as M360, with 4 and 3 as title arguments.
	 */
	public Entidade10Colunas getRegistroM362(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regM362 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM362, descritor.getMetadadosRegistro("M362"),4,3);
		this.setIdParametro(idPai);
		regM362.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM362.getId()));
		return regM362;
	}
	

	/**
	 * Same steps and title arguments as M355.
	 */
	public Entidade10Colunas getRegistroM365(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regM365 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM365, descritor.getMetadadosRegistro("M365"),3,3);
		this.setIdParametro(idPai);
		regM365.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM365.getId()));
		return regM365;
	}
	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroM410(String idPai) throws ExcecaoBanco{
		// Child register: titles, idPai, query.
		Entidade10Colunas regM410 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM410, descritor.getMetadadosRegistro("M410"),2,3);
		this.setIdParametro(idPai);
		regM410.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM410.getId()));
		return regM410;
	}

		/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroM415(String idPai) throws ExcecaoBanco{
		// Same order as M410 with different title arguments.
		Entidade10Colunas regM415 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM415, descritor.getMetadadosRegistro("M415"),3,3);
		this.setIdParametro(idPai);
		regM415.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM415.getId()));
		return regM415;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */

	public Entidade10Colunas getRegistroN030() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regN030 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN030, descritor.getMetadadosRegistro("N030"));
		regN030.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN030.getId()));
		return regN030;
	}
	
	
	/**
	 * Child register; the N600 to N670 methods below follow the same steps with the same title
	 * arguments.
	 */
	public Entidade10Colunas getRegistroN500(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regN500 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN500, descritor.getMetadadosRegistro("N500"),2,3);
		this.setIdParametro(idPai);
		regN500.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN500.getId()));
		return regN500;
	}

	/**
	 * Stores idPai before REGN600 is built.
	 */
	public Entidade10Colunas getRegistroN600(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regN600 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN600, descritor.getMetadadosRegistro("N600"),2,3);
		this.setIdParametro(idPai);
		regN600.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN600.getId()));
		return regN600;
	}

	/**
	 * Stores idPai before REGN610 is built.
	 */
	public Entidade10Colunas getRegistroN610(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regN610 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN610, descritor.getMetadadosRegistro("N610"),2,3);
		this.setIdParametro(idPai);
		regN610.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN610.getId()));
		return regN610;
	}

	/**
	 * Unlike the other fallback methods, the titles, the id and the query are all inside the try,
	 * and REGN615 is the primary query with REGN615_2001 as the fallback.
	 */
	public Entidade10Colunas getRegistroN615(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regN615 = new Entidade10Colunas();
		try {
			UtilRelatorios.preencherTitulos(regN615, descritor.getMetadadosRegistro("N615"),2,3);
			this.setIdParametro(idPai);
			regN615.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN615.getId()));
		} catch (Exception e) {
			// The catch starts over with a new entity and repeats the titles and setIdParametro,
			// so nothing from the failed attempt is kept; a failure inside the catch reaches the
			// caller.
			regN615 = new Entidade10Colunas();
			UtilRelatorios.preencherTitulos(regN615, descritor.getMetadadosRegistro("N615"),2,3);
			this.setIdParametro(idPai);
			regN615.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN615_2001.getId()));
		}
		return regN615;
	}

	/**
	 * Stores idPai before REGN620 is built.
	 */
	public Entidade10Colunas getRegistroN620(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regN620 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN620, descritor.getMetadadosRegistro("N620"),2,3);
		this.setIdParametro(idPai);
		regN620.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN620.getId()));
		return regN620;
	}

	/**
	 * Stores idPai before REGN630 is built.
	 */
	public Entidade10Colunas getRegistroN630(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regN630 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN630, descritor.getMetadadosRegistro("N630"),2,3);
		this.setIdParametro(idPai);
		regN630.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN630.getId()));
		return regN630;
	}

	/**
	 * Stores idPai before REGN650 is built.
	 */
	public Entidade10Colunas getRegistroN650(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regN650 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN650, descritor.getMetadadosRegistro("N650"),2,3);
		this.setIdParametro(idPai);
		regN650.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN650.getId()));
		return regN650;
	}

	/**
	 * Stores idPai before REGN660 is built.
	 */
	public Entidade10Colunas getRegistroN660(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regN660 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN660, descritor.getMetadadosRegistro("N660"),2,3);
		this.setIdParametro(idPai);
		regN660.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN660.getId()));
		return regN660;
	}

	/**
	 * Stores idPai before REGN670 is built.
	 */
	public Entidade10Colunas getRegistroN670(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regN670 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN670, descritor.getMetadadosRegistro("N670"),2,3);
		this.setIdParametro(idPai);
		regN670.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN670.getId()));
		return regN670;
	}

	/**
	 * Parameterless 10-column register.
	 */
	public Entidade10Colunas getRegistroP030() throws ExcecaoBanco{
		Entidade10Colunas regP030 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP030, descritor.getMetadadosRegistro("P030"));
		regP030.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP030.getId()));
		return regP030;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroP100(String idPai) throws ExcecaoBanco{
		// Stores idPai but fills titles without extra arguments.
		Entidade10Colunas regP100 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP100, descritor.getMetadadosRegistro("P100"));
		this.setIdParametro(idPai);
		regP100.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP100.getId()));
		return regP100;
	}

	
	/**
	 * Child register: titles, idPai, REGP130.
	 */
	public Entidade10Colunas getRegistroP130(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regP130 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP130, descritor.getMetadadosRegistro("P130"),2,3);
		this.setIdParametro(idPai);
		regP130.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP130.getId()));
		return regP130;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroP150(String idPai) throws ExcecaoBanco{
		// Same steps and title arguments as P130.
		Entidade10Colunas regP150 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP150, descritor.getMetadadosRegistro("P150"),2,3);
		this.setIdParametro(idPai);
		regP150.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP150.getId()));
		return regP150;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroP200(String idPai) throws ExcecaoBanco{
		// Same steps and title arguments as P130.
		Entidade10Colunas regP200 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP200, descritor.getMetadadosRegistro("P200"),2,3);
		this.setIdParametro(idPai);
		regP200.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP200.getId()));
		return regP200;
	}

	

	/**
	 * Same steps and title arguments as P130.
	 */
	public Entidade10Colunas getRegistroP230(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regP230 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP230, descritor.getMetadadosRegistro("P230"),2,3);
		this.setIdParametro(idPai);
		regP230.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP230.getId()));
		return regP230;
	}


	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroP300(String idPai) throws ExcecaoBanco{
		// Same steps and title arguments as P130.
		Entidade10Colunas regP300 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP300, descritor.getMetadadosRegistro("P300"),2,3);
		this.setIdParametro(idPai);
		regP300.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP300.getId()));
		return regP300;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroP400(String idPai) throws ExcecaoBanco{
		// Same steps and title arguments as P130.
		Entidade10Colunas regP400 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP400, descritor.getMetadadosRegistro("P400"),2,3);
		this.setIdParametro(idPai);
		regP400.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP400.getId()));
		return regP400;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroP500(String idPai) throws ExcecaoBanco{
		// Same steps and title arguments as P130.
		Entidade10Colunas regP500 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP500, descritor.getMetadadosRegistro("P500"),2,3);
		this.setIdParametro(idPai);
		regP500.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP500.getId()));
		return regP500;
	}


	

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroT030() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regT030 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regT030, descritor.getMetadadosRegistro("T030"));
		regT030.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGT030.getId()));
		return regT030;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroQ100() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regQ100 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regQ100, descritor.getMetadadosRegistro("Q100"));
		regQ100.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGQ100.getId()));
		return regQ100;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroT120(String idPai) throws ExcecaoBanco{
		// Child register; the T150 to T181 methods below repeat these steps with the same title
		// arguments.
		Entidade10Colunas regT120 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regT120, descritor.getMetadadosRegistro("T120"),2,3);
		this.setIdParametro(idPai);
		regT120.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGT120.getId()));
		return regT120;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroT150(String idPai) throws ExcecaoBanco{
		// Stores idPai before REGT150 is built.
		Entidade10Colunas regT150 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regT150, descritor.getMetadadosRegistro("T150"),2,3);
		this.setIdParametro(idPai);
		regT150.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGT150.getId()));
		return regT150;
	}
	

	/**
	 * Stores idPai before REGT170 is built.
	 */
	public Entidade10Colunas getRegistroT170(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regT170 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regT170, descritor.getMetadadosRegistro("T170"),2,3);
		this.setIdParametro(idPai);
		regT170.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGT170.getId()));
		return regT170;
	}

	/**
	 * Stores idPai before REGT181 is built.
	 */
	public Entidade10Colunas getRegistroT181(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regT181 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regT181, descritor.getMetadadosRegistro("T181"),2,3);
		this.setIdParametro(idPai);
		regT181.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGT181.getId()));
		return regT181;
	}

	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroU030() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regU030 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regU030, descritor.getMetadadosRegistro("U030"));
		regU030.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGU030.getId()));
		return regU030;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroU100(String idPai) throws ExcecaoBanco{
		// Stores idPai but fills titles without extra arguments.
		Entidade10Colunas regU100 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regU100, descritor.getMetadadosRegistro("U100"));
		this.setIdParametro(idPai);
		regU100.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGU100.getId()));
		return regU100;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroU150(String idPai) throws ExcecaoBanco{
		// Child register: titles, idPai, REGU150.
		Entidade10Colunas regU150 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regU150, descritor.getMetadadosRegistro("U150"),2,3);
		this.setIdParametro(idPai);
		regU150.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGU150.getId()));
		return regU150;
	}
	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroU180(String idPai) throws ExcecaoBanco{
		// Same steps and title arguments as U150.
		Entidade10Colunas regU180 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regU180, descritor.getMetadadosRegistro("U180"),2,3);
		this.setIdParametro(idPai);
		regU180.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGU180.getId()));
		return regU180;
	}

	
	/**
	 * Same steps and title arguments as U150.
	 */
	public Entidade10Colunas getRegistroU182(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regU182 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regU182, descritor.getMetadadosRegistro("U182"),2,3);
		this.setIdParametro(idPai);
		regU182.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGU182.getId()));
		return regU182;
	}

	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroX280() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regX280 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX280, descritor.getMetadadosRegistro("X280"));
		regX280.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX280.getId()));
		return regX280;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroX291() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regX291 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX291, descritor.getMetadadosRegistro("X291"));
		regX291.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX291.getId()));
		return regX291;
	}
	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroX292() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regX292 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX292, descritor.getMetadadosRegistro("X292"));
		regX292.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX292.getId()));
		return regX292;
	}
	
	
	
	/**
	 * 45-column register whose rows come through the inherited getListaPojo45Colunas instead of
	 * one of the list methods of this class.
	 */
	public Entidade45Colunas getRegistroX300() throws ExcecaoBanco{
		Entidade45Colunas regX300 = new Entidade45Colunas();
		UtilRelatorios.preencherTitulos(regX300, descritor.getMetadadosRegistro("X300"));
		regX300.setListaPojos(this.getListaPojo45Colunas(EnumQueriesPastasEFichas.REGX300.getId()));
		return regX300;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroX310(String idPai) throws ExcecaoBanco{
		// Child register: idPai stored before REGX310.
		Entidade10Colunas regX310 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX310, descritor.getMetadadosRegistro("X310"),2,3);
		this.setIdParametro(idPai);
		regX310.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX310.getId()));
		return regX310;
	}

	/**
	 * Second 45-column register, also read through the inherited list method.
	 */
	public Entidade45Colunas getRegistroX320() throws ExcecaoBanco{
		Entidade45Colunas regX320 = new Entidade45Colunas();
		UtilRelatorios.preencherTitulos(regX320, descritor.getMetadadosRegistro("X320"));
		regX320.setListaPojos(this.getListaPojo45Colunas(EnumQueriesPastasEFichas.REGX320.getId()));
		return regX320;
	}


	/**
	 * Child register; passes 3 and 3 to preencherTitulos.
	 */
	public Entidade10Colunas getRegistroX330(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regX330 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX330, descritor.getMetadadosRegistro("X330"),3,3);
		this.setIdParametro(idPai);
		regX330.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX330.getId()));
		return regX330;
	}
	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroX340() throws ExcecaoBanco{
		// Titles are filled outside the try, so only the query is retried.
		Entidade10Colunas regX340 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX340, descritor.getMetadadosRegistro("X340"));
		try {
		    // REGX340_2001 is tried first; any Exception switches to REGX340, whose failure
		    // propagates.
		    regX340.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX340_2001.getId()));
	    } catch (Exception e) {
	      regX340.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX340.getId()));
	    }
		return regX340;
	}

	/**
	 * Fallback order is reversed here: REGX350 first, REGX350_2001 second.
	 */
	public Entidade20Colunas getRegistroX350(String idPai) throws ExcecaoBanco{
		Entidade20Colunas regX350 = new Entidade20Colunas();
		UtilRelatorios.preencherTitulos(regX350, descritor.getMetadadosRegistro("X350"));
		// idPai is stored before the try, so both attempts are built while idParametro holds it.
		this.setIdParametro(idPai);
		try {
		  regX350.setListaPojos(this.getListaPojo20Colunas(EnumQueriesPastasEFichas.REGX350.getId()));
	    } catch (Exception e) {
	      regX350.setListaPojos(this.getListaPojo20Colunas(EnumQueriesPastasEFichas.REGX350_2001.getId()));
	    }
		return regX350;
	}

	
	/**
	 * Entidade que encapsula o <code>pojo15Colunas</code>.
	 * 
	 * @return <code>Entidade15Colunas</code>
	 */
	public Entidade15Colunas getRegistroX351(String idPai) throws ExcecaoBanco{
		// 15-column child register; idPai stored before the query.
		Entidade15Colunas regX351 = new Entidade15Colunas();
		UtilRelatorios.preencherTitulos(regX351, descritor.getMetadadosRegistro("X351"));
		this.setIdParametro(idPai);
		regX351.setListaPojos(this.getListaPojo15Colunas(EnumQueriesPastasEFichas.REGX351.getId()));
		return regX351;
	}

	/**
	 * Entidade que encapsula o <code>pojo5Colunas</code>.
	 * 
	 * @return <code>Entidade5Colunas</code>
	 */
	public Entidade5Colunas getRegistroX352(String idPai) throws ExcecaoBanco{
		// 5-column child register; X353, X354 and X356 repeat these steps.
		Entidade5Colunas regX352 = new Entidade5Colunas();
		UtilRelatorios.preencherTitulos(regX352, descritor.getMetadadosRegistro("X352"));
		this.setIdParametro(idPai);
		regX352.setListaPojos(this.getListaPojo5Colunas(EnumQueriesPastasEFichas.REGX352.getId()));
		return regX352;
	}
	
	/**
	 * Entidade que encapsula o <code>pojo5Colunas</code>.
	 * 
	 * @return <code>Entidade5Colunas</code>
	 */
	public Entidade5Colunas getRegistroX353(String idPai) throws ExcecaoBanco{
		// 5-column child register; idPai stored before REGX353.
		Entidade5Colunas regX353 = new Entidade5Colunas();
		UtilRelatorios.preencherTitulos(regX353, descritor.getMetadadosRegistro("X353"));
		this.setIdParametro(idPai);
		regX353.setListaPojos(this.getListaPojo5Colunas(EnumQueriesPastasEFichas.REGX353.getId()));
		return regX353;
	}
	
	/**
	 * Entidade que encapsula o <code>pojo5Colunas</code>.
	 * 
	 * @return <code>Entidade5Colunas</code>
	 */
	public Entidade5Colunas getRegistroX354(String idPai) throws ExcecaoBanco{
		// 5-column child register; idPai stored before REGX354.
		Entidade5Colunas regX354 = new Entidade5Colunas();
		UtilRelatorios.preencherTitulos(regX354, descritor.getMetadadosRegistro("X354"));
		this.setIdParametro(idPai);
		regX354.setListaPojos(this.getListaPojo5Colunas(EnumQueriesPastasEFichas.REGX354.getId()));
		return regX354;
	}
	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroX355(String idPai) throws ExcecaoBanco{
		// 10-column child register among the 5-column X35x ones.
		Entidade10Colunas regX355 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX355, descritor.getMetadadosRegistro("X355"));
		this.setIdParametro(idPai);
		regX355.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX355.getId()));
		return regX355;
	}
	
	/**
	 * Entidade que encapsula o <code>pojo5Colunas</code>.
	 * 
	 * @return <code>Entidade5Colunas</code>
	 */
	public Entidade5Colunas getRegistroX356(String idPai) throws ExcecaoBanco{
		// 5-column child register; idPai stored before REGX356.
		Entidade5Colunas regX356 = new Entidade5Colunas();
		UtilRelatorios.preencherTitulos(regX356, descritor.getMetadadosRegistro("X356"));
		this.setIdParametro(idPai);
		regX356.setListaPojos(this.getListaPojo5Colunas(EnumQueriesPastasEFichas.REGX356.getId()));
		return regX356;
	}
	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 */
	public Entidade10Colunas getRegistroX390() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regX390 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX390, descritor.getMetadadosRegistro("X390"));
		regX390.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX390.getId()));
		return regX390;
	}
	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroX400() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regX400 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX400, descritor.getMetadadosRegistro("X400"));
		regX400.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX400.getId()));
		return regX400;
	}
	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroX410() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regX410 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX410, descritor.getMetadadosRegistro("X410"));
		regX410.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX410.getId()));
		return regX410;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroX420() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regX420 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX420, descritor.getMetadadosRegistro("X420"));
		regX420.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX420.getId()));
		return regX420;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroX430() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regX430 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX430, descritor.getMetadadosRegistro("X430"));
		regX430.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX430.getId()));
		return regX430;
	}

	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroX450() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regX450 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX450, descritor.getMetadadosRegistro("X450"));
		regX450.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX450.getId()));
		return regX450;
	}

	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroX460() throws ExcecaoBanco{
		Entidade10Colunas regX460 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX460, descritor.getMetadadosRegistro("X460"));
		// These setters run after preencherTitulos, so for the first three columns they take the
		// place of anything it wrote there; moved above it, they could be overwritten.
		regX460.setTituloColuna1("Código");
		regX460.setTituloColuna2("Descrição");
		regX460.setTituloColuna3("Valor");
		regX460.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX460.getId()));
		return regX460;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroX470() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regX470 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX470, descritor.getMetadadosRegistro("X470"));
		regX470.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX470.getId()));
		return regX470;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroX480() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regX480 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX480, descritor.getMetadadosRegistro("X480"));
		regX480.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX480.getId()));
		return regX480;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroX490() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regX490 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX490, descritor.getMetadadosRegistro("X490"));
		regX490.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX490.getId()));
		return regX490;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroX500() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regX500 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX500, descritor.getMetadadosRegistro("X500"));
		regX500.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX500.getId()));
		return regX500;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroX510() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regX510 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX510, descritor.getMetadadosRegistro("X510"));
		regX510.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX510.getId()));
		return regX510;
	}

	/**
	 * Parameterless 10-column register; Y540 to Y570 below share this shape.
	 */
	public Entidade10Colunas getRegistroY520() throws ExcecaoBanco{
		Entidade10Colunas regY520 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY520, descritor.getMetadadosRegistro("Y520"));
		regY520.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY520.getId()));
		return regY520;
	}
	
	/**
	 * Parameterless; runs with the stored id.
	 */
	public Entidade10Colunas getRegistroY540() throws ExcecaoBanco{
		Entidade10Colunas regY540 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY540, descritor.getMetadadosRegistro("Y540"));
		regY540.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY540.getId()));
		return regY540;
	}

	/**
	 * Parameterless; runs with the stored id.
	 */
	public Entidade10Colunas getRegistroY550() throws ExcecaoBanco{
		Entidade10Colunas regY550 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY550, descritor.getMetadadosRegistro("Y550"));
		regY550.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY550.getId()));
		return regY550;
	}

	/**
	 * Parameterless; runs with the stored id.
	 */
	public Entidade10Colunas getRegistroY560() throws ExcecaoBanco{
		Entidade10Colunas regY560 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY560, descritor.getMetadadosRegistro("Y560"));
		regY560.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY560.getId()));
		return regY560;
	}

	/**
	 * Parameterless; runs with the stored id.
	 */
	public Entidade10Colunas getRegistroY570() throws ExcecaoBanco{
		Entidade10Colunas regY570 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY570, descritor.getMetadadosRegistro("Y570"));
		regY570.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY570.getId()));
		return regY570;
	}
	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroY580() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regY580 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY580, descritor.getMetadadosRegistro("Y580"));
		regY580.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY580.getId()));
		return regY580;
	}
	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroY590() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regY590 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY590, descritor.getMetadadosRegistro("Y590"));
		regY590.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY590.getId()));
		return regY590;
	}
	
	/**
	 * 20-column register with a fallback; titles are filled before the try.
	 */
	public Entidade20Colunas getRegistroY600() throws ExcecaoBanco{
		Entidade20Colunas regY600 = new Entidade20Colunas();
		UtilRelatorios.preencherTitulos(regY600, descritor.getMetadadosRegistro("Y600"));
		try {
      // REGY600_V2 is tried first; any Exception switches to REGY600, whose failure propagates.
      regY600.setListaPojos(this.getListaPojo20Colunas(EnumQueriesPastasEFichas.REGY600_V2.getId()));
    } catch (Exception e) {
      regY600.setListaPojos(this.getListaPojo20Colunas(EnumQueriesPastasEFichas.REGY600.getId()));
    }
		return regY600;
	}

/**
 * Guarded register: the metadata is fetched once and reused for the titles.
 */
public Entidade10Colunas getRegistroY611() throws ExcecaoBanco{
	Entidade10Colunas regY611 = new Entidade10Colunas();
	MetadadosRegistro metadadosY611 = descritor.getMetadadosRegistro("Y611");
	// When the descriptor has no Y611 metadata, neither titles nor rows are filled and no query
	// runs, so the caller gets the entity exactly as constructed.
	if (metadadosY611 != null) {
	  UtilRelatorios.preencherTitulos(regY611, metadadosY611);
	  regY611.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY611.getId()));
	}
	return regY611;
}

/**
 * No such guard here, unlike Y611, so missing metadata goes straight to preencherTitulos.
 */
public Entidade10Colunas getRegistroY612() throws ExcecaoBanco{
	Entidade10Colunas regY612 = new Entidade10Colunas();
	UtilRelatorios.preencherTitulos(regY612, descritor.getMetadadosRegistro("Y612"));
	regY612.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY612.getId()));
	return regY612;
}

	/**
	 * Parameterless 20-column register.
	 */
	public Entidade20Colunas getRegistroY620() throws ExcecaoBanco{
		Entidade20Colunas regY620 = new Entidade20Colunas();
		UtilRelatorios.preencherTitulos(regY620, descritor.getMetadadosRegistro("Y620"));
		regY620.setListaPojos(this.getListaPojo20Colunas(EnumQueriesPastasEFichas.REGY620.getId()));
		return regY620;
	}

	/**
	 * Parameterless 10-column register.
	 */
	public Entidade10Colunas getRegistroY630() throws ExcecaoBanco{
		Entidade10Colunas regY630 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY630, descritor.getMetadadosRegistro("Y630"));
		regY630.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY630.getId()));
		return regY630;
	}
	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroY640() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regY640 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY640, descritor.getMetadadosRegistro("Y640"));
		regY640.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY640.getId()));
		return regY640;
	}

	/**
	 * Child register: idPai stored before REGY650.
	 */
	public Entidade10Colunas getRegistroY650(String idPai) throws ExcecaoBanco{
		Entidade10Colunas regY650 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY650, descritor.getMetadadosRegistro("Y650"),2,3);
		this.setIdParametro(idPai);
		regY650.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY650.getId()));
		return regY650;
	}
	
	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroY660() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regY660 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY660, descritor.getMetadadosRegistro("Y660"));
		regY660.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY660.getId()));
		return regY660;
	}

/**
 * 15-column register with the same null guard as Y611.
 */
public Entidade15Colunas getRegistroY665() throws ExcecaoBanco{
	Entidade15Colunas regY665 = new Entidade15Colunas();
	MetadadosRegistro metadadosY665 = descritor.getMetadadosRegistro("Y665");
	if (metadadosY665 != null) {
	  // The metadata is looked up again by the same code instead of reusing metadadosY665, so
	  // renaming the register means editing both lookups.
	  UtilRelatorios.preencherTitulos(regY665, descritor.getMetadadosRegistro("Y665"));
	  regY665.setListaPojos(this.getListaPojo15Colunas(EnumQueriesPastasEFichas.REGY665.getId()));
	}
	return regY665;
}

/**
 * Parameterless 15-column register.
 */
public Entidade15Colunas getRegistroY671() throws ExcecaoBanco{
	Entidade15Colunas regY671 = new Entidade15Colunas();
	UtilRelatorios.preencherTitulos(regY671, descritor.getMetadadosRegistro("Y671"));
	regY671.setListaPojos(this.getListaPojo15Colunas(EnumQueriesPastasEFichas.REGY671.getId()));
	return regY671;
}

/**
 * Parameterless 20-column register.
 */
public Entidade20Colunas getRegistroY672() throws ExcecaoBanco{
	Entidade20Colunas regY672 = new Entidade20Colunas();
	UtilRelatorios.preencherTitulos(regY672, descritor.getMetadadosRegistro("Y672"));
	regY672.setListaPojos(this.getListaPojo20Colunas(EnumQueriesPastasEFichas.REGY672.getId()));
	return regY672;
}

/**
 * Parameterless 10-column register.
 */
public Entidade10Colunas getRegistroY680() throws ExcecaoBanco{
	Entidade10Colunas regY680 = new Entidade10Colunas();
	UtilRelatorios.preencherTitulos(regY680, descritor.getMetadadosRegistro("Y680"));
	regY680.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY680.getId()));
	return regY680;
}

/**
 * Child register: titles with 2 and 1, then idPai, then REGY681.
 */
public Entidade10Colunas getRegistroY681(String idPai) throws ExcecaoBanco{
	Entidade10Colunas regY681 = new Entidade10Colunas();
	UtilRelatorios.preencherTitulos(regY681, descritor.getMetadadosRegistro("Y681"),2,1);
	this.setIdParametro(idPai);
	regY681.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY681.getId()));
	return regY681;
}

/**
 * Parameterless 10-column register.
 */
public Entidade10Colunas getRegistroY682() throws ExcecaoBanco{
	Entidade10Colunas regY682 = new Entidade10Colunas();
	UtilRelatorios.preencherTitulos(regY682, descritor.getMetadadosRegistro("Y682"));
	regY682.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY682.getId()));
	return regY682;
}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroY690() throws ExcecaoBanco{
		// Parameterless 10-column register.
		Entidade10Colunas regY690 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY690, descritor.getMetadadosRegistro("Y690"));
		regY690.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY690.getId()));
		return regY690;
	}
	
	public Entidade30Colunas getRegistroY700() throws ExcecaoBanco{
    Entidade30Colunas regY700 = new Entidade30Colunas();
    // Both the title fill and the query are inside the try, so after a failure the entity may hold
    // titles but no rows, or neither, and nothing reaches the caller despite the throws clause.
    try {
      UtilRelatorios.preencherTitulos(regY700, descritor.getMetadadosRegistro("Y700"));
      regY700.setListaPojos(this.getListaPojo30Colunas(EnumQueriesPastasEFichas.REGY700.getId()));
    } catch (Exception e) {
      // qualquer falha e ignorada; a entidade e retornada como estiver
    }
    return regY700;
  }

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroY710(String idPai) throws ExcecaoBanco{
		// Stores idPai but fills titles without extra arguments.
		Entidade10Colunas regY710 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY710, descritor.getMetadadosRegistro("Y710"));
		this.setIdParametro(idPai);
		regY710.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY710.getId()));
		return regY710;
	}

	/**
	 * Entidade que encapsula o <code>pojo10Colunas</code>.
	 * 
	 * @return <code>Entidade10Colunas</code>
	 */
	public Entidade10Colunas getRegistroY720() throws ExcecaoBanco{
		// Parameterless 10-column register; the last method in the class that fills an entity.
		Entidade10Colunas regY720 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY720, descritor.getMetadadosRegistro("Y720"));
		regY720.setListaPojos(this.getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY720.getId()));
		return regY720;
	}

  public Entidade10Colunas getRegistroC040() throws ExcecaoBanco {
    return null;
  }

}
