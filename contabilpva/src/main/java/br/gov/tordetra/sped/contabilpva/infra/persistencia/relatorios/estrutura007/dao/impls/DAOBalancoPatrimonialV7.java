/*
 * Builds the balance sheet report by walking the J100 hierarchy depth-first and copying each row
 * into a temporary table, which is then read back in one query. getBalancoPAtrimonial_J100 first
 * runs the drop query and then the create query for that table. It then sets the count query and
 * starts the walk from an empty superior code. getArvoreProfundidade reads one level into
 * PojoRelatorio objects, closes that result set, inserts each row and recurses on its code. The
 * instance field consultaObterTotalRegistro is overwritten on every call, so concurrent calls on
 * one instance share it.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura007.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAOBalancoPatrimonial;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesBalancoPatrimonial;

import com.google.inject.Inject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DAOBalancoPatrimonialV7 extends DAOBalancoPatrimonial{	
	/**
	 * Reads back everything the walk inserted during this call.
	 */
	private static final  String	TEMP_SQL = "Select * from TEMP_BP";
	
	@Inject
	public DAOBalancoPatrimonialV7(IExecutorSql executorSql) {
		super(executorSql);
		// Unfiltered default. getBalancoPAtrimonial_J100 replaces it with a filter on the
		// requested id.
		consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_j100;";
		
	}
	
	@Override
	public ResultSet getBalancoPAtrimonial_J100(final IEntidadePesquisa idParametro)throws ExcecaoBanco {

		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idParametro.obterIdParamentroPesquisa());
				
		// Drop runs before create, so each report starts from a newly created table rather than
		// adding to rows from an earlier call.
		executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesBalancoPatrimonial.DROP_TEMP_BP.getId(), provedor);		
		executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesBalancoPatrimonial.CREATE_TEMP_BP.getId(), provedor);		
		
		// The id is placed between quotes inside the SQL text. For example, id 42 gives "... WHERE
		// ID_PAI = '42';". The field is set just before obterQuantidadeTotalRegistro() is called.
		consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_j100 WHERE ID_PAI = \'" + idParametro.obterIdParamentroPesquisa()
				+ "\';";
		obterQuantidadeTotalRegistro();
		
		try {
			// The empty string is the superior code bound for the top level of the tree.
			getArvoreProfundidade(idParametro.obterIdParamentroPesquisa(),"");
		} catch (SQLException e) {			
			// A SQLException from the walk is rethrown as the exception built by FabricaExcecao,
			// to fit the ExcecaoBanco signature.
			throw FabricaExcecao.getExcecaoAcessoBanco( e);
		}		
		return executarQuerySemConversaoEmObjetoDoDominio(TEMP_SQL);		
	}
	
	
	

	/**
	 * Método para obter toda a arvore aplicando recursividade na consulta.
	 * @param idPai
	 * @param codAglSup 
	 * @throws ExcecaoBanco 
	 * @throws SQLException 
	 */
	private  void getArvoreProfundidade(String idPai , String codAglSup) throws ExcecaoBanco, SQLException {
				
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idPai);
		provedor.adicionarParametro("codAglSup", codAglSup);
		// Fetches the rows of one level, the children of codAglSup under idPai.
		ResultSet rs = executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesBalancoPatrimonial.BALANCOPATRIMONIAL_J100_7001_V1.getId(), provedor);
		List<PojoRelatorio> lista;
		
		// The level is copied into a list and its result set closed in finally before any insert
		// or recursion runs. As a result, no more than one of these result sets is open at a time.
		try {
		 lista = retornaListaDoRs(rs);
				
		} finally {
			fecharCn(rs);
		}
				
		// Each row is inserted before its subtree, so parents precede their children. For example,
		// with A having children A1 and A2, and A1 having A11, the insert order is A, A1, A11, A2.
		for (int i = 0; i < lista.size(); i++) {
			PojoRelatorio pojo  = lista.get(i);
			

			insereBanco(pojo);
			
		
			
			getArvoreProfundidade(idPai , pojo.getCOD_AGL());
		}
				
	}
	
	
	/**
	 * Copies every column as a String. Any exception while reading goes to TratadorExcecao instead
	 * of being thrown, and the rows copied so far are returned.
	 */
	private List<PojoRelatorio> retornaListaDoRs(ResultSet rs) throws SQLException {
	List<PojoRelatorio> listaAux = new ArrayList<PojoRelatorio>();
		
		try {
			while (rs.next()) {
				
				//Instancia um objeto responsável por cada linha do reg.
				PojoRelatorio pojo =  new PojoRelatorio();
				
				//Referencia o pojo instanciado nas colunas (reg.) gerados na consulta.
				pojo.setCOD_AGL(rs.getString("COD_AGL"));
				pojo.setCOD_AGL_SUP(rs.getString("COD_AGL_SUP"));
				pojo.setNIVEL_AGL(rs.getString("NIVEL_AGL"));
				pojo.setIND_GRP_BAL(rs.getString("IND_GRP_BAL"));
				pojo.setDESCR_COD_AGL(rs.getString("DESCR_COD_AGL"));
				pojo.setdescricao(rs.getString("descricao"));				
				pojo.setNOTA_EXP_REF(rs.getString("NOTA_EXP_REF"));				
				pojo.setVL_CTA_INI(rs.getString("VL_CTA_INI"));				
				pojo.setVL_CTA_FIN(rs.getString("VL_CTA_FIN"));				
				listaAux.add(pojo);
			
			}
			
		} catch (Exception e) {						
			TratadorExcecao.getSingleton().tratarExcecao( e);
		}	
		
		return listaAux;
	}
		
	
	/**
	 * Binds V1 to V9 in the same column order that retornaListaDoRs reads them, then runs the
	 * insert into the temporary table.
	 */
	private void insereBanco(PojoRelatorio pojo) throws SQLException, ExcecaoBanco {
		
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("V1",pojo.getCOD_AGL());
		provedor.adicionarParametro("V2",pojo.getCOD_AGL_SUP());
		provedor.adicionarParametro("V3",pojo.getNIVEL_AGL());
		provedor.adicionarParametro("V4",pojo.getIND_GRP_BAL());
		provedor.adicionarParametro("V5",pojo.getDESCR_COD_AGL());
		provedor.adicionarParametro("V6",pojo.getdescricao());
		provedor.adicionarParametro("V7",pojo.getNOTA_EXP_REF());
		provedor.adicionarParametro("V8",pojo.getVL_CTA_INI());
		provedor.adicionarParametro("V9",pojo.getVL_CTA_FIN());
		
		
		executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesBalancoPatrimonial.INSERT_TEMP_BP.getId(), provedor);
		
	}
	
	/**
	 * Closes the statement's connection through a ConnectionDelegator, then the result set itself.
	 * A SQLException here is passed to TratadorExcecao and not thrown.
	 */
	private void fecharCn(ResultSet rsRel) {
		

			Connection connectionOriginal;
			try {
				connectionOriginal = rsRel.getStatement().getConnection();
				ConnectionDelegator delegator = new ConnectionDelegator(connectionOriginal);
				
				delegator.close();
				rsRel.close();
			} catch (SQLException e) {								
				TratadorExcecao.getSingleton().tratarExcecao( e);
			}
			
			
		}

}
