/*
 * Maps the ECD identification data query to the string id used to look it up.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.queries;

public enum EnumQueriesDadosIdentificacaoECD {
	DADOSIDENTIFICACAOECD("dadosIdentificacaoECD");
	
	
	private String id;
	
    private EnumQueriesDadosIdentificacaoECD(String id){
        this.id = id;
    }
    
    public String getId(){
        return this.id;
    }
}
