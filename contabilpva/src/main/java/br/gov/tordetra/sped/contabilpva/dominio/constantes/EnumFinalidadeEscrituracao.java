/*
 * Enumerates the purposes an escrituração can be filed for, pairing each with an integer code and
 * a label; get turns a stored code back into a constant and isOriginal tests for code 0.
 */
package br.gov.tordetra.sped.contabilpva.dominio.constantes;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;

public enum EnumFinalidadeEscrituracao {
	ORIGINAL(0, "Original"), 
	SUBSTITUTA_COM_NIRE(1, "Substituta da escrituração com nire"), 
	SUBSTITUTA_SEM_NIRE(2, "Substituta da escrituração sem nire"),
	SUBSTITUTA_TROCA_NIRE(3, "Substituta da escrituração com troca de nire"),
	;
	
	@Campo(nome="finalidade", tipo=EnumTiposDeCampo.INTEGER)
    private Integer codigo;
    private String desc;
    
	private EnumFinalidadeEscrituracao(Integer codigo, String desc){
		this.codigo=codigo;
		this.desc=desc;
	}

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return desc;
	}

	public void setDescricao(String desc) {
		this.desc = desc;
	}
	
	/**
	 * Walks the constants in declaration order and returns null when no code matches.
	 */
	public static EnumFinalidadeEscrituracao get(Integer codigo){
		for(EnumFinalidadeEscrituracao finalidade : EnumFinalidadeEscrituracao.values()){
			if(finalidade.getCodigo()==codigo)
				return finalidade;
		}
		return null;
	}
	
	public boolean isOriginal() {
		// Calling equals on the literal rather than on codigo means a null codigo gives false
		// instead of throwing.
		return Integer.valueOf(0).equals(codigo);
	}
	
}
