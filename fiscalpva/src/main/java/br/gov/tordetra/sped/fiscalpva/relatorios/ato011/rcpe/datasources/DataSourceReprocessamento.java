/*
 * Feeds a JasperReports fill with one row per record from the reprocessing view for the current
 * parameter id, storing each row's columns in a map that getFieldValue reads. next opens the
 * cursor lazily and reports progress against a count fetched in the constructor. For each row it
 * runs DAO queries for the returned-to-stock value, the consumed-from-stock value and the child
 * records. If the cursor yields no rows and semRegistro is set, it emits one row flagged
 * temRegistro false. The call that ends the data closes the cursor's connection.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.datamodule.DMRCPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.entidades.FilhosReprocessamento;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceReprocessamento extends DataSourceRelatorioObservable {

	private ResultSet _rsDadosReprocessamento                           = null;
	private ResultSet _rsFilhosReprocessamento                          = null;
	private int quantidadeDadosReprocessamento;
	/**
	 * -1 before the cursor opens, 0 while rows are read, and 1 after the temRegistro-false row.
	 */
	private int indexReprocessamento                                    = -1;

	private List<FilhosReprocessamento> listaDeFilhosReprocessamento = null;
	private DMRCPE dmReprocessamento;
	private boolean semRegistro;
	/**
	 * Starts at 1 and rises by one on each call to next.
	 */
	private Integer progresso;
	/**
	 * Held as a field, but reset to true at the start of every next call.
	 */
	private boolean temProximo = true;
	
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	public DataSourceReprocessamento(DMRCPE dmProducaoEstoque, boolean semRegistro) throws ExcecaoBanco {
		this.progresso = 1;
		this.dmReprocessamento = dmProducaoEstoque;
		
		this.semRegistro = semRegistro;
		// The K260 count is used only as the progress denominator.
		this.quantidadeDadosReprocessamento = this.dmReprocessamento.getDaoRCPE().selecionarQuantidadeTabelaK260(dmReprocessamento.getIdParametro());
	}

	public Object getFieldValue(JRField field) throws JRException {
		return this.fieldsValues.get(field.getName());
	}

	public boolean next() throws JRException {
		temProximo = true;
		// With semRegistro false this is -1, which the index never equals once the cursor is open,
		// so no temRegistro-false row appears.
		int parametroResultSet = ( semRegistro? 0 : -1 );
		
		try {
			// A cancel request is thrown and caught below, where it ends the fill as a JRException.
			if(atualizaProgresso(progresso, new Integer(this.quantidadeDadosReprocessamento), "Estimados ")){
				throw new ExcecaoAcaoProgressiva("Operação cancelada");
			}
			
			if (_rsDadosReprocessamento == null) {
				_rsDadosReprocessamento = dmReprocessamento.getDaoRCPE().getTabelaViewDadosReprocessamento(dmReprocessamento.getIdParametro());
				indexReprocessamento++;
			}
			
			// The cursor is read only while the index is 0; after the temRegistro-false row the
			// index is 1 and this is false.
			temProximo = ((indexReprocessamento == 0) ? _rsDadosReprocessamento.next() : false);
			
			if (temProximo) {
				listaDeFilhosReprocessamento = null;
				// Creates a new map for each row. It also makes fieldsValues non-empty, which
				// blocks the temRegistro-false branch once any real row has been read.
				fieldsValues = new HashMap<String, Object>();
				
				fieldsValues.put("temRegistro", true);
				fieldsValues.put("TIPO", _rsDadosReprocessamento.getString(4));
				fieldsValues.put("DESCRICAO", _rsDadosReprocessamento.getString(5));
				fieldsValues.put("CODIGO", _rsDadosReprocessamento.getString(3));
				fieldsValues.put("UNIDADE_MEDIDA",_rsDadosReprocessamento.getString(6));
				
				fieldsValues.put("RETORNADA_ENTRADA_ESTOQUE", dmReprocessamento.getDaoRCPE().getRetornoEstoqueReprocessamento(dmReprocessamento.getIdParametro(), _rsDadosReprocessamento.getString(3)));
				fieldsValues.put("CONSUMIDA_SAIDA_ESTOQUE", dmReprocessamento.getDaoRCPE().getSaidaEstoqueReprocessamento(dmReprocessamento.getIdParametro(), _rsDadosReprocessamento.getString(3)));	
				// Column 1 and column 3 (the item code) select the child rows; column 3 also keys
				// both stock queries above.
				fieldsValues.put("listaDeFilhos", getListaFilhosReprocessamento(dmReprocessamento.getIdParametro(), _rsDadosReprocessamento.getString(1), _rsDadosReprocessamento.getString(3)));
			}
			else if( !temProximo && indexReprocessamento == parametroResultSet && fieldsValues.isEmpty() ){
				temProximo = true;
				fieldsValues.put("temRegistro", false);
				indexReprocessamento++;
			}else{
				if(_rsDadosReprocessamento.getStatement() != null){
					new ConnectionDelegator(_rsDadosReprocessamento.getStatement().getConnection()).close();
				}
			}
			
			progresso++;
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			throw new JRException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new JRException(e);
		} catch(ExcecaoAcaoProgressiva e){
			e.printStackTrace();
			throw new JRException(e);
		}
		
		return temProximo;
	}

	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {}

	/**
	 * Logs with the class name, then always throws the cause as a JRException.
	 */
	protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {
		System.err.println("Erro - " + this.getClass().getName() + " : " + msg);
		e.printStackTrace();
		throw new JRException(e.getMessage(), e);
	}
	
	/**
	 * Runs the child query on every call, maps each result row to a FilhosReprocessamento via
	 * CustomResultSet, then closes the connection behind the result set. The empty list created
	 * just below is replaced by the mapped list.
	 */
	public List<FilhosReprocessamento> getListaFilhosReprocessamento(String idK100, String idK260Pai, String codItem) throws ExcecaoBanco {
		
		if(listaDeFilhosReprocessamento == null){
			listaDeFilhosReprocessamento = new ArrayList<FilhosReprocessamento>();
		}

		try{
			_rsFilhosReprocessamento = dmReprocessamento.getDaoRCPE().getListaDeFilhosReprocessamento(idK100, idK260Pai, codItem);			

			listaDeFilhosReprocessamento = (List<FilhosReprocessamento>) CustomResultSet.getListDomainEnt(new FilhosReprocessamento(), _rsFilhosReprocessamento);
		
			new ConnectionDelegator(_rsFilhosReprocessamento.getStatement().getConnection()).close();
		}catch (SQLException e){
			// SQL errors become ExcecaoBanco, which next wraps in a JRException.
			throw new ExcecaoBanco(e);
		}

			return listaDeFilhosReprocessamento;

	}


}
