/*
 * Supplies V6 register data for the pastas-e-fichas report. Each getRegistro method creates an
 * entity, fills its titles from the descriptor's metadata for one register (E020, M500 or M510)
 * and attaches the rows returned by a named query. The M500 and M510 lookups first store the
 * parent id through setIdParametro. The list helpers then read that id back with getIdParametro
 * and send it to the DAO together with the query id and the tax code. The parent id is therefore
 * shared state on the module, and each lookup overwrites it. Query rows are mapped into 10- or
 * 15-column row objects, and SQL failures are rethrown as ExcecaoBanco.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v6.pastasefichas.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.interfaces.IDaoPastasEFichas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DAOPastasEFichas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.irpjpva.relatorios.util.UtilRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datamodule.DMPastasEFichasV5;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.sql.SQLException;
import java.util.List;

public class DMPastasEFichasV6 extends DMPastasEFichasV5 implements IDMPastasEFichas_V6 {

	public DMPastasEFichasV6(IDaoPastasEFichas dao, String parametro, DescritorEscrituracao descritor ) throws ExcecaoBanco {
		super(dao, parametro, descritor);
	}	
	
	/**
	 * Overrides the parent E020 lookup so that it runs the REGE020_V6 query id through the
	 * inherited getListaPojo10Colunas.
	 */
	@Override
	public Entidade10Colunas getRegistroE020() throws ExcecaoBanco {
		Entidade10Colunas regE020 = new Entidade10Colunas();

		UtilRelatorios.preencherTitulos(regE020, descritor.getMetadadosRegistro("E020"));
		regE020.setListaPojos( getListaPojo10Colunas( EnumQueriesPastasEFichas.REGE020_V6.getId() ) );

		return regE020;
	}
	
	@Override
	public Entidade15Colunas getRegistroM510(String idPai, String tributo) throws ExcecaoBanco {
		Entidade15Colunas regM510 = new Entidade15Colunas();

		UtilRelatorios.preencherTitulos(regM510, descritor.getMetadadosRegistro("M510"));
		
		// Must come before the query, because getListaPojoM510 reads this parent id back through
		// getIdParametro.
		setIdParametro(idPai);

		regM510.setListaPojos( getListaPojoM510(EnumQueriesPastasEFichas.REGM510.getId(), tributo) );

		return regM510;
	}
	
	@Override
	public Entidade10Colunas getRegistroM500_V6(String idPai, String tributo) throws ExcecaoBanco {
		Entidade10Colunas regM500 = new Entidade10Colunas();

		UtilRelatorios.preencherTitulos(regM500, descritor.getMetadadosRegistro("M500"));
		
		// Same order as in getRegistroM510: the parent id is stored first so that the query helper
		// picks it up.
		setIdParametro(idPai);

		regM500.setListaPojos( getListaPojoM500_V6(EnumQueriesPastasEFichas.REGM500_V6.getId(), tributo) );

		return regM500;
	}
	
	/**
	 * Sends three named parameters to the DAO (the stored parent id, the query id under
	 * DAOPastasEFichas.IDENTIFICADORQUERY, and the tax code). It then has CustomResultSet map each
	 * result row into a pojo10Colunas, with the new instance given as the type to build.
	 */
	protected List<pojo10Colunas> getListaPojoM500_V6(String idQuery, String tributo) throws ExcecaoBanco {
		try {
			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			provedor.adicionarParametro("idParametro", getIdParametro());
			provedor.adicionarParametro(DAOPastasEFichas.IDENTIFICADORQUERY, idQuery);
			provedor.adicionarParametro("tributo", tributo);
			List<pojo10Colunas> listaPojos10colunas = CustomResultSet.getListDomainEnt(new pojo10Colunas(), dao.executarConsultaComProvedorDeParametros(provedor));
			return listaPojos10colunas;
		} catch (SQLException e) {
			// The SQLException is wrapped so that callers deal only with ExcecaoBanco.
			throw new ExcecaoBanco(e);
		}
	}
	
	/**
	 * Takes the same three parameters as getListaPojoM500_V6, but maps the rows into 15-column
	 * pojos for register M510.
	 */
	protected List<pojo15Colunas> getListaPojoM510(String idQuery, String tributo) throws ExcecaoBanco {
		try {
			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			provedor.adicionarParametro("idParametro", getIdParametro());
			provedor.adicionarParametro(DAOPastasEFichas.IDENTIFICADORQUERY, idQuery);
			provedor.adicionarParametro("tributo", tributo);
			List<pojo15Colunas> listaPojos15colunas = CustomResultSet.getListDomainEnt(new pojo15Colunas(), dao.executarConsultaComProvedorDeParametros(provedor));
			return listaPojos15colunas;
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
	}
}
