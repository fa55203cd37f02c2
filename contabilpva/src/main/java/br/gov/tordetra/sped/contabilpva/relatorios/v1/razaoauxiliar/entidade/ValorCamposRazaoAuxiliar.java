/*
 * Pairs an array of column values with a flag that marks the row as a total. The constructor sets
 * both fields through their setters.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.razaoauxiliar.entidade;

public class ValorCamposRazaoAuxiliar{
 
    private Object[] valorColuna = null;
	/**
	 * The flag starts false, and the setter takes a primitive, so the field is never null.
	 */
	private Boolean valorTotal = false;

	public Object[] getValorColuna() {
		return valorColuna;
	}

	public void setValorColuna(Object[] valorColuna) {
		this.valorColuna = valorColuna;
	}

	public Boolean isValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(boolean valorTotal) {
		this.valorTotal = valorTotal;
	}
	
	public ValorCamposRazaoAuxiliar(Object[] valorColuna, boolean valorTotal) {
		this.setValorColuna(valorColuna);
		this.setValorTotal(valorTotal);
	}    
}
