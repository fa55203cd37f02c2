/*
 * Feeds a JasperReports report with stock correction-of-record rows, in the same pattern as
 * DataSourceCorrecaoApontamento. On its first call, next() opens the main query for the parameter
 * ID. Each row's type, description, code, unit and child list are copied into a map that
 * getFieldValue() reads by field name. When semRegistro is true, a single temRegistro=false
 * placeholder row follows the last row. The connection is then closed, and progress is measured
 * against the K280 count selected in the constructor.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.datamodule.DMRCPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.entidades.FilhosCorrecaoApontamentoEstoque;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceCorrecaoApontamentoEstoque extends DataSourceRelatorioObservable {

	private ResultSet _rsDadosCorrecaoApontamentoEstoque = null;
	private ResultSet _rsFilhosCorrecaoApontamentoEstoque = null;
	private int quantidadeDadosCorrecaoApontamentoEstoque = 0;
	/**
	 * -1 before the query runs, 0 while reading rows, 1 after the placeholder row; the result set
	 * is advanced only at 0.
	 */
	private int indexCorrecaoApontamentoEstoque = -1;
	private List<FilhosCorrecaoApontamentoEstoque> listaDeFilhosCorrecaoApontamentoEstoque = null;
	private DMRCPE dmCorrecaoApontamentoEstoque;

	private Integer progresso = 0;
	private boolean semRegistro;

	// Utilizada como cache da linha corrente:
	// preenchida em next() e lida em getFieldValue().
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	public DataSourceCorrecaoApontamentoEstoque(DMRCPE dmCorrecaoApontamentoEstoque, boolean semRegistro) throws ExcecaoBanco {
		this.dmCorrecaoApontamentoEstoque = dmCorrecaoApontamentoEstoque;
		this.semRegistro = semRegistro;
		// Only the progress total is read here; the main query is deferred to the first next()
		// call.
		this.quantidadeDadosCorrecaoApontamentoEstoque = this.dmCorrecaoApontamentoEstoque.getDaoRCPE()
				.selecionarQuantidadeTabelaK280(this.dmCorrecaoApontamentoEstoque.getIdParametro());
	}

	public Object getFieldValue(JRField field) throws JRException {
		return this.fieldsValues.get(field.getName());
	}

	public boolean next() throws JRException {

		boolean temProximo = false;
		int parametroResultSet;

		// Placeholder trigger: 0 matches the index when rows run out, so one temRegistro=false row
		// is emitted; -1 never matches, so iteration ends straight away.
		if (this.semRegistro) {
			parametroResultSet = 0;
		} else {
			parametroResultSet = -1;
		}

		try {
			// A true return from the inherited progress update means the user cancelled; the catch
			// below swallows it and next() returns false.
			if (atualizaProgresso(this.progresso, this.quantidadeDadosCorrecaoApontamentoEstoque, "Estimados ")) {
				throw new ExcecaoAcaoProgressiva("Operação cancelada");
			}

			// Opening the query and stepping the index from -1 to 0 happen together, so later
			// calls reuse the same result set.
			if (this._rsDadosCorrecaoApontamentoEstoque == null) {
				this._rsDadosCorrecaoApontamentoEstoque = this.dmCorrecaoApontamentoEstoque.getDaoRCPE()
						.getTabelaViewDadosCorrecaoApontamentoEstoque(this.dmCorrecaoApontamentoEstoque.getIdParametro());
				this.indexCorrecaoApontamentoEstoque += 1;
			}

			// Trace with semRegistro false and 2 rows: calls 1 and 2 return rows, call 3 finds no
			// row, the index is 0 and not -1, so it closes the connection and returns false.
			temProximo = (this.indexCorrecaoApontamentoEstoque == 0) ? this._rsDadosCorrecaoApontamentoEstoque.next() : false;

			if (temProximo) {

				// Reset so the child list is rebuilt for each row.
				listaDeFilhosCorrecaoApontamentoEstoque = null;

				// FIELDS EXIBIDOS NO RELATÓRIO
				this.fieldsValues = new HashMap<String, Object>();

				this.fieldsValues.put("temRegistro", true);

				this.fieldsValues.put("TIPO", this._rsDadosCorrecaoApontamentoEstoque.getString(4));
				this.fieldsValues.put("DESCRICAO", this._rsDadosCorrecaoApontamentoEstoque.getString(5));
				this.fieldsValues.put("CODIGO", this._rsDadosCorrecaoApontamentoEstoque.getString(3));
				this.fieldsValues.put("UNIDADE_MEDIDA", this._rsDadosCorrecaoApontamentoEstoque.getString(6));

				// Children are looked up by parameter ID, the row ID in column 1 and the item code
				// in column 3.
				this.fieldsValues.put(
						"listaDeFilhos",
						getListaFilhosCorrecaoApontamentoEstoque(this.dmCorrecaoApontamentoEstoque.getIdParametro(),
								this._rsDadosCorrecaoApontamentoEstoque.getString(1), this._rsDadosCorrecaoApontamentoEstoque.getString(3)));

			} else if (!temProximo && this.indexCorrecaoApontamentoEstoque == parametroResultSet) {
				temProximo = true;
				this.fieldsValues.put("temRegistro", false);
				this.indexCorrecaoApontamentoEstoque += 1;
			} else if (this._rsDadosCorrecaoApontamentoEstoque.getStatement() != null) {
				// Libera recursos da conexao.
				new ConnectionDelegator(this._rsDadosCorrecaoApontamentoEstoque.getStatement().getConnection()).close();
			}

			// Counts each pass that completed without an exception, including the placeholder and
			// closing calls.
			this.progresso++;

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
		// Não faz nada.
		// Não será executado a paginação para este relatório.
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		// Não será executado a paginação para este relatório.
	}

	protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {

		System.err.println("Erro - " + this.getClass().getName() + " : " + msg);
		e.printStackTrace();
		throw new JRException(e.getMessage(), e);
	}

	// **********************************************************************************************************
	// FILHOS
	// **********************************************************************************************************

	public List<FilhosCorrecaoApontamentoEstoque> getListaFilhosCorrecaoApontamentoEstoque(String idAvo, String idPai, String codItem)
			throws ExcecaoBanco {
		if (this.listaDeFilhosCorrecaoApontamentoEstoque == null) {
			this.listaDeFilhosCorrecaoApontamentoEstoque = new ArrayList<FilhosCorrecaoApontamentoEstoque>();
		}
		try {

			// The child query runs once per main row; its rows are mapped through the template
			// instance and the connection is closed before the list is returned.
			this._rsFilhosCorrecaoApontamentoEstoque = this.dmCorrecaoApontamentoEstoque.getDaoRCPE()
					.getListaDeFilhosCorrecaoApontamentoEstoque(idAvo, idPai, codItem);
			this.listaDeFilhosCorrecaoApontamentoEstoque = CustomResultSet.<FilhosCorrecaoApontamentoEstoque> getListDomainEnt(
					new FilhosCorrecaoApontamentoEstoque(), this._rsFilhosCorrecaoApontamentoEstoque);
			// Libera recursos da conexao.
			new ConnectionDelegator(this._rsFilhosCorrecaoApontamentoEstoque.getStatement().getConnection()).close();
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}

		return this.listaDeFilhosCorrecaoApontamentoEstoque;
	}

}
