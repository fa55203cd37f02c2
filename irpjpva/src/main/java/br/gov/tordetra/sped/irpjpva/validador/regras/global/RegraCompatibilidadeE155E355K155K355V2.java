/*
 * Runs the E/K check with a different query and adds two parameters: REG_JUS from
 * getRegJustificativa and ID_REGRA from getNomeRegra.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.List;

public abstract class RegraCompatibilidadeE155E355K155K355V2 extends RegraCompatibilidadeE155E355K155K355 {

    public RegraCompatibilidadeE155E355K155K355V2(String valorRegEFilho, String valorRegKFilho, String msgValidadorRegistroRef) {
        super(valorRegEFilho, valorRegKFilho, msgValidadorRegistroRef);
    }

    protected String getQuery() {
        return EnumQueries.REGRA_COMPATIBILIDADE_E155E355_K155K355_V2.toString();
    }

    /**
     * Appends to the parent's list, so the query receives four parameters. In the E155/K155
     * variant these are REG_E_FILHO E155, REG_K_FILHO K155, REG_JUS K915 and ID_REGRA
     * REGRA_COMPATIBILIDADE_E155_K155.
     */
    protected List<ParametroCampoValor> getParametros() {
        List<ParametroCampoValor> parametros = super.getParametros();
        parametros.add(new ParametroCampoValor("REG_JUS", getRegJustificativa()));
        parametros.add(new ParametroCampoValor("ID_REGRA", getNomeRegra()));
        return parametros;
    }

    protected abstract String getRegJustificativa();

}
