/*
 * Feeds a JasperReports fill with one row per record read from the dismantling view for the
 * current parameter id, storing each row's columns in a name-to-value map that getFieldValue
 * reads. next opens the cursor lazily on its first call and reports progress against a count taken
 * in the constructor. For each row it runs extra DAO queries for the stock exit value and for the
 * list of child records. When the cursor is exhausted and semRegistro is set, it can emit one
 * extra row flagged temRegistro false, and the call that ends the data closes the cursor's
 * connection.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.datamodule.DMRCPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.entidades.FilhosDesmontagemMercadorias;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDesmontagemMercadorias extends DataSourceRelatorioObservable {

	private ResultSet _rsDadosDesmontagemMercadorias                           = null;
	private ResultSet _rsFilhosDesmontagemMercadorias                          = null;
	private int quantidadeDadosDesmontagemMercadorias;
	/**
	 * -1 until the cursor is opened, 0 while rows are read, and 1 after the extra
	 * temRegistro-false row has been emitted.
	 */
	private int indexDesmontagemMercadorias                                    = -1;

	/**
	 * Cached child list for the current row; next resets it to null so that
	 * getListaFilhosDesmontagemMercadorias queries again for each new row.
	 */
	private List<FilhosDesmontagemMercadorias> listaDeFilhosDesmontagemMercadorias = null;
	private DMRCPE dmDesmontagemMercadorias;
	private Integer progresso;
	/**
	 * When true, a cursor that is exhausted while the index is still 0 yields one extra row with
	 * temRegistro false.
	 */
	private boolean semRegistro;
	
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	public DataSourceDesmontagemMercadorias(DMRCPE dmRespectivoConsumo, boolean semRegistro) throws ExcecaoBanco {
		this.progresso = 0;
		this.dmDesmontagemMercadorias = dmRespectivoConsumo;
		
		this.semRegistro = semRegistro;
		// The K210 count is fetched once and used only as the progress denominator.
		this.quantidadeDadosDesmontagemMercadorias = this.dmDesmontagemMercadorias.getDaoRCPE().selecionarQuantidadeTabelaK210(dmDesmontagemMercadorias.getIdParametro());
	}

	/**
	 * Reads from the map built by the last successful next; an unknown field name gives null.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		return this.fieldsValues.get(field.getName());
	}

	public boolean next() throws JRException {
		boolean temProximo = false;
		// A value of 0 lets the extra-row branch match index 0. A value of -1 never matches once
		// the cursor is open, so no extra row is produced.
		int parametroResultSet = ( semRegistro? 0 : -1 );
		
		try {
			// A true result from the progress update is treated as a cancel request.
			if(atualizaProgresso(progresso, new Integer(this.quantidadeDadosDesmontagemMercadorias), "Buscando registros ")){
				throw new ExcecaoAcaoProgressiva("Operação cancelada");
			}
			
			if (_rsDadosDesmontagemMercadorias == null) {
				_rsDadosDesmontagemMercadorias = dmDesmontagemMercadorias.getDaoRCPE().getTabelaViewDadosDesmontagemMercadorias(dmDesmontagemMercadorias.getIdParametro());
				// Moves the index from -1 to 0, which is the only index at which the cursor is
				// advanced.
				indexDesmontagemMercadorias++;
				
			}
				
			temProximo = ((indexDesmontagemMercadorias == 0) ? _rsDadosDesmontagemMercadorias.next() : false);
			if (temProximo) {
				listaDeFilhosDesmontagemMercadorias = null;
				// A fresh map for each row keeps keys from the previous row out of this one.
				fieldsValues = new HashMap<String, Object>();
				
				fieldsValues.put("temRegistro", true);
				fieldsValues.put("TIPO", _rsDadosDesmontagemMercadorias.getString(4));
				fieldsValues.put("DESCRICAO", _rsDadosDesmontagemMercadorias.getString(5));
				fieldsValues.put("CODIGO", _rsDadosDesmontagemMercadorias.getString(3));
				fieldsValues.put("UNIDADE_MEDIDA",_rsDadosDesmontagemMercadorias.getString(6));
				fieldsValues.put("SAIDA_ESTOQUE", dmDesmontagemMercadorias.getDaoRCPE().getSaidaEstoqueDesmontagemMercadorias(dmDesmontagemMercadorias.getIdParametro(), _rsDadosDesmontagemMercadorias.getString(3)));				
				// Columns 2 and 3 identify the parent record and its item code for the child
				// query; column 3 also keys the stock exit lookup above.
				fieldsValues.put("listaDeFilhos", getListaFilhosDesmontagemMercadorias(dmDesmontagemMercadorias.getIdParametro(), _rsDadosDesmontagemMercadorias.getString(2), _rsDadosDesmontagemMercadorias.getString(3)));
			}
			else if( !temProximo && indexDesmontagemMercadorias == parametroResultSet ){
				temProximo = true;
				fieldsValues.put("temRegistro", false);
				indexDesmontagemMercadorias++;
			}else{
				// End of data: the connection behind the cursor is released through
				// ConnectionDelegator.
				if(_rsDadosDesmontagemMercadorias.getStatement() != null){
					new ConnectionDelegator(_rsDadosDesmontagemMercadorias.getStatement().getConnection()).close();
				}
			}
			
			// Counts every call to next, including the extra-row call and the closing call.
			progresso++;
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			throw new JRException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new JRException(e);
		} catch(ExcecaoAcaoProgressiva e){
			e.printStackTrace();
		}
		
		return temProximo;
	}

	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {}

	/**
	 * Logs the message with the class name, then rethrows the cause wrapped in a JRException, so
	 * it never returns normally.
	 */
	protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {
		System.err.println("Erro - " + this.getClass().getName() + " : " + msg);
		e.printStackTrace();
		throw new JRException(e.getMessage(), e);
	}
	
	/**
	 * Runs the child query only when no list is cached and maps each result row to a
	 * FilhosDesmontagemMercadorias through CustomResultSet. Later calls for the same row return
	 * the cached list.
	 */
	public List<FilhosDesmontagemMercadorias> getListaFilhosDesmontagemMercadorias(String idK100, String idK210, String codItemReferencia) throws ExcecaoBanco {

		if(listaDeFilhosDesmontagemMercadorias == null){
			listaDeFilhosDesmontagemMercadorias = new ArrayList<FilhosDesmontagemMercadorias>();

			try{
				_rsFilhosDesmontagemMercadorias = dmDesmontagemMercadorias.getDaoRCPE().getListaDeFilhosDesmontagemMercadorias(idK100, idK210, codItemReferencia);			
	
				listaDeFilhosDesmontagemMercadorias = (List<FilhosDesmontagemMercadorias>) CustomResultSet.getListDomainEnt(new FilhosDesmontagemMercadorias(), _rsFilhosDesmontagemMercadorias);
	
				// The connection is closed only when the set is still open.
				if(!_rsFilhosDesmontagemMercadorias.isClosed()){
					new ConnectionDelegator(_rsFilhosDesmontagemMercadorias.getStatement().getConnection()).close();
				}
			}catch (SQLException e){
				// SQL failures are rethrown as ExcecaoBanco, which next turns into a JRException.
				throw new ExcecaoBanco(e);
			}

		}

		return listaDeFilhosDesmontagemMercadorias;

	}


}
