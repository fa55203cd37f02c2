/*
 * Turns a list of ErroValidacaoServer objects into a read-only, two-column table model: column 0
 * holds the code, and column 1 holds the message prefixed by its type. The list is kept by
 * reference, and the row count, values and rows are read from it on every call.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.transmitirescrituracao;

import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.EnumTipoErro;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ErroValidacaoServer;
import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;

import java.util.List;

public class TableModelErroTransmissao extends TableModelGenerico<ErroValidacaoServer> {
    
    private List<ErroValidacaoServer> listaErros;

    private String[] headers = { "Erro", "Descrição" };

    /**
     * @return Retorna o atributo listaErros.
     */
    public List<ErroValidacaoServer> getListaErros() {
        return listaErros;
    }
    
    /**
     * Stores the given list as is, not a copy; it must not be null, because getRowCount calls
     * size() on it.
     */
    public TableModelErroTransmissao(List<ErroValidacaoServer> erros) {
        this.listaErros = erros;
    }

    @Override
    public int getRowCount() {
        return listaErros.size();
    }

    @Override
    public int getColumnCount() {
        return headers.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
    	
        ErroValidacaoServer retorno = listaErros.get(rowIndex);
        
        switch ( columnIndex ) {
        
	        case 0: 
	        	return retorno.getCodigo();
	        
	        case 1: 
	        	String texto = "";
        		// getTipo() must not be null, because equals is called on it; a type that is
        		// neither ERRO nor AVISO gets no prefix. For example, AVISO with message "X"
        		// returns "<AVISO> X".
        		if ( retorno.getTipo().equals(EnumTipoErro.ERRO) ) {
	        		texto = "<ERRO> ";
        		} else if ( retorno.getTipo().equals(EnumTipoErro.AVISO) ) {
	        		texto = "<AVISO> ";
        		}
	        	texto = texto + retorno.getMensagem();
	        	return texto;

	        // Any other column index returns null, whereas getColumnName throws for any index past
	        // the two headers.
	        default:
	        	return null;
        }
        
    }

    /**
     * Indexes the list directly, so row must be a model row index.
     */
    @Override
    public ErroValidacaoServer getRow(int row) {
        return listaErros.get(row);
    }
    
    @Override
    public String getColumnName(int col) {
        return headers[col];
    }

	@Override
	public Class<?> getColumnClass( int col ) {
		return super.getColumnClass( col );
	}

	/**
	 * Every cell is read-only, whatever the row or column.
	 */
	@Override
	public boolean isCellEditable( int row, int col ) {
		return false;
	}
    
}
