/*
 * Feeds a JasperReports fill with one field map per row of the disassembly view returned by the
 * DAO of a DMRCPE_Ato17, and can add one trailing row flagged temRegistro false. The constructor
 * stores the K210 count as the progress total. next() opens the view on first use, copies the
 * row's columns into fieldsValues, makes one stock-out lookup per item code, and loads that row's
 * child list through getListaFilhosDesmontagemMercadorias. getFieldValue only reads the map. The
 * connection behind the main cursor is closed at end of data, on a database error, or on
 * cancellation.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato017.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.entidades.FilhosDesmontagemMercadorias;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.datamodule.DMRCPE_Ato17;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDesmontagemMercadorias_Ato17 extends DataSourceRelatorioObservable {

	/**
	 * Main view cursor; it stays null until the first next() call opens it.
	 */
	private ResultSet _rsDadosDesmontagemMercadorias = null;
	private ResultSet _rsFilhosDesmontagemMercadorias = null;

	/**
	 * Progress total, fetched once from the K210 count for the parameter id.
	 */
	private int quantidadeDadosDesmontagemMercadorias = 0;
	/**
	 * Iteration state: -1 before the view is opened, 0 while rows are read, and 1 after the
	 * trailing temRegistro false row has been returned.
	 */
	private int indexDesmontagemMercadorias = -1;

	/**
	 * Children of the current row only; next() sets this to null before each lookup, so the cache
	 * never serves a previous row's children.
	 */
	private List<FilhosDesmontagemMercadorias> listaDeFilhosDesmontagemMercadorias = null;

	private DMRCPE_Ato17 dmDesmontagemMercadorias;
	private Integer progresso = 0;
	/**
	 * When true, one extra row with temRegistro false follows the data rows.
	 */
	private boolean semRegistro;

	/**
	 * Values for the current row, keyed by the JRField names the report asks for.
	 */
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	public DataSourceDesmontagemMercadorias_Ato17(DMRCPE_Ato17 dmRespectivoConsumo, boolean semRegistro) throws ExcecaoBanco {
		this.dmDesmontagemMercadorias = dmRespectivoConsumo;
		this.semRegistro = semRegistro;
		quantidadeDadosDesmontagemMercadorias = dmDesmontagemMercadorias.getDaoRCPE().selecionarQuantidadeTabelaK210(
				dmDesmontagemMercadorias
						.getIdParametro());
	}

	/**
	 * Field names that are not in the map yield null.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		return fieldsValues.get(field.getName());
	}

	public boolean next() throws JRException {
		boolean temProximo = false;
		// After rows run out, the index must equal this value for the trailing row to be returned:
		// 0 when semRegistro is set, otherwise -1, which the index never holds once the view is
		// open.
		int parametroResultSet = (semRegistro ? 0 : -1);
		try {
			// A true return means the user cancelled; the catch below closes the connection, and
			// next() then returns false without throwing.
			if (atualizaProgresso(progresso, new Integer(quantidadeDadosDesmontagemMercadorias), "Buscando registros ")) {
				throw new ExcecaoAcaoProgressiva("Operação cancelada");
			}
			if (_rsDadosDesmontagemMercadorias == null) {
				_rsDadosDesmontagemMercadorias = dmDesmontagemMercadorias.getDaoRCPE().getTabelaViewDadosDesmontagemMercadorias(dmDesmontagemMercadorias.getIdParametro());
				indexDesmontagemMercadorias++;
			}

			// Only index 0 reads the cursor; once the trailing row has raised the index to 1, the
			// result set is no longer touched.
			temProximo = indexDesmontagemMercadorias == 0 ? _rsDadosDesmontagemMercadorias.next() : false;

			if (temProximo) {
				// Clearing the cache forces a fresh child query for this row.
				listaDeFilhosDesmontagemMercadorias = null;
				fieldsValues = new HashMap<String, Object>();
				fieldsValues.put("temRegistro", new Boolean(true));
				fieldsValues.put("TIPO", _rsDadosDesmontagemMercadorias.getString(4));
				fieldsValues.put("DESCRICAO", _rsDadosDesmontagemMercadorias.getString(5));
				fieldsValues.put("CODIGO", _rsDadosDesmontagemMercadorias.getString(3));
				fieldsValues.put("UNIDADE_MEDIDA", _rsDadosDesmontagemMercadorias.getString(6));
				fieldsValues.put(
						"SAIDA_ESTOQUE",
						dmDesmontagemMercadorias.getDaoRCPE().getSaidaEstoqueDesmontagemMercadorias(
								dmDesmontagemMercadorias.getIdParametro(),
								_rsDadosDesmontagemMercadorias.getString(3)));
				// Children are keyed by the parameter id, column 2, and the item code in column 3.
				fieldsValues.put(
						"listaDeFilhos",
						getListaFilhosDesmontagemMercadorias(dmDesmontagemMercadorias.getIdParametro(), _rsDadosDesmontagemMercadorias.getString(2),
								_rsDadosDesmontagemMercadorias.getString(3)));

			} else {

				// Example with semRegistro true and two rows: calls 1 and 2 return data; call 3
				// finds no row while the index is 0 and returns the trailing row, raising the
				// index to 1; call 4 closes the connection and returns false. Only temRegistro is
				// overwritten here, so other keys keep the last data row's values.
				if (!temProximo && indexDesmontagemMercadorias == parametroResultSet) {
					temProximo = true;
					fieldsValues.put("temRegistro", new Boolean(false));
					indexDesmontagemMercadorias++;
				} else {
				    if (_rsDadosDesmontagemMercadorias.getStatement() != null)
					new ConnectionDelegator(_rsDadosDesmontagemMercadorias.getStatement().getConnection()).close();
				}
			}
			// Counts every call, including the final one that returns false.
			progresso++;
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosDesmontagemMercadorias);
			throw new JRException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosDesmontagemMercadorias);
			throw new JRException(e);
		} catch (ExcecaoAcaoProgressiva e) {
			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosDesmontagemMercadorias);
		}
		return temProximo;
	}

	/**
	 * Does nothing; rows always come from the single cursor opened in next().
	 */
	public void habilitarPaginacao(boolean habilitar) {

	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {

	}

	/**
	 * Logs the class name and message to stderr, then rethrows as a JRException that keeps the
	 * cause.
	 */
	protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {
		System.err.println("Erro - " + this.getClass().getName() + " : " + msg); //$NON-NLS-1$ //$NON-NLS-2$
		e.printStackTrace();
		throw new JRException(e.getMessage(), e);
	}

	public List<FilhosDesmontagemMercadorias> getListaFilhosDesmontagemMercadorias(String idK100, String idK210, String codItemReferencia) throws ExcecaoBanco {
		if (listaDeFilhosDesmontagemMercadorias == null) {
			listaDeFilhosDesmontagemMercadorias = new ArrayList<FilhosDesmontagemMercadorias>();

			try {
				_rsFilhosDesmontagemMercadorias = dmDesmontagemMercadorias.getDaoRCPE().getListaDeFilhosDesmontagemMercadorias(idK100,
						idK210, codItemReferencia);

				listaDeFilhosDesmontagemMercadorias = (List<FilhosDesmontagemMercadorias>) CustomResultSet.getListDomainEnt(
						new FilhosDesmontagemMercadorias(), _rsFilhosDesmontagemMercadorias);
				// Closes the child connection only if the cursor is still open and has been read
				// past its last row.
				if (!_rsFilhosDesmontagemMercadorias.isClosed()) {
					if (_rsFilhosDesmontagemMercadorias.isAfterLast()) {
						new ConnectionDelegator(_rsFilhosDesmontagemMercadorias.getStatement().getConnection()).close();
					}
				}
			} catch (SQLException e) {
				// Wrapped so that next() reports it as a JRException.
				throw new ExcecaoBanco(e); 
			}

		}
		return listaDeFilhosDesmontagemMercadorias;
	}
}
