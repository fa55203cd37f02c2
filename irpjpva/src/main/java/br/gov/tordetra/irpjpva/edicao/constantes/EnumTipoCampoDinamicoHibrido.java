/*
 * Pairs two constants with the one-letter codes "S" and "A" and converts a code string back to its
 * constant.
 */
package br.gov.tordetra.irpjpva.edicao.constantes;

public enum EnumTipoCampoDinamicoHibrido {
	
	SINTETICA("S"),
	ANALITICA("A");

	private String codigo;
	
	private EnumTipoCampoDinamicoHibrido(String codigo){
		this.codigo = codigo;
	}
	
	public String getCodigo(){
		return this.codigo;
	}
	
	/**
	 * Linear scan over values(); an unknown code or null yields null rather than an exception, so
	 * callers must check the result.
	 */
	public static EnumTipoCampoDinamicoHibrido getEnumTipoCampoDinamicoPeloCodigo(String codigo){
		for(EnumTipoCampoDinamicoHibrido tipo : values()){
			if(tipo.getCodigo().equals(codigo)){
				return tipo;
			}
		}
		return null;
	}
}
