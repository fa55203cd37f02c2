package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/*
 * Regra de CFOP x indicador de operação aplicada aos registros filhos do C100.
 */
public class RegraCfopC100 extends RegraComparaCamposCfopIndOperAbstrata {

    /**
     * Message identifier used by the shared abstract CFOP rule.
     */
    @Override
    protected String getMensagemErro() {
        return MensagensValidador.MSG_CFOP_C100.name();
    }

    /**
     * Parent register "C100" selects which records are checked.
     */
    @Override
    protected String getRegistroPai() {
        return "C100";
    }

}
