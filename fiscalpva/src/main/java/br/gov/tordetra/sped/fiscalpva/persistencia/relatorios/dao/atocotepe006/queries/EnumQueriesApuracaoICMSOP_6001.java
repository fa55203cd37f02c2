/*
 * Maps each of eight constants to a fixed string id, stored once by the private constructor and
 * read back through getId; nothing else is held. Ids are lowercase and five of them end in
 * _2012_6001, while one ends in _A6E2V1 and three carry 2014. So the id text does not simply
 * mirror the constant name, and a lookup must use getId rather than name().
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006.queries;

public enum EnumQueriesApuracaoICMSOP_6001 {

    DEMONSTRATIVODOSAJUSTESDEBITOOP("demonstrativodosajustesadebito_2012_6001"),
    DEMONSTRATIVODOSAJUSTESACREDITOOP("demonstrativodosajustesacredito_2012_6001"),
    DEMONSTRATIVODOSDASDEDUCOESPROVENIENTEDEDOCUMENTOSFISCAIS("demonstrativodosdasdeducoesprovenientededocfiscais_2012_6001"),
    DEMONSTRATIVOAJUSTESDEBITOSESPECIAISPROVENIENTESDOCFISCAIS_A6E2V1("demonstrativoajustesdebitosespeciaisprovenientesdocfiscais_A6E2V1"),
    DEMONSTRATIVODEBITOSEXTEMPORANEOS("demonstrativodebitosextemporaneos_2012_6001"),
    DEMONSTRATIVOAJUSTESDEESTORNODECREDITONASSUBAPURACOES("demontrativoajustesdeestornodecreditonassubapuracoes2014"),
    DEMONSTRATIVORESUMOAJUSTESDEBITOE110SUBAPURACOES("demonstrativoresumoajustesdebitoe110subapuracoes2014"),
    DEMONSTRATIVODEBITOSEXTEMPORANEOS2014("demonstrativodebitosextemporaneos2014_2012_6001");;

    /**
     * Assigned only in the constructor, so each constant's id stays fixed for the whole run.
     */
    private String id;

    private EnumQueriesApuracaoICMSOP_6001(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

}
