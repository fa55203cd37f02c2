/*
 * Feeds a JasperReports fill with one record per row of the respective-consumption view for the
 * data module's parameter id, exposing each row through a map keyed by field name. The progress
 * total is the sum of the K230 and K250 counts. On its first call, next() opens the cursor; for
 * each row it rebuilds the map and adds two production totals plus a child list from the K235
 * query. When semRegistro is true and no row was ever emitted, one placeholder record with
 * temRegistro false is returned. Once the cursor is exhausted its connection is closed and next()
 * returns false.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato017.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.entidades.FilhosRespectivoConsumo;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.datamodule.DMRCPE_Ato17;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRespectivoConsumo_Ato17 extends DataSourceRelatorioObservable {

	private ResultSet _rsDadosRespectivoConsumo = null;
	private ResultSet _rsFilhosRespectivoConsumoK235 = null;

	private int quantidadeDadosRespectivoConsumo = 0;

	/**
	 * Goes from -1 to 0 when the cursor opens and to 1 after the placeholder record; the cursor is
	 * read only while this is 0.
	 */
	private int indexRespectivoConsumo = -1;
	private List<FilhosRespectivoConsumo> listaDeFilhosRespectivoConsumok235 = null;

	private DMRCPE_Ato17 dmRespectivoConsumo;
	/**
	 * Progress step for atualizaProgresso, starting at 0 and growing by one on each next() call.
	 */
	private Integer progresso = 0;
	private boolean semRegistro;

	/**
	 * Stays empty only until a row is read, which is how next() detects an empty view.
	 */
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	public DataSourceRespectivoConsumo_Ato17(DMRCPE_Ato17 dmRespectivoConsumo, boolean semRegistro) throws ExcecaoBanco {
		this.dmRespectivoConsumo = dmRespectivoConsumo;
		this.semRegistro = semRegistro;
		// Example: 4 K230 rows plus 6 K250 rows give a progress total of 10.
		quantidadeDadosRespectivoConsumo = dmRespectivoConsumo.getDaoRCPE().selecionarQuantidadeTabelaK230(dmRespectivoConsumo.getIdParametro())+ dmRespectivoConsumo.getDaoRCPE().selecionarQuantidadeTabelaK250(dmRespectivoConsumo.getIdParametro());
	}

	public Object getFieldValue(JRField field) throws JRException {
		return this.fieldsValues.get(field.getName());
	}

	@Override
	public boolean next() throws JRException {
		// Stays false on cancellation, because the exception is thrown before any assignment, so a
		// cancelled fill ends with a false return.
		boolean temProximo = false;

		// With semRegistro false, -1 never equals the index, which is already 0 once the cursor is
		// open, so no placeholder is produced.
		int parametroResultSet = semRegistro ? 0 : -1;

		try {
			if (atualizaProgresso(progresso, new Integer(quantidadeDadosRespectivoConsumo), "Buscando registros "))
				throw new ExcecaoAcaoProgressiva("Operação cancelada");

			if (_rsDadosRespectivoConsumo == null) {
				_rsDadosRespectivoConsumo = dmRespectivoConsumo.getDaoRCPE().getTabelaViewDadosRespectivoConsumo(
						dmRespectivoConsumo.getIdParametro());
				indexRespectivoConsumo++;
			}

			// Once the index leaves 0 the cursor is no longer touched, so this yields false.
			temProximo = (indexRespectivoConsumo == 0) ? _rsDadosRespectivoConsumo.next() : false;

			if (temProximo) {

				listaDeFilhosRespectivoConsumok235 = null;
				fieldsValues = new HashMap<String, Object>();

				fieldsValues.put("temRegistro", true);
				fieldsValues.put("TIPO", _rsDadosRespectivoConsumo.getString(5));
				fieldsValues.put("DESCRICAO", _rsDadosRespectivoConsumo.getString(6));
				fieldsValues.put("CODIGO", _rsDadosRespectivoConsumo.getString(4));
				fieldsValues.put("UNIDADE_MEDIDA", _rsDadosRespectivoConsumo.getString(7));
				// Both production totals are looked up by column 3 and the item code in column 4.
				// The child list then gets column 1 as nomeRegistro, column 2 as the parent id,
				// the parameter id as idK100 and column 4 as the item code.
				fieldsValues.put("PRODUCAO_ESTABELECIMENTO", dmRespectivoConsumo.getDaoRCPE()
						.getProducaoEstabelecimento(_rsDadosRespectivoConsumo.getString(3),
								_rsDadosRespectivoConsumo.getString(4)));
				fieldsValues.put("PRODUCAO_TERCEIROS", dmRespectivoConsumo.getDaoRCPE().getProducaoTerceiros(
								_rsDadosRespectivoConsumo.getString(3), _rsDadosRespectivoConsumo.getString(4)));// produzida
																												// no
																												// processo
																												// por
																												// terceiros
				fieldsValues.put("listaDeFilhos", getListaFilhosRespectivoConsumo(_rsDadosRespectivoConsumo.getString(1),
						_rsDadosRespectivoConsumo.getString(2), dmRespectivoConsumo.getIdParametro(), _rsDadosRespectivoConsumo.getString(4))); // produzida
																			// ou
																			// consumida
			} else if (!temProximo && indexRespectivoConsumo == parametroResultSet && fieldsValues.isEmpty()) {
				// Example: empty view with semRegistro true. The first call opens the cursor
				// (index 0), next() is false and the map is empty, so this returns true and sets
				// index to 1. The second call skips the cursor, closes it and returns false.
				temProximo = true;
				fieldsValues.put("temRegistro", false);
				indexRespectivoConsumo++;
			} else if (_rsDadosRespectivoConsumo.getStatement() != null) {
				// Reached when rows run out or after the placeholder; releases the connection
				// behind the main cursor.
				new ConnectionDelegator(_rsDadosRespectivoConsumo.getStatement().getConnection()).close();
			}

			Integer progresso = this.progresso;
			this.progresso = this.progresso + 1;

		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			// Database errors close the main cursor's connection and abort the fill with a
			// JRException; a cancellation only closes it and lets next() return false.
			CustomResultSet.fecharConexao(_rsDadosRespectivoConsumo);
			throw new JRException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosRespectivoConsumo);
			throw new JRException(e);
		} catch (ExcecaoAcaoProgressiva e) {
			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosRespectivoConsumo);
		}

		return temProximo;
	}

	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	/**
	 * Logs the message with the class name to standard error, then rethrows the cause wrapped in a
	 * JRException that carries its message.
	 */
	protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {
		System.err.println("Erro - " + this.getClass().getName() + " : " + msg);
		e.printStackTrace();
		throw new JRException(e.getMessage(), e);
	}

	/**
	 * Retorna a lista de filhos do Item do K235
	 * 
	 * @param nomeRegistro
	 * @param idPai
	 * @param idK100
	 * @param codItem
	 * @throws ExcecaoBanco
	 */
	public List<FilhosRespectivoConsumo> getListaFilhosRespectivoConsumo(String nomeRegistro, String idPai,
			String idK100, String codItem) throws ExcecaoBanco {
		if (listaDeFilhosRespectivoConsumok235 == null)
			listaDeFilhosRespectivoConsumok235 = new ArrayList<FilhosRespectivoConsumo>();

		try {
			// Queries the K235 children by parent id, parameter id and item code, then maps every
			// result row into FilhosRespectivoConsumo objects through CustomResultSet.
			_rsFilhosRespectivoConsumoK235 = dmRespectivoConsumo.getDaoRCPE().getListaDeFilhosRespectivoConsumoParaK235(
					idPai, idK100, codItem);
			listaDeFilhosRespectivoConsumok235 = CustomResultSet.getListDomainEnt(new FilhosRespectivoConsumo(),
					_rsFilhosRespectivoConsumoK235);
			// If the child cursor is closed, or not positioned after its last row, the list is
			// returned here and this method does not close the connection; only a cursor left
			// after its last row has its connection closed below.
			if (_rsFilhosRespectivoConsumoK235.isClosed() || !_rsFilhosRespectivoConsumoK235.isAfterLast())
				return listaDeFilhosRespectivoConsumok235;

			new ConnectionDelegator(_rsFilhosRespectivoConsumoK235.getStatement().getConnection()).close();
		} catch (SQLException e) {
			// SQL errors become ExcecaoBanco, which next() converts into a JRException.
			throw new ExcecaoBanco(e);
		}

		return listaDeFilhosRespectivoConsumok235;
	}

}
