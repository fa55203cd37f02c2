/*
 * Serves the H005 and H010 records. It lists the dates found in H005, fetches the H005 rows for
 * one DT_INV date, and lists the IND_PROP values under a given ID_PAI. It also fetches H010 rows,
 * or their period total, for an ID_PAI and IND_PROP pair. The row-set methods return the open
 * ResultSet, while getInd_prop and getTotalDoPeriodo read their results here and close the
 * underlying connection through ConnectionDelegator.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosInventario;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesInventario;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DaoRegistrosInventario extends DaoGenericoAbstrato implements IDaoRegistrosInventario {

	@Inject
	public DaoRegistrosInventario(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public ResultSet getDatasIdentificadasNoRegistroH005() throws ExcecaoBanco {
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesInventario.GETDATASIDENTIFICADASNOREGISTROH005.getId(), null);
	}

	@Override
	public List<String> getInd_prop(String ID_PAI) throws ExcecaoBanco {

		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("ID_PAI", ID_PAI);

		ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesInventario.GETIND_PROP.getId(), provedor);

		List<String> list = null;

		try {
			// The list is created before reading, so a query with no rows yields an empty list
			// rather than null. Values are kept in result order, duplicates included.
			list = new ArrayList<String>();
			while (rs.next()) {
				// Only the first column is taken, and a SQL NULL is added as a null element.
				list.add(rs.getString(1));
			}

			// The connection is closed only after all rows are copied into the list, because rs
			// cannot be read once its connection is gone.
			new ConnectionDelegator(rs.getStatement().getConnection()).close();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ExcecaoBanco(e);
		}

		return list;
	}

	@Override
	public ResultSet getRegistroDeInventarioH005(Date DT_INV) throws ExcecaoBanco {

		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// The date is bound as a java.sql.Date object under the key "DT_INV" and is not converted
		// to text here.
		provedor.adicionarParametro("DT_INV", DT_INV);

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesInventario.REGISTRODEINVENTARIO_H005.getId(), provedor);
	}

	@Override
	public ResultSet getRegistroDeInventarioH010(String ID_PAI, String IND_PROP) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("ID_PAI", ID_PAI);
		// Both keys are bound, so the H010 query filters on ID_PAI and IND_PROP together.
		// getTotalDoPeriodo binds the identical pair.
		provedor.adicionarParametro("IND_PROP", IND_PROP);

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesInventario.REGISTRODEINVENTARIO_H010.getId(), provedor);
	}

	@Override
	public BigDecimal getTotalDoPeriodo(String ID_PAI, String IND_PROP) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("ID_PAI", ID_PAI);
		provedor.adicionarParametro("IND_PROP", IND_PROP);

		ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesInventario.GETTOTALDOPERIODO.getId(), provedor);
		BigDecimal resultado = null;

		try {
			// Only the first row's first column is read. No rows, or a SQL NULL, leaves resultado
			// null.
			if (rs.next()) {
				resultado = rs.getBigDecimal(1);
			}
			new ConnectionDelegator(rs.getStatement().getConnection()).close();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ExcecaoBanco(e);
		}

		return resultado;

	}

	@Override
	public BigDecimal getTotalDoPeriodoDoValorIr(String ID_PAI, String IND_PROP) throws ExcecaoBanco {

		return null;

	}

}
