/*
 * Supplies a JasperReports report with one row per record read through the data module's DAO,
 * keyed by report field name, each carrying a list of child entities. The constructor only fetches
 * the progress total. next() opens the cursor on its first call, fills fieldsValues for each row,
 * and getFieldValue reads from that map. When the query returns nothing and semRegistro is set,
 * next() produces one placeholder row with temRegistro false. The connection is closed when the
 * cursor runs out, on a database error, or on cancellation.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato017.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.entidades.FilhosConsumoEspecificoPadrao;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.datamodule.DMRCPE_Ato17;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceConsumoEspecificoPadrao_Ato17 extends DataSourceRelatorioObservable{
	
	private ResultSet _rsDadosConsumoEspecificoPadrao = null;
	private ResultSet _rsFilhosConsumoEspecificoPadrao = null;
	
	private int quantidadeDadosConsumoEspecificoPadrao = 0;
	/**
	 * Cursor state: -1 before the query runs and 0 while rows are being read. After the
	 * placeholder row it is 1, so later calls return false without reading the cursor.
	 */
	private int indexConsumoEspecificoPadrao = -1;
	
	private List<FilhosConsumoEspecificoPadrao> listaDeFilhosConsumoEspecificoPadrao = null;

	private DMRCPE_Ato17 dmConsumoEspecificoPadrao;
	private Integer progresso = 0;
	private boolean semRegistro;
	/**
	 * Set by the first data row, so the placeholder branch fires only for a result that was empty
	 * from the start.
	 */
	private boolean teveRegistro = false;

	private HashMap<String,Object> fieldsValues =  new HashMap<String, Object>();

	public DataSourceConsumoEspecificoPadrao_Ato17(DMRCPE_Ato17 dmConsumoEspecificoPadrao, boolean semRegistro) throws ExcecaoBanco{
		this.dmConsumoEspecificoPadrao = dmConsumoEspecificoPadrao;
		this.semRegistro = semRegistro;
		this.quantidadeDadosConsumoEspecificoPadrao = dmConsumoEspecificoPadrao.getDaoRCPE().selecionarQuantidadeTabela0200();
	}

	public Object getFieldValue(JRField field) throws JRException {
		return fieldsValues.get(field.getName());
	}


	@Override
	public boolean next() throws JRException {
		boolean temProximo = false;
		// Index value the placeholder branch must match. With semRegistro the index is 0 just
		// after the first query, so an empty result gives one row. Otherwise -1 never matches once
		// the query has run, and an empty result gives no rows.
		int parametroResultSet = semRegistro ? 0 : -1;

		try {
			// A true return means the user cancelled. The catch below closes the connection, and
			// next() returns false, which ends the report.
			if(atualizaProgresso(progresso, new Integer(quantidadeDadosConsumoEspecificoPadrao), "Estimados ")){
				throw new ExcecaoAcaoProgressiva("Operação cancelada");
			}

			if(this._rsDadosConsumoEspecificoPadrao == null){
				_rsDadosConsumoEspecificoPadrao = dmConsumoEspecificoPadrao.getDaoRCPE().getTabelaViewDadosConsumoEspecificoPadrao(dmConsumoEspecificoPadrao.getIdParametro());
				indexConsumoEspecificoPadrao ++;
			}

			temProximo = indexConsumoEspecificoPadrao == 0 ? _rsDadosConsumoEspecificoPadrao.next() : false;

			if (temProximo){

				listaDeFilhosConsumoEspecificoPadrao = null;

				// A new map for each row keeps values from the previous row from showing through.
				fieldsValues = new HashMap<String, Object>();
				fieldsValues.put("temRegistro", true);
				teveRegistro = true;
				fieldsValues.put("TIPO", _rsDadosConsumoEspecificoPadrao.getString(4));
				fieldsValues.put("DESCRICAO", _rsDadosConsumoEspecificoPadrao.getString(6));
				fieldsValues.put("CODIGO", _rsDadosConsumoEspecificoPadrao.getString(3));
				fieldsValues.put("UNIDADE_MEDIDA", _rsDadosConsumoEspecificoPadrao.getString(5));

				// Column 2 is the key for this row's children, which are loaded by a separate
				// query on their own connection.
				fieldsValues.put("listaDeFilhos", getListaFilhosConsumoEspecificoPadrao(_rsDadosConsumoEspecificoPadrao.getString(2)));

			} else if (!temProximo && !teveRegistro && indexConsumoEspecificoPadrao ==  parametroResultSet){
				temProximo = true;

				fieldsValues.put("temRegistro", false);

				// Raising the index to 1 means the next call skips the cursor and falls to the
				// closing branch, so the report ends after this row.
				indexConsumoEspecificoPadrao++;

			} else {

				if(_rsDadosConsumoEspecificoPadrao.getStatement() !=null){
					new ConnectionDelegator(_rsDadosConsumoEspecificoPadrao.getStatement().getConnection()).close();
				}
			}

			progresso++;

		} catch (ExcecaoBanco e) {

			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosConsumoEspecificoPadrao);

			throw new JRException(e);

		} catch (SQLException e) {

			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosConsumoEspecificoPadrao);

			throw new JRException(e);

		} catch (ExcecaoAcaoProgressiva e) {

			// Cancellation is not rethrown. next() then returns the false set at the top.
			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosConsumoEspecificoPadrao);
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
	public List<FilhosConsumoEspecificoPadrao> getListaFilhosConsumoEspecificoPadrao(String idRegistro) throws ExcecaoBanco {

		if(listaDeFilhosConsumoEspecificoPadrao == null){
			listaDeFilhosConsumoEspecificoPadrao = new ArrayList<FilhosConsumoEspecificoPadrao>();

		}
		try {

			// The ArrayList created above is replaced by the mapped query result. The second DAO
			// argument is passed as null.
			_rsFilhosConsumoEspecificoPadrao = dmConsumoEspecificoPadrao.getDaoRCPE().getListaDeFilhosConsumoEspecificoPadrao(idRegistro, null);

			listaDeFilhosConsumoEspecificoPadrao = (List<FilhosConsumoEspecificoPadrao>) CustomResultSet.getListDomainEnt(new FilhosConsumoEspecificoPadrao(), _rsFilhosConsumoEspecificoPadrao);


			// The child query's connection is closed as soon as the entities are mapped, before
			// the list is returned.
			new ConnectionDelegator(_rsFilhosConsumoEspecificoPadrao.getStatement().getConnection()).close();


		} catch (SQLException e) {
			// next() turns this into a JRException after closing the main cursor.
			throw new ExcecaoBanco(e);
		}

		return listaDeFilhosConsumoEspecificoPadrao;
	}
}
