/*
 * Feeds a JasperReports fill with one field map per row of the internal-movement view of a
 * DMRCPE_Ato17, and can add one trailing row flagged temRegistro false. The constructor sets the
 * progress total from DAO counts. next() opens the view on first use, maps columns 4 to 7 into
 * fieldsValues, and attaches the row's child list from getListaFilhosMovimentacoInterna, which
 * runs one query per row and closes its own connection. getFieldValue only reads the map. The main
 * connection is closed at end of data, on error, or on cancellation.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato017.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato012.rcpe.entidades.FilhosMovimentacaoInterna;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.datamodule.DMRCPE_Ato17;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceMovimentacaoInterna_Ato17 extends DataSourceRelatorioObservable {

	private ResultSet _rsDadosMovimentacaoInterna = null;
	private ResultSet _rsFilhosMovimentacaoInterna = null;

	private int quantidadeDadosMovimentacaoInterna = 0;
	/**
	 * Iteration state: -1 before the view is opened, 0 while reading rows, and 1 after the
	 * trailing row.
	 */
	private int indexMovimentacaoInterna = -1;

	private List<FilhosMovimentacaoInterna> listaDeFilhosMovimentacaoInterna = null;

	private DMRCPE_Ato17 dmMovimentacaoInterna;
	private Integer progresso = 0;
	private boolean semRegistro;

	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	public DataSourceMovimentacaoInterna_Ato17(DMRCPE_Ato17 dmMovimentacaoInterna, boolean semRegistro) throws ExcecaoBanco {
		this.dmMovimentacaoInterna = dmMovimentacaoInterna;
		this.semRegistro = semRegistro;
		// Progress total: the sum of the two DAO count calls below, both made with the same
		// parameter id.
		quantidadeDadosMovimentacaoInterna = dmMovimentacaoInterna.getDaoRCPE().selecionarQuantidadeTabelaK220(
				dmMovimentacaoInterna.getIdParametro()) + dmMovimentacaoInterna.getDaoRCPE().selecionarQuantidadeTabelaK220(dmMovimentacaoInterna.getIdParametro());
	}

	public Object getFieldValue(JRField field) throws JRException {
		return fieldsValues.get(field.getName());
	}

	public boolean next() throws JRException {
		boolean temProximo = false;
		// The trailing row is returned only if the index equals this value when rows run out: 0
		// when semRegistro is set, otherwise -1, which it never holds after the view is opened.
		int parametroResultSet = (semRegistro ? 0 : -1);
		try {
			// Cancellation is thrown here and caught below, where the connection is closed and
			// false is returned.
			if (atualizaProgresso(progresso, new Integer(quantidadeDadosMovimentacaoInterna), "Estimados ")) {
				throw new ExcecaoAcaoProgressiva("Operação cancelada");
			}
			if (_rsDadosMovimentacaoInterna == null) {
				_rsDadosMovimentacaoInterna = dmMovimentacaoInterna.getDaoRCPE().getTabelaViewDadosMovimentacaoInterna(dmMovimentacaoInterna.getIdParametro());
				indexMovimentacaoInterna++;
			}

			// Only index 0 reads the cursor; at index 1 no further rows are fetched.
			temProximo = indexMovimentacaoInterna == 0 ? _rsDadosMovimentacaoInterna.next() : false;

			if (temProximo) {
				fieldsValues = new HashMap<String, Object>();
				fieldsValues.put("temRegistro", new Boolean(true));
				fieldsValues.put("TIPO", _rsDadosMovimentacaoInterna.getString(5));
				fieldsValues.put("DESCRICAO", _rsDadosMovimentacaoInterna.getString(6));
				fieldsValues.put("CODIGO", _rsDadosMovimentacaoInterna.getString(4));
				fieldsValues.put("UNIDADE_MEDIDA", _rsDadosMovimentacaoInterna.getString(7));
				// Children are keyed by the parameter id, column 3, and the item code in column 4.
				fieldsValues.put("listaDeFilhos",
						getListaFilhosMovimentacoInterna(dmMovimentacaoInterna.getIdParametro(), _rsDadosMovimentacaoInterna.getString(3),
								_rsDadosMovimentacaoInterna.getString(4)));

			} else {

				// Example with semRegistro false: after the last row the index is still 0, not -1,
				// so the else branch closes the connection and next() returns false with no
				// trailing row.
				if (!temProximo && indexMovimentacaoInterna == parametroResultSet) {
					temProximo = true;
					fieldsValues.put("temRegistro", new Boolean(false));
					indexMovimentacaoInterna++;
				} else {
				    // End of data: close the connection that produced the view.
				    if (_rsDadosMovimentacaoInterna.getStatement() != null)
					new ConnectionDelegator(_rsDadosMovimentacaoInterna.getStatement().getConnection()).close();
				}
			}
			progresso++;
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosMovimentacaoInterna);
			throw new JRException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosMovimentacaoInterna);
			throw new JRException(e);
		} catch (ExcecaoAcaoProgressiva e) {
			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosMovimentacaoInterna);
		}
		return temProximo;
	}

	/**
	 * Does nothing; all rows come from the one cursor opened in next().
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

	public List<FilhosMovimentacaoInterna> getListaFilhosMovimentacoInterna(String idAvo, String idPai, String codItem) throws ExcecaoBanco {
		// The empty list made here is always replaced below, so every call runs a new query.
		if (listaDeFilhosMovimentacaoInterna == null) {
			listaDeFilhosMovimentacaoInterna = new ArrayList<FilhosMovimentacaoInterna>();
		}

		try {
			_rsFilhosMovimentacaoInterna = dmMovimentacaoInterna.getDaoRCPE().getListaDeFilhosMovimentacaoInterna(idAvo, idPai, codItem);

			listaDeFilhosMovimentacaoInterna = (List<FilhosMovimentacaoInterna>) CustomResultSet.getListDomainEnt(
					new FilhosMovimentacaoInterna(), _rsFilhosMovimentacaoInterna);

			// Closed right after the rows are converted, once for each data row.
			new ConnectionDelegator(_rsFilhosMovimentacaoInterna.getStatement().getConnection()).close();
		} catch (SQLException e) {
			// Wrapped so that next() turns it into a JRException.
			throw new ExcecaoBanco(e);
		}
		return listaDeFilhosMovimentacaoInterna;
	}
}
