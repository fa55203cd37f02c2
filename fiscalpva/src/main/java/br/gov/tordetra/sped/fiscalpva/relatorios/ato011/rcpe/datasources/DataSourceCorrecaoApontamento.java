/*
 * Feeds a JasperReports report with correction-of-record rows. On its first call, next() runs the
 * main query for the parameter ID. It then copies each row's columns, the positive and negative
 * corrections and a child list into a per-row map that getFieldValue() reads by field name. The
 * semRegistro flag from the caller decides whether one extra placeholder row with temRegistro
 * false is emitted after the rows run out, before the connection is closed. Progress is measured
 * against the K270 count taken in the constructor, and a cancellation from the progress callback
 * ends iteration. EnumOrigem turns the origin code in column 7 into display text.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.datamodule.DMRCPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.entidades.FilhosCorrecaoApontamento;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceCorrecaoApontamento extends DataSourceRelatorioObservable {

	private ResultSet _rsDadosCorrecaoApontamento = null;
	private ResultSet _rsFilhosCorrecaoApontamento = null;
	private int quantidadeDadosCorrecaoApontamento = 0;
	/**
	 * -1 before the query runs, 0 while rows come from the open result set, 1 after the
	 * placeholder row; only 0 lets next() advance the result set.
	 */
	private int indexCorrecaoApontamento = -1;
	private List<FilhosCorrecaoApontamento> listaDeFilhosCorrecaoApontamento = null;
	private DMRCPE dmCorrecaoApontamento;
	private boolean semRegistro;

	/**
	 * Number of completed next() calls, compared with the K270 count to report progress.
	 */
	private Integer progresso = 0;

	// Utilizada como cache da linha corrente:
	// preenchida em next() e lida em getFieldValue().
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	public DataSourceCorrecaoApontamento(DMRCPE dmConsumoEspecificoPadrao, boolean semRegistro) throws ExcecaoBanco {
		this.dmCorrecaoApontamento = dmConsumoEspecificoPadrao;
		this.semRegistro = semRegistro;
		// Only the progress total is fetched here; the main query waits for the first next() call.
		this.quantidadeDadosCorrecaoApontamento = this.dmCorrecaoApontamento.getDaoRCPE()
				.selecionarQuantidadeTabelaK270(this.dmCorrecaoApontamento.getIdParametro());
	}

	public Object getFieldValue(JRField field) throws JRException {
		return this.fieldsValues.get(field.getName());
	}

	public boolean next() throws JRException {

		boolean temProximo = false;
		int parametroResultSet;

		// The index value at which an exhausted result set still yields one placeholder row. With
		// semRegistro true it is 0, which the index holds when the rows run out. With false it is
		// -1, which the index never holds at that point, so no placeholder row is emitted.
		if (this.semRegistro) {
			parametroResultSet = 0;
		} else {
			parametroResultSet = -1;
		}

		try {
			// A true return from the inherited progress update is treated as cancellation.
			if (atualizaProgresso(this.progresso, this.quantidadeDadosCorrecaoApontamento, "Estimados ")) {
				throw new ExcecaoAcaoProgressiva("Operação cancelada");
			}

			// The query runs only once; the null check plus the index step from -1 to 0 mark that
			// it has been opened.
			if (this._rsDadosCorrecaoApontamento == null) {
				this._rsDadosCorrecaoApontamento = dmCorrecaoApontamento.getDaoRCPE().getTabelaViewDadosCorrecaoApontamento(
						this.dmCorrecaoApontamento.getIdParametro());
				this.indexCorrecaoApontamento += 1;
			}

			// Trace with semRegistro true and no rows: call 1 opens the query, next() is false,
			// the index equals 0, so a placeholder row is returned and the index becomes 1. Call 2
			// skips the result set, falls to the last branch and closes the connection. With
			// semRegistro false and 3 rows, calls 1 to 3 return true and call 4 closes the
			// connection.
			temProximo = (this.indexCorrecaoApontamento == 0) ? this._rsDadosCorrecaoApontamento.next() : false;

			if (temProximo) {

				// Cleared so the child list of the previous row is not reused;
				// getListaFilhosCorrecaoApontamento rebuilds it.
				listaDeFilhosCorrecaoApontamento = null;

				// Columns 9 and 10 hold the previous period's bounds as strings; the check further
				// down uses them to choose between showing a period and showing column 13.
				Date dataSqlInicial = Formatador.stringDataYYYMMDDParaSqlDate(_rsDadosCorrecaoApontamento.getString(9));
				Date dataSqlFinal = Formatador.stringDataYYYMMDDParaSqlDate(_rsDadosCorrecaoApontamento.getString(10));

				// Limpando o cache
				this.fieldsValues = new HashMap<String, Object>();

				// FIELDS EXIBIDOS NO RELATÓRIO
				this.fieldsValues.put("temRegistro", true);

				this.fieldsValues.put("TIPO", _rsDadosCorrecaoApontamento.getString(4));
				this.fieldsValues.put("DESCRICAO", _rsDadosCorrecaoApontamento.getString(5));
				this.fieldsValues.put("CODIGO", _rsDadosCorrecaoApontamento.getString(3));
				this.fieldsValues.put("UNIDADE_MEDIDA", _rsDadosCorrecaoApontamento.getString(6));
				// Positive and negative corrections are two extra DAO lookups per row, keyed by
				// the parameter ID and the item code in column 3.
				this.fieldsValues.put(
						"CORRECAO_POSITIVA",
						dmCorrecaoApontamento.getDaoRCPE().getCorrecaoPositiva(this.dmCorrecaoApontamento.getIdParametro(),
								_rsDadosCorrecaoApontamento.getString(3)));
				this.fieldsValues.put(
						"CORRECAO_NEGATIVA",
						dmCorrecaoApontamento.getDaoRCPE().getCorrecaoNegativa(this.dmCorrecaoApontamento.getIdParametro(),
								_rsDadosCorrecaoApontamento.getString(3)));
				// EnumOrigem.get returns null for a code not among the five constants; the known
				// ones display their full description.
				this.fieldsValues.put("ORIGEM", EnumOrigem.get(_rsDadosCorrecaoApontamento.getString(7)).toString());

				// Children are looked up by the parameter ID, the row ID in column 1 and the item
				// code in column 3.
				this.fieldsValues.put(
						"listaDeFilhos",
						getListaFilhosCorrecaoApontamento(this.dmCorrecaoApontamento.getIdParametro(),
								_rsDadosCorrecaoApontamento.getString(1), _rsDadosCorrecaoApontamento.getString(3)));

				boolean isAlgumaDataVazia = (dataSqlInicial == null || dataSqlInicial.equals("")) || (dataSqlFinal == null || dataSqlFinal.equals(""));

				if (!isAlgumaDataVazia) {
					this.fieldsValues.put("PERIODO_APURACAO_ANTERIOR",
							Formatador.dateParaString(dataSqlInicial) + " a " + Formatador.dateParaString(dataSqlFinal));
					this.fieldsValues.put("TITULO_PERIODO_APURACAO_ANTERIOR", "período DE OPERAÇÃO ANTERIOR:");
				} else if (isAlgumaDataVazia) {
					this.fieldsValues.put("PERIODO_APURACAO_ANTERIOR", this._rsDadosCorrecaoApontamento.getString(13));
					this.fieldsValues.put("TITULO_PERIODO_APURACAO_ANTERIOR", "ORDEM DE PRODUÇÃO/SERVIÇO:");
				}

			} else if (!temProximo && this.indexCorrecaoApontamento == parametroResultSet) {
				temProximo = true;
				this.fieldsValues.put("temRegistro", false);
				this.indexCorrecaoApontamento += 1;
			} else if (this._rsDadosCorrecaoApontamento.getStatement() != null) {
				// Libera recursos da conexao.
				new ConnectionDelegator(this._rsDadosCorrecaoApontamento.getStatement().getConnection()).close();
			}

			// Counts every pass that did not throw, including the placeholder and the closing
			// call.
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

	/**
	 * Paging is not supported here, so the request is ignored.
	 */
	public void habilitarPaginacao(boolean habilitar) {
		// Não faz nada.
		// Não será executado a paginação para este relatório.
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		// Não será executado a paginação para este relatório.
	}

	/**
	 * Logs the message to standard error and rethrows the cause wrapped in a JRException.
	 */
	protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {

		System.err.println("Erro - " + this.getClass().getName() + " : " + msg);
		e.printStackTrace();
		throw new JRException(e.getMessage(), e);
	}

	// **********************************************************************************************************
	// FILHOS
	// **********************************************************************************************************

	public List<FilhosCorrecaoApontamento> getListaFilhosCorrecaoApontamento(String idAvo, String idPai, String codItem) throws ExcecaoBanco {
		// The empty list created here is always replaced by the query result below; it is only
		// kept if that query fails.
		if (listaDeFilhosCorrecaoApontamento == null) {
			listaDeFilhosCorrecaoApontamento = new ArrayList<FilhosCorrecaoApontamento>();
		}
		try {

			_rsFilhosCorrecaoApontamento = dmCorrecaoApontamento.getDaoRCPE().getListaDeFilhosCorrecaoApontamento(idAvo, idPai,
					codItem);
			// Each child row is mapped into a FilhosCorrecaoApontamento through the template
			// instance, and the connection is closed right after so no result set stays open
			// between rows.
			listaDeFilhosCorrecaoApontamento = CustomResultSet.<FilhosCorrecaoApontamento> getListDomainEnt(
					new FilhosCorrecaoApontamento(), _rsFilhosCorrecaoApontamento);
			// Libera recursos da conexao.
			new ConnectionDelegator(this._rsFilhosCorrecaoApontamento.getStatement().getConnection()).close();
		} catch (SQLException e) {
			// SQL errors become ExcecaoBanco, which next() in turn wraps into a JRException.
			throw new ExcecaoBanco(e);
		}

		return this.listaDeFilhosCorrecaoApontamento;
	}

	// **********************************************************************************************************
	// ENUM OPCOES
	// **********************************************************************************************************

	public enum EnumOrigem {
		/**
		 * The codes "1" to "5" are matched against the text of column 7; toString returns the
		 * description, so the report shows the full sentence.
		 */
		um("1", "1 - Correção de apontamento de produção e/ou consumo relativo aos Registros K230/K235"), 
		dois("2", "2 - Correção de apontamento de produçãoe/ou consumo relativo aos Registros K250/K255"), 
		tres("3", "3 - Correção de apontamento de desmontagem e/ou consumo relativo aos Registros K210/K215"), 
		quatro("4", "4 - Correção de apontamento de reprocessamento/reparo e/ou consumo relativo aos Registros K260/K265"), 
		cinco("5", "5 - Correção de apontamento de movimentação interna relativo ao Registro K220");

		private String codigo;
		private String descricao;

		private EnumOrigem(String codigo, String descricao) {
			this.codigo = codigo;
			this.descricao = descricao;
		}

		public String getDescricao() {
			return this.descricao;
		}

		public String getCodigo() {
			return this.codigo;
		}

		/**
		 * Linear search with a case-insensitive match; an unknown code or null returns null.
		 */
		public static EnumOrigem get(String codigo) {
			for (EnumOrigem perfil : EnumOrigem.values()) {
				if (perfil.getCodigo().equalsIgnoreCase(codigo)) {
					return perfil;
				}
			}
			return null;
		}

		@Override
		public String toString() {
			return getDescricao();
		}
	}

}
