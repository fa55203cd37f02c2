package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/*
 * Regra de CFOP x indicador de operação aplicada aos registros filhos do D500.
 */
public class RegraCfopD500 extends RegraComparaCamposCfopIndOperAbstrata {

    /**
     * Message identifier for the D500 variant.
     */
    @Override
    protected String getMensagemErro() {
        return MensagensValidador.MSG_CFOP_D500.name();
    }

    /**
     * Parent register "D500" scopes the check.
     */
    @Override
    protected String getRegistroPai() {
        return "D500";
    }

}
