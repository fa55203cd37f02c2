package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

/**
 * Regra para compatibilizar os saldos de contas analíticas e centros de custos
 * no Bloco E e K.
 */
public class RegraCompatibilidadeE155K155 extends RegraCompatibilidadeE155E355K155K355 {

    /**
     * E child E155, K child K155. The reference label shown in the message is K155.
     */
    public RegraCompatibilidadeE155K155() {
        super("E155", "K155", "K155");
    }

    /**
     * Matches getId, so the names in the query and in 9100 line up.
     */
    @Override
    public String getNomeRegra() {
        return "REGRA_COMPATIBILIDADE_E155_K155";
    }

    @Override
    public MensagensValidador getMensagemInconsistencia() {
        return MensagensValidador.MSG_COMPATIBILIDADE_E155_K155;
    }

    @Override
    protected String getId() {
        return "REGRA_COMPATIBILIDADE_E155_K155";
    }
}
