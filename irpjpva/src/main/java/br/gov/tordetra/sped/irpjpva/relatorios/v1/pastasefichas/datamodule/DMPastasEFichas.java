/*
 * Builds one report entity per bookkeeping record code. Each builder creates an entity of fixed
 * column width, fills its titles from the descriptor's metadata for that code through
 * UtilRelatorios.preencherTitulos, and attaches rows fetched by a named query. Rows come from the
 * getListaPojo methods. These wrap the current idParametro and a query id in a fresh parameter
 * provider, run it through the DAO and map the ResultSet with CustomResultSet into pojos of
 * matching width. Builders taking idPai overwrite idParametro after the titles and before the
 * query, so call order decides which id later parameterless builders send. The M410 and M500 paths
 * add a tributo parameter through their own providers.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.interfaces.IDaoPastasEFichas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DAOPastasEFichas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.irpjpva.relatorios.util.UtilRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade30Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade45Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo30Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo45Colunas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds each report record as an entity that carries column titles from the bookkeeping
 * descriptor and rows from a named query. idParametro is shared, mutable state. Methods that take
 * idPai overwrite it, and the new value stays in place for every later query on this instance. A
 * call without idPai therefore filters by whichever id was set last, and one instance should not
 * be shared across concurrent report builds.
 */
public class DMPastasEFichas implements IDMPastasEFichas {

	/**
	 * Looked up by record code on each builder call. The S-block builders and getRegistroY720 are
	 * the only ones that test the lookup for null before using it.
	 */
	private DescritorEscrituracao descritor;
	
	/**
	 * Sent as the "idParametro" query parameter. It starts as the SPED identifier and nothing here
	 * resets it. For example, with new DMPastasEFichas(dao, "S1", d), calling
	 * getRegistroC050("P7") and then getRegistroJ050() runs REGJ050 with "P7", not "S1".
	 */
	private String idParametro;

	/**
	 * Returns a ResultSet for a parameter provider. The list methods hand that set straight to
	 * CustomResultSet, while existeM410 reads it itself.
	 */
	private IDaoPastasEFichas dao;

	/**
	 * The constructor stores the SPED identifier as the initial idParametro. Top-level records
	 * query with it until some child method replaces it.
	 */
	public DMPastasEFichas(IDaoPastasEFichas dao, String identificadorSPED,
			DescritorEscrituracao descritorEscrituracao) throws ExcecaoBanco {
		// Nothing is null-checked here. A null dao or descriptor only fails when a builder first
		// dereferences it.
		this.dao = dao;
		this.descritor = descritorEscrituracao;
		// Seeding the id here lets top-level builders work before any child call. They filter by
		// the SPED identifier until a method taking idPai replaces it.
		setIdParametro(identificadorSPED);
	}

	/**
	 * Each query receives exactly two parameters: the current idParametro and the query id under
	 * DAOPastasEFichas.IDENTIFICADORQUERY.
	 */
	@Override
	public ProvedorDeParametrosDoXml obterProvedorParametrosDoXml(
			String identificadorQuery) throws ExcecaoBanco {
		// A new provider on each call keeps the parameters of one query out of the next, and this
		// one carries just two entries.
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// The id is read now, when the provider is built, which is why child builders call
		// setIdParametro before fetching their list and not after.
		provedor.adicionarParametro("idParametro", getIdParametro());
		// The key comes from DAOPastasEFichas rather than a literal written here, so the DAO
		// implementation and this class share one constant for the query id.
		provedor.adicionarParametro(
				DAOPastasEFichas.IDENTIFICADORQUERY, identificadorQuery);
		return provedor;
	}

	/**
	 * Returns the id the next list query will carry. After any child builder this is that
	 * builder's idPai rather than the constructor's SPED identifier.
	 */
	@Override
	public String getIdParametro() {
		return idParametro;
	}

	/**
	 * Exposed through IDMPastasEFichas, so callers can also repoint the parameterless builders.
	 * The value is stored without checks and read by the next provider built.
	 */
	@Override
	public void setIdParametro(String idParametro) {
		this.idParametro = idParametro;
	}
	
	/**
	 * Maps the rows of the query onto 30-column pojos. SQLException is rethrown as ExcecaoBanco,
	 * and the initial empty list is replaced by whatever CustomResultSet returns.
	 */
	@Override
	public List<pojo30Colunas> getListaPojo30Colunas(String idQuery)
			throws ExcecaoBanco {
		List<pojo30Colunas> listaPojos35colunas = new ArrayList<pojo30Colunas>();
		try {
			// The fresh pojo is passed as the row template. Only getListDomainEnt can raise the
			// SQLException caught below, because the DAO call declares none: existeM410 makes the
			// same call outside any try.
			listaPojos35colunas = CustomResultSet.getListDomainEnt(new pojo30Colunas(),
					dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(idQuery)));
		} catch (SQLException e) {
			// Keeps the interface's throws clause at ExcecaoBanco; the SQLException is handed to
			// the new exception's constructor.
			throw new ExcecaoBanco(e);
		}
		return listaPojos35colunas;
	}
	
	/**
	 * Same as the 30-column variant, but maps rows onto 45-column pojos.
	 */
	@Override
	public List<pojo45Colunas> getListaPojo45Colunas(String idQuery)
			throws ExcecaoBanco {
		List<pojo45Colunas> listaPojos45colunas = new ArrayList<pojo45Colunas>();
		try {
			// Used only by getRegistroX300 and getRegistroX320 in this class, and each pairs it
			// with an Entidade45Colunas.
			listaPojos45colunas = CustomResultSet.getListDomainEnt(new pojo45Colunas(),
					dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(idQuery)));
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
		return listaPojos45colunas;
	}
	
	/**
	 * Same as the 30-column variant, but maps rows onto 20-column pojos.
	 */
	@Override
	public List<pojo20Colunas> getListaPojo20Colunas(String idQuery)
			throws ExcecaoBanco {
		List<pojo20Colunas> listaPojos20colunas = new ArrayList<pojo20Colunas>();
		try {
			// Used here by 0000, 0010, X350, X370, Y600, Y620 and Y672, the records built as
			// Entidade20Colunas.
			listaPojos20colunas = CustomResultSet.getListDomainEnt(new pojo20Colunas(),
					dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(idQuery)));
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
		return listaPojos20colunas;
	}

	/**
	 * Same as the 30-column variant, but maps rows onto 10-column pojos. Most records use this
	 * one.
	 */
	@Override
	public List<pojo10Colunas> getListaPojo10Colunas(String idQuery)
			throws ExcecaoBanco {
		List<pojo10Colunas> listaPojos10colunas = new ArrayList<pojo10Colunas>();
		try {
			// Its provider holds only idParametro and the query id. Records that also filter by
			// tributo go through getListaPojoM410 or getListaPojoM500 instead.
			listaPojos10colunas = CustomResultSet.getListDomainEnt(new pojo10Colunas(),
					dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(idQuery)));
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
		return listaPojos10colunas;
	}

	/**
	 * Same as the 30-column variant, but maps rows onto 15-column pojos.
	 */
	@Override
	public List<pojo15Colunas> getListaPojo15Colunas(String idQuery)
			throws ExcecaoBanco {
		List<pojo15Colunas> listaPojos15colunas = new ArrayList<pojo15Colunas>();
		try {
			// Used here by 0030, Y665 and Y671, the three records built as Entidade15Colunas.
			listaPojos15colunas = CustomResultSet.getListDomainEnt(new pojo15Colunas(),
					dao.executarConsultaComProvedorDeParametros(obterProvedorParametrosDoXml(idQuery)));
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
		return listaPojos15colunas;
	}

	@Override
	public Entidade20Colunas getRegistro0000() throws ExcecaoBanco {
		Entidade20Colunas reg0000 = new Entidade20Colunas();
		// The entity type has to match the pojo width of the query. The 0000 record uses 20
		// columns.
		UtilRelatorios.preencherTitulos(reg0000, descritor.getMetadadosRegistro("0000"));
		// There is no setIdParametro call here, so REG0000 runs with the SPED identifier only
		// while no idPai builder has yet run on this instance.
		reg0000.setListaPojos(getListaPojo20Colunas(EnumQueriesPastasEFichas.REG0000.getId()));
		return reg0000;
	}

	/**
	 * Uses the same 20-column pair as 0000. The 0010 metadata goes to preencherTitulos without the
	 * null test used by the S-block builders.
	 */
	@Override
	public Entidade20Colunas getRegistro0010() throws ExcecaoBanco {
		Entidade20Colunas reg0010 = new Entidade20Colunas();
		UtilRelatorios.preencherTitulos(reg0010, descritor.getMetadadosRegistro("0010"));
		reg0010.setListaPojos(getListaPojo20Colunas(EnumQueriesPastasEFichas.REG0010.getId()));
		return reg0010;
	}

	/**
	 * One of two records, with Y700, built on the 30-column entity. The titles and the pojo list
	 * both use that width.
	 */
	@Override
	public Entidade30Colunas getRegistro0020() throws ExcecaoBanco {
		Entidade30Colunas reg0020 = new Entidade30Colunas();
		UtilRelatorios.preencherTitulos(reg0020, descritor.getMetadadosRegistro("0020"));
		reg0020.setListaPojos(getListaPojo30Colunas(EnumQueriesPastasEFichas.REG0020.getId()));
		return reg0020;
	}

	/**
	 * Entity and list widths are equal here, as in each builder of this class that creates an
	 * entity. For 0030 both are 15 columns.
	 */
	@Override
	public Entidade15Colunas getRegistro0030() throws ExcecaoBanco {
		Entidade15Colunas reg0030 = new Entidade15Colunas();
		UtilRelatorios.preencherTitulos(reg0030, descritor.getMetadadosRegistro("0030"));
		reg0030.setListaPojos(getListaPojo15Colunas(EnumQueriesPastasEFichas.REG0030.getId()));
		return reg0030;
	}

    /**
     * Parameterless, so it queries with whatever idParametro holds when called. Being placed after
     * 0030 in this class does not reset the id.
     */
    @Override
    public Entidade10Colunas getRegistro0035() throws ExcecaoBanco {
        Entidade10Colunas reg0035 = new Entidade10Colunas();
        UtilRelatorios.preencherTitulos(reg0035, descritor.getMetadadosRegistro("0035"));
        reg0035.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REG0035.getId()));
        return reg0035;
    }

	/**
	 * Another top-level 10-column record. Calling it after any child builder filters REG0930 by
	 * that child's idPai.
	 */
	@Override
	public Entidade10Colunas getRegistro0930() throws ExcecaoBanco {
		Entidade10Colunas reg0930 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(reg0930, descritor.getMetadadosRegistro("0930"));
		reg0930.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REG0930.getId()));
		return reg0930;
	}

	/**
	 * Does not set the id, while getRegistroE015 does, so calling E015 first changes what E010
	 * would query.
	 */
	@Override
	public Entidade10Colunas getRegistroE010() throws ExcecaoBanco {
		Entidade10Colunas regE010 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regE010, descritor.getMetadadosRegistro("E010"));
		regE010.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGE010.getId()));
		return regE010;
	}

	@Override
	public Entidade10Colunas getRegistroE015(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regE015 = new Entidade10Colunas();
		// The extra numbers are passed to preencherTitulos with the record metadata. Each child
		// record uses its own set, so copying a call to another record must keep that record's own
		// numbers.
		UtilRelatorios.preencherTitulos(regE015, descritor.getMetadadosRegistro("E015"),2,1);
		// The parent id must be set before the list is fetched, because
		// obterProvedorParametrosDoXml reads it at that moment. The setting stays in force after
		// this method returns.
		setIdParametro(idPai);
		// With idPai "P7", the provider carries idParametro "P7" plus the REGE015 id, and a later
		// getRegistroE020() still sends "P7".
		regE015.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGE015.getId()));
		return regE015;
	}

	/**
	 * Takes no idPai, so its rows depend on whether an idPai builder such as E015 ran earlier on
	 * this instance.
	 */
	@Override
	public Entidade10Colunas getRegistroE020() throws ExcecaoBanco {
		Entidade10Colunas regE020 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regE020, descritor.getMetadadosRegistro("E020"));
		regE020.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGE020.getId()));
		return regE020;
	}

	/**
	 * Parameterless builder of the C block. To filter by the SPED identifier it must run before
	 * C050, C100 or any other idPai builder, or after setIdParametro has put that identifier back.
	 */
	@Override
	public Entidade10Colunas getRegistroC040() throws ExcecaoBanco {
		Entidade10Colunas regC040 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regC040, descritor.getMetadadosRegistro("C040"));
		regC040.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGC040.getId()));
		return regC040;
	}

	@Override
	public Entidade10Colunas getRegistroC050(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regC050 = new Entidade10Colunas();
		// Three numbers (2,3,5) go with the metadata here, and no other record in this class
		// passes that set.
		UtilRelatorios.preencherTitulos(regC050, descritor.getMetadadosRegistro("C050"),2,3,5); 
		// Comes after preencherTitulos, so if filling the titles throws, idParametro keeps its
		// previous value.
		setIdParametro(idPai);
		regC050.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGC050.getId()));
		return regC050;
	}
	
	@Override
	public Entidade10Colunas getRegistroC051(String idPai)
			throws ExcecaoBanco {
		Entidade10Colunas regC051 = new Entidade10Colunas();
		// C051 and C053 pass the same numbers (3,1,49). Apart from C050's set, they are the only
		// three-number sets in this class.
		UtilRelatorios.preencherTitulos(regC051, descritor.getMetadadosRegistro("C051"),3,1,49); 
		setIdParametro(idPai);
		regC051.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGC051.getId()));
		return regC051;
	}
	
	@Override
	public Entidade10Colunas getRegistroC053(String idPai)
			throws ExcecaoBanco {
		Entidade10Colunas regC053 = new Entidade10Colunas();
		// Identical to C051 except for the record code and query id, so an edit to one does not
		// carry over to the other.
		UtilRelatorios.preencherTitulos(regC053, descritor.getMetadadosRegistro("C053"),3,1,49); 
		setIdParametro(idPai);
		regC053.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGC053.getId()));
		return regC053;
	}
	
	@Override
	public Entidade10Colunas getRegistroC100(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regC100 = new Entidade10Colunas();
		// The (2,1) set is shared with E015, C155, E155, K155, K355, L300, M300, M350 and Y681.
		UtilRelatorios.preencherTitulos(regC100, descritor.getMetadadosRegistro("C100"),2,1);
		setIdParametro(idPai);
		regC100.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGC100.getId()));
		return regC100;
	}

	@Override
	public Entidade10Colunas getRegistroC150(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regC150 = new Entidade10Colunas();
		// This child record takes no extra numbers for its titles, unlike its sibling records.
		UtilRelatorios.preencherTitulos(regC150, descritor.getMetadadosRegistro("C150"));
		// The id is still replaced before the query, even though the titles took the default call.
		setIdParametro(idPai);
		regC150.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGC150.getId()));
		return regC150;
	}

	@Override
	public Entidade10Colunas getRegistroC155(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regC155 = new Entidade10Colunas();
		// Uses the same numbers as C100; only the record code and query differ, and both builders
		// replace idParametro with their own idPai.
		UtilRelatorios.preencherTitulos(regC155, descritor.getMetadadosRegistro("C155"),2,1);
		setIdParametro(idPai);
		regC155.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGC155.getId()));
		return regC155;
	}

	@Override
	public Entidade10Colunas getRegistroC157(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regC157 = new Entidade10Colunas();
		// The (3,1) set is shared with K156, K356, L210, M305, M310 and M315.
		UtilRelatorios.preencherTitulos(regC157, descritor.getMetadadosRegistro("C157"),3,1);
		setIdParametro(idPai);
		regC157.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGC157.getId()));
		return regC157;
	}

	@Override
	public Entidade10Colunas getRegistroC350(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regC350 = new Entidade10Colunas();
		// C350's (2,0) and C355's (3,0) are the only sets here whose second number is zero.
		UtilRelatorios.preencherTitulos(regC350, descritor.getMetadadosRegistro("C350"),2,0);
		setIdParametro(idPai);
		regC350.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGC350.getId()));
		return regC350;
	}

	/**
	 * Follows C350, with the first number raised from 2 to 3 and the second kept at 0, and it also
	 * replaces the id before running REGC355.
	 */
	@Override
	public Entidade10Colunas getRegistroC355(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regC355 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regC355, descritor.getMetadadosRegistro("C355"),3,0);
		setIdParametro(idPai);
		regC355.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGC355.getId()));
		return regC355;
	}

	@Override
	public Entidade10Colunas getRegistroE030() throws ExcecaoBanco {
		// Parameterless E-block record. It sits between E020 and E155 but shares none of their
		// idPai handling, so it runs with whatever id is current.
		Entidade10Colunas regE030 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regE030, descritor.getMetadadosRegistro("E030"));
		regE030.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGE030.getId()));
		return regE030;
	}

	@Override
	public Entidade10Colunas getRegistroE155(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regE155 = new Entidade10Colunas();
		// Passes (2,1) as E015 does, and REGE155 then filters by this idPai.
		UtilRelatorios.preencherTitulos(regE155, descritor.getMetadadosRegistro("E155"),2,1);
		setIdParametro(idPai);
		regE155.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGE155.getId()));
		return regE155;
	}

	@Override
	public Entidade10Colunas getRegistroE355(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regE355 = new Entidade10Colunas();
		// Passes (2,3), the most frequent set in this class, which the J, N, P, T and U child
		// builders among others also use.
		UtilRelatorios.preencherTitulos(regE355, descritor.getMetadadosRegistro("E355"),2,3);
		setIdParametro(idPai);
		regE355.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGE355.getId()));
		return regE355;
	}

	@Override
	public Entidade10Colunas getRegistroJ050() throws ExcecaoBanco {
		// Parameterless. J051 and J053 below replace the id, so J050 has to be fetched before them
		// if it must filter by the SPED identifier.
		Entidade10Colunas regJ050 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regJ050, descritor.getMetadadosRegistro("J050"));
		regJ050.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGJ050.getId()));
		return regJ050;
	}

	@Override
	public Entidade10Colunas getRegistroJ051(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regJ051 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regJ051, descritor.getMetadadosRegistro("J051"),2,3);
		setIdParametro(idPai);
		regJ051.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGJ051.getId()));
		return regJ051;
	}

	/**
	 * Same numbers and flow as J051. After both have run, idParametro holds the idPai given to
	 * whichever was called later.
	 */
	@Override
	public Entidade10Colunas getRegistroJ053(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regJ053 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regJ053, descritor.getMetadadosRegistro("J053"),2,3);
		setIdParametro(idPai);
		regJ053.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGJ053.getId()));
		return regJ053;
	}

	@Override
	public Entidade10Colunas getRegistroJ100() throws ExcecaoBanco {
		// Top-level J record. Unlike J051 and J053, it leaves idParametro alone.
		Entidade10Colunas regJ100 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regJ100, descritor.getMetadadosRegistro("J100"));
		regJ100.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGJ100.getId()));
		return regJ100;
	}

	@Override
	public Entidade10Colunas getRegistroK030() throws ExcecaoBanco {
		// Takes no idPai, so REGK030 runs with the id currently held, which may be a parent id
		// left by an earlier K or other child builder.
		Entidade10Colunas regK030 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regK030, descritor.getMetadadosRegistro("K030"));
		regK030.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGK030.getId()));
		return regK030;
	}

	@Override
	public Entidade10Colunas getRegistroK155(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regK155 = new Entidade10Colunas();
		// Passes (2,1), the same set as K355.
		UtilRelatorios.preencherTitulos(regK155, descritor.getMetadadosRegistro("K155"),2,1);
		setIdParametro(idPai);
		regK155.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGK155.getId()));
		return regK155;
	}

	@Override
	public Entidade10Colunas getRegistroK156(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regK156 = new Entidade10Colunas();
		// Passes (3,1), matching K356.
		UtilRelatorios.preencherTitulos(regK156, descritor.getMetadadosRegistro("K156"),3,1);
		setIdParametro(idPai);
		regK156.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGK156.getId()));
		return regK156;
	}

	/**
	 * Has the same shape as K155 with its own record code and query, including the (2,1) numbers.
	 */
	@Override
	public Entidade10Colunas getRegistroK355(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regK355 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regK355, descritor.getMetadadosRegistro("K355"),2,1);
		setIdParametro(idPai);
		regK355.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGK355.getId()));
		return regK355;
	}

	/**
	 * Passes the same (3,1) as K156 and replaces the id with this idPai before REGK356 runs.
	 */
	@Override
	public Entidade10Colunas getRegistroK356(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regK356 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regK356, descritor.getMetadadosRegistro("K356"),3,1);
		setIdParametro(idPai);
		regK356.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGK356.getId()));
		return regK356;
	}
	
	@Override
	public Entidade10Colunas getRegistroL030() throws ExcecaoBanco {
		// Parameterless, so it runs with whatever id L100, L200, L210 or L300 left if any of them
		// ran first.
		Entidade10Colunas regL030 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regL030, descritor.getMetadadosRegistro("L030"));
		regL030.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGL030.getId()));
		return regL030;
	}

	@Override
	public Entidade10Colunas getRegistroL100(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regL100 = new Entidade10Colunas();
		// A record that takes idPai still filters by it even when its titles use the default call.
		UtilRelatorios.preencherTitulos(regL100, descritor.getMetadadosRegistro("L100"));
		setIdParametro(idPai);
		regL100.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGL100.getId()));
		return regL100;
	}

	@Override
	public Entidade10Colunas getRegistroL200(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regL200 = new Entidade10Colunas();
		// Passes (2,3), while its neighbour L210 passes (3,1).
		UtilRelatorios.preencherTitulos(regL200, descritor.getMetadadosRegistro("L200"),2,3);
		setIdParametro(idPai);
		regL200.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGL200.getId()));
		return regL200;
	}

	@Override
	public Entidade10Colunas getRegistroL210(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regL210 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regL210, descritor.getMetadadosRegistro("L210"),3,1);
		setIdParametro(idPai);
		regL210.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGL210.getId()));
		return regL210;
	}

	@Override
	public Entidade10Colunas getRegistroL300(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regL300 = new Entidade10Colunas();
		// Passes (2,1), the same set as M300 and M350.
		UtilRelatorios.preencherTitulos(regL300, descritor.getMetadadosRegistro("L300"),2,1);
		setIdParametro(idPai);
		regL300.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGL300.getId()));
		return regL300;
	}
	
	@Override
	public Entidade10Colunas getRegistroM030_M010(String idPai)
			throws ExcecaoBanco {
		Entidade10Colunas regM030 = new Entidade10Colunas();
		// The title comes from M030, while the query used is REG_M030.
		UtilRelatorios.preencherTitulos(regM030, descritor.getMetadadosRegistro("M030"));
		// Unlike the two Tributo variants below, this one filters by idPai and runs REG_M030
		// rather than REGM030_TRIBUTO_I or REGM030_TRIBUTO_C.
		setIdParametro(idPai);
		regM030.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REG_M030.getId()));
		return regM030;
	}

	/**
	 * Titles come from the M030 metadata as in getRegistroM030_M010, but the query is
	 * REGM030_TRIBUTO_I. idParametro is not set, so it filters by the current id.
	 */
	@Override
	public Entidade10Colunas getRegistroM030_M010_Tributo_I() throws ExcecaoBanco {
		Entidade10Colunas regM030 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM030, descritor.getMetadadosRegistro("M030"));
		regM030.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM030_TRIBUTO_I.getId()));
		return regM030;
	}

	/**
	 * Differs from the _I variant only in running REGM030_TRIBUTO_C. Which query runs is fixed by
	 * which method is called, not by an argument.
	 */
	@Override
	public Entidade10Colunas getRegistroM030_M010_Tributo_C() throws ExcecaoBanco {
		Entidade10Colunas regM030 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM030, descritor.getMetadadosRegistro("M030"));
		regM030.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM030_TRIBUTO_C.getId()));
		return regM030;
	}
	
	@Override
	public Entidade10Colunas getRegistroM300(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regM300 = new Entidade10Colunas();
		// Passes (2,1) like L300, then stores idPai so REGM300 filters by it.
		UtilRelatorios.preencherTitulos(regM300, descritor.getMetadadosRegistro("M300"),2,1);
		setIdParametro(idPai);
		regM300.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM300.getId()));
		return regM300;
	}

	@Override
	public Entidade10Colunas getRegistroM305(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regM305 = new Entidade10Colunas();
		// Passes (3,1) and, like M300 above it, replaces the id before querying.
		UtilRelatorios.preencherTitulos(regM305, descritor.getMetadadosRegistro("M305"),3,1);
		setIdParametro(idPai);
		regM305.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM305.getId()));
		return regM305;
	}

	@Override
	public Entidade10Colunas getRegistroM310(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regM310 = new Entidade10Colunas();
		// Same numbers as M305 and M315; only the record code and query id differ.
		UtilRelatorios.preencherTitulos(regM310, descritor.getMetadadosRegistro("M310"),3,1);
		setIdParametro(idPai);
		regM310.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM310.getId()));
		return regM310;
	}

	@Override
	public Entidade10Colunas getRegistroM312(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regM312 = new Entidade10Colunas();
		// The (4,1) set here and (4,3) in M362 are the only sets whose first number is 4.
		UtilRelatorios.preencherTitulos(regM312, descritor.getMetadadosRegistro("M312"),4,1);
		setIdParametro(idPai);
		regM312.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM312.getId()));
		return regM312;
	}

	@Override
	public Entidade10Colunas getRegistroM315(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regM315 = new Entidade10Colunas();
		// Passes (3,1), as M305 and M310 do.
		UtilRelatorios.preencherTitulos(regM315, descritor.getMetadadosRegistro("M315"),3,1);
		setIdParametro(idPai);
		regM315.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM315.getId()));
		return regM315;
	}

	/**
	 * Titles come from the M010 metadata. The tribute variant is chosen by the query constant
	 * REGM010_TRIBUTO_I, not by a tributo argument, and the current id is used unchanged.
	 */
	@Override
	public Entidade10Colunas getRegistroM010_Tributo_I()throws ExcecaoBanco {
		Entidade10Colunas regM010 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM010, descritor.getMetadadosRegistro("M010"));
		regM010.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM010_TRIBUTO_I.getId()));
		return regM010;
	}

	/**
	 * Same as the _I variant but runs REGM010_TRIBUTO_C.
	 */
	@Override
	public Entidade10Colunas getRegistroM010_Tributo_C() throws ExcecaoBanco {
		Entidade10Colunas regM010 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM010, descritor.getMetadadosRegistro("M010"));
		regM010.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM010_TRIBUTO_C.getId()));
		return regM010;
	}
	
	@Override
	public Entidade10Colunas getRegistroM350(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regM350 = new Entidade10Colunas();
		// Passes (2,1) and, unlike M410 and M500, filters by idPai alone, with no tributo entry in
		// the provider.
		UtilRelatorios.preencherTitulos(regM350, descritor.getMetadadosRegistro("M350"),2,1);
		setIdParametro(idPai);
		regM350.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM350.getId()));
		return regM350;
	}

	@Override
	public Entidade10Colunas getRegistroM355(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regM355 = new Entidade10Colunas();
		// The (3,3) set is shared with M360, M365, M415 and X330.
		UtilRelatorios.preencherTitulos(regM355, descritor.getMetadadosRegistro("M355"),3,3);
		setIdParametro(idPai);
		regM355.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM355.getId()));
		return regM355;
	}

	@Override
	public Entidade10Colunas getRegistroM360(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regM360 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM360, descritor.getMetadadosRegistro("M360"),3,3);
		setIdParametro(idPai);
		regM360.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM360.getId()));
		return regM360;
	}

	@Override
	public Entidade10Colunas getRegistroM362(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regM362 = new Entidade10Colunas();
		// Passes (4,3); see M312 for the other set that starts with 4.
		UtilRelatorios.preencherTitulos(regM362, descritor.getMetadadosRegistro("M362"),4,3);
		setIdParametro(idPai);
		regM362.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM362.getId()));
		return regM362;
	}

	@Override
	public Entidade10Colunas getRegistroM365(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regM365 = new Entidade10Colunas();
		// Passes (3,3) as M355 and M360 do, then replaces the id with this idPai.
		UtilRelatorios.preencherTitulos(regM365, descritor.getMetadadosRegistro("M365"),3,3);
		setIdParametro(idPai);
		regM365.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM365.getId()));
		return regM365;
	}
	
	/**
	 * Answers whether REGM410_TODOS returns at least one row for this tributo, independent of the
	 * id stored on the instance.
	 */
	@Override
	public boolean existeM410(String tributo) throws ExcecaoBanco{
		ProvedorDeParametrosDoXml provedorParametros = new ProvedorDeParametrosDoXml();
		// This provider has no "idParametro", so the check covers every parent for the given
		// tribute rather than the current one.
		provedorParametros.adicionarParametro(DAOPastasEFichas.IDENTIFICADORQUERY, EnumQueriesPastasEFichas.REGM410_TODOS.getId());
		provedorParametros.adicionarParametro("tributo", tributo);
		// This call sits outside the try because the DAO call raises no SQLException, so only
		// rs.next() and rs.close() can reach the catch below.
		ResultSet rs = dao.executarConsultaComProvedorDeParametros(provedorParametros);
		try {
			// Reading a single row is enough to answer. A null result set counts as "no M410
			// rows".
			if (rs != null && rs.next()) {
				rs.close();
				return true;
			}
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
		// Reached when rs is null or the first next() finds no row.
		return false;
	}
	
	@Override
	public Entidade10Colunas getRegistroM410(String idPai, String tributo)
			throws ExcecaoBanco {
		// tributo is passed down as an argument and kept nowhere on the instance, while idPai
		// stays in idParametro after this returns.
		Entidade10Colunas regM410 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM410, descritor.getMetadadosRegistro("M410"),2,3);
		setIdParametro(idPai);
		// The tribute filter is passed next to the parent id, so the rows are limited to both.
		regM410.setListaPojos(getListaPojoM410(EnumQueriesPastasEFichas.REGM410.getId(),tributo));
		return regM410;
	}

	/**
	 * This builds its own provider because the M410 query needs a "tributo" parameter that
	 * obterProvedorParametrosDoXml does not add. It still reads idParametro, so the caller must
	 * set it first.
	 */
	protected  List<pojo10Colunas> getListaPojoM410(String idQuery, String tributo)
			throws ExcecaoBanco {
		List<pojo10Colunas> listaPojos10colunas = new ArrayList<pojo10Colunas>();
		try {
			ProvedorDeParametrosDoXml provedorParametros = new ProvedorDeParametrosDoXml();
			// Uses the same key as obterProvedorParametrosDoXml, so the M410 query receives the
			// parent id under the usual name.
			provedorParametros.adicionarParametro("idParametro", getIdParametro());
			provedorParametros.adicionarParametro(DAOPastasEFichas.IDENTIFICADORQUERY, idQuery);
			// This third entry is absent from the generic provider and is the only difference from
			// the provider built for getListaPojo10Colunas.
			provedorParametros.adicionarParametro("tributo", tributo);  
			// Maps onto 10-column pojos, matching the Entidade10Colunas built by getRegistroM410.
			listaPojos10colunas = CustomResultSet.getListDomainEnt(new pojo10Colunas(),
					dao.executarConsultaComProvedorDeParametros(provedorParametros));
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
		return listaPojos10colunas;
	}

	@Override
	public Entidade10Colunas getRegistroM415(String idPai) throws ExcecaoBanco {
		// Passes (3,3), whereas M410 passes (2,3). idParametro takes this idPai with no tributo
		// filter, unlike M410.
		Entidade10Colunas regM415 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM415, descritor.getMetadadosRegistro("M415"),3,3);
		setIdParametro(idPai);
		regM415.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGM415.getId()));
		return regM415;
	}

        @Override
        public Entidade15Colunas getRegistroM510(String idPai, String tributo) throws ExcecaoBanco{
            //não implementado
            return null;
        }
        
	@Override
	public Entidade10Colunas getRegistroM500(String idPai,String tributo) throws ExcecaoBanco {
		// No extra title numbers are used here. The tribute is applied in the query, not in the
		// titles.
		Entidade10Colunas regM500 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regM500, descritor.getMetadadosRegistro("M500"));
		setIdParametro(idPai);
		// tributo goes to getListaPojoM500, which adds it as a third provider entry next to
		// idParametro and the query id.
		regM500.setListaPojos(getListaPojoM500(EnumQueriesPastasEFichas.REGM500.getId(),tributo));
		return regM500;
	}

	/**
	 * This has the same structure as getListaPojoM410 but targets the M500 query with its own
	 * "tributo" value. idParametro must already hold the parent id.
	 */
	protected  List<pojo10Colunas> getListaPojoM500(String idQuery, String tributo)
			throws ExcecaoBanco {
		List<pojo10Colunas> listaPojos10colunas = new ArrayList<pojo10Colunas>();
		try {
			ProvedorDeParametrosDoXml provedorParametros = new ProvedorDeParametrosDoXml();
			// Read after getRegistroM500 has stored idPai, so the order of those two calls in that
			// method matters.
			provedorParametros.adicionarParametro("idParametro", getIdParametro());
			provedorParametros.adicionarParametro(DAOPastasEFichas.IDENTIFICADORQUERY, idQuery);
			provedorParametros.adicionarParametro("tributo", tributo);  
			listaPojos10colunas = CustomResultSet.getListDomainEnt(new pojo10Colunas(),
					dao.executarConsultaComProvedorDeParametros(provedorParametros));
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
		return listaPojos10colunas;
	}

	@Override
	public Entidade10Colunas getRegistroN030() throws ExcecaoBanco {
		// Parameterless. The N500 to N670 builders below each replace idParametro, so N030 sees
		// their idPai if run after them.
		Entidade10Colunas regN030 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN030, descritor.getMetadadosRegistro("N030"));
		regN030.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN030.getId()));
		return regN030;
	}

	@Override
	public Entidade10Colunas getRegistroN500(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regN500 = new Entidade10Colunas();
		// Passes (2,3), as does each N child builder in this class.
		UtilRelatorios.preencherTitulos(regN500, descritor.getMetadadosRegistro("N500"),2,3);
		setIdParametro(idPai);
		regN500.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN500.getId()));
		return regN500;
	}

	@Override
	public Entidade10Colunas getRegistroN600(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regN600 = new Entidade10Colunas();
		// Same numbers and order as N500: titles first, then the id, then the REGN600 query.
		UtilRelatorios.preencherTitulos(regN600, descritor.getMetadadosRegistro("N600"),2,3);
		setIdParametro(idPai);
		regN600.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN600.getId()));
		return regN600;
	}

	@Override
	public Entidade10Colunas getRegistroN610(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regN610 = new	Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN610,descritor.getMetadadosRegistro("N610"),2,3);
		setIdParametro(idPai);
		regN610.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN610.getId()));
		return regN610;
	}

	@Override
	public Entidade10Colunas getRegistroN615(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regN615 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN615,descritor.getMetadadosRegistro("N615"),2,3);
		setIdParametro(idPai);
		regN615.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN615.getId()));
		return regN615;
	}

	@Override
	public Entidade10Colunas getRegistroN620(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regN620 = new Entidade10Colunas();
		// Passes (2,3) like its N siblings. Only the record code and query constant change between
		// them.
		UtilRelatorios.preencherTitulos(regN620, descritor.getMetadadosRegistro("N620"),2,3);
		setIdParametro(idPai);
		regN620.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN620.getId()));
		return regN620;
	}

	@Override
	public Entidade10Colunas getRegistroN630(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regN630 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN630, descritor.getMetadadosRegistro("N630"),2,3);
		setIdParametro(idPai);
		regN630.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN630.getId()));
		return regN630;
	}

	@Override
	public Entidade10Colunas getRegistroN650(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regN650 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN650, descritor.getMetadadosRegistro("N650"),2,3);
		setIdParametro(idPai);
		regN650.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN650.getId()));
		return regN650;
	}

	@Override
	public Entidade10Colunas getRegistroN660(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regN660 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN660, descritor.getMetadadosRegistro("N660"),2,3);
		setIdParametro(idPai);
		regN660.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN660.getId()));
		return regN660;
	}

	@Override
	public Entidade10Colunas getRegistroN670(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regN670 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regN670, descritor.getMetadadosRegistro("N670"),2,3);
		setIdParametro(idPai);
		regN670.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGN670.getId()));
		return regN670;
	}

	@Override
	public Entidade10Colunas getRegistroP030() throws ExcecaoBanco {
		// Top-level P record, run with the current id.
		Entidade10Colunas regP030 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP030, descritor.getMetadadosRegistro("P030"));
		regP030.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP030.getId()));
		return regP030;
	}

	/**
	 * Uses the default title call but still replaces idParametro, as L100, U100, X350 and Y710
	 * also do.
	 */
	@Override
	public Entidade10Colunas getRegistroP100(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regP100 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP100, descritor.getMetadadosRegistro("P100"));
		setIdParametro(idPai);
		regP100.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP100.getId()));
		return regP100;
	}

	@Override
	public Entidade10Colunas getRegistroP130(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regP130 = new Entidade10Colunas();
		// Passes (2,3), the set used by each P child builder from P130 to P500.
		UtilRelatorios.preencherTitulos(regP130, descritor.getMetadadosRegistro("P130"),2,3);
		setIdParametro(idPai);
		regP130.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP130.getId()));
		return regP130;
	}

	@Override
	public Entidade10Colunas getRegistroP150(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regP150 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP150, descritor.getMetadadosRegistro("P150"),2,3);
		setIdParametro(idPai);
		regP150.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP150.getId()));
		return regP150;
	}

	@Override
	public Entidade10Colunas getRegistroP200(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regP200 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP200, descritor.getMetadadosRegistro("P200"),2,3);
		setIdParametro(idPai);
		regP200.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP200.getId()));
		return regP200;
	}

	@Override
	public Entidade10Colunas getRegistroP230(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regP230 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP230, descritor.getMetadadosRegistro("P230"),2,3);
		setIdParametro(idPai);
		regP230.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP230.getId()));
		return regP230;
	}

	@Override
	public Entidade10Colunas getRegistroP300(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regP300 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP300, descritor.getMetadadosRegistro("P300"),2,3);
		setIdParametro(idPai);
		regP300.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP300.getId()));
		return regP300;
	}

	@Override
	public Entidade10Colunas getRegistroP400(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regP400 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP400, descritor.getMetadadosRegistro("P400"),2,3);
		setIdParametro(idPai);
		regP400.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP400.getId()));
		return regP400;
	}

	@Override
	public Entidade10Colunas getRegistroP500(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regP500 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regP500, descritor.getMetadadosRegistro("P500"),2,3);
		setIdParametro(idPai);
		regP500.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGP500.getId()));
		return regP500;
	}

	@Override
	public Entidade10Colunas getRegistroS030() throws ExcecaoBanco {
		Entidade10Colunas regS030 = new Entidade10Colunas();
		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("S030"); 
		// When the descriptor has no S030 metadata the record comes back empty, with no titles and
		// no query run.
		if (metadadosRegistro != null) {
			UtilRelatorios.preencherTitulos(regS030,metadadosRegistro);
			regS030.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGS030.getId()));
		}
		return regS030;
	}

	@Override
	public Entidade10Colunas getRegistroS100(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regS100 = new Entidade10Colunas();
		MetadadosRegistro s100 = descritor.getMetadadosRegistro("S100");
		if (s100 != null) {
		    // The four fields are removed before the titles are filled, so the report header
		    // leaves out TIPO, NIVEL, COD_NAT and COD_CTA_SUP. The removal acts on a copy: the
		    // shared descriptor's S100 keeps them (they make the reg_S100 of new databases).
		    MetadadosRegistro metaDadosS100 = UtilRelatorios.copiarComCampos(s100);
		    // Each field is looked up by name on the same object whose list is edited, so the four
		    // removals can run in any order.
		    List<MetadadosCampo> listaMetaDadosS100 = metaDadosS100.getMetadadosCampos();
		    listaMetaDadosS100.remove(metaDadosS100.getMetadadosCampo("TIPO"));
		    listaMetaDadosS100.remove(metaDadosS100.getMetadadosCampo("NIVEL"));
		    listaMetaDadosS100.remove(metaDadosS100.getMetadadosCampo("COD_NAT"));
		    listaMetaDadosS100.remove(metaDadosS100.getMetadadosCampo("COD_CTA_SUP"));
		    UtilRelatorios.preencherTitulos(regS100, metaDadosS100);
		    // This runs only inside the null check, so with no S100 metadata the parameter keeps
		    // the value from the previous call.
		    setIdParametro(idPai);
		    regS100.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGS100.getId()));
		}
		return regS100;
	}

	@Override
	public Entidade10Colunas getRegistroS150(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regS150 = new Entidade10Colunas();
		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("S150"); 
		// The S-block records are optional in the descriptor. When the metadata is absent, an
		// empty entity is returned and idParametro is left unchanged.
		if (metadadosRegistro != null) {
			UtilRelatorios.preencherTitulos(regS150, metadadosRegistro,2,3);
			setIdParametro(idPai);
			regS150.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGS150.getId()));
		}
		return regS150;
	}

	@Override
	public Entidade10Colunas getRegistroS200(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regS200 = new Entidade10Colunas();
		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("S200"); 
		// With no S200 metadata, nothing is queried and idParametro is not touched.
		if (metadadosRegistro != null) {
			UtilRelatorios.preencherTitulos(regS200, metadadosRegistro,2,3);
			setIdParametro(idPai);
			regS200.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGS200.getId()));
		}
		return regS200;
	}

	@Override
	public Entidade10Colunas getRegistroS300(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regS300 = new Entidade10Colunas();
		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("S300"); 
		// Same guard and flow as S200. Only when the S300 metadata exists does the id become idPai
		// and REGS300 run.
		if (metadadosRegistro != null) {
			UtilRelatorios.preencherTitulos(regS300, metadadosRegistro,2,3);
			setIdParametro(idPai);
			regS300.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGS300.getId()));
		}
		return regS300;
	}

	@Override
	public Entidade10Colunas getRegistroS500(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regS500 = new Entidade10Colunas();
		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("S500"); 
		// A missing S500 entry yields an empty entity, and the next parameterless builder still
		// sees the id set before this call.
		if (metadadosRegistro != null) {
			UtilRelatorios.preencherTitulos(regS500, metadadosRegistro,2,3);
			setIdParametro(idPai);
			regS500.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGS500.getId()));
		}
		return regS500;
	}

	@Override
	public Entidade10Colunas getRegistroS700(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regS700 = new Entidade10Colunas();
		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("S700"); 
		// Passes (2,3), as the other S child builders do, and sets the id only inside the null
		// check.
		if (metadadosRegistro != null) {
			UtilRelatorios.preencherTitulos(regS700, metadadosRegistro,2,3);
			setIdParametro(idPai);
			regS700.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGS700.getId()));
		}
		return regS700;
	}

	@Override
	public Entidade10Colunas getRegistroT030() throws ExcecaoBanco {
		// Parameterless T record. The T120 to T181 builders below replace the id, so T030 filters
		// by the SPED identifier only if run before them.
		Entidade10Colunas regT030 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regT030, descritor.getMetadadosRegistro("T030"));
		regT030.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGT030.getId()));
		return regT030;
	}

	@Override
	public Entidade10Colunas getRegistroT120(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regT120 = new Entidade10Colunas();
		// Passes (2,3) and stores idPai before REGT120 runs.
		UtilRelatorios.preencherTitulos(regT120, descritor.getMetadadosRegistro("T120"),2,3);
		setIdParametro(idPai);
		regT120.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGT120.getId()));
		return regT120;
	}

	@Override
	public Entidade10Colunas getRegistroT150(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regT150 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regT150, descritor.getMetadadosRegistro("T150"),2,3);
		setIdParametro(idPai);
		regT150.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGT150.getId()));
		return regT150;
	}

	@Override
	public Entidade10Colunas getRegistroT170(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regT170 = new Entidade10Colunas();
		// Same flow as T120 and T150, differing only in record code and query.
		UtilRelatorios.preencherTitulos(regT170, descritor.getMetadadosRegistro("T170"),2,3);
		setIdParametro(idPai);
		regT170.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGT170.getId()));
		return regT170;
	}

	@Override
	public Entidade10Colunas getRegistroT181(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regT181 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regT181, descritor.getMetadadosRegistro("T181"),2,3);
		setIdParametro(idPai);
		regT181.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGT181.getId()));
		return regT181;
	}

	@Override
	public Entidade10Colunas getRegistroU030() throws ExcecaoBanco {
		// Top-level U record that runs with whatever idParametro currently holds.
		Entidade10Colunas regU030 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regU030, descritor.getMetadadosRegistro("U030"));
		regU030.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGU030.getId()));
		return regU030;
	}

	@Override
	public Entidade10Colunas getRegistroU100(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regU100 = new Entidade10Colunas();
		// Uses the default titles, yet the query filters by idPai.
		UtilRelatorios.preencherTitulos(regU100, descritor.getMetadadosRegistro("U100"));
		setIdParametro(idPai);
		regU100.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGU100.getId()));
		return regU100;
	}

	@Override
	public Entidade10Colunas getRegistroU150(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regU150 = new Entidade10Colunas();
		// Passes (2,3), as U180 and U182 do.
		UtilRelatorios.preencherTitulos(regU150, descritor.getMetadadosRegistro("U150"),2,3);
		setIdParametro(idPai);
		regU150.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGU150.getId()));
		return regU150;
	}

	@Override
	public Entidade10Colunas getRegistroU180(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regU180 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regU180, descritor.getMetadadosRegistro("U180"),2,3);
		setIdParametro(idPai);
		regU180.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGU180.getId()));
		return regU180;
	}

	@Override
	public Entidade10Colunas getRegistroU182(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regU182 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regU182, descritor.getMetadadosRegistro("U182"),2,3);
		setIdParametro(idPai);
		regU182.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGU182.getId()));
		return regU182;
	}

	@Override
	public Entidade10Colunas getRegistroX280() throws ExcecaoBanco {
		// Parameterless X record. X310, X330 and X350 are the X builders here that replace the id.
		Entidade10Colunas regX280 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX280, descritor.getMetadadosRegistro("X280"));
		regX280.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX280.getId()));
		return regX280;
	}

	@Override
	public Entidade10Colunas getRegistroX291() throws ExcecaoBanco {
		// Runs REGX291 with the current id and 10-column rows.
		Entidade10Colunas regX291 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX291, descritor.getMetadadosRegistro("X291"));
		regX291.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX291.getId()));
		return regX291;
	}

	@Override
	public Entidade10Colunas getRegistroX292() throws ExcecaoBanco {
		Entidade10Colunas regX292 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX292, descritor.getMetadadosRegistro("X292"));
		regX292.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX292.getId()));
		return regX292;
	}

	@Override
	public Entidade45Colunas getRegistroX300() throws ExcecaoBanco {
		// X300 and X320 are the only records built with 45-column entities.
		Entidade45Colunas regX300 = new Entidade45Colunas();
		UtilRelatorios.preencherTitulos(regX300, descritor.getMetadadosRegistro("X300"));
		regX300.setListaPojos(getListaPojo45Colunas(EnumQueriesPastasEFichas.REGX300.getId()));
		return regX300;
	}

	@Override
	public Entidade10Colunas getRegistroX310(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regX310 = new Entidade10Colunas();
		// Child builder with (2,3). X320, which follows it, is parameterless and so would query
		// with this idPai.
		UtilRelatorios.preencherTitulos(regX310, descritor.getMetadadosRegistro("X310"),2,3);
		setIdParametro(idPai);
		regX310.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX310.getId()));
		return regX310;
	}

	@Override
	public Entidade45Colunas getRegistroX320() throws ExcecaoBanco {
		// 45 columns like X300. It takes no idPai, so it runs with the current id.
		Entidade45Colunas regX320 = new Entidade45Colunas();
		UtilRelatorios.preencherTitulos(regX320, descritor.getMetadadosRegistro("X320"));
		regX320.setListaPojos(getListaPojo45Colunas(EnumQueriesPastasEFichas.REGX320.getId()));
		return regX320;
	}

	@Override
	public Entidade10Colunas getRegistroX330(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regX330 = new Entidade10Colunas();
		// Passes (3,3), the only X builder with a two-number set other than X310's (2,3).
		UtilRelatorios.preencherTitulos(regX330, descritor.getMetadadosRegistro("X330"),3,3);
		setIdParametro(idPai);
		regX330.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX330.getId()));
		return regX330;
	}

	@Override
	public Entidade10Colunas getRegistroX340() throws ExcecaoBanco {
		// Parameterless, and it runs after X330 would have stored its idPai if called in that
		// order.
		Entidade10Colunas regX340 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX340, descritor.getMetadadosRegistro("X340"));
		regX340.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX340.getId()));
		return regX340;
	}

	@Override
	public Entidade20Colunas getRegistroX350(String idPai) throws ExcecaoBanco {
		// The width is 20 columns here, even though sibling X records use 10.
		Entidade20Colunas regX350 = new Entidade20Colunas();
		UtilRelatorios.preencherTitulos(regX350, descritor.getMetadadosRegistro("X350"));
		setIdParametro(idPai);
		regX350.setListaPojos(getListaPojo20Colunas(EnumQueriesPastasEFichas.REGX350.getId()));
		return regX350;
	}

	@Override
	public Entidade10Colunas getRegistroX360() throws ExcecaoBanco {
		// Top-level, with 10 columns, between the 20-column X350 and X370.
		Entidade10Colunas regX360 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX360, descritor.getMetadadosRegistro("X360"));
		regX360.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX360.getId()));
		return regX360;
	}

	@Override
	public Entidade20Colunas getRegistroX370() throws ExcecaoBanco {
		// 20 columns and parameterless, unlike X350, which takes idPai.
		Entidade20Colunas regX370 = new Entidade20Colunas();
		UtilRelatorios.preencherTitulos(regX370, descritor.getMetadadosRegistro("X370"));
		regX370.setListaPojos(getListaPojo20Colunas(EnumQueriesPastasEFichas.REGX370.getId()));
		return regX370;
	}

	@Override
	public Entidade10Colunas getRegistroX390() throws ExcecaoBanco {
		Entidade10Colunas regX390 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX390, descritor.getMetadadosRegistro("X390"));
		regX390.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX390.getId()));
		return regX390;
	}

	@Override
	public Entidade10Colunas getRegistroX400() throws ExcecaoBanco {
		// From X390 on, these X builders take no idPai and rely on the current id.
		Entidade10Colunas regX400 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX400, descritor.getMetadadosRegistro("X400"));
		regX400.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX400.getId()));
		return regX400;
	}

	@Override
	public Entidade10Colunas getRegistroX410() throws ExcecaoBanco {
		Entidade10Colunas regX410 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX410, descritor.getMetadadosRegistro("X410"));
		regX410.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX410.getId()));
		return regX410;
	}

	@Override
	public Entidade10Colunas getRegistroX420() throws ExcecaoBanco {
		Entidade10Colunas regX420 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX420, descritor.getMetadadosRegistro("X420"));
		regX420.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX420.getId()));
		return regX420;
	}

	@Override
	public Entidade10Colunas getRegistroX430() throws ExcecaoBanco {
		// Same pattern as X420, with its own record code and REGX430 query.
		Entidade10Colunas regX430 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX430, descritor.getMetadadosRegistro("X430"));
		regX430.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX430.getId()));
		return regX430;
	}

	@Override
	public Entidade10Colunas getRegistroX450() throws ExcecaoBanco {
		Entidade10Colunas regX450 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX450, descritor.getMetadadosRegistro("X450"));
		regX450.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX450.getId()));
		return regX450;
	}

	@Override
	public Entidade10Colunas getRegistroX460() throws ExcecaoBanco {
		Entidade10Colunas regX460 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX460, descritor.getMetadadosRegistro("X460"));
		regX460.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX460.getId()));
		return regX460;
	}

	@Override
	public Entidade10Colunas getRegistroX470() throws ExcecaoBanco {
		Entidade10Colunas regX470 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX470, descritor.getMetadadosRegistro("X470"));
		regX470.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX470.getId()));
		return regX470;
	}

	@Override
	public Entidade10Colunas getRegistroX480() throws ExcecaoBanco {
		// Default titles and the current id; rows map onto 10-column pojos.
		Entidade10Colunas regX480 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX480, descritor.getMetadadosRegistro("X480"));
		regX480.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX480.getId()));
		return regX480;
	}

        @Override
        public Entidade15Colunas getRegistroX485() throws ExcecaoBanco{
            //não implementado
            return null;
        }
        
	@Override
	public Entidade10Colunas getRegistroX490() throws ExcecaoBanco {
		Entidade10Colunas regX490 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX490, descritor.getMetadadosRegistro("X490"));
		regX490.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX490.getId()));
		return regX490;
	}

	@Override
	public Entidade10Colunas getRegistroX500() throws ExcecaoBanco {
		// Parameterless, like X490 before it, and filters by whatever id the last child builder
		// left.
		Entidade10Colunas regX500 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX500, descritor.getMetadadosRegistro("X500"));
		regX500.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX500.getId()));
		return regX500;
	}

	@Override
	public Entidade10Colunas getRegistroX510() throws ExcecaoBanco {
		Entidade10Colunas regX510 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regX510, descritor.getMetadadosRegistro("X510"));
		regX510.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGX510.getId()));
		return regX510;
	}

	@Override
	public Entidade10Colunas getRegistroY520() throws ExcecaoBanco {
		// First of the Y builders. Like most of them, it takes no idPai and uses the current id.
		Entidade10Colunas regY520 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY520, descritor.getMetadadosRegistro("Y520"));
		regY520.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY520.getId()));
		return regY520;
	}

	@Override
	public Entidade10Colunas getRegistroY540() throws ExcecaoBanco {
		Entidade10Colunas regY540 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY540, descritor.getMetadadosRegistro("Y540"));
		regY540.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY540.getId()));
		return regY540;
	}

	@Override
	public Entidade10Colunas getRegistroY550() throws ExcecaoBanco {
		Entidade10Colunas regY550 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY550, descritor.getMetadadosRegistro("Y550"));
		regY550.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY550.getId()));
		return regY550;
	}

	@Override
	public Entidade10Colunas getRegistroY560() throws ExcecaoBanco {
		// Runs REGY560 with the id currently held and 10-column rows.
		Entidade10Colunas regY560 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY560, descritor.getMetadadosRegistro("Y560"));
		regY560.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY560.getId()));
		return regY560;
	}

	@Override
	public Entidade10Colunas getRegistroY570() throws ExcecaoBanco {
		Entidade10Colunas regY570 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY570, descritor.getMetadadosRegistro("Y570"));
		regY570.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY570.getId()));
		return regY570;
	}

	@Override
	public Entidade10Colunas getRegistroY580() throws ExcecaoBanco {
		Entidade10Colunas regY580 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY580, descritor.getMetadadosRegistro("Y580"));
		regY580.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY580.getId()));
		return regY580;
	}

	@Override
	public Entidade10Colunas getRegistroY590() throws ExcecaoBanco {
		Entidade10Colunas regY590 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY590, descritor.getMetadadosRegistro("Y590"));
		regY590.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY590.getId()));
		return regY590;
	}

	@Override
	public Entidade20Colunas getRegistroY600() throws ExcecaoBanco {
		// One of three 20-column Y records, with Y620 and Y672.
		Entidade20Colunas regY600 = new Entidade20Colunas();
		UtilRelatorios.preencherTitulos(regY600, descritor.getMetadadosRegistro("Y600"));
		regY600.setListaPojos(getListaPojo20Colunas(EnumQueriesPastasEFichas.REGY600.getId()));
		return regY600;
	}

	@Override
	public Entidade10Colunas getRegistroY611() throws ExcecaoBanco {
		Entidade10Colunas regY611 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY611, descritor.getMetadadosRegistro("Y611"));
		regY611.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY611.getId()));
		return regY611;
	}

	@Override
	public Entidade10Colunas getRegistroY612() throws ExcecaoBanco {
		Entidade10Colunas regY612 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY612, descritor.getMetadadosRegistro("Y612"));
		regY612.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY612.getId()));
		return regY612;
	}

	@Override
	public Entidade20Colunas getRegistroY620() throws ExcecaoBanco {
		// 20 columns like Y600, with the entity and pojo widths kept equal.
		Entidade20Colunas regY620 = new Entidade20Colunas();
		UtilRelatorios.preencherTitulos(regY620, descritor.getMetadadosRegistro("Y620"));
		regY620.setListaPojos(getListaPojo20Colunas(EnumQueriesPastasEFichas.REGY620.getId()));
		return regY620;
	}

	@Override
	public Entidade10Colunas getRegistroY630() throws ExcecaoBanco {
		Entidade10Colunas regY630 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY630, descritor.getMetadadosRegistro("Y630"));
		regY630.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY630.getId()));
		return regY630;
	}

	@Override
	public Entidade10Colunas getRegistroY640() throws ExcecaoBanco {
		Entidade10Colunas regY640 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY640, descritor.getMetadadosRegistro("Y640"));
		regY640.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY640.getId()));
		return regY640;
	}

	@Override
	public Entidade10Colunas getRegistroY650(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regY650 = new Entidade10Colunas();
		// Passes (2,3), the only Y builder with that set, while Y681 passes (2,1).
		UtilRelatorios.preencherTitulos(regY650, descritor.getMetadadosRegistro("Y650"),2,3);
		setIdParametro(idPai);
		regY650.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY650.getId()));
		return regY650;
	}

	@Override
	public Entidade10Colunas getRegistroY660() throws ExcecaoBanco {
		Entidade10Colunas regY660 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY660, descritor.getMetadadosRegistro("Y660"));
		regY660.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY660.getId()));
		return regY660;
	}

	@Override
	public Entidade15Colunas getRegistroY665() throws ExcecaoBanco {
		// 15 columns, as is Y671, whereas Y672 next uses 20 columns.
		Entidade15Colunas regY665 = new Entidade15Colunas();
		UtilRelatorios.preencherTitulos(regY665, descritor.getMetadadosRegistro("Y665"));
		regY665.setListaPojos(getListaPojo15Colunas(EnumQueriesPastasEFichas.REGY665.getId()));
		return regY665;
	}

	@Override
	public Entidade15Colunas getRegistroY671() throws ExcecaoBanco {
		Entidade15Colunas regY671 = new Entidade15Colunas();
		UtilRelatorios.preencherTitulos(regY671, descritor.getMetadadosRegistro("Y671"));
		regY671.setListaPojos(getListaPojo15Colunas(EnumQueriesPastasEFichas.REGY671.getId()));
		return regY671;
	}

	@Override
	public Entidade20Colunas getRegistroY672() throws ExcecaoBanco {
		// Parameterless 20-column record, and it follows Y671's 15-column one.
		Entidade20Colunas regY672 = new Entidade20Colunas();
		UtilRelatorios.preencherTitulos(regY672, descritor.getMetadadosRegistro("Y672"));
		regY672.setListaPojos(getListaPojo20Colunas(EnumQueriesPastasEFichas.REGY672.getId()));
		return regY672;
	}

	@Override
	public Entidade10Colunas getRegistroY680() throws ExcecaoBanco {
		Entidade10Colunas regY680 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY680, descritor.getMetadadosRegistro("Y680"));
		regY680.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY680.getId()));
		return regY680;
	}

	@Override
	public Entidade10Colunas getRegistroY681(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regY681 = new Entidade10Colunas();
		// Passes (2,1) and stores idPai, so Y682 after it runs with this parent id.
		UtilRelatorios.preencherTitulos(regY681, descritor.getMetadadosRegistro("Y681"),2,1);
		setIdParametro(idPai);
		regY681.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY681.getId()));
		return regY681;
	}

	@Override
	public Entidade10Colunas getRegistroY682() throws ExcecaoBanco {
		// Takes no idPai, so it runs with Y681's idPai if called after it.
		Entidade10Colunas regY682 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY682, descritor.getMetadadosRegistro("Y682"));
		regY682.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY682.getId()));
		return regY682;
	}

	@Override
	public Entidade10Colunas getRegistroY690() throws ExcecaoBanco {
		Entidade10Colunas regY690 = new Entidade10Colunas();
		UtilRelatorios.preencherTitulos(regY690, descritor.getMetadadosRegistro("Y690"));
		regY690.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY690.getId()));
		return regY690;
	}

	@Override
	public Entidade30Colunas getRegistroY700() throws ExcecaoBanco {
		Entidade30Colunas regY700 = new Entidade30Colunas();
		// Any failure while filling titles or querying leaves regY700 as it is at that point, and
		// that value is returned instead of the exception.
		try {
			UtilRelatorios.preencherTitulos(regY700, descritor.getMetadadosRegistro("Y700"));
			regY700.setListaPojos(getListaPojo30Colunas(EnumQueriesPastasEFichas.REGY700.getId()));
		} catch (Exception e) {
		}
		return regY700;
	}

	@Override
	public Entidade10Colunas getRegistroY710(String idPai) throws ExcecaoBanco {
		Entidade10Colunas regY710 = new Entidade10Colunas();
		// Uses the default titles, then idPai replaces the id before REGY710 runs.
		UtilRelatorios.preencherTitulos(regY710, descritor.getMetadadosRegistro("Y710"));
		setIdParametro(idPai);
		regY710.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY710.getId()));
		return regY710;
	}

	@Override
	public Entidade10Colunas getRegistroY720() throws ExcecaoBanco {
		Entidade10Colunas regY720 = new Entidade10Colunas();
		//sem metadados o registro fica vazio, pois UtilRelatorios.preencherTitulos
		//geraria uma NullPointerException
		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("Y720");
		// The second lookup returns the same key as the one already checked, so it is non-null
		// here.
		if (null != metadadosRegistro) {
			UtilRelatorios.preencherTitulos(regY720, descritor.getMetadadosRegistro("Y720"));
			regY720.setListaPojos(getListaPojo10Colunas(EnumQueriesPastasEFichas.REGY720.getId()));
		}
		return regY720;
	}

	@Override
	public Entidade10Colunas getRegistroY730() throws ExcecaoBanco {
            //não implementado
            return null;
	}
	
	@Override
	public Entidade10Colunas getRegistroY750() throws ExcecaoBanco{
            //não implementado
            return null;
	}

}
