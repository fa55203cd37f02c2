/*
 * Base for rules that require one field once another holds a positive amount. Subclasses supply
 * the field to require, the reference field and the message. validarRegistro converts the
 * reference value to BigDecimal, skips values of zero or less, and reports the required field when
 * it is empty.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class RegraObrigatoriedadeNumParcVlParcAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    protected abstract MensagensValidador getMensagemErro();

    protected abstract String getCampoCorrespondente();

    protected abstract String getCampoReferencia();

    public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        if (Campo.verificaVazio(getCampoReferencia())) {
            return inconsistencias;
        }

        // Examples: a reference of "2,50" becomes 2.50 and triggers the check; "0" or an empty
        // value becomes zero, and the record passes.
        BigDecimal referencia = converte(registro.getCampo(getCampoReferencia()).getValor());

        if (referencia.compareTo(BigDecimal.ZERO) <= 0) {
            return inconsistencias;
        }

        if (Campo.verificaVazio(registro.getCampo(getCampoCorrespondente()).getValor())) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    /**
     * A comma decimal separator is turned into a dot before parsing; text that BigDecimal cannot
     * parse throws NumberFormatException.
     */
    private BigDecimal converte(String campo) {
        if (!Campo.verificaVazio(campo)) {
            return new BigDecimal(campo.replace(",", "."));
        }
        return BigDecimal.ZERO;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = getMensagemErro().name();
        Campo campo = registro.getCampo(getCampoCorrespondente());
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    /**
     * Returns null, so these rules name no extra message field.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

}
