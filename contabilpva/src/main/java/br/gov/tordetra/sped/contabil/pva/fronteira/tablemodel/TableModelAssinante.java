/*
 * Read-only Swing table model that shows a list of signers as name, formatted CPF or CNPJ, and
 * qualification, and hands back the underlying signer for a selected row.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.tablemodel;

import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Assinante;
import br.gov.tordetra.comum.util.Formatador;

import java.util.List;

public class TableModelAssinante extends TableModelGenerico<IAssinante> {

	private static final long serialVersionUID = -339972419148730387L;

	private List<IAssinante> listaAssinantes;
	private String[] headers = { "Nome", "CPF/CNPJ", "Qualificação" };
	
	public TableModelAssinante(List<IAssinante> assinantes){
		// The list is kept by reference and must not be null, since the row count and every lookup
		// read it directly.
		this.listaAssinantes = assinantes;
	}
	
	@Override
	public int getRowCount() {
		return listaAssinantes.size();
	}

	@Override
	public int getColumnCount() {
		return headers.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
        case 0:
            return listaAssinantes.get(rowIndex).getNome();
        case 1:
        	// The cast requires each element to be an Assinante; a null document number becomes
        	// empty text before formatting.
        	String cpfCnpj = ((Assinante)listaAssinantes.get(rowIndex)).getCpf();
        	cpfCnpj = cpfCnpj != null ? cpfCnpj : "";
        	// Exactly 11 characters picks CPF formatting; any other length, the empty case
        	// included, goes to the CNPJ formatter, e.g. 14 digits.
        	if(cpfCnpj.length() == 11){
        		return Formatador.getCPFFormatado(cpfCnpj);
        	} else {
        		return Formatador.getCNPJFormatado(cpfCnpj);
        	}
        case 2:
            return listaAssinantes.get(rowIndex).getQualificador();
		}
		return null;
	}

	@Override
	public IAssinante getRow(int row) {
		return listaAssinantes.get(row);
	}

	@Override
	public String getColumnName(int col) {
		return headers[col];
	}

	@Override
    public boolean isCellEditable(int row, int col) {
        // a tabela não é editável.
        return false;
    }	
}
