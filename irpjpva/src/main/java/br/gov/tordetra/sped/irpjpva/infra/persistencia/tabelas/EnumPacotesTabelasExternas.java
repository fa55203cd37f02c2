package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

/**
 * <p>
 * Define Pacotes de Tabelas Externas. Deve conter somente o código do pacote.
 * A associação de uma tabela externa a um pacote acontece em EnumTabelasExternas.
 */
public enum EnumPacotesTabelasExternas {

    /**
     * Pacotes correspondentes aos existentes na base de dados de tabelas externas
     * e utilizados por enumerado para definir o pacote de sua tabela.
     * O valor associado a cada campo enumerado desses deve corresponder ao nome do pacote de tabelas externas
     * 
     */


    GLOBAL("SPEDECF_GLOBAL"),
    /**
     * Each code must equal a package name in the external table database, since
     * EnumTabelasExternas resolves tables through it.
     */
    CONTASREF("SPEDECF_CONTAS_REFERENCIAIS"),
    DINAMICO("SPEDECF_DINAMICO"),
    LOCAL("SPEDECF_LOCAL");

    private String cod;

    EnumPacotesTabelasExternas(String cod) {
        this.cod = cod;
    }

    public String getCod() {
        return cod;
    }

    /**
     * Changing the code alters the shared enum constant for the whole JVM, affecting every later
     * getCod call on it.
     */
    public void setId(String id) {
        this.cod = id;
    }

}
