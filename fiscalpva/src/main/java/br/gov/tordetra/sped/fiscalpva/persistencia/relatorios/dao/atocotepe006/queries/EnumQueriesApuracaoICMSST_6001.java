/*
 * Maps five constants to fixed string ids set by the private constructor and returned by getId.
 * Four ids end in _2012_6001 and one ends in _A6E2V1. That one is the only id containing uppercase
 * letters.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006.queries;

public enum EnumQueriesApuracaoICMSST_6001 {

    DEMONSTRATIVODOSAJUSTESDEBITOST("demonstrativodosajustesdebitost_2012_6001"),
    DEMONSTRATIVODOSAJUSTESACREDITOST("demonstrativodosajustesacreditost_2012_6001"),
    DEMONSTRATIVODOSDASDEDUCOESPROVENIENTEDEDOCUMENTOSFISCAIS("demonstrativodosdasdeducoesprovenientededocumentosfiscais_2012_6001"),
    DEMONSTRATIVODOSAJUSTESDEBITOEESPECIAISST_A6E2V1("demonstrativodosajustesdebitosEspeciaisSt_A6E2V1"),
    DEMONSTRATIVODEBITOSEXTEMPORANEOSST("demonstrativodebitosextemporaneosst_2012_6001");

    private String id;

    private EnumQueriesApuracaoICMSST_6001(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

}
