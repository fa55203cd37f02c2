/*
 * Lists the Brazilian states and the Federal District by abbreviation. Each carries its full name
 * and the preposition that goes before it, such as "de São Paulo" or "da Bahia". getUF finds a
 * constant by its abbreviation.
 */
package br.gov.tordetra.sped.contabilpva.dominio.constantes;

public enum EnumUF {
    AC("do", "Acre"),
    AL("de","Alagoas"),
    AM("do", "Amazonas"),
    AP("do", "Amapá"),
    BA("da", "Bahia"),
    CE("do", "Ceará"),
    DF("do", "Distrito Federal"),
    ES("do", "Espírito Santo"),
    GO("de", "Goiás"),
    MA("do", "Maranhão"),
    MG("de", "Minas Gerais"),
    MS("do", "Mato Grosso do Sul"),
    MT("do", "Mato Grosso"),
    PA("do", "Pará"),
    PB("da", "Paraíba"),
    PE("de", "Pernambuco"),
    PI("do", "Piauí"),
    PR("do", "Paraná"),
    RJ("do", "Rio de Janeiro"),
    RN("do", "Rio Grande do Norte"),
    RO("de", "Rondônia"),
    RR("de", "Roraima"),
    RS("do", "Rio Grande do Sul"),
    SC("de", "Santa Catarina"),
    SE("de", "Sergipe"),
    SP("de", "São Paulo"),
    TO("do", "Tocantins"),
    ;
	
    private String descricao;
    private String preposicao;
    
    /**
     * The preposition comes first and the name second, the reverse of the field declaration order.
     */
    private EnumUF(String preposicao, String descricao ) {
        this.descricao = descricao;
        this.preposicao = preposicao;
    }
    
    public String getDescricao() {
        return this.descricao;
    }
    
    public String getPreposicao() {
        return this.preposicao;
    }
    
    public static EnumUF getUF(String siglaUF) {
        
        // Compares the constant name case-insensitively, so "sp" gives SP, while null or an
        // unknown abbreviation gives null.
        for(EnumUF uf : EnumUF.values()) {
            if(uf.toString().equalsIgnoreCase(siglaUF))
                return uf;
        }
        
        return null;
    }
}
