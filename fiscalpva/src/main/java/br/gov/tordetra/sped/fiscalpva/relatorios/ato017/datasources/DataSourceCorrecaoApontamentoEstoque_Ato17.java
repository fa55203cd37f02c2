/*
 * Streams one report row per record of a view, filtered by the data module's parameter id, to a
 * JasperReports report. Each row carries its item columns and a child list loaded by parameter id,
 * row id and item code. The constructor fetches a count used as the progress total. next() opens
 * the cursor on its first call, refreshes the fieldsValues map that getFieldValue reads, and
 * closes the connection when rows run out or on error or cancellation. With semRegistro set, an
 * empty result produces one placeholder row flagged temRegistro false.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato017.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.entidades.FilhosCorrecaoApontamentoEstoque;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.datamodule.DMRCPE_Ato17;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceCorrecaoApontamentoEstoque_Ato17 extends DataSourceRelatorioObservable{

	private ResultSet _rsDadosCorrecaoApontamentoEstoque = null;
	private ResultSet _rsFilhosCorrecaoApontamentoEstoque = null;

	private int quantidadeDadosCorrecaoApontamentoEstoque = 0;
	/**
	 * -1 before the query, 0 while reading rows, and 1 after the placeholder row. Any value other
	 * than 0 makes next() skip the cursor.
	 */
	private int indexCorrecaoApontamentoEstoque = -1;

	private List<FilhosCorrecaoApontamentoEstoque> listaDeFilhosCorrecaoApontamentoEstoque = null;

	private DMRCPE_Ato17 dmCorrecaoApontamentoEstoque;
	/**
	 * Counts calls to next() that finished without an exception. It is the progress position, and
	 * it is 0 only during the first call.
	 */
	private Integer progresso = 0;
	private boolean semRegistro;

	private HashMap<String,Object> fieldsValues =  new HashMap<String, Object>();

	public DataSourceCorrecaoApontamentoEstoque_Ato17(DMRCPE_Ato17 dmCorrecaoApontamentoEstoque, boolean semRegistro) throws ExcecaoBanco{
		this.dmCorrecaoApontamentoEstoque = dmCorrecaoApontamentoEstoque;
		this.semRegistro = semRegistro;
		// The count is scoped to the same parameter id as the main query, so the progress total
		// matches the rows read.
		quantidadeDadosCorrecaoApontamentoEstoque = dmCorrecaoApontamentoEstoque.getDaoRCPE().selecionarQuantidadeTabelaK280(dmCorrecaoApontamentoEstoque.getIdParametro());
	}

	public Object getFieldValue(JRField field) throws JRException {
		return fieldsValues.get(field.getName());
	}


	@Override
	public boolean next() throws JRException {
		boolean temProximo = false;
		// With semRegistro the index is 0 after the first query and can match. Otherwise -1 never
		// matches, so an empty result gives no rows.
		int parametroResultSet = semRegistro ? 0 : -1;

		try {
			// A true return is a user cancellation. It is caught below, the connection is closed,
			// and next() returns false.
			if(atualizaProgresso(progresso, new Integer(quantidadeDadosCorrecaoApontamentoEstoque), "Estimados ")){
				throw new ExcecaoAcaoProgressiva("Operação cancelada");
			}

			if(this._rsDadosCorrecaoApontamentoEstoque == null){
				_rsDadosCorrecaoApontamentoEstoque = dmCorrecaoApontamentoEstoque.getDaoRCPE().getTabelaViewDadosCorrecaoApontamentoEstoque(dmCorrecaoApontamentoEstoque.getIdParametro());
				indexCorrecaoApontamentoEstoque ++;
			}

			temProximo = indexCorrecaoApontamentoEstoque == 0 ? _rsDadosCorrecaoApontamentoEstoque.next() : false;

			if (temProximo){

				listaDeFilhosCorrecaoApontamentoEstoque = null;

				// A new map for each row keeps earlier row values from leaking into this one.
				fieldsValues = new HashMap<String, Object>();
				fieldsValues.put("temRegistro", true);
				fieldsValues.put("TIPO", _rsDadosCorrecaoApontamentoEstoque.getString(4));
				fieldsValues.put("DESCRICAO", _rsDadosCorrecaoApontamentoEstoque.getString(5));
				fieldsValues.put("CODIGO", _rsDadosCorrecaoApontamentoEstoque.getString(3));
				fieldsValues.put("UNIDADE_MEDIDA", _rsDadosCorrecaoApontamentoEstoque.getString(6));

				// Children are keyed by parameter id, column 1 and item code (column 3). Columns 5
				// and 6 here are the reverse of the consumption data source.
				fieldsValues.put("listaDeFilhos", getListaFilhosCorrecaoApontamentoEstoque(dmCorrecaoApontamentoEstoque.getIdParametro(), _rsDadosCorrecaoApontamentoEstoque.getString(1), _rsDadosCorrecaoApontamentoEstoque.getString(3)));

			} else if (!temProximo && indexCorrecaoApontamentoEstoque ==  parametroResultSet && progresso == 0){
				temProximo = true;

				fieldsValues.put("temRegistro", false);

				indexCorrecaoApontamentoEstoque++;

			} else {

				// Cursor exhausted: the connection behind the statement is closed through
				// ConnectionDelegator.
				if(_rsDadosCorrecaoApontamentoEstoque.getStatement() !=null){
					new ConnectionDelegator(_rsDadosCorrecaoApontamentoEstoque.getStatement().getConnection()).close();
				}
			}

			progresso++;

		} catch (ExcecaoBanco e) {

			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosCorrecaoApontamentoEstoque);

			throw new JRException(e);

		} catch (SQLException e) {

			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosCorrecaoApontamentoEstoque);

			throw new JRException(e);

		} catch (ExcecaoAcaoProgressiva e) {

			// Cancellation ends the report quietly: next() returns false instead of throwing.
			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosCorrecaoApontamentoEstoque);
		}

		return temProximo;

	}


	public void habilitarPaginacao(boolean habilitar) {
		//Nothing
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		//Nothing
	}

	protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {
		System.err.println("Erro - " + this.getClass().getName() + " : "
				+ msg);
		e.printStackTrace();
		throw new JRException(e.getMessage(), e);
	}

	@SuppressWarnings("unchecked")
	public List<FilhosCorrecaoApontamentoEstoque> getListaFilhosCorrecaoApontamentoEstoque(String idAvo, String idPai, String codItem) throws ExcecaoBanco {

		if(listaDeFilhosCorrecaoApontamentoEstoque == null){
			listaDeFilhosCorrecaoApontamentoEstoque = new ArrayList<FilhosCorrecaoApontamentoEstoque>();

		}
		try {

			// The ArrayList made above is replaced by this mapped result. The child query's
			// connection is closed right after mapping.
			_rsFilhosCorrecaoApontamentoEstoque = dmCorrecaoApontamentoEstoque.getDaoRCPE().getListaDeFilhosCorrecaoApontamentoEstoque(idAvo, idPai, codItem);

			listaDeFilhosCorrecaoApontamentoEstoque = (List<FilhosCorrecaoApontamentoEstoque>) CustomResultSet.getListDomainEnt(new FilhosCorrecaoApontamentoEstoque(), _rsFilhosCorrecaoApontamentoEstoque);


			new ConnectionDelegator(_rsFilhosCorrecaoApontamentoEstoque.getStatement().getConnection()).close();

		} catch (SQLException e) {
			// SQL failures surface as ExcecaoBanco. next() closes the main cursor and rethrows
			// them as a JRException.
			throw new ExcecaoBanco(e);
		}

		return listaDeFilhosCorrecaoApontamentoEstoque;
	}
}
