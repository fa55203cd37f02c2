/*
 * Feeds a JasperReports fill with one field map per item of the production-and-stock view of a
 * DMRCPE_Ato17, and can add one trailing row flagged temRegistro false. The constructor adds
 * several DAO table counts into the progress total. For each row, next() copies the descriptive
 * columns, then makes nine DAO lookups keyed by the parameter id and the item code in column 3.
 * These cover production, consumption, internal movement and three final-stock quantities. It also
 * attaches a child list from getListaFilhosProducaoEstoque. getFieldValue only reads the map. The
 * main connection is closed at end of data, on error, or on cancellation.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato017.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.entidades.ValorUnidadeProducaoEstoque;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.datamodule.DMRCPE_Ato17;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceProducaoEstoque_Ato17 extends DataSourceRelatorioObservable {

	/**
	 * Main view cursor; it stays null until the first next() call opens it.
	 */
	private ResultSet _rsDadosProducaoEstoque = null;
	private ResultSet _rsFilhosProducaoEstoque = null;

	private int quantidadeDadosProducaoEstoque = 0;
	/**
	 * Iteration state: -1 before the view is opened, 0 while reading rows, and 1 after the
	 * trailing row.
	 */
	private int indexProducaoEstoque = -1;

	private List<ValorUnidadeProducaoEstoque> listaDeFilhosProducaoEstoque = null;

	private DMRCPE_Ato17 dmProducaoEstoque;
	/**
	 * Counts every call to next(), reported against the total set in the constructor.
	 */
	private Integer progresso = 0;
	private boolean semRegistro;

	/**
	 * Values for the current row, keyed by the JRField names the report requests.
	 */
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	public DataSourceProducaoEstoque_Ato17(DMRCPE_Ato17 dmProducaoEstoque, boolean semRegistro) throws ExcecaoBanco {
		this.dmProducaoEstoque = dmProducaoEstoque;
		this.semRegistro = semRegistro;
		// Progress total: the sum of the K200, K220 (called twice), K230, K235, K250 and K255
		// counts for the parameter id.
		quantidadeDadosProducaoEstoque = dmProducaoEstoque.getDaoRCPE().selecionarQuantidadeTabelaK200(
				dmProducaoEstoque.getIdParametro())
				+ dmProducaoEstoque.getDaoRCPE().selecionarQuantidadeTabelaK220(dmProducaoEstoque.getIdParametro())
				+ dmProducaoEstoque.getDaoRCPE().selecionarQuantidadeTabelaK220(dmProducaoEstoque.getIdParametro())
				+ dmProducaoEstoque.getDaoRCPE().selecionarQuantidadeTabelaK230(dmProducaoEstoque.getIdParametro())
				+ dmProducaoEstoque.getDaoRCPE().selecionarQuantidadeTabelaK235(dmProducaoEstoque.getIdParametro())
				+ dmProducaoEstoque.getDaoRCPE().selecionarQuantidadeTabelaK250(dmProducaoEstoque.getIdParametro())
				+ dmProducaoEstoque.getDaoRCPE().selecionarQuantidadeTabelaK255(dmProducaoEstoque.getIdParametro());
	}

	public Object getFieldValue(JRField field) throws JRException {
		return fieldsValues.get(field.getName());
	}

	public boolean next() throws JRException {
		boolean temProximo = false;
		// The trailing row needs the index to equal this value when rows run out: 0 with
		// semRegistro, otherwise -1, which the index never holds after the view is open.
		int parametroResultSet = (semRegistro ? 0 : -1);
		try {
			// A true return means the user cancelled; the catch below closes the connection, and
			// false is returned without an exception.
			if (atualizaProgresso(progresso, new Integer(quantidadeDadosProducaoEstoque), "Estimados ")) {
				throw new ExcecaoAcaoProgressiva("Operação cancelada");
			}
			if (_rsDadosProducaoEstoque == null) {
				_rsDadosProducaoEstoque = dmProducaoEstoque.getDaoRCPE().getTabelaViewDadosProducaoEstoqueSomasSeparadas(dmProducaoEstoque.getIdParametro());
				indexProducaoEstoque++;
			}

			// Only index 0 reads the cursor, so nothing is fetched after the trailing row.
			temProximo = indexProducaoEstoque == 0 ? _rsDadosProducaoEstoque.next() : false;

			if (temProximo) {
				fieldsValues = new HashMap<String, Object>();
				fieldsValues.put("temRegistro", new Boolean(true));
				fieldsValues.put("TIPO", _rsDadosProducaoEstoque.getString(4));
				fieldsValues.put("DESCRICAO", _rsDadosProducaoEstoque.getString(5));
				fieldsValues.put("CODIGO", _rsDadosProducaoEstoque.getString(3));
				fieldsValues.put("UNIDADE_MEDIDA", _rsDadosProducaoEstoque.getString(6));
				// Each value from here on is a separate DAO call for the item code in column 3, so
				// every row costs nine lookups plus the child query.
				fieldsValues.put(
						"PRODUCAO_ESTABELECIMENTO",
						dmProducaoEstoque.getDaoRCPE().getProducaoEstabelecimento(dmProducaoEstoque.getIdParametro(),
								_rsDadosProducaoEstoque.getString(3)));
				fieldsValues.put("PRODUCAO_TERCEIROS",
						dmProducaoEstoque.getDaoRCPE().getProducaoTerceiros(dmProducaoEstoque.getIdParametro(), _rsDadosProducaoEstoque.getString(3)));
				fieldsValues.put(
						"MOVIMENTACAO_INTERNA_ADICAO",
						dmProducaoEstoque.getDaoRCPE().getMovimentacaoInternaAdicao(dmProducaoEstoque.getIdParametro(),
								_rsDadosProducaoEstoque.getString(3)));
				fieldsValues.put(
						"CONSUMO_ESTABELECIMENTO",
						dmProducaoEstoque.getDaoRCPE().getConsumoEstabelecimento(dmProducaoEstoque.getIdParametro(),
								_rsDadosProducaoEstoque.getString(3)));
				fieldsValues.put("CONSUMO_TERCEIROS",
						dmProducaoEstoque.getDaoRCPE().getConsumoTerceiros(dmProducaoEstoque.getIdParametro(), _rsDadosProducaoEstoque.getString(3)));
				fieldsValues.put(
						"MOVIMENTACAO_INTERNA_DEDUCAO",
						dmProducaoEstoque.getDaoRCPE().getMovimentacaoInternaDeducao(dmProducaoEstoque.getIdParametro(),
								_rsDadosProducaoEstoque.getString(3)));
				// The three final-stock fields come from the IndEst zero, one and two queries, in
				// that order.
				fieldsValues.put("ESTOQUE_FINAL_QUANTIDADE",
						dmProducaoEstoque.getDaoRCPE().getEstoqueFinalIndEstZero(dmProducaoEstoque.getIdParametro(), _rsDadosProducaoEstoque.getString(3)));
				fieldsValues.put("ESTOQUE_FINAL_QUANTIDADE_1",
						dmProducaoEstoque.getDaoRCPE().getEstoqueFinalIndEstUm(dmProducaoEstoque.getIdParametro(), _rsDadosProducaoEstoque.getString(3)));
				fieldsValues.put("ESTOQUE_FINAL_QUANTIDADE_2",
						dmProducaoEstoque.getDaoRCPE().getEstoqueFinalIndEstDois(dmProducaoEstoque.getIdParametro(), _rsDadosProducaoEstoque.getString(3)));
				// Child rows for the parameter id and this row's item code.
				fieldsValues.put(
						"listaDeFilhos",
						getListaFilhosProducaoEstoque(null, dmProducaoEstoque.getIdParametro(), _rsDadosProducaoEstoque.getString(3)));

			} else {

				// Example with semRegistro true and an empty view: the first call opens the view
				// at index 0, finds no row, matches 0 and returns a row that holds only
				// temRegistro false; the second call closes the connection and returns false.
				if (!temProximo && indexProducaoEstoque == parametroResultSet) {
					temProximo = true;
					fieldsValues.put("temRegistro", new Boolean(false));
					indexProducaoEstoque++;
				} else {
				    // End of data: close the connection behind the view's statement.
				    if (_rsDadosProducaoEstoque.getStatement() != null)
					new ConnectionDelegator(_rsDadosProducaoEstoque.getStatement().getConnection()).close();
				}
			}
			progresso++;
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosProducaoEstoque);
			throw new JRException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosProducaoEstoque);
			throw new JRException(e);
		} catch (ExcecaoAcaoProgressiva e) {
			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosProducaoEstoque);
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

	public List<ValorUnidadeProducaoEstoque> getListaFilhosProducaoEstoque(String nomeRegistro, String idRegistro, String codItem) throws ExcecaoBanco {
		// The empty list made here is always replaced below, so each call queries again.
		if (listaDeFilhosProducaoEstoque == null) {
			listaDeFilhosProducaoEstoque = new ArrayList<ValorUnidadeProducaoEstoque>();
		}
		try {
			_rsFilhosProducaoEstoque = dmProducaoEstoque.getDaoRCPE().getListaDeFilhosProducaoEstoque(idRegistro, codItem);

			listaDeFilhosProducaoEstoque = (List<ValorUnidadeProducaoEstoque>) CustomResultSet.getListDomainEnt(new ValorUnidadeProducaoEstoque(),
					_rsFilhosProducaoEstoque);
			// The child connection is closed right after conversion, once for each data row.
			new ConnectionDelegator(_rsFilhosProducaoEstoque.getStatement().getConnection()).close();

		} catch (SQLException e) {
			// Wrapped so that next() reports it as a JRException.
			throw new ExcecaoBanco(e);
		}
		return listaDeFilhosProducaoEstoque;
	}
}
