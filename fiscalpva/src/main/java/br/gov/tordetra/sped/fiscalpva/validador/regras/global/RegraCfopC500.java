package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/*
 * Regra de CFOP x indicador de operação aplicada aos registros filhos do C500.
 */
public class RegraCfopC500 extends RegraComparaCamposCfopIndOperAbstrata {

    /**
     * Message identifier for the C500 variant.
     */
    @Override
    protected String getMensagemErro() {
        return MensagensValidador.MSG_CFOP_C500.name();
    }

    /**
     * Parent register "C500" scopes the check.
     */
    @Override
    protected String getRegistroPai() {
        return "C500";
    }

}
