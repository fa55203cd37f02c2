/*
 * Lists three tabs, each carrying the label text returned by getDescricao, for example "Processos"
 * for ABA_PROCESSOS.
 */
package br.gov.tordetra.irpjpva.edicao.constantes;

public enum EnumAbasLancamentosParteA {

	ABA_PARTE_B("Parte B"),
	ABA_CONTAS_CONTABEIS("Contas Contábeis"),
	ABA_PROCESSOS("Processos");
	
	private String descricao;
	
	private EnumAbasLancamentosParteA(String descricao){
		this.descricao = descricao;
	}
	
	public String getDescricao(){
		return this.descricao;
	}
}
