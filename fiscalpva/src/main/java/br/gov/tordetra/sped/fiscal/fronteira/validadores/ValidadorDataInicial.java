/*
 * Validates the start date of a bookkeeping period, returning null on success or a level-3 result
 * with the message of the first failed check. In order, it requires a valid day-month-year date, a
 * start not earlier than DATA_MINIMA and, when an end field was given, a start not after the end.
 * A NumberFormatException raised while reading the dates becomes the invalid-field message.
 */
package br.gov.tordetra.sped.fiscal.fronteira.validadores;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import serpro.ppgd.gui.xbeans.JEditData;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorData;

public class ValidadorDataInicial extends ValidadorData {

    private static final String PCT_VALIDADORES_CONTEUDO = "sped.fiscal.controle.validarescrituracao.regrasvalidacao.conteudo";
    final String REGRA_DATA = PCT_VALIDADORES_CONTEUDO + ".RegraData";
    final String DATA_MINIMA = "01012009";
    JEditData dataInicial;
    JEditData dataFinal;

    public ValidadorDataInicial(JEditData dataInicial, JEditData dataFinal) {
        super((byte) 3);
        this.dataFinal = dataFinal;
        this.dataInicial = dataInicial;
    }

    @Override
    public RetornoValidacao validarImplementado() {
        try {
            if (!UtilData.validaDDMMYYYY(this.dataInicial.getInformacao().asString())) {
                RetornoValidacao retorno = new RetornoValidacao((byte) 3);
                retorno.setMensagemValidacao(MensagensValidador.MSG_DATA_VALIDA.getMensagem());
                return retorno;
            }
            // Runs only after the format check has passed, so the comparison against DATA_MINIMA
            // always receives a field that validaDDMMYYYY accepted.
            if (UtilData.data1MenorData2(this.dataInicial.getInformacao().asString(), DATA_MINIMA)) {
                RetornoValidacao retorno = new RetornoValidacao((byte) 3);
                retorno.setMensagemValidacao(MensagensValidador.MSG_DATA_MINIMA.getMensagem());
                return retorno;
            }

            // The end field is optional, so this validator can sit on a start field that has no
            // paired end date; the ordering check is skipped when dataFinal is null.
            if (dataFinal != null && UtilData.data1MaiorData2(this.dataInicial.getInformacao().asString(), this.dataFinal.getInformacao().asString())) {
                RetornoValidacao retorno = new RetornoValidacao((byte) 3);
                retorno.setMensagemValidacao(MensagensValidador.MSG_DATA_MAIOR_IGUAL_DT_INI_0000.getMensagem());
                return retorno;
            }
        } catch (NumberFormatException e) {
            RetornoValidacao retorno = new RetornoValidacao((byte) 3);
            retorno.setMensagemValidacao(MensagensValidador.MSG_CAMPO_INVALIDO.getMensagem());
            return retorno;
        }
        return null;
    }
}
