/*
 * Feeds a JasperReports fill with one record per row of the reprocessing view for the data
 * module's parameter id, exposing each row through a map keyed by field name. The constructor only
 * counts K260 rows to size the progress bar. On its first call, next() opens the cursor; for each
 * row it rebuilds the map and loads that row's child list with a separate query. When semRegistro
 * is true and the view is empty, one placeholder record with temRegistro false is emitted. Once
 * the cursor runs out, its connection is closed and next() returns false.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato017.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.entidades.FilhosReprocessamento;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.datamodule.DMRCPE_Ato17;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceReprocessamento_Ato17 extends DataSourceRelatorioObservable{

	/**
	 * Main cursor: assigned only while it is still null, so it is opened once, on the first next()
	 * call.
	 */
	private ResultSet _rsDadosReprocessamento = null;
	private ResultSet _rsFilhosReprocessamento =null;
	
	private int quantidadeDadosReprocessamento = 0;
	
	/**
	 * Goes from -1 to 0 when the cursor opens and to 1 after the placeholder record; the cursor is
	 * advanced only while this is 0.
	 */
	private int indexReprocessamento = -1;
	private List<FilhosReprocessamento> listaDeFilhosReprocessamento = null;
	
	private DMRCPE_Ato17 dmReprocessamento;
	private boolean semRegistro;
	/**
	 * Current step passed to atualizaProgresso; the empty-view branch also uses it to recognise
	 * the first call.
	 */
	private Integer progresso = 1;
	private boolean temProximo = true;
	
	/**
	 * Current record's values, replaced by a fresh map for each row so no value carries over from
	 * the previous row.
	 */
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();
	
	public DataSourceReprocessamento_Ato17(DMRCPE_Ato17 dmProducaoEstoque, boolean semRegistro) throws ExcecaoBanco {
		dmReprocessamento = dmProducaoEstoque;
		this.semRegistro = semRegistro;
		quantidadeDadosReprocessamento = dmReprocessamento.getDaoRCPE().selecionarQuantidadeTabelaK260(dmReprocessamento.getIdParametro());
	}

	
	/**
	 * Returns null for any name absent from the current map, such as TIPO on the placeholder
	 * record.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		return this.fieldsValues.get(field.getName());
	}

	@Override
	public boolean next() throws JRException {
		temProximo = true;
		
		// With semRegistro false, -1 never equals the index, which is already 0 once the cursor is
		// open, so no placeholder is produced.
		int parametroResultSet = semRegistro ? 0 : -1;
		
		try {
			// A true result means the user cancelled; the exception is caught below and turns into
			// a false return.
			if (atualizaProgresso(progresso, new Integer(this.quantidadeDadosReprocessamento), "Estimados "))
				throw new ExcecaoAcaoProgressiva("Operação cancelada");
			
			if(_rsDadosReprocessamento == null){
				_rsDadosReprocessamento = dmReprocessamento.getDaoRCPE().getTabelaViewDadosReprocessamento(dmReprocessamento.getIdParametro());
				indexReprocessamento++;
			}
			
			// Once the index leaves 0 the cursor is no longer read, so this yields false.
			temProximo = (indexReprocessamento == 0)?_rsDadosReprocessamento.next():false;
			
			if(temProximo){
			
				listaDeFilhosReprocessamento = null;
				fieldsValues = new HashMap<String, Object>();
				
				fieldsValues.put("temRegistro", true);
				fieldsValues.put("TIPO", _rsDadosReprocessamento.getString(4));
				fieldsValues.put("DESCRICAO", _rsDadosReprocessamento.getString(5));
				fieldsValues.put("CODIGO", _rsDadosReprocessamento.getString(3));
				fieldsValues.put("UNIDADE_MEDIDA", _rsDadosReprocessamento.getString(6));
				// Entry and exit totals are looked up by parameter id and the item code in column
				// 3, with one query each per row.
				fieldsValues.put("RETORNADA_ENTRADA_ESTOQUE", dmReprocessamento.getDaoRCPE().getRetornoEstoqueReprocessamento(dmReprocessamento.getIdParametro(), _rsDadosReprocessamento.getString(3)));// ent
				fieldsValues.put("CONSUMIDA_SAIDA_ESTOQUE", dmReprocessamento.getDaoRCPE().getSaidaEstoqueReprocessamento(dmReprocessamento.getIdParametro(), _rsDadosReprocessamento.getString(3)));// saida
				// Column 1 is passed as the parent K260 id and column 3 as the item code.
				fieldsValues.put("listaDeFilhos", getListaFilhosReprocessamento(dmReprocessamento.getIdParametro(), _rsDadosReprocessamento.getString(1), _rsDadosReprocessamento.getString(3))); //produzida ou consumida
			}else if (!temProximo && indexReprocessamento == parametroResultSet && this.progresso == 1){
				temProximo = true;
				fieldsValues.put("temRegistro", false);
				indexReprocessamento++;
			}else if (_rsDadosReprocessamento.getStatement() != null){
				// Reached when rows run out or after the placeholder; releases the connection
				// behind the main cursor.
				new ConnectionDelegator(_rsDadosReprocessamento.getStatement().getConnection()).close();
			}
			
			Integer progresso = this.progresso;
			this.progresso = this.progresso + 1;
		
		
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			// Database failures close the main cursor's connection and abort the fill with a
			// JRException.
			CustomResultSet.fecharConexao(_rsDadosReprocessamento);
			throw new JRException(e);
		}catch (SQLException e) {
			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosReprocessamento);
			throw new JRException(e);
		} catch (ExcecaoAcaoProgressiva e) {
			// A cancellation from the progress bar ends the data source; next() then returns false.
			e.printStackTrace();
			CustomResultSet.fecharConexao(_rsDadosReprocessamento);
			temProximo = false;
		}
		
		return temProximo;
	}

	
	/**
	 * Both paging hooks are empty, so the cursor is read in a single pass.
	 */
	public void habilitarPaginacao(boolean habilitar) {	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {	}

	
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
	 * Runs the child query for one parent row, maps every result row into FilhosReprocessamento
	 * objects through CustomResultSet and closes that query's connection. SQL errors are rethrown
	 * as ExcecaoBanco, which next() converts into a JRException.
	 */
	public List<FilhosReprocessamento> getListaFilhosReprocessamento(String idK100, String idK260Pai, String codItem) throws ExcecaoBanco{
		if (listaDeFilhosReprocessamento == null){
			listaDeFilhosReprocessamento = new ArrayList<FilhosReprocessamento>();
		}
		try {
			_rsFilhosReprocessamento = dmReprocessamento.getDaoRCPE().getListaDeFilhosReprocessamento(idK100, idK260Pai, codItem);
			listaDeFilhosReprocessamento = CustomResultSet.getListDomainEnt(new FilhosReprocessamento(), _rsFilhosReprocessamento);
			new ConnectionDelegator(_rsFilhosReprocessamento.getStatement().getConnection()).close();		
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
		
		return listaDeFilhosReprocessamento;
	}
}
