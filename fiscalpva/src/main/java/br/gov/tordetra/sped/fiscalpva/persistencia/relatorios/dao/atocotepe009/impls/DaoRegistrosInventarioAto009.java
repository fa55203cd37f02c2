/*
 * Ato 009 variant of the inventory DAO. It keeps the parent's behaviour and redefines two lookups.
 * Both put the ID_PAI and IND_PROP arguments into a parameter provider under those same names and
 * run an XML-defined query through the parent. One returns the raw rows; the other reduces the
 * rows to a single total and closes the connection itself.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe009.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DaoRegistrosInventario;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesInventario;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe009.queries.EnumQueriesInventarioAto009;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DaoRegistrosInventarioAto009 extends DaoRegistrosInventario{

	/**
	 * Guice supplies the SQL executor through constructor injection, and it is passed straight to
	 * the parent.
	 */
	@Inject
	public DaoRegistrosInventarioAto009(IExecutorSql executorSql) {
		super(executorSql);
	}


	@Override
	public ResultSet getRegistroDeInventarioH010(String ID_PAI, String IND_PROP) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor;
		provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("ID_PAI", ID_PAI);
		provedor.adicionarParametro("IND_PROP", IND_PROP);
		// Uses the Ato 009 query key and returns the ResultSet unread, leaving row iteration to
		// the caller.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesInventarioAto009.REGISTRODEINVENTARIO_H010_Ato009.getId(), provedor);
	}
	
	@Override
	public BigDecimal getTotalDoPeriodoDoValorIr(String ID_PAI, String IND_PROP) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor;
		provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("ID_PAI", ID_PAI);
		provedor.adicionarParametro("IND_PROP", IND_PROP);
		// This key comes from the parent's EnumQueriesInventario, not from the Ato 009 query enum.
		ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesInventario.GETTOTALDOPERIODO_DO_VALOR_IR.getId(),provedor);
		
		BigDecimal resultado = null;
		Statement st;
		Connection con;
		try {
			// Only the first column of the first row is read; with no rows the result stays null,
			// so callers must handle a null total.
			if(rs.next()){
				resultado = rs.getBigDecimal(1);
			}
			// The connection is reached through the ResultSet's statement and closed via a
			// ConnectionDelegator only after the value has been read.
			st = rs.getStatement();
			con = st.getConnection();
			ConnectionDelegator cd = new ConnectionDelegator(con);
			cd.close();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ExcecaoBanco(e);
		}
		return  resultado;
	}
	
	
	
	
}
