/*
 * Runs ISS report queries, each picked by an EnumQueriesISS id, through the executor held by the
 * base class, and returns raw JDBC results with no domain mapping. The report methods build a
 * ProvedorDeParametrosDoXml, bind at most one named value to it and return the ResultSet still
 * open, so the caller reads it and releases it. The count methods run a counting query and read
 * the first column of the first row as an int. They then close the connection reached through the
 * result and turn any SQLException into an ExcecaoBanco.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe013.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe013.interfaces.IDAOISSAto013;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe013.queries.EnumQueriesISS;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Object is the type argument because no row is turned into a domain object: every method here
 * uses the base class's no-conversion query call.
 */
public class DAOISSAto013 extends DaoGenericoAbstrato<Object> implements IDAOISSAto013{

	/**
	 * Guice supplies the executor, and the base class runs every query below through it.
	 */
	@Inject
	public DAOISSAto013(IExecutorSql executorSql){
		super(executorSql);
	}

	public ResultSet apuracaoISSRecolher(String idParametro) throws ExcecaoBanco{
		// The provider stays empty, so the query runs with no bound values.
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesISS.APURACOES_ISS_RECOLHER.getId(), provedor);
	}

	public ResultSet deducoesISSPRoprioStUniProfissional(String idParametro) throws ExcecaoBanco{
		// Nothing is bound here either; the query runs as stored.
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesISS.DEDUCOES_ISS_PROPRIO_ST_UNIPROFISSIONAL.getId(), provedor);
	}

	/*
	 * resumo retenções de ISS sobre serviços prestados, por tomador
	 */
	public ResultSet resumoRetencoesISSServicosPrestadosTomador(String idParametro) throws ExcecaoBanco{
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// The caller's value is bound under the name indOper, which must match the placeholder the
		// query uses.
		provedor.adicionarParametro("indOper", idParametro);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesISS.RESUMO_RET_ISS_SERV_TOMADOR.getId(), provedor);
	}

	/*
	 * resumo retenções de ISS sobre serviços tomados, por prestador
	 */

	public ResultSet resumoRetencoesISSServicosTomadosPrestador(String idParametro) throws ExcecaoBanco{
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// Bound as indOper, the same name the tomador summary uses, though a different query id is
		// run.
		provedor.adicionarParametro("indOper", idParametro);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesISS.RESUMO_RET_ISS_SERV_PRESTADOR.getId(), provedor);
	}

	/*
	 * resumo serviços prestados pelo declarante, aliquotas e itens de servicos
	 */

	public ResultSet resumoServPrestadosDeclaranteAliqItem(String idParametro) throws ExcecaoBanco{
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// Runs with an empty provider, like the ISS apuration query.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesISS.RESUMO_SERV_PRESTADOS_DECLARANTE_ALIQ_ITEM.getId(), provedor);
	}

	/*
	 * registros filhos das sociedades uni profissionais
	 */

	public ResultSet subSociedadesUniprofissionais(String idParametro) throws ExcecaoBanco{
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// Bound as idPaiParametro, while sociedadesUniprofissionais binds its argument as idPai;
		// each name must match the one its own query expects.
		provedor.adicionarParametro("idPaiParametro", idParametro);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesISS.SUBSOCIEDADES_UNIPROFISSIONAIS.getId(), provedor);
	}

	/*
	 * sociedades uni profissionais
	 */

	public ResultSet sociedadesUniprofissionais(String idParametro) throws ExcecaoBanco{
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// The value becomes idPai, the key the parent-society query filters on.
		provedor.adicionarParametro("idPai", idParametro);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesISS.SOCIEDADES_UNIPROFISSIONAIS.getId(), provedor);
	}

	/*
	 * registro serviços prestados Instituição Financeira
	 */

	public ResultSet registroServicosPrestadosInstituicaoFinanceira(String idParametro) throws ExcecaoBanco{
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// An empty provider again, so no value reaches the query.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesISS.REGISTRO_SERVICOS_PRESTADOS_INSTITUICAO_FINANCEIRA.getId(), provedor);
	}

	/*
	 * registro de serviços tomados/adquiridos pelo declarante
	 */

	public ResultSet registroServicosTomadosAdquiridosDeclarante(String idParametro) throws ExcecaoBanco{
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// Bound as indOper, like the prestados variant below, but run against the
		// tomados/adquiridos query.
		provedor.adicionarParametro("indOper", idParametro);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesISS.REGISTRO_SERVICOS_TOMADOS_ADQUIRIDOS_DECLARANTE.getId(), provedor);
	}

	/*
	 * registro de serviços prestados pelo declarante
	 */

	public ResultSet registroServicosPrestadosDeclarante(String idParametro) throws ExcecaoBanco{
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// The argument goes in as indOper before the prestados query runs.
		provedor.adicionarParametro("indOper", idParametro);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesISS.REGISTRO_SERVICOS_PRESTADOS_DECLARANTE.getId(), provedor);
	}

	public int obtemQuantidadeRegistrosB020(String indOper)throws ExcecaoBanco {
		ResultSet rs;
		try {
			// Null is passed in place of a provider, so no values are bound; the result carries
			// the count in its first column.
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesISS.CONTA_REGISTROS_B020.getId(),null);
			int retorno = 0;
			try {
				// An empty result leaves retorno at 0, so a missing row reads as zero records.
				if(rs.next()) {
					retorno = rs.getInt(1);
				}
			} finally {
				// The connection is reached through the statement so that it is closed after
				// reading, whether or not a row was returned.
				rs.getStatement().getConnection().close();
			}

			// Reached only after the finally block has closed the connection, so the caller gets a
			// plain int and holds no database resources.
			return retorno;
		} catch (SQLException e) {

			// A SQLException from reading the row or from closing is wrapped, while an
			// ExcecaoBanco thrown by the query call itself passes straight through.
			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	public int obtemQuantidadeRegistrosB350(String indOper)throws ExcecaoBanco {
		ResultSet rs;
		try {
			// Same steps as the B020 count, with the B350 counting query and no bound values.
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesISS.CONTA_REGISTROS_B350.getId(),null);
			int retorno = 0;
			try {
				if(rs.next()) {
					retorno = rs.getInt(1);
				}
			} finally {
				// Runs even when reading the row fails, so the connection is released before the
				// exception is wrapped.
				rs.getStatement().getConnection().close();
			}

			return retorno;
		} catch (SQLException e) {

			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	public int obtemQuantidadeRegistrosB420()throws ExcecaoBanco {
		ResultSet rs;
		try {
			// B420 count: no bound values, with 0 when no row comes back.
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesISS.CONTA_REGISTROS_B420.getId(),null);
			int retorno = 0;
			try {
				if(rs.next()) {
					retorno = rs.getInt(1);
				}
			} finally {
				rs.getStatement().getConnection().close();
			}

			return retorno;
		} catch (SQLException e) {

			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	public int obtemQuantidadeRegistrosB440(String indOper)throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// Unlike the other count methods, this one binds its argument as indOper before the query
		// runs.
		provedor.adicionarParametro("indOper", indOper);

		ResultSet rs;
		try {
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesISS.CONTA_REGISTROS_B440.getId(),provedor);
			int retorno = 0;
			try {
				if(rs.next()) {
					retorno = rs.getInt(1);
				}
			} finally {
				// The connection is closed after the count is read, and also when no row comes
				// back.
				rs.getStatement().getConnection().close();
			}

			// Returns either the count from the single row or 0.
			return retorno;
		} catch (SQLException e) {

			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	public int obtemQuantidadeRegistrosB460()throws ExcecaoBanco {
		ResultSet rs;
		try {
			// B460 count, following the same read, close and wrap steps.
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesISS.CONTA_REGISTROS_B460.getId(),null);
			int retorno = 0;
			try {
				if(rs.next()) {
					retorno = rs.getInt(1);
				}
			} finally {
				rs.getStatement().getConnection().close();
			}

			return retorno;
		} catch (SQLException e) {

			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	public int obtemQuantidadeRegistrosB470()throws ExcecaoBanco {
		ResultSet rs;
		try {
			// B470 count, with null in place of a provider, as in most of the count methods.
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesISS.CONTA_REGISTROS_B470.getId(),null);
			int retorno = 0;
			try {
				if(rs.next()) {
					retorno = rs.getInt(1);
				}
			} finally {
				rs.getStatement().getConnection().close();
			}

			return retorno;
		} catch (SQLException e) {

			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	public int obtemQuantidadeRegistrosB500()throws ExcecaoBanco {
		ResultSet rs;
		try {
			// B500 count; a SQLException raised while closing is also wrapped by the catch below.
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesISS.CONTA_REGISTROS_B500.getId(),null);
			int retorno = 0;
			try {
				if(rs.next()) {
					retorno = rs.getInt(1);
				}
			} finally {
				rs.getStatement().getConnection().close();
			}

			return retorno;
		} catch (SQLException e) {

			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	public int obtemQuantidadeRegistrosB510()throws ExcecaoBanco {
		ResultSet rs;
		try {
			// B510 count, the last of the counting queries, built the same way.
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesISS.CONTA_REGISTROS_B510.getId(),null);
			int retorno = 0;
			try {
				if(rs.next()) {
					retorno = rs.getInt(1);
				}
			} finally {
				rs.getStatement().getConnection().close();
			}

			// The connection is already closed here, whatever the row held.
			return retorno;
		} catch (SQLException e) {

			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

}
