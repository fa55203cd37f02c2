/*
 * Names the two purposes of a submission, original (code 0) and substitute (code 1), with their
 * display text; get turns a stored code into a constant, and toString yields the text.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.constantes;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;

public enum EnumFinalidade {
    ORIGINAL(0, "Remessa de arquivo original"),
	SUBSTITUTA(1, "Remessa de arquivo substituto");
	
	@Campo(nome="finalidade", tipo=EnumTiposDeCampo.INTEGER)
	private Integer codigo;
	private String descricao;

	private EnumFinalidade(Integer codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}
	
	public String getDescricao() {
		return descricao;
	}
	
	public Integer getCodigo() {
		return codigo;
	}

	/**
	 * Compares with equals, so get(1) returns SUBSTITUTA, while any other code, or null, returns
	 * null.
	 */
	public static EnumFinalidade get(Integer codigo){
    	for ( EnumFinalidade finalidade :EnumFinalidade.values() ) {
          if (finalidade.getCodigo().equals(codigo)) {
            return finalidade;
          }
        }
       return null;
	}

	@Override
	public String toString() {
		return getDescricao();
	}

}
