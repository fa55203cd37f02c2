package br.gov.tordetra.sped.fiscalpva.dominio.constantes;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;

/**
 * Codes 0, 1 and 2 are persisted through the Campo mapping and correspond to A, B and C; toString
 * returns the letter.
 */
public enum EnumPerfil {
	
	
	A(0,"A"),
	B(1,"B"),
	C(2,"C");
	
	@Campo(nome="perfil", tipo=EnumTiposDeCampo.INTEGER)
	private Integer codigo;
	private String descricao;
	
	private EnumPerfil(Integer codigo,String descricao){
		this.codigo=codigo;
		this.descricao=descricao;
	}
	
	/**
	 * @return descrição do perfil
	 */
	public String getDescricao() {
		return descricao;
	}
	
	/**
	 * @return código do perfil
	 */
	public Integer getCodigo() {
		return codigo;
	}
		
	/**
	 * @param codigo
	 * @return Retorna o tipo de Perfil a partir de um código.
	 */
	public static EnumPerfil get(Integer codigo) {
		// Returns null when no profile has the given code.
		for (EnumPerfil perfil:EnumPerfil.values()) {
			if(perfil.getCodigo()==codigo){
				return perfil;
			}
		}
		return null;
	}
	
	@Override
	public String toString() {
		return this.getDescricao();
	}	

}
