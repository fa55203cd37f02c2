/*
 * Feeds a JasperReports report with internal movement rows read from a view for the data module's
 * idParametro, one row per next call, each with its child movements attached as a list. The
 * constructor fixes the progress total. next opens the main result set on its first call and
 * copies the current row into a name-keyed map that getFieldValue reads. Each row's children come
 * from a separate query whose connection is closed right away. When the rows run out, the main
 * connection is closed, after one extra row flagged temRegistro false if semRegistro is set.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.datamodule.DMRCPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.entidades.FilhosMovimentacaoInterna;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceMovimentacaoInterna extends
		DataSourceRelatorioObservable {

	/**
	 * Opened on the first next call and kept open until its rows run out.
	 */
	private ResultSet _rsDadosMovimentacaoInterna = null;
	private ResultSet _rsFilhosMovimentacaoInterna = null;

	private int quantidadeDadosMovimentacaoInterna = 0;
	/**
	 * Holds -1 before the first next call, 0 while rows are read, and 1 once the placeholder row
	 * has been emitted.
	 */
	private int indexMovimentacaoInterna = -1;

	private List<FilhosMovimentacaoInterna> listaDeFilhosMovimentacaoInterna = null;

	private DMRCPE dmMovimentacaoInterna;

	private Integer progresso = 0;
	private boolean semRegistro;

	/**
	 * Values of the current report row, keyed by field name; unknown names read as null.
	 */
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	public DataSourceMovimentacaoInterna(DMRCPE dmMovimentacaoInterna,
			boolean semRegistro) throws ExcecaoBanco {
		this.dmMovimentacaoInterna = dmMovimentacaoInterna;
		this.semRegistro = semRegistro;

		// Progress total: the K220 count for idParametro is added to itself, so 5 records give 10.
		this.quantidadeDadosMovimentacaoInterna = dmMovimentacaoInterna
				.getDaoRCPE()
				.selecionarQuantidadeTabelaK220(
						dmMovimentacaoInterna.getIdParametro())
				+ dmMovimentacaoInterna
						.getDaoRCPE()
						.selecionarQuantidadeTabelaK220(
								dmMovimentacaoInterna.getIdParametro());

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
					new Integer(quantidadeDadosMovimentacaoInterna),
					"Estimados ")) {
				throw new ExcecaoAcaoProgressiva("Operação cancelada");
			}

			if (_rsDadosMovimentacaoInterna == null) {
				_rsDadosMovimentacaoInterna = dmMovimentacaoInterna
						.getDaoRCPE()
						.getTabelaViewDadosMovimentacaoInterna(
								dmMovimentacaoInterna.getIdParametro());
				indexMovimentacaoInterna++;
			}

			// Only index 0 reads further; at 1 the placeholder has already been sent.
			temProximo = (indexMovimentacaoInterna == 0) ? _rsDadosMovimentacaoInterna
					.next() : false;

			if (temProximo) {

				fieldsValues = new HashMap<String, Object>();
				fieldsValues.put("temRegistro", true);
				fieldsValues.put("TIPO", _rsDadosMovimentacaoInterna
						.getString(5));
				fieldsValues.put("DESCRICAO", _rsDadosMovimentacaoInterna
						.getString(6));
				fieldsValues.put("CODIGO", _rsDadosMovimentacaoInterna
						.getString(4));
				fieldsValues.put("UNIDADE_MEDIDA",
						_rsDadosMovimentacaoInterna.getString(7));
				// Children are selected by idParametro, the parent id in column 3 and the code in
				// column 4, the same value placed in CODIGO.
				fieldsValues.put("listaDeFilhos",
						getListaFilhosMovimentacoInterna(dmMovimentacaoInterna
								.getIdParametro(), _rsDadosMovimentacaoInterna
								.getString(3), _rsDadosMovimentacaoInterna
								.getString(4)));

			} else {
				// Sem dados: emite uma única linha marcando a ausência de registros
				if (!temProximo && (indexMovimentacaoInterna == parametroResultSet)) {
					// Trace with semRegistro true: after the last data row, rs.next is false at
					// index 0, so this extra row is returned and the index moves to 1; the next
					// call closes the connection and returns false. The map is not renewed, so
					// earlier values stay beside temRegistro false.
					temProximo = true;
					fieldsValues.put("temRegistro", false);
					indexMovimentacaoInterna++;
				} else if (_rsDadosMovimentacaoInterna.getStatement() != null) {
					new ConnectionDelegator(_rsDadosMovimentacaoInterna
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
	 * Maps every row of the child query onto FilhosMovimentacaoInterna entities through
	 * CustomResultSet, then closes the connection behind that result set; SQL errors become
	 * ExcecaoBanco, which next turns into JRException.
	 */
	public List<FilhosMovimentacaoInterna> getListaFilhosMovimentacoInterna(
			String idPaiPai, String idPai, String codigo) throws ExcecaoBanco {
		if (listaDeFilhosMovimentacaoInterna == null)
			listaDeFilhosMovimentacaoInterna = new ArrayList<FilhosMovimentacaoInterna>();
		try {
			_rsFilhosMovimentacaoInterna = dmMovimentacaoInterna.getDaoRCPE()
					.getListaDeFilhosMovimentacaoInterna(idPaiPai, idPai,
							codigo);
			listaDeFilhosMovimentacaoInterna = (List<FilhosMovimentacaoInterna>) CustomResultSet
					.getListDomainEnt(new FilhosMovimentacaoInterna(),
							_rsFilhosMovimentacaoInterna);
			new ConnectionDelegator(_rsFilhosMovimentacaoInterna.getStatement()
					.getConnection()).close();
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
		return listaDeFilhosMovimentacaoInterna;
	}

}
