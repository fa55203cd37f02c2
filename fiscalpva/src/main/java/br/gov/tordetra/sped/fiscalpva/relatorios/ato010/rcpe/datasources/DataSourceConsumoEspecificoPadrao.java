/*
 * Feeds a JasperReports report with standard specific consumption rows read from a view for the
 * data module's idParametro, one row per next call, each carrying its child records as a list. The
 * constructor sets the progress total from the DAO's 0200 count. next opens the main result set on
 * its first call and copies the current row into a name-keyed map that getFieldValue reads. Each
 * row's children come from a second query whose connection is closed at once. When the main rows
 * run out, their connection is closed, after one extra row flagged temRegistro false if
 * semRegistro is set.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.datamodule.DMRCPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.entidades.FilhosConsumoEspecificoPadrao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceConsumoEspecificoPadrao extends
		DataSourceRelatorioObservable {

	/**
	 * Opened on the first next call and kept open until its rows run out.
	 */
	private ResultSet _rsDadosConsumoEspecificoPadrao = null;
	private ResultSet _rsFilhosConsumoEspecificoPadrao = null;

	private int quantidadeDadosConsumoEspecificoPadrao = 0;
	/**
	 * Holds -1 before the first next call, 0 while rows are read, and 1 once the placeholder row
	 * has been emitted.
	 */
	private int indexConsumoEspecificoPadrao = -1;

	private List<FilhosConsumoEspecificoPadrao> listaDeFilhosConsumoEspecificoPadrao = null;

	private DMRCPE dmConsumoEspecificoPadrao;

	private Integer progresso = 0;
	private boolean semRegistro;

	/**
	 * Values of the current report row, keyed by field name; unknown names read as null.
	 */
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	public DataSourceConsumoEspecificoPadrao(
			DMRCPE dmConsumoEspecificoPadrao, boolean semRegistro) throws ExcecaoBanco {
		this.dmConsumoEspecificoPadrao = dmConsumoEspecificoPadrao;
		this.semRegistro = semRegistro;

		// Progress total; this count takes no id, so it covers every 0200 row, not only those for
		// idParametro.
		this.quantidadeDadosConsumoEspecificoPadrao = dmConsumoEspecificoPadrao
				.getDaoRCPE().selecionarQuantidadeTabela0200();

	}

	public Object getFieldValue(JRField field) throws JRException {
		return fieldsValues.get(field.getName());
	}

	public boolean next() throws JRException {
		boolean temProximo = false;
		// Index value that triggers the placeholder row: 0 with semRegistro, otherwise -1, which
		// the index never holds at this point, so no placeholder is sent.
		int parametroResultSet = (semRegistro ? 0 : -1);

		try {

			// A true return means the run was cancelled; the exception is caught below and only
			// printed, so next returns false and the report ends.
			if (atualizaProgresso(progresso,
					new Integer(quantidadeDadosConsumoEspecificoPadrao),
					"Estimados ")) {
				throw new ExcecaoAcaoProgressiva("Operação cancelada");
			}

			if (_rsDadosConsumoEspecificoPadrao == null) {
				_rsDadosConsumoEspecificoPadrao = dmConsumoEspecificoPadrao
						.getDaoRCPE()
						.getTabelaViewDadosConsumoEspecificoPadrao(
								dmConsumoEspecificoPadrao.getIdParametro());
				indexConsumoEspecificoPadrao++;
			}

			// Only index 0 reads further; at 1 the placeholder has already been sent and the else
			// branch closes the connection.
			temProximo = (indexConsumoEspecificoPadrao == 0) ? _rsDadosConsumoEspecificoPadrao
					.next() : false;

			if (temProximo) {
				listaDeFilhosConsumoEspecificoPadrao = null;

				fieldsValues = new HashMap<String, Object>();
				fieldsValues.put("temRegistro", true);
				fieldsValues.put("TIPO", _rsDadosConsumoEspecificoPadrao
						.getString(4));
				fieldsValues.put("DESCRICAO", _rsDadosConsumoEspecificoPadrao
						.getString(6));
				fieldsValues.put("CODIGO", _rsDadosConsumoEspecificoPadrao
						.getString(3));
				fieldsValues.put("UNIDADE_MEDIDA",
						_rsDadosConsumoEspecificoPadrao.getString(5));
				// Column 2 holds the parent id used to fetch this row's children.
				fieldsValues.put("listaDeFilhos",
						getListaFilhosConsumoEspecificoPadrao(_rsDadosConsumoEspecificoPadrao
								.getString(2)));

			} else {
				// Sem dados: emite uma única linha marcando a ausência de registros
				if (!temProximo && (indexConsumoEspecificoPadrao == parametroResultSet)) {
					// With semRegistro, this runs the first time the rows are exhausted at index
					// 0, even after data rows; the map is not renewed, so earlier values stay
					// beside temRegistro false.
					temProximo = true;
					fieldsValues.put("temRegistro", false);
					indexConsumoEspecificoPadrao++;
				} else if (_rsDadosConsumoEspecificoPadrao.getStatement() != null) {
					new ConnectionDelegator(_rsDadosConsumoEspecificoPadrao
							.getStatement().getConnection()).close();
				}
			}
			progresso += 1;
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			throw new JRException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new JRException(e);
		} catch (ExcecaoAcaoProgressiva e) {
			e.printStackTrace();
		}
		return temProximo;
	}

	public void habilitarPaginacao(boolean habilitar) {
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	/**
	 * Logs the message with the class name to standard error and rethrows as JRException, keeping
	 * the cause.
	 */
	protected void tratarExcecaoBanco(Throwable e, String msg)
			throws JRException {
		System.err.println("Erro - " + getClass().getName() + " : " + msg);
		e.printStackTrace();
		throw new JRException(e.getMessage(), e);
	}

	/**
	 * Maps every row of the child query for idPai onto FilhosConsumoEspecificoPadrao entities,
	 * then closes the connection behind that result set; SQL errors become ExcecaoBanco, which
	 * next turns into JRException.
	 */
	public List<FilhosConsumoEspecificoPadrao> getListaFilhosConsumoEspecificoPadrao(
			String idPai) throws ExcecaoBanco {
		if (listaDeFilhosConsumoEspecificoPadrao == null)
			listaDeFilhosConsumoEspecificoPadrao = new ArrayList<FilhosConsumoEspecificoPadrao>();

		try {
			_rsFilhosConsumoEspecificoPadrao = dmConsumoEspecificoPadrao
					.getDaoRCPE()
					.getListaDeFilhosConsumoEspecificoPadrao(idPai, null);
			listaDeFilhosConsumoEspecificoPadrao = (List<FilhosConsumoEspecificoPadrao>) CustomResultSet
					.getListDomainEnt(new FilhosConsumoEspecificoPadrao(),
							_rsFilhosConsumoEspecificoPadrao);
			new ConnectionDelegator(_rsFilhosConsumoEspecificoPadrao
					.getStatement().getConnection()).close();
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
		return listaDeFilhosConsumoEspecificoPadrao;
	}

}
